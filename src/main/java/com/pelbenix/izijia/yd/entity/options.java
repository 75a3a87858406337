/*
 * Holds a brand's identifier, logo and name as three public string fields.
 */
package com.pelbenix.izijia.yd.entity;

public class options {
	public String brand_id;
	public String brand_logo;
	public String brand_name;
}
