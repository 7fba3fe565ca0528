package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    private static final String RES_PREFIX = "res://";

    /**
     * "res://drawable//ic_ad_close" 对应的资源id,没有时为-1
     */
    public static int getAndroidResourceIdOfURL(String url) {
        if (url == null || !url.startsWith(RES_PREFIX)) {
            return -1;
        }
        // Runs of slashes count as one, so drawable//ic_ad_close gives two parts; any other count
        // returns -1.
        String[] parts = url.substring(RES_PREFIX.length()).split("/+");
        if (parts.length != 2) {
            return -1;
        }
        int id = getIdByName(parts[0], parts[1]);
        // getIdentifier gives 0 when nothing is found.
        return id == 0 ? -1 : id;
    }

    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
