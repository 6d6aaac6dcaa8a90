/*
 * Base for adapters backed by either a List or a String array: the count and each item come from
 * the list when it is set, otherwise from the array, and each item id is its position.
 */
package com.welrevel.app.ui.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    public List listData;
    public String[] arrayData;


    public BaseListAdapter(List listData) {
        this.listData = listData;
    }

    public BaseListAdapter(String[] arrayData) {
        this.arrayData = arrayData;
    }
    @Override
    public int getCount() {
        return listData!=null ? listData.size() : arrayData.length;
    }

    @Override
    public Object getItem(int i) {
        return listData!=null ? listData.get(i) : arrayData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
