// Stand-in for the HDSDK (hdg channel): every SDK answer as JSON.
package com.hdsdk;

import org.json.JSONObject;

public interface SDKListener {
	void onComplete(JSONObject result);
}
