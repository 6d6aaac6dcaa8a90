package com.welrevel.app.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 每 FLIP_INTERVAL 毫秒把 FlipTextView 翻到下一条，到末尾后从头再来。
 */
class FlipHandler extends Handler {

	final FlipTextView view;

	FlipHandler(FlipTextView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FlipTextView.FLIP_MESSAGE && !view.items.isEmpty()) {
			view.setText(view.items.get(view.index));
			if (view.listener != null) {
				view.listener.onFlip(view.index);
			}
			view.index = (view.index + 1) % view.items.size();
			sendEmptyMessageDelayed(FlipTextView.FLIP_MESSAGE, FlipTextView.FLIP_INTERVAL);
		}
	}
}
