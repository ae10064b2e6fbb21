package dispatch;

import com.xiaomi.ai.ClientRequest;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.InstructionCallback;
import com.xiaomi.ai.SpeechEventCallback;
import com.xiaomi.ai.SpeechListener;
import com.xiaomi.ai.api.common.Event;

import speechrequest.RequestInfo;

/**
 * A speech session: runs voice and text requests on the engine and hands its ASR results,
 * instructions and errors to the listeners given here.
 */
public interface ContextDispatcher {
    void dispatchEvent(InstructionCallback listener);

    void dispatchDirective(SpeechEventCallback listener);

    void dispatchContext(SpeechListener listener);

    void startSpeech(RequestInfo requestInfo);

    void startQuery(RequestInfo requestInfo);

    void stopSpeech(boolean interruptedByKeyEvent, int interruptFrom);

    void keepSession();

    void clearSession();

    void sendEvent(Event event);

    void speak(ClientRequest request, boolean reliableTts);

    RequestInfo getCurrentRequest();

    EngineBridge getClient();

    void destroy();

    void releaseClient();
}
