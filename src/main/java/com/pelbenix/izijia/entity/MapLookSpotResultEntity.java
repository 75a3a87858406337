/*
 * Parses a JSON response whose "datas" array lists spots, each turned into a
 * MapLookSpotResultEntity holding name, address, description, geo, image, favorite and cart flags
 * and spot id. The one-argument constructor fills only dataList and leaves its own fields null.
 * The two-argument one fills only the fields and leaves dataList empty, so the outer object acts
 * as a container and each item as one spot.
 */
package com.pelbenix.izijia.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapLookSpotResultEntity implements Serializable {
	private String name;
	private String address;
	private String desc;
	private String geo;
	private String image;
	private String isFavorite;
	private String isCart;
	private String spotid;
	private ArrayList<MapLookSpotResultEntity> dataList = new ArrayList<MapLookSpotResultEntity>();

	public ArrayList<MapLookSpotResultEntity> getDataList() {
		return dataList;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}

	public String getGeo() {
		return geo;
	}

	public String getImage() {
		return image;
	}

	public String getIsCart() {
		return isCart;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public String getName() {
		return name;
	}

	public String getSpotid() {
		return spotid;
	}

	/**
	 * The int argument is never read; it only selects this overload, which reads one spot's keys
	 * with null for any key that is missing.
	 */
	public MapLookSpotResultEntity(JSONObject jsonObject, int y) {
		JSONObjectHelper help = new JSONObjectHelper(jsonObject);
		this.address = help.getString("address", null);
		this.desc = help.getString("desc", null);
		this.geo = help.getString("geo", null);
		this.image = help.getString("image", null);
		this.isCart = help.getString("isCart", null);
		this.isFavorite = help.getString("isFavorite", null);
		this.name = help.getString("name", null);
		this.spotid = help.getString("spotid", null);
	}

	public MapLookSpotResultEntity(JSONObject jsonObject) {
		JSONObjectHelper help = new JSONObjectHelper(jsonObject);
		// A missing "datas" key leaves dataList empty; an exception mid-array keeps only the items
		// added before it.
		if (jsonObject.has("datas")) {
			try {
				JSONArray datas = help.getJSONArray("datas", null);
				if (datas != null)
					for (int i = 0, len = datas.length(); i < len; i++) {
						MapLookSpotResultEntity item = new MapLookSpotResultEntity(
								datas.getJSONObject(i), 0);
						this.dataList.add(item);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
