/*
 * Holds one paged list response: an integer status code, a message, a list of Data picture records
 * and a Page block with paging counters. Every class here is plain state with getters and setters
 * and no checks, so each field stays null, or 0 for ints, until it is set. Data and Page are inner
 * classes, not static, so each instance belongs to an enclosing TimeSpotSceneryBean and is created
 * with outer.new Data().
 */
package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

public class TimeSpotSceneryBean {

	private int code;
	private String message;
	private List<Data> data;
	private Page page;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	public List<Data> getData() {
		return data;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return page;
	}

	/**
	 * One picture record; every field, including the ones that carry place and time values, is
	 * kept as a raw string and never parsed here.
	 */
	public class Data {
		private String group_id;
		private String id;
		private String pic_desc;
		private String geo;
		private String image;
		private String pic_exif_address;
		private String pic_exif_time;

		@Override
		public String toString() {
			// Builds a debug string of all seven fields; null fields print as the text null.
			return "Data{" +
					"group_id='" + group_id + '\'' +
					", id='" + id + '\'' +
					", pic_desc='" + pic_desc + '\'' +
					", geo='" + geo + '\'' +
					", image='" + image + '\'' +
					", pic_exif_address='" + pic_exif_address + '\'' +
					", pic_exif_time='" + pic_exif_time + '\'' +
					'}';
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_id() {
			return group_id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setPic_desc(String pic_desc) {
			this.pic_desc = pic_desc;
		}

		public String getPic_desc() {
			return pic_desc;
		}

		public void setGeo(String geo) {
			this.geo = geo;
		}

		public String getGeo() {
			return geo;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getImage() {
			return image;
		}

		public void setPic_exif_address(String pic_exif_address) {
			this.pic_exif_address = pic_exif_address;
		}

		public String getPic_exif_address() {
			return pic_exif_address;
		}

		public void setPic_exif_time(String pic_exif_time) {
			this.pic_exif_time = pic_exif_time;
		}

		public String getPic_exif_time() {
			return pic_exif_time;
		}
	}

	/**
	 * Paging block; page and count are strings while pageCount is an int, so callers must convert
	 * them before comparing.
	 */
	public class Page {
		private String page;
		private String count;
		private int pageCount;

		public void setPage(String page) {
			this.page = page;
		}

		public String getPage() {
			return page;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getCount() {
			return count;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public int getPageCount() {
			return pageCount;
		}
	}
}
