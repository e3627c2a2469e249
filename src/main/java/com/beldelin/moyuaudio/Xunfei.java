/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM, keeps every captured byte in memory and
 * optionally in a per-id .pcm file, and passes recordings to the XFVoice helper for text
 * recognition. It also converts saved PCM to AAC and plays PCM or AAC files back. setDataDir,
 * called from init or directly, must run first because every audio path is built from
 * m_strAudioRecordDir. RecorderStart opens the static AudioRecord, and the caller then polls
 * RecorderUpdate, which reads one buffer per call, refreshes the volume index and appends the
 * data. RecorderStop releases the device, stores the total length and, unless audio was streamed
 * during capture, requests recognition for the id given to RecorderStart.
 */
package com.beldelin.moyuaudio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.todoroo.aacenc.AACEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class Xunfei {
    private static String TAG = "xfvoice";
    XFVoice m_XFVoice = new XFVoice();
    /**
     * When true, RecorderStart calls IatStart and each buffer read in RecorderUpdate is also
     * written to XFVoice; when false, recognition is requested by voice id through pcm2txtAuto
     * after RecorderStop.
     */
    boolean m_bWriteAudioOnRecording = false;
    /**
     * Volume index from 0 to 4 for the latest buffer, reset to 0 at the start of each updateVolume
     * call.
     */
    public int m_volume = 0;

    /**
     * Set from getMinBufferSize in RecorderStart; it sizes m_recorder_audiodata and caps each
     * read.
     */
    private int bufSize = 0;// 定义最小缓冲区
    /**
     * Static, so one capture device is shared by all instances; null means nothing is recording,
     * and every release path that succeeds sets it back to null.
     */
    private static AudioRecord mRecord;
    private int audioSource = MediaRecorder.AudioSource.MIC;// 音频源
    private static int sampleRateInHz = 16000;// 设置采样率
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;//设置录音的声道 单声道
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//设置音频量化位数

    int MAX_RECORD_SECONDS = 10;
    int m_iRecordSeconds = 0;
    /**
     * Grows by a full copy on each successful read, holding every byte captured since
     * RecorderStart.
     */
    byte[] audiodataAll = null;
    /**
     * Length of audiodataAll taken at RecorderStop, and zeroed by RecorderStart.
     */
    int m_audiolen = 0;
    boolean m_bRecordNeeded = false;
    PlayTask player = null;

    boolean m_bDebugVolume = false;

    long m_recorderliTimeBegin = 0;
    /**
     * Last whole second written to the debug log, so the "second" line appears once per second
     * instead of on every poll.
     */
    long m_recorderliLastSec = 0;
    boolean m_recorder_bRecordToFile = false;
    /**
     * Sum of writeAudioData results; a failed write adds 0, so this counts only bytes reported
     * written.
     */
    int m_recorder_iWriteCnt = 0;
    String m_recorder_strAudioFilePath = "";
    byte[] m_recorder_audiodata;
    /**
     * Voice id from the last RecorderStart, which pcm2txtAuto passes to recognition after the
     * stop.
     */
    String m_strLastStartVoiceId = "";
    private int m_iRecordCnt = 0;

    public void destroy() {
        LogWriter.writeLog2("xunfeiVoice destroying.");
        m_XFVoice.destroy();
    }

    private void writeLog(String strTag, String strLog) {
        String str = String.format("[%s] %s", strTag, strLog);
        LogWriter.writeLog2(str);
    }

    /**
     * Returns iSize when LogWriter.writeBytes reports success and 0 otherwise, so callers can add
     * the result to a byte count directly.
     */
    private int writeAudioData(String strAudioFilePath, byte[] data, int iSize) {
        boolean ret = LogWriter.writeBytes(strAudioFilePath, data, iSize, false);
        if (!ret) {
            return 0;
        }
        return iSize;
    }

    /**
     * With the data dir set, id "a1" resolves to <dataDir>/voicedata/a1.pcm because
     * m_strAudioRecordDir already ends in "/". Returns -1 if the file is missing; otherwise it
     * returns 0 as soon as PlayTask.execute() is called, without waiting for playback.
     */
    public int playPCM(String strAudioFilePath) {
        File file = new File(m_strAudioRecordDir + strAudioFilePath + ".pcm");
        writeLog("debug", String.format("playPCM strAudioFilePath:%s", strAudioFilePath));
        strAudioFilePath = m_strAudioRecordDir + strAudioFilePath + ".pcm";
        if (!file.exists()) {
            writeLog("debug", String.format("playAudioDataFile not exites.strAudioFilePath:%s", strAudioFilePath));
            return -1;
        }
        player = new PlayTask();
        player.audioFile = strAudioFilePath;
        // Playback uses the same rate, channel and encoding constants as capture, so the raw bytes
        // are read back in the format they were recorded in.
        player.frequence = sampleRateInHz;
        player.channelConfig = channelConfig;
        player.audioEncoding = audioFormat;
        player.execute();

        return 0;
    }

    /**
     * Divides by 20 and caps at 4; for example 45 gives 2 and 130 gives 6, which is capped to 4.
     */
    int GetVolumeImageIndex(int volume) {
        int volumeIdx = volume / 20;
        if (volumeIdx > 4) {
            volumeIdx = 4;
        }
        return volumeIdx;
    }

    public void EnableDebugVolume(boolean bDebug) {
        m_bDebugVolume = bDebug;
        m_XFVoice.EnableDebugVolume(bDebug);
    }

    /**
     * The level is the mean absolute value of the raw bytes, not of 16-bit samples; bytes 10 and
     * -30 give an average of 20 and index 1. m_volume is cleared first, so with no device or a
     * read of zero or less it stays 0.
     */
    void updateVolume(byte[] szCaptureBuffer, int read) {
        m_volume = 0;
        if (mRecord == null) return;
        if (read <= 0) {
            return;
        }
        long v = 0;
        for (int i = 0; i < read; i++) {
            v += Math.abs(szCaptureBuffer[i]);
        }
        int avg = (int) (v / read);
        v = 0;
        for (int i = 0; i < read; i++) {
            v += szCaptureBuffer[i] * szCaptureBuffer[i];
        }
        int volume2 = (int) (Math.log10((double) v / read) * 10);

        long volume3 = Math.abs(((int) (v / (float) read)) / 10000);
        volume3 >>= 1;
        m_volume = GetVolumeImageIndex(avg);
        if (m_bDebugVolume)
            showDebugLog(String.format("volume:%d volume2:%d volume3:%d idx:%d.", avg, volume2, volume3, m_volume));
    }

    public int getRecordVolume() {
        return m_volume;
    }

    /**
     * Meant to be polled while recording: each call does one read of up to bufSize bytes. It
     * returns false only after an error, and by then OnRecordFinished has already released the
     * device; with no device it returns true without reading.
     */
    public boolean RecorderUpdate() {
        if (mRecord == null) return true;
        // Elapsed whole seconds since RecorderStart from the wall clock; 2500 ms gives 2.
        long liSecond = (System.currentTimeMillis() - m_recorderliTimeBegin) / 1000;
        m_iRecordSeconds = (int) liSecond;
        if (liSecond != m_recorderliLastSec) {
            m_recorderliLastSec = liSecond;
            showDebugLog(String.format("second:%d.", liSecond));
        }
        try {
            int read = mRecord.read(m_recorder_audiodata, 0, bufSize);
            // Volume is updated before the error check, so a failed read leaves m_volume at 0.
            updateVolume(m_recorder_audiodata, read);
            // Only ERROR_INVALID_OPERATION ends the recording; zero and other negative codes fall
            // through to the logging branch and still return true.
            if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                showDebugLog(String.format("read error.readsize:%d state:%d iIdx:%d.", read, mRecord.getState(), m_iRecordCnt));
                OnRecordFinished(false);
                return false;
            } else if (read > 0) {
                m_iRecordCnt += 1;
                if (m_recorder_bRecordToFile) {
                    m_recorder_iWriteCnt += writeAudioData(m_recorder_strAudioFilePath, m_recorder_audiodata, read);
                }
                // Each append copies the whole accumulated array, so the cost of one poll grows
                // with the recording length.
                audiodataAll = AppendVoiceData(audiodataAll, m_recorder_audiodata, read);

                if (m_bWriteAudioOnRecording) {
                    int ret = m_XFVoice.writeAudio(m_recorder_audiodata, read);
                    showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.writeAudio ret:%d.", read, mRecord.getState(), m_iRecordCnt, ret));
                }

            } else {
                showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.", read, mRecord.getState(), m_iRecordCnt));
            }
            return true;
        } catch (Exception e) {
            showErr("RecorderUpdate an error occured :" + e);
            OnRecordFinished(false);
            return false;
        } catch (Throwable th) {
            showErr("RecorderUpdate read exception." + Log.getStackTraceString(th));
            OnRecordFinished(false);
            return false;
        }
    }

    /**
     * Creates the voicedata and logs subdirectories if needed, stores both paths with a trailing
     * "/", opens the log file and forwards the data dir to XFVoice; bInit only changes the log
     * wording.
     */
    public void setDataDir(String unityPlayerDataDir, Boolean bInit) {
        m_strDataDir = unityPlayerDataDir;
        if (bInit) {
            Log.i(TAG, "xunfeiVoice init setDataDir.strDataDir:" + m_strDataDir);
        } else {
            Log.i(TAG, "xunfeiVoice setDataDir.strDataDir:" + m_strDataDir);
        }
        //创建音频存放目录
        m_strAudioRecordDir = m_strDataDir + "/voicedata";
        File dstDir1 = new File(m_strAudioRecordDir);
        if (!dstDir1.exists()) {
            dstDir1.mkdirs();
        }
        m_strAudioRecordDir += "/";
        //创建log文件存放目录
        m_strLogsDir = m_strDataDir + "/logs";
        File dstDir2 = new File(m_strLogsDir);
        if (!dstDir2.exists()) {
            dstDir2.mkdirs();
        }
        m_strLogsDir += "/";
        // For a data dir of /x this gives /x/logs/xunfeivoice.log.
        m_strLogFilePath = m_strLogsDir + "xunfeivoice.log";

        LogWriter.open(m_strLogFilePath, true);
        if (bInit) {
            Log.i(TAG, "xunfeiVoice init setDataDir ok.strDataDir:" + m_strDataDir);
            LogWriter.writeLog2("xunfeiVoice init .setDataDir.dataDir:" + m_strDataDir);
        } else {
            Log.i(TAG, "xunfeiVoice  setDataDir ok.strDataDir:" + m_strDataDir);
            LogWriter.writeLog2("xunfeiVoice setDataDir.dataDir:" + m_strDataDir);
        }
        m_XFVoice.setDataDir(m_strDataDir);
    }

    String m_strDataDir;
    String m_strAudioRecordDir;
    String m_strLogsDir;
    String m_strLogFilePath;

    /**
     * XFVoice is initialised before the directories exist. If getExternalCacheDir returns null,
     * the exception is caught and only logged, and setDataDir is not called.
     */
    public void init(Activity activity) {
        LogWriter.writeLog2("xunfei init 11.");
        m_XFVoice.init(activity);
        try {
            File externalCacheDir = activity.getExternalCacheDir();
            String unityPlayerDataDir = externalCacheDir.getPath();
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdirs();
            }
            setDataDir(unityPlayerDataDir, true);
        } catch (Exception e) {
            Log.i(TAG, "exception Exception e:" + e);
        }
    }

    public void EnableXunFei(Activity activity, boolean bPermissioning) {
        m_XFVoice.EnableXunFei(activity, bPermissioning);
    }

    /**
     * Releases the device and calls IatCancel, but unlike RecorderStop it neither stores
     * m_audiolen nor requests recognition.
     */
    public void RecorderCancel() {
        m_bRecordNeeded = false;
        showTip("RecordCancel");
        if (mRecord != null) {
            try {
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            } catch (Exception e) {
                showErr("取消听写 设备未初始化 :" + e);
            }

        }
        m_XFVoice.IatCancel();
    }

    /**
     * Same device release as RecorderCancel, but resets XFVoice instead of cancelling it.
     */
    public void resetAudio() {
        writeLog("debug", "resetAudio");
        if (mRecord != null) {
            try {
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            } catch (Exception e) {
                showErr("resetAudio 设备未初始化 :" + e);
            }
        }
        m_XFVoice.reset();
        m_bRecordNeeded = false;
    }

    /**
     * Stops capture, keeps audiodataAll so its length can be recorded, drops the read buffer, and
     * finally hands off to pcm2txtAuto.
     */
    public void RecorderStop() {
        m_bRecordNeeded = false;
        showTip("RecorderStop");
        if (mRecord != null) {
            try {
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            } catch (Exception e) {
                showErr("停止录音 设备未初始化 :" + e);
            }
        }
        showDebugLog(String.format("RecorderStop second:%d voiceLen:%d .", m_recorderliLastSec, audiodataAll == null ? 0 : audiodataAll.length));
        m_recorder_audiodata = null;
        if (audiodataAll != null) {
            m_audiolen = audiodataAll.length;
        } else {
            m_audiolen = 0;
        }
        pcm2txtAuto();
    }

    /**
     * Order matters: it resets counters, deletes any old file for this id, releases a device left
     * from an earlier session, resets XFVoice, builds a new AudioRecord with a fresh buffer,
     * optionally starts streaming recognition, and only then starts recording. Returns 0,
     * IatStart's negative code, or -10 on any exception.
     */
    public int RecorderStart(String strAudioFilePath, int recordSeconds, boolean bRecordToFile) {
        m_strLastStartVoiceId = strAudioFilePath;
        try {
            m_recorder_bRecordToFile = bRecordToFile;
            LogWriter.writeLog2("RecorderStart x1.");
            m_audiolen = 0;
            m_recorder_iWriteCnt = 0;
            m_iRecordCnt = 0;
            // Uses the same <dir>/<id>.pcm layout that playPCM reads.
            m_recorder_strAudioFilePath = getVoiceFilePath(strAudioFilePath);
            if (bRecordToFile) {
                //如果存在，就先删除
                File file = new File(m_recorder_strAudioFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            showDebugLog("RecorderStart x2");
            m_iRecordSeconds = 0;
            MAX_RECORD_SECONDS = recordSeconds;

            if (mRecord != null) {
                try {
                    mRecord.stop();
                    mRecord.release();
                    mRecord = null;
                } catch (Exception e) {
                    showErr("停止录音 设备未初始化 :" + e);
                }
            }

            m_XFVoice.reset();

            showDebugLog("RecorderStart x3");
            // If getMinBufferSize returns a negative error code, the AudioRecord constructor
            // throws and the catch below returns -10.
            bufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);// 计算最小缓冲区
            mRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufSize);// 创建AudioRecorder对象

            showDebugLog(String.format("RecorderStart bufSize:%d.", bufSize));

            audiodataAll = null;

            // State is set before startRecording so that the first RecorderUpdate poll sees a
            // fresh start time and an empty accumulator.
            m_bRecordNeeded = true;
            m_recorderliTimeBegin = System.currentTimeMillis();
            m_recorderliLastSec = 0;
            m_iRecordCnt = 0;

            m_recorder_audiodata = new byte[bufSize];

            //录音时同步写入识别
            if (m_bWriteAudioOnRecording) {
                // If IatStart fails, the just-created device is released through OnRecordFinished
                // and its negative code is returned.
                int ret = m_XFVoice.IatStart(false);
                if (ret < 0) {
                    showErr("recorder failed iatstart.");
                    OnRecordFinished(false);
                    return ret;
                }
            }

            mRecord.startRecording();//开始录音
            return 0;
        } catch (Exception e) {
            showErr("RecorderStart an error occured :" + e);
            OnRecordFinished(false);
            return -10;
        }
    }

    String getVoiceFilePath(String voice_id) {
        return m_strAudioRecordDir + voice_id + ".pcm";
    }

    private void showErr(String str) {
        LogWriter.writeLog2("showErr:" + str);
    }

    private void showDebugLog(String str) {
        LogWriter.writeLog2("showDebugLog:" + str);
    }

    private void showTip(String str) {
        LogWriter.writeLog2("showTip:" + str);
    }

    /**
     * Never changes its inputs: with no earlier data it returns a copy of the first nReadBufSize
     * bytes, and otherwise a new array, so 640 stored bytes plus a 320-byte read give 960.
     */
    byte[] AppendVoiceData(byte[] audiodataAll, byte[] audiodataOne, int nReadBufSize) {
        if (audiodataAll == null) {
            return Arrays.copyOf(audiodataOne, nReadBufSize);
        }
        byte[] combined = new byte[audiodataAll.length + nReadBufSize];
        for (int i = 0; i < audiodataAll.length; i++) {
            combined[i] = audiodataAll[i];
        }
        for (int i = 0; i < nReadBufSize; i++) {
            combined[audiodataAll.length + i] = audiodataOne[i];
        }
        return combined;
    }

    /**
     * Only releases the device; it does not clear m_bRecordNeeded or trigger recognition.
     */
    void OnRecordFinished(boolean bStop) {
        showTip("OnRecordFinished.");
        try {
            if (mRecord != null) {
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }
        } catch (Exception e) {
            showErr("OnRecordFinished 设备未初始化 :" + e);
        }
    }

    public void crash_test() {
        showTip("crash_test begin.");
        CrashTestTask task = new CrashTestTask();
        task.execute();
        showTip("crash_test execute ed.");
    }

    /**
     * Reads the whole .pcm file into memory and encodes it in one call as mono 16-bit audio at
     * sampleRateInHz, writing <id>.aac next to it. Returns -10 if the PCM file is missing, -20 if
     * reading fails, and 0 otherwise.
     */
    public int pcm2AAC(Context context, String strAudioData, int bitRate) {
        //1、初始化编码器
        //2、调用encode方法写入所有语音数据
        //3、结束，要调用uninit方法
        String pcmSavePath = m_strAudioRecordDir + "/" + strAudioData + ".pcm";
        String aacSavePath = m_strAudioRecordDir + "/" + strAudioData + ".aac";
        File file = new File(pcmSavePath);
        if (!file.exists()) {
            return -10;
        }
        byte[] pcmSrcData;
        try {

            DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmSavePath)));
            int dataLen = dataInputStream.available();
            pcmSrcData = new byte[dataInputStream.available()];
            dataInputStream.read(pcmSrcData, 0, dataLen);
            dataInputStream.close();
        } catch (Exception ex) {
            showErr("pcm2AAC Exception：" + ex);
            return -20;
        }
        AACEncoder aacEncoder = new AACEncoder();
        aacEncoder.init(bitRate, 1, sampleRateInHz, 16, aacSavePath);
        aacEncoder.encode(pcmSrcData);
        aacEncoder.uninit();
        return 0;
    }

    public String getAudioPostFix() {
        return "aacX";
    }

    /**
     * Stops any capture in progress and the MediaPlayer used by playAAC.
     */
    public void ResetAudioDevice() {
        resetAudio();
        stopPlayer();
    }

    /**
     * Pauses if playing, then stops and releases the player. Returns -10 or -20 on the caught
     * exceptions, in which case mediaPlayer keeps its old reference.
     */
    public int stopPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalArgumentException e) {
            showErr("stopPlayer IllegalArgumentException:" + e);
            return -10;
        } catch (IllegalStateException e) {
            showErr("stopPlayer IllegalStateException:" + e);
            return -20;
        }
        return 0;
    }

    MediaPlayer mediaPlayer;

    /**
     * Stops any earlier player first. prepare() is the blocking form, so the file is loaded before
     * start(); returns -10, -20 or -30 by exception type.
     */
    public int playAAC(String voice_id) {
        String path = m_strAudioRecordDir + "/" + voice_id + ".aac";
        writeLog("debug", String.format("playAAC voice_id:%s", path));
        stopPlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare(); //准备播放
            mediaPlayer.start();   //开始播放
        } catch (IllegalArgumentException e) {
            showErr("playAAC IllegalArgumentException:" + e);
            return -10;
        } catch (IllegalStateException e) {
            showErr("playAAC IllegalStateException:" + e);
            return -20;
        } catch (IOException e) {
            showErr("playAAC IOException:" + e);
            return -30;
        }
        return 0;
    }

    public int pcm2Txt(String voice_id) {
        return m_XFVoice.pcm2Txt(voice_id);
    }

    public String getIatResultAll() {
        return m_XFVoice.getIatResultAll();
    }

    public boolean isRecognizeFinished() {
        return m_XFVoice.isRecognizeFinished();
    }

    public boolean isAllRecognized() {
        return m_XFVoice.isAllRecognized();
    }

    /**
     * Runs only when audio was not streamed during recording, and recognises the id from the last
     * RecorderStart.
     */
    void pcm2txtAuto() {
        if (m_bWriteAudioOnRecording) return;
        m_XFVoice.pcm2Txt(m_strLastStartVoiceId);
    }
}
