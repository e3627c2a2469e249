/*
 * Posts a push notification through BeldelinNoticeUtil and checks two things: what lands in the
 * NotificationManager and what reaches the game's PushCallback.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeldelinNoticeUtilTest {
	@Test
	public void pushMessageIsPostedAndHandedToTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		final String[] received = new String[3];
		BeldelinNoticeUtil.setOnMessageRecived(new BeldelinNoticeUtil.PushCallback() {
			@Override
			public void onMessageRecived(String title, String msgContent, String extras) {
				received[0] = title;
				received[1] = msgContent;
				received[2] = extras;
			}
		});
		// The arguments are ordered content, URL, title, and the callback's extras argument
		// receives the URL.
		BeldelinNoticeUtil.showNotification(app, "Server opens at 10:00", "http://www.beldelin.test/news", "New server");

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// A single call posts exactly one notification.
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("New server", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Server opens at 10:00", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens the URL with ACTION_VIEW.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.beldelin.test/news", open.getDataString());
		// No looper is idled before this check, so the callback runs within showNotification
		// itself.
		assertEquals("New server|Server opens at 10:00|http://www.beldelin.test/news",
				received[0] + "|" + received[1] + "|" + received[2]);
	}
}
