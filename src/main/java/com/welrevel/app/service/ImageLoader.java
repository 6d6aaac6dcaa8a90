package com.welrevel.app.service;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载
 *
 */
public interface ImageLoader {
	
	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView 显示图片的ImageView
	 * @param uri 图片地址
	 * @param cacheDirectoryName 缓存文件名
	 * @return 图片存储路径
	 */
	public String loadImage(Context context, ImageView imageView, String uri, String cacheDirectoryName);
}
