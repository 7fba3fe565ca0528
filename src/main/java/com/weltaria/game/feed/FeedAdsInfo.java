package com.weltaria.game.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

// SKELETON: issue 4 fills it
public class FeedAdsInfo {
    public ViewGroup parent_view;
    public ViewGroup media_view;
    public View icon_view;
    public TextView title_view;
    public TextView sub_title_view;
    public Button active_view;
    public int showType;

    public boolean isCompanyAds(String company) { return false; }
    public String getClickButtonTxt(Context ctx) { return ""; }
    public void trackShow(View view) { }
}
