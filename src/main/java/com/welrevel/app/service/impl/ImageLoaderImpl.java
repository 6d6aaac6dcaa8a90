/*
 * loadImage returns null without touching the ImageView, the uri or the cache directory; the
 * context given to the constructor is only kept in a field.
 */
package com.welrevel.app.service.impl;

import android.content.Context;
import android.widget.ImageView;

import com.welrevel.app.service.ImageLoader;

/**
 * 图片加载
 *
 */
public class ImageLoaderImpl implements ImageLoader {

	private Context context;

	public ImageLoaderImpl(Context context) {
		this.context = context;
	}

	@Override
	public String loadImage(Context context, ImageView imageView, String uri, String cacheDirectoryName) {
		return null;
	}
}
