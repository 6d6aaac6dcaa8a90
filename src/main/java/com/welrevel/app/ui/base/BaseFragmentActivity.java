package com.welrevel.app.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
