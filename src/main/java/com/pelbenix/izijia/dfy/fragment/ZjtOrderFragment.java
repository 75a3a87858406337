package com.pelbenix.izijia.dfy.fragment;

import com.pelbenix.izijia.dfyli.drive.fragment.CustomizedFragment;

/**
 * 我的订单中的“自驾团”一页：状态筛选、排序与分页的订单列表
 */
public class ZjtOrderFragment extends CustomizedFragment {
}
