/*
 * Callbacks that FeedbackWebView forwards from its clients and its first pre-draw. An
 * implementation decides URL handling through shouldOverrideUrlLoading, and the SSL handler it
 * receives has already been cancelled.
 */
package com.tallara.feedback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface FeedbackWebViewDelegate {
	
	 public void onPageStarted(WebView view, String url, Bitmap favicon);
	
	 public void onPageFinished(WebView view, String url);
	 
	 public boolean shouldOverrideUrlLoading(WebView view, String url);
	 
	 public void  onReceivedError (WebView view, int errorCode, String description, String failingUrl);
	
	 public void  onReceivedSslError (WebView view, SslErrorHandler handler, SslError error);
	
   public void onProgressChanged (WebView view, int newProgress);
   
   public boolean onPreDraw();
}
