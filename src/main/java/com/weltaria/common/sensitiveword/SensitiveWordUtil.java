/*
 * Checks text for sensitive words and keeps the word list up to date from a server. init creates a
 * shared filter, loads the stored list version on the app thread pool, and schedules checkUpdate
 * ten seconds later. checkUpdate reads a version number from the name of the online-configured
 * file and compares it with the saved version. If the server's is higher, it downloads the text
 * with Volley, writes it to a private file, saves the new version and reloads the filter from that
 * file. getSensitiveWord strips configured characters from the input before matching, and returns
 * null while no filter exists.
 */
package com.weltaria.common.sensitiveword;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测敏感词，异步请求获取更新
 *
 */
public class SensitiveWordUtil {
       
    public static String TAG = "DBT-SensitiveWord";
    
    /**
     * SharedPreferences key holding the version of the current word list. When it is absent, "1.0"
     * is used.
     */
    public static String KEY_SENSIT_WORD = "key_sensit_word";
    
    /**
     * Created once by init and reused by later loads. It is null before init, and getSensitiveWord
     * then returns null.
     */
    static SensitiveWordFilter filter;
    
    /**
     * True only when AppLocation is not 1, the app channel has no "google", and the local channel
     * contains "cn". For example, AppLocation 0 with channel "cn_test" gives true.
     */
    public static boolean needFilter() {
    	boolean isInland = ContantReader.getAdsContantValueInt("AppLocation",0) == 1;
    	boolean isGooglePlay = UserApp.getAppChannelStatic().contains("google");
    	boolean isEnableChannel = UserApp.curApp().getChannelLocal().contains("cn");
    	return !(isInland || isGooglePlay) && isEnableChannel;
    }
    
    /** 初始化敏感词汇
     **/
    public synchronized static void init() {
    	log("开始初始化");
    	final String ver = UserApp.getSharePrefParamValue(UserApp.curApp(), KEY_SENSIT_WORD, "1.0");
    	final String path = getPath();
    	if(filter == null) {
    		filter = new SensitiveWordFilter();
    	}
    	// Loading runs in the background, so a getSensitiveWord call made right after init may
    	// match against a list that is not loaded yet.
    	UserApp.curApp().getThreadPool().execute(new Runnable() {
    		@Override
    		public void run() {
    			filter.loadSensitiveWord(ver,path);
    		}
    	});
    	
    	// new Handler() binds to the calling thread's Looper, so init must run on a thread that
    	// has one, such as the main thread. The update check fires after 10*1000 ms, that is 10
    	// seconds.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			    checkUpdate();
			}
		}, 10*1000);
    	
    	log("初始化结束");
    }
    
    /**
     * 获取文本中的敏感词
     */
    public static Set<String> getSensitiveWord(String text) {
    	log("检查获取敏感词："+text);
    	// The configured characters are placed inside a regex character class. With the default "
    	// &", "a b&c" becomes "abc". A value that makes an invalid class throws, the exception is
    	// caught, and the text stays unchanged.
    	String ext_remove_words = BaseActivityHelper.getOnlineConfigParams("sensitiveWordFilter");
    	if(TextUtils.isEmpty(ext_remove_words)) {
    		ext_remove_words = " &";
    	}
    	try {
			text = text.replaceAll("(["+ext_remove_words+"])","");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	log("替换特殊字符后检查获取敏感词："+text);
    	
    	Set<String> set = null;
    	long start = System.currentTimeMillis();
    	if(filter != null) {
        	set = filter.getSensitiveWord(text, SensitiveWordFilter.minMatchTYpe);
        	// Assumes the filter returns a non-null set.
        	log("匹配到敏感词："+set.toString());
        	log("用时毫秒:"+(System.currentTimeMillis()-start));
        } 
    	return set;
    }
    
    /** 从远端检测SensitiveWord是否需要更新
     **/
    public static void checkUpdate() {
    	log("检查更新");
    	final String last_version = UserApp.getSharePrefParamValue(UserApp.curApp(), KEY_SENSIT_WORD, "1.0"); //本地txt的版本
    	
    	log("本地版本："+last_version);
    	
    	final String url = BaseActivityHelper.getOnlineConfigParams("minganciku");
    	log("在线参数url："+url);
    	
    	
    	if(TextUtils.isEmpty(url)) {
    		return;
    	}
    	
    	try {
            // Captures one non-slash character followed by digits and dots just before ".txt" at
            // the end. So ".../v1/3.0.txt" yields "3.0", and a name with no such part leaves
            // lastVer empty and skips the update.
            Pattern p = Pattern.compile("([^/][0-9.]+)\\.txt$");//编译指定好的正则表达式
            Matcher m = p.matcher(url);//创建匹配器，匹配指定的字符和给定正则表达式的正则表达式模式。
            String lastVer = "";
            while(m.find()) {
              lastVer = m.group(1);
            }
            if(!TextUtils.isEmpty(lastVer)){
	            // Versions compare as floats, so "1.10" counts as 1.1 and is older than "1.9". A
	            // non-numeric value throws and ends the check through the catch below.
	            float curver = Float.valueOf(last_version); //当前版本号
	            float lastver = Float.valueOf(lastVer); //获取服务端版本号
	            
	            log("服务器版本："+lastVer);
	            
	            // Only a strictly higher server version starts a download; equal versions do
	            // nothing.
	            if(lastver > curver) {
	            	// 如果服务端版本号大于本地版本号，则更新txt
	            	log("服务端版本号大于本地版本号，开始下载");
	            	getNetSenstiveWordTXT(lastVer,url);
	            } else {
	            	log("不需要下载");
	            }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * Volley delivers these callbacks on the main thread, so the file write below also runs there.
     */
    private static void getNetSenstiveWordTXT(final String lastVersion,String url) {
    	MyStringRequst request = new MyStringRequst(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	log("返回结果："+response);
                    	try {
							// The version is saved only after the write succeeds. An IOException
							// skips both the version update and the reload.
							writeFileData(FIEL_NAME, response);
							UserApp.setSharePrefParamValue(UserApp.curApp(), KEY_SENSIT_WORD, lastVersion);
							//在此执行动态加载存储结果
							UserApp.curApp().getThreadPool().execute(new Runnable() {
								@Override
								public void run() {
						    		// The reload passes a fixed "2.0", not lastVersion, together
						    		// with the path of the file just written.
						    		filter.loadSensitiveWord("2.0",getPath());
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	log("下载报错了");
                    	if (error != null) {
                        	error.printStackTrace();
                        }
                    }
                });
        VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue().add(request);
    }

    /**
     * Lives in the app's private files directory, and getPath resolves the same name there.
     */
    public static String FIEL_NAME = "SensitiveWord.txt";
    static void writeFileData(String fileName,String message) throws IOException{
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file rather than appending to it.
            out = UserApp.curApp().openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            out.write(message.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
    static String getPath() {
    	// getFileStreamPath returns a path even when no file has been written yet.
    	File file = UserApp.curApp().getFileStreamPath(FIEL_NAME);
    	if(file != null) {
    		return file.getPath();
    	}
    	return "";
    }
    
    /**
     * Always decodes the body as UTF-8. Volley's StringRequest would instead use the charset from
     * the response headers, falling back to ISO-8859-1.
     */
    public static class MyStringRequst extends StringRequest {

        public MyStringRequst(int method, String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String str = null;
            try {
                str = new String(response.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    public static void log(String log) {
    	UserApp.LogD(TAG, log);
    }
}
