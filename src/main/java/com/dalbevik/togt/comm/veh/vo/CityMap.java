/*
 * Extends City with four map fields (a version string, a long time value, an int size and a URL
 * string), each stored as given by its setter with no checks, so they start as null or zero.
 */
package com.dalbevik.togt.comm.veh.vo;

public class CityMap extends City {

	private static final long serialVersionUID = -7387478361660824646L;

	private String mapVer;
	
	private long mapTime;
	
	private int mapSize;
	
	private String mapUrl;

	public String getMapVer() {
		return mapVer;
	}

	public void setMapVer(String mapVer) {
		this.mapVer = mapVer;
	}

	public long getMapTime() {
		return mapTime;
	}

	public void setMapTime(long mapTime) {
		this.mapTime = mapTime;
	}

	public int getMapSize() {
		return mapSize;
	}

	public void setMapSize(int mapSize) {
		this.mapSize = mapSize;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}
	
}
