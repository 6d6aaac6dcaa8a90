/*
 * Parses the end-time reply, updates the views held by its EndTimeCallback, and then asks the
 * JSinterface to refresh the web page.
 */
package com.welrevel.app.ui;

import android.text.Html;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

// 显示结束时间
class EndTimeUpdater implements Runnable {

    final EndTimeCallback callback;
    final Object response;

    EndTimeUpdater(EndTimeCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    public void run() {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(response.toString());
            // Appends the endtime value in green HTML after the view's current text: current text
            // T and endtime E give T followed by a green E.
            String s = callback.endTimeView.getText() + "<font color=#33FF00 size=30px>"
                    + jsonobject.getString("endtime") + "</font>";
            CharSequence charsequence = Html.fromHtml(s);
            callback.endTimeView.setText(charsequence);
            callback.hintView.setVisibility(View.INVISIBLE);
            callback.container.setVisibility(View.VISIBLE);
            callback.jsInterface.refreshWeb();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
