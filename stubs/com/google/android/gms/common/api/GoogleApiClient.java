// Stand-in for Google Play services' GoogleApiClient with the Play Games sign-in: connect() signs in the
// device's player, whose id is derived from the device's ANDROID_ID; no Google server is reached.
package com.google.android.gms.common.api;

import android.content.Context;
import android.provider.Settings;

public class GoogleApiClient {
    final Context context;
    String playerId;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Signs in at once and reaches no server; the real GoogleApiClient connects asynchronously and
     * reports through its connection callbacks.
     */
    public void connect() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        playerId = "g" + Integer.toHexString((context.getPackageName() + ":" + androidId).hashCode());
    }

    public void disconnect() {
        playerId = null;
    }

    public boolean isConnected() {
        return playerId != null;
    }

    public String getCurrentPlayerId() {
        return playerId;
    }

    /** A one-time code the game's server would trade for the player's token; here it names player and time. */
    public String getServerAuthCode() {
        return playerId + "." + Long.toHexString(System.currentTimeMillis());
    }
}
