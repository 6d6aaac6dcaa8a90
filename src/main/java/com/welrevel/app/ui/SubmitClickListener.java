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

    SubmitClickListener(JSinterface jsinterface, EditText editText, EditText editText1,
                        EditText editText2, ProgressDialog progressdialog, String appId,
                        String taskType, String appTaskId, String bbtId) {
        jsInterface = jsinterface;
        accountInput = editText;
        passwordInput = editText1;
        areaInput = editText2;
        progressDialog = progressdialog;
        this.appId = appId;
        this.taskType = taskType;
        this.appTaskId = appTaskId;
        this.bbtId = bbtId;
    }

    public void onClick(View v) {
        if (accountInput.getText().toString().equals("") || passwordInput.getText().toString()
                .equals("")
                || areaInput
                .getText().toString().equals("")) {
            ToastUtil.show(jsInterface.context, "请填写所需要的信息");
        } else {
            progressDialog.show();
            String as[] = {
                    "appid", "task_type", "app_task_id", "game_user_name", "game_password",
                    "game_area", "xisleft"
            };
            String as1[] = {appId, taskType, appTaskId, accountInput.getText().toString(),
                    passwordInput.getText()
                            .toString(), areaInput.getText().toString(),
                    ((WebActivity) jsInterface.context)
                    .getOptions()
            };
            RequestApiProvider.getRequestApi().post(
                    as,
                    as1,
                    "https://api.example/public3.0/getchecked.php",
                    new SubmitCallback(this));
        }
    }
}
