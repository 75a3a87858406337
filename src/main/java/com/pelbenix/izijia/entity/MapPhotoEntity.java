/*
 * Mutable holder for one map photo: id, group id, geo string, image, description, pic_exif_time
 * and pic_exif_address, all Strings that stay null until their setters run.
 */
package com.pelbenix.izijia.entity;

/**
 * Not Serializable and has no JSON constructor, so callers fill it field by field.
 */
public class MapPhotoEntity {
	private String id;
	private String geo;
	private String group_id;
	private String pic_exif_time;
	private String pic_desc;
	private String pic_exif_address;
	private String image;

	public void setImage(String image) {
		this.image = image;
	}

	public void setPic_exif_time(String pic_exif_time) {
		this.pic_exif_time = pic_exif_time;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPic_desc(String pic_desc) {
		this.pic_desc = pic_desc;
	}

	public void setPic_exif_address(String pic_exif_address) {
		this.pic_exif_address = pic_exif_address;
	}

	public String getPic_exif_time() {
		return pic_exif_time;
	}

	public String getGeo() {
		return geo;
	}

	public String getPic_exif_address() {
		return pic_exif_address;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getPic_desc() {
		return pic_desc;
	}
	
	public MapPhotoEntity(){
		
	}

}
