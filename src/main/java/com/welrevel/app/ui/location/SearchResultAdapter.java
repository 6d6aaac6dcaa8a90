/*
 * RecyclerView adapter that shows each string of a list as one row, using the same text view id as
 * the common city rows. Each holder attaches its touch and click listeners once, when it is
 * created. The listeners read the holder's text view when they fire, so they follow whatever row
 * is bound.
 */
package com.welrevel.app.ui.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevel.app.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private List<String> items;
    Context context;

    public SearchResultAdapter(Context context, List<String> list) {
        this.context = context;
        // A null list becomes an empty one, so counting and binding never see null; a non-null
        // list is kept by reference, not copied.
        this.items = (list == null ? new ArrayList<String>() : list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(
                View.inflate(context, R.layout.location_setting_search_result_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SearchResultViewHolder) holder).textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list; the RecyclerView redraws after the caller calls notifyDataSetChanged or
     * a similar notify method.
     */
    public void setData(List<String> list) {
        this.items = (list == null ? new ArrayList<String>() : list);
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the listeners for its context
        final SearchResultAdapter adapter = SearchResultAdapter.this;
        private View itemView;
        public TextView textView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initViews();
        }

        public void initViews(){
            textView = (TextView) itemView.findViewById(R.id.tv_location_setting_common_city);
            textView.setOnTouchListener(new SearchResultTouchListener(SearchResultViewHolder.this));
            textView.setOnClickListener(new SearchResultClickListener(SearchResultViewHolder.this));
        }
    }
}
