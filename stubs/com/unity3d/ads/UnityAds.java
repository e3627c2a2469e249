// Stand-in for Unity Ads: no ad network. After initialize every placement is ready; show() puts up a plain
// ad window whose buttons end it as watched in full (COMPLETED) or skipped (SKIPPED).
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    public enum PlacementState { READY, NOT_AVAILABLE }

    static final String DEFAULT_PLACEMENT = "defaultVideoAndPictureZone";
    static IUnityAdsListener listener;
    static String gameId;

    /**
     * Unlike Unity Ads, which loads placements in the background and reports readiness later, this
     * stub calls onUnityAdsReady at once.
     */
    public static void initialize(Activity activity, String id, IUnityAdsListener adsListener) {
        gameId = id;
        listener = adsListener;
        listener.onUnityAdsReady(DEFAULT_PLACEMENT);
    }

    /**
     * Empty in this stub, unlike Unity Ads, where this switches on debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(String placementId) {
        return gameId != null && placementId != null && !placementId.isEmpty();
    }

    public static PlacementState getPlacementState() {
        return getPlacementState(DEFAULT_PLACEMENT);
    }

    public static PlacementState getPlacementState(String placementId) {
        return isReady(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
            }
            return;
        }
        listener.onUnityAdsStart(placementId);
        new AlertDialog.Builder(activity).setTitle("Ad").setMessage("Unity Ads " + gameId + " / " + placementId)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUnityAdsFinish(placementId, FinishState.SKIPPED);
                    }
                }).show();
    }
}
