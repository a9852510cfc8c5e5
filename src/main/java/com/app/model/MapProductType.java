/*
 * Chooses the map SDK; TMapView treats any non-GAODE value as BAIDU.
 */
package com.app.model;

public enum MapProductType {
    BAIDU,GAODE
}
