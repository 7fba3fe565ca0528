/*
 * Buffers analytics events in a local SQLite table and uploads them in batches. initContext must
 * run first, and until then track drops every event. Each track stores the merged event as JSON,
 * then schedules an upload on the app thread pool when the row count reaches bulkSize or the send
 * interval has passed. sendToServer posts all rows as one JSON array and deletes the rows it read
 * once the request returns.
 */
package com.weltaria.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltaria.common.UserApp;
import com.weltaria.common.newstatistic.utils.NDConstants;
import com.weltaria.common.newstatistic.utils.NDLog;
import com.weltaria.common.newstatistic.utils.NDUtils;
import com.weltaria.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 事件先缓存到数据库,条数达到bulkSize或距上次发送超过间隔(秒)时批量发送到统计服务器
 */
public class NDStatisticsAgent {

    private static final String TAG = "NDStatisticsAgent";
    private static final String SERVER_URL = "http://statistics.appvendor.example/statistics/upload";
    private static final String DB_NAME = "nd_statistics.db";
    private static final String TABLE = "events";

    public interface SendServerIntervalInterface {
        int getInterval();
    }

    public interface CustomGlobalEventInterface {
        JSONObject getCustomGlobalEvent();
    }

    private static NDStatisticsAgent instance;

    private SendServerIntervalInterface intervalListener;
    private CustomGlobalEventInterface globalEvent;
    private RemoteService remoteService;
    private SQLiteOpenHelper dbHelper;
    private int sendInterval = 60;
    private int bulkSize = 20;
    private long lastSendTime;

    public static synchronized NDStatisticsAgent getInstance() {
        if (instance == null) {
            instance = new NDStatisticsAgent();
        }
        return instance;
    }

    public void setIntervalListener(SendServerIntervalInterface listener) {
        intervalListener = listener;
    }

    public void initContext(Context ctx, CustomGlobalEventInterface globalEvent, RemoteService remoteService) {
        this.globalEvent = globalEvent;
        this.remoteService = remoteService;
        dbHelper = new SQLiteOpenHelper(ctx.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Starting the clock here makes the first interval-based upload due one interval after
        // init, not on the first event.
        lastSendTime = System.currentTimeMillis();
        NDLog.d(TAG, "init, bulkSize=" + bulkSize + ", interval=" + getSendInterval());
    }

    public void setSendInterval(Integer interval) {
        sendInterval = interval;
    }

    public void setBulkSize(Integer size) {
        bulkSize = size;
    }

    public void track(String eventId) {
        track(eventId, new JSONObject());
    }

    public void track(String eventId, JSONObject properties) {
        if (dbHelper == null) {
            NDLog.d(TAG, "not init, drop event " + eventId);
            return;
        }
        try {
            JSONObject props = new JSONObject();
            // Global properties go in first, so an event property with the same key overrides
            // them.
            NDUtils.mergeJSONObject(globalEvent.getCustomGlobalEvent(), props);
            NDUtils.mergeJSONObject(properties, props);
            JSONObject event = new JSONObject();
            event.put(NDConstants.KEY_EVENT_NAME, eventId);
            event.put(NDConstants.KEY_TIME, new SimpleDateFormat(NDConstants.TIME_PATTERN, Locale.CHINA).format(new Date()));
            event.put(NDConstants.KEY_PROPERTIES, props);
            ContentValues values = new ContentValues();
            values.put("data", event.toString());
            dbHelper.getWritableDatabase().insert(TABLE, null, values);
            NDLog.d(TAG, "track " + event);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Counting runs after the insert, so with bulkSize 20 the twentieth stored event triggers
        // the upload.
        long count = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE);
        // With an interval of 60, the threshold is 60000 ms; an event 61 s after the last send
        // schedules an upload even when there are few rows.
        if (count >= bulkSize || System.currentTimeMillis() - lastSendTime >= getSendInterval() * 1000L) {
            // Uploads block, so they run on the shared pool; several tasks can queue up, and the
            // synchronized sendToServer runs them one at a time.
            UserApp.curApp().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    sendToServer();
                }
            });
        }
    }

    private int getSendInterval() {
        // Zero or negative listener values fall back to sendInterval.
        int interval = intervalListener == null ? 0 : intervalListener.getInterval();
        return interval > 0 ? interval : sendInterval;
    }

    // 在后台线程调用:performRequest会阻塞;发送成功的删除,失败的留待下次
    private synchronized void sendToServer() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        JSONArray events = new JSONArray();
        long lastId = -1;
        // Ordering by _id makes the last row read carry the highest id, so the delete below covers
        // every row read, and rows inserted meanwhile stay.
        try (Cursor cursor = db.query(TABLE, new String[]{"_id", "data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                events.put(new JSONObject(cursor.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The clock resets even when nothing is sent or the upload fails, so a failed batch waits
        // for the next trigger.
        lastSendTime = System.currentTimeMillis();
        // An empty table leaves lastId at -1 and skips the request.
        if (lastId < 0) {
            return;
        }
        try {
            remoteService.performRequest(SERVER_URL, events.toString(), false, null);
            // Runs only if performRequest returned without throwing; the response text is not
            // examined.
            db.delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
            NDLog.d(TAG, "sent " + events.length() + " events");
        } catch (Exception e) {
            NDLog.d(TAG, "send failed, keep " + events.length() + " events: " + e.getMessage());
        }
    }
}
