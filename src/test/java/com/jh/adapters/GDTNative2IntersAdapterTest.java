/*
 * Robolectric tests for the interstitial built from a native picture ad. NativeUnifiedAD.offer
 * supplies the ad data and StandInServer serves its image. Launching GameAct makes AdsManager
 * request the ad. Progress is read from log lines under the DBT-AdsManager tag, which are polled
 * while the main looper is idled. The cases are a show with click and close, an empty fill, a
 * missing image, an image host that never answers, and a second GameAct opened after the first is
 * finished.
 */
package com.jh.adapters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tallara.ybyqdds.GameAct;
import com.weltaria.ad.AdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GDTNative2IntersAdapterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void offerPicAd() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 200x300 size is checked later: the shown bitmap must be 200 wide.
        Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/ad/pic.png", png.toByteArray());
        // The host resolves to the server, so the bytes put just above are what the ad displays.
        offer("http://img.gdt.example/ad/pic.png");
    }

    @Test
    public void launchRequestsThenShowClickClose() throws Exception {
        offerPicAd();
        // setup() runs the activity lifecycle, and that alone starts the ad request the test waits
        // for.
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        waitForLog("插屏请求成功");

        AdsManager.getInstance().showInterstitial();
        // The container found by id 1000 holds the picture as its first child.
        ImageView pic = (ImageView) ((ViewGroup) act.findViewById(1000)).getChildAt(0);
        assertEquals(200, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        waitForLog("插屏展示");
        pic.performClick();
        assertTrue(logged("插屏点击"));
        // View id 2 is clicked as the close control, after which the container must be gone.
        act.findViewById(2).performClick();
        assertNull(act.findViewById(1000));
        assertTrue(logged("插屏关闭"));
    }

    @Test
    public void noAdImageErrorAndTimeout() throws Exception {
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        // Nothing has been offered yet, so the launch request fails with this logged code.
        waitForLog("插屏请求失败 fail code:5004");

        // The server has no file at this path, so loading the image fails.
        offer("http://img.gdt.example/ad/missing.png");
        AdsManager.getInstance().startRquestAds(act);
        waitForLog("网络图片请求失败");

        // an image host that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            NativeUnifiedADData ad = offer("http://127.0.0.1:" + silent.getLocalPort() + "/pic.png");
            AdsManager.getInstance().startRquestAds(act);
            // Advances the main looper 11 s, one second past a 10 s limit; the ad data must then
            // be destroyed and no success logged.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(ad.destroyed);
            assertFalse(logged("插屏请求成功"));
        }
    }

    @Test
    public void gameActOpenedAgainGetsTheAd() throws Exception {
        // The first GameAct gets the empty fill and is finished before any ad is offered, so only
        // the second launch can succeed.
        Robolectric.buildActivity(GameAct.class).setup().get().finish();
        waitForLog("插屏请求失败 fail code:5004");
        offerPicAd();
        GameAct again = Robolectric.buildActivity(GameAct.class).setup().get();
        waitForLog("插屏请求成功");
        AdsManager.getInstance().showInterstitial();
        assertNotNull(again.findViewById(1000));
    }

    private static NativeUnifiedADData offer(String imgUrl) {
        NativeUnifiedADData ad = new NativeUnifiedADData("标题", "描述", imgUrl, imgUrl, NativeUnifiedADData.PICTURE, 200, 300);
        NativeUnifiedAD.offer(ad);
        return ad;
    }

    /**
     * Matches on a substring, so lines carrying extra text such as a fail code still count.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DBT-AdsManager")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static void waitForLog(String text) throws InterruptedException {
        // Up to 500 rounds of idle plus 20 ms, about 10 s, so work posted to the main looper runs
        // while other threads progress.
        for (int i = 0; i < 500 && !logged(text); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text, logged(text));
    }
}
