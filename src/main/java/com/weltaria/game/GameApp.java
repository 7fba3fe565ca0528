/*
 * After UserApp registers the instance, runs the two helper initSDK calls, giving the first the
 * shared thread pool. It then initializes SensitiveWordUtil only when needFilter returns true, and
 * finally calls UpdateManager.checkUpdate.
 */
package com.weltaria.game;

import com.tallara.common.statistic.NDStatisticHelper;
import com.tallara.common.statistic.UmengHelper;
import com.tallara.update.UpdateManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;

public class GameApp extends UserApp {

    @Override
    public void onCreate() {
        super.onCreate();
        UmengHelper.initSDK(this, getThreadPool());
        NDStatisticHelper.initSDK(this);
        if (SensitiveWordUtil.needFilter()) SensitiveWordUtil.init();
        UpdateManager.checkUpdate(this);
    }
}
