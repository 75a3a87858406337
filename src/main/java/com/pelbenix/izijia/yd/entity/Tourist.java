/*
 * New instances start with peosonType true and cardType preset; name and cardNum start null.
 */
package com.pelbenix.izijia.yd.entity;

/**
 * 出行人信息实体
 */
public class Tourist {

	public String name;
	public String cardNum;
	public boolean peosonType = true;
	public String cardType = "身份证";
}
