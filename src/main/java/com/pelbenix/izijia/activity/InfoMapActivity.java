package com.pelbenix.izijia.activity;

import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;

/**
 * 在地图上显示一个地点：extra "geo"（"经度,纬度"）与 "name"（"addr"、"HASLIENS" 为附带信息）。
 */
public class InfoMapActivity extends YDInfoMapActivity {
}
