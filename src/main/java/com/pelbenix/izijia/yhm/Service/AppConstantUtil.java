/*
 * Integer codes a caller puts in the "MSG" intent extra to pick which playback action
 * NetPlayService runs.
 */
package com.pelbenix.izijia.yhm.Service;

/**
 * 自助游app常用Const常量类
 * 
 */
public class AppConstantUtil {
	//====音乐播放的消息====
	public static final int PLAY_MSG = 0;
	public static final int PAUSE_MSG = 1;
	public static final int CONTINUE_MSG = 2;
	public static final int STOP_MSG = 3;
	public static final int PLAYING_MSG = 66;
}
