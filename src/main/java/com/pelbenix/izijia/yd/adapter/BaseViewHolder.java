/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.pelbenix.izijia.yd.adapter;

public class BaseViewHolder {
}
