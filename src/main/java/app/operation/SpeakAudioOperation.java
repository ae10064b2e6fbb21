/*
 * Plays the audio URL from a Speak instruction through AudioPlayService. It connects a
 * MediaBrowserCompat, builds a MediaControllerCompat from the browser's session token and calls
 * playFromUri. playAudioFromUrl waits up to four seconds on a latch that the connection callback
 * releases once the controller exists, then returns STATE_PROCESSING while audio plays. Completion
 * arrives later as a PLAY_LIST_FINISHED session event, which reports success, posts tts_end_speak
 * and releases the callback and browser. onCancel stops the transport and schedules the same
 * release. An instruction without a URL finishes at once as a success.
 */
package app.operation;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioPlayService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Plays the audio URL carried by a Speak instruction.
 */
public class SpeakAudioOperation extends BaseOperation<Instruction<SpeechSynthesizer.Speak>> {
    /**
     * Created in the constructor but connected only in playAudioFromUrl.
     */
    public MediaBrowserCompat mediaBrowser;
    /**
     * Null until connectMediaController runs; playAudioFromUrl treats a null value after the wait
     * as a connection failure.
     */
    public MediaControllerCompat mediaController;
    /**
     * Starts at a count of one and is never reset, so the first countDown in
     * connectMediaController opens it for good.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    public final MediaBrowserCompat.ConnectionCallback mediaBrowserConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // If building the controller throws, the exception is logged and the latch is
                    // not counted down, so playAudioFromUrl waits its full timeout and then fails
                    // on the null controller.
                    try {
                        connectMediaController();
                    } catch (Exception e) {
                        LogUtils.error("SpeakAudioOperation", "could not connect media controller", e);
                    }
                }
            };

    /**
     * This callback allowed to monitor the Mediasession state
     */
    public final MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    if ("PLAY_LIST_FINISHED".equals(event)) {
                        // Success is reported before releaseMedia runs, so the tts_end_speak post
                        // in notifyProcessDone comes before the disconnect.
                        SpeakAudioOperation.this.notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                        releaseMedia();
                    }
                }
            };


    public SpeakAudioOperation(Instruction<SpeechSynthesizer.Speak> instruction) {
        super(instruction);
        // The browser targets the AudioPlayService component, and no root hints are passed.
        mediaBrowser = new MediaBrowserCompat(AppRegistry.getAppContext(),
                new ComponentName(AppRegistry.getAppContext(), AudioPlayService.class),
                mediaBrowserConnectionCallback,
                null);
    }

    @Override
    public void onInit() {

    }

    @Override
    public String getName() {
        return "SpeakAudioOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        // A missing URL skips the media connection entirely.
        if (instruction.getPayload().getUrl().isPresent()) {
            return playAudioFromUrl();
        } else {
            return OpEnums.OpState.STATE_SUCCESS;
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        LogUtils.info("SpeakAudioOperation", "onCancel");
        // The transport can be stopped only once the controller exists; before that, only the
        // release below runs.
        if (mediaController != null) {
            MediaControllerCompat.TransportControls mediaController2 = mediaController.getTransportControls();
            mediaController2.stop();
        }

        // releaseMedia is posted to the app callback's looper instead of running here, and is
        // skipped when getLooper returns null.
        Looper handler = AppRegistry.getAppCallback().getLooper();
        if (handler != null) {
            new Handler(handler).post(this::releaseMedia);
        }
    }

    @Override
    public void notifyProcessDone(OpEnums.OpState state) {
        // Runs the base completion first, then posts tts_end_speak on LiveEventBus so listeners
        // learn that the speech audio ended.
        super.notifyProcessDone(state);
        LiveEventBus.get("tts_end_speak").post("tts_end_speak");
    }

    /**
     * Called from onConnected, once the session token is available. The callback is registered
     * before countDown, so the finish event can be observed as soon as playback starts.
     */
    public final void connectMediaController() throws RemoteException {
        LogUtils.debug("SpeakAudioOperation", "on Connected");
        mediaController = new MediaControllerCompat(AppRegistry.getAppContext(),
                mediaBrowser.getSessionToken());
        mediaController.registerCallback(mediaControllerCallback);
        connectedLatch.countDown();
    }

    public final OpEnums.OpState playAudioFromUrl() {
        // A URL that is present but empty also ends as a success, with the result text "empty
        // audio url".
        String url = instruction.getPayload().getUrl().isPresent()
                ? instruction.getPayload().getUrl().get() : "";
        if (TextUtils.isEmpty(url)) {
            setResult(OpEnums.OpResult.RESULT_SUCCESS, "empty audio url");
            return OpEnums.OpState.STATE_SUCCESS;
        }

        mediaBrowser.connect();
        try {
            // The await result is ignored; a timeout or an interrupt is judged only by whether
            // mediaController was set.
            connectedLatch.await(4000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtils.error("SpeakAudioOperation", "connect error", e);
        }
        LogUtils.debug("SpeakAudioOperation", "mMediaController = " + mediaController);
        if (mediaController == null) {
            setResult(OpEnums.OpResult.RESULT_FAIL, "connect error");
            return OpEnums.OpState.STATE_FAIL;
        }
        if (mediaController != null) {
            LogUtils.debug("SpeakAudioOperation", "playFromUri");
            Uri uri = Uri.parse(url);

            MediaControllerCompat.TransportControls mediaController2 = mediaController.getTransportControls();
            mediaController2.playFromUri(uri, null);
        }
        // The state stays PROCESSING until the service reports that the playlist has finished.
        setResult(OpEnums.OpResult.RESULT_SUCCESS, "play audio started");
        return OpEnums.OpState.STATE_PROCESSING;
    }

    /**
     * Each step is skipped when its object is null. Unregistering first stops further session
     * events from reaching this operation.
     */
    public final void releaseMedia() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaControllerCallback);
        }

        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
    }
}
