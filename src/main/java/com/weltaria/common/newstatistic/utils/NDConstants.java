/*
 * Defines shared string constants for statistics events: two timestamp patterns, a track type,
 * event names such as app open, run, close, home, install reference and uninstall, and property
 * keys for date, device, app, network and screen fields. Most property keys start with an
 * underscore, while the event names do not.
 */
package com.weltaria.common.newstatistic.utils;

public class NDConstants {

    /**
     * A SimpleDateFormat-style pattern: four-digit year, two-digit month and day, a space, then
     * 24-hour time with seconds.
     */
    public static final String TIME_PATTERN = "yyyyMMdd HH:mm:ss";
    /**
     * The date part of TIME_PATTERN alone, with no separators.
     */
    public static final String TIME_PATTERN_YMD = "yyyyMMdd";

    public static final String TYPE_TRACK = "track";
    public static final String KEY_DATE = "_date";
    public static final String KEY_DBT_DEV_ID = "_dev_id";
    public static final String KEY_DBT_USER_ID = "_user_id";
    public static final String KEY_PKG = "_pkg";
    /**
     * Same string as KEY_DATE, so either constant reads or writes the same map entry.
     */
    public static final String KEY_UPLOAD_DATE = "_date";

    public static final String KEY_APP_START = "app_open";
    public static final String KEY_APP_RUN = "app_run";
    public static final String KEY_APP_END = "app_close";
    public static final String KEY_INSTALL_REF = "install_reference";
    public static final String KEY_APP_ENTER_HOME = "app_home";
    public static final String KEY_APP_VERSION = "_app_ver";
    public static final String KEY_NETWORK_TYPE = "_network_type";
    public static final String KEY_CARRIER = "_carrier";
    public static final String KEY_DURATION = "_duration";
    public static final String KEY_MAC = "_mac";
    public static final String KEY_CHNL = "_chnl";
    public static final String KEY_OS_VERSION = "_os_ver";
    public static final String KEY_BRAND = "_brand";
    public static final String KEY_DEVSN = "_devsn";
    public static final String KEY_DBT_ID = "_dbt_id";
    public static final String KEY_SCREEN_WIDTH = "_scr_width";
    public static final String KEY_SCREEN_HEIGHT = "_scr_height";
    public static final String KEY_EVENT_NAME = "_event_name";
    public static final String KEY_MANUFACTURER = "_mfr";
    public static final String KEY_INSTALL_VERSION = "_inst_ver";
    public static final String KEY_FIRST_TIME = "_fst_time";
    public static final String KEY_TIME = "_event_time";
    public static final String KEY_ZONE_OFFSET = "_zone_offset";
    public static final String KEY_OS_TYPE = "_os_type";
    public static final String KEY_UNINSTALL = "uninstall";
    public static final String KEY_IDFA = "_idfa";
    public static final String KEY_IDFV = "_idfv";
    public static final String KEY_IMSI = "_imsi";
    public static final String KEY_IMEI = "_imei";
    public static final String KEY_ANDROID_ID = "_andr_id";
    public static final String KEY_ORI_CHNL = "_ori_chnl";
    public static final String KEY_ADID = "_ad_id";
    public static final String KEY_DEV_TYPE = "_dev_type";
    public static final String KEY_PROPERTIES = "properties";
    public static final String KEY_UUID = "_uuid";
    /**
     * Same string as KEY_UUID, so the two constants are interchangeable as keys.
     */
    public static final String DATA_ID = "_uuid";
    /**
     * The only key here that begins with "#" rather than an underscore.
     */
    public static final String KEY_DEVICE_ID = "#device_id";
    public static final String KEY_DEVICE_MODEL = "_dev_model";
}
