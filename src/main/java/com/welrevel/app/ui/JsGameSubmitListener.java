/*
 * Click handler for the game account form in a task dialog. It checks that both fields are filled,
 * then shows the progress dialog. It posts the app id, task type, task id, account name, password
 * and the web activity's options string as parallel key and value arrays. JsGameSubmitCallback
 * handles the reply.
 */
package com.welrevel.app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.util.ToastUtil;

class JsGameSubmitListener implements View.OnClickListener {
    final JSinterface jsInterface;
    final EditText userNameInput;
    final EditText passwordInput;
    final ProgressDialog progressDialog;
    final String appId;
    final String taskType;
    final String appTaskId;
    final String bbtId;

    JsGameSubmitListener(JSinterface jSinterface, EditText userNameInput, EditText passwordInput, ProgressDialog progressDialog, String appId, String taskType, String appTaskId, String bbtId) {
        this.jsInterface = jSinterface;
        this.userNameInput = userNameInput;
        this.passwordInput = passwordInput;
        this.progressDialog = progressDialog;
        this.appId = appId;
        this.taskType = taskType;
        this.appTaskId = appTaskId;
        this.bbtId = bbtId;
    }

    @Override
    public void onClick(View v) {
        // Only exactly empty text is rejected; a field holding only spaces passes and is sent as
        // typed.
        if (this.userNameInput.getText().toString().equals("") || this.passwordInput.getText().toString().equals("")) {
            ToastUtil.showShort(this.jsInterface.context, "请填写所需要的信息");
            return;
        }
        this.progressDialog.show();
        // keys[i] pairs with values[i], so both arrays must keep the same order and a length of
        // six.
        String[] keys = new String[]{"appid", "task_type", "app_task_id", "game_user_name", "game_password", "xisleft"};
        // The cast requires the JS interface's context to be a WebActivity, otherwise it throws
        // ClassCastException.
        String[] values = new String[]{this.appId, this.taskType, this.appTaskId, this.userNameInput.getText().toString(), this.passwordInput.getText().toString(), ((WebActivity) this.jsInterface.context).getOptions()};
        RequestApiProvider.getRequestApi().post(keys, values, "https://api.example/public3.0/getchecked.php", new JsGameSubmitCallback(this));
    }
}
