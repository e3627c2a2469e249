// Stand-in for the U8 SDK (maowan channel): the activity lifecycle forwards (no work in the stand-in).
package com.u8.sdk;

import android.content.Intent;

public class U8SDK {
	private static final U8SDK instance = new U8SDK();

	public static U8SDK getInstance() {
		return instance;
	}

	public void onStart() { }
	public void onStop() { }
	public void onResume() { }
	public void onPause() { }
	public void onRestart() { }
	public void onDestroy() { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	public void onNewIntent(Intent intent) { }
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
}
