/*
 * Click handler for the order number form in a task dialog. It rejects an empty field, shows the
 * progress dialog, then posts the app id, task type, task id, order number and the web activity's
 * options string. JsOrderSubmitCallback handles the reply.
 */
package com.welrevel.app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.ToastUtil;

class JsOrderSubmitListener implements View.OnClickListener {
    final JSinterface jsInterface;
    final EditText orderNumberInput;
    final ProgressDialog progressDialog;
    final String appId;
    final String taskType;
    final String appTaskId;
    final String bbtId;

    JsOrderSubmitListener(JSinterface jSinterface, EditText orderNumberInput, ProgressDialog progressDialog, String appId, String taskType, String appTaskId, String bbtId) {
        this.jsInterface = jSinterface;
        this.orderNumberInput = orderNumberInput;
        this.progressDialog = progressDialog;
        this.appId = appId;
        this.taskType = taskType;
        this.appTaskId = appTaskId;
        this.bbtId = bbtId;
    }

    @Override
    public void onClick(View v) {
        if (this.orderNumberInput.getText().toString().equals("")) {
            ToastUtil.showShort(this.jsInterface.context, "请填写订单号");
            return;
        }
        this.progressDialog.show();
        // keys[i] pairs with values[i], so both five-item arrays must stay in the same order.
        String[] keys = new String[]{"appid", "task_type", "app_task_id", "order_number", "xisleft"};
        // The context must be a WebActivity for this cast to succeed.
        String[] values = new String[]{this.appId, this.taskType, this.appTaskId, this.orderNumberInput.getText().toString(), ((WebActivity) this.jsInterface.context).getOptions()};
        RequestApiProvider.getRequestApi().post(keys, values, "http://api.example/public3.0/getchecked.php", new JsOrderSubmitCallback(this));
    }
}
