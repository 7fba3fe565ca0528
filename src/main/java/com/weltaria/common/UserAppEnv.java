/*
 * Exposes the current Application as a plain Context, which is null before UserApp.onCreate runs.
 */
package com.weltaria.common;

import android.content.Context;

public class UserAppEnv {

    public static Context getAppMain() {
        return UserApp.curApp();
    }
}
