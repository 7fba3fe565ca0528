/*
 * Checks the exact event list FirebaseHelper writes to FirebaseAnalytics, read back from its
 * events field.
 */
package com.tallara.common.statistic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {

    @Test
    public void reportsPlayTimeAndOnlineLevels() {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(app);
        fa.events.clear();

        // 5400 ms becomes value 5, and the label's level3 prefix adds PLAYTIME_level3; the OTHER
        // event yields nothing.
        FirebaseHelper.onEventDuration(app, "PLAYTIME", "level3_olvn12", 5400);
        FirebaseHelper.onEventDuration(app, "USER_TIME", "x", 2000);
        FirebaseHelper.onEventDuration(app, "OTHER", "x", 2000);
        // 7 produces two events: time_level_7 and level_up with level_7=1.
        FirebaseHelper.onEventOnLineTimeNum(7);
        FirebaseHelper.setUserProperty("vip", "1");

        assertEquals(Arrays.asList("PLAYTIME {value=5}", "PLAYTIME_level3 {value=5}", "USER_TIME {value=2}",
                "time_level_7 {}", "level_up {level_7=1}"), fa.events);
        assertEquals("1", fa.userProperties.get("vip"));
    }
}
