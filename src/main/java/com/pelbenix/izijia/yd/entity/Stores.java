/*
 * Public-field list response; StoresAdapter2 reads supplier_name, supplier_title, address,
 * shop_price and logo from each Data entry.
 */
package com.pelbenix.izijia.yd.entity;

import java.util.List;

public class Stores
{
	public int result;
	public List<Data> data;
	public class Data
	{
		public String supplier_name;
		public String campbq;
		public String address;
		public String supplier_id;
		public String is_groom;
		public String supplier_title;
		public String shop_price;
		public String logo;
		public String comment;
		public String xzuobiao;
		public String yzuobiao;
		public String is_click;
	}
}
