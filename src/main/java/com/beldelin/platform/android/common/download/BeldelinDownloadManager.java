/*
 * Runs installer downloads, one Downloader per URL, and relays their state to a single
 * DownloadListener and, if enabled, to a progress notification. The singleton keeps the settings
 * from init, and start copies showNotification and the listener when it is called, so init must
 * come first and a later init does not affect downloads already started. Each start builds a
 * main-looper Handler and gives it to the Downloader. In that handler, state 1 carries a
 * DownloadInfo for progress, state 2 yields the file path, and other states drop the URL's
 * Downloader so the next start for that URL builds a fresh one.
 */
package com.beldelin.platform.android.common.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 管理安装包的下载任务：启动 Downloader，把状态和文件路径转给 DownloadListener，并可在通知栏显示进度
 * 状态 0:停止,1:下载中,2:完成,-1:无法写入或任务信息缺失,-2:下载出错,-3:关闭资源出错,-4:长度或类型不符
 */
public class BeldelinDownloadManager {
	private static final String TAG = "BeldelinDownloadManager";
	private static final BeldelinDownloadManager INSTANCE = new BeldelinDownloadManager();
	/**
	 * Keyed by download URL, so a second start for a URL still in the map reuses its Downloader
	 * instead of creating another.
	 */
	private final Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	private boolean showNotification;
	private boolean hideProgress;
	private Beldelin.DownloadListener listener;

	private BeldelinDownloadManager() {
	}

	public static BeldelinDownloadManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns this so that start can be chained onto init.
	 */
	public BeldelinDownloadManager init(boolean showNotification, boolean autoInstall, boolean hideProgress,
			Beldelin.DownloadListener listener) {
		this.showNotification = showNotification;
		this.hideProgress = hideProgress;
		this.listener = listener;
		return this;
	}

	public void start(final Context context, final String appName, String packageName, String version, final String url,
			String fileName) {
		final Context appContext = context.getApplicationContext();
		// The id comes from the URL's hash, so every update for one download replaces the same
		// notification.
		final int notifyId = url.hashCode();
		final boolean notify = showNotification;
		final Beldelin.DownloadListener l = listener;
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Downloader downloader = downloaders.get(url);
				String info = "";
				if (msg.what == 1 && msg.obj instanceof DownloadInfo) {
					DownloadInfo di = (DownloadInfo) msg.obj;
					// Progress text is complete/total, for example "512/2048".
					info = di.getCompeleteSize() + "/" + di.getTotalSize();
					if (notify) {
						notifyProgress(appContext, notifyId, appName, info, di);
					}
				} else if (msg.what == 2 && downloader != null) {
					info = downloader.getFile().getAbsolutePath();
					if (notify) {
						notifyProgress(appContext, notifyId, appName, info, null);
					}
				} else if (msg.what != 1) {
					downloaders.remove(url);
				}
				BeldelinUtil.logd(TAG, "state:" + msg.what + ":" + info);
				if (l != null) {
					l.onChangeStat(msg.what, info);
				}
			}
		};
		Downloader downloader = downloaders.get(url);
		if (downloader == null) {
			downloader = new Downloader(appContext, appName, packageName, version, fileName, url, Beldelin.getUserId(), handler);
			downloaders.put(url, downloader);
		}
		if (hideProgress) {
			downloader.hide();
		}
		// When download returns 2, the handler is told at once, so the listener still receives the
		// finished file's path.
		if (downloader.download() == 2) {
			handler.sendEmptyMessage(2);
		}
	}

	private static void notifyProgress(Context context, int id, String title, String text, DownloadInfo progress) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(TAG, title, NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = new Notification.Builder(context, TAG).setContentTitle(title).setContentText(text)
				.setSmallIcon(progress != null ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done);
		if (progress != null) {
			// Percent is complete*100/total: 512 of 2048 gives 51200/2048 = 25. Math.max keeps a
			// total of 0 from dividing by zero.
			builder.setProgress(100, (int) (progress.getCompeleteSize() * 100 / Math.max(1, progress.getTotalSize())), false);
		}
		nm.notify(id, builder.build());
	}
}
