// Stand-in for the nubia game SDK (nubia channel): app settings handed to initSdk.
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
	public int orientation;
	public boolean canUseAdjunct;
	public int appId;
	public String appKey;

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setCanUseAdjunct(boolean canUseAdjunct) {
		this.canUseAdjunct = canUseAdjunct;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
