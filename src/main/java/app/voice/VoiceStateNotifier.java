/*
 * Singleton that fans voice events out to registered listeners. getInstance is synchronized, but
 * the listener list is a plain ArrayList shared by add, remove and both notify methods without a
 * lock. The meaning of the int state is left to the listeners.
 */
package app.voice;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *语音状态通知器，观察者模式
 */
public class VoiceStateNotifier {
    public static VoiceStateNotifier instance;
    public final List<VoiceStateListener> listeners = new ArrayList<>();

    public static synchronized VoiceStateNotifier getInstance() {
        if (instance == null) {
            instance = new VoiceStateNotifier();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public void addListener(VoiceStateListener listener) {
        listeners.add(listener);
    }

    public void notifyVoiceEnded() {
        // Returns early when the listener list is empty. Otherwise listeners are called in the
        // order they were added.
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (VoiceStateListener listener : listeners) {
            listener.onVoiceEnded();
        }
    }

    public void notifyStateChanged(int state) {
        // Same early return and call order as notifyVoiceEnded; state is passed through unchanged.
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (VoiceStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    public void removeListener(VoiceStateListener listener) {
        listeners.remove(listener);
    }

    public interface VoiceStateListener {
        void onStateChanged(int newState); // 状态变更事件

        void onVoiceEnded(); // 语音结束事件
    }
}
