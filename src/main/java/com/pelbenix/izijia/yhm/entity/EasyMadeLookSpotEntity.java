/*
 * Parses the "datas" array of a JSON object into a list with one EasySpotEntity per element, and
 * each entry copies six string fields by key. The outer constructor creates the list before
 * parsing, so getDatas returns an empty list, not null, when "datas" is absent or the helper
 * yields null. Any exception stops the loop, and the entries already added stay in the list.
 */
package com.pelbenix.izijia.yhm.entity;

import java.util.ArrayList;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轻松游推荐路线entity
 * 
 */
public class EasyMadeLookSpotEntity {

	/**
	 * As a non-static inner class it needs an enclosing EasyMadeLookSpotEntity, which the outer
	 * constructor supplies implicitly.
	 */
	public class EasySpotEntity {
		private String APPFILE;
		private String DISTANCE;
		private String DOCPUBURL;
		private String METADATAID;
		private String POINTS;
		private String ROUTE_NAME;

		public String getAPPFILE() {
			return APPFILE;
		}

		public String getDISTANCE() {
			return DISTANCE;
		}

		public String getDOCPUBURL() {
			return DOCPUBURL;
		}

		public String getMETADATAID() {
			return METADATAID;
		}



		public String getPOINTS() {
			return POINTS;
		}

		public String getROUTE_NAME() {
			return ROUTE_NAME;
		}

		public void setAPPFILE(String aPPFILE) {
			APPFILE = aPPFILE;
		}

		public void setDISTANCE(String dISTANCE) {
			DISTANCE = dISTANCE;
		}

		public void setDOCPUBURL(String dOCPUBURL) {
			DOCPUBURL = dOCPUBURL;
		}

		public void setMETADATAID(String mETADATAID) {
			METADATAID = mETADATAID;
		}

		public void setPOINTS(String pOINTS) {
			POINTS = pOINTS;
		}

		public void setROUTE_NAME(String rOUTE_NAME) {
			ROUTE_NAME = rOUTE_NAME;
		}

		public EasySpotEntity(JSONObject jObject) {
			JSONObjectHelper mHelper = new JSONObjectHelper(jObject);
			// Every key is read with null passed as the fallback value.
			ROUTE_NAME = mHelper.getString("ROUTE_NAME", null);
			DISTANCE = mHelper.getString("DISTANCE", null);
			METADATAID = mHelper.getString("METADATAID", null);
			DOCPUBURL = mHelper.getString("DOCPUBURL", null);
			APPFILE = mHelper.getString("APPFILE", null);
			POINTS = mHelper.getString("POINTS", null);

		}
	}

	private ArrayList<EasySpotEntity> datas = null;

	public ArrayList<EasySpotEntity> getDatas() {
		return datas;
	}

	public EasyMadeLookSpotEntity(JSONObject jObject) {
		datas = new ArrayList<EasyMadeLookSpotEntity.EasySpotEntity>();
		JSONObjectHelper mHelper = new JSONObjectHelper(jObject);
		// Checking has() first leaves the list empty without calling the helper when the key is
		// missing.
		if (jObject.has("datas")) {
			try {
				JSONArray datasJson = mHelper
						.getJSONArray("datas", null);
				if (datasJson != null) {
					// For example, an array of three route objects adds three entries in array
					// order.
					for (int i = 0; i < datasJson.length(); i++) {
						EasySpotEntity mEasySpotEntity = new EasySpotEntity(
								datasJson.getJSONObject(i));
						datas.add(mEasySpotEntity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
