/*
 * Touch gate that never consumes a touch and reports enabled exactly when ConversationManager
 * does.
 */
package app.voice.assistant;

import android.view.MotionEvent;

import com.xiaomi.voiceassistant.ConversationManager;

public class DefaultTouchGate implements TouchGate {
    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return ConversationManager.getInstance().isEnabled();
    }
}
