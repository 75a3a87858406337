/*
 * Public-field holder for a result code, a list of comment entries and a Tongji object with one
 * int field.
 */
package com.pelbenix.izijia.yd.entity;

import java.util.List;

/**
 * 评论实体类
 */
public class LocalComment
{
	public int result;
	public List<Data> data;
	public Tongji tongji;
	
	public class Data
	{
		public String shangjia;
		public String recontent;
		public String img4;
		public String img5;
		public String img2;
		public String img1;
		public String img3;
		public String comment_id;
		public String user_name;
		public String thumb;
		public String add_time;
		public String huanjing;
		public String replay;
		/**
		 * The only int in Data; every other field, including the five image slots, is a string.
		 */
		public int comment_rank;
		public String content;
	}	
	public class Tongji
	{
		public int number;
	}
}
