package com.tallara.update;

import android.content.Context;

// SKELETON: issue 6 fills it
class UpdateConfig {
    UpdateConfig(Context ctx) { }
    void updateServerConfig(String url) { }
    void showUpdateInfo() { }
    int showUpdateInfo2() { return 0; }
}
