/*
 * Builds the lock screen's satellite menu from the server's list of earning items. For status "1",
 * each entry becomes a stored bean plus an icon view loaded from its logo. One fixed menu item is
 * then appended and hasEars is set. A JSON error takes the same final step, so the fixed item
 * still appears.
 */
package com.welrevel.app.ui;

import com.welrevel.app.R;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.view.welrevelView.EarItemView;
import com.welrevel.app.ui.view.welrevelView.NewLockEarMenuItem;
import com.welrevel.app.util.LibraryConfig;
import com.welrevel.app.vo.LockEarBean;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewLockEarMenuCallback extends BaseResponseHandler {

    final NewLockActivity activity;

    NewLockEarMenuCallback(NewLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            LogUtils.i("锁屏赚钱菜单服务器返回的数据:" + obj.toString());
            JSONObject jsonObject = new JSONObject(obj.toString());
            if ("1".equals(jsonObject.getString("status"))) {
                // 有数据，显示
                JSONArray ears = jsonObject.getJSONArray("data");
                // Each entry needs url, logo, egg and aid. A missing key throws partway through
                // the loop, and entries already added stay in the menu.
                for (int i = 0; i < ears.length(); i++) {
                    JSONObject ear = ears.getJSONObject(i);
                    LockEarBean bean = new LockEarBean(ear.getString("url"), ear.getString("logo"), ear.getString("egg"), ear.getString("aid"));
                    activity.earBeans.add(bean);

                    EarItemView view = new EarItemView(activity);
                    // The new view gets its image from the entry's logo URL through the shared
                    // bitmap utility.
                    LibraryConfig.getBitmapUtils(activity).display(view, ear.getString("logo"));
                    // Width and height both come from the new_lock_ear_item dimension, truncated
                    // from float pixels to int.
                    activity.satelliteMenu.addView(view, (int) activity.getResources().getDimension(R.dimen.new_lock_ear_item), (int) activity.getResources().getDimension
                        (R.dimen.new_lock_ear_item));
                }
            }
            // The fixed item is added after any server items, so it ends up last in the menu.
            NewLockEarMenuItem ear = new NewLockEarMenuItem(activity);
            activity.satelliteMenu.addView(ear, (int) activity.getResources().getDimension(R.dimen.new_lock_ear_item), (int) activity.getResources().getDimension
                (R.dimen.new_lock_ear_item));
            activity.hasEars = true;
        } catch (JSONException e) {
            // Same closing step as the normal path, so a parse error still gives the menu its
            // fixed item and sets hasEars.
            NewLockEarMenuItem ear = new NewLockEarMenuItem(activity);
            activity.satelliteMenu.addView(ear, (int) activity.getResources().getDimension(R.dimen.new_lock_ear_item), (int) activity.getResources().getDimension
                (R.dimen.new_lock_ear_item));
            activity.hasEars = true;
            e.printStackTrace();
        }
    }

}
