package com.welrevel.app.ui.view.welrevelView;

import android.view.View;

/**
 * Here is the implementation of our own button handling. All it does is issue
 * the <i>deleteListener</i> if something is registered to it.
 */
class PanelButtonClickListener implements View.OnClickListener {
    final QuickPanelApp app;

    PanelButtonClickListener(QuickPanelApp app) {
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // Without a registered delete listener, a click does nothing.
        if (app.deleteListener != null) {
            app.deleteListener.onClick();
        }
    }
}
