package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * The logged-in user and the role the game reported for that user, kept in the prefs
 * "beldelin_user" (uid, and role.<uid> as JSON).
 */
public class BeldelinUser
{
    private static final BeldelinUser instance = new BeldelinUser();

    public static BeldelinUser getInstance()
    {
        return instance;
    }

    public void onLogin(Context context)
    {
        // Call it after the login has set the user entity.
        BeldelinUtil.savePrefs(context, "beldelin_user", "uid", Beldelin.getUserEntity().getUserId());
    }

    public void saveRoleInfo(Activity activity, Bundle roleInfo)
    {
        try {
            JSONObject role = new JSONObject();
            for (String key : roleInfo.keySet()) {
                // Values are stored as text; null becomes "null".
                role.put(key, String.valueOf(roleInfo.get(key)));
            }
            // One role per user id; a new report for the same user replaces the old one.
            BeldelinUtil.savePrefs(activity, "beldelin_user", "role." + Beldelin.getUserEntity().getUserId(), role.toString());
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinUser", "saveRoleInfo:" + e.getMessage());
        }
    }
}
