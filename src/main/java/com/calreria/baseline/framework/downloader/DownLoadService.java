/*
 * Runs file downloads in a started Service. A "start" intent with a fileid spawns a DownloadThread
 * that GETs the URL FileDownLoad holds for it and writes to that entry's path, while a "cancel"
 * intent flags the thread to stop. The worker posts each progress step and its final status to a
 * Handler, which calls the observer registered in FileDownLoad. On a final status the handler
 * broadcasts completion or error, unregisters the observer and updates FileDownLoad.
 */
package com.calreria.baseline.framework.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.log.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownLoadService extends Service {
	private static final String TAG = DownLoadService.class.getSimpleName();

	/**
	 * Read buffer of 1024 * 800 = 819200 bytes; each read returns at most this much, and progress
	 * is reported once per read.
	 */
	public static final int BUFFER_SIZE = 1024 * 800;
	/**
	 * Threads by fileid, used to find the thread a cancel intent should stop; a second start for
	 * the same fileid replaces the entry.
	 */
	private Map<String, DownloadThread> threadMap = new HashMap<String, DownloadThread>();
	private Handler handler;
	private DownloadNotifier notifier;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notifier = new DownloadNotifier(this);
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread for a Service, so observer calls and broadcasts happen there.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == -1) {
					ToastUtil.longShow("网络异常，下载无法进行");
				}
				ObserverData data = (ObserverData) msg.obj;
				if (data != null) {
					DownLoadObserver observer = FileDownLoad.getInstance().getObserver(data.fileid);
					if (observer != null) {
						observer.onChange(data.status, data.errorMsg, data.progress);
					}
					if (data.status == DownLoadObserver.STATUS_SUCCESS) {
						Intent intent = new Intent();
						intent.setAction(DownloadReceiver.ACTION_COMPLETE);
						intent.putExtra(DownloadReceiver.EXTRA_COMPLETE_PATH, FileDownLoad.getInstance().getFilepath(data.fileid));
						sendBroadcast(intent);
					}
					// 300是下载状态 相同的不进行注销
					if (data.status != DownLoadObserver.STATUS_LOADING) {
						if (data.status == DownLoadObserver.STATUS_ERROR) {
							Intent intent = new Intent();
							intent.setAction(DownloadReceiver.ACTION_ERROR);
							intent.putExtra(DownloadReceiver.EXTRA_ERROR_MSG, data.errorMsg);
							sendBroadcast(intent);
						}
						// Success, cancel and error all unregister the observer and update
						// FileDownLoad; loading messages keep it registered.
						unregisterObserver(data.fileid);
						// 更新状态
						FileDownLoad.getInstance().updateStatus(data.fileid, true);
						LogUtil.i(TAG, data.toString());
					}
				}

			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts this sticky service, and such a restart
		// starts no download.
		if (intent != null) {
			String fileid = intent.getStringExtra("fileid");
			if (!StringUtil.isEmpty(fileid)) {
				// A cancel removes the notification at once, even when no thread for that fileid
				// is known; the thread itself stops after its current read.
				if ("cancel".equals(intent.getAction())) {
					DownloadThread thread = threadMap.get(fileid);
					if (thread != null) {
						thread.cancel();
					}
					notifier.cancel(fileid);
				} else if ("start".equals(intent.getAction())) {
					DownloadThread thread = new DownloadThread(fileid);
					thread.start();
					threadMap.put(fileid, thread);
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void unregisterObserver(String fileid) {
		FileDownLoad.getInstance().unregisterObserver(fileid);
	}

	private void reportProgress(String fileid, int progress) {
		notifyObservers(fileid, DownLoadObserver.STATUS_LOADING, "", progress);
	}

	private void notifyObservers(String fileid, int status, String errorMsg, int progress) {
		ObserverData data = new ObserverData();
		data.fileid = fileid;
		data.status = status;
		data.errorMsg = errorMsg;
		data.progress = progress;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	private class ObserverData {
		String fileid;
		int status;
		String errorMsg;
		int progress;

		@Override
		public String toString() {
			return "ObserverData [fileid=" + fileid + ", status=" + status + ", errorMsg=" + errorMsg + ", progress=" + progress + "]";
		}
	}

	public class DownloadThread extends Thread {
		private String fileid;

		public DownloadThread(String fileid) {
			this.fileid = fileid;
		}

		/**
		 * Written by cancel from the main thread and read by the download thread, so it is
		 * volatile for the change to be seen without locking.
		 */
		private volatile boolean isCanceled = false;

		@Override
		public void run() {
			URL url = null;
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			// The status stays STATUS_ERROR unless the try block reaches its end. A bad URL, an
			// answer other than 200 or an IOException keeps it and fills errorMsg.
			int status = DownLoadObserver.STATUS_ERROR;
			String errorMsg = null;
			int progress = 0;
			try {
				// Both the URL and the target path are looked up by fileid in FileDownLoad; a
				// malformed URL lands in the first catch.
				url = new URL(FileDownLoad.getInstance().getUrl(fileid));
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(6000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Language", "zh-CN");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.connect();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					fileOutputStream = new FileOutputStream(FileDownLoad.getInstance().getFilepath(fileid));
					byte[] buf = new byte[BUFFER_SIZE];
					int len = 0;
					int currentFileSize = 0;
					int totalFileSize = connection.getContentLength();
					// The cancel flag is checked before each read, so a cancel takes effect after
					// at most one more buffer has been written.
					while (!isCancelled() && (len = inputStream.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, len);
						currentFileSize += len;
						// For example, 409600 of 1638400 bytes gives 25.0, which is reported as
						// 25.
						// Without a content length (-1) the progress stays at 0.
						float value = totalFileSize > 0 ? ((float) currentFileSize / totalFileSize) * 100 : 0;
						progress = (int) value;
						reportProgress(fileid, progress);
						notifier.update(fileid, progress);
					}
					if (isCancelled()) {
						notifier.cancel(fileid);
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
					}
				} else {
					// Any other answer wrote nothing, so it is a failure with the server's status.
					throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
				}
				// Reaching this line means the stream was read; a cancel seen now reports
				// STATUS_CANCEL, otherwise STATUS_SUCCESS, with the last progress value.
				status = isCancelled() ? DownLoadObserver.STATUS_CANCEL : DownLoadObserver.STATUS_SUCCESS;
			} catch (MalformedURLException e) {
				errorMsg = e.getMessage();
				LogUtil.e(TAG, e.toString());
			} catch (IOException e) {
				errorMsg = e.getMessage();
				LogUtil.e(TAG, e.toString());
			} finally {
				// The output stream closes in an outer try and the input stream in its finally, so
				// one failing close still closes the other; close errors are only logged.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					LogUtil.i(TAG, e.toString());
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						LogUtil.i(TAG, e.toString());
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				// Sent once per run after the streams and connection are released, carrying the
				// final status so the handler ends the download.
				notifyObservers(fileid, status, errorMsg, progress);
			}
		}

		private boolean isCancelled() {
			return this.isCanceled;
		}

		public void cancel() {
			this.isCanceled = true;
		}
	}
}
