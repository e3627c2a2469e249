// Stand-in for HMS Core Game Service: a player's real-name and adult state and play time.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
	private final boolean realName;
	private final boolean adult;
	private final String playerId;
	private final int playerDuration;

	public PlayerExtraInfo(boolean realName, boolean adult, String playerId, int playerDuration) {
		this.realName = realName;
		this.adult = adult;
		this.playerId = playerId;
		this.playerDuration = playerDuration;
	}

	public boolean getIsRealName() {
		return realName;
	}

	public boolean getIsAdult() {
		return adult;
	}

	public String getPlayerId() {
		return playerId;
	}

	public int getPlayerDuration() {
		return playerDuration;
	}
}
