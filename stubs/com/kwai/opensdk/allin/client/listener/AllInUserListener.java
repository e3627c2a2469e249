// Stand-in for the Kwai AllIn SDK (kwai channel): account events.
package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.AccountModel;

public interface AllInUserListener {
	void onSuccess(AccountModel account);

	void onLogout();

	void onSwitchAccount(AccountModel account);

	void onQueryResult(String result);

	void onError(int code, String message);
}
