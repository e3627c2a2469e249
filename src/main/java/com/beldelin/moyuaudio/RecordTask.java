/*
 * Records microphone PCM to audioFile on a background thread until isRecording is cleared or the
 * optional time limit passes. Each read fills a short array, and every sample is written
 * big-endian through DataOutputStream.writeShort. The caller sets the format fields, audioFile and
 * max_record_seconds before execute. A chunk counter is published as progress after each read. The
 * recorder is released in finally.
 */
package com.beldelin.moyuaudio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

class RecordTask extends AsyncTask<Void, Integer, Void> {

	String audioFile;

	public int frequence;
	public int channelConfig;
	public int audioEncoding;

	volatile boolean isRecording = false;

	/**
	 * Zero means no time limit.
	 */
	public int max_record_seconds = 0;

	@Override
	protected void onPreExecute() {
		;
	}

	@Override
	protected void onPostExecute(Void result) {
		;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected Void doInBackground(Void... params) {

		isRecording = true;
		@SuppressWarnings("deprecation")
		AudioRecord mAudioRecord = null;

		long lStartTm = System.currentTimeMillis();

		try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(audioFile)))) {

			int bufferSize = AudioRecord.getMinBufferSize(frequence,
					channelConfig, audioEncoding);

			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence,
					channelConfig, audioEncoding, bufferSize);

			// The array length is the byte count returned by getMinBufferSize, used here as the
			// number of samples requested per read.
			short[] mAudio = new short[bufferSize];

			int iLen = 0;

			mAudioRecord.startRecording();

			int count = 0;

			while (isRecording) {

				// stop once the optional time limit has been reached
				if (max_record_seconds != 0
						&& ((System.currentTimeMillis() - lStartTm) / 1000) >= max_record_seconds) {
					break;
				}

				// A negative error code makes the loop below write nothing for this pass.
				iLen = mAudioRecord.read(mAudio, 0, mAudio.length);
				for (int i = 0; i < iLen; i++) {
					dos.writeShort(mAudio[i]);
				}

				// onProgressUpdate is empty, so the count is published but not shown.
				publishProgress(count);

				count++;
			}

			mAudioRecord.stop();
			Log.v("The DOS available:", "::" + audioFile.length());
		}

		catch (Exception e) {
			// The stream is closed by the try and the recorder released below.
			LogWriter.writeLog2("RecordTask exception:" + Log.getStackTraceString(e));
		}

		finally {
			if (mAudioRecord != null) {
				mAudioRecord.release();
			}
		}

		return null;
	}

}
