/*
 * Gives a city row a pressed look, white text on the pressed background, on touch down. It
 * restores the normal background and grey text on up or cancel; other actions, such as moves,
 * change nothing.
 */
package com.welrevel.app.ui.location;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.welrevel.app.R;

class CityTouchListener implements View.OnTouchListener {
    final CityAdapter.CityViewHolder holder;

    CityTouchListener(CityAdapter.CityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.textView.setBackgroundResource(R.drawable.setting_location_setting_common_city_bg_pressed);
                holder.textView.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                holder.textView.setBackgroundResource(R.drawable.setting_location_setting_common_city_bg);
                holder.textView.setTextColor(Color.parseColor("#808080"));
                break;
        }
        // Returning false leaves the event to the view, so its click listener still fires.
        return false;
    }
}
