// Stand-in for the Unity player: the view the game engine draws into, and the message bridge to the game
// script. UnitySendMessage logs each message (tag "UnityPlayer") and prints it; no engine runs.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String text = gameObject + "." + method + "(" + message + ")";
        Log.i("UnityPlayer", text);
        System.out.println("UnitySendMessage " + text);
    }

    /**
     * Does nothing here; Unity's quit shuts the player down.
     */
    public void quit() {
    }
}
