/*
 * Mutable record that ties a photo URI and a time to a place: an address, a city, an id, a
 * LatLonPoint and two separate latitude/longitude pairs, ChageLat/ChageLng and
 * NativeLat/NativeLng. Each value is stored exactly as set and none is computed from another, so
 * the caller must keep point and both pairs consistent.
 */
package com.pelbenix.izijia.entity;

import com.amap.api.services.core.LatLonPoint;

public class PostLatLngEntity {
	/**
	 * Starts as an empty string rather than null, unlike city, photoUri and time.
	 */
	private String address = "";

	private double ChageLat;
	private double ChageLng;
	private double NativeLat;

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}

	private double NativeLng;

	private String city;

	private int id;

	private LatLonPoint point;

	private String photoUri;

	private String time;

	public double getChageLat() {
		return ChageLat;
	}

	public double getChageLng() {
		return ChageLng;
	}

	public double getNativeLat() {
		return NativeLat;
	}

	public double getNativeLng() {
		return NativeLng;
	}

	public int getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public String getTime() {
		return time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChageLat(double chageLat) {
		this.ChageLat = chageLat;
	}

	public void setChageLng(double chageLng) {
		this.ChageLng = chageLng;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNativeLat(double nativeLat) {
		this.NativeLat = nativeLat;
	}

	public void setNativeLng(double nativeLng) {
		this.NativeLng = nativeLng;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
