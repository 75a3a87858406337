/*
 * Parses a spot-search JSON object into a list of SoptEntity records and a page count, in the same
 * order as the line search. It first turns each "datas" element into a spot, then reads
 * page_info.page_count. One catch prints any exception and swallows it, so partial results remain.
 * SoptEntity reads seven string fields with null as the fallback and three int fields with 0 as
 * the fallback.
 */
package com.pelbenix.izijia.mainfunction.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSpotEntity implements Serializable {
	/**
	 * Starts empty, so getSpotDatas returns null only if setSpotDatas has put null here.
	 */
	private ArrayList<SoptEntity> SpotDatas = new ArrayList<SoptEntity>();
	/**
	 * Remains 0 if page_info is missing or the loop above throws first.
	 */
	private int page_count;

	public SearchSpotEntity(JSONObject json) {
		JSONObjectHelper data = new JSONObjectHelper(json);
		try {
			if (json.has("datas")) {
				JSONArray datas = data.getJSONArray("datas",null);
				Log.e("==", "SearchLineEntity: array " + datas);
				if (datas != null) {
					for (int i = 0; i < datas.length(); i++) {
						// A non-object element throws here, which stops the loop and skips the
						// page_info step; spots added before it are kept.
						SoptEntity lineData = new SoptEntity(datas.getJSONObject(i));

						SpotDatas.add(lineData);
					}
				}
			}
			if (json.has("page_info")) {
				page_count = data.getJSONObject("page_info",null).getInt("page_count");
				Log.e("===", "SearchSpotEntity: page_count ="+page_count );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because the class is inner and non-static, creating one outside this class needs an
	 * enclosing SearchSpotEntity instance.
	 */
	public class SoptEntity implements Serializable {

		private String focusCity;        //*景点城市id
		private String focusName;        //*景点名称
		private String image;            //*景点图片
		private String itemSelect;
		private String metadataid;
		private String point;
		private String stayTime;
		private int pageIndex;
		private int channelid;
		private int heat;
		/**
		 * This field has a setter but no getter, so outside code can only write it.
		 */
		private int wcmmetatablepointdataid;

		public void setWcmmetatablepointdataid(int wcmmetatablepointdataid) {
			this.wcmmetatablepointdataid = wcmmetatablepointdataid;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public int getHeat() {
			return heat;
		}

		public int getChannelid() {
			return channelid;
		}

		public void setChannelid(int channelid) {
			this.channelid = channelid;
		}

		public void setHeat(int heat) {
			this.heat = heat;
		}

		public void setFocusCity(String focusCity) {
			this.focusCity = focusCity;
		}

		public void setFocusName(String focusName) {
			this.focusName = focusName;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setItemSelect(String itemSelect) {
			this.itemSelect = itemSelect;
		}

		public void setMetadataid(String metadataid) {
			this.metadataid = metadataid;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public void setStayTime(String stayTime) {
			this.stayTime = stayTime;
		}

		public String getFocusCity() {
			return focusCity;
		}

		public String getFocusName() {
			return focusName;
		}

		public String getImage() {
			return image;
		}

		public String getItemSelect() {
			return itemSelect;
		}

		public String getMetadataid() {
			return metadataid;
		}

		public String getPoint() {
			return point;
		}

		public String getStayTime() {
			return stayTime;
		}

		public SoptEntity(JSONObject json) {
			JSONObjectHelper data = new JSONObjectHelper(json);
			focusCity = data.getString("focusCity",null);
			focusName = data.getString("focusName",null);
			image = data.getString("image",null);
			itemSelect = data.getString("itemSelect",null);
			metadataid = data.getString("metadataid",null);
			point = data.getString("point",null);
			stayTime = data.getString("stayTime",null);
			// An absent key leaves the value at the fallback of 0, so 0 cannot be told apart from
			// a real zero.
			pageIndex = data.getInt("pageIndex",0);
			heat= data.getInt("heat",0);
			wcmmetatablepointdataid= data.getInt("wcmmetatablepointdataid",0);
		}
	}

	public ArrayList<SoptEntity> getSpotDatas() {
		return SpotDatas;
	}

	public void setSpotDatas(ArrayList<SoptEntity> spotDatas) {
		SpotDatas = spotDatas;
	}

	public int getPage_count() {
		return page_count;
	}

	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
}
