package com.tallara.ybyqdds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tallara.update.UpdateManager;
import com.weltaria.ad.AdsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

import standin.StandInServer;

/**
 * The start: launches the app as Android would (GameApp, then GameAct) under Robolectric,
 * with the server stand-in running and the app's log on the console.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        ShadowLog.stream = System.out;
        server = StandInServer.start();
        // The held 1.1 is newer than the app's 1.0, so the check gets an update answer with a
        // downloadable APK.
        server.update.hold("1.1", "new apk".getBytes("UTF-8"));
        // the ad network has one picture ad, its image on the ad image host
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 320 by 480 size matches the size given to the ad data below.
        Bitmap.createBitmap(320, 480, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/ad/inters.png", png.toByteArray());
        String img = "http://img.gdt.example/ad/inters.png";
        NativeUnifiedAD.offer(new NativeUnifiedADData("标题", "描述", img, img, NativeUnifiedADData.PICTURE, 320, 480));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Robolectric's main looper runs posted tasks only when idled, so this idles it every 50 ms,
     * about 40 rounds in run(2000), while background work posts results.
     */
    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws Exception {
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        run(2000);
        // the game's calls: show the interstitial, then ask for the update dialog
        AdsManager.getInstance().showInterstitial();
        run(500);
        System.out.println("checkAppUpdate: " + UpdateManager.getInstance(act).checkAppUpdate());
        run(500);
    }
}
