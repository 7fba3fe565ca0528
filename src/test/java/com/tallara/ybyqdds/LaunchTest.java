/*
 * Checks under Robolectric that the launch runs its start-up work and then hands over to the game
 * activity. The Application must be GameApp, be UserApp's current app and be the context given to
 * UMConfigure. The word list must answer a lookup, and the update check must reach the local
 * StandInServer. After GameAct is built, the app must no longer report itself restored.
 */
package com.tallara.ybyqdds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.umeng.commonsdk.UMConfigure;
import com.weltaria.common.UserApp;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static StandInServer server;

    // started before the Application, so the launch's update check reaches it
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launchRunsStartUpsThenGameAct() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertSame(RuntimeEnvironment.getApplication(), UserApp.curApp());
        assertSame(UserApp.curApp(), UMConfigure.initContext);
        assertNotNull(SensitiveWordUtil.getSensitiveWord("赌博"));
        // Polls for at most 200 × 50 ms = 10 s. If the update request has not arrived by then,
        // received is still null and the assertEquals below fails.
        for (int i = 0; i < 200 && server.update.received == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("pkg=com.tallara.ybyqdds&ver=1.0&chn=cn_official", server.update.received);

        assertTrue(UserApp.curApp().isRestored());
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!act.isFinishing() && !UserApp.curApp().isRestored());
        // The ad loader last asked for data must have been created with the activity, not the
        // Application, as its context.
        assertSame(act, NativeUnifiedAD.lastLoaded.context);
    }
}
