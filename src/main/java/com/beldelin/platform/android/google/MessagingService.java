/*
 * Turns incoming Firebase push messages into local notifications. The data entries text, href and
 * title become the notification's body, link and title, and any missing key gives null. A static
 * flag, changed through setIsReceiverMsg, stops notifications from showing while each message is
 * still logged.
 */
package com.beldelin.platform.android.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class MessagingService extends FirebaseMessagingService {

    private static boolean receiveEnabled = true;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        BeldelinUtil.logd("beldelinMessagingService",
                "From: " + message.getFrom() + ":" + "Date:" + message.getData());
        String body = message.getData().get("text");
        String link = message.getData().get("href");
        String title = message.getData().get("title");
        if (receiveEnabled)
            BeldelinNoticeUtil.showNotification(this, body, link, title);
    }

    public static void setIsReceiverMsg(boolean enabled) {
        receiveEnabled = enabled;
    }
}
