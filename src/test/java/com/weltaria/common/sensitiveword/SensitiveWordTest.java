/*
 * Tests the sensitive-word lookup that the launch loads, its update from a remote list, and the
 * channel rule for filtering. Loading runs in the background, so lookups are polled while the main
 * looper is drained. The update test routes HTTP through a StandInServer serving two lists. The
 * filter test edits the app's manifest metadata in place.
 */
package com.weltaria.common.sensitiveword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordTest {

    private static Set<String> words(String... w) {
        return new HashSet<>(Arrays.asList(w));
    }

    /** Idles the main looper until the text gives the words, for up to 10 s. */
    private static Set<String> awaitWords(String text, Set<String> expected) throws InterruptedException {
        Set<String> found = null;
        // Stops as soon as the found set equals the expected one, or after 200 tries of 50 ms. It
        // then returns the last set, which the caller's assertEquals reports. found is never null
        // on return, because the first pass always looks up.
        for (int i = 0; i < 200 && !expected.equals(found); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = SensitiveWordUtil.getSensitiveWord(text);
            Thread.sleep(50);
        }
        return found;
    }

    @Test
    public void launchLoadsListAndFindsWords() throws Exception {
        // the launch ran init(): the asset list is loaded on the thread pool
        assertEquals(words("赌博", "外挂"), awaitWords("他说赌 博和外&挂都不行", words("赌博", "外挂")));
        // Text with no listed word gives an empty set, not null.
        assertEquals(Collections.emptySet(), SensitiveWordUtil.getSensitiveWord("今天天气不错"));
    }

    @Test
    public void updateDownloadsNewerListAndNeedFilterRule() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            UserApp app = UserApp.curApp();
            server.put("/words/1.0.txt", "旧词\n".getBytes(StandardCharsets.UTF_8));
            server.put("/words/2.0.txt", "新词\n".getBytes(StandardCharsets.UTF_8));

            UserApp.setSharePrefParamValue(app, "minganciku", "http://words.appvendor.example/words/1.0.txt");
            SensitiveWordUtil.checkUpdate();
            // Drains the looper for about 1 s (20 × 50 ms) without a condition, because the
            // expected result is that nothing changes. The 1.0 URL equals the stored default
            // version, so the version stays 1.0 and no file is written at getPath().
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("1.0", UserApp.getSharePrefParamValue(app, SensitiveWordUtil.KEY_SENSIT_WORD, "1.0"));
            assertFalse(new File(SensitiveWordUtil.getPath()).exists());

            // A newer 2.0 URL is downloaded. awaitWords waits until the new list is in use, and
            // only then is the stored version checked.
            UserApp.setSharePrefParamValue(app, "minganciku", "http://words.appvendor.example/words/2.0.txt");
            SensitiveWordUtil.checkUpdate();
            assertEquals(words("新词"), awaitWords("这是新词", words("新词")));
            assertEquals("2.0", UserApp.getSharePrefParamValue(app, SensitiveWordUtil.KEY_SENSIT_WORD, "1.0"));
        } finally {
            server.stop();
        }

        // This is the metadata bundle the package manager holds for the app, so putting values
        // into it changes what the following needFilter calls see.
        Bundle meta = shadowOf(UserApp.curApp().getPackageManager())
                .getInternalMutablePackageInfo(UserApp.curApp().getPackageName()).applicationInfo.metaData;
        assertTrue(SensitiveWordUtil.needFilter());
        // Filtering holds for the launch's cn_official channel. A google_play channel, an
        // AppLocation of 1 or a LOCAL_CHANNEL of us each turns it off. Each case first resets the
        // key changed before it.
        meta.putString("APP_CHANNEL", "google_play");
        assertFalse(SensitiveWordUtil.needFilter());
        meta.putString("APP_CHANNEL", "cn_official");
        meta.putInt("AppLocation", 1);
        assertFalse(SensitiveWordUtil.needFilter());
        meta.putInt("AppLocation", 0);
        meta.putString("LOCAL_CHANNEL", "us");
        assertFalse(SensitiveWordUtil.needFilter());
    }
}
