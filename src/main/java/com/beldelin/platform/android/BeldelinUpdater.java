/*
 * A singleton that asks a remote endpoint whether a newer app version exists and prompts the user
 * to update. startAutoUpdate reads the autoUpdate setting, records the target package and the
 * current version, and calls requestUpdate; checkUpdate runs the same check for a caller that
 * supplies a Callback. requestUpdate runs UpdateRequestTask on a thread pool, and each failed
 * request calls requestUpdate again. After three attempts it falls back to the last good response
 * cached in SharedPreferences. handleResponse parses the JSON, caches it, compares versions, and
 * either shows the update dialog on the UI thread or reports through notifyCallback. The updating
 * flag blocks further requests while a dialog is open.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.widget.BeldelinDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现自动更新功能
 */
public class BeldelinUpdater {

	/**
	 * Code 0 is also used when the user starts or cancels an update; code 2 also carries a nonzero
	 * server retcode.
	 */
	public interface Callback {
		// 0:无需更新 1:请求地址为空 2:请求出错
		void onComplete(int retCode, String retMsg);
	}

	static String tag = "BeldelinUpdater";
	private static final BeldelinUpdater INSTANCE = new BeldelinUpdater();

	private BeldelinUpdater() {
	}

	static BeldelinUpdater getInstance() {
		return INSTANCE;
	}

	/**
	 * Cleared by CallbackRunnable when it is delivered.
	 */
	Callback callback; // 检查更新回调

	WeakReference<Activity> activityRef;
	/**
	 * Only startAutoUpdate resets the count. After three failures, later checkUpdate calls read
	 * the cache directly without going to the network.
	 */
	int retryCount = 0;
	/**
	 * Stays empty until startAutoUpdate runs with the setting enabled, and checkUpdate treats
	 * empty as "no update needed".
	 */
	String updateTarget;
	private ExecutorService executor;
	private boolean updating = false;
	BeldelinLang lang;
	String currentVersion = "";

	/**
	 * 启动自动更新
	 */
	final void startAutoUpdate(Activity activity) {
		String autoUpdate = BeldelinConf.getConfValue("autoUpdate");
		if ("null".equals(autoUpdate) || "false".equals(autoUpdate) || TextUtils.isEmpty(autoUpdate)) {
			return;
		}
		// "true" means check this app's own package; any other value is used as the package name
		// to check.
		autoUpdate = "true".equals(autoUpdate)?activity.getPackageName():autoUpdate;
		BeldelinUtil.logd(tag, "autoUpdate:" + autoUpdate);
		this.updateTarget = autoUpdate;
		this.retryCount = 0;
		this.updating = false;
		this.lang = BeldelinLang.getInstance();
		this.activityRef = new WeakReference<>(activity);
		currentVersion = BeldelinUtil.getApplicationVersion(activity);
		this.callback = null;
		this.requestUpdate();
	}

	/**
	 * 检查是否需要更新
	 */
	final void checkUpdate(Activity activity, Callback c) {
		this.callback = c;
		this.lang = BeldelinLang.getInstance();
		this.activityRef = new WeakReference<>(activity);
		if (TextUtils.isEmpty(this.updateTarget)) {
			this.notifyCallback(0, "Don't need update.");
		} else {
			if (!updating) {
				BeldelinToastUtil.showProgressDialog(activity, "", lang.loading());
			}
			this.requestUpdate();
		}
	}

	/**
	 * 请求更新信息，重试三次后使用缓存的响应
	 */
	final void requestUpdate() {
		if (this.activityRef.get() == null || updating) {
			return;
		}
		String url = BeldelinConf.getConf().getUpdateConfig().getRequestUrl();
		if (TextUtils.isEmpty(url)) {
			// An empty URL is reported once and is not retried.
			this.notifyCallback(1, "request url is empty.");
		}
		else if (retryCount < 3) {
			retryCount++;
			if (executor == null) {
				executor = Executors.newCachedThreadPool();
			}
			executor.execute(new UpdateRequestTask(this));

		} else {
			try {
				// When nothing was cached, an empty string is handed to the parser; a
				// JSONException is reported as code 2.
				SharedPreferences sp = activityRef.get().getSharedPreferences(tag, Activity.MODE_PRIVATE);
				String respFromCache = sp.getString("resp", "");
				this.handleResponse(respFromCache);
			} catch (JSONException e) {
				BeldelinUtil.logd(tag, ":JSONException:" + e.getMessage());
				this.notifyCallback(2, ":JSONException:" + e.getMessage());
			}
		}
	}

	/**
	 * Called on the pool thread for network replies and on the caller's thread for the cached
	 * fallback.
	 */
	private void handleResponse(String resp) throws JSONException {
		if (this.activityRef.get() == null) {
			return;
		}
		JSONObject jsonObject = BeldelinUtil.parseJson(resp);
		int retCode = jsonObject.getInt("retcode");
		String retMsg = jsonObject.getString("retmsg");
		if (retCode == 0) {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			String lastVersion = dataObj.getString("last_version");
			boolean forceUpdate = dataObj.getBoolean("force_update");
			int updateType = dataObj.getInt("update_type");
			String updateUrl = dataObj.getString("update_url");
			String updateNotice = dataObj.getString("update_notice");
			SharedPreferences sp = this.activityRef.get().getSharedPreferences(tag, Activity.MODE_PRIVATE);
			// Only reached when retcode is 0 and all five data fields were read, so a partial
			// reply is never cached.
			sp.edit().putString("resp", resp).commit(); // 缓存本次请求的响应
			if (isNewerVersion(lastVersion, this.currentVersion)) {
				BeldelinToastUtil.hideProgressDialog();
				// The activity and flag are checked again after hiding the progress dialog.
				// Setting updating before posting means one dialog at most.
				if (this.activityRef.get() == null || updating) {
					return;
				}
				updating = true;
				this.activityRef
						.get()
						.runOnUiThread(
								new ShowUpdateDialogTask(this, updateNotice, forceUpdate, updateType, lastVersion,
										updateUrl));
			} else {
				this.notifyCallback(0, "Don't need update");
			}
		} else {
			this.notifyCallback(2, retMsg);
		}
	}

	/**
	 * 打开更新地址
	 */
	void openUrl(String url) {
		if (this.activityRef.get() != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.activityRef.get().startActivity(intent);
		}
	}

	/**
	 * 判断 last 是否比 current 新
	 */
	private static boolean isNewerVersion(String last, String current) {
		if (last == null || "".equals(last)) {
			return false;
		}
		boolean ret = false;
		String[] version1Array = current.split("\\.");
		String[] version2Array = last.split("\\.");
		int length = version1Array.length > version2Array.length ? version1Array.length : version2Array.length;
		for (int i = 0; i < length; i++) {
			try {
				int v1 = i >= version1Array.length ? 0 : Integer.parseInt(version1Array[i]);
				int v2 = i >= version2Array.length ? 0 : Integer.parseInt(version2Array[i]);
				if (v2 > v1) {
					ret = true;
					break;
				} else if (v2 < v1) {
					ret = false;
					break;
				} else if (i == length - 1) {
					ret = false;
				}
			} catch (Exception e) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	private void notifyCallback(int retCode, String retMsg) {
		BeldelinUtil.logd(tag, "callback:" + retCode + ":retMsg:" + retMsg + ":" + callback);
		// If the activity is gone, nothing is delivered and the callback stays set.
		if (this.activityRef.get() != null) {
			this.activityRef.get().runOnUiThread(new CallbackRunnable(this, retCode, retMsg));
		}
	}

	/**
	 * 请求更新信息，失败时经 requestUpdate 重试
	 */
	static class UpdateRequestTask implements Runnable {
		final BeldelinUpdater updater;

		UpdateRequestTask(BeldelinUpdater updater) {
			this.updater = updater;
		}

		@Override
		public void run() {
			try {
				Bundle params = new Bundle();
				params.putString("package", updater.updateTarget);
				params.putString("version_code", String.valueOf(BeldelinUtil.getApplicationVersionCode(updater.activityRef.get())));
				String resp = BeldelinUtil.openUrl(BeldelinConf.getConf().getUpdateConfig().getRequestUrl(), "GET", params, "");
				updater.handleResponse(resp);
			} catch (Exception e) {
				BeldelinUtil.logd(tag, "request:" + e.getMessage());
				updater.requestUpdate();
			}
		}
	}

	/**
	 * 显示更新提示，确定后打开更新地址；强制更新时不可关闭
	 */
	static class ShowUpdateDialogTask implements Runnable {
		final BeldelinUpdater updater;
		final String notice;
		final boolean force;
		final int type;
		final String lastVersion;
		final String url;

		ShowUpdateDialogTask(BeldelinUpdater updater, String notice, boolean force, int type, String lastVersion, String url) {
			this.updater = updater;
			this.notice = notice;
			this.force = force;
			this.type = type;
			this.lastVersion = lastVersion;
			this.url = url;
		}

		@Override
		public void run() {
			final Activity activity = updater.activityRef.get();
			if (activity == null) {
				return;
			}
			final BeldelinDialog dialog = new BeldelinDialog(activity);
			// Back presses and outside taps cannot dismiss it, so only the buttons close it.
			dialog.setCancelable(false);
			dialog.setTitle("v" + lastVersion);
			dialog.setMessage(notice);
			dialog.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					BeldelinUtil.logd(tag, "update_type:" + type + " url:" + url);
					updater.openUrl(url);
					if (force) {
						// 按钮会关闭对话框，强制更新时重新显示
						BeldelinToastUtil.handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.show();
							}
						});
					} else {
						updater.updating = false;
						updater.notifyCallback(0, "Update started");
					}
				}
			});
			// A forced update gets no cancel button.
			if (!force) {
				dialog.setNegativeButton(updater.lang.cancel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						updater.updating = false;
						updater.notifyCallback(0, "Update canceled");
					}
				});
			}
			dialog.show();
		}
	}

	static class CallbackRunnable implements Runnable {
		final BeldelinUpdater updater;
		final int retCode;
		final String retMsg;

		CallbackRunnable(BeldelinUpdater updater, int retCode, String retMsg) {
			this.updater = updater;
			this.retCode = retCode;
			this.retMsg = retMsg;
		}

		@Override
		public void run() {
			BeldelinToastUtil.hideProgressDialog();
			// 每次检查只回调一次：自动更新的请求晚于 checkUpdate 返回时不再重复回调
			Callback callback = updater.callback;
			// The callback is cleared before it is invoked, so a response that arrives late finds
			// it null.
			updater.callback = null;
			if (callback != null) {
				callback.onComplete(retCode, retMsg);
			}
		}
	}
}
