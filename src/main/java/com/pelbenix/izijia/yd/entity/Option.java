/*
 * Result code plus named groups, each with a list of options.
 */
package com.pelbenix.izijia.yd.entity;

import java.util.List;

public class Option
{
	public int result;
	public List<Data> data;
	public class Data
	{
		public String name;
		public List<options> option;
	}
}
