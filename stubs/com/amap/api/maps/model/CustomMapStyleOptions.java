// Stand-in for the AMap map SDK's CustomMapStyleOptions (the app only names the type).
package com.amap.api.maps.model;

/**
 * Empty here; none of the SDK's style settings exist.
 */
public class CustomMapStyleOptions {
}
