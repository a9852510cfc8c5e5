// Stand-in for the AMap map SDK's MultiPointItem (the app only names the type).
package com.amap.api.maps.model;

/**
 * Empty here, while the SDK's item holds a point.
 */
public class MultiPointItem {
}
