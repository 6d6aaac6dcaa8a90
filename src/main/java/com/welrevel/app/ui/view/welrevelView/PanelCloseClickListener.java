package com.welrevel.app.ui.view.welrevelView;

import android.view.View;

/**
 * Closes the panel: slides the content view down to the bottom of the panel
 * and marks it as no longer anchored.
 */
class PanelCloseClickListener implements View.OnClickListener {
	final LockBottomViewGroup panel;
	PanelCloseClickListener(LockBottomViewGroup panel) { this.panel = panel; }
	@Override
	public void onClick(View view) {
		// Targets top equal to the panel height, the same target a downward fling uses.
		panel.dragHelper.smoothSlideViewTo(panel.contentView, 0, panel.getHeight());
		panel.bottomAnchored = false;
		panel.invalidate();
	}
}
