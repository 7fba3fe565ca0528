/*
 * Reads the stored GDPR location and consent strings from default shared preferences; nothing in
 * this class writes them.
 */
package com.weltaria.common.managers;

import com.weltaria.common.UserApp;

/**
 * GDPR状态,保存在应用的偏好设置中:
 * gdpr_location 为 eea / unknown / other, gdpr_consent 为 refused / agreed
 */
public class GDPRManager {
    private static final String KEY_LOCATION = "gdpr_location";
    private static final String KEY_CONSENT = "gdpr_consent";

    /** 欧盟地区(或地区未知)且用户拒绝了GDPR协议 */
    public boolean locationInEeaOrUnknown() {
        String location = UserApp.getSharePrefParamValue(UserApp.curApp(), KEY_LOCATION, "");
        String consent = UserApp.getSharePrefParamValue(UserApp.curApp(), KEY_CONSENT, "");
        // True only when location is eea or unknown and consent is refused; missing values read as
        // empty strings and give false.
        return ("eea".equals(location) || "unknown".equals(location)) && "refused".equals(consent);
    }
}
