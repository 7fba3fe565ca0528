package com.weltaria.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

// SKELETON: issue 8 fills it
public interface RemoteService {
    String performRequest(String url, String params, boolean forceCache, SSLSocketFactory socketFactory)
            throws IOException, JSONException, ServiceUnavailableException;

    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
