// Stand-in for the speech SDK's cloud engine (ASR, NLP and TTS over the speech cloud, a server that can't be had).
// It answers each request with what its caller (a test or the start command) gave it through answer(): the ASR text
// and the instruction JSON of the reply, which the app's own code then parses and runs. A request with no reply
// given fails as the SDK's requests fail when the cloud can't be reached: the error callback gets its network
// failure (40010008), and the app's offline NLU and error handling take the turn. Spoken replies are
// "synthesised" as a short silence fed to the app's own audio player.
package com.xiaomi.ai;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import audio.playback.PlaybackItem;
import audio.recorder.AudioTrackPlayer;

import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;

import result.ResultCode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AiEngineManager implements EngineRequests {
    private static AiEngineManager instance;

    /**
     * One reply of the engine: the recognised text (voice requests) and the instructions.
     */
    private static final class Answer {
        final String asrText;
        final String instructionsJson;

        Answer(String asrText, String instructionsJson) {
            this.asrText = asrText;
            this.instructionsJson = instructionsJson;
        }
    }

    private static final LinkedList<Answer> answers = new LinkedList<>();

    public Context context;
    private InstructionCallback instructionCallback;
    private SpeechListener asrCallback;
    private ResultListener vadCallback;
    private ResultListener resultListener;
    private SpeechEventCallback errorCallback;
    private ClientRequest speakRequest;
    private final List<com.xiaomi.ai.api.common.Context> contexts = new ArrayList<>();
    private Handler handler;
    /**
     * The reply to a voice request, given once the recogniser has heard some audio.
     */
    private Answer pendingVoiceAnswer;

    public static synchronized AiEngineManager getInstance() {
        if (instance == null) {
            instance = new AiEngineManager();
        }
        return instance;
    }

    /**
     * Queues the engine's reply to the next request: asrText is what it "recognises" from the
     * microphone (ignored for text and event requests), instructionsJson the JSON array of
     * instructions it answers with (null for none).
     */
    public static void answer(String asrText, String instructionsJson) {
        synchronized (answers) {
            answers.add(new Answer(asrText, instructionsJson));
        }
    }

    /**
     * Drops the replies not yet given.
     */
    public static void resetSession(PlaybackItem item) {
        synchronized (answers) {
            answers.clear();
        }
    }

    public static General.RequestState buildRequestState() {
        return new General.RequestState().setClientInfo(new Settings.ClientInfo());
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AiEngineStub");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void setInstructionCallback(InstructionCallback callback) {
        this.instructionCallback = callback;
    }

    public void setAsrCallback(SpeechListener callback) {
        this.asrCallback = callback;
    }

    public void setVadCallback(ResultListener callback) {
        this.vadCallback = callback;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setErrorCallback(SpeechEventCallback callback) {
        this.errorCallback = callback;
    }

    public void updateContext(List<com.xiaomi.ai.api.common.Context> contexts) {
        synchronized (this.contexts) {
            this.contexts.clear();
            if (contexts != null) {
                this.contexts.addAll(contexts);
            }
        }
    }

    /**
     * Microphone audio for the cloud recogniser: the first audio of a voice request brings its
     * reply (the stand-in does not recognise the audio itself; answer() says what it contains).
     */
    public void addBufferAsync(byte[] data, int offset, int length) {
        final Answer answer;
        synchronized (this) {
            answer = pendingVoiceAnswer;
            pendingVoiceAnswer = null;
        }
        if (answer != null && length > 0) {
            handler().post(() -> reply(answer, true));
        }
    }

    /**
     * Runs one request: a voice request is answered with the recognised text and then the
     * instructions, a text request or an event with the instructions only. With no reply given,
     * the request fails at once with the SDK's network failure (the cloud can't be reached).
     */
    public void startIntegrally(EngineOptions.EngineRequest request) {
        final Answer answer;
        synchronized (answers) {
            answer = answers.poll();
        }
        final boolean voice = request != null && request.getAsrParams().getAsrRequest() != null;
        if (voice) {
            synchronized (this) {
                pendingVoiceAnswer = answer;
            }
            if (answer != null) {
                return;
            }
        }
        if (answer == null) {
            // With no cloud the request fails as it is made, before the on-device NLU answers.
            reply(null, false);
            return;
        }
        handler().post(() -> reply(answer, false));
    }

    private void reply(Answer answer, boolean voice) {
        if (answer == null) {
            if (errorCallback != null) {
                errorCallback.onEvent(new SelteToSpeechError(new ResultCode(40010008, "Network disconnected")));
            }
            return;
        }
        if (voice && asrCallback != null) {
            AiResult result = new AiResult();
            result.query = answer.asrText;
            asrCallback.onStop();
            asrCallback.onSuccess(result);
            asrCallback.onStart();
            asrCallback.onFailure(result);
        }
        if (answer.instructionsJson != null) {
            deliver(answer.instructionsJson);
        }
    }

    private void deliver(String instructionsJson) {
        try {
            List<Instruction> instructions = APIUtils.readInstructions(instructionsJson);
            for (Instruction instruction : instructions) {
                if ("SpeechSynthesizer.Speak".equals(instruction.getFullName())) {
                    synthesize();
                }
            }
            if (instructionCallback != null) {
                instructionCallback.onInstructions(instructions.toArray(new Instruction[0]), true);
            }
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onEvent(new SelteToSpeechError(-1, "bad instructions: " + e.getMessage()));
            }
        }
    }

    /**
     * The audio of a spoken reply: a tenth of a second of silence (16 kHz, 16 bit, mono) queued in
     * the app's player, which the reply's speak operation then plays.
     */
    private void synthesize() {
        AudioTrackPlayer.getInstance().getOrCreateItem().enqueue(new byte[3200], true);
    }

    public void setSpeakRequest(ClientRequest request) {
        this.speakRequest = request;
    }

    /**
     * Speaks the request set by setSpeakRequest.
     */
    public void startPlay(PlaybackItem item) {
        synthesize();
        AudioTrackPlayer.getInstance().startPlay(item);
    }

    public void speak(String text) {
        synthesize();
        AudioTrackPlayer.getInstance().startPlay(null);
        if (resultListener != null) {
            resultListener.onStatus(false);
        }
    }

    public void stopAsr() {
        if (vadCallback != null) {
            vadCallback.onFinish();
        }
    }

    public void stopEngine(boolean stopSpeak) {
        synchronized (this) {
            pendingVoiceAnswer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (stopSpeak) {
            AudioTrackPlayer.getInstance().stopPlayback();
        }
    }

    public void destroy() {
        stopEngine(true);
    }

    @Override
    public String getAccountId() {
        return "";
    }

    @Override
    public String getAuthorization(boolean expired) {
        return null;
    }

    @Override
    public void release() {
        destroy();
    }
}
