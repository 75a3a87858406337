package com.pelbenix.izijia.gbSearch;

/**
 * The creation time object ("CRTIME") of a chosen-article hit. Nothing reads its parts yet, so
 * it declares no fields.
 */
public class CRTIMEEntity {
}
