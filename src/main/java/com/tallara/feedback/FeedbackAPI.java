/*
 * Builds a feedback page URL from device, app and locale details and opens a feedback activity
 * with it. showFeedback calls getURL, which gathers eleven parameters through getURLParamesBan,
 * using UserApp helpers, manifest metadata and getLanguage. getURL then encodes each value and
 * joins the pairs into a query string. The same URL is passed as both the offline and online
 * extras, together with a localized title.
 */
package com.tallara.feedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackAPI {

	private static final String TAG = "DBT-Feedback";

	private static final String UMENGIDKEY = "UMENG_APPKEY";
	private static final String DeviceID = "deviceid";
	private static final String Channel = "chnl";
	private static final String UmengID = "appid";
	private static final String PackageName = "pkgid";
	private static final String AppVersion = "appver";
	private static final String DevVersion = "devver";
	private static final String DeviceMode = "devicemodel";
	private static final String DeviceOS = "os";
	private static final String DeviceOSVersion = "osver";
	private static final String Language = "lang";
	private static final String IsRot= "isroot";

	private static int systemRootState = -1;
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateEnable = 1;
	private static final int kSystemRootStateDisable = 0;

	/**
	 * The context is cast to Activity to start FeedBackAct, so any other Context throws
	 * ClassCastException.
	 */
	public static void showFeedback(Context mContext) {
		Activity context = (Activity) mContext;
		Intent intent = new Intent(context, FeedBackAct.class);
		intent.putExtra("offlineUrl", getURL(mContext));
		intent.putExtra("onlineUrl", getURL(mContext));
		String title = mContext.getResources().getString(R.string.feedbacktitle);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * The map is a HashMap, so the query's parameter order is unspecified. Only values are
	 * encoded, and keys are appended as they are. For example, {lang=en, os=1} yields
	 * base?lang=en&os=1 in either order.
	 */
	private static String getURL(Context context) {
		Map<String, String> map = getURLParamesBan(context);
		StringBuilder sb = new StringBuilder("https://feedback.example/FeedbackServer/feedback/new.do");
		String url = null;
		if(map != null && !map.isEmpty()){
			sb.append("?");
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				sb.append(entry.getKey());
				sb.append('=');
				sb.append(urlEncode(entry.getValue()));
				if(iterator.hasNext()){
					sb.append('&');
					url = sb.toString();
				}else{
					url = sb.toString();
				}
			}
		}
		UserApp.LogD(TAG, "URL："+url);
		return url;
	}

	/**
	 * Keys are the short wire names from the constants above. Every helper result is stored even
	 * if null, and urlEncode later turns null into an empty value.
	 */
	private static Map<String, String> getURLParamesBan(Context context) {
		Map<String, String> data = new HashMap<String, String>(11);
		data.put(DeviceID, UserApp.getDeviceId(false));
		data.put(UmengID, getUmengID(context));
		data.put(PackageName, UserApp.getAppPkgName(context));
		data.put(AppVersion, UserApp.getVersionName(context));
		data.put(DevVersion, "1.0");
		// Example: manufacturer Acme, product p1, brand Acme and model X1 give "Acme,p1,Acme,X1",
		// and the commas are encoded as %2C.
		String deviceModel = String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER,Build.PRODUCT,Build.BRAND,Build.MODEL);
		data.put(DeviceMode, deviceModel);
		data.put(DeviceOS, "1");
		data.put(DeviceOSVersion, UserApp.getOsVersion(context));
		data.put(Channel, UserApp.getAppChannelStatic());
		data.put(Language, getLanguage());
		data.put(IsRot, UserApp.isRootSystem() ? "1" : "0");
		return data;
	}




	/**
	 * Any exception, such as a missing package or a null metadata bundle, is printed and yields
	 * "", as does an absent key.
	 */
	private static String getUmengID(Context context) {
		String key = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			key = bundle.getString(UMENGIDKEY);
			if (key != null) {
				return key;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Null becomes an empty string. If UTF-8 is reported unsupported, the raw value is returned
	 * unencoded.
	 */
	private static String urlEncode(String value){
		if(value == null){
			return "";
		}
		try {
			value = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return value;
	}
	
	/**
	 * On API 24 and above, the first entry of the locale list is used. zh_TW and zh_HK map to
	 * "zh-TW", other Chinese to "zh", and en, fr, it, de, ko and ja map to themselves. Anything
	 * else gives "orther".
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private static String getLanguage(){
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		}
		else {
			locale = Locale.getDefault();
		}
		String language = locale.getLanguage();
		String result = "orther";
		if(language.contains("zh")){
			result = (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) ? "zh-TW" : "zh";
		}else{
			if(Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage().equals(language) || Locale.US.getLanguage().equals(language)){
				result = "en";
			}else if(Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)){
				result = "fr";
			}else if(Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage().equals(language)){
				result = "it";
			}else if(Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage().equals(language)){
				result = "de";
			}else if(Locale.GERMAN.getLanguage().equals(language)){
				result = "de";
			}else if(Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage().equals(language)){
				result = "ko";
			}else if(Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage().equals(language)){
				result = "ja";
			}
		}
		return result;
	}
}
