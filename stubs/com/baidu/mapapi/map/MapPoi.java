// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a point of interest clicked on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
