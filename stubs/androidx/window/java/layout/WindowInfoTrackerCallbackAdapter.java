// Stands in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (not served by the
// registry): hands the WindowLayoutInfo flow of the tracker to Java callbacks. The window 1.0.0
// tracker reports layouts for activities only, so other contexts get no updates.
package androidx.window.java.layout;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

public class WindowInfoTrackerCallbackAdapter {
    private final WindowInfoTracker tracker;
    private final Map<Consumer<WindowLayoutInfo>, Job> jobs = new HashMap<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addWindowLayoutInfoListener(Context context, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        if (!(context instanceof Activity)) {
            return;
        }
        synchronized (jobs) {
            if (jobs.containsKey(consumer)) {
                return;
            }
            Job job = FlowKt.launchIn(
                    FlowKt.onEach(tracker.windowLayoutInfo((Activity) context), (info, continuation) -> {
                        consumer.accept(info);
                        return Unit.INSTANCE;
                    }),
                    CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)));
            jobs.put(consumer, job);
        }
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        synchronized (jobs) {
            Job job = jobs.remove(consumer);
            if (job != null) {
                job.cancel((CancellationException) null);
            }
        }
    }
}
