/*
 * Click handler that dismisses the dialog it was constructed with whenever the bound view is
 * tapped.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final OpenPermissonOneActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(OpenPermissonOneActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

}
