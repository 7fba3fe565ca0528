/*
 * Holds one loaded native ad with the views it is laid out into, and forwards impression and click
 * reports to its NativeAd.
 */
package com.weltaria.game.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * 加载好的信息流广告: 广告平台给出各View, 并向广告来源上报展示与点击
 */
public class FeedAdsInfo {
	//showType: 1 大图, 2 大图+文字, 3 视频+文字, 4 小图, 5 豆腐块视频
	public static final int SHOW_SMALL = 4;
	/**
	 * BaseController gives types 4 and 5 their own layouts and sends every other type to a big-ad
	 * layout.
	 */
	public static final int SHOW_SMALL_VIDEO = 5;

	//广告平台加载好的广告
	public NativeAd nativeAd;
	public String company;
	public String clickButtonTxt;
	public ViewGroup parent_view;
	public ViewGroup media_view;
	public View icon_view;
	public TextView title_view;
	public TextView sub_title_view;
	public Button active_view;
	public int showType;

	/**
	 * TextUtils.equals also treats two nulls as equal.
	 */
	public boolean isCompanyAds(String name) {
		return TextUtils.equals(company, name);
	}

	public String getClickButtonTxt(Context ctx) {
		return clickButtonTxt;
	}

	public void trackShow(View view) {
		// nativeAd must be set first, or this throws NullPointerException; the view argument is
		// not passed on.
		nativeAd.recordImpressionEvent(new Bundle());
	}

	public void trackClick(View view) {
		nativeAd.recordClickEvent();
	}
}
