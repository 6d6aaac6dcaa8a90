/*
 * Lets the user pick one of three swipe gestures for unlocking. onCreate looks up the views first,
 * because bindClickListeners and setTitleText both use the fields that findViews fills. Each
 * gesture item saves its own label under the "unlock_mode" preference key. Every click then goes
 * through back, which broadcasts UNLOCK_MODE_CHANGE_ACTION and closes the screen, so receivers of
 * that broadcast can read the new value.
 */
package com.welrevel.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.view.ListItemRelativeLayout;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;

public class UnlockModeSettingActivity extends Activity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleView;
    private ListItemRelativeLayout rightSlideItem, topSlideItem, anySlideItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_mode_setting);
        findViews();
        bindClickListeners();
        setTitleText();
    }

    /**
     * The back icon shares this activity's onClick with the three items; it falls to the default
     * case there.
     */
    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        rightSlideItem.setOnClickListener(this);
        topSlideItem.setOnClickListener(this);
        anySlideItem.setOnClickListener(this);

    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.iv_left_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightSlideItem = (ListItemRelativeLayout) findViewById(R.id.gesture_setting_right);
        topSlideItem = (ListItemRelativeLayout) findViewById(R.id.gesture_setting_top);
        anySlideItem = (ListItemRelativeLayout) findViewById(R.id.gesture_setting_all);
    }

    private void setTitleText() {
        titleView.setText("解锁方式");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_setting_right:
                PrefUtils.putString(getApplicationContext(), "unlock_mode", "右滑");
                break;
            case R.id.gesture_setting_top:
                PrefUtils.putString(getApplicationContext(), "unlock_mode", "上滑");
                break;
            case R.id.gesture_setting_all:
                PrefUtils.putString(getApplicationContext(), "unlock_mode", "任意滑");
                break;
            default:
                break;
        }
        back();
    }

    private void back() {
        // The broadcast is sent before finish, and the value it announces has already been written
        // in onClick.
        sendBroadcast(new Intent(AppConstants.UNLOCK_MODE_CHANGE_ACTION));
        finish();
    }

}
