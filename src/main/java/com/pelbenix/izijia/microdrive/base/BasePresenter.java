/*
 * Empty interface that presenter types implement; it declares no methods.
 */
package com.pelbenix.izijia.microdrive.base;

public interface BasePresenter {

}
