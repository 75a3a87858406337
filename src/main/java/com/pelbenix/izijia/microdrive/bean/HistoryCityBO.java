/*
 * Empty bean class that declares no fields or methods.
 */
package com.pelbenix.izijia.microdrive.bean;

public class HistoryCityBO {
}
