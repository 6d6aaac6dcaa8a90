package com.welrevel.app.ui.base;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the main screen's tab fragments.
 */
public class BaseFragment extends Fragment {

	/**
	 * Lets the window draw under a translucent status bar and pads the given title view down by the
	 * status bar's height, so the title keeps clear of it.
	 */
	protected void setImmerseLayout(View view) {
		if (view == null || getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
				view.getPaddingBottom());
	}
}
