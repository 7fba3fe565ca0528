package com.tallara.ybyqdds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.weltaria.common.UserApp;
import com.weltaria.common.sensitiveword.SensitiveWordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchRunsStartUpsThenGameAct() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertTrue(UserApp.curApp() instanceof GameApp);
        assertNotNull(SensitiveWordUtil.getSensitiveWord("abc"));
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        assertNotNull(act.getWindow().getDecorView());
        assertTrue(NativeUnifiedAD.lastLoaded.context == act);
    }
}
