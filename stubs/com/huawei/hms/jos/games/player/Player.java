// Stand-in for HMS Core Game Service: a game player.
package com.huawei.hms.jos.games.player;

public class Player {
	private final String displayName;
	private final String playerId;
	private final String signTs;
	private final String playerSign;
	private final String accessToken;

	public Player(String displayName, String playerId, String signTs, String playerSign, String accessToken) {
		this.displayName = displayName;
		this.playerId = playerId;
		this.signTs = signTs;
		this.playerSign = playerSign;
		this.accessToken = accessToken;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	/**
	 * Fixed at 1 here. Game Service gives the player's own level.
	 */
	public int getLevel() {
		return 1;
	}

	public String getSignTs() {
		return signTs;
	}

	public String getPlayerSign() {
		return playerSign;
	}

	public String getOpenId() {
		return playerId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
