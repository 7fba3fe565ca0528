/*
 * Wraps the platform WebView to show feedback pages. The constructor applies fixed settings and
 * installs a client, a chrome client and a download listener, and each of these forwards page
 * events to a FeedbackWebViewDelegate. When the caller passes no delegate, a built-in one that
 * ignores most events is used. Certificate errors are cancelled before the delegate hears of them,
 * JavaScript alerts are confirmed silently, and downloads are handed to another app through a view
 * intent.
 */
package com.tallara.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "NewApi"})
public class FeedbackWebView extends WebView {
    private static final String Tag = "DBT-" + FeedbackWebView.class.getSimpleName();
    // Receives every forwarded event. It is never null after construction, because the
    // two-argument constructor substitutes the default delegate.
    private FeedbackWebViewDelegate delegate;
    // Kept so the download listener can start the external activity.
    private Context ctx;

    public FeedbackWebView(Context context) throws AndroidRuntimeException {
        this(context, null);
    }

    public FeedbackWebView(Context context, FeedbackWebViewDelegate delegate) throws AndroidRuntimeException {
        super(context);
        this.ctx = context;
        if (delegate == null) {
            this.delegate = createDefalutDelegate();
        } else {
            this.delegate = delegate;
        }
        // Runs after the delegate is assigned, because the clients and the pre-draw listener
        // installed here read that field.
        initWebView();
    }


    public void initWebView() {
        setWebViewSetting(this);
        this.setHorizontalScrollBarEnabled(false); //Horizontal
        this.setVerticalScrollBarEnabled(false); //Vertical
        this.setWebViewClient(new CustomWebViewClient());
        this.setWebChromeClient(new CustomWebChromeClient());
        this.setDownloadListener(new CustomWebViewDownLoadListener());
        // The listener removes itself on its first call, so delegate.onPreDraw fires only once,
        // before the first frame. Returning true lets that frame draw whatever the delegate
        // returns.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                FeedbackWebView.this.delegate.onPreDraw();
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting(WebView mWebView) {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Any exception from setPluginState is swallowed, so the remaining settings are still
        // applied.
        try {
            mWebSettings.setPluginState(WebSettings.PluginState.ON);
        } catch (Exception e) {
        }

        // With wide viewport and overview mode off, and zoom disabled below, the page is laid out
        // at the view's own width without scaling.
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);

        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // This second cache mode replaces the LOAD_CACHE_ELSE_NETWORK set above, so the effective
        // mode is LOAD_NO_CACHE.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置此属性，可以解决部分HTML5的能够正常显示
        mWebSettings.setDomStorageEnabled(true);

        //设置支持数据库
        mWebSettings.setDatabaseEnabled(true);

        //设置支持缓存
        mWebSettings.setAppCacheEnabled(true);

    }

    // Forwards page-load events to the delegate, running the base class first wherever super is
    // called.
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The delegate decides: true stops the WebView from loading the URL itself. The
            // default delegate returns false, so navigation stays inside this view.
            return delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // 证书校验失败时不继续加载
                handler.cancel();

            // The delegate is told only after the load has already been cancelled above.
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        /**
         * Confirming the result and returning true suppresses the alert dialog. The page continues
         * as if the user pressed OK, and the message is dropped.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            delegate.onProgressChanged(view, newProgress);
        }
    }

    // A NullPointerException from the platform call is printed and swallowed, so the caller gets
    // no error and nothing loads.
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Builds the fallback delegate. Every callback is a no-op, except that URL loading stays in
    // the view and SSL errors cancel the request.
    private FeedbackWebViewDelegate createDefalutDelegate() {
        return new FeedbackWebViewDelegate() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // 证书校验失败时不继续加载
                handler.cancel();

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onPreDraw() {
                // This value is ignored by the pre-draw listener, which always returns true.
                return false;
            }
        };
    }

    /**
     * WebView下载资源时交给外部应用打开
     */
    private class CustomWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String mimetype, String contentDisposition, String userAgent, long contentLength) {
            // Only the URL is passed on; mimetype, headers and length are unused, so the receiving
            // app decides how to fetch it.
            Uri downUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(downUrl);
            // Needed because ctx can be a non-Activity context, which cannot start an activity
            // outside a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

}
