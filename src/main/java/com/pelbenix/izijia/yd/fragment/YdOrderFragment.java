package com.pelbenix.izijia.yd.fragment;

import com.pelbenix.izijia.dfyli.drive.fragment.CampFragment;

/**
 * 我的订单中的“营地”一页：状态筛选、排序与分页的订单列表
 */
public class YdOrderFragment extends CampFragment {
}
