/*
 * Looks up the platform's navigation_bar_height dimension by name and returns it in pixels, or 0
 * when no such resource exists.
 */
package com.util.Bitmap;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕位置相关
 *
 */
public class Location {

	/**
	 * 底部导航栏的高度（像素），没有时为0
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
