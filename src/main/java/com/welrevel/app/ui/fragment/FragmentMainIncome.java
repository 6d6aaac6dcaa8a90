/*
 * Shows three amounts from one server request and a scrolling message strip from another; both
 * requests are fired once, when the view is first built. If the amounts reply has any status but
 * "1", the user is sent to the login screen and the host activity is finished. Clicks open the
 * drawer or other screens, or pick a sub page of tab 1 in the host, which each such cast requires
 * to be a NewMainActivity. startBellAnim and stopBellAnim start and stop the shaking of the bell
 * icon.
 */
package com.welrevel.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.welrevel.app.R;
import com.welrevel.app.callback.BaseResponseHandler;
import com.welrevel.app.service.impl.RequestApiImpl;
import com.welrevel.app.ui.LoginActivity;
import com.welrevel.app.ui.LotteryActicity;
import com.welrevel.app.ui.NewMainActivity;
import com.welrevel.app.ui.ShareFriendActivity;
import com.welrevel.app.ui.base.BaseFragment;
import com.welrevel.app.ui.view.FlipTextView;
import com.welrevel.app.ui.view.ScrollTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMainIncome extends BaseFragment {
    private View RootView;
    @ViewInject(R.id.stv_today_ear)
    ScrollTextView stv_today_ear;
    @ViewInject(R.id.stv_accumulated_earnings)
    ScrollTextView stv_accumulated_earnings;
    @ViewInject(R.id.stv_current_balance)
    ScrollTextView stv_current_balance;
    @ViewInject(R.id.iv_bell)
    private View iv_bell;
    @ViewInject(R.id.ll_fliptext)
    LinearLayout ll_fliptext;
    @ViewInject(R.id.flip_txt)
    FlipTextView flip_txt;
    /**
     * Replaced by a new list on each successful message reply, and null until the first one.
     */
    List<String> NewsList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated, injected and loaded on the first call only; later calls reuse the view and
        // skip both requests.
        if (RootView == null) {
            RootView = inflater.inflate(R.layout.fragment_income_layout, null);
            ViewUtils.inject(this, RootView);
            initData();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) RootView.getParent();
        if (parent != null) {
            parent.removeView(RootView);
        }
        return RootView;
    }

    public void initData() {
        initHadMoney();
        initSlideText();
    }

    private void initSlideText() {
        // On success the reply is parsed as JSON, and with status "1" each entry of the data array
        // becomes one message. Any other status changes nothing, and a missing key throws a
        // JSONException, which is printed.
        RequestApiImpl.getInstance().post(null, null, "http://api.example/public3.0/scroll_message.php", new BaseResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                try {
                    LogUtils.i("滑动消息服务器返回的数据:" + data.toString());
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        NewsList = new ArrayList();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewsList.add(jsonArray.getString(i));
                        }
                        // The strip is made visible only when at least one message arrived; with
                        // an empty array its visibility stays as the layout set it.
                        if (!NewsList.isEmpty()) {
                            ll_fliptext.setVisibility(View.VISIBLE);
                            flip_txt.setData(NewsList, null, ll_fliptext);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initHadMoney() {
        RequestApiImpl.getInstance().post(null, null, "http://api.example/public3.0/earning.php", new BaseResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                try {
                    LogUtils.i("当前收益返回的数据:" + data.toString());
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // A reply without "status", or with status "1" but no data object, throws
                    // before any view changes, so the catch runs and there is neither an update
                    // nor a login redirect.
                    String status = jsonObject.getString("status");
                    // Amounts arrive as strings and are read as double here; an empty or
                    // non-numeric amount shows as 0.
                    if ("1".equals(status)) {
                        JSONObject da = jsonObject.getJSONObject("data");
                        stv_today_ear.setValue(da.optDouble("todrmb", 0));
                        stv_accumulated_earnings.setValue(da.optDouble("sumrmb", 0));
                        stv_current_balance.setValue(da.optDouble("surrmb", 0));
                    } else {
                        // Any status other than "1", for example "0", opens the login screen and
                        // finishes the host; when getActivity is null, as after the fragment
                        // detaches, this is skipped.
                        if(getActivity() !=null){
                            getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Every branch except lottery and invite casts the host to NewMainActivity. Only the bell,
     * earnings, lottery and invite clicks log an analytics event.
     */
    @OnClick(value = {R.id.iv_bell, R.id.rl_open_earfragment, R.id.rl_open_signin, R.id.rl_lottery, R.id.rl_invitefriends,R.id.rl_open_sharefragment})
    public void onClick(View v) {
        // The three tab shortcuts set sub page "0", "1" or "2" before calling showTab(1), so the
        // tab opens on that page.
        switch (v.getId()) {
            case R.id.iv_bell:
                ((NewMainActivity) getActivity()).openDrawer();
                MobclickAgent.onEvent(getActivity(), "iv_bell");
                break;
            case R.id.rl_open_earfragment:
                ((NewMainActivity) getActivity()).showEarnPageAt("0");
                ((NewMainActivity) getActivity()).showTab(1);
                MobclickAgent.onEvent(getActivity(), "bt_jump_ear");
                break;
            case R.id.rl_open_signin:
                ((NewMainActivity) getActivity()).showEarnPageAt("1");
                ((NewMainActivity) getActivity()).showTab(1);
                break;
            case R.id.rl_lottery:
                getActivity().startActivity(new Intent(getActivity(), LotteryActicity.class));
                MobclickAgent.onEvent(getActivity(), "rl_lottery");
                break;
            case R.id.rl_invitefriends:
                getActivity().startActivity(new Intent(getActivity(), ShareFriendActivity.class));
                MobclickAgent.onEvent(getActivity(), "rl_invitefriends");
                break;
            case R.id.rl_open_sharefragment:
                ((NewMainActivity) getActivity()).showEarnPageAt("2");
                ((NewMainActivity) getActivity()).showTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * 信息铃铛开始震动动画方法
     */
    public void startBellAnim() {
        // The pivot is half the width and a fifth of the height. CycleInterpolator(4) makes the
        // angle -4 + 8 x sin(8πt) over each 600 ms run: at t = 1/16 it is 4°, and at t = 3/16 it
        // is -12°. The animation repeats forever in reverse mode and waits 1500 ms before it
        // starts.
        RotateAnimation animation = new RotateAnimation(-4, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
        animation.setDuration(600);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setStartOffset(1500);
        iv_bell.startAnimation(animation);
    }

    /**
     * 信息铃铛停止震动动画方法
     */
    public void stopBellAnim() {
        // Clearing stops the endless repeat set by startBellAnim; iv_bell is null until
        // onCreateView injects it.
        iv_bell.clearAnimation();
    }
}
