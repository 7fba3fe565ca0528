/*
 * Runs one APK download per start request. onStartCommand reads the url and localPath extras and
 * launches DownloadAPK with this service as listener, and the service stops itself when the task
 * reports success or failure.
 */
package com.tallara.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weltaria.common.UserApp;

public class DownloadService extends Service implements DonwLoadListener {

	protected static final String TAG = "DBT-Update";
	protected static final String TAG_TEST = "DBT-UpdateTest";

	private String url;
	private String localPath;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UserApp.LogD(TAG, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserApp.LogD(TAG, "onStartCommand");
		// A null intent means the system restarted the service after its process died. With
		// nothing to download, the service stops and asks not to be restarted.
		if (intent == null) {// 进程被杀后系统重启服务, 没有下载任务
			stopSelf();
			return START_NOT_STICKY;
		}
		url = (String) intent.getExtras().get("url");
		localPath = (String) intent.getExtras().get("localPath");
		downLoadApk(localPath, url);
		// Each start creates a new task and overwrites both fields with the latest extras.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		UserApp.LogD(TAG, "onDestroy");
		super.onDestroy();
	}

	private void downLoadApk(String localPath, String url) {
		DownloadAPK task = new DownloadAPK(localPath, this);
		task.execute(url);
	}

	@Override
	public void downLoadSuccess(String message) {
		stopSelf();
	}

	@Override
	public void downLoadFail(String message) {
		UserApp.LogD(TAG, "error：" + message);
		this.stopSelf();
	}
}
