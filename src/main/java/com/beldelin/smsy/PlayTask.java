/*
 * Plays a raw PCM file through an AudioTrack in streaming mode on a background thread. Callers set
 * audioFile and the three format fields before execution. The loop copies at most one
 * minimum-buffer-sized chunk at a time and writes it to the track, until the file ends or another
 * thread clears isPlaying. The result is logged through LogWriter.writeLog2.
 */
package com.beldelin.smsy;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void> 
{
	String audioFile;
	public int frequence;
	public int channelConfig;
	public int audioEncoding;
	/**
	 * It is volatile so the playback loop sees a false written by another thread.
	 */
	public volatile boolean isPlaying = false;
	@Override
			protected Void doInBackground(Void... params) 
	{
		isPlaying = true;
		int bufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);
		byte[] buffer = new byte[bufferSize];
		AudioTrack track = null;
		try (DataInputStream dis = new DataInputStream(
		new BufferedInputStream(new FileInputStream(audioFile))))
		{
		track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, channelConfig, audioEncoding, bufferSize * 2, AudioTrack.MODE_STREAM);
		track.play();
		while (isPlaying && dis.available() > 0) {
			int i = 0;
			while (dis.available() > 0 && i < buffer.length) {
				buffer[i] = dis.readByte();
				i++;
			}
			// Only the bytes read are written, so a short last chunk plays no stale bytes.
			track.write(buffer, 0, i);
		}
		track.stop();
        LogWriter.writeLog2( "PlayTask succes");
		} catch (Exception e) 
		{
			LogWriter.writeLog2( "PlayTask exception:"+Log.getStackTraceString(e));
		} finally
		{
			if (track != null) {
				track.release();
			}
		}
		return null;
	}

@Override
protected void onPostExecute(Void result) {

}

@Override
protected void onPreExecute() {

}
}
