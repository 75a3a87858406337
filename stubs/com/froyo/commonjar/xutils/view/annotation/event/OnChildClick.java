// Stand-in for froyo commonjar's @OnChildClick: marks a method called when any of the given views is clicked (wired like @OnClick), written from this project's callers.
package com.froyo.commonjar.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnChildClick {
    int[] value();
}
