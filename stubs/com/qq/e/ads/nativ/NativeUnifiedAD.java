/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.ads.nativ;

import android.content.Context;

public class NativeUnifiedAD {
    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) { }
    public void setVideoADContainerRender(int render) { }
    public void setVideoPlayPolicy(int policy) { }
    public void loadData(int count) { }
}
