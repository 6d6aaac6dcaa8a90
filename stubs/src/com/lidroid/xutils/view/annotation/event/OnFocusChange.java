// Stand-in for xUtils 2's @OnFocusChange, read by ViewUtils.inject: the method(View, boolean) runs when a view with one of these ids gains or loses focus.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnFocusChange {
    int[] value();
}
