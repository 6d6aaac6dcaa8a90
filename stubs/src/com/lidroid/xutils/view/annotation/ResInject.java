// Stand-in for xUtils 2's @ResInject, read by ViewUtils.inject: the resource with this id, read as
// the given type, is set into the field.
package com.lidroid.xutils.view.annotation;

import com.lidroid.xutils.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
    int id();

    ResType type();
}
