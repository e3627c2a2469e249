package com.beldelin.smsy;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Streams a raw PCM file to AudioTrack. The caller sets the format fields, and clearing isPlaying
 * stops playback after the current buffer.
 */
class PlayTask extends AsyncTask<Void, Integer, Void> 
{
	String audioFile;
	public int frequence;
	public int channelConfig;
	public int audioEncoding;
	public boolean isPlaying = false;
	@Override
			protected Void doInBackground(Void... params) 
	{
		isPlaying = true;
		int bufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);
		byte[] buffer = new byte[bufferSize];
		try 
		{
		DataInputStream dis = new DataInputStream(
		new BufferedInputStream(new FileInputStream(audioFile)));
		// Twice the minimum buffer size, for headroom in stream mode.
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, channelConfig, audioEncoding, bufferSize * 2, AudioTrack.MODE_STREAM);
		track.play();
		while (isPlaying && dis.available() > 0) {
			int i = 0;
			while (dis.available() > 0 && i < buffer.length) {
				buffer[i] = dis.readByte();
				i++;
			}
			// The whole buffer is always written, so the last partial chunk replays stale bytes
			// from the previous read.
			track.write(buffer, 0, buffer.length);
		}
		track.stop();
		dis.close();
        LogWriter.writeLog2( "PlayTask succes");
		} catch (Exception e) 
		{
			LogWriter.writeLog2( "PlayTask exception:"+e.getStackTrace().toString());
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
