/*
 * Unlike the other providers, creates a new ImageLoaderImpl on every call, holding the given
 * context, instead of reusing a shared instance.
 */
package com.welrevel.app.service.provider;

import android.content.Context;

import com.welrevel.app.service.ImageLoader;
import com.welrevel.app.service.impl.ImageLoaderImpl;

/**
 * ImageLoader提供者
 *
 */
public class ImageLoaderProvider {

	/**
	 * ImageLoader
	 * 
	 * @return ImageLoader
	 */
	public static ImageLoader createImageLoader(Context context) {
		return new ImageLoaderImpl(context);
	}
}
