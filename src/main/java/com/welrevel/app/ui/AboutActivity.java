/*
 * About screen: shows the installed version name under a transparent title bar, opens feedback,
 * runs a manual update check, and hands long presses on the bottom text to
 * VersionInfoLongClickListener. Views are filled by annotation injection, so their order in
 * onCreate matters.
 */
package com.welrevel.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.util.FeedbackHelper;
import com.welrevel.app.util.VersionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于开开
 */
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.ll_common_title_content)
    private View titleContainer;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_version_info)
    private TextView versionView;
    @ViewInject(R.id.tv_check_update)
    private TextView checkUpdateView;
    @ViewInject(R.id.tv_bottom)
    private TextView bottomView;

    DeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Fills the @ViewInject fields from the layout just set, so it must come after
        // setContentView and before setupViews, which would otherwise use null views.
        ViewUtils.inject(this);

        setupViews();

        deviceInfo = DeviceInfo.getInstance(this);

        // The long-press handler receives this activity, so it can reach its state.
        bottomView.setOnLongClickListener(new VersionInfoLongClickListener(
                AboutActivity.this));
    }

    private void setupViews() {
        titleView.setText("关于开开");
        titleContainer.setBackgroundResource(android.R.color.transparent);

        // The text is the product name, a literal v, then the versionName read by VersionUtil.
        versionView.setText("开开 v" + VersionUtil.getVersionName(this));
    }

    /**
     * The annotation binds these three ids to this method during ViewUtils.inject; an id added to
     * the switch must also be listed here.
     */
    @OnClick({R.id.tv_check_update, R.id.btn_feedback, R.id.iv_left_icon })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_left_icon:
            AboutActivity.this.finish();
            break;
        case R.id.btn_feedback:
            FeedbackHelper.getInstance(this).startFeedbackActivity();
            break;
        // Lets the manual check run on mobile data as well as Wi-Fi, and routes its result to
        // AboutUpdateListener before the check starts.
        case R.id.tv_check_update:
            // 检查更新
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(
                    AboutActivity.this));
            UmengUpdateAgent.update(AboutActivity.this);
            break;
        }
    }
}
