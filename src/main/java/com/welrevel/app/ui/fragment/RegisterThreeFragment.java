/*
 * Collects and confirms the password for the last registration step, then posts it together with
 * the phone number from the fragment arguments and the invitation field. A status of 1 in the
 * reply stores the returned uid, opens the main screen and finishes the hosting activity. The
 * annotated views are bound by ViewUtils.inject in onCreateView, so the focus and click handlers
 * depend on that having run. A mismatch warning appears when the repeat field gains focus, but the
 * request is sent only when both fields match and the validator accepts the password.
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

import com.welrevel.app.R;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.NewMainActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PasswordValidator;
import com.welrevel.app.util.PrefsHelper;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import org.json.JSONObject;

public class RegisterThreeFragment extends Fragment {
	private View view;
	@ViewInject(R.id.inputpassword)
	private EditText pass;
	@ViewInject(R.id.repeatpassword)
	private EditText repeatpass;
	@ViewInject(R.id.over_register)
	private Button overregister;
	@ViewInject(R.id.invitationcode)
	private EditText invitation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout parameters are not applied; the
		// inflated view is the root against which the annotated fields are resolved.
		view = inflater.inflate(R.layout.fragment_register_three, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@OnFocusChange(R.id.repeatpassword)
	public void checkTowPassword(View v, boolean hasFocus) {
		// Acts only when the repeat field gains focus, so the comparison uses whatever the first
		// field holds at that moment; losing focus does nothing.
		if (hasFocus == true) {
			if (!repeatpass.getText().toString().equals(pass.getText().toString())) {
				ToastUtil.show(getActivity(), "您输入的两次密码不一致");
			}
			PasswordValidator.checkPassword(pass.getText().toString());
		}
	}

	@OnClick(R.id.over_register)
	public void setSubmit_over_register_button(View v) {
		// Both checks must pass; otherwise the click sends nothing from here.
		if(PasswordValidator.checkPassword(pass.getText().toString())&&repeatpass.getText().toString().equals(pass.getText().toString())){
			// Keys and values are paired by index, so both arrays must keep the same length and
			// order; xverify is "3" here, while the code-check step posts "2" to the same URL.
			String[] paramKeys = { "xphone", "xverify", "xpassword","xpasswordok","xinvitationuid" };
			String[] paramValues = {getArguments().getString("phone"), "3", pass.getText().toString(),repeatpass.getText().toString(),invitation.getText().toString() };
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
								// A blank body is ignored, leaving the screen unchanged with no
								// message.
								if (obj != null && obj.toString().trim().length() > 0) {
									JSONObject json = new JSONObject(obj.toString());
									// getInt and getString throw when a key is missing, which
									// lands in the catch below and shows the exception text as a
									// toast.
									if (json.getInt("status") == 1) {
										// Runs before the main activity starts, so uid and phone
										// are already in preferences and the static fields when it
										// opens.
										saveAccount(json.getString("uid"));
										Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
										getActivity().startActivity(
												new Intent(getActivity(),
														NewMainActivity.class));
										System.out.println(json.getString("message")+ ">>>>>");
										// Only a registered account closes the flow; after any other
										// status the message shows and the user can correct and retry.
										getActivity().finish();
									} else {
										Toast.makeText(getActivity(),json.getString("message"), Toast.LENGTH_SHORT).show();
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

	/**
	 * Stores phone and uid in preferences, then mirrors them into static fields: uid goes to
	 * sUid and phone to sPhone.
	 */
	final void saveAccount(String uid) {
		// Any failure here is only logged, so the caller still shows the message and opens the
		// main screen.
		try {
			PrefsHelper.getInstance(getActivity()).put(
					AppConstants.PHONE_KEY, getArguments().getString("phone"));
			PrefsHelper.getInstance(getActivity()).put(AppConstants.UID_KEY,
					uid);

			AppConstants.sUid = uid;
			AppConstants.sPhone = getArguments().getString("phone");
			
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
}
