/*
 * Shows a web page in a full-screen WebView below a white title bar and a thin green progress
 * strip, picking an online or offline URL from the launching Intent. onCreate chooses the URL from
 * the network state, initUIView builds the views, and showWebView creates the WebView with its
 * page client, chrome client and JavaScript bridge. Load errors go through loadOfflineUrl, which
 * falls back to the offline URL and otherwise covers the page with a tappable error layout.
 * Tapping it, or resuming while isError is set, calls refresh to reload. The fields url, isError
 * and isRetry carry the loaded URL and the retry state between these callbacks.
 */
package com.tallara.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.net.NetUtil;

public class FeedBackAct extends Activity {

    private static final String TAG = "DBT-FeedBackAct";

    private LinearLayout rootLayout;

    private String onlineUrl;
    private String offlineUrl;
    private String title;
    private int screenWidth;
    private int screenHeight;
    private TextView tv_title;
    private LinearLayout progress;
    /**
     * Height of the progress strip in pixels, since LinearLayout.LayoutParams takes raw pixel
     * sizes.
     */
    private final int progressHeight = 4;

    private RelativeLayout errorLayout;// 错误提示页面
    private FeedbackWebView webView;
    /**
     * Set only by loadOfflineUrl once no fallback is left, and cleared by refresh.
     */
    private boolean isError = false;// 是否出现错误
    /**
     * Set by refresh so that the next onPageFinished removes the error layout and shows the
     * WebView again.
     */
    private boolean isRetry = false;// 是否对该界面进行重试


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivityHelper.setDisplayCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        onlineUrl = intent.getStringExtra("onlineUrl");
        offlineUrl = intent.getStringExtra("offlineUrl");
        title = intent.getStringExtra("title");

        UserApp.LogD(TAG, "onlineUrl:" + onlineUrl + ",offlineUrl:"
                + offlineUrl);

        // An empty network type counts as offline: the online URL is used only when both the type
        // and onlineUrl are non-empty. Otherwise offlineUrl is used, even when it is null.
        String type = NetUtil.checkNetworkType(UserAppEnv.getAppMain());
        url = offlineUrl;

        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(onlineUrl)) {
            url = onlineUrl;
        }

        initUIView(url);
    }

    private void initUIView(String urlPath) {
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        screenHeight = BaseActivityHelper.getScreenHeight(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setPadding(15, 15, 15, 15);
        titleLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(titleLayout, layoutParams);

        RelativeLayout.LayoutParams backLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        backLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);

        TextView backView = new TextView(this);
        backView.setText("返回");
        backView.setBackgroundResource(R.drawable.ic_back);
        titleLayout.addView(backView, backLayoutParam);
        backView.setOnClickListener(backListener);

        // The title gets 60% of the screen width, e.g. 648 px on a 1080 px screen, and longer text
        // is cut with an ellipsis at the end.
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.6),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        titleLayoutParam
                .addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        tv_title = new TextView(this);
        tv_title.setText(title);
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.BLACK);
        tv_title.getPaint().setFakeBoldText(true);
        titleLayout.addView(tv_title, titleLayoutParam);

        // 进度条
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                0, progressHeight);
        progress = new LinearLayout(this);
        progress.setBackgroundColor(Color.argb(0xff, 0, 0xe1, 0));
        rootLayout.addView(progress, progressParams);

        boolean ret = showWebView(urlPath);

        // When the WebView cannot be created, webView stays null, so the error page shows and a
        // tap on it only resets the title and flags.
        if (ret == false) {
            showError();
        }

    }

    /**
     * Builds a one-layer drawable whose solid green rectangle is wrapped in a horizontal
     * ClipDrawable, so the drawable level (0 to 10000) sets how much of its width is drawn.
     */
    public static LayerDrawable getProgressBarLayerDrawable() {
        int bgColor = Color.rgb(83, 189, 76);

        // 进度层
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(0);
        gd.setColor(bgColor);
        ClipDrawable clip = new ClipDrawable(gd, 2, ClipDrawable.HORIZONTAL);

        return new LayerDrawable(new Drawable[]{clip});
    }

    /**
     * Called from every load-error callback, so it decides between falling back and giving up. It
     * returns silently, with no error page, when the WebView, offlineUrl or the current url is
     * missing.
     */
    private void loadOfflineUrl() {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(offlineUrl)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // offlineUrl is already known to be non-empty here, so this only checks whether the
        // offline page has been tried. Example: an online page fails, so url becomes offlineUrl
        // and loads. If that page fails too, url equals offlineUrl and the error page is shown.
        if (!url.equals(offlineUrl) && !TextUtils.isEmpty(offlineUrl)) {
            url = offlineUrl;
            webView.loadUrl(url);
        } else {
            UserApp.LogD(TAG, "展示网页请求失败");
            isError = true;
            // The WebView fills the vertical root layout, so it must be hidden for the error
            // layout added after it to get any space.
            webView.setVisibility(View.GONE);
            showError();
        }
    }

    private String url;

    /**
     * Back is handled on key-up; onKeyDown consumes the back key-down so the default finish does
     * not run first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        backCallBack();
        return true;
    }

    private void backCallBack() {
        if (webView != null) {
            // While a page is still loading (progress below 100), back only stops the load. Once
            // loaded, it steps back through the WebView history and finishes the activity only
            // when there is none.
            if (webView.getProgress() < 100) {
                webView.stopLoading();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    FeedBackAct.this.finish();
                }
            }
        } else {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
            }
            FeedBackAct.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            backCallBack();
        }
    };

    View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Builds a fresh error layout each time and appends it after the WebView in the root layout; a
     * tap anywhere on it triggers refresh.
     */
    private void showError() {// 背景图采用静态设计方式
        // 自定义的错误页面
        rootLayout.removeView(errorLayout);// 重试又失败时去掉上一次的错误页面
        errorLayout = new RelativeLayout(this);
        errorLayout.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
        rootLayout.addView(errorLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // 错误提示
        ImageView tipImage = new ImageView(FeedBackAct.this);
        tipImage.setImageDrawable(getResources().getDrawable(
                R.drawable.ico_net_error));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        // The id lets the text below refer to the image with RelativeLayout.BELOW; it only has to
        // be unique among this layout's children.
        tipImage.setId(6);// 给一个id在下面提示tip使用
        errorLayout.addView(tipImage, layoutParams);

        TextView tipText = new TextView(this);// 提示信息
        tipText.setText(getResources().getString(R.string.net_error));
        tipText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.BELOW, tipImage.getId());// TextView在ImageView控件的下面
        errorLayout.addView(tipText, textParams);

        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    // 从新刷新webView对象
    private void refresh() {
        // Restores the title from the Intent, because onReceivedTitle may have replaced it with
        // the failed page's title.
        tv_title.setText(title);
        isRetry = true;
        isError = false;
        if (webView != null) {
            // reload repeats the current page, which is the offline URL if loadOfflineUrl has
            // already switched to it.
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        // Reloads only after an error, so a page the user is filling in keeps its contents when
        // the activity comes back.
        if (isError) {// 只在出错时重试, 不重载正在填写的页面
            refresh();
        }
        super.onResume();
    }

    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this WebView instead of handing it to another app.
            view.loadUrl(url); // 设置在当前界面显示
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets the strip to zero width so each new page starts with an empty bar.
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    0, progressHeight);
            progress.setLayoutParams(progressParams);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs only after a retry that has not failed again: it removes the error layout and
            // shows the WebView that loadOfflineUrl hid.
            if (isRetry && !isError) {
                if (errorLayout != null && errorLayout.getParent() != null) {
                    ViewGroup parent = (ViewGroup) errorLayout.getParent();
                    parent.removeView(errorLayout);
                }
                view.setVisibility(View.VISIBLE);

                isRetry = false;
            }
            super.onPageFinished(view, url);
        }

        // 报SSL错误时处理
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancels the load instead of proceeding past the certificate error, then tries the
            // offline fallback.
            handler.cancel();
            loadOfflineUrl();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Older callback without a request; every error reported here is treated as a page
            // failure.
            loadOfflineUrl();
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request, WebResourceError er) {
            // Only failures of the main document trigger the fallback.
            if (request.isForMainFrame()) {// 图片等子资源失败不影响整个页面
                loadOfflineUrl();
            }
        }

    };

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources before the activity is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }

    private boolean showWebView(String urlPath) {
        boolean ret = true;
        try {
            // Creating a WebView can throw AndroidRuntimeException, for example when the system
            // WebView cannot be loaded; that case is caught below and reported as a failure.
            webView = new FeedbackWebView(this);
            webView.loadUrl(urlPath);

            JSObject imp = new JSObject(this);
            // Exposes JSObject to page scripts as the global object FeedBackAct; only its
            // @JavascriptInterface methods can be called.
            webView.addJavascriptInterface(imp, "FeedBackAct");

            webView.setWebViewClient(client);
            webView.setWebChromeClient(chromeClient);
            // Added after the title bar and progress strip, so it takes the remaining height.
            rootLayout.addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        } catch (AndroidRuntimeException e) {// 网页创建失败
            UserApp.LogD(TAG, "网页创建失败");

            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The strip width follows the load percentage, e.g. 45% on a 1080 px screen gives 1080
            // × 0.45 = 486 px.
            int w = (int) (screenWidth * (newProgress / 100.0f));
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    w, progressHeight);
            progress.setLayoutParams(progressParams);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Page alerts appear as a toast instead of a dialog. Cancelling the result and
            // returning true tells the WebView the alert was handled, so it shows no dialog of its
            // own.
            if (message != null) {
                showAlert(message);
            }
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A missing title, or one that is just a file name ending in .html or .htm, is treated
            // as empty.
            if (title == null || title.endsWith(".html")
                    || title.endsWith(".htm")) {
                title = "";
            }

            // An empty page title keeps the Intent's title when there is one; otherwise the page
            // title is shown. Example: a page titled "form.html" with Intent title "Feedback"
            // shows "Feedback".
            if (FeedBackAct.this.title != null && !FeedBackAct.this.title.isEmpty() && title.isEmpty()) {
                tv_title.setText(FeedBackAct.this.title);
            } else {
                tv_title.setText(title);
            }
        }

    };

    private void showAlert(String content) {
        UserApp.showToast(FeedBackAct.this, content);
    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread. That is why
     * each one posts its UI work with runOnUiThread.
     */
    class JSObject {
        private Activity act;

        JSObject(Activity act) {
            this.act = act;
        }

        @JavascriptInterface
        public void jsCallMobileShowToast(final String toastMsg) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void jsCallMobileFinishActivity() {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    act.finish();
                }
            });
        }
    }
}
