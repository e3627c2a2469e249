/*
 * Keeps speech-recognition state and prepares the data and log directories. Recognition entry
 * points such as IatStart, pcm2Txt and writeAudio have empty bodies that return 0. setDataDir
 * should run first, because it opens the shared LogWriter that every logging helper here writes
 * through. IatStop and IatCancel both only log and clear the result state.
 */
package com.beldelin.moyuaudio;

import android.app.Activity;
import android.media.AudioFormat;

import java.io.File;

public class XFVoice {

	String app_tag = "xfvoice";

	static public String xfvoice_android_appid = "YOUR_XFVOICE_APPID";

	String m_strVoiceDatDir;
	String m_strLogsDir;

	String m_strLogFilePath;
	String m_strIatResultAll = "";

	boolean m_bDebugVolume = false;
	int m_iVolume = 0;

	boolean m_isRecognizeFinished = false;
	boolean m_isAllRecognized = false;

	boolean m_bXunFeiInitOnce = false;

	boolean m_bEnableXunFei = true;

	/**
	 * The capture format is 16 kHz, mono, 16-bit PCM.
	 */
	private static int sampleRateInHz = 16000;
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	void showErr(String _msg) {
		LogWriter.writeLog2("showErr:" + _msg);
	}

	void showTip(final String str) {

		LogWriter.writeLog2("Tip:" + str);
	}

	void ShowDbgInfo(String logMsg) {
		LogWriter.writeLog2("Dbg:" + logMsg);
	}

	// 语音识别结束回调
	@SuppressWarnings("unused")
	void OnIatFinished(boolean bauto_stop) {

	}

	// 以下是讯飞语音相关

	public XFVoice() {
		;
	}

	public void destroy() {

		LogWriter.writeLog2("xfvoice destroying.");
		;
	}

	/**
	 * For "/sd/app", this creates "/sd/app/voicedata/" and "/sd/app/logs/", and logs to
	 * "/sd/app/logs/xunfeivoice.log".
	 */
	public void setDataDir(String _datadir) {
		m_strVoiceDatDir = _datadir + "/voicedata";
		File dir = new File(m_strVoiceDatDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		m_strVoiceDatDir += "/";

		m_strLogsDir = _datadir + "/logs";

		dir = new File(m_strLogsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		m_strLogsDir += "/";
		m_strLogFilePath = m_strLogsDir + "xunfeivoice.log";

		// Opens in append mode. If LogWriter was already opened elsewhere, this path is ignored.
		LogWriter.open(m_strLogFilePath, true);
		ShowDbgInfo("xfvoice setDataDir:" + _datadir);

	}

	public void init(Activity theActivity) {

	}

	public void IatStop() {

		showTip("IatStop.");

		reset();

	}

	public void IatCancel() {

		showTip("IatCancel.");

		reset();

	}

	int pcm2Txt(String raw_aud_file) {

		return 0;
	}

	public void EnableDebugVolume(boolean _enable) {

		m_bDebugVolume = _enable;
	}

	void XFInitListener() {
		;
	}

	int writeAudio(byte[] audioData, int iLen) {

		return 0;
	}

	@SuppressWarnings("unused")
	void setParam(boolean _clear_aud) {
	}

	// 显示听写对话框
	void InitRecognizerDialog() {

	}

	void InitRecognizerListener() {

	}

	/**
	 * Clears the finished flags and the accumulated result so the getters below return false,
	 * false and "".
	 */
	void reset() {

		m_isRecognizeFinished = false;
		m_isAllRecognized = false;
		m_strIatResultAll = "";
	}

	public String getIatResultAll() {
		return m_strIatResultAll;
	}

	public boolean isRecognizeFinished() {

		return m_isRecognizeFinished;
	}

	public boolean isAllRecognized() {

		return m_isAllRecognized;
	}

	public void EnableXunFei(Activity theActivity, boolean bEnable) {

		;
	}

	public int IatStart(boolean btest) {

		return  0;
	}

}
