/*
 * Runs a prize-wheel screen. onCreate fetches the award items, and every onResume fetches the
 * award tips, each with a GET whose callback is built with this activity. Tapping start posts a
 * draw request unless the LuckyPanView is still spinning. When the wheel stops, its slot index
 * goes to uiHandler as a message. The non-private final methods let classes in this package
 * refresh the draw count, re-enable the start button, broadcast a main-data update or open the
 * result dialog, whose ad views open adLinkUrl and whose again button draws once more.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.view.LuckyPanView;
import com.welrevel.app.util.LibraryConfig;

public class LotteryActicity extends BaseActivity implements OnClickListener,
		LuckyPanView.RotateListener {

	LuckyPanView luckyPan;
	private ImageButton startButton;
	private ImageButton closeButton;
	private Dialog overDialog = null;
	TextView lotteryTextView = null;
	TextView timeTextView = null;

	String pendingText = "";
	String[] prizeNames = new String[8];
	
	int drawCount = 0;

	String lastMessage = "";

	String adImageUrl = "";
	String adLinkUrl = "";

	/**
	 * The Handler built with this activity receives the messages posted below, tagged in arg1: 1
	 * from onPanStop with the slot index in arg2, and 3 from refreshSurplus.
	 */
	Handler uiHandler = new LotteryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		initViews();
		loadAwardItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAwardTips();
	}

	private void initViews() {
		luckyPan = (LuckyPanView) findViewById(R.id.lp_luckypan);
		// LuckyPanView exposes a SurfaceHolder, so it draws on its own surface. Putting that
		// surface on top and giving it a transparent pixel format lets the wheel's clear areas
		// show the layout behind it instead of an opaque surface.
		luckyPan.setZOrderOnTop(true);
		luckyPan.getHolder().setFormat(PixelFormat.TRANSPARENT);
		luckyPan.setListener(this);
		startButton = (ImageButton) findViewById(R.id.bt_start);
		closeButton = (ImageButton)findViewById(R.id.ib_lottery_close);
		closeButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		lotteryTextView = (TextView) findViewById(R.id.tv_lottery1);
		timeTextView = (TextView) findViewById(R.id.tv_lottery_time);
	}

	/**
	 * Runs once per onCreate, while loadAwardTips below runs on every resume, so the tips are
	 * re-fetched each time the screen returns to the foreground.
	 */
	private void loadAwardItems() {
		RequestApiProvider
				.getRequestApi()
				.get(
						"http://app-server.example/public3.0/awarditem.php",
						null, null, new LotteryInitCallback(this));
	}
	
	final void loadAwardTips(){
		RequestApiProvider
			.getRequestApi()
			.get(
					"http://app-server.example/public3.0/awardtips.php",
					null, null, new LotterySurplusCallback(this));
	}

	private void requestAward() {
		// The "cash" value is "0" once drawCount is above zero and "1" otherwise, so with
		// drawCount at its initial 0 the request sends cash=1.
		String num = drawCount>0?"0":"1";
		String[] pKeys = { "cash" };
		String[] pValues = { num };
		
		RequestApiProvider
				.getRequestApi()
				.post(pKeys,
						pValues,
						"http://app-server.example/public3.0/awardget.php",
						new LotterySpinCallback(this));
		
	}
	
	/** 显示新的免费抽奖次数 */
	final void refreshSurplus() {
		Message msg = new Message();
		msg.arg1 = 3;
		uiHandler.sendMessage(msg);
	}

	/** 开始按钮重新可点 */
	final void enableSpin() {
		startButton.setEnabled(true);
	}

	final void sendUpdateBroadcast(){
		sendBroadcast(new Intent("com.welrevel.app.action.UPDATE_MAIN_DATA"));
	}

	/**
	 * A new Dialog is built and stored in overDialog on every call, and onClick dismisses it when
	 * an ad view or the again button is tapped.
	 */
	final void showResultDialog(String message) {
		overDialog = new Dialog(this, R.style.lottery_dialogstyle);
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_lottery_over, null);
		overDialog.setContentView(dialogView);
		TextView moneyView = (TextView) dialogView.findViewById(R.id.tv_money);
		TextView adTextView = (TextView) dialogView
				.findViewById(R.id.tv_ad_text);
		ImageView adLogoView = (ImageView) dialogView
				.findViewById(R.id.iv_ad_logo);
		Button againButton = (Button) dialogView
				.findViewById(R.id.bt_lottery_agin);
		adTextView.setOnClickListener(this);
		adLogoView.setOnClickListener(this);
		againButton.setOnClickListener(this);
		// the last character of the message gets its own text style
		SpannableString spannge = new SpannableString(message);
		// message must be non-empty, because the span starts at length - 1. For a 3-character
		// message the styled range is index 2 to 3.
		spannge.setSpan(new TextAppearanceSpan(this, R.style.style_text1),
				message.length() - 1, message.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		moneyView.setText(spannge, BufferType.SPANNABLE);
		// Loads the ad logo from adImageUrl, which stays "" unless something assigns it.
		LibraryConfig.getBitmapUtils(this).display(adLogoView, adImageUrl);
		overDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_start:
			// Ignores taps while the wheel turns, so a draw request cannot be sent while an
			// earlier one is still spinning.
			if (!luckyPan.isSpinning()) {
				requestAward();
				System.out.println("可以转啦");
			}
			break;
		case R.id.ib_lottery_close:
			finish();
			break;
		case R.id.iv_ad_logo:
		case R.id.tv_ad_text:
			// The ad views and the again button exist only inside the result dialog, so these
			// cases act only when a dialog has been built.
			if (overDialog != null) {
				Intent gotoWebIntent = new Intent(this, WebActivity.class);
				gotoWebIntent.putExtra("URL", adLinkUrl);
				gotoWebIntent.putExtra("options", "2");
				startActivity(gotoWebIntent);
				overDialog.dismiss();
			}
			break;
		case R.id.bt_lottery_agin:
			if (overDialog != null) {
				// Sends the next draw request before closing the dialog. The start-button spinning
				// check is not applied on this path.
				requestAward();
				overDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onPanStop(int index) {
		// Called by LuckyPanView through RotateListener when the wheel stops. The index is passed
		// on to uiHandler rather than handled here.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = index;
		uiHandler.sendMessage(msg);
	}
}
