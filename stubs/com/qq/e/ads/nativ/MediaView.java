/* Stand-in for the GDT SDK's MediaView (ad service, not rebuilt): the frame where a video ad would play. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
