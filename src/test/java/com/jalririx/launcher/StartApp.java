package com.jalririx.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.skin.SkinManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test; README "Start" runs it through main).
 * With no arguments Robolectric creates the Application from the manifest, whose onCreate runs the
 * beta expiry check and exits; a shutdown hook reports what that left (the started intent, the toast).
 * With --activity/--service/--broadcast/--provider it begins behind the expiry check (application
 * {@link BehindExpiryApp}), starts what is named (after --car-display: on the car's display), applies
 * --extra, --click, --key and --text in order,
 * then prints the log, the view tree and writes the screen to --png.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] argv) {
        List<String> args = Arrays.asList(argv);
        System.setProperty("start.args", String.join("\u0001", argv));
        boolean behind = args.stream().anyMatch(a -> a.matches("--(activity|service|broadcast|provider)"));
        Result r = new JUnitCore().run(Request.method(StartApp.class, behind ? "behind" : "app"));
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.setProperty("start.done", "true");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Registers, before the Application is created, a hook that reports an exit from within the app. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            ClassLoader cl = sandbox.getRobolectricClassLoader();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    cl.loadClass(StartApp.class.getName()).getMethod("reportExit").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    public static void reportExit() {
        if (Boolean.getBoolean("start.done")) {
            return;
        }
        System.out.println("== the app called System.exit");
        Application app = RuntimeEnvironment.getApplication();
        if (app != null) {
            System.out.println("== application: " + app.getClass().getName());
            Intent started = shadowOf(app).getNextStartedActivity();
            System.out.println("== started activity intent: " + (started == null ? null : started.toUri(0)));
        }
        System.out.println("== latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void app() {
        ShadowLog.stream = System.out;
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }

    @Test
    @Config(application = BehindExpiryApp.class)
    public void behind() throws Exception {
        ShadowLog.stream = System.out;
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\u0001")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        Activity activity = null;
        android.os.Bundle options = null;
        String png = null;
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            String v = i + 1 < args.size() ? args.get(i + 1) : "";
            switch (a) {
                case "--extra": {
                    String[] kv = v.split("=", 2);
                    if (kv[0].endsWith(":int")) {
                        intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    } else if (kv[0].endsWith(":bool")) {
                        intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                    i++;
                    break;
                }
                case "--action":
                    intent.setAction(v);
                    i++;
                    break;
                case "--car-display":
                    // As UCarApplication after its check and UCarActivityManager.startApp: skins set up, the
                    // activity put on the car's cast display as the top task.
                    com.jeremyliao.liveeventbus.LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
                    SkinManager.init(app);
                    options = android.app.ActivityOptions.makeBasic().setLaunchDisplayId(
                            org.robolectric.shadows.ShadowDisplayManager.addDisplay("w1920dp-h720dp")).toBundle();
                    break;
                case "--activity": {
                    intent.setClassName(app, v);
                    android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                    task.topActivity = intent.getComponent();
                    shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(List.of(task));
                    ActivityController<? extends Activity> c =
                            Robolectric.buildActivity(Class.forName(v).asSubclass(Activity.class), intent, options);
                    activity = c.setup().get();
                    i++;
                    break;
                }
                case "--service": {
                    intent.setClassName(app, v);
                    Service s = Robolectric.buildService(Class.forName(v).asSubclass(Service.class), intent)
                            .create().startCommand(0, 1).get();
                    System.out.println("== service started: " + s);
                    i++;
                    break;
                }
                case "--broadcast":
                    intent.setAction(v);
                    app.sendBroadcast(intent);
                    i++;
                    break;
                case "--provider": {
                    ContentResolver cr = app.getContentResolver();
                    try (Cursor cur = cr.query(Uri.parse(v), null, null, null, null)) {
                        System.out.println("== provider rows: " + (cur == null ? "null" : cur.getCount()));
                        while (cur != null && cur.moveToNext()) {
                            StringBuilder row = new StringBuilder();
                            for (int c = 0; c < cur.getColumnCount(); c++) {
                                row.append(cur.getColumnName(c)).append('=').append(cur.getString(c)).append(' ');
                            }
                            System.out.println("   " + row);
                        }
                    }
                    i++;
                    break;
                }
                case "--click":
                    find(activity, v).performClick();
                    i++;
                    break;
                case "--text":
                    ((TextView) find(activity, v.split("=", 2)[0])).setText(v.split("=", 2)[1]);
                    i++;
                    break;
                case "--key": {
                    int code = KeyEvent.keyCodeFromString(v);
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    i++;
                    break;
                }
                case "--png":
                    png = v;
                    i++;
                    break;
                default:
                    throw new IllegalArgumentException("unknown argument " + a);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("== next started activity: " + (next == null ? null : next.toUri(0)));
        System.out.println("== latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            System.out.println("== view tree of " + activity.getClass().getName());
            dump(root, "");
            if (png != null) {
                int w = Math.max(1, root.getWidth());
                int h = Math.max(1, root.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screen written to " + png + " (" + w + "x" + h + ")");
            }
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = " id=" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + v.getClass().getName() + id + text + vis);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
