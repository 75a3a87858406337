// Stand-in for froyo commonjar's @OnClick: marks a method called when any of the given views is clicked, written from this project's callers.
package com.froyo.commonjar.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
