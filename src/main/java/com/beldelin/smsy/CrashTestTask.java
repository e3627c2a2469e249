/*
 * Creates an AACEncoder on a background thread and calls its crash_test method. The pre- and
 * post-execute hooks do nothing.
 */
package com.beldelin.smsy;

import android.os.AsyncTask;

import com.todoroo.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void> {
	AACEncoder encoderTest;

	@Override
			protected Void doInBackground(Void... params) {
			encoderTest =null;
			encoderTest = new AACEncoder();
			encoderTest.crash_test();
			return null;
	}

	@Override
			protected void onPostExecute(Void result) {

	}

	@Override
	protected void onPreExecute() {

	}

}
