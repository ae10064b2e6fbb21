package app.foreground;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;

/**
 * Watches which activity is in front by reading the usage-stats move-to-foreground events on a
 * handler, every second while started; reports only changes (forceUpdate reports the current one).
 */
public class TopAppMonitor {
    public interface Listener {
        void onTopAppChanged(String packageName, String className);
    }

    private static final long INTERVAL_MS = 1000L;
    private static final long LOOKBACK_MS = 60_000L;

    private final Context context;
    private final Handler handler;
    private final Listener listener;
    private String lastPackage;
    private String lastClass;
    private long lastQuery;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            check(false);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public TopAppMonitor(Context context, Handler handler, Listener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(poll, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    public void forceUpdate() {
        check(true);
    }

    private void check(boolean force) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long from = lastQuery == 0 || force ? now - LOOKBACK_MS : lastQuery;
        lastQuery = now;
        String pkg = null;
        String cls = null;
        try {
            UsageEvents events = usm.queryEvents(from, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    pkg = event.getPackageName();
                    cls = event.getClassName();
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (pkg == null) {
            if (force && lastPackage != null) {
                listener.onTopAppChanged(lastPackage, lastClass);
            }
            return;
        }
        if (force || !pkg.equals(lastPackage) || (cls != null && !cls.equals(lastClass))) {
            lastPackage = pkg;
            lastClass = cls;
            listener.onTopAppChanged(pkg, cls);
        }
    }
}
