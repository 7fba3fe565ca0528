/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADStatusChanged();
    void onADExposed();
    void onADError(AdError adError);
    void onADClicked();
}
