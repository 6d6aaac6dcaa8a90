/*
 * Runs the invite-friends screen. On creation it builds a ShareHelper and a share image from the
 * launcher icon, sets the title, and requests invite data through ShareInfoCallback. Each share
 * control sends the trimmed text from the input box along with shareContent, the image and
 * defaultText to one ShareHelper target. The switch shares only the text.
 */
package com.welrevel.app.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.ShareHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;

public class ShareFriendActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.iv_share_wechat)
	private View wechatButton;
	@ViewInject(R.id.iv_share_qzone)
	private View qzoneButton;
	@ViewInject(R.id.iv_share_sms)
	private View smsButton;

	@ViewInject(R.id.shred_switch)
	private View shredSwitch;

	@ViewInject(R.id.et_content)
	EditText contentInput;

	@ResInject(id = R.string.activity_sharefriend_text, type = ResType.String)
	private String inviteText;

	private ShareHelper shareHelper;

	@ViewInject(R.id.totalrevenue)
	TextView totalRevenueView;
	
	@ViewInject(R.id.totalfriends)
	TextView totalFriendsView;
	
	@ViewInject(R.id.dayrevenue)
	TextView dayRevenueView;
	
	@ViewInject(R.id.dayfriends)
	TextView dayFriendsView;

	private UMImage shareImage;

	/**
	 * Used as the share title for every target.
	 */
	private String defaultText = "收到红包啦";

	/**
	 * Link passed to every target. It starts empty, so a share made before it is assigned sends an
	 * empty link.
	 */
	String shareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharefriend);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		shareHelper = new ShareHelper(this);
		// The app's launcher icon serves as the share image.
		shareImage = new UMImage(ShareFriendActivity.this, BitmapFactory
				.decodeResource(getResources(), R.drawable.ic_launcher));
		titleView.setText("邀请好友");

		String url = "http://api.example/public3.0/invite_friend.php";
		// Invite data is fetched without parameters, and ShareInfoCallback receives the reply
		// along with this activity.
		RequestApiProvider.getRequestApi().get(url, null, null,
				new ShareInfoCallback(this));
	}

	@OnClick({ R.id.iv_share_qzone, R.id.iv_share_sms, R.id.iv_share_wechat,
			R.id.iv_share_sina, R.id.tv_qq, R.id.tv_wechat, R.id.tv_friend, R.id.tv_msn, R.id.iv_left_icon, R.id.shred_switch })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.shred_switch:
			// The switch shares only the typed text, trimmed, with no link or image.
			shareHelper.shareText(contentInput.getText().toString().trim());
			break;
		// Each target has an icon id and a text label id, and both cases reach the same
		// ShareHelper call.
		case R.id.iv_share_wechat:
		case R.id.tv_wechat:
			shareHelper.shareToWeixin(contentInput.getText().toString().trim(), shareContent, shareImage, defaultText);
			break;

		case R.id.iv_share_qzone:
		case R.id.tv_qq:
			shareHelper.shareToQQ(contentInput.getText().toString().trim(), shareContent, shareImage, defaultText);
			break;
		case R.id.iv_share_sms:
		case R.id.tv_msn:
			shareHelper.shareToSms(contentInput.getText().toString().trim(), shareContent, shareImage, defaultText);
			break;
		// iv_share_sina is routed to the same circle share as tv_friend.
		case R.id.iv_share_sina:
		case R.id.tv_friend:// 朋友圈
			shareHelper.shareToWeixinCircle(contentInput.getText().toString().trim(), shareContent, shareImage, defaultText);
			break;

		default:
			break;
		}
	}
}
