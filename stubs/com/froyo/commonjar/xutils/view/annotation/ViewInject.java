// Stand-in for froyo commonjar's @ViewInject: marks a field to be filled with the view of the given id, written from this project's callers.
package com.froyo.commonjar.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
