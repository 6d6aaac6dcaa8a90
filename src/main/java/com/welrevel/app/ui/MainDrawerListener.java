/*
 * Drawer listener whose only work is to stop the income fragment's bell animation once the drawer
 * closes. Slide, open and state-change events are ignored.
 */
package com.welrevel.app.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.welrevel.app.ui.fragment.FragmentMainIncome;

class MainDrawerListener implements DrawerLayout.DrawerListener {

    final NewMainActivity activity;

    MainDrawerListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    /**
     * Assumes the income fragment is already added under its class-name tag, because the cast
     * lookup result is used directly.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        //关闭动画
        ((FragmentMainIncome)activity.getSupportFragmentManager().findFragmentByTag(FragmentMainIncome.class.getName()))
                .stopBellAnim();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

}
