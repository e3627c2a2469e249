/*
 * Robolectric tests that drive MainActivity from the outside and check what it reports or leaves
 * behind. Each test starts from a freshly set-up activity with external storage mounted. Results
 * are read from Robolectric's shadows: UnityPlayer log lines, the latest dialog, posted
 * notifications, scheduled alarms, audio devices and files. Work the app posts to the main thread
 * only runs once a test idles the main looper, so most checks follow idle(). The static handlers
 * stay in place for the whole class and are restored after it.
 */
package com.beldelin.smsy;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.beldelin.standin.BeldelinServerStandIn;
import com.beldelin.tools.crashhandler.CrashHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sun.misc.Signal;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Collects every throwable that reaches the default handler set in the static block, so the
     * crash test can prove the app's handler passed its exception on.
     */
    static final List<Throwable> crashes = new ArrayList<>();
    /**
     * Initialised before the static block below runs, so it holds the JVM's own handler, which
     * restoreHandler puts back after the class.
     */
    static final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    static {
        // Android's last handler, which the app's crash handler hands on to, and a handler of SIGABRT for the
        // native crash handler to hand on to; both are in place before the app starts.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // The empty body makes a SIGABRT handed on to this handler do nothing, so the test JVM
        // keeps running.
        Signal.handle(new Signal("ABRT"), s -> { });
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    MainActivity activity;
    Application app;

    @Before
    public void launch() {
        // Set before the activity is built, so anything that reads the storage state during
        // start-up already sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs the activity through create, start and resume, so start-up logging is
        // finished when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The messages logged under the UnityPlayer tag, in order. Tests match them as "Main
     * GameObject.Method(args)" strings.
     */
    static List<String> messages() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            list.add(item.msg);
        }
        return list;
    }

    /**
     * True on the first entry under the tag whose message contains the text; false when the tag
     * has no matching entry.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the tasks queued on the main looper, such as delivered broadcasts, dialog clicks and
     * billing results.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsUpTrackersCrashHandlerAndBattery() {
        assertTrue(logged("AppsFlyer", "startTracking com.alvano.ggplay.koramgame.na key=af-dev-key"));
        assertTrue(logged("Bugly", "appId=bugly-app"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // A level of 45 on a scale of 50 gives 90 percent. The temperature of 312 is expected back
        // unchanged.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 312));
        // The broadcast reaches the receiver only when the main looper runs.
        idle();
        assertEquals(90, activity.GetBattery());
        assertEquals(312, activity.GetBatteryTemp());
    }

    @Test
    public void aRecreatedActivityReadsTheConfigAgain() {
        // A second activity is built so that its recreate can be watched.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the log drops the entries from both start-ups, so the checks below only see
        // what recreate logged.
        ShadowLog.clear();
        controller.recreate();
        assertTrue(logged("AppsFlyer", "startTracking com.alvano.ggplay.koramgame.na key=af-dev-key"));
        assertTrue(logged("Bugly", "appId=bugly-app"));
    }

    /**
     * Breadth-first search of the latest dialog's view tree. The list grows as children are
     * appended while the index walks it, so the first match in level order is returned, or null if
     * nothing matches. A dialog must already have been shown.
     */
    static View inDialog(java.util.function.Predicate<View> test) {
        List<View> views = new ArrayList<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (test.test(views.get(i))) {
                return views.get(i);
            }
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
                }
            }
        }
        return null;
    }

    /**
     * The text must match exactly. If no view matches, performClick is called on null and the test
     * fails.
     */
    static void press(String text) {
        inDialog(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
        idle();
    }

    @Test
    public void loginAfterThePolicyReportsLoginSuccess() throws Exception {
        BeldelinServerStandIn.start();
        activity.initSDk();
        idle();
        // The policy dialog opened by initSDk has to be accepted before Login is called.
        press("Agree");
        activity.Login();
        until(() -> inDialog(v -> v instanceof EditText) != null);
        ((EditText) inDialog(v -> v instanceof EditText && "请输入账号".contentEquals(((EditText) v).getHint()))).setText("tester9");
        ((EditText) inDialog(v -> v instanceof EditText && "请输入密码".contentEquals(((EditText) v).getHint()))).setText("secret9");
        press("注册");
        until(() -> messages().stream().anyMatch(m -> m.startsWith("Main GameObject.LoginSuccess(")));
        // Expects the first argument to be word characters, then the account name typed above,
        // then digits.
        assertTrue(messages().stream().anyMatch(m -> m.matches("Main GameObject\\.LoginSuccess\\(\\w+,tester9,\\d+\\)")));
    }

    @Test
    public void dialogsAndAdsReportWhatWasPressed() {
        // The last argument, quest7, is echoed back as the prefix of the dialog's result.
        activity.ShowDialog("true", "Title", "Text", "Yes", "No", "", "quest7");
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        activity.showUnityAds("video");
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(messages().contains("Main GameObject.OnDialogResult(quest7|2)"));
        assertTrue(messages().contains("Main GameObject.OnDialogResult(video,2|12)"));
    }

    @Test
    public void notificationsArePostedNowAndWhenTheAlarmGoesOff() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted at once under notification id 3, which the lookup below uses.
        activity.addNotifyNow("Now", "energy full", 3);
        assertEquals("energy full", shadowOf(nm).getNotification(3).extras.getString(Notification.EXTRA_TEXT));

        activity.addAlarmNotify(System.currentTimeMillis() + 1, "Later", "boss appears", 4);
        // Robolectric only records that the service was started, so the test builds PushService
        // itself with the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the scheduled alarm straight away instead of waiting one millisecond.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals("boss appears", shadowOf(nm).getNotification(4).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void alarmsWithDifferentIdsAreAllKept() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.addAlarmNotify(System.currentTimeMillis() + 1, "Later", "boss appears", 4);
        activity.addAlarmNotify(System.currentTimeMillis() + 1, "Later", "chest opens", 5);
        // Drains every recorded start, so each alarm request reaches its own PushService.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Copied so that firing an alarm cannot change the list being looped over.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        idle();
        // Both ids must still be present, so the second alarm did not replace the first.
        assertEquals("boss appears", shadowOf(nm).getNotification(4).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("chest opens", shadowOf(nm).getNotification(5).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void voiceIsRecordedToFileAndEncoded() throws Exception {
        File dir = new File(app.getFilesDir(), "unity");
        activity.initXunFei(dir.getPath());
        // 0 means recording started. Each RecorderUpdate then returns true while it captures.
        assertEquals(0, activity.RecorderStart("v1", 5, true));
        assertTrue(activity.RecorderUpdate());
        assertTrue(activity.RecorderUpdate());
        activity.RecorderStop();
        File pcm = new File(dir, "voicedata/v1.pcm");
        assertTrue(pcm.length() > 0);
        assertEquals(0, activity.pcm2AAC("v1"));
        // The .aac file is expected to be the same length as the .pcm file it came from.
        assertEquals(pcm.length(), new File(dir, "voicedata/v1.aac").length());
        // A name with no recording gives -10.
        assertEquals(-10, activity.pcm2AAC("missing"));
    }

    @Test
    public void voiceKeepsOnlyTheBytesReadAndReleasesRecorderAndTrack() throws Exception {
        Set<AudioRecord> records = new HashSet<>();
        // Each new AudioRecord is kept. Every read fills 100 bytes of 7, whatever size was asked
        // for.
        ShadowAudioRecord.setSourceProvider(record -> {
            records.add(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                    Arrays.fill(buffer, offset, offset + 100, (byte) 7);
                    return 100;
                }
            };
        });
        File dir = new File(app.getFilesDir(), "unity");
        activity.initXunFei(dir.getPath());
        activity.RecorderStart("short", 5, true);
        activity.RecorderUpdate();
        activity.RecorderUpdate();
        activity.RecorderStop();
        // Two updates of 100 bytes each give 200 bytes, so only the bytes actually read are
        // written, not the whole buffer.
        assertEquals(200, new File(dir, "voicedata/short.pcm").length());
        activity.RecorderStart("cancelled", 5, true);
        activity.RecorderUpdate();
        activity.RecorderCancel();
        activity.RecorderStart("reset", 5, true);
        activity.RecorderUpdate();
        activity.ResetAudioDevice();
        // The short, cancelled and reset recordings each built their own recorder. After stop,
        // cancel and ResetAudioDevice, every one must be released.
        assertEquals(3, records.size());
        for (AudioRecord record : records) {
            assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
        }

        List<AudioTrack> tracks = new ArrayList<>();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Receives every block written to an AudioTrack, together with the track that played it.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            tracks.add(track);
            played.write(data, 0, data.length);
        });
        assertEquals(0, activity.playAudioDataFile("short", false));
        // Playback finishes away from the test thread, so the test waits until the track is
        // released.
        until(() -> !tracks.isEmpty() && tracks.get(0).getState() == AudioTrack.STATE_UNINITIALIZED);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.get(0).getState());
        byte[] sevens = new byte[200];
        Arrays.fill(sevens, (byte) 7);
        // The bytes played are exactly the 200 recorded sevens.
        assertArrayEquals(sevens, played.toByteArray());
    }

    @Test
    public void crashesAreSavedAndHandedOn() throws Exception {
        // crash.txt sits in the external files directory, which is available because storage was
        // mounted in launch.
        File crash = new File(app.getExternalFilesDir(null), "crash.txt");
        RuntimeException boom = new RuntimeException("boom");
        // Calls the installed CrashHandler directly, as the runtime would for an uncaught
        // exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertTrue(new String(Files.readAllBytes(crash.toPath())).contains("java.lang.RuntimeException: boom"));
        assertTrue(crashes.contains(boom));

        // Raises SIGABRT in this process. The saved report must name it as signal 6.
        Signal.raise(new Signal("ABRT"));
        String saved = new String(Files.readAllBytes(crash.toPath()));
        assertTrue(saved.contains("title:native crash") && saved.contains("signal 6"));
    }

    @Test
    public void googlePromotionsAreSentAndConsumed() {
        // Reset in finally, so payment stays off for every other billing flow.
        BillingClient.setPaid(true);
        try {
            // a purchase made in the store and left unconsumed
            BillingClient client = BillingClient.newBuilder(app).setListener((r, p) -> { }).build();
            // The purchase stays owned because nothing consumes it here.
            client.launchBillingFlow(activity, "gold60", BillingClient.ProductType.INAPP, "order1");
        } finally {
            BillingClient.setPaid(false);
        }
        activity.GetAllPromotions();
        idle();
        String sent = null;
        for (String m : messages()) {
            if (m.startsWith("Main GameObject.getPromotionsBack(")) {
                // Keeps the text between the prefix and the closing bracket. If several replies
                // were logged, the last one wins.
                sent = m.substring("Main GameObject.getPromotionsBack(".length(), m.length() - 1);
            }
        }
        // Splits on '|' into the three values that the consume call takes. This fails on null if
        // no reply was logged.
        String[] parts = sent.split("\\|");
        activity.googlePlayConsumePurchase(parts[0], parts[1], parts[2]);
        idle();
        assertTrue(messages().contains("Main GameObject.consumPromotionsOK(" + sent + ")"));
        // The second consume finds the token already gone, so only one consumPromotionsOK is
        // logged.
        activity.googlePlayConsumePurchase(parts[0], parts[1], parts[2]);
        idle();
        assertEquals(1, messages().stream().filter(m -> m.startsWith("Main GameObject.consumPromotionsOK")).count());
    }

    @Test
    public void deviceCallsAnswerFromTheSystem() {
        activity.copyToClipboard("code-42");
        assertEquals("code-42", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("tw", activity.getConfigValue("smsy.area_name"));
        // An unknown key gives an empty string, not null.
        assertEquals("", activity.getConfigValue("no.such.key"));
    }
}
