/*
 * Grid adapter for one section's app icons that also handles taps: a tap toggles the app's package
 * name in a common-app list stored in preferences, capped at five entries. The list is reread from
 * preferences on every bind and tap, so all sections see the same stored state. After a change it
 * is saved and announced by a broadcast to this app's own package, and the parent adapter then
 * redraws every section's checkmarks.
 */
package com.welrevel.app.ui.view.allappview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrevel.app.R;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.allappview.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分组里的应用图标。点一下把应用加入或移出快捷面板的常用应用（最多 5 个），
 * 已加入的打勾。
 */
public class AllAppGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    static final String COMMON_APP_KEY = "lock_screen_quick_panel_common_app";
    static final int MAX_COMMON_APPS = 5;

    private final Context context;
    private final List<AppInfo> apps;
    private final AllAppAdapter parent;

    public AllAppGridAdapter(Context context, List<AppInfo> apps, AllAppAdapter parent) {
        this.context = context;
        this.apps = apps;
        this.parent = parent;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.all_app_grid_item, parentView, false);
        }
        AppInfo app = apps.get(position);
        ((ImageView) view.findViewById(R.id.iv_logo)).setImageDrawable(app.iconDrawable);
        // Reads the stored list on each bind, so the checkmark reflects the latest saved state.
        boolean common = commonApps().contains(app.packageName);
        view.findViewById(R.id.all_app_common_app_check).setVisibility(common ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String packageName = apps.get(position).packageName;
        List<String> common = commonApps();
        // Removal is checked first, so a checked app can be removed even when five are stored.
        if (common.contains(packageName)) {
            common.remove(packageName);
        } else if (common.size() >= MAX_COMMON_APPS) {
            ToastUtil.show(context, "最多添加" + MAX_COMMON_APPS + "个常用应用");
            return;
        } else {
            common.add(packageName);
        }
        PrefUtils.putStringList(context, COMMON_APP_KEY, common);
        Intent changeIntent = new Intent(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION);
        // setPackage limits the broadcast to receivers inside this app.
        changeIntent.setPackage(context.getPackageName());
        context.sendBroadcast(changeIntent);
        // Other sections show checkmarks from the same list, so all grids are refreshed, not only
        // this one.
        parent.notifyCommonAppsChanged();
    }

    private List<String> commonApps() {
        return PrefUtils.getStringList(context, COMMON_APP_KEY, new ArrayList<String>());
    }
}
