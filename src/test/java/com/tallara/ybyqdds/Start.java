package com.tallara.ybyqdds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallara.update.UpdateManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        server.update.hold("1.1", "new apk".getBytes("UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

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
        // the game asks for the update dialog once the check has answered
        System.out.println("checkAppUpdate: " + UpdateManager.getInstance(act).checkAppUpdate());
        run(500);
    }
}
