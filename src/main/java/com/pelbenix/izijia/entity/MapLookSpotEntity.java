/*
 * Builds, from a JSON object, an id plus a list of trips, each read from the "data" array into a
 * Data item with its trip id and name. Reading goes through JSONObjectHelper, with null as the
 * fallback for any missing key. Data2 reads the same two keys as Data but has no setters and no
 * no-arg constructor.
 */
package com.pelbenix.izijia.entity;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapLookSpotEntity implements Serializable {
	private String lid;
	private ArrayList<Data> datas = new ArrayList<Data>();

	public ArrayList<Data> getDatas() {
		return datas;
	}

	public String getLid() {
		return lid;
	}
	
	public MapLookSpotEntity(){
		
	}

	public MapLookSpotEntity(JSONObject jsonObject) {
		JSONObjectHelper help = new JSONObjectHelper(jsonObject);
		this.lid = help.getString("lid", null);
		// Without a "data" key the list stays empty. An exception while reading items is printed
		// and swallowed, so items parsed before the failing one are kept and the rest are dropped.
		if (jsonObject.has("data")) {
			try {
				JSONArray datas = help.getJSONArray("data", null);
				if (datas != null)
					for (int i = 0, len = datas.length(); i < len; i++) {
						Data item = new Data(datas.getJSONObject(i));
						this.datas.add(item);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class Data implements Serializable{
		private String tripid;
		private String tripName;
		
		public Data(){
			
		}
				
		public Data(JSONObject jsonObject) {
			JSONObjectHelper help = new JSONObjectHelper(jsonObject);
			tripName = help.getString("tripName", null);
			tripid = help.getString("tripid", null);
		}

		public String getTripid() {
			return tripid;
		}
		
		public void setTripid(String tripid) {
			this.tripid = tripid;
		}
		
		public String getTripName() {
			return tripName;
		}

		public void setTripName(String tripName) {
			this.tripName = tripName;
		}
		
	}
	public static class Data2 implements Serializable{
		private String tripid;
		private String tripname;
		
		public Data2(JSONObject jsonObject) {
			JSONObjectHelper help = new JSONObjectHelper(jsonObject);
			tripname = help.getString("tripName", null);
			tripid = help.getString("tripid", null);
		}

		public String getTripid() {
			return tripid;
		}
		
		public String getTripName() {
			return tripname;
		}

	}
}
