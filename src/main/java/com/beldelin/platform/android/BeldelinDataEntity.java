/*
 * Parses a server reply into a code, a message and a data string, where an object or array is kept
 * as its JSON text.
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/** A reply {"retcode":int,"retmsg":str,"data":…} whose data is kept as JSON text. */
public class BeldelinDataEntity
{
    private int retCode = 0;
    private String retMsg = "";
    private String data = "";

    public BeldelinDataEntity()
    {
    }

    public BeldelinDataEntity(String json)
    {
        try {
            JSONObject obj = new JSONObject(json);
            // Only the JSONObject constructor and this getInt can throw. Bad JSON, or a missing or
            // non-numeric retcode, gives retCode -1 and "Error data" and leaves data as "".
            retCode = obj.getInt("retcode");
            retMsg = obj.optString("retmsg");
            data = obj.optString("data");
        } catch (Exception e) {
            retCode = -1;
            retMsg = "Error data";
            BeldelinUtil.logd("BeldelinDataEntity", ":Parse Json error:" + json);
        }
    }

    public int getRetCode() { return retCode; }
    public void setRetCode(int retCode) { this.retCode = retCode; }
    public String getRetMsg() { return retMsg; }
    public void setRetMsg(String retMsg) { this.retMsg = retMsg; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
