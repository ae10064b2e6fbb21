/*
 * Contract between the assistant's logic and its on-screen voice UI. Abstract methods cover
 * showing results, cards and state, key and activity handling, and questions about what the UI is
 * doing. The default methods let a minimal implementation compile by doing nothing, returning
 * false or null, or delegating to an abstract method. launchSmallCard and launchLargeCard both end
 * in launchCard, and isReady and isEnabled both report isShowing, so those pairs only differ when
 * an implementation overrides them.
 */
package app.voice.assistant;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.voiceassistant.instruction.card.CardListener;
import com.xiaomi.voiceassistant.instruction.card.CardMarker;
import com.xiaomi.voiceassistant.widget.CardTaskManager;
import com.xiaomi.voiceassistant.widget.DataHolder;
import com.xiaomi.voiceassistant.widget.VoiceViewState;

import app.foreground.AppChangedListener;
import card.BaseCard;

import optional.Optional;

import java.util.List;

public interface VoiceUi {
    void finishUi();

    Context getContext();

    void onQuery(String query);

    boolean dispatchKeyEvent(boolean isDown, KeyEvent event);

    void showError(int errorCode);

    void showText(String text);

    void showObject(Object obj);

    void showTextCard(DataHolder data);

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

    void startActivity(Intent intent, boolean forward);

    void start(String action, String extra);

    void updateObject(Object obj);

    void hideWindow();

    void addAppChangedListener(AppChangedListener listener);

    void removeAppChangedListener(AppChangedListener listener);

    void setBusy(boolean busy);

    void showTitle(String title);

    void reset();

    void addWidget(VoiceViewState state);

    void setVolumeLevel(int level);

    boolean isSpeaking();

    void showToast(String message, boolean important);

    void resetUi();

    void setCancelable(boolean cancelable);

    void handleInteraction(List<String> candidates, String selected, Optional<UIController.InteractionOp> op);

    void setHint(String hint);

    void setAnimating(boolean animating);

    boolean isForeground();

    String getCurrentQuery();

    String getLastText();

    boolean isRecording();

    boolean isShowing();

    void launchCard(Object obj);

    void dismissAll();

    // What the operations and cards ask of the voice UI; a UI without such a surface (the
    // no-op one) leaves them as they are.

    default Context getUiContext() {
        // Defaults to the same Context that getContext returns.
        return getContext();
    }

    default void hide() {
    }

    default void closeVoiceUi() {
    }

    default void showCard(BaseCard card) {
    }

    default void launchSmallCard(CardTaskManager.LaunchParams params) {
        // LaunchParams reaches launchCard as a plain Object, so without an override a small and a
        // large launch look the same to the UI.
        launchCard(params);
    }

    default void launchLargeCard(CardTaskManager.LaunchParams params) {
        launchCard(params);
    }

    default void stopLargeCard(boolean animate) {
    }

    default boolean isCardModeEnabled() {
        // False by default, so callers treat a UI without an override as not in card mode.
        return false;
    }

    default void prepareFloatView() {
    }

    default void prepareForInstructions() {
    }

    default void onNewInstructions() {
    }

    default boolean isReady() {
        // Ready just means showing unless overridden.
        return isShowing();
    }

    default boolean isEnabled() {
        return isShowing();
    }

    default void setViewState(VoiceViewState state) {
        // View state goes through addWidget by default.
        addWidget(state);
    }

    default void setScreenLock(boolean locked) {
    }

    default void setLogoState(boolean custom) {
    }

    default void setLogoPath(String path) {
    }

    default String getLogoPath() {
        // setLogoPath does nothing by default, so without overrides this stays null.
        return null;
    }

    default void setDisplayDuration(int durationMs) {
    }

    default void setWakeupBallDuration(int durationMs) {
    }

    default void setHideDelay(int delayMs) {
    }

    default void setHideCard(boolean hide) {
    }

    default void setFullCardEnabled(boolean enabled) {
    }

    default boolean isFullCard() {
        // False unless an implementation tracks a full card.
        return false;
    }

    default void enterFullScreen(Object requester) {
    }

    default boolean hasForegroundTask() {
        // False unless an implementation tracks a foreground task, so stopForegroundTask has
        // nothing to stop by default.
        return false;
    }

    default void stopForegroundTask() {
    }

    default void goBack() {
    }

    default void setConfirmState(boolean confirming) {
    }

    default void showGuide(String text) {
        // Guide text reuses the title slot.
        showTitle(text);
    }

    default void startFullDuplexListening() {
    }

    default void onMediaPlaying() {
    }

    default void onMediaPaused() {
    }

    default String getListenType() {
        // Null when the UI reports no listen type.
        return null;
    }

    default void setPendingActionRunner(Runnable runner) {
    }

    default void setCardListener(CardListener listener) {
    }
}
