/*
 * Names three geographic coordinate systems: WGS84, GCJ-02 and Baidu's BD09.
 */
package com.app.model;

/**
 * 坐标系的类型
 */
public enum CoordType {
    WGS84,GCJ02,BD09
}
