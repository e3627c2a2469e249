// The start of the Unity app (README "Start"): Robolectric plays Android and this class plays the game script
// and the person at the device. It starts the server stand-in, creates the Application from the manifest and
// the launcher MainActivity (channel from -Dchannel), then runs each step of -Dcalls (separated by ";"):
//   Method(args)        a public MainActivity method, called as Unity calls it; args are "quoted" or bare
//   press("text")       the person presses a button or link of the top window with this text
//   fill("name","text") the person types into a field (by name or hint) of the top window
//   wait(ms)            time passes; alarms that come due go off
//   result("ok"|"cancel")   the page started for a result closes with this answer
//   permission("allow"|"deny")  the person answers the permission request shown
//   update(version,force,type,notice)  the publisher puts out a version on its server (stand-in)
// It prints every UnitySendMessage, toast, dialog text, notification and started activity/service, and saves a
// PNG of each window shown into target/start/. A Java or native crash ends the run, as it ends the app.
package com.beldelin.smsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs as a single JUnit test: start() is the whole session, and the fields below carry state
 * across steps, namely which windows, notifications, toasts and log lines have already been
 * printed, the page each WebView shows and what was typed into it.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Robolectric with the app's manifest, where -Dchannel sets the meta-data Beldelin.channel. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected ManifestFactory getManifestFactory(Config config) {
            // The manifest Robolectric found for the build is kept; the returned factory either
            // hands it back unchanged or derives a rewritten one from it.
            ManifestIdentifier app = super.getManifestFactory(config).identify(config);
            return c -> {
                String channel = System.getProperty("channel", "");
                String application = System.getProperty("application", "com.beldelin.smsy.MyCustomApplication");
                // With no channel and the default Application class, the build's manifest is used
                // as it is and aapt is not run.
                if (channel.isEmpty() && application.equals("com.beldelin.smsy.MyCustomApplication")) {
                    return app;
                }
                try {
                    // Each call writes into a fresh temporary directory, leaving the build's
                    // manifest untouched.
                    Path manifest = Files.createTempDirectory("start").resolve("AndroidManifest.xml");
                    // Every occurrence of the default Application class name is replaced by
                    // -Dapplication, then, only when a channel is given, a meta-data element named
                    // Beldelin.channel with the channel as its value is inserted right after the
                    // first opening application tag.
                    Files.write(manifest, new String(Files.readAllBytes(app.getManifestFile()), "UTF-8")
                            .replace("com.beldelin.smsy.MyCustomApplication", application).replaceFirst("(<application[^>]*>)",
                            channel.isEmpty() ? "$1" : "$1<meta-data android:name=\"Beldelin.channel\" android:value=\"" + channel + "\" />").getBytes("UTF-8"));
                    // the package manager reads the compiled manifest: aapt compiles this one as the build does
                    Path apk = manifest.resolveSibling("resources.apk");
                    // Only aapt's exit status is checked; inheritIO sends its output to this
                    // console, and waitFor blocks until resources.apk is written.
                    if (new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-S", "src/main/res", "-I",
                            "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start().waitFor() != 0) {
                        throw new IllegalStateException("aapt failed on " + manifest);
                    }
                    // Package name, resource and asset directories and libraries stay those of the
                    // build; only the manifest and the compiled apk are new.
                    return new ManifestIdentifier(app.getPackageName(), manifest, app.getResDir(), app.getAssetDir(), app.getLibraries(), apk);
                } catch (java.io.IOException | InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
    }

    /**
     * Group 1 is the attribute text of an input tag; the lazy quantifier leaves an optional
     * closing slash outside the group.
     */
    static final Pattern INPUT = Pattern.compile("<input([^>]*?)/?>");
    /**
     * Group 1 is the button's attribute text and group 2 its inner HTML; a button spanning line
     * breaks is not matched, since dot does not match them.
     */
    static final Pattern BUTTON = Pattern.compile("<button([^>]*)>(.*?)</button>");
    /**
     * Matches only anchors written exactly as a followed by one double-quoted href; group 1 is the
     * raw href, group 2 the link's inner HTML.
     */
    static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">(.*?)</a>");
    /**
     * Relative to the working directory; holds the PNGs and crash.txt.
     */
    final File out = new File("target/start");
    /**
     * Root views already printed and saved, compared by identity; report() keeps only those still
     * shown, so a window that closes and opens again is reported again.
     */
    final Set<View> windows = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
    /**
     * Per WebView, the URL of its page, a line break, then the page's HTML, so a cached page can
     * be checked by prefix.
     */
    final Map<WebView, String> pages = new IdentityHashMap<>();
    /**
     * Text from fill() for a page, keyed by the field name or placeholder given; dropped once a
     * press on that page finds its target.
     */
    final Map<WebView, Map<String, String>> typed = new IdentityHashMap<>();
    Application app;
    MainActivity activity;
    /**
     * Written by the crash handler, which may run on another thread, and read before each step.
     */
    volatile boolean ended;
    final Set<Notification> notes = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    /**
     * toasts and logs are indices into Robolectric's growing lists, marking what is already
     * printed; shots numbers the saved PNG files.
     */
    int toasts, shots, logs;

    @Test
    public void start() throws Exception {
        BeldelinServerStandIn.start();
        String channel = System.getProperty("channel", "");
        // the device: storage mounted, a media decoder, and Android's own last handler (a crash ends the app)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a duration of 1000 ms and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // An exception no other handler catches ends the run through ended(); the step loop below
        // routes its own failures here too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended(e.toString()));
        // and for a native crash: the app's signal handler hands the signal on to the one it replaced
        sun.misc.Signal.handle(new sun.misc.Signal("ABRT"), s -> ended("native crash (signal " + s.getNumber() + ")"));
        // The Application Robolectric builds from the manifest chosen by Runner, so -Dapplication
        // decides the class printed here.
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + ", channel " + (channel.isEmpty() ? "(none)" : channel));
        String launcher = System.getProperty("launcher", "");
        out.mkdirs();
        // -Dlauncher names an optional activity started with ACTION_MAIN before MainActivity.
        if (!launcher.isEmpty()) {
            Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), new Intent(Intent.ACTION_MAIN)).setup();
            // idleFor moves the main looper's clock ten seconds ahead and runs the messages that
            // come due, so delays up to that length complete.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            report();
        }
        // setup() takes MainActivity through create, start, resume and visible, as a launch from
        // the home screen does.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        report();
        // Steps run in order; once a crash has set ended, the rest are skipped.
        for (List<String> call : parse(System.getProperty("calls", ""))) {
            if (ended) {
                break;
            }
            // The step is echoed with its arguments in list form: press("OK") prints as ">
            // press[OK]".
            System.out.println("> " + call.get(0) + call.subList(1, call.size()));
            try {
                // report() after each step lets the work the step caused settle and prints what
                // changed.
                step(call.get(0), call.subList(1, call.size()).toArray(new String[0]));
                report();
            } catch (Throwable e) {
                // a crash in the step or in the main thread's work that follows it
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                // What the app shows is still printed after a crash, then the loop stops at its
                // next check.
                report();
            }
        }
    }

    /** The app has crashed: its crash file is kept in target/start/, as the device keeps it. */
    void ended(String crash) {
        // The name is fixed, so each copy replaces the one before.
        File file = new File(out, "crash.txt");
        try {
            // The copy comes from the app's external files directory; if the app wrote no
            // crash.txt there, the IOException branch says so instead.
            Files.copy(new File(app.getExternalFilesDir(null), "crash.txt").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("app ended by " + crash + "; crash file " + file);
        } catch (java.io.IOException e) {
            System.out.println("app ended by " + crash + "; no crash file");
        }
        ended = true;
    }

    /**
     * Handles one parsed step: six words (press, fill, wait, result, permission, update) act for
     * the person or the system, and any other name is taken as a public MainActivity method.
     */
    void step(String name, String[] args) throws Throwable {
        if (name.equals("press")) {
            press(args[0]);
        } else if (name.equals("fill")) {
            fill(args[0], args[1]);
        } else if (name.equals("wait")) {
            // Real time passes, not the looper's clock; the following report() fires alarms whose
            // trigger time the wall clock has reached.
            Thread.sleep(Long.parseLong(args[0]));
        } else if (name.equals("result")) {
            // the page MainActivity started for a result closes: the stand-in's page intent comes back as its answer
            ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
            // Any answer other than "ok" counts as RESULT_CANCELED.
            shadowOf(activity).receiveResult(page.intent, args[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, page.intent);
        } else if (name.equals("permission")) {
            // the permission page closes: Android records the answer and hands it to the activity that asked
            ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
            // The permission names come from the intent that the permission request started.
            String[] asked = page.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int array is all zero, which equals PERMISSION_GRANTED, so the allow branch
            // needs no fill.
            int[] results = new int[asked.length];
            if (args[0].equals("allow")) {
                shadowOf(app).grantPermissions(asked);
            } else {
                shadowOf(app).denyPermissions(asked);
                // Deny marks every asked permission as denied, both in the app's permission state
                // and in the answer.
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // Activity passes results sent under the "@android:requestPermissions:" prefix on to
            // onRequestPermissionsResult, with the request code of the original request.
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", page.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        } else if (name.equals("update")) {
            // Arguments are version, force (true only for "true", ignoring case), type as an int,
            // and the notice text.
            BeldelinServerStandIn.setUpdate(args[0], Boolean.parseBoolean(args[1]), Integer.parseInt(args[2]), args[3]);
        } else {
            // getMethods includes inherited public methods; the first whose name and parameter
            // count fit is called, so overloads with the same count are chosen in reflection
            // order.
            for (Method m : MainActivity.class.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        // Only int, long and boolean parameters are converted, and any other type
                        // gets the raw string; a number that does not parse throws, and start()
                        // treats that as a crash.
                        values[i] = type == int.class ? Integer.valueOf(args[i]) : type == long.class ? Long.valueOf(args[i])
                                : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                    }
                    try {
                        Object result = m.invoke(activity, values);
                        if (m.getReturnType() != void.class) {
                            // A byte[] result prints only its length, e.g. "  = 2048 bytes".
                            System.out.println("  = " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
                        }
                    } catch (InvocationTargetException e) {
                        // Unwrapping lets the app's own exception, not the reflection wrapper,
                        // reach the crash handler.
                        throw e.getCause();
                    }
                    return;
                }
            }
            // Nothing is called and the run goes on with the next step.
            System.out.println("  no public MainActivity." + name + " with " + args.length + " arguments");
        }
    }

    /** Lets the main thread and the requests in flight finish, plays the system's part, then prints what it shows. */
    void report() throws Exception {
        // Waits until the main looper has been found idle on five checks in a row, 100 ms apart,
        // so at least half a second passes with no main-thread work; a busy check or a fired alarm
        // restarts the count.
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Robolectric records started services without running them, so each one is created
            // here and given onStartCommand with flags 0 and start id 1.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("  startService " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Compared with the wall clock, so a wait(ms) that sleeps past an alarm's trigger
                // time makes it go off here.
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                    System.out.println("  alarm goes off");
                    alarms.fireAlarm(alarm);
                    quiet = 0;
                }
            }
            // Started activities are only printed, not launched.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("  startActivity " + intent);
            }
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("zyx");
        // logs keeps its place between reports, so each log line under the tag "zyx" is looked at
        // once, and only those containing onComplete are printed.
        for (; logs < said.size(); logs++) {
            if (said.get(logs).msg.contains("onComplete")) {
                System.out.println("  log: " + said.get(logs).msg);
            }
        }
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from the private text field of its shadow.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // add returns false for a notification already printed, so each one prints once.
            if (notes.add(n)) {
                System.out.println("  notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
            }
        }
        for (View root : roots()) {
            // Only new roots are handled: their visible text prints on one line joined by " | "
            // and a PNG is saved.
            if (windows.add(root)) {
                List<String> texts = new ArrayList<>();
                texts(root, texts);
                System.out.println("  window: " + String.join(" | ", texts));
                save(root);
            }
        }
        // Windows no longer shown are forgotten.
        windows.retainAll(roots());
    }

    List<View> roots() {
        List<View> list = new ArrayList<>();
        // Roots come in the window manager's order; top() searches the last one first.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name);
            if (view.isShown()) {
                list.add(view);
            }
        }
        return list;
    }

    void texts(View view, List<String> texts) throws Exception {
        // Views that are not VISIBLE, with their whole subtree, add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested before ViewGroup because a WebView is one; its text comes from the fetched HTML,
        // not from child views.
        if (view instanceof WebView) {
            String html = page((WebView) view);
            // The HTML is flattened for reading: hidden inputs vanish, a named input becomes a
            // field marker with name and placeholder, buttons and links become bracketed text, the
            // title goes, other tags become spaces and whitespace collapses; an input named pw
            // with placeholder Password followed by a Login button gives "[field pw Password]
            // [Login]".
            texts.add("[page " + shadowOf((WebView) view).getLastLoadedUrl() + "] "
                    + html.replaceAll("<input[^>]*type=\"hidden\"[^>]*>", "")
                    .replaceAll("<input[^>]*?name=\"([^\"]*)\"(?:[^>]*?placeholder=\"([^\"]*)\")?[^>]*>", " [field $1 $2] ")
                    .replaceAll("<(button|a)[^>]*>", " [").replaceAll("</(button|a)>", "] ")
                    .replaceAll("<title>.*?</title>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof TextView) {
            String s = ((TextView) view).getText().toString();
            if (view instanceof EditText) {
                // An EditText shows its id's entry name, its hint and its current text even when
                // empty, so fill() targets can be read off the printout.
                texts.add("[field " + name(view) + " " + ((TextView) view).getHint() + ": " + s + "]");
            } else if (!s.isEmpty()) {
                // Views with empty text are skipped; Buttons are bracketed so press() targets
                // stand out.
                texts.add(view instanceof android.widget.Button ? "[" + s + "]" : s);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    void save(View root) throws Exception {
        // A root not yet laid out has no size, so 480 by 800 is used to still get an image.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Only MainActivity's own decor view is named after it; dialogs and any other root are
        // "window".
        String name = activity != null && root == activity.getWindow().getDecorView() ? "MainActivity" : "window";
        // shots counts across the whole run, giving 01-MainActivity.png, 02-window.png and so on
        // in the order the windows appeared.
        File file = new File(out, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + file);
    }

    String name(View view) {
        // A view without a positive id has no name here, so fill() can then match it only by hint.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    /** The topmost view of the windows, walked from the top window down, that passes the test. */
    View find(View view, java.util.function.Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is tested before its children, so a matching ViewGroup, such as a WebView, is
        // returned without searching inside it.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View top(java.util.function.Predicate<View> test) {
        List<View> roots = roots();
        // From the last root back to the first, so a match in the window on top wins over one in a
        // window below.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void press(String label) throws Exception {
        // Any visible WebView matches too, so the first WebView ahead in tree order takes the
        // press; text labels are compared ignoring case.
        View view = top(v -> v instanceof WebView || v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(label));
        if (view instanceof WebView) {
            web((WebView) view, label);
        } else if (view != null) {
            // The click runs the view's click listener as a tap does.
            view.performClick();
        } else {
            System.out.println("  nothing to press: " + label);
        }
    }

    void fill(String field, String text) {
        // An EditText matches by its id's entry name exactly or by its hint ignoring case; a
        // WebView accepts any field, which is only looked up when a button is pressed.
        View view = top(v -> v instanceof WebView || v instanceof EditText
                && (field.equals(name(v)) || ((EditText) v).getHint() != null && field.equalsIgnoreCase(((EditText) v).getHint().toString())));
        if (view instanceof WebView) {
            // Text for a page is only remembered; it reaches the server when a button on that page
            // is pressed.
            typed.computeIfAbsent((WebView) view, k -> new LinkedHashMap<>()).put(field, text);
        } else if (view != null) {
            ((EditText) view).setText(text);
        } else {
            System.out.println("  no field " + field);
        }
    }

    /** A web page: fetched from the server as the WebView would load it. */
    String page(WebView web) throws Exception {
        // The page is whatever the WebView was last told to load; nothing is rendered by the
        // WebView itself.
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null) {
            return "";
        }
        // Fetched again only when the WebView has moved to another URL, so repeated reports and
        // presses reuse the cached body.
        if (!pages.containsKey(web) || !pages.get(web).startsWith(url + "\n")) {
            pages.put(web, url + "\n" + fetch(url)[1]);
        }
        return pages.get(web).substring(url.length() + 1);
    }

    /** Presses a page's button (sends its form with what was typed) or link; a result URL goes to the dialog. */
    void web(WebView web, String label) throws Exception {
        // base is the page's own URL, against which a form's target is resolved.
        String html = page(web), base = shadowOf(web).getLastLoadedUrl(), target = null;
        Matcher link = LINK.matcher(html);
        // Links are tried before buttons, and the first whose inner HTML equals the label ignoring
        // case wins, so a link and a button with the same text resolve to the link.
        while (target == null && link.find()) {
            if (link.group(2).equalsIgnoreCase(label)) {
                target = unescape(link.group(1));
            }
        }
        Matcher button = BUTTON.matcher(html);
        while (target == null && button.find()) {
            if (button.group(2).equalsIgnoreCase(label)) {
                StringBuilder query = new StringBuilder();
                Map<String, String> values = typed.getOrDefault(web, Collections.emptyMap());
                // Every input appearing before the button in the page is sent, whatever form it
                // belongs to.
                Matcher input = INPUT.matcher(html.substring(0, button.start()));
                while (input.find()) {
                    String name = attr(input.group(1), "name");
                    // The value is looked up by the input's name, then by its placeholder, then
                    // falls back to its value attribute or empty text; after fill("Name","ann"),
                    // an input named user with placeholder Name is sent as user=ann.
                    String value = values.containsKey(name) ? values.get(name) : values.getOrDefault(attr(input.group(1), "placeholder"), attr(input.group(1), "value"));
                    query.append(query.length() == 0 ? "?" : "&").append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
                if (!attr(button.group(1), "name").isEmpty()) {
                    // A named button adds its own name and value, as a browser does for the submit
                    // button pressed; these are not URL-encoded.
                    query.append('&').append(attr(button.group(1), "name")).append('=').append(attr(button.group(1), "value"));
                }
                // Resolving the root path with the query against the page URL keeps its scheme,
                // host and port and replaces its path and query.
                target = new URL(new URL(base), "/" + query).toString();
            }
        }
        if (target == null) {
            System.out.println("  nothing to press: " + label);
            return;
        }
        // What was typed belongs to the page being left.
        typed.remove(web);
        // A beldelin: href is already a result; any other target is requested, with its redirects
        // followed.
        String[] answer = target.startsWith("beldelin:") ? new String[] {target, null} : fetch(target);
        if (answer[0].startsWith("beldelin:")) {
            // The result URL is given to the page's WebViewClient, as the WebView does on
            // navigation, which closes the dialog with that result.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer[0]);
        } else {
            web.loadUrl(answer[0]);
            // The fetched body is cached under the new URL so page() does not request it again.
            pages.put(web, answer[0] + "\n" + answer[1]);
            // Forgetting the root makes the next report() print and save the window again with the
            // new page.
            windows.remove(web.getRootView());
        }
    }

    /** {final url, body}: a redirect to another page is followed, a result URL is handed back. */
    static String[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are handled below, so a Location that is a beldelin: result is handed back
        // rather than requested.
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        // Reading the header sends the request; a relative Location is resolved against the
        // requested URL and followed recursively.
        if (location != null) {
            return location.startsWith("beldelin:") ? new String[] {location, null} : fetch(new URL(new URL(url), location).toString());
        }
        // Statuses of 400 and above still give their page body; the "\A" delimiter makes the whole
        // stream one token, and an empty body gives "".
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            // The URL returned is the last one requested, where the body came from.
            return new String[] {url, s.hasNext() ? s.next() : ""};
        }
    }

    static String attr(String attrs, String name) {
        // The attribute name becomes part of the regex, starting at a word boundary; only
        // double-quoted values are found, and a missing attribute gives "".
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? unescape(m.group(1)) : "";
    }

    static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and is not decoded twice.
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Steps separated by ";", each Name or Name(arg, "quoted arg", ...). */
    static List<List<String>> parse(String calls) {
        List<List<String>> steps = new ArrayList<>();
        // Each match is a word name, optionally a parenthesised argument list whose quoted strings
        // may hold ")" and backslash escapes, then an optional ";"; characters that fit no step
        // are skipped.
        Matcher m = Pattern.compile("\\s*([\\w]+)\\s*(?:\\(((?:\"(?:[^\"\\\\]|\\\\.)*\"|[^)\"])*)\\))?\\s*;?").matcher(calls);
        while (m.find() && m.end() > m.start()) {
            List<String> step = new ArrayList<>();
            step.add(m.group(1));
            // Arguments are quoted strings or bare runs without commas or whitespace: Login("a b",
            // 3); press("OK") gives [Login, a b, 3] and [press, OK].
            Matcher arg = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|([^,\\s]+)").matcher(m.group(2) == null ? "" : m.group(2));
            while (arg.find()) {
                // A backslash inside quotes keeps the character after it, so an escaped quote
                // becomes a plain quote.
                step.add(arg.group(1) != null ? arg.group(1).replaceAll("\\\\(.)", "$1") : arg.group(2));
            }
            steps.add(step);
        }
        return steps;
    }
}
