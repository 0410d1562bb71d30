/*
 * Host glue (test scope): runs the app under Robolectric as a phone would. It launches the
 * activities that the app starts (Robolectric does not), delivers results, finishes and resumes
 * them, waits for the main looper and the loader threads, and drives the screens by view id name.
 * The start command (StartApp) and the tests both go through it. Device stand-ins add their own
 * commands (scan, weigh, tags, trigger, battery, printed) through command(name, Command).
 */
package stub.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.erp.ErpServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** A command of the start: the text after its name is arg. */
    public interface Command {
        void run(Host host, String arg) throws Exception;
    }

    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        boolean resumed;
    }

    public final ErpServer erp;
    private final List<Entry> stack = new ArrayList<Entry>();
    /** intents for other apps (web browser, camera, crop), newest last */
    public final List<Intent> external = new ArrayList<Intent>();
    private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
    private final List<String> printed = new ArrayList<String>();
    private Activity lastActivity;
    /** app threads that ended on an exception, for the failure messages */
    private final List<String> crashes = java.util.Collections.synchronizedList(new ArrayList<String>());
    private long settleWarning;

    private Host() {
        // each screen gets a context of its own, as on a phone: what it registers is known as its own
        System.setProperty("robolectric.createActivityContexts", "true");
        erp = ErpServer.start();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crashes.add(thread.getName() + ": " + e);
            e.printStackTrace();
        });
        resetStatics();
        // the screens' beeps (res/raw): every sound plays, as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        allowActivityGroups();
        Scanner.install(this);
        PrinterScale.install(this);
        Readers.install(this);
        Pages.install(this);
    }

    /** The program's start: its launcher activity, as a phone opens it. */
    public static Host launch() {
        Host host = new Host();
        host.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), "com.lannelor.c5rfid.view.IndexActivity"), -1);
        host.settle();
        return host;
    }

    /** The app started again, as after its process ended: the stand-in keeps its data, the app its preferences. */
    public void relaunch() {
        while (!stack.isEmpty()) {
            stack.get(stack.size() - 1).activity.finish();
            remove(stack.size() - 1);
        }
        resetStatics();
        // a new process: the phone's own font size, then the app's start
        RuntimeEnvironment.setFontScale(1.0f);
        RuntimeEnvironment.getApplication().onCreate();
        launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), "com.lannelor.c5rfid.view.IndexActivity"), -1);
        settle();
    }

    /** Starts the app and logs in through the login screen; a user with one company ends on the home screen. */
    public static Host login(String phone, String password) {
        Host host = launch();
        host.type("userid", phone);
        host.type("password", password);
        host.click("login");
        return host;
    }

    /** Opens one screen over the current one, as the app's own startActivity would. */
    public Activity open(Class<? extends Activity> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        top().startActivity(i);
        settle();
        return top();
    }

    /**
     * Opens a module screen as a person does: back on the home screen, the app's tile, then the
     * menu row whose URL carries apptype=marker; the program's own dispatch gives the screen its
     * extras.
     */
    public Activity menu(String marker) {
        for (Map<String, String> row : erp.db.rows("menus")) {
            String url = row.get("menuurl");
            int at = url.indexOf("apptype=" + marker);
            int end = at + 8 + marker.length();
            if (at > 0 && (end == url.length() || url.charAt(end) == '&')) {
                return menuRow(row.get("menuid"));
            }
        }
        throw new IllegalArgumentException("no menu row for apptype=" + marker);
    }

    /** The same for the menu row with that menuid (an app's direct row). */
    public Activity menuRow(String menuid) {
        Map<String, String> row = erp.db.find("menus", "menuid", menuid);
        while (stack.size() > 1 && !"IndexActivity".equals(topActivity().getClass().getSimpleName())) {
            topActivity().finish();
            pump();
        }
        String app = erp.db.find("apps", "appcode", row.get("parent")).get("appname");
        // as a person waits for the home screen's apps to show
        AdapterView<?> grid = view("apps_gv");
        for (long until = System.currentTimeMillis() + 15000; grid.getAdapter() == null && System.currentTimeMillis() < until; grid = view("apps_gv")) {
            settle();
        }
        if (grid.getAdapter() == null) {
            throw new IllegalStateException("the home screen shows no apps; last toast " + lastToast() + "; app threads failed: " + crashes);
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (app.equals(rowText("apps_gv", i))) {
                row("apps_gv", i);
                break;
            }
        }
        for (long until = System.currentTimeMillis() + 15000; System.currentTimeMillis() < until; settle()) {
            List<View> rows = new ArrayList<View>();
            collect(top().getWindow().getDecorView(), id("home_text_item"), rows);
            for (int i = 0; i < rows.size(); i++) {
                if (row.get("menuname").equals(((TextView) rows.get(i)).getText().toString())) {
                    click("home_text_item", i);
                    return top();
                }
            }
        }
        throw new IllegalArgumentException("menu row " + row.get("menuname") + " not shown in " + app + "; app threads failed: " + crashes);
    }

    // ---------------------------------------------------------------- the activity stack

    /** The activity in front; for an ActivityGroup, the child it shows. */
    public Activity top() {
        Activity a = topActivity();
        if (a instanceof ActivityGroup) {
            Activity child = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
            if (child != null) {
                return child;
            }
        }
        return a;
    }

    /** The top-level activity in front (an ActivityGroup itself, not its child). */
    public Activity topActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<Activity>();
        for (Entry e : stack) {
            list.add(e.activity);
        }
        return list;
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null
                    && RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.setComponent(component);
            }
        }
        Class<? extends Activity> cls = null;
        if (component != null) {
            try {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (Exception e) {
                cls = null;
            }
        }
        if (cls == null) {
            external.add(intent);
            return;
        }
        boolean singleTask = false;
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        } catch (Exception e) {
            // not in the manifest
        }
        if (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity.getClass() == cls && !e.activity.isFinishing()) {
                    while (stack.size() - 1 > i) {
                        Entry above = stack.get(stack.size() - 1);
                        above.activity.finish();
                        remove(stack.size() - 1);
                    }
                    e.controller.newIntent(intent);
                    resumeTop();
                    return;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(cls, intent);
        e.activity = e.controller.get();
        lastActivity = e.activity;
        stack.add(e);
        e.controller.setup();
        e.resumed = true;
        if (below != null && below.resumed) {
            below.controller.stop();
            below.resumed = false;
        }
    }

    private void remove(int index) {
        Entry e = stack.get(index);
        boolean top = index == stack.size() - 1;
        if (e.resumed) {
            e.controller.pause();
        }
        stack.remove(index);
        if (top && index > 0 && e.requestCode >= 0) {
            Activity caller = stack.get(index - 1).activity;
            shadowOf(caller).receiveResult(e.intent, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
        }
        if (top) {
            resumeTop();
        }
        if (!e.activity.isDestroyed()) {
            if (e.resumed) {
                e.controller.stop();
            }
            e.controller.destroy();
        }
        e.resumed = false;
    }

    private void resumeTop() {
        if (stack.isEmpty()) {
            return;
        }
        Entry e = stack.get(stack.size() - 1);
        if (!e.resumed) {
            e.controller.restart().resume();
            e.resumed = true;
        }
    }

    /** Launches what was started and drops what has finished, until nothing changes. */
    public void pump() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // the started list is shared by the whole app; any activity's shadow reads it
            ShadowActivity.IntentForResult started;
            while (lastActivity != null && (started = shadowOf(lastActivity).getNextStartedActivityForResult()) != null) {
                launch(started.intent, started.requestCode);
                changed = true;
            }
            // a group's child that finished goes back to its parent, as Activity.finish does on a
            // phone (Robolectric's finish only marks the child finished)
            for (Entry e : new ArrayList<Entry>(stack)) {
                if (e.activity instanceof ActivityGroup && !e.activity.isFinishing()) {
                    Activity child = ((ActivityGroup) e.activity).getLocalActivityManager().getCurrentActivity();
                    if (child != null && child.isFinishing() && !child.isDestroyed()) {
                        e.activity.finishFromChild(child);
                        changed = true;
                    }
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (i < stack.size() && (stack.get(i).activity.isFinishing() || stack.get(i).activity.isDestroyed())) {
                    remove(i);
                    changed = true;
                }
            }
            dropReceivers();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A destroyed screen's receivers go with it, as Android unregisters what a screen leaked
     * (Robolectric keeps them, and they would still run on the dead screen).
     */
    private static void dropReceivers() {
        java.util.Set<android.content.BroadcastReceiver> gone = new java.util.HashSet<android.content.BroadcastReceiver>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            Object owner = w.context;
            if (owner != null && owner.getClass().getName().equals("android.app.ContextImpl")) {
                owner = ReflectionHelpers.callInstanceMethod(owner, "getOuterContext");
            }
            // one receiver may be registered more than once; it goes at once
            if (owner instanceof Activity && ((Activity) owner).isDestroyed() && gone.add(w.broadcastReceiver)) {
                RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    /** Lets the main looper, the loader threads and the activity starts run until all is quiet. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 30000;
        settleWarning = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            // a round that found a message waiting is not quiet: what it ran may have started threads
            boolean pending = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            pump();
            try {
                // quiet must hold for a while: a thread may be handing its result over right now
                Thread.sleep(quiet == 0 ? 10 : 5);
            } catch (InterruptedException e) {
                return;
            }
            quiet = pending || busy() ? 0 : quiet + 1;
        }
    }

    /** Lets time pass on the main looper (delayed posts, count-downs). */
    public void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    private boolean busy() {
        // the threads first, then the queue: a thread that posts its result and ends between the
        // two looks is still caught by the queue
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || !t.isAlive()) {
                continue;
            }
            Thread.State state = t.getState();
            boolean working = state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || state == Thread.State.NEW;
            if (working && (t.getName().startsWith("uil-pool") || t.getName().startsWith("AsyncTask"))) {
                return true;
            }
            StackTraceElement[] stack = t.getStackTrace();
            if ((working || !idleWait(stack)) && (isApp(t.getClass().getName()) || runsApp(stack))) {
                if (System.currentTimeMillis() > settleWarning) {
                    System.err.println("host: still waiting for " + t + " " + java.util.Arrays.toString(stack));
                }
                return true;
            }
        }
        return !shadowOf(Looper.getMainLooper()).isIdle() || erp.busy.get() > 0;
    }

    /** A stack running the app's code (a loader, or a plain Thread running the app's Runnable). */
    private static boolean runsApp(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (isApp(frame.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A waiting app thread is idle when it waits on the app's own queue (a worker with nothing to
     * do) or for a device (a Bluetooth stream or socket, the RFID SDK's events); one that waits
     * inside a library (a request, a database call) is still at work.
     */
    private static boolean idleWait(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (!frame.getClassName().startsWith("java.lang.")) {
                if (isApp(frame.getClassName())) {
                    return true;
                }
                break;
            }
        }
        for (StackTraceElement frame : stack) {
            String cls = frame.getClassName();
            if (cls.startsWith("java.io.Piped") || cls.startsWith("android.bluetooth.") || cls.startsWith("com.zebra.")
                    || cls.startsWith("com.jq.") || cls.startsWith("org.robolectric.shadows.ShadowBluetooth")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isApp(String cls) {
        return cls.startsWith("com.lannelor.") || cls.startsWith("com.zalratec.");
    }

    // ---------------------------------------------------------------- views

    public int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** The view with that id name: in the open dialog first, then in the screen in front. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String name) {
        int id = id(name);
        Dialog dialog = openDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View v = dialog.getWindow().getDecorView().findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        Activity a = top();
        View v = a == null ? null : a.findViewById(id);
        if (v == null) {
            v = topActivity() == null ? null : topActivity().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + describe(a));
        }
        return (T) v;
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public void click(String name) {
        click(name, 0);
    }

    /**
     * Taps the n-th shown view with that id (0 = the first; rows that repeat an id are counted in
     * screen order). As a finger does, a tap on a view that takes no clicks reaches the nearest
     * parent that does.
     */
    public void click(String name, int n) {
        person();
        View v = nth(name, n);
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    private View nth(String name, int n) {
        List<View> found = new ArrayList<View>();
        Dialog dialog = openDialog();
        collect(dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), id(name), found);
        if (n >= found.size()) {
            throw new IllegalArgumentException("no view " + name + " number " + n + " (" + found.size() + " shown)");
        }
        return found.get(n);
    }

    /**
     * Taps where that text shows, as a finger does: a touch at its middle goes to whatever takes
     * it there (a control without an id, such as a list's 查看更多 or the banner's slide under its
     * title). A list first scrolls its head or foot into sight.
     */
    public void tap(String text) {
        person();
        Dialog dialog = openDialog();
        View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : topActivity().getWindow().getDecorView();
        float[] at = middle(root, text);
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    /** The middle (x, y in the window) of where that text shows, once a list has scrolled it into sight. */
    private float[] middle(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new IllegalArgumentException("no shown text " + text);
        }
        settle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /**
     * Drags a finger leftwards across the screen from where that text shows (a banner's next
     * slide), then lets the pager's scroll run to its end as the screen's frames would.
     */
    public void swipe(String text) {
        person();
        View root = topActivity().getWindow().getDecorView();
        float y = middle(root, text)[1];
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, root.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 180, MotionEvent.ACTION_UP, root.getWidth() * 0.1f, y, 0));
        waitFor(1000);
        for (int frame = 0; frame < 2; frame++) {
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            settle();
        }
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            int count = list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                boolean fixed = i < list.getHeaderViewsCount() || i >= count - list.getFooterViewsCount();
                if (fixed && (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition())) {
                    View found = withText(list.getAdapter().getView(i, null, list), text);
                    if (found != null) {
                        list.setSelection(i);
                        return found;
                    }
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that type in the tree (depth first), or null. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    public void type(String name, String text) {
        type(name, -1, text);
    }

    /** Types into the n-th shown field of that id (rows that repeat a field), or with n -1 the field of that id. */
    public void type(String name, int n, String text) {
        EditText edit = n < 0 ? (EditText) view(name) : (EditText) nth(name, n);
        edit.requestFocus();
        edit.setText(text);
        settle();
    }

    /** Presses Enter in a field (as a keyboard or a scanning wedge does). */
    public void enter(String name) {
        person();
        View v = view(name);
        v.requestFocus();
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Clicks data row n (0 = the first row under any header) of a list or grid, as a tap does. */
    public void row(String name, int n) {
        person();
        AdapterView<?> list = view(name);
        int position = n + headers(list);
        View row = rowView(list, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        settle();
    }

    /**
     * Long-presses data row n of a list, or the n-th shown view of a repeated id (rows added by
     * code), as a finger does: a row that takes the press itself gets it (and a long-clickable
     * list row with no listener of its own hands it to the list); a row that takes clicks but no
     * long press keeps it from the list.
     */
    public void longRow(String name, int n) {
        person();
        if (!(view(name) instanceof AdapterView)) {
            View v = nth(name, n);
            while (!v.isLongClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performLongClick();
            settle();
            return;
        }
        AdapterView<?> list = view(name);
        int position = n + headers(list);
        View row = rowView(list, position);
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        if (row.isLongClickable()) {
            row.performLongClick();
        } else if (!row.isClickable() && listener != null) {
            listener.onItemLongClick(list, row, position, list.getAdapter().getItemId(position));
        }
        settle();
    }

    /** The row as the list shows it (laid out), or as its adapter makes it. */
    private static View rowView(AdapterView<?> list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    public Dialog openDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses a button of the open dialog by its text, or picks item n of its list. */
    public void dialog(String button) {
        person();
        button = button.trim();
        Dialog d = openDialog();
        if (d == null) {
            throw new IllegalStateException("no dialog open");
        }
        if (d instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) d;
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = alert.getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && button.equals(b.getText().toString().trim())) {
                    b.performClick();
                    settle();
                    return;
                }
            }
            CharSequence[] items = items(alert);
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (button.equals(String.valueOf(items[i]).trim()) || button.equals(String.valueOf(i))) {
                        shadowOf(alert).clickOnItem(i);
                        settle();
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no dialog button " + button);
    }

    private static CharSequence[] items(AlertDialog alert) {
        return alert.getListView() == null || alert.getListView().getAdapter() == null ? null : shadowOf(alert).getItems();
    }

    public void back() {
        Dialog d = openDialog();
        if (d != null) {
            d.onBackPressed();
            settle();
            return;
        }
        key(KeyEvent.KEYCODE_BACK);
    }

    /** A key of the phone (back), down then up, as the screen in front gets it. */
    public void key(int code) {
        person();
        Activity child = top();
        Activity a = topActivity();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            boolean handled = false;
            if (child != a) {
                handled = child.dispatchKeyEvent(event);
            }
            if (!handled) {
                a.dispatchKeyEvent(event);
            }
        }
        settle();
    }

    /**
     * Another app (the camera, the gallery, a crop) answers the screen's last request to it with a
     * picture: written to the file the request names, or handed back by its address.
     */
    public void photo() throws Exception {
        Intent request = external.get(external.size() - 1);
        Intent data = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && "file".equals(output.getScheme())) {
            picture(new File(output.getPath()));
        }
        if (Intent.ACTION_PICK.equals(request.getAction()) || Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
            File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
            picture(picked);
            data.setData(Uri.fromFile(picked));
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    private static void picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 150, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The phone receives the ERP stand-in's last code as an SMS ("验证码：123456。"), sent as the
     * network sends one: an ordered SMS_RECEIVED broadcast with its GSM deliver PDU. Returns the text.
     */
    public String sms() {
        List<Map<String, String>> codes = erp.db.rows("sms");
        if (codes.isEmpty()) {
            throw new IllegalStateException("the ERP stand-in has sent no code");
        }
        String text = "验证码：" + codes.get(codes.size() - 1).get("code") + "。";
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // no service centre; SMS-DELIVER; sender 10690000 (8 digits, BCD); protocol 0; UCS-2;
        // time stamp 26-01-01 08:00:00 +8h (BCD, digits swapped); then the text's length and the text
        pdu.write(new byte[]{0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x62, 0x10, 0x10, (byte) 0x80, 0x00, 0x00, 0x23, (byte) body.length}, 0, 18);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        settle();
        return text;
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- commands and the screen

    public void command(String name, Command command) {
        commands.put(name, command);
    }

    /** What a printer stand-in printed, for the printed command. */
    public void printed(String page) {
        printed.add(page);
    }

    public List<String> printedPages() {
        return printed;
    }

    /** Runs one typed command line. */
    public void run(String line) throws Exception {
        String[] parts = line.trim().split("\\s+", 2);
        String name = parts[0];
        String arg = parts.length > 1 ? parts[1] : "";
        String[] args = arg.split("\\s+", 2);
        switch (name) {
            case "click":
                click(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
                break;
            case "type":
                int hash = args[0].indexOf('#');
                type(hash < 0 ? args[0] : args[0].substring(0, hash), hash < 0 ? -1 : Integer.parseInt(args[0].substring(hash + 1)), args.length > 1 ? args[1] : "");
                break;
            case "tap":
                tap(arg);
                break;
            case "swipe":
                swipe(arg);
                break;
            case "enter":
                enter(arg);
                break;
            case "row":
                row(args[0], Integer.parseInt(args[1]));
                break;
            case "longrow":
                longRow(args[0], Integer.parseInt(args[1]));
                break;
            case "dialog":
                dialog(arg);
                break;
            case "back":
                back();
                break;
            case "key":
                key(Integer.parseInt(arg));
                break;
            case "wait":
                waitFor(Long.parseLong(arg));
                break;
            case "open":
                open(Class.forName(args[0]).asSubclass(Activity.class), extras(args.length > 1 ? args[1] : ""));
                break;
            case "png":
                png(arg);
                break;
            case "photo":
                photo();
                break;
            case "sms":
                System.out.println("sms: " + sms());
                break;
            case "relaunch":
                relaunch();
                break;
            default:
                Command c = commands.get(name);
                if (c == null) {
                    throw new IllegalArgumentException("unknown command " + name + "; commands: click type tap swipe enter row longrow dialog back key wait open png photo sms relaunch " + commands.keySet());
                }
                c.run(this, arg);
                settle();
        }
    }

    /** Extras written as key=value pairs separated by spaces. */
    static Intent extras(String text) {
        Intent intent = new Intent();
        for (String pair : text.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** The screen in front: activity, visible texts by id, list rows, the open dialog, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = topActivity();
        sb.append("activity: ").append(describe(a));
        if (a != top()) {
            sb.append(" > ").append(describe(top()));
        }
        sb.append('\n');
        if (a != null) {
            dump(a.getWindow().getDecorView(), sb, "  ", new java.util.HashMap<String, Integer>());
        }
        Dialog d = openDialog();
        if (d != null) {
            sb.append("dialog:");
            if (d instanceof AlertDialog) {
                ShadowAlertDialog s = shadowOf((AlertDialog) d);
                if (s.getTitle() != null && s.getTitle().length() > 0) {
                    sb.append(" title=").append(s.getTitle());
                }
                if (s.getMessage() != null && s.getMessage().length() > 0) {
                    sb.append(" message=").append(s.getMessage());
                }
                CharSequence[] items = items((AlertDialog) d);
                if (items != null) {
                    for (int i = 0; i < items.length; i++) {
                        sb.append(" [").append(i).append("] ").append(items[i]);
                    }
                }
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button b = ((AlertDialog) d).getButton(which);
                    if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) {
                        sb.append(" <").append(b.getText()).append('>');
                    }
                }
            } else if (d instanceof ProgressDialog) {
                sb.append(" progress");
            }
            sb.append('\n');
            if (d.getWindow() != null && !(d instanceof AlertDialog && items((AlertDialog) d) != null)) {
                dump(d.getWindow().getDecorView(), sb, "  ", new java.util.HashMap<String, Integer>());
            }
        }
        String toast = lastToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        // the status bar: each notification's texts, as its view shows them
        android.content.Context app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            sb.append("notification:");
            if (n.contentView != null) {
                texts(n.contentView.apply(app, null), sb);
            }
            sb.append('\n');
        }
        if (!external.isEmpty()) {
            Intent last = external.get(external.size() - 1);
            sb.append("other app: ").append(last.getAction()).append(' ').append(last.getData() == null ? "" : last.getData()).append('\n');
        }
        return sb.toString();
    }

    static String describe(Activity a) {
        return a == null ? "(none)" : a.getClass().getName().replace("com.lannelor.c5rfid.", "");
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void dump(View v, StringBuilder sb, String indent, Map<String, Integer> seen) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = name(v);
        if (name != null) {
            // an id that repeats (rows added by code) is shown as name#n, as "click name n" takes it
            int n = seen.containsKey(name) ? seen.get(name) : 0;
            seen.put(name, n + 1);
            if (n > 0) {
                name = name + "#" + n;
            }
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter adapter = list.getAdapter();
            int headers = headers(list);
            int count = adapter == null ? 0 : adapter.getCount() - headers - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
            if (v instanceof AbsSpinner) {
                Object item = list.getSelectedItem();
                sb.append(indent).append(name).append(" = ").append(item == null ? "" : item).append('\n');
                return;
            }
            sb.append(indent).append(name).append(": ").append(count).append(" rows\n");
            for (int i = 0; i < count && i < 40; i++) {
                StringBuilder row = new StringBuilder();
                texts(adapter.getView(i + headers, null, list), row);
                sb.append(indent).append("  [").append(i).append("]").append(row).append('\n');
            }
            return;
        }
        if (v instanceof WebView) {
            sb.append(indent).append(name).append(" [web] ").append(((WebView) v).getUrl()).append('\n');
            return;
        }
        if (v instanceof TextView && name != null) {
            TextView t = (TextView) v;
            sb.append(indent).append(name);
            if (v instanceof EditText) {
                sb.append(" [edit]");
            } else if (v instanceof Button && !(v instanceof CompoundButton)) {
                sb.append(" [button]");
            }
            if (v instanceof CompoundButton) {
                sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            sb.append(" = ").append(t.getText());
            if (v instanceof EditText && t.getText().length() == 0 && t.getHint() != null) {
                sb.append("(").append(t.getHint()).append(")");
            }
            sb.append('\n');
        } else if (v instanceof ImageView && name != null && ((ImageView) v).getDrawable() != null && v.isClickable()) {
            sb.append(indent).append(name).append(" [image]\n");
        } else if (v instanceof ViewGroup && name != null && v.hasOnClickListeners() && !namedText(v)) {
            // a tappable row or control whose texts have no ids of their own (a menu's 删除)
            sb.append(indent).append(name).append(" [button] =");
            texts(v, sb);
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, indent, seen);
            }
        }
    }

    /** Whether a shown text inside has an id (the screen lists it by that). */
    private static boolean namedText(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && name(v) != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (namedText(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(' ').append(t.toString().replace('\n', ' '));
                if (v instanceof CompoundButton) {
                    sb.append(((CompoundButton) v).isChecked() ? "[x]" : "[ ]");
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** Writes a picture of the screen in front. */
    public void png(String file) throws Exception {
        View root = topActivity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- glue

    /**
     * A person's taps are seconds apart: the app's double-tap throttles (Common's time stamps, kept
     * in wall-clock time that Robolectric does not move) see the time since the last tap as passed.
     */
    private static void person() {
        resetStatics();
    }

    /** The texts of data row n of a list or grid, as the screen shows them. */
    public String rowText(String name, int n) {
        AdapterView<?> list = view(name);
        StringBuilder sb = new StringBuilder();
        texts(rowView(list, n + headers(list)), sb);
        return sb.toString().trim();
    }

    /** A new process: the app's timers and throttles start from zero. */
    private static void resetStatics() {
        try {
            for (Field f : Class.forName("com.lannelor.c5rfid.util.Common").getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == long.class) {
                    f.setAccessible(true);
                    f.setLong(null, 0);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ActivityGroup children start through ActivityThread.startActivityNow, which on SDK 35 asks the
     * SDK sandbox flags; Robolectric has no flag storage, so the flags answer false.
     */
    private static void allowActivityGroups() {
        try {
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
            Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getConstructor().newInstance();
            for (Field f : flags.getFields()) {
                if (f.getName().startsWith("FLAG_")) {
                    ReflectionHelpers.callInstanceMethod(fake, "setFlag",
                            ReflectionHelpers.ClassParameter.from(String.class, f.get(null)),
                            ReflectionHelpers.ClassParameter.from(boolean.class, false));
                }
            }
            ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
