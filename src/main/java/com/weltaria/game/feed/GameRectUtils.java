/*
 * Turns the screen rectangles the game registers for each ad view name into FrameLayout params
 * that place ad views there.
 */
package com.weltaria.game.feed;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * 游戏设置的广告子View位置
 */
public class GameRectUtils {

	public Rect getAdsViewRect(String name) {
		return Cocos2dxAdsViewHelper.rects.get(name);
	}

	public FrameLayout.LayoutParams getAdsViewLayoutParams(String name) {
		// The footer check in BaseController shows a lookup can return null; a null rect throws on
		// the next line.
		Rect rect = getAdsViewRect(name);
		// Size comes from the rect and position from margins, e.g. rect (20,30)-(120,80) gives
		// 100x50 at left 20, top 30.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		return lp;
	}

	public FrameLayout.LayoutParams getIconLayout(Context ctx) {
		return getAdsViewLayoutParams(Cocos2dxAdsViewHelper.VNIcon);
	}

	public FrameLayout.LayoutParams getActionLayout() {
		return getAdsViewLayoutParams(Cocos2dxAdsViewHelper.VNAction);
	}

	/**
	 * 标题在底栏内, 左边让出left, 右边让出right
	 */
	public FrameLayout.LayoutParams getTitleLayout(Context ctx, int left, int right) {
		Rect footer = getAdsViewRect(Cocos2dxAdsViewHelper.VNFooter);
		// Width loses both insets, e.g. a 300-wide footer with left 60 and right 40 gives width
		// 200 at margin footer.left+60; height wraps the text.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(footer.width() - left - right, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = footer.left + left;
		lp.topMargin = footer.top;
		return lp;
	}
}
