/*
 * Converts dp to pixels using the application's display density, and reads the pixel size of the
 * default display.
 */
package com.solrera.biaoqu.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solrera.biaoqu.base.BaseApplication;

/**
 * 
 * 单位转换类。
 * 
 */

public class DisplayUtil {






	/**
	 * 根据手机的分辨率从dp的单位转成为px (像素)
	 */
	public static int dpToPx(float dp) {
		final float scale = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 is 27.5 + 0.5, which gives 28 px.
		return (int) (dp * scale + 0.5f);
	}



	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills a new DisplayMetrics from the default display on each call; nothing is cached.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}



}
