/*
 * First registration step: checks the typed phone number, posts it to the register endpoint and,
 * on status 1, asks the SMS SDK to send a verification code to that number with zone "86". Any
 * other status, or an error, is shown as a toast. jumpToTwo switches the activity to step two,
 * handing over the phone number.
 */
package com.welrevel.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.ui.LoginActivity;
import com.welrevel.app.ui.RegisterActivity;
import com.welrevel.app.util.PasswordValidator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

public class RegisterOneFragment extends Fragment{
	
	@ViewInject(R.id.submit_register)
	private Button submit_register_button;
	
	@ViewInject(R.id.go_login)
	private Button go_login_button;
	
	@ViewInject(R.id.register_userphone)
	private EditText register_userphone_edit;
	
	private View view;
	
	 String zone; 
	/**
	 * The trimmed number from the last submit; jumpToTwo passes it to step two under "phone".
	 */
	public String phoneNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_register_one, null);
		ViewUtils.inject(this,view);
		return view;
	}
	
	
	/**
	 *手机号码(注册)
	 */
	@OnClick(R.id.submit_register)
	public void setSubmit_register_button(View v)
	{
		zone = "86";
		phoneNum = register_userphone_edit.getText().toString().trim();
		/** 表单验证 **/
		boolean isFinish = PasswordValidator.isValidPhone(phoneNum, getActivity());
		// An invalid number stops here and no request is sent.
		if(!isFinish)
		{
			return;
		}
		String[] paramKeys = {"xphone","xverify","code"};
		
		// xverify and code are always "1" and "pass" in this step.
		String[] paramValues = {phoneNum,"1","pass"};
		
		RequestApiProvider.getRequestApi().post(paramKeys, paramValues, "https://api.example/public3.0/register_v3.php", new BaseResponseHandler(){

			@Override
			public void onSuccess(Object t) {
				// The user may have left this screen while the request was pending.
				if (getActivity() == null) {
					return;
				}
				try {
					// A null or blank response is ignored without a message.
					if(t!=null&&t.toString().trim().length()>0){
						JSONObject jSONObject = new JSONObject(t.toString());						
						// Success only triggers the SMS request; moving to step two happens
						// through jumpToTwo.
						if(jSONObject.getInt("status")==1){
							SMSSDK.getVerificationCode(zone, phoneNum);			
						}else{							
							Toast.makeText(getActivity(), jSONObject.getString("message"),Toast.LENGTH_SHORT).show();
							LogUtils.i("注册第一步返回来了的message："+jSONObject.getString("message"));
						}		
					}

				} catch (Exception e) {
					// Parse errors and a missing "message" field end here and are shown to the
					// user.
					LogUtils.e(e.toString());
					Toast.makeText(getActivity(), e.toString(),Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
	
	/**
	 * Needs the host to be a RegisterActivity; replaces R.id.content with a new
	 * RegisterTwoFragment tagged "tag2".
	 */
	public void jumpToTwo(){
		((RegisterActivity)getActivity()).showStepTwo();
		RegisterTwoFragment mRegisterTwoFragment = new RegisterTwoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phoneNum);
		mRegisterTwoFragment.setArguments(bundle);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, mRegisterTwoFragment,"tag2").commit();
		
	}
	
	//已有账号登录
	@OnClick(R.id.go_login)
	public void setGo_login_button(View v)
	{
		// Closes registration and opens the login screen.
		getActivity().finish();
		getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
	}
	
}
