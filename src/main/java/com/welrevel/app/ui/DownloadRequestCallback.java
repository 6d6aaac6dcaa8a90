/*
 * Parses the download-request reply as JSON, shows the server's message and then launches the app
 * through JSinterface.runApp.
 */
package com.welrevel.app.ui;

import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.ToastUtil;
import com.welrevel.app.vo.AdDownBean;

import org.json.JSONException;
import org.json.JSONObject;

// 请求下载的回调，成功时记录did，之后都执行runApp
class DownloadRequestCallback extends BaseResponseHandler {

    final AdDownBean bean;
    final JSinterface jsInterface;

    DownloadRequestCallback(JSinterface jsinterface, AdDownBean addownbean) {
        jsInterface = jsinterface;
        bean = addownbean;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(response.toString());
            // Only status "1" stores the returned did on the bean and files it in the shared
            // download-task table under its package name; other statuses still run the app.
            if ("1".equals(jsonobject.getString("status"))) {
                bean.setDid(jsonobject.getString("did"));
                AppConstants.adDownloadTasks.put(bean.getPackagename(), bean);
                ToastUtil.show(jsInterface.context, jsonobject.getString("message"));
                jsInterface.runApp(bean);
            } else {
                ToastUtil.show(jsInterface.context, jsonobject.getString("message"));
                jsInterface.runApp(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
