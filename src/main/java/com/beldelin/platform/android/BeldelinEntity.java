/*
 * Parses a login reply into its code, message and user fields. Setters let callers fill or change
 * user fields afterwards, and loginType is only ever set that way.
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * The user of a login reply: {"retcode":int,"retmsg":str,"data":{uid,uname,klsso,klperson,mark2,
 * third_party_data,idcard,s,indulge,is_new_user,user_status}}.
 */
public class BeldelinEntity
{
    private int retCode = 0;
    private String retMsg = "";
    private String userId = "";
    private String uname = "";
    private String klsso = "";
    private String klperson = "";
    private String mark2 = "";
    private String thirdPartyData = "";
    private String idcard = "";
    private String s = "";
    private String indulge = "";
    private boolean isNewUser = false;
    private int userStatus = 0;
    /**
     * Never read from the JSON; it stays "" until setLoginType is called.
     */
    private String loginType = "";

    public BeldelinEntity()
    {
    }

    public BeldelinEntity(String json)
    {
        try {
            JSONObject obj = new JSONObject(json);
            retCode = obj.getInt("retcode");
            retMsg = obj.optString("retmsg");
            // When data is missing or not an object, the code and message are kept, but every user
            // field stays at its default: "", false or 0.
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                userId = data.optString("uid");
                uname = data.optString("uname");
                klsso = data.optString("klsso");
                klperson = data.optString("klperson");
                mark2 = data.optString("mark2");
                thirdPartyData = data.optString("third_party_data");
                idcard = data.optString("idcard");
                s = data.optString("s");
                indulge = data.optString("indulge");
                // optBoolean accepts true or the string "true", and gives false for anything else.
                // optInt accepts a number or a numeric string, and gives 0 otherwise.
                isNewUser = data.optBoolean("is_new_user");
                userStatus = data.optInt("user_status");
            }
        } catch (Exception e) {
            // The JSON is parsed before any field is set, so a failure leaves every user field at
            // its default as well.
            retCode = -1;
            retMsg = "Error data";
            BeldelinUtil.logd("BeldelinEntity", ":Parse Json error:" + json);
        }
    }

    public int getRetCode() { return retCode; }
    public String getRetMsg() { return retMsg; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getKLSSO() { return klsso; }
    public void setKLSSO(String klsso) { this.klsso = klsso; }
    public String getKLPERSON() { return klperson; }
    public String getMark2() { return mark2; }
    public void setMark2(String mark2) { this.mark2 = mark2; }
    public String getThirdPartyData() { return thirdPartyData; }
    public void setThirdPartyData(String thirdPartyData) { this.thirdPartyData = thirdPartyData; }
    public String getIdcard() { return idcard; }
    public String getS() { return s; }
    public String getIndulge() { return indulge; }
    public boolean getIsNewUser() { return isNewUser; }
    public void setIsNewUser(boolean isNewUser) { this.isNewUser = isNewUser; }
    public int getUserStatus() { return userStatus; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
}
