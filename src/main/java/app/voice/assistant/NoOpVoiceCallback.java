/*
 * Provides a VoiceUi that has no visible interface: nearly every callback does nothing, and every
 * query reports an inactive, empty UI. Only three methods do real work. getContext returns the
 * holder's application context, getCurrentQuery reads the query from the conversation engine, and
 * launchCard passes card launch parameters to the conversation manager. Code that holds this
 * object can therefore run the voice flow with no screen shown.
 */
package app.voice.assistant;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.foreground.AppChangedListener;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.voiceassistant.ConversationManager;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.instruction.card.CardMarker;
import com.xiaomi.voiceassistant.widget.CardTaskManager;
import com.xiaomi.voiceassistant.widget.DataHolder;
import com.xiaomi.voiceassistant.widget.VoiceViewState;

import java.util.List;

import optional.Optional;

public class NoOpVoiceCallback implements VoiceUi {


    public VoiceViewState cardState = new VoiceViewState();

    @Override
    public void setAnimating(boolean animating) {

    }

    /**
     * Always false, because no microphone state is tracked here.
     */
    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    /**
     * Returns false for every key event, so the event is reported as not handled and callers can
     * process it elsewhere.
     */
    @Override
    public boolean dispatchKeyEvent(boolean isKeyDown, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void setVolumeLevel(int level) {

    }

    @Override
    public void setDark(boolean dark) {

    }

    @Override
    public void setMicEnabled(boolean enabled) {

    }

    @Override
    public void setHint(String text) {

    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void handleInteraction(List<String> candidates, String type, Optional<UIController.InteractionOp> op) {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void onQuery(String query) {

    }

    @Override
    public Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Delegates to the conversation engine, so it reflects the engine's query even though onQuery
     * ignores what it is given.
     */
    @Override
    public String getCurrentQuery() {
        return ConversationManager2.getInstance().getEngine().getCurrentQuery();
    }

    @Override
    public void clearScreen() {

    }

    @Override
    public void resetUi() {

    }

    @Override
    public void updateObject(Object obj) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void start(String key, String option) {

    }

    @Override
    public void showInstructionCard(CardMarker mark) {

    }

    @Override
    public void finishUi() {

    }

    /**
     * No content is ever held, since every show method discards its argument.
     */
    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public void showTextCard(DataHolder state) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void hideWindow() {

    }

    /**
     * Null and any object other than CardTaskManager.LaunchParams are ignored; launch parameters
     * are stored on the conversation manager instead of being shown.
     */
    @Override
    public void launchCard(Object object) {
        if (object == null) {
            return;
        }

        if (object instanceof CardTaskManager.LaunchParams) {
            CardTaskManager.LaunchParams launchParams = (CardTaskManager.LaunchParams) object;
            ConversationManager.getInstance().setLaunchParams(launchParams);
        }

    }

    @Override
    public void addWidget(VoiceViewState state) {

    }

    @Override
    public void showObject(Object obj) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void dismissAll() {

    }

    @Override
    public void setBusy(boolean busy) {

    }

    @Override
    public void setCancelable(boolean cancelable) {

    }

    /**
     * Both visibility queries return false, matching a UI that is never displayed.
     */
    @Override
    public boolean isForeground() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void startActivity(Intent intent, boolean resume) {

    }

    @Override
    public void showText(String message) {

    }

    @Override
    public void showToast(String message, boolean near) {

    }

    @Override
    public void showPayload(@NonNull Object payload) {
        //do nothing
    }

    @Override
    public void showTitle(String text) {
        //do nothing
    }

    /**
     * Returns null, so callers that read the last text must handle a missing value.
     */
    @Override
    public String getLastText() {
        return null;
    }

    @Override
    public void setVisible(boolean visibility) {
        //do nothing
    }

    @Override
    public void showIdle() {

    }

    @Override
    public void setState(int state) {

    }

    /**
     * Listeners are not stored, so they receive no app change callbacks from this object.
     */
    @Override
    public void addAppChangedListener(AppChangedListener card) {
    }

    @Override
    public void removeAppChangedListener(AppChangedListener card) {
    }
}
