/*
 * Serializable holder for the values of one order payment, kept in private fields with plain
 * getter and setter pairs. All fields are String or int, so the whole object can be written by
 * Java serialization with no further types involved. Nothing here derives one value from another
 * or checks any input.
 */
package com.pelbenix.izijia.yd.entity;

import java.io.Serializable;

public class PayOrderBean implements Serializable{

	/**
	 * Stored as given; it is not computed from price and num, so a caller that changes either must
	 * set this as well.
	 */
	private String allPrice;
	
	private String order_id;
	
	/**
	 * The only numeric field; the prices stay strings and need parsing before any arithmetic with
	 * it.
	 */
	private int num;
	
	private String price;
	
	private String call1;
	
	private String call2;
	
	private String delivery_way;
	
	private String name1;
	
	private String name2;
	
	private String time_address;
	
	/**
	 * Kept separately from order_id, and each has its own setter and getter.
	 */
	private String order_sn;
	
	private String yhName;
	
	private String campName;

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setCampName(String campName) {
		this.campName = campName;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setYhName(String yhName) {
		this.yhName = yhName;
	}

	public String getCampName() {
		return campName;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getYhName() {
		return yhName;
	}

	public void setAllPrice(String allPrice) {
		this.allPrice = allPrice;
	}

	public void setCall1(String call1) {
		this.call1 = call1;
	}

	public void setCall2(String call2) {
		this.call2 = call2;
	}

	public void setDelivery_way(String delivery_way) {
		this.delivery_way = delivery_way;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTime_address(String time_address) {
		this.time_address = time_address;
	}

	public String getAllPrice() {
		return allPrice;
	}

	public int getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getCall1() {
		return call1;
	}

	public String getCall2() {
		return call2;
	}

	public String getDelivery_way() {
		return delivery_way;
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}

	public String getTime_address() {
		return time_address;
	}
}
