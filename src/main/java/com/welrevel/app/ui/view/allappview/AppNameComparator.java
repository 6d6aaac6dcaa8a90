/*
 * Orders apps by display title using the given Collator, so the order follows its locale rules
 * rather than raw character codes.
 */
package com.welrevel.app.ui.view.allappview;

import com.welrevel.app.vo.allappview.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * 按应用名称排序
 */
class AppNameComparator implements Comparator<AppInfo> {

    private final Collator collator;

    AppNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        return collator.compare(title(lhs), title(rhs));
    }

    private static String title(AppInfo app) {
        // A null title compares as an empty string.
        return app.sourceTitle == null ? "" : app.sourceTitle.toString();
    }
}
