/*
 * RecyclerView adapter that shows each string of the given array as one row. Each holder attaches
 * its touch and click listeners once, when it is created. Both listeners read the holder's text
 * view when they fire, so a recycled row acts on whichever city it currently shows.
 */
package com.welrevel.app.ui.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevel.app.R;

public class CityAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given; getItemCount reads its length, so the array must not be null.
     */
    private String[] items;
    Context context;
    public CityAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(View.inflate(context,
                R.layout.location_setting_common_city_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CityViewHolder) holder).textView.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the listeners for its context
        final CityAdapter adapter = CityAdapter.this;
        private View itemView;
        public TextView textView;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initViews();
        }

        public void initViews(){
            // Listeners are set once per holder, not on each bind.
            textView = (TextView) itemView.findViewById(R.id.tv_location_setting_common_city);
            textView.setOnTouchListener(new CityTouchListener(CityViewHolder.this));
            textView.setOnClickListener(new CityClickListener(CityViewHolder.this));
        }
    }
}
