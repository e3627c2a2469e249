/*
 * Downloads one APK over HTTP to external storage, resuming from the bytes already on disk and
 * keeping progress in a database record keyed by the download URL. The constructor picks the
 * target path, then loads or creates that record and syncs its app fields. download() then checks
 * the file on disk and may start a DownloadThread, which streams the body using a Range request.
 * Progress and outcome reach the caller's Handler as message codes taken from the shared state
 * field: 1 running or progress, 2 done, 0 stopped, -1 storage or setup failed, -2 transfer error,
 * -3 close error, -4 response rejected. stop() and hide() affect the running thread only through
 * the state and notifyEnabled fields it reads on every chunk.
 */
package com.beldelin.platform.android.common.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 该类为每一个线程的管理类
 */
public class Downloader{
	/**
	 * Path is <external storage>/beldelin/download/<packageName>.<versionName>.apk, e.g.
	 * "com.x.game" and "1.2" give ".../com.x.game.1.2.apk"; the package name here is used
	 * untrimmed and in its given case.
	 */
	private File apkFile;
	/**
	 * Volatile because stop() writes it from the caller's thread while the download thread's read
	 * loop checks it after each chunk.
	 */
	private volatile int state;
	private Handler handler;
	private DownloadDBHelper dbHelper;
	private DownloadInfo downloadInfo;
	/**
	 * When false, only the per-chunk progress messages (what=1) are dropped; completion and error
	 * messages are still sent.
	 */
	private boolean notifyEnabled;
	
	public Downloader(Context applicationContext,String appName,String packageName,
			String versionCode,String versionName,String downloadUrl,String userId,Handler handler){
		state = 0;
		notifyEnabled = true;
		String apkName = packageName+"."+versionName;
		String apkPath = Environment.getExternalStorageDirectory() + "/beldelin/download/"+apkName+".apk";
		apkFile = new File(apkPath);
		this.handler = handler;
		// On failure dbHelper and downloadInfo stay null, so every later download() call also
		// reports -1.
		if(!BeldelinUtil.isWrite(applicationContext) || (!apkFile.getParentFile().exists() && !apkFile.getParentFile().mkdirs())){
			state = -1;
			this.handler.sendEmptyMessage(state);
			return;
		}
		this.dbHelper = DownloadDBHelper.getInstance(applicationContext);
		downloadInfo = dbHelper.getInfo(downloadUrl);
		boolean needUpdata = false;
		if(downloadInfo == null){
			needUpdata = true;
			// A new record starts with zero sizes and timestamp, so the first download must learn
			// the total from the server.
			downloadInfo = new DownloadInfo(appName, packageName, versionCode, versionName, downloadUrl, 0, 0, 0, userId, 0);
		}
		if(!appName.equals(downloadInfo.getAppName())){
			needUpdata = true;
			downloadInfo.setAppName(appName);
		}
		// The record holds the package name trimmed and lowercased, so comparing the normalized
		// form avoids a rewrite when only spacing or case differ.
		if(!packageName.trim().toLowerCase().equals(downloadInfo.getPackageName())){
			needUpdata = true;
			downloadInfo.setPackageName(packageName.trim().toLowerCase());
		}
		if(!versionCode.equals(downloadInfo.getVersionCode())){
			needUpdata = true;
			downloadInfo.setVersionCode(versionCode);
		}
		if(!versionName.equals(downloadInfo.getVersionName())){
			needUpdata = true;
			downloadInfo.setVersionName(versionName);
		}
		if(!userId.equals(downloadInfo.getUserId())){
			needUpdata = true;
			downloadInfo.setUserId(userId);
		}
		// The record is written only when it is new or a field changed.
		if(needUpdata){
			this.dbHelper.saveInfo(downloadInfo);
		}
		BeldelinUtil.logd("com.beldelin.platform.android.common.download.Downloader", this.downloadInfo+" state="+state);
	}
	public int download() {
		if(this.dbHelper == null || this.downloadInfo == null){
			state = -1;
			this.handler.sendEmptyMessage(state);
			return state;
		}
		notifyEnabled = true;
		// With a file on disk whose length equals a positive recorded total, 2 is returned with no
		// message and no thread; otherwise progress restarts from the file length, e.g. 2000000
		// bytes on disk resumes at byte 2000000.
		if(apkFile.exists()){
			if(apkFile.length() == downloadInfo.getTotalSize() && downloadInfo.getTotalSize()>0){
				state = 2;
				return state;
			}
			downloadInfo.setCompeleteSize(apkFile.length());
			downloadInfo.setLastModified(apkFile.lastModified());
		}else{
			// With no file on disk the stored record is deleted and all counters are zeroed, so
			// the transfer starts from byte 0.
			state = 0;
			dbHelper.delete(downloadInfo.getDownloadUrl());
			downloadInfo.setTotalSize(0);
			downloadInfo.setCompeleteSize(0);
			downloadInfo.setLastModified(0);
			downloadInfo.setIsSend(0);
		}
		// A thread is started only when state is 0 or negative; a state of 1 or 2 left from
		// earlier skips the start, but that state is still sent below.
		if(state<=0){
			state = 1;
			new DownloadThread().start();
		}
		handler.sendEmptyMessage(state);
		return state;
	}
	public class DownloadThread extends Thread{
		@Override
		public void run() {
			RandomAccessFile appWRStream = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			try {
				// Mode "rwd" makes each write reach storage synchronously before the next chunk is
				// read.
				appWRStream = new RandomAccessFile(apkFile,"rwd");
				URL url = new URL(downloadInfo.getDownloadUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");// 请求方式,注意其大小写
				if (downloadInfo.getCompeleteSize() < 0) {
					downloadInfo.setCompeleteSize(0);
				}
				// Asks for the rest of the file, e.g. completed 2000000 gives "bytes=2000000-".
				conn.setRequestProperty("Range","bytes=" + downloadInfo.getCompeleteSize() + "-");
				// 服务器忽略Range返回整个文件时从头写入
				if (downloadInfo.getCompeleteSize() > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					appWRStream.setLength(0);
					downloadInfo.setCompeleteSize(0);
				}
				// With the total unknown, it becomes completed size plus the remaining length
				// reported, e.g. 2000000 + 3000000 = 5000000, and is saved before any body bytes
				// are read.
				if (downloadInfo.getTotalSize() <= 0) {
					int totalSize = conn.getContentLength();
					int responseCode = conn.getResponseCode();
					String contentType = conn.getContentType();
					// 只接受文件流
					if (totalSize<=1024 || responseCode <= 0 || (!"application/octet-stream".equals(contentType) && !"application/vnd.android.package-archive".equals(contentType))) {
						state = -4;
						handler.sendEmptyMessage(state);
						return;
					}
					// For 416 the total becomes the completed size, so the copy loop is skipped
					// and the completion check below fires.
					if(responseCode==416)
						totalSize = 0;
					downloadInfo.setTotalSize(downloadInfo.getCompeleteSize()+ totalSize);
					dbHelper.saveInfo(downloadInfo);
					BeldelinUtil.logd("com.beldelin.platform.android.common.download.Downloader", "saveInfo=>"+downloadInfo+" state="+state);
				}
				// Copies in 4096-byte chunks; after each chunk the completed size comes from the
				// file length and is saved to the database, and the loop ends at end of stream or
				// once stop() moves state off 1.
				if (downloadInfo.getCompeleteSize() < downloadInfo.getTotalSize()) {
					appWRStream.seek(downloadInfo.getCompeleteSize());// 输出流移动指定的下载开始位置.
					is = conn.getInputStream();
					byte[] b = new byte[4096];
					int len = -1;
					while( (len=is.read(b))!=-1 && state == 1){
						appWRStream.write(b, 0, len);
						downloadInfo.setCompeleteSize(apkFile.length());
						downloadInfo.setLastModified(apkFile.lastModified());
						dbHelper.updataInfos(downloadInfo.getCompeleteSize(),downloadInfo.getLastModified(),downloadInfo.getDownloadUrl());
						if(notifyEnabled){
							Message msg = Message.obtain();
							msg.what = 1;
							// The message carries the same DownloadInfo this thread keeps
							// updating, so a receiver may see values newer than at send time.
							msg.obj = Downloader.this.downloadInfo;
							handler.sendMessage(msg);
						}
					}
				}
				// Not reached as done after a stop(); state stays 0 and nothing is sent, so a
				// later download() resumes.
				if (downloadInfo.getCompeleteSize() >= downloadInfo.getTotalSize()) {
					state = 2;
					Message msg = Message.obtain();
					msg.what = state;
					msg.obj = downloadInfo.getDownloadUrl();
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in connecting, parsing the URL or copying reports -2; saved progress
				// remains for a retry.
				state = -2;
				handler.sendEmptyMessage(state);
			} finally {
				// A close failure sends -3, which can follow a 2 or -2 already sent.
				try {
					if (is != null)
						is.close();
					if (appWRStream != null)
						appWRStream.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					state = -3;
					handler.sendEmptyMessage(state);
				}
			}
		}
	}
	/**
	 * Returns the target path whether or not the download has finished.
	 */
	public File getFile(){
		return apkFile;
	}
	
	/**
	 * 实现暂停功能
	 */
	public void stop() {
		// The running loop exits after its current chunk with progress already saved.
		state = 0;
	}
	public void hide(){
		// Only until the next download() call, which turns progress messages back on.
		this.notifyEnabled = false;
	}
}
