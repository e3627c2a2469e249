// Stand-in for the CH SDK: the update dialog was closed (the stand-in has no update to offer).
package com.chsdk.api;

public interface UpdateGameCallBack {
	void dismiss();
}
