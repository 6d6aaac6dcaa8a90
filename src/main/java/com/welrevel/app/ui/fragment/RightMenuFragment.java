/*
 * A lock-screen side panel that pages between three web fragments (recommend, news, video) with
 * matching tab buttons, and also shows a status strip for time, battery and Wi-Fi plus a small
 * popup for refresh and share. Tab clicks go through swithButton, which moves the pager, records
 * the current fragment, pauses video in the other pages and highlights the chosen tab. setTime and
 * setPower are public setters for the strip, and stopLoadingViewAndLoadWebView hides the loading
 * spinner and starts the web views. refreshMenuIsOpen mirrors the popup's visibility and is
 * changed only by openRefreshMenu and closeRefreshMenu.
 */
package com.welrevel.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.ui.NewLockActivity;
import com.welrevel.app.ui.view.IconText;
import com.welrevel.app.ui.view.welrevelView.FragmentListPagerAdapter;
import com.welrevel.app.ui.view.welrevelView.MyViewPager;
import com.welrevel.app.util.BroadcastHelper;
import com.welrevel.app.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RightMenuFragment extends Fragment implements View.OnClickListener {
    private FragmentActivity activity;
    /**
     * Set only when the host is a NewLockActivity; the back button's handler calls exitQuickMenu
     * on it.
     */
    private NewLockActivity newLockActivity;
    /**
     * Updated by switchContent on tab clicks; getCurrentFragment reads the pager's current item
     * rather than this field.
     */
    private FragmentBaseWeb currentFragment;
    private ViewGroup RootView;
    /**
     * Tab buttons indexed 0 to 2 in the same order as fragmentList; filled in initView.
     */
    private IconText[] iconTextss = new IconText[3];
    @ViewInject(R.id.tv_right_menu_title)
    private TextView tv_right_menu_title;
    @ViewInject(R.id.it_right_menu_recommend)
    private IconText it_right_menu_recommend;
    @ViewInject(R.id.it_right_menu_hot)
    private IconText it_right_menu_hot;
    @ViewInject(R.id.it_right_menu_video)
    private IconText it_right_menu_video;
    //    RightMenuFragment工具按钮
    private TextView tv_small_battery_power;
    private TextView tv_right_time;
    private ProgressBar pr_battery_progressbar;
    private ImageView iv_lock_right_menu_back;
    private ImageView iv_small_battery_wifi;
    //    交互
    private boolean refreshMenuIsOpen;
    private MyViewPager vp_right_menu_viewpager;
    private ArrayList<Fragment> fragmentList;
    private FragmentListPagerAdapter rightMenuFragmentAdapter;
    private RelativeLayout rl_lockscreen_news_menu_root;
    private LinearLayout ll_lockscreen_news_menu;
    private RelativeLayout rl_lock_news_loading_view;
    private ImageView iv_item_img;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (activity instanceof NewLockActivity) {
            newLockActivity = (NewLockActivity) activity;
        }
        // The view is inflated against the container without being attached. initView must run
        // before initViewPager, because swithButton(0) reads iconTextss and the title view.
        RootView = (ViewGroup) inflater.inflate(R.layout.fragment_right_menu, container, false);
        ViewUtils.inject(this, RootView);
        initView();
        initViewPager();
        initWifi();
        return RootView;
    }

    public void initViewPager() {
        vp_right_menu_viewpager = (MyViewPager) RootView.findViewById(R.id.vp_right_menu_viewpager);
        fragmentList = new ArrayList<>();
        FragmentRightMenuRecommend fragmentRightMenuRecommend = new FragmentRightMenuRecommend();
        FragmentRightMenuNews fragmentRightMenuNews = new FragmentRightMenuNews();
        FragmentRightMenuVideo fragmentRightMenuVideo = new FragmentRightMenuVideo();
        fragmentList.add(fragmentRightMenuRecommend);
        fragmentList.add(fragmentRightMenuNews);
        fragmentList.add(fragmentRightMenuVideo);
        // The child fragment manager nests the three pages under this fragment rather than the
        // activity.
        rightMenuFragmentAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        vp_right_menu_viewpager.setAdapter(rightMenuFragmentAdapter);
        // A limit of 2 with three pages keeps the views of all three created whichever page is
        // shown.
        vp_right_menu_viewpager.setOffscreenPageLimit(2);
        // Selecting the first tab here sets currentFragment, the highlight and the title before
        // any click.
        swithButton(0);
    }

    @Override
    @OnClick({R.id.iv_lock_right_menu_back, R.id.iv_right_menu_uc, R.id.it_right_menu_recommend, R.id.it_right_menu_hot,
            R.id.it_right_menu_video, R.id.rl_lockscreen_news_menu_root, R.id.rl_lockscreen_news_refresh_menu, R.id.rl_lockscreen_news_share_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lock_right_menu_back:
                closeRefreshMenu();
                // Pauses video in the shown page before the activity leaves the menu; the pages
                // not shown were already paused by stopWebViewPlayer.
                getCurrentFragment().stopWebViewPlayerVideo();
                newLockActivity.exitQuickMenu();
                MobclickAgent.onEvent(getActivity(), "news_menu_close");
                break;
            case R.id.iv_right_menu_uc:
                // The same button opens or closes the popup depending on the tracked state.
                if (refreshMenuIsOpen) {
                    closeRefreshMenu();
                } else {
                    openRefreshMenu();
                }
                break;
            case R.id.it_right_menu_recommend:
                swithButton(0);
                MobclickAgent.onEvent(getActivity(), "RightMenuRecommend");
                break;
            case R.id.it_right_menu_hot:
                swithButton(1);
                MobclickAgent.onEvent(getActivity(), "RightMenuNews");
                break;
            case R.id.it_right_menu_video:
                swithButton(2);
                MobclickAgent.onEvent(getActivity(), "RightMenuVideo");
                break;
            case R.id.rl_lockscreen_news_menu_root:
                closeRefreshMenu();
                break;
            case R.id.rl_lockscreen_news_refresh_menu:
                closeRefreshMenu();
                // Reloads the page under the pager's current item.
                getCurrentFragment().mWebView.reload();
                break;
            case R.id.rl_lockscreen_news_share_menu:
                closeRefreshMenu();
                // First tries to start the chooser from the activity; if that throws, the same
                // share is retried with FLAG_ACTIVITY_NEW_TASK, and a second failure is only
                // printed.
                try {
                    //创建分享的Dialog
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
                    intent.putExtra(Intent.EXTRA_TEXT, getCurrentFragment().mWebView.getUrl());
                    getActivity().startActivity(Intent.createChooser(intent, "开开"));
                    BroadcastHelper.broadcastOpenState(getActivity().getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        //创建分享的Dialog
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
                        intent.putExtra(Intent.EXTRA_TEXT, getCurrentFragment().mWebView.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(Intent.createChooser(intent, "开开"));
                        BroadcastHelper.broadcastOpenState(getActivity().getApplicationContext());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
        }
    }

    private void initView() {
        iv_small_battery_wifi = (ImageView) RootView.findViewById(R.id.iv_small_battery_wifi);
        iv_lock_right_menu_back = (ImageView) RootView.findViewById(R.id.iv_lock_right_menu_back);
        tv_right_time = (TextView) RootView.findViewById(R.id.tv_right_time);
        pr_battery_progressbar = (ProgressBar) RootView.findViewById(R.id.pr_battery_progressbar);
        tv_small_battery_power = (TextView) RootView.findViewById(R.id.tv_small_battery_power);

        rl_lockscreen_news_menu_root = (RelativeLayout) RootView.findViewById(R.id.rl_lockscreen_news_menu_root);
        ll_lockscreen_news_menu = (LinearLayout) RootView.findViewById(R.id.ll_lockscreen_news_menu);


        rl_lock_news_loading_view = (RelativeLayout) RootView.findViewById(R.id.rl_lock_news_loading_view);
        iv_item_img = (ImageView) RootView.findViewById(R.id.iv_item_img);
        // The spinner keeps rotating until stopLoadingViewAndLoadWebView clears it.
        Animation rotal_animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotal);
        iv_item_img.startAnimation(rotal_animation);

        rl_lockscreen_news_menu_root.setVisibility(View.GONE);

        iconTextss[0] = it_right_menu_recommend;
        iconTextss[1] = it_right_menu_hot;
        iconTextss[2] = it_right_menu_video;
    }

    public void stopLoadingViewAndLoadWebView() {
        // Null before onCreateView has run, in which case nothing happens.
        if (rl_lock_news_loading_view == null) {
            return;
        }
        // The visibility check makes this one-shot: once the loading view is gone, later calls do
        // not initialise the web views again.
        if (rl_lock_news_loading_view.getVisibility() == View.VISIBLE) {
            for (Fragment fragment : fragmentList) {
                // Each entry is cast to FragmentBaseWeb before its web view is initialised.
                FragmentBaseWeb fragmentBaseWeb = (FragmentBaseWeb) fragment;
                fragmentBaseWeb.initWebView();
            }
            iv_item_img.clearAnimation();
            rl_lock_news_loading_view.setVisibility(View.GONE);
        }
    }

    public void initWifi() {
        // Reflects the Wi-Fi state at the moment of the call; INVISIBLE keeps the icon's space in
        // the layout.
        if (NetworkUtil.isWifiConnected(getActivity())) {
            iv_small_battery_wifi.setVisibility(View.VISIBLE);
        } else {
            iv_small_battery_wifi.setVisibility(View.INVISIBLE);
        }
    }


    private void openRefreshMenu() {
        if (rl_lockscreen_news_menu_root == null) {
            return;
        }
        // The flag changes only when the visibility actually changes, so repeated calls have no
        // further effect.
        if (rl_lockscreen_news_menu_root.getVisibility() == View.GONE) {
            refreshMenuIsOpen = true;
            rl_lockscreen_news_menu_root.setVisibility(View.VISIBLE);
        }
    }

    public void closeRefreshMenu() {
        if (rl_lockscreen_news_menu_root == null) {
            return;
        }
        if (rl_lockscreen_news_menu_root.getVisibility() == View.VISIBLE) {
            refreshMenuIsOpen = false;
            rl_lockscreen_news_menu_root.setVisibility(View.GONE);
        }
    }

    public boolean refreshMenuIsOpen() {
        return refreshMenuIsOpen;
    }

    private void swithButton(int position) {
        switchContent(position);
        clearOtherButton(position);
    }

    public void clearOtherButton(int position) {
        // Exactly one tab is set active and the others inactive; a position outside 0 to 2 makes
        // the title line below throw.
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                iconTextss[i].setStatus(true);
            } else {
                iconTextss[i].setStatus(false);
            }
        }
        // The title copies the selected tab's text.
        tv_right_menu_title.setText(iconTextss[position].getText());
    }

    private void switchContent(int position) {
        vp_right_menu_viewpager.setCurrentItem(position);
        // Runs after the pager moves so the field matches the page now shown.
        currentFragment = (FragmentBaseWeb) fragmentList.get(position);
        stopWebViewPlayer(position);
    }

    private void stopWebViewPlayer(int position) {
        for (int i = 0; i < 3; i++) {
            // Only the pages not shown are paused; the selected page is left as is.
            if (i != position) {
                ((FragmentBaseWeb) fragmentList.get(i)).stopWebViewPlayerVideo();
            }
        }
    }

    public void setTime(String time) {
        tv_right_time.setText(time);
    }

    public void setPower(int power) {
        pr_battery_progressbar.setProgress(power);
        // For example, a power of 50 gives 50 / 100f = 0.5, then 0.5 × 100 = 50, shown as "50%";
        // the progress bar receives the raw value.
        int powerShow = (int) (power / 100f * 100);
        tv_small_battery_power.setText(powerShow + "%");
    }

    public void setWifi() {

    }

    public boolean isGoback() {
        // Asks the page under the pager's current item whether its web view has history to go back
        // to.
        return getCurrentFragment().webCanGoBack();
    }

    public FragmentBaseWeb getCurrentFragment() {
        // Uses the pager's current index, so the result matches the page shown even when
        // currentFragment was last set by a tab click.
        return (FragmentBaseWeb) fragmentList.get(vp_right_menu_viewpager.getCurrentItem());
    }
}
