/*
 * Downloads a file with HTTP GET on an AsyncTask background thread and writes it to a local path,
 * reporting success or failure to a DonwLoadListener. The caller supplies the destination in the
 * constructor and the source URL as the first execute argument.
 */
package com.tallara.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadAPK extends AsyncTask<String, Integer, String> {
	
	private static final String TAG = "DBT-Update";
	private static final String TAG_TEST = "DBT-UpdateTest";

	private DonwLoadListener donwLoadListener;
	

	private File file;
	private String localUrl = "";

	public DownloadAPK(String localUrl, DonwLoadListener donwLoadListener) {
		this.localUrl = localUrl;
		this.donwLoadListener = donwLoadListener;
	}
	
	@Override
	protected String doInBackground(String... sUrl) {
		Log.d(TAG, "下载地址:"+sUrl[0]);
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(sUrl[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int contentLength = conn.getContentLength();
			InputStream is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			//创建外部存储文件
			file = new File(localUrl);
			// Missing parent directories and the file are created first; an existing file is
			// truncated by FileOutputStream.
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			
			byte[] buf = new byte[4096];//4k
            long total = 0;  
            int len = 0;  
            while((len = bis.read(buf)) != -1){
            	total += len;
                // Percentage of bytes read so far, e.g. 4096 of 8000 gives 51. Because total is a
                // long, total * 100 cannot overflow, and an unknown length of -1 yields 0.
                int num = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;
                publishProgress(num);
                fos.write(buf, 0, len);
                fos.flush();
            }  
            fos.flush();
            Log.d(TAG, "保存地址:"+localUrl);
            // Listener calls run on the background thread. A later close failure still calls
            // downLoadFail, even after this success.
            donwLoadListener.downLoadSuccess("下载成功");
            Log.d(TAG_TEST, "更新包下载成功");
		} catch (IOException e) {
			e.printStackTrace();
			donwLoadListener.downLoadFail(e.getMessage());
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					donwLoadListener.downLoadFail(e.getMessage());
				}
			}
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
					donwLoadListener.downLoadFail(e.getMessage());
				}
			}
		}
		// Nothing is returned, so onPostExecute always receives null.
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
