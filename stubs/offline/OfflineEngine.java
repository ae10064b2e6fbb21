// Stand-in for the speech SDK's request engine (one request to the speech cloud, e.g. a text to synthesise into a
// TTS url). The cloud can't be had: each posted event is answered with the instruction JSON its caller (a test or
// the start command) queued with answer(), which the app's own code then reads.
package offline;

import android.content.Context;

import callbacks.DownloadCapability;
import callbacks.InstructionListener;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.core.AivsConfig;

import engine.SpeechEngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import result.ResultCode;

public class OfflineEngine implements SpeechEngine {
    private static final LinkedList<String> answers = new LinkedList<>();

    private final List<InstructionListener> instructionListeners = new ArrayList<>();
    private final List<DownloadCapability> errorListeners = new ArrayList<>();
    private boolean started;

    public static OfflineEngine create(Context context, AivsConfig config, Settings.ClientInfo clientInfo, int authType) {
        return new OfflineEngine();
    }

    /**
     * The instructions (a JSON array) the engine answers the next posted event with.
     */
    public static void answer(String instructionsJson) {
        synchronized (answers) {
            answers.add(instructionsJson);
        }
    }

    @Override
    public void addListener(InstructionListener listener) {
        instructionListeners.add(listener);
    }

    @Override
    public void addListener(DownloadCapability listener) {
        errorListeners.add(listener);
    }

    @Override
    public boolean start() {
        started = true;
        return true;
    }

    @Override
    public boolean post(Event event) {
        if (!started) {
            return false;
        }
        String json;
        synchronized (answers) {
            json = answers.poll();
        }
        if (json == null) {
            for (DownloadCapability listener : new ArrayList<>(errorListeners)) {
                listener.onError(new ResultCode(-1, "no answer"));
            }
            return true;
        }
        try {
            for (Instruction instruction : APIUtils.readInstructions(json)) {
                for (InstructionListener listener : new ArrayList<>(instructionListeners)) {
                    listener.onInstruction(instruction);
                }
            }
        } catch (Exception e) {
            for (DownloadCapability listener : new ArrayList<>(errorListeners)) {
                listener.onError(new ResultCode(-1, String.valueOf(e.getMessage())));
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        started = false;
        instructionListeners.clear();
        errorListeners.clear();
    }
}
