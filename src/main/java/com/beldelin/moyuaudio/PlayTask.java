/*
 * Plays a raw PCM file through AudioTrack on a background thread. The caller sets audioFile,
 * frequence, channelConfig and audioEncoding before execute. Another thread can stop playback
 * early by clearing the volatile isPlaying flag. Each chunk of up to the minimum buffer size is
 * read byte by byte and then written. The track is released in every case.
 */
package com.beldelin.moyuaudio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void> {

	String audioFile;

	public int frequence;
	public int channelConfig;
	public int audioEncoding;

	public volatile boolean isPlaying = false;


	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Void result) {

	}

	@Override
	protected Void doInBackground(Void... params) {
		isPlaying = true;

		int bufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig,
				audioEncoding);
		byte[] mAudio = new byte[bufferSize];
		AudioTrack mPlayer = null;

		try (DataInputStream dis = new DataInputStream(new BufferedInputStream(
				new FileInputStream(audioFile)))) {
			// The track's buffer is twice the minimum, while each write pushes at most one
			// minimum-sized chunk.
			mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
					frequence, channelConfig, audioEncoding, bufferSize * 2,
					AudioTrack.MODE_STREAM);

			mPlayer.play();
			int i = 0;
			// The loop ends at end of file or as soon as isPlaying is cleared, checked once per
			// chunk.
			while (isPlaying && dis.available() > 0) {
				i = 0;
				while (dis.available() > 0 && i < bufferSize) {
					mAudio[i] = dis.readByte();
					i++;

				}

				// Only the bytes read are written, so a short last chunk plays nothing left over
				// from the previous chunk.
				mPlayer.write(mAudio, 0, i);
			}

			mPlayer.stop();
			LogWriter.writeLog2("PlayTask succes");

		} catch (Exception e) {
			LogWriter.writeLog2("PlayTask exception:"+Log.getStackTraceString(e));

		} finally {
			if (mPlayer != null) {
				mPlayer.release();
			}
		}
		return null;
	}

}
