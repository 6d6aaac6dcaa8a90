/*
 * Saves a tapped search result's text as the weather city, with a single space as the province,
 * then sends the location-change and weather-update broadcasts. Unlike the city row click, it has
 * no refreshing check and logs no analytics event.
 */
package com.welrevel.app.ui.location;

import android.content.Intent;
import android.view.View;

import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;

class SearchResultClickListener implements View.OnClickListener {
    final SearchResultAdapter.SearchResultViewHolder holder;

    SearchResultClickListener(SearchResultAdapter.SearchResultViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PrefUtils.putString(holder.adapter.context, "weather_location_city",
                holder.textView.getText().toString());
        PrefUtils.putString(holder.adapter.context, "weather_location_province", " ");
        holder.adapter.context.sendBroadcast(new Intent(AppConstants.LOCATION_CHANGE_ACTION));
        holder.adapter.context.sendBroadcast(new Intent(AppConstants.UPDATE_NOTIFY_WEATHER_ACTION));
    }
}
