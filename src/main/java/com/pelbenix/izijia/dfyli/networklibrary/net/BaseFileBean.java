package com.pelbenix.izijia.dfyli.networklibrary.net;

/**
 * 基本的bean
 */

public class BaseFileBean{
}
