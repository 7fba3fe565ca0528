/*
 * Stand-in for the billing SDK's PayManager (billing is not rebuilt):
 * it only remembers the activity that initialised it; nothing is ever paid.
 */
package com.weltaria.ad;

import android.app.Activity;

import com.weltaria.common.UserApp;

public class PayManager {

    private static final String TAG = "DBT-PayManager";
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Activity act) {
        UserApp.LogD(TAG, "init " + act.getClass().getSimpleName());
    }
}
