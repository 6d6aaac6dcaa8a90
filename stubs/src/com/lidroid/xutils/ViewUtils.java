// Stand-in for xUtils 2's ViewUtils: fills @ViewInject and @ResInject fields and wires @OnClick and
// @OnFocusChange methods of an object (its own class and its app superclasses) from a view tree.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /** Call after setContentView. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        Resources res = root.getContext().getResources();
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android")
                && !c.getName().startsWith("java"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                try {
                    ViewInject viewInject = f.getAnnotation(ViewInject.class);
                    ResInject resInject = f.getAnnotation(ResInject.class);
                    if (viewInject != null) {
                        View view = root.findViewById(viewInject.value());
                        if (view != null) {
                            f.setAccessible(true);
                            f.set(handler, view);
                        }
                    } else if (resInject != null) {
                        f.setAccessible(true);
                        // Only these three resource kinds are read in this stub, whereas xUtils 2
                        // also reads others, such as colors, drawables and string arrays.
                        switch (resInject.type()) {
                        case Dimension:
                            f.set(handler, res.getDimension(resInject.id()));
                            break;
                        case DimensionPixelSize:
                            f.set(handler, res.getDimensionPixelSize(resInject.id()));
                            break;
                        case String:
                            f.set(handler, res.getString(resInject.id()));
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(c.getName() + "." + f.getName(), e);
                }
            }
            // Only @OnClick and @OnFocusChange are wired in this stub, whereas xUtils 2 also
            // handles event annotations such as @OnLongClick and @OnItemClick.
            for (final Method m : c.getDeclaredMethods()) {
                OnClick onClick = m.getAnnotation(OnClick.class);
                OnFocusChange onFocusChange = m.getAnnotation(OnFocusChange.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View view = root.findViewById(id);
                        if (view != null)
                            view.setOnClickListener(v -> invoke(m, handler, v));
                    }
                }
                if (onFocusChange != null) {
                    for (int id : onFocusChange.value()) {
                        View view = root.findViewById(id);
                        if (view != null)
                            view.setOnFocusChangeListener((v, hasFocus) -> invoke(m, handler, v, hasFocus));
                    }
                }
            }
        }
    }

    /** An exception thrown by the method is thrown on to the caller of the listener. */
    private static void invoke(Method m, Object handler, Object... args) {
        try {
            m.setAccessible(true);
            m.invoke(handler, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
