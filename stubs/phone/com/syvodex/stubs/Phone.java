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
 *   back                 press back
 *   wait [SECONDS]       let server answers arrive (default 2 s)
 *   png FILE             save the top window as a PNG picture
 *   staff COMMAND        a staff command for the backend stand-in's console (staff help lists them)
 *   web QUERY            send the form of the page in the WebView on screen with QUERY (name=value&...);
 *                        a redirect goes to the page's WebViewClient, as a browser hands it on
 *   quit
 * main() starts the stand-in servers of stubs/server on this machine and points the app at them.
 * -Dphone.qualifiers sets the phone's language and region (e.g. uk-rUA, ru-rRU; en-rUS by default).
 */
package com.syvodex.stubs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
        System.out.println("ready; type show, tap ID, type ID TEXT, row ID N, pull ID, back, wait, png FILE, staff CMD, quit");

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
                        top().get().onBackPressed();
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
        if (!stack.isEmpty()) top().pause().stop();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper for a while so that server answers arrive, starting the activities
     * that the app asked for and dropping the ones that finished.
     */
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
            if (view.isShown()) result.add(0, view);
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
