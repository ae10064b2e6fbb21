// Stand-in for the speech SDK's engine interface of a one-off request engine (e.g. text to a TTS url).
package engine;

import callbacks.DownloadCapability;
import callbacks.InstructionListener;

import com.xiaomi.ai.api.common.Event;

public interface SpeechEngine {
    void addListener(InstructionListener listener);

    void addListener(DownloadCapability listener);

    boolean start();

    boolean post(Event event);

    void destroy();
}
