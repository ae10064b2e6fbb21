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

import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test; README "Start" runs it through main).
 * With no arguments Robolectric creates the Application from the manifest, whose onCreate runs the
 * beta expiry check and exits; a shutdown hook reports what that left (the started intent, the toast).
 * With --activity/--service/--broadcast/--provider it begins behind the expiry check (application
 * {@link BehindExpiryApp}), starts what is named (after --car-display: on the car's display) with the
 * --action and --extra given anywhere, applies --click, --key and --text in order, then prints the log,
 * the view tree of the activity and of the windows over it, and writes the screen to --png.
 */
@RunWith(StartApp.Runner.class)
@Config(shadows = ShadowMMKV.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] argv) {
        List<String> args = Arrays.asList(argv);
        System.setProperty("start.args", String.join("\u0001", argv));
        // The whole log, from the Application's creation on.
        System.setProperty("robolectric.logging", "stdout");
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
        // The host's install of the app is signed (its signer is what the store's queries carry).
        android.content.pm.SigningInfo signing = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.content.pm.SigningInfo.class);
        shadowOf(signing).setSignatures(new android.content.pm.Signature[] {
                new android.content.pm.Signature(app.getPackageName().getBytes())});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        // The app's own services bind as Android binds them (robolectric.bindRealServices, app/pom.xml).
        Intent intent = new Intent();
        Activity activity = null;
        android.os.Bundle options = null;
        String png = null;
        for (int i = 0; i + 1 < args.size(); i++) {
            String v = args.get(i + 1);
            if (args.get(i).equals("--action")) {
                intent.setAction(v);
            } else if (args.get(i).equals("--extra")) {
                String[] kv = v.split("=", 2);
                if (kv[0].endsWith(":int")) {
                    intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                } else if (kv[0].endsWith(":bool")) {
                    intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            String v = i + 1 < args.size() ? args.get(i + 1) : "";
            switch (a) {
                case "--extra":
                case "--action":
                    // Taken into the intent before the loop, wherever they stand.
                    i++;
                    break;
                case "--car-display": {
                    // The car's display as the cast framework hands it over on entering the casting
                    // state, the link service connected; the activity goes there as the top task (as
                    // UCarActivityManager.startApp puts it), its resources those of a 1920x720 landscape screen.
                    RuntimeEnvironment.setQualifiers("w1920dp-h720dp-land-mdpi");
                    android.hardware.display.VirtualDisplay car = app.getSystemService(
                            android.hardware.display.DisplayManager.class).createVirtualDisplay("car", 1920, 720,
                            160, android.media.ImageReader.newInstance(1920, 720,
                                    android.graphics.PixelFormat.RGBA_8888, 2).getSurface(), 0);
                    com.miui.carlink.castfwk.CastController.onDisplayChanged(car);
                    CarlinkServiceConnector.getInstance().init(app);
                    options = android.app.ActivityOptions.makeBasic()
                            .setLaunchDisplayId(car.getDisplay().getDisplayId()).toBundle();
                    break;
                }
                case "--activity": {
                    intent.setClassName(app, v);
                    android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                    task.topActivity = intent.getComponent();
                    shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(List.of(task));
                    ActivityController<? extends Activity> c =
                            Robolectric.buildActivity(Class.forName(v).asSubclass(Activity.class), intent, options);
                    activity = c.setup().get();
                    // Past the screen's deferred startup steps (the car home's take 5 s), and a second of real
                    // time for the loads that run off the main thread.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                    for (int t = 0; t < 20; t++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    }
                    i++;
                    break;
                }
                case "--install": {
                    // An app installed on the phone, before the screen that lists it.
                    android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
                    pi.packageName = v;
                    pi.applicationInfo = new android.content.pm.ApplicationInfo();
                    pi.applicationInfo.packageName = v;
                    shadowOf(app.getPackageManager()).installPackage(pi);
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
            // The windows over it (dialogs, floating windows), bottom to top, with the display each is on.
            List<View> over = windows();
            over.remove(root);
            for (View window : over) {
                System.out.println("== window " + ((android.view.WindowManager.LayoutParams) window.getLayoutParams())
                        .getTitle() + " on display " + (window.getDisplay() == null ? null : window.getDisplay().getDisplayId()));
                dump(window, "");
            }
            if (png != null) {
                int w = Math.max(1, root.getWidth());
                int h = Math.max(1, root.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                for (View window : over) {
                    if (window.isShown() && window.getDisplay() != null && root.getDisplay() != null
                            && window.getDisplay().getDisplayId() == root.getDisplay().getDisplayId()) {
                        int[] at = new int[2];
                        window.getLocationOnScreen(at);
                        canvas.save();
                        canvas.translate(at[0], at[1]);
                        window.draw(canvas);
                        canvas.restore();
                    }
                }
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screen written to " + png + " (" + w + "x" + h + ")");
            }
        }
    }

    /** The app's windows, bottom to top: activities, dialogs, floating windows. */
    private static List<View> windows() {
        return new ArrayList<>(org.robolectric.util.ReflectionHelpers.<List<View>>getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The view with that id in the top-most window that has one (a dialog over the activity first). */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> shown = windows();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids made at run time (not a resource's) are printed as numbers.
            try {
                if ((v.getId() >>> 24) == 0) {
                    throw new android.content.res.Resources.NotFoundException();
                }
                id = " id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = " id=" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + v.getClass().getName() + id + text + vis + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
