/*
 * Delivers integer events to listeners on the main thread through a Handler bound to the main
 * Looper. setListener clears the list before adding, so it holds one listener after each such
 * call. notifyEvent posts one Runnable per listener, so delivery happens later even when the
 * caller is already on the main thread.
 */
package voice;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MainThreadNotifier {
    public final List<Listener> listeners = new ArrayList<>();
    public Handler handler;

    public static MainThreadNotifier getInstance() {
        return MainThreadNotifier.InstanceHolder.INSTANCE;
    }

    public MainThreadNotifier() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void notifyEvent(int event) {
        for (Listener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The int returned by onEvent is discarded.
                    listener.onEvent(event);
                }
            });
        }
    }

    public void setListener(Listener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static final class InstanceHolder {
        public static final MainThreadNotifier INSTANCE = new MainThreadNotifier();
    }

    public interface Listener {
        default int onEvent(int event) {
            return 0;
        }
    }
}
