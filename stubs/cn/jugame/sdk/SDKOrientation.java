// Stand-in for the JugameSDK (jugame channel): screen orientation of the SDK's pages.
package cn.jugame.sdk;

public enum SDKOrientation {
	PORTRAIT, LANDSCAPE
}
