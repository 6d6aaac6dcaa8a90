/*
 * Handles the reply to an image submission. On status "1" it closes the progress dialog,
 * broadcasts the submit-success action with the bbt_id, shows the server message, deletes the
 * cached image directory and closes the activity. On any other status it closes the dialog and
 * shows the message. On a failed request it closes the dialog and toasts the failure object's
 * text.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.FileManager;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ImgSubmitCallback extends BaseResponseHandler {
    final ImgSubmitActivity activity;

    ImgSubmitCallback(ImgSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            JSONObject jsonRootObject = new JSONObject(object.toString());
            LogUtils.i(jsonRootObject.toString());
            if (jsonRootObject.getString("status").equals("1")) {
                this.activity.progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("bbt_id", this.activity.bbtId);
                // The broadcast carries the same action string that the JS submit callbacks send.
                intent.setAction("com.welrevel.app.ui.WebActivity.SUBSUCC");
                this.activity.sendBroadcast(intent);
                System.out.println("发送广播啦");
                ToastUtil.showShort(this.activity, jsonRootObject.getString("message"));
                // Cached images are deleted only after a successful submit, so a rejected submit
                // leaves them in place.
                FileManager.getInstance().deleteDirectory(AppConstants.CACHE_IMAGE_DIR);
                this.activity.finish();
            } else {
                this.activity.progressDialog.dismiss();
                ToastUtil.showShort(this.activity, jsonRootObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Object message) {
        this.activity.progressDialog.dismiss();
        ToastUtil.showShort(this.activity, message.toString());
    }
}
