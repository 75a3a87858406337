package com.pelbenix.izijia.activity;

import com.pelbenix.izijia.mainfunction.TimeMade.AroundSpotDetailActivity;

/**
 * 看点详情：按 LinesDetailImageTextActivity.EXTRA_LID 传入的看点 id 读取 getfocusinfo.do，
 * 显示图片、热度、地址、介绍与提示。
 */
public class ViewSpotDetailActivity extends AroundSpotDetailActivity {
}
