/*
 * Plays the audio items carried by a play instruction through a media session service, reached via
 * a media browser that is connected when the operation executes. Once the browser connects, a
 * controller is bound and a latch is released. A handler on a worker looper then picks the current
 * item, checks the stream URL when it needs authentication, and asks the controller to play from
 * that URL with the whole list attached as a queue. Playback-state and session-event callbacks
 * turn playing, paused, stopped and playlist-finished into a success or fail result, and a 5 s
 * pause timeout fails the operation.
 */
package app.operation;

import android.accounts.Account;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.xiaomi.ai.SpeechEngineHelper;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.micloudsdk.exception.CloudServerExceptionLocal;
import com.xiaomi.voiceassist.baselibrary.utils.NetUtils;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.mediaplay.NetWorkMedia;
import com.xiaomi.voiceassistant.mediaplay.audio.AudioPlayService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.card.BaseOperation;
import app.common.AccountSession;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import app.media.session.PlaybackUtils;

public class AudioPlayerPlayOperation extends BaseOperation<Instruction<AudioPlayer.Play>> {
    private static final String KEY_HEADER = "KEY_HEADER";
    private static final String FORCE_REPLAY = "FORCE_REPLAY";
    /**
     * Filled from the payload in onInit; execute fails at once when it is null or empty, and index
     * picks the item that startPlayback hands to playAudioItem.
     */
    public List<AudioPlayer.AudioItemV1> audioItems;
    public int index;

    @Override
    public String getName() {
        return "AudioPlayerPlayIns";
    }

    /**
     * Stops transport at once, then posts the callback removal and browser disconnect to the
     * looper taken from the app callback; if that looper is null those two steps are skipped.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        LogUtils.info(getName(), "onCancel");
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }

        Looper mainLooper = AppRegistry.getAppCallback().getLooper();
        if (mainLooper != null) {
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    if (mediaController != null) {
                        mediaController.unregisterCallback(mediaControllerCallback);
                    }
                    if (mediaBrowser != null) {
                        mediaBrowser.disconnect();
                    }
                }
            });
        }
    }

    /**
     * The browser is only built here, with browserConnectionCallback, and it is not connected
     * until execute runs.
     */
    public AudioPlayerPlayOperation(Instruction<AudioPlayer.Play> instruction) {
        super(instruction);
        mediaBrowser = new MediaBrowserCompat(AppRegistry.getAppContext(),
                new ComponentName(AppRegistry.getAppContext(), AudioPlayService.class),
                browserConnectionCallback, null);
    }

    @Override
    public void onInit() {
        AudioPlayer.Play payload = getInstruction().getPayload();
        audioItems = payload.getAudioItems();
        index = 0;

    }

    /**
     * Returns STATE_PROCESSING on the normal path; the final state comes later from notifyDone or
     * notifyProcessDone in the callbacks and handler.
     */
    @Override
    public OpState execute() {
        // Connect is requested before the empty-list check, so the browser starts connecting even
        // when execute then returns STATE_FAIL.
        mediaBrowser.connect();
        if (audioItems == null || audioItems.size() == 0) {
            return OpEnums.OpState.STATE_FAIL;
        }
        // The handler runs on the worker looper, so the network check and the up-to-4 s latch wait
        // in playAudioItem happen off the thread that delivers the media callbacks.
        handler = new PlayHandler(ThreadUtil.getWorkHandler().getLooper());
        index = 0;
        // PLAY starts the item at index 0.
        handler.sendEmptyMessage(PLAY);

        return OpEnums.OpState.STATE_PROCESSING;
    }


    private static final String TOKEN = "token";


    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    /**
     * Exceptions from binding are only logged, so the latch is not released and playAudioItem
     * waits out its 4 s timeout and then fails.
     */
    public final MediaBrowserCompat.ConnectionCallback browserConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                bindMediaController();
            } catch (Exception e) {
                LogUtils.error(getName(), "could not connect media controller", e);
            }
        }
    };

    /**
     * Builds the controller from the browser's session token and registers for state callbacks
     * before it releases the latch, so a waiting playAudioItem always finds mediaController set.
     */
    public final void bindMediaController() throws RemoteException {
        LogUtils.d(getName(), "on Connected");
        MediaBrowserCompat mediaBrowser = this.mediaBrowser;
        mediaController = new MediaControllerCompat(AppRegistry.getAppContext(), mediaBrowser.getSessionToken());
        mediaController.registerCallback(mediaControllerCallback);
        connectedLatch.countDown();
    }

    /**
     * Counts down once, in bindMediaController; after that, every await returns at once.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);


    public final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            if (state == null) {
                return;
            }
            // Playing cancels any pending TIMEOUT, so a pause that resumes within 5 s does not
            // fail the operation.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                AppRegistry.getVoiceUi().onMediaPlaying();
                if (handler != null) {
                    handler.removeMessages(TIMEOUT);
                }

            } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED
                    || state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                AppRegistry.getVoiceUi().onMediaPaused();
                if (isCancelled()) {
                    return;
                }

                // A pause starts a 5 s timer; when it fires, the handler ends the operation with
                // STATE_FAIL.
                if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(TIMEOUT, 1000 * 5);
                    }
                } else {
                    // A stop clears the timer and reports STATE_SUCCESS directly, bypassing
                    // notifyDone and leaving the handler in place.
                    if (handler != null) {
                        handler.removeMessages(TIMEOUT);
                    }
                    notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                }


            }
        }

        // Reacts only to PLAY_LIST_FINISHED with extras, and only while the operation is not
        // finished.
        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if ("PLAY_LIST_FINISHED".equals(event)) {
                if (extras != null && !isFinished()) {
                    String playListId = extras.getString("KEY_PLAYLIST_ID");
                    // The playlist id sent in the play bundle must match, so a finished event from
                    // another operation's playlist ends this one with STATE_FAIL.
                    if (playListId != null && playListId.equals(getPlaylistId())) {
                        notifyDone(OpEnums.OpState.STATE_SUCCESS);
                    } else {
                        notifyDone(OpEnums.OpState.STATE_FAIL);
                    }
                }
            }
        }

    };


    /**
     * Uses the operation id when it is non-empty; otherwise it falls back to the list's string
     * form, which playAudioItem sends as KEY_PLAYLIST_ID.
     */
    public String getPlaylistId() {
        if (!TextUtils.isEmpty(getId())) {
            return getId();
        }
        return audioItems.toString();
    }


    /**
     * Message codes for PlayHandler; TIMEOUT is scheduled and cleared by the playback-state
     * callback.
     */
    private static final int NEXT = 1;
    private static final int PLAY = 0;
    private static final int STOP = 2;
    private static final int TIMEOUT = 3;

    public String dialogId;

    /**
     * Set in execute and cleared by notifyDone, and its nullness makes notifyDone act only once.
     */
    public PlayHandler handler;

    /**
     * Returns null or empty when the URL has no token query parameter, which is how the code
     * decides to supply the token itself.
     */
    public final String getTokenParam(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("token");
    }

    public class PlayHandler extends Handler {

        public PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case PLAY:
                    startPlayback();
                    break;
                case NEXT:
                    LogUtils.info(getName(), "MSG_PLAY_NEXT");
                    // Advances index before playing; once index reaches the list size,
                    // startPlayback does nothing.
                    index++;
                    startPlayback();
                    break;
                case STOP:
                    if (mediaController != null) {
                        mediaController.getTransportControls().stop();
                    }
                    break;
                case TIMEOUT:
                    notifyProcessDone(OpEnums.OpState.STATE_FAIL);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the first call has an effect: it drops pending messages, nulls the handler, reports a
     * dialog failure when failing with a dialog id, and passes the state on.
     */
    public final void notifyDone(OpState state) {
        LogUtils.info(getName(), "notifyDone");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (state == OpEnums.OpState.STATE_FAIL && !TextUtils.isEmpty(dialogId)) {
                AppRegistry.getAppCallback().onDialogFailed(dialogId);
            }
            notifyProcessDone(state);
        }
    }


    /**
     * Does nothing when index is out of range, for example index 2 with two items.
     */
    public final void startPlayback() {
        int count = audioItems.size();
        if (index < count) {
            AudioPlayer.AudioItemV1 audioItem = audioItems.get(index);
            playAudioItem(audioItem);
        }
    }

    /**
     * Runs on the handler's looper. It resolves the stream URL, checks it when authentication is
     * required, waits for the controller, and starts playback; any failure ends in
     * notifyDone(STATE_FAIL).
     */
    public final void playAudioItem(AudioPlayer.AudioItemV1 audioItem) {
        LogUtils.info(getName(), "playUrlAudio");
        boolean error = false;
        try {
            Account miAccount = AccountSession.getXiaomiAccount();
            HashMap<String, String> headers = new HashMap<String, String>();
            boolean needAuth = false;
            // Authentication is used only when the stream is flagged for it and also carries a
            // token.
            if (audioItem.getStream().isAuthentication() && audioItem.getStream().getToken().isPresent()) {
                needAuth = true;
            }
            // Fails before any request when authentication is needed but no account is signed in;
            // the outer catch turns this into STATE_FAIL.
            if (needAuth && miAccount == null) {
                LogUtils.error(getName(), "No xiaomi account found");
                throw new CloudServerExceptionLocal(401, "No xiaomi account found");
            }
            // Retry once
            for (int i = 0; i < 2; ++i) {
                if (isCancelled()) {
                    break;
                }
                String url = audioItem.getStream().getUrl();
                List<NetUtils.NameValuePair> encodeParam = new ArrayList<NetUtils.NameValuePair>();
                if (needAuth) {
                    // A token already in the URL is used as is; otherwise the token value goes
                    // into a header for the access check.
                    boolean containToken = !TextUtils.isEmpty(getTokenParam(url));
                    if (!containToken) {
                        String tokenValue = audioItem.getStream().getToken().get();
                        if (!TextUtils.isEmpty(tokenValue)) {
                            headers.put(TOKEN, tokenValue);
                        }
                    }
                    if (encodeParam.size() > 0) {
                        url = NetUtils.appendQueryParams(url, encodeParam);
                    }
                }

                // checkUrlAccessible either returns true or throws, so this stays true whenever
                // the code reaches the play step.
                boolean hasAuthAccess = true;
                if (isCancelled()) {
                    break;
                }

                try {
                    HashMap<String, String> voiceAssistantheaders = new HashMap<String, String>();
                    String authorization = SpeechEngineHelper.getAuthorization(false);
                    voiceAssistantheaders.put("Authorization", authorization);
                    if (needAuth) {
                        // When auth is needed the header map is replaced with an empty one, so the
                        // bundle carries no Authorization header; the accessibility check sends the
                        // token header instead.
                        voiceAssistantheaders = new HashMap<String, String>();
                        hasAuthAccess = checkUrlAccessible(url, headers);
                    }

                    if (isCancelled()) {
                        break;
                    }
                    if (hasAuthAccess) {
                        String playUrl = audioItem.getStream().getUrl();
                        if (needAuth) {
                            List<NetUtils.NameValuePair> tokenParams = new ArrayList<NetUtils.NameValuePair>();
                            // The playing URL gets the token as a query parameter instead of a
                            // header. For example, a URL with no token parameter and a token of
                            // abc gets a token pair with value abc appended.
                            if (TextUtils.isEmpty(getTokenParam(playUrl))) {
                                String tokenValue = audioItem.getStream().getToken().get();
                                if (!TextUtils.isEmpty(tokenValue)) {
                                    tokenParams.add(new NetUtils.NameValuePair(TOKEN, tokenValue));
                                    playUrl = NetUtils.appendQueryParams(playUrl, tokenParams);
                                }
                            }
                        }
                        Uri uri = Uri.parse(playUrl);
                        // wait for the media browser to connect
                        try {
                            // Waits at most 4 s for the controller; on timeout mediaController may
                            // still be null, nothing is played and the operation fails.
                            connectedLatch.await(4000L, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            LogUtils.error(getName(), "connect error", e);
                        }
                        // Reached when the 4 s wait ends without a bound controller; the loop
                        // exits and the operation fails.
                        if (mediaController == null) {
                            error = true;
                            break;
                        }
                        if (mediaController != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(KEY_HEADER, voiceAssistantheaders);
                            bundle.putString("KEY_PLAYLIST_ID", getPlaylistId());
                            ArrayList<NetWorkMedia> mediaList = new ArrayList<NetWorkMedia>();
                            // The queue holds every item in the list, while the URI is only the
                            // current item's URL.
                            mediaList.addAll(NetWorkMedia.createFromAudioItemVList(audioItems, null));
                            bundle.putParcelableArrayList("PLAY_LIST", PlaybackUtils.toQueueItems(mediaList));
                            bundle.putBoolean(FORCE_REPLAY, true);
                            mediaController.getTransportControls().playFromUri(uri, bundle);
                        }
                        // start success
                        break;
                    }
                } catch (CloudServerExceptionLocal e) {
                    // On the first pass a server exception is swallowed and the loop tries again;
                    // on the second it is rethrown to the outer catch. An IOException is not
                    // retried.
                    int statusCode = e.getStatusCode();
                    if (i == 1) {
                        LogUtils.error(getName(), "throw exception code: " + e.getStatusCode() + " url: " + url);
                        throw e;
                    }
                }
            }
        } catch (IOException e) {
            error = true;
            LogUtils.error(getName(), "IOException", e);
        } catch (CloudServerExceptionLocal e) {
            error = true;
            LogUtils.error(getName(), "CloudServerException", e);
        }
        // The result is set here, but completion comes later from the playback callbacks unless
        // this path failed.
        if (error) {
            setResult(OpEnums.OpResult.RESULT_FAIL, "error happened");
            notifyDone(OpEnums.OpState.STATE_FAIL);
        } else {
            setResult(OpEnums.OpResult.RESULT_SUCCESS, "player started");
        }
    }


    /**
     * Sends a GET with the given headers. It returns true only on 200; statuses the exception
     * class recognises as its own throw CloudServerExceptionLocal, which the caller retries once,
     * and any other status throws IOException.
     */
    public static boolean checkUrlAccessible(String url, Map<String, String> headers)
            throws CloudServerExceptionLocal, IOException {
        NetUtils.HttpResult responseInfo = new NetUtils.HttpResult();
        String message = NetUtils.dispatchRequest(url, headers, null, NetUtils.HttpMethod.GET, false, responseInfo);
        int rspStatus = responseInfo.getCode();
        if (rspStatus == HttpURLConnection.HTTP_OK) {
            return true;
        } else if (CloudServerExceptionLocal.isMiCloudServerException(rspStatus)) {
            throw new CloudServerExceptionLocal(rspStatus, message);
        } else {
            throw new IOException("Server error: " + rspStatus + message);
        }
    }
}
