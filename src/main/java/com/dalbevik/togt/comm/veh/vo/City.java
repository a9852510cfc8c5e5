/*
 * Holds one city of the map list, with flags for whether it has a map and whether it has crossing
 * data.
 */
package com.dalbevik.togt.comm.veh.vo;

import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * A city (or province) of the server's map list; its id is the city code.
 */
public class City extends Message {
	private static final long serialVersionUID = 2263906325018719434L;

	private String cityCode;
	private String cityName;
	private boolean hasMap;
	private boolean hasCrossing;

	@Override
	public String id() {
		// The city code doubles as the message id, so it must be set first. While it is unset,
		// id() returns null, and two cities with the same code share an id.
		return getCityCode();
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isHasMap() {
		return hasMap;
	}

	public void setHasMap(boolean hasMap) {
		this.hasMap = hasMap;
	}

	public boolean isHasCrossing() {
		return hasCrossing;
	}

	public void setHasCrossing(boolean hasCrossing) {
		this.hasCrossing = hasCrossing;
	}
}
