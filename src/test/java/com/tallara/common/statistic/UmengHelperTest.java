/*
 * Robolectric tests that UmengHelper forwards every report to the Umeng agents after a normal
 * launch, and forwards none when the saved GDPR state is a refusal in the EEA. The launch must
 * have called UMConfigure with the application and channel, and must have set manual page mode.
 * MobclickAgent.received records each call as a string. USE_GAME_STATIC becomes true once
 * initSDKInGameAct runs, so the @After method resets it for the next test.
 */
package com.tallara.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.weltaria.common.UserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {

    /** The app launched with the GDPR state saved as "in the EEA, refused". */
    public static class RefusedApp extends com.tallara.ybyqdds.GameApp {
        @Override
        public void onCreate() {
            // Written before super.onCreate so the launch already sees the refusal when it decides
            // whether to set up Umeng.
            UserApp.setSharePrefParamValue(this, "gdpr_location", "eea");
            UserApp.setSharePrefParamValue(this, "gdpr_consent", "refused");
            super.onCreate();
        }
    }

    /**
     * Calls each UmengHelper entry once in a fixed order; the first test expects one agent call
     * per line in this order, and the refusal test expects none.
     */
    private static void reportAll(Context app, Activity act) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 1);
        UmengHelper.onEvent(app, "start");
        UmengHelper.onEvent(app, "shop", "gold");
        UmengHelper.onEvent(app, "gift", params);
        // Becomes onEventValue with event_id and label in the map and 3000 as the value.
        UmengHelper.onEventDuration(app, "play", "lv1", 3000);
        UmengHelper.onPageStart("Shop");
        UmengHelper.onPageEnd("Shop");
        UmengHelper.onResume(act);
        UmengHelper.onLevelStart("1");
        UmengHelper.onLevelFail("1");
        UmengHelper.onLevelFinish("1");
        UmengHelper.onBuyItem("gold", 2, 1.5);
        UmengHelper.reportError(app, "oops");
        // After this, USE_GAME_STATIC is true and the onPause that follows goes to UMGameAgent
        // instead of MobclickAgent.
        UmengHelper.initSDKInGameAct(act);
        UmengHelper.onPause(act);
    }

    @After
    public void leaveMobclickAgentInUse() {
        UmengHelper.USE_GAME_STATIC = false;
    }

    @Test
    public void reportsToUmengAfterLaunch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, UMConfigure.initContext);
        assertEquals("cn_official", UMConfigure.initChannel);
        assertEquals(MobclickAgent.PageMode.MANUAL, MobclickAgent.pageMode);
        MobclickAgent.received.clear();

        UmengHelper.onEvent(app, "tap", 2);
        UmengHelper.onEvent(app, "tap", "x", 1);
        // A count of 2 yields two tap calls, so three entries are expected in all. They arrive
        // asynchronously, so the loop polls up to 5 s and the list is sorted because their order
        // is not fixed.
        for (int i = 0; i < 100 && MobclickAgent.received.size() < 3; i++) Thread.sleep(50);
        List<String> counted = new ArrayList<>(MobclickAgent.received);
        Collections.sort(counted);
        assertEquals(Arrays.asList("MobclickAgent.onEvent tap", "MobclickAgent.onEvent tap",
                "MobclickAgent.onEvent tap x"), counted);
        MobclickAgent.received.clear();

        reportAll(app, Robolectric.buildActivity(Activity.class).get());
        assertEquals(Arrays.asList("MobclickAgent.onEvent start", "MobclickAgent.onEvent shop gold",
                "MobclickAgent.onEventObject gift {n=1}", "MobclickAgent.onEventValue play {event_id=play, label=lv1} 3000",
                "MobclickAgent.onPageStart Shop", "MobclickAgent.onPageEnd Shop", "MobclickAgent.onResume Activity",
                "UMGameAgent.startLevel 1", "UMGameAgent.failLevel 1", "UMGameAgent.finishLevel 1",
                "UMGameAgent.buy gold 2 1.5", "MobclickAgent.reportError oops", "UMGameAgent.init Activity",
                "UMGameAgent.onPause Activity"), MobclickAgent.received);
        // Left true by initSDKInGameAct inside reportAll.
        assertTrue(UmengHelper.USE_GAME_STATIC);
    }

    @Test
    @Config(application = RefusedApp.class)
    public void gdprRefusalKeepsEverythingFromUmeng() {
        Context app = RuntimeEnvironment.getApplication();
        // Refusal means UMConfigure was never given this application.
        assertNotSame(app, UMConfigure.initContext);
        MobclickAgent.received.clear();

        reportAll(app, Robolectric.buildActivity(Activity.class).get());
        assertEquals(0, MobclickAgent.received.size());
        assertFalse(UmengHelper.USE_GAME_STATIC);
    }
}
