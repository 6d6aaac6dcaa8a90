/*
 * Checks the three account fields when clicked and, if all are filled, shows the progress dialog
 * and posts them with the task identifiers to the check endpoint. SubmitCallback then dismisses
 * the progress dialog on either outcome.
 */
package com.welrevel.app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.ToastUtil;

// 提交账号信息的点击监听
//提交时用ProgressDialog显示正在提交。
class SubmitClickListener implements View.OnClickListener {

    final ProgressDialog progressDialog;
    final EditText accountInput;
    final EditText passwordInput;
    final EditText areaInput;
    final JSinterface jsInterface;
    final String appId;
    final String taskType;
    final String appTaskId;
    final String bbtId;

    SubmitClickListener(JSinterface jsinterface, EditText accountInput, EditText passwordInput,
                        EditText areaInput, ProgressDialog progressDialog, String appId,
                        String taskType, String appTaskId, String bbtId) {
        jsInterface = jsinterface;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.areaInput = areaInput;
        this.progressDialog = progressDialog;
        this.appId = appId;
        this.taskType = taskType;
        this.appTaskId = appTaskId;
        this.bbtId = bbtId;
    }

    public void onClick(View v) {
        // Fields are not trimmed, so a value of only spaces counts as filled; any empty field
        // stops here with a toast and no request.
        if (accountInput.getText().toString().equals("") || passwordInput.getText().toString()
                .equals("")
                || areaInput
                .getText().toString().equals("")) {
            ToastUtil.show(jsInterface.context, "请填写所需要的信息");
        } else {
            progressDialog.show();
            // keys and values pair up by index, so both arrays must keep the same seven-entry
            // order.
            String keys[] = {
                    "appid", "task_type", "app_task_id", "game_user_name", "game_password",
                    "game_area", "xisleft"
            };
            // The last value comes from WebActivity.getOptions, so the JSinterface context must be
            // a WebActivity or the cast throws.
            String values[] = {appId, taskType, appTaskId, accountInput.getText().toString(),
                    passwordInput.getText()
                            .toString(), areaInput.getText().toString(),
                    ((WebActivity) jsInterface.context)
                    .getOptions()
            };
            RequestApiProvider.getRequestApi().post(
                    keys,
                    values,
                    "https://api.example/public3.0/getchecked.php",
                    new SubmitCallback(this));
        }
    }
}
