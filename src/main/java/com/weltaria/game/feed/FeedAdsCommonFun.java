package com.weltaria.game.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

// SKELETON: issue 4 fills it
public class FeedAdsCommonFun {
    public static Drawable getActionBackground(int color) { return new GradientDrawable(); }
}
