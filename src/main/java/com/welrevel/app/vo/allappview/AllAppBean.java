/*
 * Holds one category of the all-apps grid: a sign label, its app list and its grid adapter.
 * setAdapter also derives the category's pixel height from the adapter's item count, so the
 * category can be laid out at a fixed size.
 */
package com.welrevel.app.vo.allappview;

import com.welrevel.app.R;
import com.welrevel.app.ui.view.allappview.AllAppGridAdapter;

import java.util.List;

public class AllAppBean {

	private String sign;
	private List<AppInfo> data;
	
	private int maxColumns = 4;
	/**
	 * item的高度 ,
	 * 从dimen.all_app_grid_heith获得
	 */
	private int itemHeith = 0;
	/**
	 * 每个分类的高度
	 */
	private int heith;
	/**
     * 网格适配器
     */
    private AllAppGridAdapter adapter;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
	public AllAppGridAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(AllAppGridAdapter adapter) {
		this.adapter = adapter;
		if(this.adapter!=null){
			//条目的高度
			this.itemHeith = this.adapter.getContext().getResources().getDimensionPixelSize(R.dimen.all_app_grid_heith);
			// Rows hold three items each and round up: 7 items give 7/3 = 2, plus one row for the
			// remainder, so 3 rows.
			int rows = this.adapter.getCount()/3;
			//行数
			if(this.adapter.getCount()%3>0){
				rows++;
			}
			// Adds 20 px between rows, so 3 rows give 3 * itemHeith + 40.
			heith = this.itemHeith*rows+(20*(rows-1));
		}
	}

	public int getHeith() {
		return heith;
	}

	public void setHeith(int heith) {
		this.heith = heith;
	}

	public List<AppInfo> getData() {
		return data;
	}

	public void setData(List<AppInfo> data) {
		this.data = data;
	}
}
