// Stand-in for HMS Core Account Kit: the sign-in page's result, as JSON in the result intent.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
	private Status status;
	private AuthAccount account;

	public HuaweiIdAuthResult() {
	}

	public HuaweiIdAuthResult(Status status, AuthAccount account) {
		this.status = status;
		this.account = account;
	}

	public HuaweiIdAuthResult fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		status = new Status(o.getInt("statusCode"), null);
		account = o.has("uid") ? new AuthAccount(o.getString("uid")) : null;
		return this;
	}

	public String toJson() {
		try {
			JSONObject o = new JSONObject().put("statusCode", status.getStatusCode());
			return (account != null ? o.put("uid", account.getUid()) : o).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public Status getStatus() {
		return status;
	}
}
