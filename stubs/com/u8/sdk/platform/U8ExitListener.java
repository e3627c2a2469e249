// Stand-in for the U8 SDK (maowan channel): exit handed back to the game.
package com.u8.sdk.platform;

public interface U8ExitListener {
	void onGameExit();
}
