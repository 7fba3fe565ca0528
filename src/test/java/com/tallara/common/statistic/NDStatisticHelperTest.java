/*
 * Robolectric tests that NDStatisticHelper batches events and posts them to StandInServer, whose
 * statistics.events list holds what arrived. With bulk size 2, a send follows every second event.
 * Success is counted by the helper's own log line under the NDStatisticHelper tag. The first test
 * checks each event's properties and the upload's retry timeout. The second starts with no server,
 * so the first batch fails and must go out with a later one.
 */
package com.tallara.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleySingleton;
import com.weltaria.common.UserApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NDStatisticHelperTest {

    @Test
    public void eventsReachServerWithParamsAndGlobalProperties() throws Exception {
        StandInServer server = StandInServer.start();
        List<Request<?>> sent = new ArrayList<>();
        // Records every finished Volley request so the upload can be found by its URL afterwards.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(sent::add);
        try {
            // Two events per batch; the two calls below fill exactly one.
            NDStatisticHelper.updateBulkSize(2);
            NDStatisticHelper.onEvent("level_start");
            NDStatisticHelper.onEvent("level_end", "{\"level\":3,\"result\":\"win\"}");
            List<JSONObject> events = server.statistics.events;
            // Exactly one success log shows that both events went in a single request.
            waitUntil(() -> events.size() >= 2 && helperLogs("Request successful res code is==0") == 1);

            assertEquals(Arrays.asList("level_start", "level_end"), names(events));
            JSONObject plain = events.get(0).getJSONObject("properties");
            JSONObject withParams = events.get(1).getJSONObject("properties");
            // Only the event sent with a JSON string carries its fields; the global fields checked
            // below are on both.
            assertFalse(plain.has("level"));
            assertEquals(3, withParams.getInt("level"));
            assertEquals("win", withParams.getString("result"));
            for (JSONObject p : Arrays.asList(plain, withParams)) {
                assertEquals("5f1a2b3c4d5e6f7a8b9c0d1e", p.getString("_dbt_id"));
                assertEquals(UserApp.getDeviceId(false), p.getString("_dev_id"));
                assertEquals("com.tallara.ybyqdds", p.getString("_pkg"));
                assertEquals("cn_official", p.getString("_chnl"));
                assertEquals(Build.MANUFACTURER, p.getString("_mfr"));
                // Eight characters, the same shape as the date part of _event_time.
                assertEquals(8, p.getString("_date").length());
            }
            // Each event gets its own _uuid.
            assertNotEquals(plain.getString("_uuid"), withParams.getString("_uuid"));
            assertTrue(events.get(1).getString("_event_time").matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));
            Request<?> upload = sent.stream().filter(r -> r.getUrl().contains("statistics")).findFirst().get();
            upload.getRetryPolicy().retry(new TimeoutError()); // the first attempt timed out after 5 s
            // One timeout must leave the policy at 10000 ms, twice the first attempt's limit.
            assertEquals(10000, upload.getRetryPolicy().getCurrentTimeout());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSendKeepsEventsUntilLaterSendAndBadParamsTrackNothing() throws Exception {
        // server down: with no stand-in running the proxy points at a closed port (pom.xml)

        NDStatisticHelper.updateBulkSize(2);
        // Malformed JSON: this event takes no slot in the batch, so e1 and e2 alone make the first
        // send, and it never reaches the server.
        NDStatisticHelper.onEvent("bad", "{level:");
        NDStatisticHelper.onEvent("e1");
        NDStatisticHelper.onEvent("e2");
        // With no server, the send of e1 and e2 logs Bad Request exactly once.
        waitUntil(() -> helperLogs("Bad Request") == 1);

        StandInServer server = StandInServer.start();
        try {
            List<JSONObject> events = server.statistics.events;
            // e3 joins the kept e1 and e2, and one successful request carries all three.
            NDStatisticHelper.onEvent("e3");
            waitUntil(() -> events.size() >= 3 && helperLogs("Request successful res code is==0") == 1);
            NDStatisticHelper.onEvent("e4");
            NDStatisticHelper.onEvent("e5");
            // A second success confirms that e4 and e5 went in a new batch after the first was
            // cleared.
            waitUntil(() -> events.size() >= 5 && helperLogs("Request successful res code is==0") == 2);
            // The order is kept and nothing is sent twice.
            assertEquals(Arrays.asList("e1", "e2", "e3", "e4", "e5"), names(events));
        } finally {
            server.stop();
        }
    }

    private static List<String> names(List<JSONObject> events) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.getString("_event_name"));
        }
        return names;
    }

    private static long helperLogs(String msg) {
        // Exact match and a count, so waits can demand one or two successes.
        return ShadowLog.getLogsForTag("NDStatisticHelper").stream().filter(log -> log.msg.equals(msg)).count();
    }

    // Volley answers on the main looper: run it while the agent's thread waits
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idle plus 50 ms, about 10 s, before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
