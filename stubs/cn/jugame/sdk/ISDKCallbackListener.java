// Stand-in for the JugameSDK (jugame channel): the callback type every SDK call answers through.
package cn.jugame.sdk;

public interface ISDKCallbackListener<T> {
	void callback(int code, T data);
}
