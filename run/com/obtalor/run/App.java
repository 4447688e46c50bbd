package com.obtalor.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.internal.util.XmlUtils;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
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
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's run (not a test): starts the stand-in server and the launcher activity, then plays
 * the system's part (looper and clock, started activities, permission answers) and does what
 * standard input asks, printing what a person would see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The server starts before the application (see server()), so its TLS is the JDK's: so is the app's.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class App {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private ShadowActivity.PermissionsRequest answered;
    private int toasts = 0;
    private String lastScreen = "";

    /** Before the application starts: it posts to the servers from its onCreate. */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        try {
            restore();
            open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()));
            settle(500);
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                command(line);
                settle(500);
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": tap(rest); break;
            case "type": {
                String[] p = rest.split("\\s+", 2);
                type(p[0], p.length > 1 ? p[1] : "");
                break;
            }
            case "call": call(rest); break;
            case "wait": settle(Long.parseLong(rest.trim())); break;
            case "screen": lastScreen = screen(); System.out.print(lastScreen); break;
            case "shot": shot(rest.trim()); break;
            default: System.out.println("unknown command: " + w[0]);
        }
    }

    /** Lets the app run for ms: pool threads in real time, the main looper and its clock alike. */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            system();
        }
        String s = screen();
        if (!s.equals(lastScreen)) System.out.print(s);
        lastScreen = s;
        save();
    }

    /**
     * The device's storage between starts: the app's preferences are kept in run.data and put
     * back before the launcher activity starts (the application's onCreate has run by then).
     */
    private void save() throws Exception {
        File[] files = new File(app.getDataDir(), "shared_prefs").listFiles();
        String data = System.getProperty("run.data");
        if (data == null || files == null) return;
        QueuedWork.waitToFinish();
        new File(data).mkdirs();
        for (File f : files) Files.copy(f.toPath(), new File(data, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @SuppressWarnings("unchecked")
    private void restore() throws Exception {
        File[] files = System.getProperty("run.data") == null ? null : new File(System.getProperty("run.data")).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!f.getName().endsWith(".xml")) continue;
            Map<String, Object> map;
            try (InputStream in = new FileInputStream(f)) {
                map = (Map<String, Object>) XmlUtils.readMapXml(in);
            }
            SharedPreferences.Editor e = app.getSharedPreferences(f.getName().replaceAll("\\.xml$", ""), 0).edit();
            for (Map.Entry<String, Object> v : map.entrySet()) {
                Object o = v.getValue();
                if (o instanceof Integer) e.putInt(v.getKey(), (Integer) o);
                else if (o instanceof Long) e.putLong(v.getKey(), (Long) o);
                else if (o instanceof Float) e.putFloat(v.getKey(), (Float) o);
                else if (o instanceof Boolean) e.putBoolean(v.getKey(), (Boolean) o);
                else if (o instanceof Set) e.putStringSet(v.getKey(), (Set<String>) o);
                else e.putString(v.getKey(), String.valueOf(o));
            }
            e.commit();
        }
    }

    /** The system's part: start what was asked for, end what finished, answer permissions. */
    private void system() throws Exception {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // the permission dialog is answered below
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) open(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) close(c);
        }
        Activity top = stack.isEmpty() ? null : last().get();
        ShadowActivity.PermissionsRequest r = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (r != null && r != answered) {
            answered = r;
            System.out.println("(permissions granted: " + String.join(", ", r.requestedPermissions) + ")");
            shadowOf(app).grantPermissions(r.requestedPermissions);
            int[] results = new int[r.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            System.out.println("(toast) " + text);
        }
    }

    private ActivityController<? extends Activity> last() {
        return stack.get(stack.size() - 1);
    }

    private void open(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        String name = cn != null ? cn.getClassName() : ri != null ? ri.activityInfo.name : null;
        if (name == null) {
            System.out.println("(no activity answers " + intent + ")");
            return;
        }
        ActivityController<? extends Activity> prev = stack.isEmpty() ? null : last();
        if (prev != null) prev.pause();
        stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        if (prev != null) prev.stop();
    }

    private void close(ActivityController<? extends Activity> c) {
        boolean top = c == last();
        if (top) c.pause().stop();
        c.destroy();
        stack.remove(c);
        if (top && !stack.isEmpty()) last().restart().resume();
    }

    /** The showing dialog shown last, else the top activity. */
    private View topWindow() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return stack.isEmpty() ? null : last().get().getWindow().getDecorView();
    }

    private String screen() {
        View root = topWindow();
        if (root == null) return "=== (no window)\n";
        Object owner = stack.isEmpty() ? null : last().get();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow().getDecorView() == root) owner = d;
        }
        String name = owner == null ? "" : owner.getClass().getName();
        StringBuilder sb = new StringBuilder("=== " + name.substring(name.lastIndexOf('.') + 1) + "\n");
        print(root, sb);
        return sb.toString();
    }

    private static void print(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            sb.append("<").append(((EditText) v).getHint()).append(": ").append(((EditText) v).getText()).append(">\n");
        } else if (v instanceof Button) {
            sb.append("[").append(((Button) v).getText()).append("]\n");
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) sb.append(t).append('\n');
        } else if (v instanceof ImageView) {
            sb.append("(image)\n");
        } else if (v instanceof WebView) {
            sb.append("(web page ").append(((WebView) v).getUrl()).append(")\n");
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), sb);
        }
    }

    private static void find(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), out);
        }
    }

    private List<TextView> views() {
        List<TextView> out = new ArrayList<>();
        View root = topWindow();
        if (root != null) find(root, out);
        return out;
    }

    private void tap(String text) {
        List<TextView> views = views();
        for (int exact = 1; exact >= 0; exact--) {
            for (TextView tv : views) {
                String s = tv.getText().toString().trim();
                if (exact == 1 ? s.equals(text) : s.contains(text)) {
                    View v = tv;
                    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    if (v.isClickable()) {
                        v.performClick();
                        return;
                    }
                }
            }
        }
        System.out.println("(nothing to tap shows \"" + text + "\")");
    }

    private void type(String hint, String text) {
        for (TextView tv : views()) {
            if (tv instanceof EditText && tv.getHint() != null && tv.getHint().toString().trim().equals(hint)) {
                tv.setText(text);
                return;
            }
        }
        System.out.println("(no input with hint \"" + hint + "\")");
    }

    /** A static call as the game makes it: CLASS.METHOD ARG... ("..." keeps spaces in one argument). */
    private void call(String rest) throws Exception {
        List<String> a = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(rest);
        while (m.find()) a.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (a.isEmpty()) return;
        String target = a.remove(0);
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(target.substring(dot + 1)) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterTypes().length != a.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = convert(a.get(i), types[i]);
            try {
                Object r = method.invoke(null, args);
                if (method.getReturnType() != void.class) System.out.println("= " + r);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace(System.out);
            }
            return;
        }
        System.out.println("(no static method " + target + " with " + a.size() + " arguments)");
    }

    private static Object convert(String s, Class<?> t) {
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
        if (t == String.class) return s;
        throw new IllegalArgumentException("can't pass \"" + s + "\" as " + t.getName());
    }

    private void shot(String file) throws Exception {
        View v = topWindow();
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) {
            System.out.println("(no window to take)");
            return;
        }
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ", " + v.getWidth() + "x" + v.getHeight() + ")");
    }
}
