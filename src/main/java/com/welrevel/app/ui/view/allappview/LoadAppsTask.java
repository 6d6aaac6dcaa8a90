/*
 * Builds the list of launchable apps. It queries activities that answer MAIN with the LAUNCHER
 * category and turns each into an AppInfo with label, icon, launch intent, system flag and install
 * data. It sorts them newest install first and hands the list to AllAppView, whose
 * buildSectionList groups it into sections. All of this, including buildSectionList, runs on
 * whatever thread runs this task.
 */
package com.welrevel.app.ui.view.allappview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrevel.app.vo.allappview.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 在工作线程里读出所有能从桌面启动的应用，最近安装的排在前面，然后交给 AllAppView 分组
 */
class LoadAppsTask implements Runnable {

    final AllAppView view;
    final Context context;
    final ArrayList<AppInfo> apps;

    LoadAppsTask(AllAppView view, Context context, ArrayList<AppInfo> apps) {
        this.view = view;
        this.context = context;
        this.apps = apps;
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry is made per launcher activity, so a package with two launcher activities
        // yields two apps.
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        for (ResolveInfo info : infos) {
            ActivityInfo activity = info.activityInfo;
            AppInfo app = new AppInfo();
            app.sourceTitle = info.loadLabel(pm).toString();
            app.packageName = activity.packageName;
            app.componentName = new ComponentName(activity.packageName, activity.name);
            app.iconDrawable = info.loadIcon(pm);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(app.componentName);
            // NEW_TASK lets the intent start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            app.setIntent(intent);
            app.isSystemApp = (activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(activity.packageName, 0);
                app.flags = AppInfo.initFlags(packageInfo);
                app.firstInstallTime = AppInfo.initFirstInstallTime(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            apps.add(app);
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                // The arguments are swapped to give descending order: an app installed at 2000
                // sorts before one installed at 1000.
                return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
            }
        });
        view.appList = apps;
        view.buildSectionList();
    }
}
