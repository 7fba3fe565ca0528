/*
 * Keeps static maps of named view rectangles and colors, keyed by the name constants, for code in
 * this package to read. A repeated name replaces its earlier entry, and clearAdsViews empties both
 * maps.
 */
package com.weltaria.game.feed;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏(引擎)设置信息流广告各子View的位置与颜色
 */
public class Cocos2dxAdsViewHelper {
	//View名称
	public static final String VNPicture = "picture";
	public static final String VNFooter = "footer";
	public static final String VNIcon = "icon";
	public static final String VNAction = "action";
	//颜色
	public static final String VBCAction = "action_bg_color";
	public static final String VCAction = "action_color";
	public static final String VCTitle = "title_color";

	static final Map<String, Rect> rects = new HashMap<String, Rect>();
	static final Map<String, Integer> colors = new HashMap<String, Integer>();

	public static void setAdsViewRect(String name, int x, int y, int width, int height) {
		// Stores edges, not size: x 10, y 20, width 100 and height 50 become left 10, top 20,
		// right 110 and bottom 70.
		rects.put(name, new Rect(x, y, x + width, y + height));
	}

	public static void setAdsViewColor(String name, int color) {
		colors.put(name, color);
	}

	public static void clearAdsViews() {
		rects.clear();
		colors.clear();
	}
}
