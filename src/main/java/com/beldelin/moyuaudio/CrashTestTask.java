/*
 * Runs AACEncoder's crash_test on an AsyncTask background thread; the pre- and post-execute hooks
 * do nothing.
 */
package com.beldelin.moyuaudio;

import android.os.AsyncTask;

import com.todoroo.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void> {

	AACEncoder encoderTest;

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onPostExecute(Void result) {
		;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		encoderTest = null;
        // A new encoder is built for each run and kept in the field.
        encoderTest = new AACEncoder();

        encoderTest.crash_test();

		return null;
	}

}
