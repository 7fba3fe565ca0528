package com.weltaria.game.feed;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

// SKELETON: issue 4 fills it
public class GameRectUtils {
    public FrameLayout.LayoutParams getAdsViewLayoutParams(String name) { return new FrameLayout.LayoutParams(0, 0); }
    public FrameLayout.LayoutParams getIconLayout(Context ctx) { return new FrameLayout.LayoutParams(0, 0); }
    public FrameLayout.LayoutParams getActionLayout() { return new FrameLayout.LayoutParams(0, 0); }
    public FrameLayout.LayoutParams getTitleLayout(Context ctx, int left, int right) { return new FrameLayout.LayoutParams(0, 0); }
    public Rect getAdsViewRect(String name) { return null; }
}
