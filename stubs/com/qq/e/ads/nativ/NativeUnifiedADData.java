/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    public int getAdPatternType() { return 0; }
    public String getTitle() { return ""; }
    public String getDesc() { return ""; }
    public String getImgUrl() { return ""; }
    public String getIconUrl() { return ""; }
    public int getPictureWidth() { return 0; }
    public int getPictureHeight() { return 0; }
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) { }
    public void setNativeAdEventListener(NativeADEventListener listener) { }
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) { }
    public void resume() { }
    public void destroy() { }
}
