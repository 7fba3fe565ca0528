/*
 * Contract for posting a request body to a URL and returning the response text; it can fail with
 * I/O, JSON or service-unavailable errors, the last of which carries a message.
 */
package com.weltaria.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/** 把事件数据发送到服务器;会阻塞,须在后台线程调用 */
public interface RemoteService {
    String performRequest(String url, String params, boolean forceCache, SSLSocketFactory socketFactory)
            throws IOException, JSONException, ServiceUnavailableException;

    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
