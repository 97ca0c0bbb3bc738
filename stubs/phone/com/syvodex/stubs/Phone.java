/*
 * Phone stand-in: runs the app under Robolectric (its host) from the manifest's LAUNCHER activity
 * and reads commands from stdin, one a line, so a person or a script can use the app:
 *   show                 the windows on screen (top first): each view with its id, class and text
 *                        (a new toast is printed after the command that brought it)
 *   tap ID               click the view with that id
 *   type ID TEXT         put TEXT into the text field with that id
 *   row ID N             pick row N (from 0) of the list (or drop-down) with that id
 *   touch ID [N]         touch (press and lift) the view with that id, or its child N (from 0)
 *   pull ID              pull the refresh layout with that id down
 *   back                 press back (a dialog on screen gets it first)
 *   wait [SECONDS]       let server answers arrive (default 2 s)
 *   png FILE             save the top window as a PNG picture
 *   staff COMMAND        a staff command for the backend stand-in's console (staff help lists them)
 *   web QUERY            send the form of the page in the WebView on screen with QUERY (name=value&...);
 *                        a redirect goes to the page's WebViewClient, as a browser hands it on
 *   pick ID VALUE        set a number picker to VALUE (a number, or one of its shown values) as
 *                        scrolling does, or a date picker to VALUE (yyyy-mm-dd)
 *   gps LAT LON          the phone's location fix, handed out by Android's LocationManager (no
 *                        sooner than the app's interval on the phone's clock, which clock moves on)
 *   network off|on       the phone loses or regains its connection (CONNECTIVITY_ACTION goes out)
 *   push ACTION MESSAGE  a GCM data message with the extras action and message
 *   notification N       open status bar notification N (from 0) through its content intent
 *   sms FROM TEXT        an incoming SMS (SMS_RECEIVED with its PDU) from the number FROM
 *   clock MINUTES        the phone's clock moves on; alarms that come due fire
 *   quit
 * show also lists the status bar's notifications, and a screen outside the app (browser, dialer,
 * e-mail, store) is printed with its intent's action and data after the command that opened it.
 * main() starts the stand-in servers of stubs/server on this machine and points the app at them.
 * -Dphone.qualifiers sets the phone's language and region (e.g. uk-rUA, ru-rRU; en-rUS by default).
 */
package com.syvodex.stubs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(Phone.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /**
     * The phone's language and region come from -Dphone.qualifiers (e.g. uk-rUA; Robolectric's
     * default is en-rUS), and with them the country that the app serves the guest in.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, () -> new Config.Builder()
                    .setQualifiers(System.getProperty("phone.qualifiers", "")).build()).build());
        }
    }

    static final String STAFF_KEY = "syvodex.staff.console";

    public static void main(String[] args) throws Exception {
        StubServers servers = StubServers.start(Integer.getInteger("syvodex.http.port", 8089),
                Integer.getInteger("syvodex.ws.port", 8090));
        servers.pointAppAtThisMachine();
        // The console is handed over through the JVM-wide properties, whose types the app's class
        // loader shares.
        Function<String, String> console = servers::command;
        System.getProperties().put(STAFF_KEY, console);
        org.junit.runner.Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        servers.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast lastToast;

    /** The phone's wall clock runs this far ahead of the machine's, moved on by clock. */
    private long clockAhead;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, PackageManager.MATCH_ALL);
        String launcherClass = found.isEmpty() ? "com.syvodex.client.SplashActivity" : found.get(0).activityInfo.name;
        start(new Intent().setClassName(app, launcherClass));
        settle(1);
        System.out.println("ready; type show, tap ID, type ID TEXT, row ID N, touch ID, pull ID, back, pick ID VALUE,"
                + " wait, png FILE, staff CMD, web QUERY, gps LAT LON, network off|on, push ACTION MESSAGE,"
                + " notification N, sms FROM TEXT, clock MINUTES, quit");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "quit":
                        return;
                    case "show":
                        show();
                        break;
                    case "tap":
                        find(words[1]).performClick();
                        break;
                    case "type":
                        ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                        break;
                    case "row":
                        pickRow(find(words[1]), Integer.parseInt(words[2]));
                        break;
                    case "touch":
                        touch(words.length > 2 ? ((ViewGroup) find(words[1])).getChildAt(Integer.parseInt(words[2]))
                                : find(words[1]));
                        break;
                    case "pull":
                        pull(find(words[1]));
                        break;
                    case "back":
                        back();
                        break;
                    case "pick":
                        pick(find(words[1]), words[2]);
                        break;
                    case "gps":
                        Location fix = new Location(LocationManager.GPS_PROVIDER);
                        fix.setLatitude(Double.parseDouble(words[1]));
                        fix.setLongitude(Double.parseDouble(words[2]));
                        fix.setTime(System.currentTimeMillis() + clockAhead);
                        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                        break;
                    case "network":
                        boolean on = words[1].equals("on");
                        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                                        on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
                        connectivityChanged();
                        break;
                    case "push":
                        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                                .putExtra("action", words[1]).putExtra("message", words.length > 2 ? words[2] : ""), null);
                        break;
                    case "notification":
                        StatusBarNotification shown = notificationManager().getActiveNotifications()[Integer.parseInt(words[1])];
                        if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                            notificationManager().cancel(shown.getTag(), shown.getId());
                        }
                        shown.getNotification().contentIntent.send();
                        break;
                    case "sms":
                        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).setPackage(app.getPackageName())
                                .putExtra("pdus", new Object[]{smsPdu(words[1], words.length > 2 ? words[2] : "")})
                                .putExtra("format", "3gpp"));
                        break;
                    case "clock":
                        clock(Long.parseLong(words[1]));
                        break;
                    case "wait":
                        settle(words.length > 1 ? Double.parseDouble(words[1]) : 2);
                        break;
                    case "png":
                        png(words[1]);
                        break;
                    case "web":
                        web(words.length > 1 ? line.substring(4) : "");
                        break;
                    case "staff":
                        Function<String, String> console = (Function<String, String>) System.getProperties().get(STAFF_KEY);
                        System.out.println(console == null ? "no staff console in this run"
                                : console.apply(line.substring(6)));
                        break;
                    default:
                        System.out.println("unknown command");
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            settle(0.5);
            // Toasts are not windows here: each new one is printed once.
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        // On a phone the new activity is created and resumed before the old one stops; here the
        // old one's onStop runs first.
        if (!stack.isEmpty()) top().pause().stop();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A phone lays the new window out before it runs any answer that came in meanwhile; under the
        // host, an answer from the stand-in servers on this machine may come in before the window is
        // shown, so the window is laid out first here.
        stack.add(Robolectric.buildActivity(cls, intent).create().start().postCreate(null).visible().resume()
                .topActivityResumed(true));
    }

    /**
     * Runs the main looper for a while so that server answers arrive, starting the activities
     * that the app asked for and dropping the ones that finished.
     */
    @SuppressWarnings("unchecked")
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            // The running task's top activity, as ActivityManager.getRunningTasks reports it on a phone.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().get().getComponentName();
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (next != null) {
                // A screen outside the app: the phone would open another app for it.
                System.out.println("opens: " + next.getAction() + (next.getData() == null ? "" : " " + next.getData())
                        + (next.getType() == null ? "" : " " + next.getType()));
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // On a phone a service that is already running gets only onStartCommand, with a
                // start id that grows; here each start builds a new instance, runs onCreate and
                // always passes start id 1.
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()),
                        service).create().startCommand(0, 1);
            }
            boolean dropped = false;
            int size = stack.size();
            for (int i = size - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // Only the top one is still resumed; the others were paused and stopped when
                    // the next one started.
                    boolean wasTop = i == size - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    (wasTop ? gone.pause().stop() : gone).destroy();
                    dropped |= wasTop;
                }
            }
            if (dropped && !stack.isEmpty()) top().restart().resume();
            if (stack.isEmpty()) {
                System.out.println("the app has closed");
                System.exit(0);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The top activity's window and the windows opened over it (dialogs), top first.
     */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(instance));
        List<View> result = new ArrayList<>();
        for (View view : all.subList(Math.max(0, all.indexOf(top().get().getWindow().getDecorView())), all.size())) {
            // A window of a finished activity was closed with it, as on a phone.
            Context context = view.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (view.isShown() && (!(context instanceof Activity) || context == top().get())) result.add(0, view);
        }
        return result;
    }

    private View find(String idName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        for (View window : windows()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    private void show() throws Exception {
        for (View window : windows()) {
            System.out.println("[" + (window == top().get().getWindow().getDecorView()
                    ? top().get().getClass().getSimpleName() : "dialog") + "]");
            print(window, "  ");
        }
        StatusBarNotification[] shown = notificationManager().getActiveNotifications();
        for (int i = 0; i < shown.length; i++) {
            Bundle extras = shown[i].getNotification().extras;
            System.out.println("[notification " + i + "] \"" + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    /**
     * CONNECTIVITY_ACTION to the receivers registered for it. Android hands a receiver that a screen
     * registered that screen as its context; Robolectric keeps only the application as the
     * registering context, so the phone hands the screen on top, which registers them in onResume.
     */
    private void connectivityChanged() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.matchAction(intent.getAction())) {
                registered.broadcastReceiver.onReceive(top().get(), intent);
            }
        }
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Back goes to the top window: a dialog gets the key as on a phone, else the activity. */
    private void back() throws Exception {
        View window = windows().get(0);
        if (window == top().get().getWindow().getDecorView()) {
            top().get().onBackPressed();
            return;
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Sets a picker as a person does: a number picker by scrolling, so its listener hears it. */
    private void pick(View picker, String value) throws Exception {
        if (picker instanceof DatePicker) {
            String[] date = value.split("-");
            ((DatePicker) picker).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
                    Integer.parseInt(date[2]));
            return;
        }
        NumberPicker numbers = (NumberPicker) picker;
        String[] shownValues = numbers.getDisplayedValues();
        int index = shownValues == null ? -1 : Arrays.asList(shownValues).indexOf(value);
        Method scrolledTo = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scrolledTo.setAccessible(true);
        scrolledTo.invoke(numbers, index >= 0 ? numbers.getMinValue() + index : Integer.parseInt(value), true);
    }

    /** Moves the phone's clock on; the main looper's delayed work and the alarms that come due run. */
    private void clock(long minutes) throws Exception {
        clockAhead += minutes * 60000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() + clockAhead : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /**
     * A GSM SMS-DELIVER PDU from the number FROM, its text in UCS-2, as the radio hands it to
     * Android.
     */
    private static byte[] smsPdu(String from, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        String digits = from.replace("+", "");
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        pdu.writeBytes(semiOctets(digits));
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        pdu.writeBytes(semiOctets(String.format("%02d%02d%02d%02d%02d%02d00", now.getYear() % 100,
                now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond())));
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /** Digits two to a byte, the first in the low half, padded with F. */
    private static byte[] semiOctets(String digits) {
        byte[] result = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            result[i / 2] |= (digits.charAt(i) - '0') << (i % 2 * 4);
        }
        if (digits.length() % 2 == 1) result[result.length - 1] |= (byte) 0xF0;
        return result;
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof WebView ? "page " + shadowOf((WebView) view).getLastLoadedUrl() : "";
        if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(" + ((TextView) view).getHint() + ")";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private void pickRow(View list, int position) throws Exception {
        if (list instanceof Spinner) {
            // A tap opens the drop-down list; the row is picked there.
            list.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list = first(windows().get(0), ListView.class);
        }
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(position);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int index = position - adapterView.getFirstVisiblePosition();
            View row = index >= 0 && index < adapterView.getChildCount() ? adapterView.getChildAt(index) : null;
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    private void touch(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static <T extends View> T first(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Under Robolectric a WebView loads nothing: the page is fetched here and its GET form sent. */
    private void web(String query) throws Exception {
        WebView webView = first(windows().get(0), WebView.class);
        if (webView == null) throw new IllegalArgumentException("no web page on screen");
        URL page = new URL(shadowOf(webView).getLastLoadedUrl());
        String html;
        try (java.io.InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
        if (!form.find()) throw new IllegalArgumentException("no form on " + page);
        HttpURLConnection connection = (HttpURLConnection) new URL(page, form.group(1) + "?" + query).openConnection();
        connection.setInstanceFollowRedirects(false);
        int code = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        System.out.println("page answered " + code + (location == null ? "" : ", redirect to " + location));
        if (location != null) shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
    }

    private void pull(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Two moves: a layout that takes the drag over from a tappable row sees it from the second.
        float[] ys = {10, 400, 600, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 100, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void png(String file) throws Exception {
        View window = windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
