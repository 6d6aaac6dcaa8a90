/*
 * Second registration step: shows the phone number passed in the arguments, starts a countdown in
 * the time view and checks the code the user types. When the hosting RegisterActivity reports
 * currentStep 1 the code goes to SMSSDK with country code "86". Otherwise it is posted to the
 * server, and a status of 1 replaces this fragment with RegisterThreeFragment, passing along the
 * same phone. The countdown is stopped when the view is destroyed.
 */
package com.welrevel.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.welrevel.app.R;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.RegisterActivity;
import com.welrevel.app.util.SendCodeTimer;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class RegisterTwoFragment extends Fragment{
	private View view;
	@ViewInject(R.id.phone)
    private TextView phone;
	@ViewInject(R.id.submit_checkcode)
	private Button submitcheckcode;
	@ViewInject(R.id.time)
    private TextView time;
	@ViewInject(R.id.checkcode)
	private EditText checkcode;
    private SendCodeTimer timeCountUtil;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_register_two, null);
		ViewUtils.inject(this, view);
		// append adds to any text the layout already gives this view, so a label there stays in
		// front of the number.
		phone.append(this.getArguments().getString("phone"));
		// A new timer is created each time the view is created; the field holds only the latest
		// one.
		timeStart();
		return view;
	}
	
	private void timeStart() {
		timeCountUtil = new SendCodeTimer(time);
		timeCountUtil.start();
	}
	
	@OnClick(R.id.submit_checkcode)
	public void setSubmit_checkcode_button(View v){
		String phonetemp = this.getArguments().getString("phone");
		String code = checkcode.getText().toString().trim();
		// The host is cast to RegisterActivity, so this fragment works only inside it; in step 1
		// nothing in this method handles the verification outcome.
		if(((RegisterActivity)getActivity()).currentStep==1){
			SMSSDK.submitVerificationCode("86", phonetemp, code);
		}else{
			String[] paramKeys = { "xphone", "xverify", "xrandnum" };
			// Unlike the SMSSDK branch above, this sends the field text untrimmed.
			String[] paramValues = {getArguments().getString("phone"), "2", checkcode.getText().toString()};
			RequestApiProvider.getRequestApi().post(paramKeys, paramValues,
					"https://api.app.example/public3.0/register_v3.php",
					new BaseResponseHandler() {
						@Override
						public void onSuccess(Object obj) {
							// The user may have left this screen while the request was pending.
							if (getActivity() == null) {
								return;
							}
							System.out.println(obj.toString());
							try {
								if (obj != null && obj.toString().trim().length() > 0) {
									JSONObject json = new JSONObject(obj.toString());
									if(json.getInt("status")==1){
										jumpToThree();
										LogUtils.i(json.getString("message"));
									}else{
										LogUtils.i(json.getString("message"));
										ToastUtil.show(getActivity(), json.getString("message"));
									}
								}
							} catch (Exception e) {
								LogUtils.e(e.toString());
								Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
	
	public void jumpToThree(){
		((RegisterActivity)getActivity()).showStepThree();
		RegisterThreeFragment register_step_three = new RegisterThreeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("phone", getArguments().getString("phone"));
		register_step_three.setArguments(bundle);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, register_step_three).commit();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null only if onCreateView never ran; stopping here ties the countdown's lifetime to this
		// view.
		if(timeCountUtil!=null){
			timeCountUtil.stopTimer();
		}
	}
}
