// Stand-in for the AMap search SDK's PoiItem, a search hit. The search service is not here (see
// PoiSearch), so none is ever made.
package com.amap.api.services.core;

public class PoiItem {
    private String title, snippet, typeDes;
    private LatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
