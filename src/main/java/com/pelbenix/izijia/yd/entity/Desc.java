/*
 * Serializable holder pairing a name with a double price and an int count.
 */
package com.pelbenix.izijia.yd.entity;

import java.io.Serializable;

public class Desc implements Serializable
{
	public String name;
	public double price;
	public int count;
}
