package com.weltaria.game.feed.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.game.feed.FeedAdsInfo;
import com.weltaria.game.feed.GameColorUtil;
import com.weltaria.game.feed.GameRectUtils;

// SKELETON: issue 4 fills it
public abstract class BaseController {
    protected String TAG = "DBT-FeedController";
    protected Context ctx;
    protected FeedAdsInfo info;
    protected GameRectUtils gameRectUtils;
    protected GameColorUtil gameColorUtil;
    protected RelativeLayout cocos2dxAdsView;
    protected int width;
    protected int height;

    protected void addAdText(Context ctx, ViewGroup view) { }
    protected void removeView(View view) { }
    protected void addAdsClickListener(FeedAdsInfo info, View clickView, View parent) { }

    protected abstract void showNewBigAds();
    protected abstract void showOldBigAds();
    protected abstract void showSmallAds();
    protected abstract void showSmallVideoAds();
}
