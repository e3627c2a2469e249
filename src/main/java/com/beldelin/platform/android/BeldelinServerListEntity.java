/*
 * Wraps one JSON object of a server list and reads its fields on demand. parse, callable on any
 * instance, turns JSON array text into a list of new entities, one per element, and leaves the
 * instance it was called on unchanged. Getters return "" for missing string fields. getRoleInfo
 * returns null when "role_info" is absent or not an array.
 */
package com.beldelin.platform.android;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One game server of the (unzipped) server list JSON array. */
public class BeldelinServerListEntity
{
    /**
     * Starts as an empty object, so getters on an unparsed instance return "" instead of throwing.
     */
    private JSONObject json = new JSONObject();

    public ArrayList<BeldelinServerListEntity> parse(String data)
    {
        ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
        try {
            // On malformed text or a non-object element, the error is logged and the list keeps
            // only the entities built before it; an array whose third element is a number yields
            // two entities.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                BeldelinServerListEntity entity = new BeldelinServerListEntity();
                entity.json = array.getJSONObject(i);
                list.add(entity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinServerListEntity", ":parse error:" + e.getMessage());
        }
        return list;
    }

    /**
     * optString gives "" for a missing key and text for a number, e.g. an id of 12 gives "12".
     */
    public String getId() { return json.optString("id"); }
    public String getProductId() { return json.optString("product_id"); }
    public String getRegionId() { return json.optString("region_id"); }
    public String getRunningStatus() { return json.optString("running_status"); }
    public String getOnlineStatus() { return json.optString("online_status"); }
    public String getActivitiesStatus() { return json.optString("activities_status"); }
    public String getServerName() { return json.optString("server_name"); }
    public String getServerHost() { return json.optString("server_host"); }
    public String getServerPort() { return json.optString("server_port"); }
    public String getServerDate() { return json.optString("server_date"); }
    public String getServerStatus() { return json.optString("server_status"); }
    public String getServerUrl() { return json.optString("server_url"); }
    public String getMjCheckServer() { return json.optString("mj_check_server"); }
    public String getInited() { return json.optString("inited"); }
    public String getInitedTime() { return json.optString("inited_time"); }
    public JSONArray getRoleInfo() { return json.optJSONArray("role_info"); }
}
