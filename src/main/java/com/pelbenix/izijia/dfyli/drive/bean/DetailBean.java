package com.pelbenix.izijia.dfyli.drive.bean;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

/**
 * 首页数据（HomeView 的回调参数）
 */
public class DetailBean extends BaseBean {
}
