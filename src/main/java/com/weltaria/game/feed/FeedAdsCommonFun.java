/*
 * Builds a filled rounded-rectangle drawable in a chosen color, used as an ad button background.
 */
package com.weltaria.game.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class FeedAdsCommonFun {

	/**
	 * 按钮背景: 给定颜色的圆角矩形
	 */
	public static Drawable getActionBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The radius is in pixels and is not scaled by screen density.
		drawable.setCornerRadius(10);
		return drawable;
	}
}
