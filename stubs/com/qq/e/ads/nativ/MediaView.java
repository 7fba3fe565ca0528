/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
