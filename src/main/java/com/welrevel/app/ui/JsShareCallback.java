/*
 * Reply handler for a share request. On status "1" it opens the share screen with the URL returned
 * by the server, plus the image URL, title and share text captured when this handler was built.
 * Any other status does nothing, and a JSON error is only printed.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.callback.BaseResponseHandler;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JsShareCallback extends BaseResponseHandler {
    final JSinterface jsInterface;
    final String imageUrl;
    final String title;
    final String shareString;

    JsShareCallback(JSinterface jSinterface, String imageUrl, String title, String shareString) {
        this.jsInterface = jSinterface;
        this.imageUrl = imageUrl;
        this.title = title;
        this.shareString = shareString;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            // The raw reply is logged with a fixed prefix before parsing, so even a malformed
            // reply reaches the log.
            LogUtils.i(new StringBuilder("\u8df3\u8f6c\u5230\u5206\u4eab\u670d\u52a1\u5668\u8fd4\u56de\u7684\u6570\u636e:").append(object.toString()).toString());
            JSONObject jsonRootObject = new JSONObject(object.toString());
            if ("1".equals(jsonRootObject.getString("status"))) {
                Intent intent = new Intent(this.jsInterface.context, ShareActivity.class);
                // The link to share comes from the server reply, not from the page's own data.
                intent.putExtra("url", jsonRootObject.getString("url"));
                intent.putExtra("imgurl", this.imageUrl);
                intent.putExtra("title", this.title);
                intent.putExtra("ShareString", this.shareString);
                this.jsInterface.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
