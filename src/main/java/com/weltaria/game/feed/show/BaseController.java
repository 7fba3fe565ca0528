/*
 * Stores the ad, the game's ad container and the size passed to show, then picks one of four
 * layouts by show type. Subclasses supply the layouts and use the shared helpers to add the ad
 * label, detach views and report clicks. show must run before any helper that reads ctx, info or
 * cocos2dxAdsView, because only show sets them.
 */
package com.weltaria.game.feed.show;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.game.feed.Cocos2dxAdsViewHelper;
import com.weltaria.game.feed.FeedAdsInfo;
import com.weltaria.game.feed.GameColorUtil;
import com.weltaria.game.feed.GameRectUtils;

/**
 * 信息流广告显示控制器: 按广告类型把广告View摆进游戏的广告View
 */
public abstract class BaseController {
	protected String TAG = "DBT-FeedController";
	protected Context ctx;
	protected FeedAdsInfo info;
	protected GameRectUtils gameRectUtils = new GameRectUtils();
	protected GameColorUtil gameColorUtil = new GameColorUtil();
	protected RelativeLayout cocos2dxAdsView;
	protected int width;
	protected int height;

	public void show(FeedAdsInfo info, RelativeLayout cocos2dxAdsView, int width, int height) {
		this.ctx = cocos2dxAdsView.getContext();
		this.info = info;
		this.cocos2dxAdsView = cocos2dxAdsView;
		this.width = width;
		this.height = height;
		UserApp.LogD(TAG, "显示广告 showType : " + info.showType);
		if (info.showType == FeedAdsInfo.SHOW_SMALL) {
			showSmallAds();
		} else if (info.showType == FeedAdsInfo.SHOW_SMALL_VIDEO) {
			showSmallVideoAds();
		} else if (gameRectUtils.getAdsViewRect(Cocos2dxAdsViewHelper.VNFooter) != null) {
			showNewBigAds();
		} else {
			showOldBigAds();
		}
	}

	protected void addAdText(Context ctx, ViewGroup view) {
		TextView adText = new TextView(ctx);
		adText.setText("广告");
		adText.setTextSize(10);
		adText.setTextColor(Color.WHITE);
		// Black at alpha 0x66, about 40 percent opacity.
		adText.setBackgroundColor(Color.parseColor("#66000000"));
		// Where the label lands depends on the container's layout, since no position rules are
		// given.
		view.addView(adText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * addView throws if a view already has a parent, so views are detached here before being
	 * re-added.
	 */
	protected void removeView(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * The listener sits on clickView, but parent is what gets passed to trackClick.
	 */
	protected void addAdsClickListener(final FeedAdsInfo info, View clickView, final View parent) {
		clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserApp.LogD(TAG, "点击广告");
				info.trackClick(parent);
			}
		});
	}

	protected abstract void showNewBigAds();
	protected abstract void showOldBigAds();
	protected abstract void showSmallAds();
	protected abstract void showSmallVideoAds();
}
