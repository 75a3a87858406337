package com.pelbenix.izijia.entity;

import java.io.Serializable;

/**
 * Choice of followed users for a route. Nothing reads it yet, so it holds no fields.
 */
public class CareChooseEntity implements Serializable {
}
