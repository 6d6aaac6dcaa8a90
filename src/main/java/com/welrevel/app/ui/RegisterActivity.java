package com.welrevel.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseFragmentActivity;
import com.welrevel.app.ui.fragment.RegisterOneFragment;
import com.welrevel.app.ui.fragment.RegisterTwoFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册：三步（手机号、验证码、密码）依次放进 R.id.content，顶部显示当前步骤和注册奖励金额
 */
public class RegisterActivity extends BaseFragmentActivity {

	RegisterOneFragment stepOneFragment;
	RegisterTwoFragment stepTwoFragment;
	/** 1：短信验证码已由短信服务发出，第二步向短信服务校验 */
	public int currentStep = 0;
	String phoneNumber;

	/** 注册奖励金额 */
	@ViewInject(R.id.tv_re)
	TextView moneyText;
	@ViewInject(R.id.t1)
	private TextView stepOneText;
	@ViewInject(R.id.t2)
	private TextView stepTwoText;
	@ViewInject(R.id.t3)
	private TextView stepThreeText;
	@ViewInject(R.id.i1)
	private ImageView stepOneImage;
	@ViewInject(R.id.i2)
	private ImageView stepTwoImage;
	@ViewInject(R.id.i3)
	private ImageView stepThreeImage;

	Handler uiHandler;
	private EventHandler smsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		uiHandler = new RegisterHandler(this);
		smsHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(smsHandler);

		stepOneFragment = new RegisterOneFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, stepOneFragment, "tag1").commit();
		showStep(1);

		RequestApiProvider.getRequestApi().post(null, null,
				"http://api.example/public3.0/register_money.php",
				new RegisterMoneyCallback(this));
	}

	public void showStepTwo() {
		showStep(2);
	}

	public void showStepThree() {
		showStep(3);
	}

	private void showStep(int step) {
		TextView[] texts = { stepOneText, stepTwoText, stepThreeText };
		ImageView[] images = { stepOneImage, stepTwoImage, stepThreeImage };
		for (int i = 0; i < texts.length; i++) {
			boolean focused = i == step - 1;
			texts[i].setTextColor(focused ? Color.parseColor("#36B24A") : Color.GRAY);
			images[i].setImageResource(focused ? R.drawable.ic_register_step_focused
					: R.drawable.ic_register_step_normal);
		}
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsHandler);
		super.onDestroy();
	}
}
