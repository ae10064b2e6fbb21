package app.voice.assistant;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.voiceassistant.instruction.card.CardMarker;
import com.xiaomi.voiceassistant.widget.DataHolder;
import com.xiaomi.voiceassistant.widget.VoiceViewState;

import app.foreground.AppChangedListener;

import optional.Optional;

import java.util.List;

/**
 * UI surface used by the voice assistant; a NoOpVoiceCallback instance is registered with
 * AppServices, ModuleRegistry and AppRegistry.
 */
public interface VoiceUi {
    void finishUi();

    Context getContext();

    void onQuery(String query);

    boolean onKeyEvent(boolean isDown, KeyEvent event);

    void showError(int errorCode);

    void showText(String text);

    void showObject(Object obj);

    void showData(DataHolder data);

    /**
     * The payload must not be null.
     */
    void showPayload(@NonNull Object obj);

    void setState(int state);

    void setVisible(boolean visible);

    boolean hasContent();

    void dismiss();

    void updateView();

    void setDark(boolean dark);

    void setMicEnabled(boolean enabled);

    void clearScreen();

    void showInstructionCard(CardMarker marker);

    void showIdle();

    void refresh();

    /**
     * Launches the given intent; the forward flag is passed through to the implementation.
     */
    void launchIntent(Intent intent, boolean forward);

    void start(String action, String extra);

    void updateObject(Object obj);

    void hideWindow();

    void addCard(AppChangedListener listener);

    void removeCard(AppChangedListener listener);

    void setBusy(boolean busy);

    void showTitle(String title);

    void reset();

    void addWidget(VoiceViewState state);

    void setVolumeLevel(int level);

    boolean isSpeaking();

    void showMessage(String message, boolean important);

    void resetUi();

    void setCancelable(boolean cancelable);

    /**
     * op may be empty when the candidates come with no interaction.
     */
    void showCandidates(List<String> candidates, String selected, Optional<UIController.InteractionOp> op);

    void setHint(String hint);

    void setAnimating(boolean animating);

    boolean isForeground();

    String getCurrentQuery();

    String getLastText();

    boolean isRecording();

    boolean isShowing();

    void showResult(Object obj);

    void dismissAll();
}
