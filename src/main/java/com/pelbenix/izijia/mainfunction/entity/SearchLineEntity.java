/*
 * Parses a line-search JSON object into a list of LineData records and a page count. The
 * constructor walks the "datas" array first and builds one LineData per element, then reads
 * page_info.page_count. A single catch prints any exception and swallows it, so whatever was
 * parsed before the failure is kept. Each LineData copies seven string fields, and each one is
 * read with null as the fallback.
 */
package com.pelbenix.izijia.mainfunction.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLineEntity implements Serializable {
	/**
	 * Remains 0 when page_info is absent or when an earlier step throws.
	 */
	private int page_count;
	/**
	 * Starts empty, so a response without "datas" gives an empty list rather than null.
	 */
	private ArrayList<LineData> lineDatas = new ArrayList<LineData>();

	public SearchLineEntity(JSONObject json) {
		Log.e("==", "SearchLineEntity: into ");
		JSONObjectHelper data = new JSONObjectHelper(json);
		try {
			if (json.has("datas")) {
				JSONArray datas = data.getJSONArray("datas",null);
				Log.e("==", "SearchLineEntity: array " + datas);
				if (datas != null) {
					for (int i = 0; i < datas.length(); i++) {
						// An element that is not an object makes getJSONObject throw and ends the
						// loop; the entries added before it stay, but page_count is then never
						// read.
						LineData lineData = new LineData(datas.getJSONObject(i));

						lineDatas.add(lineData);
					}
				}
			}
			if (json.has("page_info")) {
				// Runs after the loop, so a failure here still keeps every LineData that was
				// already parsed.
				page_count = data.getJSONObject("page_info",null).getInt("page_count");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to its enclosing
	 * SearchLineEntity.
	 */
	public class LineData implements Serializable {
		private String image;
		private String title;
		private String route_themes;
		private String url;
		private String lid;
		private String type;
		private String line;

		public LineData(JSONObject json) {
			JSONObjectHelper data = new JSONObjectHelper(json);
			title = data.getString("title",null);
			image = data.getString("image",null);
			route_themes = data.getString("route_themes",null);
			url = data.getString("url",null);
			lid = data.getString("lid",null);
			type = data.getString("type",null);
			line = data.getString("line",null);
		}

		public String getImage() {
			return image;
		}

		public String getLid() {
			return lid;
		}

		public String getLine() {
			return line;
		}

		public String getRoute_themes() {
			return route_themes;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setLid(String lid) {
			this.lid = lid;
		}

		public void setLine(String line) {
			this.line = line;
		}

		public void setRoute_themes(String route_themes) {
			this.route_themes = route_themes;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public ArrayList<LineData> getLineDatas() {
		return lineDatas;
	}

	public void setLineDatas(ArrayList<LineData> lineDatas) {
		this.lineDatas = lineDatas;
	}

	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}

	public int getPage_count() {
		return page_count;
	}
}
