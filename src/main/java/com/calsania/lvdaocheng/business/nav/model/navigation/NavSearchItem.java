/*
 * Holds one place returned by a navigation search: a title and subtitle to show, a type
 * description kept with the item, and the LatLng to route to. Callers fill it through setters and
 * read it back through getters.
 */
package com.calsania.lvdaocheng.business.nav.model.navigation;

import com.app.model.LatLng;

/**
 * A place found by the navigation search.
 */
public class NavSearchItem {
    private String title;
    private String subTitle;
    private String typeDes;
    private LatLng latLng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
