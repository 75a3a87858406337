package com.pelbenix.izijia.activity;

import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;

/**
 * 线路、目的地与网友上传线路的详情（图文与地图两个标签）。
 * EXTRA_LID 为线路或目的地 id，EXTRA_ACT_TYPE 为 0 网友上传、1 官方线路、2 目的地，EXTRA_MY_TYPE 为详情类型。
 */
public class LinesDetailUserUploadActivity extends AroundDesActivity {
}
