/*
 * Checks that Beldelin.downloadApk completes an APK when the first 3000 of its 8192 bytes are
 * already on external storage. It runs two rounds: one where the server answers the Range request
 * with the rest of the file, and one where it sends the whole file again. Each round writes the
 * partial file and starts the download. It then waits through ChannelRun.until for a state other
 * than progress. Finally it compares the file with all 8192 expected bytes and with the total size
 * DownloadDBHelper recorded for the URL.
 */
package com.beldelin.platform.android.common.download;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	@Test
	public void downloadApkResumesAPartialFile() throws Exception {
		BeldelinServerStandIn.start();
		// Mounted storage and the write permission let the download directory under
		// Environment.getExternalStorageDirectory be created and written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		// the stand-in answers a Range with 206; under /files/whole/ it ignores the Range and sends the whole file
		for (String path : new String[] {"/files/game.apk", "/files/whole/game.apk"}) {
			byte[] apk = new byte[8192];
			for (int i = 0; i < apk.length; i++) {
				// Seeding the bytes from the path's hash gives the two rounds different contents,
				// and adding the index makes a wrong write offset show up as a byte mismatch.
				apk[i] = (byte) (path.hashCode() + i);
			}
			// Distinct versions give each round its own file name, so the second round cannot pick
			// up the first round's finished file.
			String version = path.contains("whole") ? "2.1" : "2.0", url = "http://www.beldelin.test:18080" + path;
			File file = new File(Environment.getExternalStorageDirectory(), "beldelin/download/" + activity.getPackageName() + "." + version + ".apk");
			file.getParentFile().mkdirs();
			FileOutputStream part = new FileOutputStream(file);
			// The partial file holds bytes 0 to 2999. A resumed download must append the remaining
			// 5192. A whole-file reply must replace those bytes, or the file grows to 11192 bytes
			// and the array comparison fails.
			part.write(apk, 0, 3000);
			part.close();

			final String[] done = new String[1];
			Beldelin.downloadApk(activity, url, version, false, new Beldelin.DownloadListener() {
				@Override
				public void onChangeStat(int what, String info) {
					// State 1 is skipped, so done keeps the first other state together with its
					// info string.
					if (what != 1) {
						done[0] = what + ":" + info;
					}
				}
			});
			// until gives up after 200 rounds of about 25 ms without failing. A timeout therefore
			// shows up as a null done[0] in the assertion below.
			until(() -> done[0] != null);
			assertEquals("2:" + file.getAbsolutePath(), done[0]);
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(8192, DownloadDBHelper.getInstance(activity).getInfo(url).getTotalSize());
		}
	}
}
