// Stand-in for the Rocket game SDK (nvsgames channel): an error code and message (0 is success).
package com.bytedance.ttgame.base;

public class GSDKError {
	private final int code;
	private final String message;

	public GSDKError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "GSDKError{" + code + ", " + message + "}";
	}
}
