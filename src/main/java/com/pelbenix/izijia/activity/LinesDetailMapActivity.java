package com.pelbenix.izijia.activity;

import com.pelbenix.izijia.activity.portal.AroundLinesDetailMapActivity;

/**
 * 线路详情的地图页：按天显示看点与酒店并规划驾车路线。
 * DAYLIST（整条线路）与 EXTRA_VIEWPOTS（看点列表）为附加数据名。
 */
public class LinesDetailMapActivity extends AroundLinesDetailMapActivity {
}
