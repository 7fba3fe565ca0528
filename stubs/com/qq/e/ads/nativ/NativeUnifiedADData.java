/*
 * Stand-in for the GDT SDK's NativeUnifiedADData (ad service, not rebuilt): the ad data a test
 * or the start hands to NativeUnifiedAD. Bound views report clicks; the bound container reports
 * the exposure once it is shown.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    /** the SDK's AdPatternType values: picture with texts, video */
    public static final int PICTURE = 1;
    public static final int VIDEO = 2;

    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;
    private final int patternType;
    private final int pictureWidth;
    private final int pictureHeight;
    private NativeADEventListener listener;
    public boolean destroyed;

    public NativeUnifiedADData(String title, String desc, String imgUrl, String iconUrl,
                               int patternType, int pictureWidth, int pictureHeight) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
        this.patternType = patternType;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
    }

    public int getAdPatternType() { return patternType; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getImgUrl() { return imgUrl; }
    public String getIconUrl() { return iconUrl; }
    public int getPictureWidth() { return pictureWidth; }
    public int getPictureHeight() { return pictureHeight; }

    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onADClicked();
                }
            });
        }
        // runs once the container is attached to a window
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.isShown() && listener != null) listener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        listener.onVideoInit();
    }

    public void resume() { }

    public void destroy() {
        listener = null;
        destroyed = true;
    }
}
