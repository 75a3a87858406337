package com.pelbenix.izijia.activity;

import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity2;

/**
 * 从开屏广告打开的线路或目的地详情，返回时进入首页。附加数据同 LinesDetailUserUploadActivity。
 */
public class LinesDetailUserUploadActivity2 extends AroundDesActivity2 {
}
