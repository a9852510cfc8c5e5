/*
 * Adds the read-only code and owner to a MapPointModel. With no setters, both can only be filled
 * by reflective parsing of server data.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * A point of a crossing from the map server: a map point with its trajectory code and owning crossing.
 */
public class MapCrossingPointModel extends MapPointModel {
    private int code;  // trajectory code
    private String owner;  // id of the crossing that owns the point, "" for none

    public int getCode() {
        return code;
    }

    public String getOwner() {
        return owner;
    }
}
