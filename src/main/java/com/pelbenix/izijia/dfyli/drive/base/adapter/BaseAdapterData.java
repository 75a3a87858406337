package com.pelbenix.izijia.dfyli.drive.base.adapter;

/**
 * Adapter数据需要继承的
 */
public class BaseAdapterData {


}
