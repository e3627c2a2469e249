// Stand-in for the JugameSDK (jugame channel): the game's ids handed to initSDK.
package cn.jugame.sdk.entity;

public class GameParams {
	public int cpId;
	public int gameId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}
