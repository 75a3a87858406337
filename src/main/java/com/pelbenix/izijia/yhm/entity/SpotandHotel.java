package com.pelbenix.izijia.yhm.entity;

/**
 * A plain bean holding a geo string, a name, an integer type and a spot id, set and read through
 * accessors that perform no checks.
 */
public class SpotandHotel {
	private String geo;
	private String name;
	private int type;
	private String spotid;
	public String getSpotid() {
		return spotid;
	}
	public void setSpotid(String spotid) {
		this.spotid = spotid;
	}
	public int getType() {
		return type;
	}
	public String getGeo() {
		return geo;
	}
	public String getName() {
		return name;
	}
	public void setGeo(String geo) {
		this.geo = geo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(int type) {
		this.type = type;
	}

}
