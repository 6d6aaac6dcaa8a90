/*
 * Handles a tap on a city row. Unless NotificationService.refreshing is set, it saves the row text
 * as the weather city, sets the province to a single space, sends the location-change and
 * weather-update broadcasts, and logs an analytics event. While refreshing is set, the tap is
 * ignored.
 */
package com.welrevel.app.ui.location;

import android.content.Intent;
import android.view.View;

import com.welrevel.app.coreServer.NotificationService;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.umeng.analytics.MobclickAgent;

class CityClickListener implements View.OnClickListener {
    final CityAdapter.CityViewHolder holder;

    CityClickListener(CityAdapter.CityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(!NotificationService.refreshing){
            //把地址变更结果保存
            PrefUtils.putString(holder.adapter.context, "weather_location_city", holder.textView.getText().toString());
            PrefUtils.putString(holder.adapter.context, "weather_location_province", " ");
            holder.adapter.context.sendBroadcast(new Intent(AppConstants.LOCATION_CHANGE_ACTION));
            holder.adapter.context.sendBroadcast(new Intent(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION));
            MobclickAgent.onEvent(holder.adapter.context, "weather_select_common_city");
        }
    }
}
