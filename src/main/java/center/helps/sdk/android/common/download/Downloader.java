/*
 * Downloads an APK into external storage at a path built from the package name and version name,
 * resuming from a byte offset kept in a database row keyed by the download URL. The constructor
 * checks that storage is writable, creates the folder, then loads or creates that row and saves it
 * if any field changed. download() compares the file on disk with the row to decide whether the
 * job is finished, can resume or must restart, and then starts a DownloadThread. The thread sends
 * a ranged GET, writes at the stored offset and records progress after each buffer. Callers and
 * the thread share the volatile state field, and each state is reported to the Handler as a
 * message whose what is the state code; progress uses what 1 with the info object.
 */
package center.helps.sdk.android.common.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import center.helps.sdk.android.common.CommonUtil;
import com.beldelin.platform.android.common.download.DownloadDBHelper;
import com.beldelin.platform.android.common.download.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private File file;
	private DownloadDBHelper dbHelper;
	/** 任务信息 */
	private DownloadInfo info;
	/** 当前状态 0:停止,1:下载中,2:完成,-1:无法写入或任务信息缺失,-2:下载出错,-3:关闭资源出错,-4:长度或类型不符*/
	private volatile int state = 0;
	/**
	 * Receives every state message and is used without a null check, so callers must pass one.
	 */
	private Handler handler;
	/** 发送消息 */
	private boolean notifyProgress = true;

	/**
	 * 实例化对象
	 * @param context 应用上下文
	 * @param appName 应用名称
	 * @param packageName 应用包名
	 * @param downloadUrl 下载地址
	 */
	public Downloader(Context context, String appName, String packageName,String versionCode,String versionName,
							 String downloadUrl, String userId,Handler handler) {
		// The version code is not part of the name: package "a.b" with version name "1.2" always
		// maps to .../beldelin/download/a.b.1.2.apk.
		String cacheFileName=packageName+"."+versionName;
		String filePath= Environment.getExternalStorageDirectory()+"/beldelin/download/"+cacheFileName+".apk";
		file=new File(filePath);
		this.handler = handler;
		// On failure dbHelper and info stay null, and download() checks for that and reports -1
		// again.
		if(!(CommonUtil.isWrite(context) && (file.getParentFile().exists() || file.getParentFile().mkdirs()))) {
			state = -1;
			this.handler.sendEmptyMessage(state);
		}else{
			dbHelper = DownloadDBHelper.getInstance(context);
			info = dbHelper.getInfo(downloadUrl);
			boolean needSave=false;
			if (info == null) {
				info = new DownloadInfo(appName, packageName,versionCode,versionName, downloadUrl, 0, 0, 0,userId,0);
				needSave=true;
			}
			if(!appName.equals(info.getAppName())){
				info.setAppName(appName);
				needSave=true;
			}
			// The package name is stored trimmed and lower-cased, so " Com.X " matches a stored
			// "com.x".
			if(!packageName.trim().toLowerCase().equals(info.getPackageName())){
				info.setPackageName(packageName.trim().toLowerCase());
				needSave=true;
			}
			if(!versionCode.equals(info.getVersionCode())){
				info.setVersionCode(versionCode);;
				needSave=true;
			}
			if(!versionName.equals(info.getVersionName())){
				info.setVersionName(versionName);
				needSave=true;
			}
			if(!userId.equals(info.getUserId())){
				info.setUserId(userId);
				needSave=true;
			}
			// The row is written only when it is new or a field differed.
			if(needSave)
				dbHelper.saveInfo(info);
			CommonUtil.logd("center.helps.sdk.android.download.Downloader", info + " state="+state);
		}
	}
	/**
	 * 开始下载
	 */
	public int download() {
		if (dbHelper == null || info == null) {
			state = -1;
			this.handler.sendEmptyMessage(state);
			return state;
		}
		notifyProgress = true;
		if (file.exists()) {
			// The file length is the real resume point: with total 5000 and a 2000-byte file,
			// completeSize becomes 2000. A matching length with total > 0 returns 2 without
			// sending a message.
			if(file.length()!=info.getTotalSize() || info.getTotalSize()<=0) {
				info.setCompeleteSize(file.length());
				info.setLastModified(file.lastModified());
			}else{
				state = 2;
				return state;//已经下载成功了
			}
		} else {
			// Without the file, any stored progress is stale. The row is dropped and total is
			// reset to 0, so the thread fetches the length again and saves the row.
			state = 0;// 停止下载
			dbHelper.delete(info.getDownloadUrl());
			info.setTotalSize(0);
			info.setCompeleteSize(0);
			info.setLastModified(0);
			info.setIsSend(0);
		}
		// Stopped (0) and error codes (negative) both restart. If a thread is already running (1),
		// no second thread starts and the call only reports the state again.
		if(state<=0){
			state=1;//启动下载
			new DownloadThread().start();
		}
		handler.sendEmptyMessage(state);
		return state;
	}
	public File getFile() {
		return file;
	}
	/***
	 * 隐藏下载
	 */
	public void hide() {
		// Only progress messages stop; completion and error messages are still sent.
		notifyProgress = false;
	}
	/***
	 * 暂停下载
	 */
	public void stop() {
		// The read loop checks state once per buffer, so the thread ends after the current chunk.
		// completeSize is kept, and the next download() resumes from it.
		this.state = 0;
	}

	public class DownloadThread extends Thread{
		@Override
		public void run() {
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				raf = new RandomAccessFile(file, "rwd");
				URL url = new URL(info.getDownloadUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// 断点续传，指定开始下载位置
				if (info.getCompeleteSize() < 0) {
					info.setCompeleteSize(0);
				}
				// With 2000 bytes done, this asks for "bytes=2000-".
				conn.setRequestProperty("Range", "bytes=" + info.getCompeleteSize() + "-");
				// 服务器忽略Range返回整个文件时从头写入
				if (info.getCompeleteSize() > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					raf.setLength(0);
					info.setCompeleteSize(0);
				}
				if (info.getTotalSize() <= 0) {
					int length = conn.getContentLength();// 获得请求来的流的长度
					int responsecode = conn.getResponseCode();// 获得服务器响应码
					String contentType = conn.getContentType();// 获得请求来的流的类型
					// 获得此流的类型是否是Android应用程序类型
					if(length>1024 && responsecode > 0 && ( "application/octet-stream".equals(contentType) || "application/vnd.android.package-archive".equals(contentType) ) ){
						// 416:请求的范围无法满足
						if(responsecode == 416)
							length=0;
						// The total is the offset plus the remaining length: 2000 plus 3000 gives
						// 5000. A 416 reply counts as 0 remaining, so total equals the offset and
						// the read loop is skipped.
						info.setTotalSize(info.getCompeleteSize() + length);
						dbHelper.saveInfo(info);
						CommonUtil.logd("center.helps.sdk.android.download.Downloader", "saveInfo=>"+info + " state="+state);
					} else{
						state = -4;
						handler.sendEmptyMessage(state);
						return;
					}
				}
				if (info.getCompeleteSize()< info.getTotalSize()) {
					// 实现断点接着下载
					raf.seek(info.getCompeleteSize());
					is = conn.getInputStream();
					// 创建一个byte类型的buffer字节数组，用于存放读取到的网络数据
					byte[] buf = new byte[4096];
					// 创建长度
					int len = 0;
					// 判断网络流是否读完，读完返回值-1
					while ((len = is.read(buf)) != -1&& state==1) {
						// 写入数据
						raf.write(buf, 0, len);// 保存文件
						// Progress comes from the file length instead of a running sum, and it is
						// written to the database after every 4096-byte buffer.
						info.setCompeleteSize(file.length());
						info.setLastModified(file.lastModified());
						dbHelper.updataInfos(info.getCompeleteSize(), info.getLastModified(),info.getDownloadUrl());// 把已经下载的数据长度更新到数据库和内存当中
						// 通知下载进度
						if (notifyProgress) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = info;
							handler.sendMessage(msg);// 将消息发送给主线程
						}

					}
				}
				// After stop() the loop ends with completeSize below total, so no message is sent
				// and the state stays 0.
				if (info.getCompeleteSize() >= info.getTotalSize()) {
					state = 2;
					Message msg = Message.obtain();
					msg.what = state;
					msg.obj = info.getDownloadUrl();
					handler.sendMessage(msg);// 将消息发送给主线程
				}
			} catch (Exception e) {
				e.printStackTrace();
				state =-2;
				handler.sendEmptyMessage(state);
			} finally {
				try {
					// 关闭资源否则出现超出最大连接次数异常
					if (is != null) {
						is.close();
					}
					if (raf != null) {
						raf.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A close failure overwrites any earlier state, including 2.
					state =-3;
					handler.sendEmptyMessage(state);
				}
			}
		}
	}
}
