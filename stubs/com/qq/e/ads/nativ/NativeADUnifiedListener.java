/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);
    void onNoAD(AdError adError);
}
