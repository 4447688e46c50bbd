/*
 * Drives the app under Robolectric as an interactive session. run restores saved preferences,
 * opens the launcher activity, then reads commands from standard input and echoes each one before
 * it is handled. After every command, and during every wait, settle advances the main looper in 50
 * ms steps. It also calls system to start requested activities, close finished ones, grant
 * permission requests and print new toasts. It then prints the screen only when its text changed
 * and copies preferences to run.data. The stack list holds open activities with the top one last.
 * top, window and views read the showing dialog or top activity from it.
 */
package com.obtalor.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's run (not a test): starts the stand-in server and the launcher activity, plays the
 * system's part and does what standard input asks, printing what a person would see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The server starts before the application, so its TLS is the JDK's: so is the app's.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class App {
    /**
     * Controllers of the open activities in start order. The last one is the resumed top, and open
     * and close keep every lifecycle state in step with this order.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Folder that keeps the preference XML files between runs. The run.data system property
     * replaces the default target/appdata.
     */
    private final File data = new File(System.getProperty("run.data", "target/appdata"));
    private Application app;
    /**
     * The request already answered, compared by identity. getLastRequestedPermission keeps
     * returning the same request, so this makes each request get granted once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Count of the application's shown toasts already printed; system prints only entries at or
     * past this index.
     */
    private int toasts = 0;
    /**
     * Screen text last printed. settle compares against it so an unchanged screen is not printed
     * again, and the screen command updates it too.
     */
    private String lastScreen = "";

    /** Before the application starts: it posts to the servers from its onCreate. */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void run() throws Exception {
        // restore reads the application's data dir, and it runs before the launcher opens so the
        // first activity sees the saved preferences.
        app = RuntimeEnvironment.getApplication();
        restore();
        // The package manager resolves this launcher intent to the app's main activity; if nothing
        // answers, open prints a note and the stack stays empty.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        settle(500);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Limit 2 keeps the rest of the line whole, e.g. "type Name John Smith" gives ["type",
            // "Name John Smith"].
            String[] words = line.trim().split("\\s+", 2);
            // A blank line trims to "" and splits to [""], so it is skipped without being echoed.
            if (words[0].isEmpty()) continue;
            System.out.println("> " + line);
            if (words[0].equals("quit")) break;
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": tap(rest); break;
                    // The hint is the first word and the rest is the text with its spaces kept, so
                    // a hint containing spaces can never match.
                    case "type": type(rest.split("\\s+", 2)); break;
                    // Splitting on every space means a String argument cannot contain spaces.
                    case "call": call(rest.split("\\s+")); break;
                    // A non-numeric argument throws NumberFormatException, which the catch below
                    // prints.
                    case "wait": settle(Long.parseLong(rest)); break;
                    case "screen": lastScreen = screen(); System.out.print(lastScreen); break;
                    case "shot": shot(rest); break;
                    default: System.out.println("unknown command: " + words[0]);
                }
                // This runs only when the command didn't throw. After a failure the screen is not
                // settled until the next command.
                settle(500);
            } catch (Throwable e) {
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
            }
        }
    }

    /** Lets ms pass: pool threads in real time, the main looper and its clock alike. */
    private void settle(long ms) throws Exception {
        // Works in 50 ms slices, and ms is rounded up to a whole slice, e.g. 120 runs slices at 0,
        // 50 and 100, which is 150 ms. Zero does no slice but still prints and saves.
        for (long t = 0; t < ms; t += 50) {
            // The real sleep lets pool threads such as network requests make progress, while
            // idleFor moves the looper clock by the same amount and runs messages that fall due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checking every slice makes an activity started from a posted message open within 50
            // ms.
            system();
        }
        String s = screen();
        if (!s.equals(lastScreen)) System.out.print(s);
        lastScreen = s;
        save();
    }

    /** The system's part: start what was asked for, end what finished, answer permissions, show toasts. */
    private void system() throws Exception {
        // Drains every start the app asked for. Permission-request intents are not opened because
        // the request is answered below from the top activity's record.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) open(next);
        }
        // The loop walks a copy because close removes entries from stack.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) close(c);
        }
        Activity top = stack.isEmpty() ? null : last().get();
        ShadowActivity.PermissionsRequest r = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // Only the top activity's request is looked at, and only a request not seen before is
        // granted.
        if (r != null && r != answered) {
            answered = r;
            System.out.println("(permissions granted: " + String.join(", ", r.requestedPermissions) + ")");
            shadowOf(app).grantPermissions(r.requestedPermissions);
            // A new int array is all zeros, so every permission reads as granted.
            int[] granted = new int[r.requestedPermissions.length]; // PERMISSION_GRANTED is 0
            top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast text is read from the shadow's field by reflection; printing starts at the
            // toasts index so each toast appears once.
            System.out.println("(toast) " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
    }

    private ActivityController<? extends Activity> last() {
        return stack.get(stack.size() - 1);
    }

    private void open(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("(no activity answers " + intent + ")");
            return;
        }
        // Android's order is followed: pause the old top, create, start and resume the new one,
        // then stop the old one.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : last();
        if (previous != null) previous.pause();
        // setup takes the new activity through create, start and resume before it becomes the last
        // element.
        stack.add(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup());
        if (previous != null) previous.stop();
    }

    private void close(ActivityController<? extends Activity> c) {
        // Only the top activity is running. A lower one was already stopped by open, so it only
        // needs destroy.
        boolean top = c == last();
        if (top) c.pause().stop();
        c.destroy();
        stack.remove(c);
        // When the top leaves, the one beneath becomes top and is restarted and resumed.
        if (top && !stack.isEmpty()) last().restart().resume();
    }

    /** The app's preferences are kept in run.data between starts. */
    private void save() throws Exception {
        // Waits for pending apply() writes so the files copied are complete.
        QueuedWork.waitToFinish();
        copy(new File(app.getDataDir(), "shared_prefs"), data);
    }

    /** Puts them back; the application's onCreate may have read them already, so they are reloaded. */
    private void restore() throws Exception {
        QueuedWork.waitToFinish();
        // Each file name minus .xml is the preference name, e.g. game.xml gives game.
        // MODE_MULTI_PROCESS makes an already loaded instance read the copied file again.
        for (File f : copy(data, new File(app.getDataDir(), "shared_prefs"))) {
            app.getSharedPreferences(f.getName().replaceAll("\\.xml$", ""), Context.MODE_MULTI_PROCESS);
        }
    }

    /** Copies the preference files of one folder to another and returns them. */
    private static File[] copy(File from, File to) throws Exception {
        // listFiles gives null when the folder does not exist yet, as on the first run, and then
        // nothing is copied.
        File[] files = from.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null) return new File[0];
        to.mkdirs();
        // Existing files are overwritten, and files only in the target are left as they are.
        for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return files;
    }

    /** The window on top: the dialog shown last that still shows, else the top activity. */
    private Object top() {
        // Dismissed dialogs stay in this list, so it is walked newest first and isShowing decides.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return stack.isEmpty() ? null : last().get();
    }

    private View window() {
        Object top = top();
        if (top == null) return null;
        // The decor view is the root of the whole window, so views and shot cover its title and
        // content.
        return (top instanceof Dialog ? ((Dialog) top).getWindow() : ((Activity) top).getWindow()).getDecorView();
    }

    /** The visible views of the top window, parents before children. */
    private List<View> views() {
        return add(window(), new ArrayList<>());
    }

    private static List<View> add(View v, List<View> views) {
        // A view that is invisible or gone hides its whole subtree.
        if (v == null || v.getVisibility() != View.VISIBLE) return views;
        views.add(v);
        // WebView children are not walked; screen shows the page as its URL instead.
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) add(((ViewGroup) v).getChildAt(i), views);
        }
        return views;
    }

    private String screen() {
        Object top = top();
        if (top == null) return "=== (no window)\n";
        String name = top.getClass().getName();
        // Only the simple class name is shown, e.g. com.x.MainActivity prints as "===
        // MainActivity".
        StringBuilder sb = new StringBuilder("=== " + name.substring(name.lastIndexOf('.') + 1) + "\n");
        // EditText and Button are TextViews, so they are tested first. A TextView with empty text
        // prints nothing.
        for (View v : views()) {
            if (v instanceof EditText) sb.append("<" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + ">\n");
            else if (v instanceof Button) sb.append("[" + ((Button) v).getText() + "]\n");
            else if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText() + "\n");
            else if (v instanceof ImageView) sb.append("(image)\n");
            else if (v instanceof WebView) sb.append("(web page " + ((WebView) v).getUrl() + ")\n");
        }
        return sb.toString();
    }

    /** Clicks the view (or its clickable parent) showing exactly text, else one whose text holds it. */
    private void tap(String text) {
        // The first pass looks for exact text and the second for contained text, so "OK" prefers a
        // view showing exactly OK over one showing "OK, later".
        for (boolean exact : new boolean[] {true, false}) {
            for (View v : views()) {
                // Non-TextViews give null and are skipped; the text is trimmed before comparing.
                String s = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
                if (s == null || !(exact ? s.equals(text) : s.contains(text))) continue;
                View clicked = v;
                while (!clicked.isClickable() && clicked.getParent() instanceof View) clicked = (View) clicked.getParent();
                // If no ancestor is clickable, the search goes on with the next matching view.
                if (clicked.isClickable()) {
                    clicked.performClick();
                    return;
                }
            }
        }
        System.out.println("(nothing to tap shows \"" + text + "\")");
    }

    private void type(String[] hintAndText) {
        for (View v : views()) {
            // Only the first EditText whose trimmed hint equals the word is filled.
            if (v instanceof EditText && String.valueOf(((EditText) v).getHint()).trim().equals(hintAndText[0])) {
                ((EditText) v).setText(hintAndText.length > 1 ? hintAndText[1] : "");
                return;
            }
        }
        System.out.println("(no input with hint \"" + hintAndText[0] + "\")");
    }

    /**
     * A call as the game makes it: CLASS.METHOD ARG..., the method chosen by argument count; one that
     * is not static is called on a new object made with the no-argument constructor.
     */
    private void call(String[] words) throws Exception {
        // The last dot splits class from method, e.g. "com.x.Foo.bar" gives class com.x.Foo and
        // method bar.
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName(words[0].substring(0, dot));
        // getMethods lists public methods including inherited ones. The first one with a matching
        // name and argument count is used, even if another overload has the same count.
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0].substring(dot + 1)) || types.length != words.length - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = convert(words[i + 1], types[i]);
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            // An instance method gets a fresh object on each call, so nothing is kept between
            // calls.
            Object result = method.invoke(isStatic ? null : type.getConstructor().newInstance(), args);
            // Any non-void result is printed, null included.
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        System.out.println("(no method " + words[0] + " with " + (words.length - 1) + " arguments)");
    }

    private static Object convert(String s, Class<?> type) {
        // Parse errors propagate to run, which prints the stack trace.
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        // Any text other than "true", in any letter case, gives false, e.g. "yes" gives false.
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type == String.class) return s;
        throw new IllegalArgumentException("can't pass \"" + s + "\" as " + type.getName());
    }

    private void shot(String file) throws Exception {
        View root = window();
        // A window that has not been laid out yet has size 0 and cannot be drawn.
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("(no window to take)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view renders the whole window into the bitmap at its own size.
        root.draw(new Canvas(bitmap));
        // The path is taken relative to the working directory, and an existing file is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ", " + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
