/*
 * Robolectric tests for the update flow against StandInServer's update endpoint.
 * UpdateManager.checkUpdate sends the request, and checkAppUpdate then returns 1 and shows a
 * dialog, or returns 0 and shows none. The dialog's positive button starts DownloadService, which
 * writes the APK to the given local path and stops itself. server.update.hold sets the version and
 * bytes the server answers with, and received keeps the query strings it saw. The second test also
 * covers a failed download and a restart with a null intent.
 */
package com.tallara.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.tallara.ybyqdds.GameAct;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private static StandInServer server;
    private Application app;

    // Started before the Application, so the launch's own check reaches the stand-in too.
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // UpdateManager is a process singleton that outlives Robolectric's per-test Application:
    // drop it so the check below runs as the launch runs it, on this test's Application.
    @Before
    public void freshManager() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The name must match UpdateManager's static field; if that field is renamed, this step
        // throws NoSuchFieldException.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void check() {
        final AtomicBoolean done = new AtomicBoolean();
        RequestQueue queue = VolleySingleton.getInstance(app).getRequestQueue();
        // Any finished request sets the flag, so check() returns once the first request completes,
        // whether it succeeds or fails.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) { done.set(true); }
        });
        UpdateManager.checkUpdate(app);
        await(done::get);
    }

    private static void await(BooleanSupplier cond) {
        // Up to 200 rounds of idle plus 50 ms, about 10 s, before the final assert fails.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(cond.getAsBoolean());
    }

    @Test
    public void newerVersionIsShownAndDownloaded() throws Exception {
        // Read back from the file at the end to prove the download copied the bytes exactly.
        byte[] apk = "APK of 1.1".getBytes("UTF-8");
        // Version 1.1 is newer than the app's 1.0, so the check reports an update.
        server.update.hold("1.1", apk);
        check();
        // The query UpdateConfig built must carry the package and the channel.
        assertTrue(server.update.received.contains("pkg=com.tallara.ybyqdds"));
        assertTrue(server.update.received.contains("chn=cn_official"));

        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        // A new GameAct supplies the resumed Activity the dialog needs; 1 means the dialog was
        // shown.
        assertEquals(1, UpdateManager.getInstance(act).checkAppUpdate());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work run before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        File apkFile = new File(intent.getStringExtra("localPath"));
        // The APK goes under the app's files directory, named update_<version>.apk.
        assertTrue(apkFile.getPath().startsWith(app.getFilesDir().getPath()));
        final DownloadService service = Robolectric.buildService(DownloadService.class, intent)
                .create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void noNewerVersionAndFailedDownload() throws Exception {
        // Version 1.0 is the app's own, so no update is offered.
        server.update.hold("1.0", new byte[1]);
        check();
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        assertEquals(0, UpdateManager.getInstance(act).checkAppUpdate());
        // showUpdateDialog must also show nothing when there is no update.
        UpdateManager.showUpdateDialog(act);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File apkFile = new File(app.getFilesDir(), "missing.apk");
        // The server has no file at this URL.
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("url", "http://update.appvendor.example/UpdateServer/apk/missing.apk")
                .putExtra("localPath", apkFile.getPath());
        final DownloadService service = Robolectric.buildService(DownloadService.class, intent)
                .create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        // A failed download leaves no file behind.
        assertFalse(apkFile.exists());

        DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
        restarted.onStartCommand(null, 0, 2); // sticky restart after the process was killed
        // A null intent makes the service stop itself at once, with no waiting needed.
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
