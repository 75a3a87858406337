/*
 * Models one camp-detail response as nested plain beans: a result code plus a Data object that
 * groups basic info with lists of discounts, pictures, user content, live items and feature items.
 * Every nested type is a non-static inner class with private fields and matching getter and setter
 * pairs, so creating one in code needs an enclosing CampDetailBean instance. Setters store the
 * given reference and getters return it unchanged, with no copying, validation or defaults, so
 * unset fields stay null. Only the outer class, Basic_info, Discount, Camps_card and Camps_ss
 * declare Serializable.
 */
package com.pelbenix.izijia.yd.entity;

import java.io.Serializable;
import java.util.List;

public class CampDetailBean implements Serializable{
	/**
	 * Stored as a plain int; nothing in this class interprets or checks its value.
	 */
	private int result;

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Null until setData is called; every other part of the response is reached through this
	 * object.
	 */
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	/**
	 * One posted entry: every field is a String except img, a list of strings kept next to a
	 * separate img_server string.
	 */
	public class Content {
		private String add_time;

		private String content;

		private List<String> img;

		private String img_server;

		private String laizi;

		private String thumb;

		private String user_id;

		private String user_name;

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setLaizi(String laizi) {
			this.laizi = laizi;
		}

		public String getLaizi() {
			return laizi;
		}

		public void setImg_server(String img_server) {
			this.img_server = img_server;
		}

		public String getImg_server() {
			return img_server;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getThumb() {
			return thumb;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setImg(List<String> img) {
			this.img = img;
		}

		/**
		 * Returns the stored list itself, so edits made by the caller change this entry too.
		 */
		public List<String> getImg() {
			return img;
		}

	}

	/**
	 * Wraps a single thumb_url string; Data.picture holds a list of these.
	 */
	public class Picture {
		private String thumb_url;

		public void setThumb_url(String thumb_url) {
			this.thumb_url = thumb_url;
		}

		public String getThumb_url() {
			return thumb_url;
		}

	}

	/**
	 * Each list getter returns null until its setter has run, and callers receive the live list
	 * rather than a copy.
	 */
	public class Data {
		private Basic_info basic_info;

		private List<Discount> discount;

		private List<Picture> picture;

		private List<Content> content;

		private List<Camp_live> camp_live;

		private List<Camp_feature> camp_feature;

		public void setBasic_info(Basic_info basic_info) {
			this.basic_info = basic_info;
		}

		public Basic_info getBasic_info() {
			return basic_info;
		}

		public void setDiscount(List<Discount> discount) {
			this.discount = discount;
		}

		public List<Discount> getDiscount() {
			return discount;
		}

		public void setPicture(List<Picture> picture) {
			this.picture = picture;
		}

		public List<Picture> getPicture() {
			return picture;
		}

		public void setContent(List<Content> content) {
			this.content = content;
		}

		public List<Content> getContent() {
			return content;
		}

		public void setCamp_live(List<Camp_live> camp_live) {
			this.camp_live = camp_live;
		}

		public List<Camp_live> getCamp_live() {
			return camp_live;
		}

		public void setCamp_feature(List<Camp_feature> camp_feature) {
			this.camp_feature = camp_feature;
		}

		public List<Camp_feature> getCamp_feature() {
			return camp_feature;
		}

	}

	/**
	 * Holds the camp's scalar details as strings plus two brand lists; being an inner class, each
	 * instance also refers to its enclosing CampDetailBean.
	 */
	public class Basic_info implements Serializable{
		private String supplier_name;

		private String supplier_title;

		private String address;

		private String tel2;

		private String supplier_desc;

		private String rzgz;

		private String tksm;

		private String aqsm;

		private String cwsm;

		private String campbq;
		
		/**
		 * lat and lng are strings, so any numeric use needs parsing by the caller, and a malformed
		 * value only fails at that parse.
		 */
		private String lat;

		private String lng;

		private String card_type;
		
		private String campsb;
		
		/**
		 * camps_ss and camps_card use element types with identical fields, brand_name and
		 * brand_logo, but they are distinct classes and cannot be mixed between the two lists.
		 */
		private List<Camps_ss> camps_ss;

		private List<Camps_card> camps_card;
		
		/**
		 * Kept as a string; no count is computed or checked here.
		 */
		private String countNum;

		public void setCampsb(String campsb) {
			this.campsb = campsb;
		}

		public String getCampsb() {
			return campsb;
		}
		public String getCountNum() {
			return countNum;
		}

		public void setCountNum(String countNum) {
			this.countNum = countNum;
		}

		public void setCampbq(String campbq) {
			this.campbq = campbq;
		}

		public String getCampbq() {
			return campbq;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLat() {
			return lat;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getLng() {
			return lng;
		}

		public void setCard_type(String card_type) {
			this.card_type = card_type;
		}

		public String getCard_type() {
			return card_type;
		}

		public void setSupplier_name(String supplier_name) {
			this.supplier_name = supplier_name;
		}

		public String getSupplier_name() {
			return supplier_name;
		}

		public void setSupplier_title(String supplier_title) {
			this.supplier_title = supplier_title;
		}

		public String getSupplier_title() {
			return supplier_title;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setTel2(String tel2) {
			this.tel2 = tel2;
		}

		public String getTel2() {
			return tel2;
		}

		public void setSupplier_desc(String supplier_desc) {
			this.supplier_desc = supplier_desc;
		}

		public String getSupplier_desc() {
			return supplier_desc;
		}

		public void setRzgz(String rzgz) {
			this.rzgz = rzgz;
		}

		public String getRzgz() {
			return rzgz;
		}

		public void setTksm(String tksm) {
			this.tksm = tksm;
		}

		public String getTksm() {
			return tksm;
		}

		public void setAqsm(String aqsm) {
			this.aqsm = aqsm;
		}

		public String getAqsm() {
			return aqsm;
		}

		public void setCwsm(String cwsm) {
			this.cwsm = cwsm;
		}

		public String getCwsm() {
			return cwsm;
		}

		public void setCamps_ss(List<Camps_ss> camps_ss) {
			this.camps_ss = camps_ss;
		}

		public List<Camps_ss> getCamps_ss() {
			return camps_ss;
		}

		public void setCamps_card(List<Camps_card> camps_card) {
			this.camps_card = camps_card;
		}

		public List<Camps_card> getCamps_card() {
			return camps_card;
		}

	}

	/**
	 * Same shape as Camp_feature, with a title, a description and a list of image strings, but a
	 * separate type, so Data keeps the two lists apart.
	 */
	public class Camp_live {
		private String camps_title;

		private String camps_desc;

		private List<String> img;

		public void setCamps_title(String camps_title) {
			this.camps_title = camps_title;
		}

		public String getCamps_title() {
			return camps_title;
		}

		public void setCamps_desc(String camps_desc) {
			this.camps_desc = camps_desc;
		}

		public String getCamps_desc() {
			return camps_desc;
		}

		public void setImg(List<String> img) {
			this.img = img;
		}

		public List<String> getImg() {
			return img;
		}

	}

	/**
	 * Every field, the two price fields included, is a string, so any comparison or sum needs
	 * parsing by the caller first.
	 */
	public class Discount implements Serializable{
		private String goods_id;

		private String goods_name;

		private String delivery_way;

		private String original_img;

		private String market_price;

		private String shop_price;

		private String goods_desc;

		public String getMarket_price() {
			return market_price;
		}

		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}

		public void setDelivery_way(String delivery_way) {
			this.delivery_way = delivery_way;
		}

		public String getDelivery_way() {
			return delivery_way;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setShop_price(String shop_price) {
			this.shop_price = shop_price;
		}

		public String getShop_price() {
			return shop_price;
		}

		public void setOriginal_img(String original_img) {
			this.original_img = original_img;
		}

		public String getOriginal_img() {
			return original_img;
		}

		public void setGoods_desc(String goods_desc) {
			this.goods_desc = goods_desc;
		}

		public String getGoods_desc() {
			return goods_desc;
		}

	}
	
	/**
	 * Identical in fields to Camps_ss; changing one does not change the other.
	 */
	public class Camps_card implements Serializable{
		private String brand_name;

		private String brand_logo;
		
		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_logo(String brand_logo) {
			this.brand_logo = brand_logo;
		}

		public String getBrand_logo() {
			return brand_logo;
		}

	}
	
	public class Camps_ss implements Serializable{
		private String brand_name;

		private String brand_logo;
		
		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_logo(String brand_logo) {
			this.brand_logo = brand_logo;
		}

		public String getBrand_logo() {
			return brand_logo;
		}

	}
	
	/**
	 * Mirrors Camp_live field for field; edits to one shape do not carry over to the other.
	 */
	public class Camp_feature {
		private String camps_title;

		private String camps_desc;

		private List<String> img;

		public void setCamps_title(String camps_title) {
			this.camps_title = camps_title;
		}

		public String getCamps_title() {
			return camps_title;
		}

		public void setCamps_desc(String camps_desc) {
			this.camps_desc = camps_desc;
		}

		public String getCamps_desc() {
			return camps_desc;
		}

		public void setImg(List<String> img) {
			this.img = img;
		}

		public List<String> getImg() {
			return img;
		}

	}

}
