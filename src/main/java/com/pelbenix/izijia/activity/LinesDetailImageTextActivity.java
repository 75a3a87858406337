package com.pelbenix.izijia.activity;

/**
 * 线路详情的图文页。EXTRA_LID 为线路、目的地或看点 id 的附加数据名，
 * EXTRA_ShareUrl 为分享地址前缀（与 AroundLineImageTextActivity 共用）。
 */
public class LinesDetailImageTextActivity extends AroundLineImageTextActivity {
}
