/* Stand-in for the GDT SDK's NativeAdContainer (ad service, not rebuilt): the ad's frame; once it is shown the bound ad reports its exposure. */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) { super(context); }
}
