/* Stand-in for the GDT SDK's NativeADEventListener (ad service, not rebuilt). */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADStatusChanged();
    void onADExposed();
    void onADError(AdError adError);
    void onADClicked();
}
