/*
 * Reads the color the game set for a named ad view.
 */
package com.weltaria.game.feed;

/**
 * 游戏设置的广告子View颜色
 */
public class GameColorUtil {

	public int getAdsViewRect(String name) {
		return Cocos2dxAdsViewHelper.colors.get(name);
	}
}
