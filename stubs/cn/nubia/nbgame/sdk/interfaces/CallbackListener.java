// Stand-in for the nubia game SDK (nubia channel): the callback type every SDK call answers through.
package cn.nubia.nbgame.sdk.interfaces;

public abstract class CallbackListener<T> {
	public abstract void callback(int code, T data);
}
