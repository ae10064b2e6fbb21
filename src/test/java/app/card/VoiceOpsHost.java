package app.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.execute.DefaultCardProvider;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.widget.DataHolder;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.intent.FullDuplexUtils;
import app.voice.assistant.AppContextHolder;
import app.voice.assistant.AppRegistry;
import app.voice.assistant.AppServices;
import app.voice.assistant.ContextRegistry;
import app.voice.assistant.DefaultTouchGate;
import app.voice.assistant.DefaultVoiceEventSink;
import app.voice.assistant.NoOpVoiceCallback;
import app.voice.assistant.VoiceLogger;
import card.BaseCard;
import operation.OperationCallback;

/**
 * What the app's start-up (behind the beta expiry check) sets up for the voice operations: the
 * context holders (as AppInitializer.initSdks), AppRegistry with the app's own OperationBridgeImpl, the operation manager and
 * the instruction handlers; the voice UI is one that records what it is asked to show. run() feeds
 * an instruction batch (the JSON the speech engine hands over) through InstructionConverter.
 */
public class VoiceOpsHost {
    public static RecordingVoiceUi ui;

    public static class RecordingVoiceUi extends NoOpVoiceCallback {
        public final List<BaseCard> cards = new ArrayList<>();
        public final List<Object> launches = new ArrayList<>();

        @Override
        public void showCard(BaseCard card) {
            cards.add(card);
        }

        @Override
        public void showTextCard(DataHolder data) {
            cards.add((BaseCard) data.getData());
        }

        @Override
        public void launchCard(Object params) {
            launches.add(params);
        }
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        com.tencent.mmkv.MMKV.initialize(app);
        base.AppContext.init(app, "", "1.0", 103008004, false, app.getPackageName(), true);
        // FullDuplexUtils reads the preferences when its class loads, else first on the operation
        // thread, whenever that runs: loaded here, it reads this test's store.
        FullDuplexUtils.forceExit = false;
        ui = new RecordingVoiceUi();
        OperationBridgeImpl host = new OperationBridgeImpl();
        AppServices.setServices(app, host, ui, new DefaultCardProvider());
        media.music.AppContext.init(app, host, ui, new DefaultTouchGate());
        AppRegistry.init(app, host, ui, new VoiceLogger() {
            @Override
            public void log(String tag) {
            }

            @Override
            public void logEvent(String event, String detail) {
            }

            @Override
            public void logError(String event, String error) {
            }
        }, new DefaultVoiceEventSink(), new DefaultTouchGate());
        ContextRegistry.getInstance().attach(app, new OperationCallback() {
            @Override
            public void showChoice(String tag, String[] permissions, Runnable onGranted, Runnable onDenied) {
                host.showChoice(tag, permissions, onGranted, onDenied);
            }

            @Override
            public void removeById(String id) {
                AppRegistry.getAppCallback().removeById(id);
            }
        });
        OperationManager.getInstance().init();
        InstructionOperationMapFactory.getInstance().registerHandlers();
        return app;
    }

    /**
     * One instruction as the engine sends it.
     */
    public static String ins(String namespace, String name, String payload) {
        return "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"id\":\"" + namespace + "." + name + "\",\"dialog_id\":\"dialog-1\"},\"payload\":" + payload + "}";
    }

    /**
     * Converts the batch to operations and runs each, as the operation manager does.
     */
    public static LinkedList<Operation> run(String... instructions) throws Exception {
        List<Instruction> list = APIUtils.readInstructions("[" + String.join(",", instructions) + "]");
        LinkedList<Operation> operations = InstructionConverter.parseInstructions(
                OperationManager.getInstance().getOperationsQueue(), list.toArray(new Instruction[0]));
        for (Operation operation : operations) {
            operation.process();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return operations;
    }
}
