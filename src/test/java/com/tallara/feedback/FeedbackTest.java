/*
 * Robolectric tests for the feedback screen. FeedbackAPI.showFeedback, called from GameAct, starts
 * FeedBackAct with an intent carrying onlineUrl and offlineUrl, and FeedBackAct loads one of them
 * in a WebView. The tests read its private fields by reflection to check the loaded page's query
 * parameters and the switch from the online to the offline URL on errors. They also cover the
 * error layout and its retry, the back button and keys, the JavaScript bridge named FeedBackAct,
 * and the URL chosen when no network is active.
 */
package com.tallara.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tallara.ybyqdds.GameAct;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedbackTest.ProgressShadow.class)
public class FeedbackTest {

    /** Robolectric's WebView reports progress 0 always */
    @Implements(WebView.class)
    public static class ProgressShadow extends ShadowWebView {
        /**
         * Set by a test before clicking back: 50 is treated as still loading, 100 as done.
         */
        static int progress;
        @Implementation
        protected int getProgress() { return progress; }
    }

    private static ConnectivityManager cm() {
        return (ConnectivityManager) UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static Intent feedbackIntent() {
        // a device's network has a type name; Robolectric's NetworkInfo has none
        setField(cm().getActiveNetworkInfo(), "mTypeName", "MOBILE");
        GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
        FeedbackAPI.showFeedback(game);
        // showFeedback only starts the activity; the started intent is captured so open() can
        // launch it.
        return shadowOf(game).getNextStartedActivity();
    }

    private static FeedBackAct open(Intent intent) {
        return Robolectric.buildActivity(FeedBackAct.class, intent).setup().get();
    }

    @Test
    public void opensFeedbackPageWithDeviceParams() {
        FeedBackAct act = open(feedbackIntent());
        Uri url = Uri.parse(shadowOf((WebView) getField(act, "webView")).getLastLoadedUrl());
        // The query is cleared to compare the base address; each parameter is then checked on its
        // own.
        assertEquals("https://feedback.example/FeedbackServer/feedback/new.do", url.buildUpon().clearQuery().toString());
        assertEquals(UserApp.getDeviceId(false), url.getQueryParameter("deviceid"));
        assertEquals("5f1a2b3c4d5e6f7a8b9c0d1e", url.getQueryParameter("appid"));
        assertEquals("com.tallara.ybyqdds", url.getQueryParameter("pkgid"));
        assertEquals("1.0", url.getQueryParameter("appver"));
        assertEquals(String.join(",", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL),
                url.getQueryParameter("devicemodel"));
        assertEquals(Build.VERSION.RELEASE, url.getQueryParameter("osver"));
        assertEquals("cn_official", url.getQueryParameter("chnl"));
        assertEquals("en", url.getQueryParameter("lang"));
        // Follows UserApp.isRootSystem as 1 or 0, so the assertion holds on any host.
        assertEquals(UserApp.isRootSystem() ? "1" : "0", url.getQueryParameter("isroot"));
        assertEquals(act.getString(R.string.feedbacktitle), ((TextView) getField(act, "tv_title")).getText().toString());
    }

    @Test
    public void errorPageRetryBackBridgeAndOffline() {
        Intent intent = feedbackIntent();
        String online = intent.getStringExtra("onlineUrl");
        String offline = "https://feedback.example/offline.html";
        intent.putExtra("offlineUrl", offline); // FeedbackAPI sends the same URL twice

        FeedBackAct act = open(intent);
        WebView wv = getField(act, "webView");
        ShadowWebView sw = shadowOf(wv);
        WebViewClient client = sw.getWebViewClient();
        // Every method of this proxy returns false, so isForMainFrame is false and the error must
        // leave the page unchanged.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false); // not the main frame
        client.onReceivedError(wv, image, null);
        assertEquals(online, sw.getLastLoadedUrl());
        // A main-page error on the online URL switches to the offline URL without an error page.
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "down", online);
        assertEquals(offline, sw.getLastLoadedUrl());
        assertNull(getField(act, "errorLayout"));
        // The same error on the offline URL has nothing left to fall back to, so the error layout
        // appears and the WebView is hidden.
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "down", offline);
        View error = getField(act, "errorLayout");
        assertEquals(View.GONE, wv.getVisibility());

        int reloads = sw.getReloadInvocations();
        // Clicking the error layout reloads the page.
        error.performClick();
        assertEquals(reloads + 1, sw.getReloadInvocations());
        // A finished load removes the error layout from its parent and shows the WebView again.
        client.onPageFinished(wv, offline);
        assertNull(error.getParent());
        assertEquals(View.VISIBLE, wv.getVisibility());

        // The back control is the first child of the title's parent.
        View back = ((ViewGroup) ((View) getField(act, "tv_title")).getParent()).getChildAt(0);
        sw.setCanGoBack(true);
        ProgressShadow.progress = 50; // loading: back only stops
        back.performClick();
        assertEquals(0, sw.getGoBackInvocations());
        ProgressShadow.progress = 100;
        // At 100 with history, back navigates inside the WebView instead of closing.
        back.performClick();
        assertEquals(1, sw.getGoBackInvocations());
        sw.setCanGoBack(false);
        // Other keys are not consumed and do not finish the screen; back with no history does
        // finish it.
        assertFalse(act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        act.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertFalse(act.isFinishing());
        act.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(act.isFinishing());

        // A fresh screen for the bridge, since act is already finishing.
        FeedBackAct page = open(intent);
        FeedBackAct.JSObject js = (FeedBackAct.JSObject) shadowOf((WebView) getField(page, "webView"))
                .getJavascriptInterface("FeedBackAct");
        js.jsCallMobileShowToast("thanks");
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
        js.jsCallMobileFinishActivity();
        assertTrue(page.isFinishing());

        // With no active network, a new screen loads the offline URL straight away.
        shadowOf(cm()).setActiveNetworkInfo(null);
        assertEquals(offline, shadowOf((WebView) getField(open(intent), "webView")).getLastLoadedUrl());
    }

    @Test
    public void noNetworkLoadErrorShowsErrorPageOnce() {
        Intent intent = feedbackIntent(); // the same URL online and offline, as FeedbackAPI sends it
        shadowOf(cm()).setActiveNetworkInfo(null);
        FeedBackAct act = open(intent);
        WebView wv = getField(act, "webView");
        ShadowWebView sw = shadowOf(wv);
        assertEquals(0, sw.getReloadInvocations()); // loaded once, not reloaded on resume
        sw.getWebViewClient().onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "down", sw.getLastLoadedUrl());
        assertEquals(View.GONE, wv.getVisibility());
        ((View) getField(act, "errorLayout")).performClick();
        // Clicking the error layout reloads once.
        assertEquals(1, sw.getReloadInvocations());
        ViewGroup root = getField(act, "rootLayout");
        int views = root.getChildCount();
        sw.getWebViewClient().onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "down", sw.getLastLoadedUrl());
        assertEquals(views, root.getChildCount()); // the retry's error page replaces the first
    }
}
