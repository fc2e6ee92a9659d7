/*
 * Drives the app in repeated steps. Each step sleeps 20 ms of real time so the app's own threads
 * move on, advances the paused main looper by the same 20 ms, and then settles what the app asked
 * of the system. The activity stack is a list whose last entry is in the foreground, and only
 * start, settle and close change it. Queries such as focused, texts and screenshot reach the
 * foreground through foregroundRoot or top. prepare runs only through launch, so a host built with
 * the bare constructor sees the device as Robolectric left it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric: it starts the launcher activity that the
 * manifest names (the Application is already created), starts each activity the app asks for and
 * pauses, stops, resumes and destroys them as a task stack would, delivers D-pad keys to the
 * foreground window as a device's input stage does (dispatch first, focus search when nothing
 * handles an arrow key), fetches what the app hands to the system downloader and lets the app's
 * threads and clock run. Used by the start and the tests.
 */
public final class AppHost {

    /**
     * The length of one step, used both for the real sleep and for the looper's time, so the two
     * clocks advance together.
     */
    private static final long STEP_MS = 20;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom to top; the last controller is the foreground activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent that no activity of its own takes, such as the installer. */
    private final List<Intent> otherIntents = new ArrayList<>();
    /** Requests to the system downloader are numbered from 0; the next one to fetch. */
    private long nextDownload;

    /** A host with no activity yet, for the app's parts that need only its clock and threads. */
    public AppHost() {
    }

    public static AppHost launch() {
        prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // setClassName makes the intent explicit, which start needs because it loads the class
        // named by the component; if resolveActivity finds nothing, info is null here.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        AppHost host = new AppHost();
        host.start(main);
        // About 200 ms of steps, so the work the first screen posts while starting has run before
        // the caller looks.
        host.run(200);
        return host;
    }

    /** Starts one activity directly, as another app's intent would. */
    public static AppHost launch(Intent intent) {
        prepare();
        AppHost host = new AppHost();
        // The intent must name a component, because start reads its class name.
        host.start(intent);
        host.run(200);
        return host;
    }

    /**
     * The device: a TV, not in touch mode, with its external storage mounted and the system's
     * download provider installed. Frames wait for the clock, so animations take their time as
     * they do on a device instead of finishing within one idle.
     */
    private static void prepare() {
        // Outside touch mode, views that are focusable but not focusable in touch mode can still
        // take focus, as under D-pad use.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        // Only the package entry is registered here; the fetching itself happens in settle and
        // download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    public Activity top() {
        // Null when the stack is empty, as after close or on a host that has not started anything.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Intent> otherIntents() {
        // The live list, not a copy, so callers see intents added by later steps.
        return otherIntents;
    }

    /** Lets the main looper's clock and the app's threads run for about this long. */
    public void run(long millis) {
        // The limit is wall-clock time. Because each step sleeps at least 20 ms, run(50) makes two
        // or three steps, each idling the looper for 20 ms.
        long end = System.currentTimeMillis() + millis;
        // The do-while makes even run(0) take one step.
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, at most maxMillis; returns whether it held. */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        // The condition is checked before every step, so one that already holds returns true at
        // once without moving the looper.
        while (!condition.getAsBoolean()) {
            // The deadline is tested only between steps, so a run can go past maxMillis by up to
            // one step.
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    private void step() {
        try {
            // The real sleep lets the app's background threads make progress between looper
            // advances.
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it; the step then goes on.
            Thread.currentThread().interrupt();
        }
        // Runs the main-looper tasks that fall due within the next 20 ms of its clock, including
        // results that background threads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        // Runs after the looper, so activities started by those tasks are set up within the same
        // step.
        settle();
    }

    /** Starts the activities the app asked for and removes the finished ones. */
    private void settle() {
        Intent next;
        // getNextStartedActivity removes each intent as it reads it, so every request is handled
        // once.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Only intents whose component names this package start an activity here; implicit
            // intents have no component and go to otherIntents.
            if (next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                otherIntents.add(next);
            }
        }
        // Walks from the top down, so removing index i leaves the lower indexes valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing()) continue;
            // Only the top was resumed, so only it needs pause and stop before destroy. For
            // example, with A, B, C where B and C are finishing, C is destroyed and B restarted.
            // B, now on top, is then paused, stopped and destroyed, and A is restarted.
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) controller.pause().stop();
            controller.destroy();
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) {
                // start had paused and stopped this activity, so restart and resume bring it back
                // to the foreground.
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        // Requests are read by id from nextDownload upward until an id has none, so each request
        // is fetched once and in id order.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request;
        while ((request = downloads.getRequest(nextDownload)) != null) download(nextDownload++, request);
    }

    /** The system download service: fetches the request's URI to its destination and says so. */
    private void download(long id, DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // getPath takes the path part of the destination URI, so a file destination maps straight
        // to a local file.
        File destination = new File(shadow.getDestination().getPath());
        destination.getParentFile().mkdirs();
        // The fetch runs on the calling thread inside a step, so the looper does not advance while
        // it copies.
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            shadow.setStatus(DownloadManager.STATUS_FAILED);
        }
        // Sent after success and failure alike, with the id, so a receiver must read the status to
        // tell the two apart.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private void start(Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The activity below is paused before the new one is built, and it is stopped only after
        // the new one is set up and has had its first frame, as on a device.
        if (below != null) below.pause();
        Class<? extends Activity> type;
        try {
            // A component naming a missing class becomes an IllegalStateException; a class that is
            // not an Activity makes asSubclass throw a ClassCastException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Pushed before setup, so the stack already holds it while setup runs create, start,
        // postCreate, resume and visible.
        stack.add(controller);
        controller.setup();
        // Its first frame attaches and lays out the window before anything else reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (below != null) below.stop();
    }

    /** Sends one key press (down and up) to the foreground window. */
    public void key(int keyCode) {
        View root = foregroundRoot();
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime, and a repeat count of 0 marks a single first press.
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        // Focus moves on the down event only, and only when dispatch reports that no view consumed
        // the key.
        if (!root.dispatchKeyEvent(down)) moveFocus(root, keyCode);
        // Fetched again because the down event may have shown or dismissed a dialog, and the up
        // must go to whichever window is now in front.
        root = foregroundRoot();
        root.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        // 50 ms of steps after each press let its effects, such as a started activity or a focus
        // animation, take place before the next call.
        run(50);
    }

    public void key(String name) {
        key(keyCode(name));
    }

    public static int keyCode(String name) {
        // Case and surrounding spaces are ignored, so " Left " maps to KEYCODE_DPAD_LEFT; any
        // other name throws.
        switch (name.trim().toLowerCase()) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "center": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "back": return KeyEvent.KEYCODE_BACK;
            default: throw new IllegalArgumentException("unknown key: " + name);
        }
    }

    /** What the device does with an arrow key that no view took: move focus that way. */
    private static void moveFocus(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            // Center, back and all other keys leave focus where it is.
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            // With nothing focused, the window's default focus is restored instead, and the
            // arrow's direction is not used.
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // focusSearch can return null at an edge, or the same view; in neither case does focus
        // move. Passing the direction lets the target choose which of its children takes focus.
        if (next != null && next != focused) next.requestFocus(direction);
    }

    /** The showing dialog shown last, else the top activity's window. */
    public View foregroundRoot() {
        Dialog dialog = topDialog();
        // A showing dialog always wins over the activity. With no dialog and an empty stack, top()
        // is null and this throws a NullPointerException.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public Dialog topDialog() {
        // The list is in the order the dialogs were shown, so searching from the end finds the
        // newest dialog still showing; entries no longer showing are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    public View focused() {
        return foregroundRoot().findFocus();
    }

    /** The focused view's id name; an item without one is named by its list and position. */
    public String focusedName() {
        View view = focused();
        // The name falls back in order: "(none)", the id's entry name, list[position], then the
        // class name. For example, the third item of a RecyclerView with id grid gives grid[2].
        if (view == null) return "(none)";
        if (view.getId() != View.NO_ID) return view.getResources().getResourceEntryName(view.getId());
        // Only a direct child of a RecyclerView that has an id is named by position; a focused
        // view nested deeper inside an item falls through to its class name.
        if (view.getParent() instanceof RecyclerView && ((View) view.getParent()).getId() != View.NO_ID) {
            RecyclerView list = (RecyclerView) view.getParent();
            // getChildAdapterPosition gives RecyclerView.NO_POSITION, which is -1, for a child
            // whose position is unknown.
            return list.getResources().getResourceEntryName(list.getId()) + "[" + list.getChildAdapterPosition(view) + "]";
        }
        return view.getClass().getSimpleName();
    }

    /** The texts shown in each window: the top activity's, then each showing dialog's. */
    public Map<String, List<String>> texts() {
        Map<String, List<String>> texts = new LinkedHashMap<>();
        // Keyed by the activity's simple class name. All showing dialogs share the key "dialog",
        // so a later dialog replaces an earlier one's texts.
        texts.put(top().getClass().getSimpleName(), texts(top().getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.put("dialog", texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, or one under a hidden parent, is skipped along with its whole subtree,
        // because isShown checks every ancestor.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones are dropped; the order is depth-first, parents
            // before children, in child index order.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the top activity and the showing dialogs over it into a PNG. */
    public void screenshot(File file) throws IOException {
        // Steps down from the top past translucent activities so that those below show through;
        // index 0 is drawn even if it is translucent. For example, with A, B, C where only C is
        // translucent, first ends at 1, and B and then C are drawn.
        int first = stack.size() - 1;
        while (first > 0 && translucent(stack.get(first).get())) first--;
        View decor = top().getWindow().getDecorView();
        // The bitmap takes the top window's size, at least 1x1, so a window not yet laid out with
        // zero width or height still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Windows are drawn bottom up onto the same canvas, each at the origin.
        for (int i = first; i < stack.size(); i++) stack.get(i).get().getWindow().getDecorView().draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            // Each showing dialog first dims everything drawn so far with black at alpha 96, so
            // stacked dialogs darken the layers below them further.
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            canvas.save();
            // Centers the dialog's window; for a 1920-wide bitmap and an 800-wide dialog, the x
            // offset is (1920 - 800) / 2 = 560.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean translucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        // false when the theme does not set windowIsTranslucent; recycle hands the array back once
        // it has been read.
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent;
    }

    /** Destroys every activity left, top first, so no state outlives the run. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            // Only the top activity is still resumed, so only it is paused and stopped before
            // destroy, as in settle.
            if (i == stack.size() - 1) controller.pause().stop();
            // The window is going away: views removed now must not pass focus on to others.
            ((ViewGroup) controller.get().getWindow().getDecorView())
                    .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            controller.destroy();
        }
        // After this, top() returns null.
        stack.clear();
        // Glide.tearDown drops Glide's process-wide instance, so a later launch in the same
        // process builds a new one.
        Glide.tearDown();
    }
}
