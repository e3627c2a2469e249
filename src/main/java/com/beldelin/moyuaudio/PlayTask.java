package com.beldelin.moyuaudio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Streams a raw PCM file through AudioTrack; the caller must set audioFile and the three format
 * fields before execution.
 */
class PlayTask extends AsyncTask<Void, Integer, Void> {

	String audioFile;

	public int frequence;
	public int channelConfig;
	public int audioEncoding;

	public boolean isPlaying = false;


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
		// The read buffer is one minimum buffer; the track itself gets twice that.
		byte[] mAudio = new byte[bufferSize];

		try {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(
					new FileInputStream(audioFile)));
			AudioTrack mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
					frequence, channelConfig, audioEncoding, bufferSize * 2,
					AudioTrack.MODE_STREAM);

			mPlayer.play();
			int i = 0;
			// Clearing isPlaying from another thread stops playback after the current chunk.
			while (isPlaying && dis.available() > 0) {
				i = 0;
				while (dis.available() > 0 && i < bufferSize) {
					mAudio[i] = dis.readByte();
					i++;

				}

				// The full buffer is always written, so on a short last chunk the leftover bytes
				// from the previous chunk are played as well.
				mPlayer.write(mAudio, 0, bufferSize);
			}

			mPlayer.stop();
			dis.close();
			LogWriter.writeLog2("PlayTask succes");

		} catch (Exception e) {
			LogWriter.writeLog2("PlayTask exception:"+e.getStackTrace().toString());

		}
		return null;
	}

}
