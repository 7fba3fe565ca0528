/*
 * Gates app-update work behind one lazily built instance: the first call builds an UpdateConfig
 * from the context and reads the AppUpdate switch. Each entry point forwards to that config only
 * while the switch is on.
 */
package com.tallara.update;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

/**
 * 更新管理
 **/
@Keep
public class UpdateManager {
    public static final String TAG = "DBT-Update";
    public static final String TAG_TEST = "DBT-UpdateTest";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UpdateManager instance = null;
    private UpdateConfig config = null;
    private static final String UPDATE_URL = "http://update.appvendor.example/UpdateServer/getUpdateInfo.do";
    private boolean updateSwitch = false;
    private UpdateManager(Context ctx){
        config = new UpdateConfig(ctx);
        // Read once here, so this instance never sees later AppUpdate changes; while false, every
        // entry point below does nothing.
        updateSwitch = ContantReader.getAdsContantValueBool("AppUpdate", false);
        UserApp.LogD(TAG_TEST, "本应用升级功能开关:" + updateSwitch);
    }
    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever ctx is passed.
     */
    public static UpdateManager getInstance(Context ctx){
        if(instance==null){
            synchronized(UpdateManager.class){
                if(instance==null){
                    instance = new UpdateManager(ctx);
                }
            }
        }
        return instance;
    }
    /**
     * 检测更新
     */
    public static void checkUpdate(Context ctx) {
        UpdateManager manager = getInstance(ctx);
        if(manager.updateSwitch && manager.config!=null){
    		manager.config.updateServerConfig(UPDATE_URL);
    	}
    }

    /**
     * 检查升级,展示升级弹窗
     */
    public static void showUpdateDialog(Context ctx){
        UpdateManager manager = getInstance(ctx);
        if(manager.updateSwitch && manager.config!=null){
            manager.config.showUpdateInfo();
        }
    }
    /**
     * Returns 0 when updates are switched off, otherwise whatever showUpdateInfo2 yields.
     */
    public int checkAppUpdate(){
        int result = 0;
        if(updateSwitch && config!=null){
            result = config.showUpdateInfo2();
        }
        return result;
    }
}
