/*
 * Parses the server's task detail reply and fills the detail screen with it. On status "1" it
 * hides the loading view, shows the description, and builds a TaskLoader from the picture URL
 * list. That loader is stored on the activity and set on the scroll view. On status "3" it shows
 * the description and hides the sample pictures view instead. Any other status leaves the screen
 * unchanged, and a JSON error is only printed.
 */
package com.welrevel.app.ui;

import android.view.View;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.view.TaskLoader;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailTaskResponseCallback extends BaseResponseHandler {
    final DetailTaskActivity activity;

    DetailTaskResponseCallback(DetailTaskActivity detailTaskActivity) {
        this.activity = detailTaskActivity;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject jsonRootObject = new JSONObject(object.toString());
            LogUtils.i(object.toString());
            if ("1".equals(jsonRootObject.getString("status"))) {
                // Animations are cancelled before hiding so the loading view stops cleanly.
                this.activity.loadingView.cancelAnimations();
                this.activity.loadingView.hide();
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                this.activity.contentView.setText(jsonRootObject.getString("taskdescription"));
                JSONArray jsonArray = jsonRootObject.getJSONArray("taskpictures");
                List<String> dataList = new ArrayList<>();
                // Each entry is read as a string in order, so ["a.jpg","b.jpg"] becomes a two-item
                // list with the same order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    dataList.add(jsonArray.getString(i));
                }
                // The loader is kept on the activity so the close listener can drop it later.
                this.activity.detailLoader = new TaskLoader(this.activity, dataList);
                this.activity.scrollView.setLoader(this.activity.detailLoader);
            } else if ("3".equals(jsonRootObject.getString("status"))) {
                this.activity.loadingView.cancelAnimations();
                this.activity.loadingView.hide();
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                this.activity.contentView.setText(jsonRootObject.getString("taskdescription"));
                // INVISIBLE keeps the view's space in the layout, where GONE would remove it.
                this.activity.samplePicturesView.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Object object) {

    }
}
