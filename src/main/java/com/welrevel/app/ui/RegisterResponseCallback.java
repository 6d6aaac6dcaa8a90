/*
 * Handles the reply to the registration request. An empty or blank body is ignored. Otherwise the
 * server's message is shown as a toast and step one moves on to step two, whatever other fields
 * the reply holds.
 */
package com.welrevel.app.ui;

import android.widget.Toast;

import com.welrevel.app.callback.BaseResponseHandler;

import org.json.JSONObject;

class RegisterResponseCallback extends BaseResponseHandler {

    final RegisterHandler handler;

    RegisterResponseCallback(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {

        if (obj == null || obj == null || obj.toString().trim().length() <= 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(obj.toString());
            Toast.makeText(handler.activity, json.getString("message"), Toast.LENGTH_SHORT).show();
            handler.activity.stepOneFragment.jumpToTwo();
        } catch (Exception e) {
            // Parse failures are only printed, so the screen stays on its current step.
            e.printStackTrace();
        }
    }

}
