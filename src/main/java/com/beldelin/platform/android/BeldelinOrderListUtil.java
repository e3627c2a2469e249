/*
 * Keeps channel payment orders in the private SharedPreferences file "BeldelinOrderList" and posts
 * each one to the channel's pay interface. Each entry is keyed by order id and holds JSON with
 * uid, rid, a finished flag and the purchase params. platFormPurchase saves an order before
 * delivering it, so an order whose post fails stays unfinished until doUnFinishedPurchase posts it
 * again. deliver runs on its own thread and rewrites the entry as finished only when the server
 * answers retcode 0. getOrderIds reads the same store to list order ids by user and server.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Orders paid through a channel, kept on the device until the server has taken them
 * (channel "/payinterface.php"); unfinished ones are sent again by doUnFinishedPurchase.
 */
public class BeldelinOrderListUtil
{
    private static final String TAG = "BeldelinOrderListUtil";
    /**
     * Created on the first getInstance call and kept for the process; contexts passed to later
     * calls are ignored.
     */
    private static BeldelinOrderListUtil instance;
    private final SharedPreferences prefs;

    private BeldelinOrderListUtil(Context context)
    {
        // Using the application context means the singleton does not hold on to the caller's
        // Activity.
        prefs = context.getApplicationContext().getSharedPreferences("BeldelinOrderList", Context.MODE_PRIVATE);
    }

    public static synchronized BeldelinOrderListUtil getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BeldelinOrderListUtil(context);
        }
        return instance;
    }

    /**
     * Keeps the order (the params plus uid and rid) and sends it to the server; listener may be null.
     */
    public void platFormPurchase(Bundle params, Beldelin.PurchaseListener listener)
    {
        try
        {
            JSONObject order = new JSONObject();
            for (String key : params.keySet())
            {
                // Every value is stored as text through String.valueOf, so numbers lose their type
                // and a null value becomes "null"; deliver later sends them all as strings.
                order.put(key, String.valueOf(params.get(key)));
            }
            // The id is the "oid" param, else "order_id"; with neither, the current time in ms is
            // used, e.g. "1712345678901". Saving under an existing id overwrites that entry.
            String id = order.optString("oid", order.optString("order_id"));
            if (TextUtils.isEmpty(id))
            {
                id = String.valueOf(System.currentTimeMillis());
            }
            JSONObject item = new JSONObject();
            item.put("uid", Beldelin.getUserId());
            item.put("rid", Beldelin.getServerId());
            item.put("finished", false);
            item.put("params", order);
            // Saved before delivering, so the order is still on the device if the post fails or
            // the process dies, and doUnFinishedPurchase can retry it.
            save(id, item);
            deliver(id, item, listener);
        }
        catch (Exception e)
        {
            // Only errors from building or saving the order land here; failures of the post happen
            // on deliver's thread and are reported there.
            BeldelinUtil.logd(TAG, "platFormPurchase:" + e.getMessage());
            if (listener != null)
            {
                listener.onComplete(-1, e.getMessage());
            }
        }
    }

    public void doUnFinishedPurchase()
    {
        // orders() returns a fresh TreeMap copy, so ids are visited in sorted order and deliver's
        // later saves do not disturb this loop. Each unfinished order gets its own thread.
        for (Map.Entry<String, JSONObject> entry : orders().entrySet())
        {
            if (!entry.getValue().optBoolean("finished"))
            {
                deliver(entry.getKey(), entry.getValue(), null);
            }
        }
    }

    /**
     * The ids of this device's orders of a user on a server, comma separated.
     */
    public String getOrderIds(String uid, String rid)
    {
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<String, JSONObject> entry : orders().entrySet())
        {
            // Finished and unfinished orders both count. uid and rid must not be null.
            if (uid.equals(entry.getValue().optString("uid")) && rid.equals(entry.getValue().optString("rid")))
            {
                // A comma goes only before the second and later ids, e.g. "a,b".
                ids.append(ids.length() > 0 ? "," : "").append(entry.getKey());
            }
        }
        return ids.toString();
    }

    private synchronized Map<String, JSONObject> orders()
    {
        // An entry whose value is not valid JSON is logged and skipped instead of stopping the
        // read.
        Map<String, JSONObject> orders = new TreeMap<String, JSONObject>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
        {
            try
            {
                orders.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
            }
            catch (JSONException e)
            {
                BeldelinUtil.logd(TAG, "order " + entry.getKey() + ":" + e.getMessage());
            }
        }
        return orders;
    }

    private synchronized void save(String id, JSONObject item)
    {
        // commit writes synchronously. Being synchronized with orders() keeps reads and writes on
        // this instance from interleaving.
        prefs.edit().putString(id, item.toString()).commit();
    }

    private void deliver(final String id, final JSONObject item, final Beldelin.PurchaseListener listener)
    {
        new Thread()
        {
            public void run()
            {
                // Stays -1 when the request, parsing or retcode read fails; msg then holds the
                // exception's message.
                int code = -1;
                String msg = "";
                try
                {
                    JSONObject order = item.getJSONObject("params");
                    Bundle params = new Bundle();
                    for (Iterator<String> keys = order.keys(); keys.hasNext(); )
                    {
                        String key = keys.next();
                        params.putString(key, order.getString(key));
                    }
                    // The URL is built from the order's "channel" param and the path
                    // "/payinterface.php"; the params go as a POST form.
                    String url = Beldelin.getPayInterfaceUrl(order.optString("channel"), "/payinterface.php");
                    JSONObject result = BeldelinUtil.parseJson(BeldelinUtil.openUrl(url, "POST", params, ""));
                    code = result.getInt("retcode");
                    msg = result.optString("retmsg");
                    // Only retcode 0 marks the order finished; any other code leaves it for a
                    // later doUnFinishedPurchase pass.
                    if (code == 0)
                    {
                        item.put("finished", true);
                        save(id, item);
                    }
                }
                catch (Exception e)
                {
                    msg = e.getMessage();
                }
                BeldelinUtil.logd(TAG, "deliver " + id + ":" + code + ":" + msg);
                if (listener != null)
                {
                    // The listener is called on this background thread, not on the main thread.
                    listener.onComplete(code, msg);
                }
            }
        }.start();
    }
}
