/*
 * Implements a Channel that reaches a separate Android service package through a TransportClient
 * instead of the network. startConnect builds an extras Bundle from the config, starts the client
 * and then blocks on this object's monitor until onConnected2, stop or reportError wakes it or the
 * timeout runs out. Transport callbacks (onMessage, onBinary, onError, onQuery, onCall) become
 * listener calls, ResourceProvider lookups and token fetches. postData and postEvent send only
 * while connected and while holding the monitor. stop hands the client to a background StopTask
 * and clears the shared transportClient and connected state that callers and callbacks both read.
 */
package app.offline2;

import android.content.Context;
import android.os.Bundle;

import be.AuthProvider;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.android.core.ComponentProvider;
import com.xiaomi.ai.android.rpcclient.core.TransportClient;
import com.xiaomi.ai.android.utils.NetworkUtils;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.api.common.Message;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.core.Channel;
import com.xiaomi.ai.core.ChannelListener;
import com.xiaomi.ai.core.EventWrapper;
import com.xiaomi.ai.core.InstructionWrapper;
import com.xiaomi.ai.utils.LogBatcher;
import com.xiaomi.ai.utils.NamedRunnable;
import com.xiaomi.ai.utils.TextUtils2;
import com.xiaomi.ai.utils.ThreadPool;

import result.ResultCode;
import logwriter.LogWriter;
import sd.ResourceProvider;
import vd.LogCallback;
import vd.LogHelper;
import xe.TrackData;

import org.json.JSONObject;

public class OfflineChannel extends Channel implements TransportClient.ResultCallback {

    private static final String TAG = "OfflineChannel";

    public TransportClient transportClient;
    public Context context;
    public String servicePackage;
    /**
     * Default result returned by getError until reportError replaces it with the code of an actual
     * failure.
     */
    public ResultCode error = new ResultCode(40010008, "Network disconnected");
    /**
     * Volatile because transport callbacks set it while startConnect and the post methods read it
     * from other threads.
     */
    public volatile boolean connected;
    public ComponentProvider componentProvider;
    /**
     * Buffers outgoing binary records when the log level is not 3; it is flushed on events, errors
     * and stop.
     */
    public LogBatcher dumper;
    /**
     * Created only when track.enable is set, and non-null only during a connect attempt; it is set
     * back to null once the attempt's result has been recorded.
     */
    public ObjectNode connectTrackNode;

    /**
     * Both constructors differ only in how auth is supplied; initialize throws
     * IllegalArgumentException if connection.offline_service_package is empty.
     */
    public OfflineChannel(Context context, AivsConfig config, Settings.ClientInfo clientInfo, int authType, ChannelListener listener, ComponentProvider componentProvider) {
        super(config, clientInfo, authType, listener);
        this.componentProvider = componentProvider;
        initialize(context);
    }

    public OfflineChannel(Context context, AivsConfig config, Settings.ClientInfo clientInfo, AuthProvider authProvider, ChannelListener listener, ComponentProvider componentProvider) {
        super(config, clientInfo, authProvider, listener);
        this.componentProvider = componentProvider;
        initialize(context);
    }

    @Override
    public void onBinary(Bundle bundle) {
        if (bundle == null) {
            LogWriter.e(TAG, "onMessage: bundle is null");
        } else {
            byte[] binary = bundle.getByteArray("binary");
            LogWriter.i(TAG, "onBinary：" + (binary == null ? "null" : binary.length));
            ((ChannelListener)this.mListener).onBinaryMessage(this, binary);
        }
    }

    @Override
    public void onConnected2() {
        if (transportClient == null) {
            LogWriter.e(TAG, "onConnected: mTransportClient is null");
            return;
        }
        connected = true;
        getListener().onConnected(this);
        // Wakes startConnect, which is waiting on this same monitor.
        synchronized (this) {
            this.notify();
        }
    }

    @Override
    public Bundle onQuery(Bundle bundle) {
        if (bundle == null) {
            LogWriter.e(TAG, "onGetResource: bundle is null");
            return null;
        }
        int type = bundle.getInt("type");
        ResourceProvider resourceProvider = componentProvider.getComponent(ResourceProvider.class);
        if (resourceProvider == null) {
            return null;
        }
        JSONObject resource = null;
        switch (type) {
            case 1:
                resource = resourceProvider.getType1Resource();
                break;
            case 2:
                resource = resourceProvider.getType2Resource();
                break;
            case 3:
                resource = resourceProvider.getType3Resource();
                break;
            case 4:
                resource = resourceProvider.getType4Resource();
                break;
            case 5:
                resource = resourceProvider.getType5Resource();
                break;
            case 6:
                resource = resourceProvider.getType6Resource();
                break;
            default:
                LogWriter.e(TAG, "onGetResource: tye is unkown. type is" + type);
                break;
        }
        if (resource != null) {
            Bundle result = new Bundle();
            result.putString("resource", resource.toString());
            return result;
        }
        return null;
    }

    @Override
    public Bundle onCall(Bundle bundle) {
        if (bundle == null) {
            LogWriter.e(TAG, "onGetToken: bundle is null");
        } else {
            int authType = bundle.getInt("type");
            boolean forceRefresh = bundle.getBoolean("forceRefresh");
            LogWriter.i(TAG, "onGetToken: authType=" + authType + ", forceRefresh=" + forceRefresh);
            String token = mAuthProvider.getToken(forceRefresh, false, null);
            Bundle result = new Bundle();
            result.putString("token", token);
            return result;
        }
        return null;
    }

    @Override
    public void onError(Bundle bundle) {
        if (bundle == null) {
            LogWriter.e(TAG, "onError: bundle is null");
        } else {
            dumper.flush();
            int code = bundle.getInt("code");
            String msg = bundle.getString("msg");
            reportError(code, msg);
        }
    }

    @Override
    public void onMessage(Bundle bundle) {
        if (bundle == null) {
            LogWriter.e(TAG, "onMessage: bundle is null");
        } else {
            String msg = bundle.getString("instruction");
            String dialogId = bundle.getString("dialogId");
            String transactionId = bundle.getString("transactionId");
            if (TextUtils2.isNullOrEmpty(msg)) {
                LogWriter.e(TAG, "onMessage: msg is null");
                return;
            }
            try {
                Instruction instruction = APIUtils.readInstruction(msg);
                if (!TextUtils2.isNullOrEmpty(dialogId)) {
                    instruction.setDialogId(dialogId);
                }
                if (!TextUtils2.isNullOrEmpty(transactionId)) {
                    ((InstructionHeader) instruction.getHeader()).setTransactionId(transactionId);
                }
                String fullName = instruction.getFullName();
                if ("SpeechRecognizer.RecognizeResult".equals(fullName)) {
                    // isFinal arrives as a string; Boolean.parseBoolean gives true only for "true"
                    // in any case, so a value like "1" sets false.
                    String isFinal = bundle.getString("isFinal");
                    if (!TextUtils2.isNullOrEmpty(isFinal)) {
                        ((SpeechRecognizer.RecognizeResult)instruction.getPayload()).setIsFinal(Boolean.parseBoolean(isFinal));
                    }
                }
                // The dialog id falls back to an empty string, for logging only.
                String id = instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
                LogWriter.i(TAG, "onInstruction: " + instruction.getFullName() + "," + id);
                this.mListener.onInstruction(this, new InstructionWrapper(instruction, msg));
                return;
            } catch (Exception e) {
                LogWriter.e(TAG, LogWriter.getStackTrace(e));
            }
        }
    }

    public String getChannelType() {
        return "offline";
    }

    /**
     * Always 0 for this channel, as is getFailureCode.
     */
    public int getErrorCode() {
        return 0;
    }

    public int getFailureCode() {
        return 0;
    }

    public ResultCode getError() {
        return error;
    }

    /**
     * Both conditions are needed because stop clears transportClient, and a late onConnected2 must
     * not make a stopped channel look connected.
     */
    public boolean isConnected() {
        return transportClient != null && connected;
    }

    /**
     * Fixed type value 3 for the offline channel.
     */
    public int getType() {
        return 3;
    }

    /**
     * Checks connected without the lock, then rechecks transportClient inside it, since stop can
     * clear the field between the two. Any exception from sendBinary is logged and reported as
     * false.
     */
    public boolean postData(byte[] data) {
        if (!isConnected()) {
            LogWriter.i(TAG, "postData: is not connected");
            return false;
        }
        synchronized(this) {
            try {
                if (transportClient == null) {
                    LogWriter.e(TAG, "postData1: mTransportClient is null");
                    stop();
                    return false;
                }
                // At log level 3 only the length is logged; at any other level the raw bytes go to
                // the dumper instead.
                if (LogWriter.getLevel() != 3) {
                    dumper.addRecord(data);
                } else {
                    LogWriter.i(TAG, "postData: " + (data != null ? data.length : 0));
                }

                Bundle bundle = new Bundle();
                bundle.putLong("time", System.currentTimeMillis());
                bundle.putByteArray("binary", data);
                transportClient.sendBinary(bundle);
                return true;
            } catch (Exception e) {
                LogWriter.e(TAG, LogWriter.getStackTrace(e));
                return false;
            }
        }
    }

    /**
     * Sends only data[offset, offset+length). For example, offset 4 and length 10 copy bytes 4–13
     * into a new 10-byte array. Out-of-range arguments make arraycopy throw, which is caught and
     * returns false.
     */
    public boolean postData(byte[] data, int offset, int length) {
        if (!isConnected()) {
            LogWriter.i(TAG, "postData2: is not connected");
            return false;
        }
        synchronized(this) {
            try {
                if (transportClient == null) {
                    LogWriter.e(TAG, "postData2: mTransportClient is null");
                    stop();
                    return false;
                }

                if (LogWriter.getLevel() == 3) {
                    LogWriter.i(TAG, "postData2: " + (data != null ? data.length : 0));
                } else {
                    dumper.addRecord(data);
                }

                // A copy is needed because the Bundle carries a whole array, not a slice.
                byte[] buffer = new byte[length];
                System.arraycopy(data, offset, buffer, 0, length);
                Bundle bundle = new Bundle();
                bundle.putLong("time", System.currentTimeMillis());
                bundle.putByteArray("binary", buffer);
                transportClient.sendBinary(bundle);
                return true;
            } catch (Exception e) {
                LogWriter.e(TAG, LogWriter.getStackTrace(e));
                return false;
            }
        }
    }

    /**
     * Serializes the event once and delegates to the wrapper overload. A serialization failure is
     * reported to the listener as 40010002 and returns false without sending.
     */
    public boolean postEvent(Event event) {
        try {
            return postEvent(new EventWrapper(event, event.toJsonString()));
        } catch (JsonProcessingException e) {
            LogWriter.e(TAG, "send: event failed, required field not set");
            getListener().onError(this, new ResultCode(40010002, "required field not set"));
            return false;
        }
    }

    /**
     * Sends the wrapper's original JSON string under "event". At level 3 the full JSON is logged
     * at debug; otherwise only the name and id are logged and the dumper is flushed, so pending
     * binary records are logged before the event.
     */
    public boolean postEvent(EventWrapper wrapper) {
        if (!isConnected()) {
            LogWriter.i(TAG, "postEvent: is not connected");
            return false;
        } else {
            Event event = wrapper.getEvent();
            if (LogWriter.getLevel() == 3) {
                LogWriter.d(TAG, "postEvent: " + wrapper.getOriginal());
            } else {
                LogWriter.i(TAG, "postEvent: " + event.getFullName() + "," + event.getId());
                dumper.flush();
            }
            synchronized (this) {
                try {
                    if (transportClient == null) {
                        LogWriter.e(TAG, "postEvent: mTransportClient is null");
                        stop();
                        return false;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("time", System.currentTimeMillis());
                    bundle.putString("event", wrapper.getOriginal());
                    transportClient.sendMessage(bundle);
                    return true;
                } catch (Exception e) {
                    LogWriter.e(TAG, LogWriter.getStackTrace(e));
                }
            }
            return false;
        }
    }

    /**
     * Returns true at once if already connected. Otherwise it blocks the caller for up to the
     * configured timeout and returns whether onConnected2 ran in that window.
     */
    public boolean startConnect(boolean autoReconnect) {
        LogWriter.i(TAG, "startConnect");
        if (isConnected()) {
            LogWriter.w(TAG, "startConnect: already start");
            return true;
        } else {
            // Tracking is set up only when enabled; every later track update guards on
            // connectTrackNode or mTrackData.
            if (mAivsConfig.getBoolean("track.enable")) {
                mTrackData = new TrackData(mTrackInfo);
                mListener.onSetTrackData(this, mTrackData);
                updateTrackTimestamp("sdk.connect.start", System.currentTimeMillis());
                connectTrackNode = APIUtils.getObjectMapper().createObjectNode();
                connectTrackNode.put("type", "connect");
            }

            Bundle extras = new Bundle();
            extras.putInt("aivs.env", mAivsConfig.getInt("aivs.env"));
            extras.putInt("auth.auth_type", this.mAuthType);
            extras.putString("connection.device_id", (String)mClientInfo.getDeviceId().get());
            extras.putString("connection.user_agent", mAivsConfig.getString("connection.user_agent"));
            extras.putString("auth.client_id", mAivsConfig.getString("auth.client_id"));
            extras.putBoolean("connection.speech_only_offline", mAivsConfig.getBoolean("connection.speech_only_offline"));
            extras.putInt("capability.version", mAivsConfig.getInt("capability.version"));
            extras.putInt("log.level", LogWriter.getLevel());
            extras.putBoolean("enable.debug", mAivsConfig.getBoolean("enable.debug"));
            // If the init event cannot be serialized, the global config key is simply left out of
            // the extras.
            Message globalEvent = getInitEvent();
            String globalStr = null;
            try {
                globalStr = globalEvent.toJsonString();
            } catch (JsonProcessingException e) {
                LogWriter.e(TAG, LogWriter.getStackTrace(e));
            }
            if (globalStr != null) {
                extras.putString("connection.global_config", globalStr);
            }
            String engine = mAivsConfig.getString("connection.engine_mode");
            if (!TextUtils2.isNullOrEmpty(engine)) {
                extras.putString("connection.engine_mode", engine);
            }
            // A fresh client is built on every attempt; the previous one has already been released
            // by stop or never existed.
            transportClient = new TransportClient(context, servicePackage);
            transportClient.setResultCallback(this);
            transportClient.setExtras(extras);
            // start5 reports whether starting the service binding succeeded; only then is there a
            // connection callback worth waiting for.
            if (transportClient.start5(mAivsConfig.getBoolean("connection.bind_service_as_user"))) {
                // The timeout is given in seconds and defaults to 3, so the wait is 3 × 1000 =
                // 3000 ms. The wait can end early through notify or spuriously, so the decision
                // below rests on connected and not on elapsed time.
                int timeWait = mAivsConfig.getInt("connection.offline_connect_timeout", 3);
                synchronized(this) {
                    try {
                        this.wait((long)timeWait * 1000L);
                    } catch (InterruptedException e) {
                        LogWriter.e(TAG, LogWriter.getStackTrace(e));
                    }
                }
                // Timeout or error path. A message already set by reportError is kept, "connection
                // time out" is used only as a fallback, and stop releases the half-open client.
                if (!connected) {
                    LogWriter.e(TAG, "start failed");
                    if (connectTrackNode != null) {
                        connectTrackNode.put("result", -1);
                        connectTrackNode.put("timestamp", System.currentTimeMillis());
                        if (!connectTrackNode.has("msg")) {
                            connectTrackNode.put("msg", "connection time out");
                        }
                        if (mTrackData != null && !this.mTrackData.getData().has("sdk.connect.error.msg")) {
                            updateTrack("sdk.connect.error.msg", "connection time out");
                        }
                        addTrackProcess(this.connectTrackNode);
                        updateTrack("sdk.connect.error.step", "connect");
                        updateTrackTimestamp("sdk.disconnect", System.currentTimeMillis());
                        connectTrackNode = null;
                    }
                    stop();
                } else if (connectTrackNode != null) {
                    updateTrackTimestamp("sdk.connect.finish", System.currentTimeMillis());
                    connectTrackNode.put("result", 0);
                    connectTrackNode.put("timestamp", System.currentTimeMillis());
                    addTrackProcess(this.connectTrackNode);
                    connectTrackNode = null;
                }
            } else {
                // Starting the binding failed. The attempt is recorded with "bind service error"
                // unless reportError already supplied a message, and no stop is needed since no
                // wait took place.
                if (connectTrackNode != null) {
                    connectTrackNode.put("result", -1);
                    connectTrackNode.put("timestamp", System.currentTimeMillis());
                    if (!connectTrackNode.has("msg")) {
                        connectTrackNode.put("msg", "bind service error");
                    }
                    if (mTrackData != null && !this.mTrackData.getData().has("sdk.connect.error.msg")) {
                        updateTrack("sdk.connect.error.msg", "bind service error");
                    }
                    addTrackProcess(this.connectTrackNode);
                    updateTrack("sdk.connect.error.step", "connect");
                    updateTrackTimestamp("sdk.disconnect", System.currentTimeMillis());
                    connectTrackNode = null;
                }
                connected = false;
            }
            // The final outcome is recorded and committed once per attempt, whether it succeeded
            // or failed.
            updateTrack("sdk.connect.result", connected ? "success" : "failed");
            if (mTrackData != null) {
                mTrackData.commit();
            }
            return connected;
        }
    }

    /**
     * Stopping the client runs on the thread pool so the caller does not block. While not yet
     * connected, notify releases a startConnect still waiting. Clearing the fields afterwards
     * makes later onConnected2 calls return early.
     */
    public void stop() {
        LogWriter.i(TAG, "stop");
        if (transportClient == null) {
            LogWriter.i(TAG, "stop: mTransportClient is null");
            return;
        }
        dumper.flush();
        // StopTask captures the current client so the field can be nulled immediately below.
        ThreadPool.executor.execute(new StopTask(transportClient));
        if (!connected) {
            synchronized (this) {
                this.notify();
            }
        }
        transportClient = null;
        connected = false;
    }

    /**
     * Records the error text on the tracking data. When connected, it remaps transport codes,
     * notifies onDisconnected and stops. For example, code 802 with the network available becomes
     * 851, and becomes 850 without it; 820 becomes 852 or 850. When not connected, the raw code is
     * kept and a waiting startConnect is woken instead.
     */
    public final void reportError(int code, String errorMsg) {
        if (connectTrackNode != null) {
            connectTrackNode.put("msg", "code=" + code + ", msg=" + errorMsg);
        }
        if (mTrackData != null) {
            mTrackData.set("sdk.connect.error.msg", "code=" + code + ", msg=" + errorMsg);
        }
        LogWriter.e(TAG, "onError: code=" + code + ", msg=" + errorMsg);
        if (this.connected) {
            int c = code;
            if (code == 801 || code == 802 || code == 803) {
                if (NetworkUtils.isNetworkAvailable(context, componentProvider)) {
                    c = 851;
                } else {
                    c = 850;
                }
            } else if (code == 820) {
                if (NetworkUtils.isNetworkAvailable(context, componentProvider)) {
                    c = 852;
                } else {
                    c = 850;
                }
            }

            this.error = new ResultCode(c, errorMsg);
            getListener().onDisconnected(this);
        } else {
            this.error = new ResultCode(code, errorMsg);
        }
        // connected has not changed since the check above, so this pairs notifyAll with the
        // not-connected branch and stop with the connected one.
        if (!connected) {
            synchronized(this) {
                this.notifyAll();
            }
        } else {
            stop();
        }
    }

    /**
     * Must run after the superclass constructor, since it reads mAivsConfig. It routes LogHelper
     * output into LogWriter and creates the dumper used by the post and flush paths.
     */
    public final void initialize(Context context) {
        this.context = context;
        servicePackage = mAivsConfig.getString("connection.offline_service_package");
        if (TextUtils2.isNullOrEmpty(servicePackage)) throw new IllegalArgumentException("servicePackage is null!");

        LogHelper.setLogCallback(new LogCallback() {
            @Override
            public void error(String tag, String msg) {
                LogWriter.e(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                LogWriter.d(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                LogWriter.i(tag, msg);
            }
        });
        dumper = new LogBatcher(TAG);
    }

    /**
     * Runs TransportClient.stop off the caller's thread on its own reference to the client; any
     * exception is only logged.
     */
    public class StopTask extends NamedRunnable {
        public TransportClient transportClient;

        public StopTask(TransportClient transportClient) {
            super("OfflineChannel");
            this.transportClient = transportClient;
        }

        @Override
        public void execute() {
            try {
                if (this.transportClient != null) {
                    this.transportClient.stop();
                }
            } catch (Exception e) {
                LogWriter.e(TAG, LogWriter.getStackTrace(e));
            }

        }
    }
}
