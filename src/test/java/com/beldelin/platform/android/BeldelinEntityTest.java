/*
 * Builds entities straight from reply text. retcode and retmsg are read from the JSON, a missing
 * klsso reads as empty, and HTML or empty text never counts as success.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server replies that are errors or unreadable, read into the user and data entities. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinEntityTest {
	@Test
	public void errorAndUnreadableRepliesAreNotSuccess() {
		BeldelinEntity refused = new BeldelinEntity("{\"retcode\":4,\"retmsg\":\"user not found\"}");
		assertEquals(4, refused.getRetCode());
		assertEquals("", refused.getKLSSO());
		assertFalse(new BeldelinEntity("<html>").getRetCode() == 0);
		assertFalse(new BeldelinDataEntity("").getRetCode() == 0);
		// getData returns the data object as compact JSON text.
		assertEquals("{\"order_id\":\"7\"}", new BeldelinDataEntity("{\"retcode\":0,\"retmsg\":\"\",\"data\":{\"order_id\":\"7\"}}").getData());
	}
}
