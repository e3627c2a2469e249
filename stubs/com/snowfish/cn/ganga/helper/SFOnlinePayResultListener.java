// Stand-in for the yijie SDK: pay result listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String result);

	void onFailed(String message);

	void onOderNo(String orderNo);
}
