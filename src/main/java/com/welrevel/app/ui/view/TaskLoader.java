/*
 * Adapter that shows one image per URL on a task's detail screen. Each row is inflated, or reused,
 * and its ImageView goes to the shared bitmap loader with the URL at that position.
 */
package com.welrevel.app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrevel.app.R;
import com.welrevel.app.ui.DetailTaskActivity;
import com.welrevel.app.util.LibraryConfig;

import java.util.List;

/**
 * 任务详情里示例图片的适配器：每个地址一张图
 */
public class TaskLoader extends BaseAdapter {

	private final DetailTaskActivity activity;
	private final List<String> urls;

	public TaskLoader(DetailTaskActivity activity, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflates only when the list offers no recycled row; attachToRoot is false because
			// the AdapterView adds the row itself.
			view = activity.getLayoutInflater().inflate(R.layout.layout_web_detailtask_item, parent, false);
		}
		ImageView image = (ImageView) view.findViewById(R.id.iv_detailtask_item);
		LibraryConfig.getBitmapUtils(activity).display(image, urls.get(position));
		return view;
	}
}
