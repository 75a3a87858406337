/*
 * Empty class with no fields or methods.
 */
package com.pelbenix.izijia.dfyli.drive.base;

public class IBasePresenter {
}
