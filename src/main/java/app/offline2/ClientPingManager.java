/*
 * Keeps a client heartbeat running. sendPing builds a ClientPing event, stores its id in pingId,
 * passes it to client.d and arms a timeout. When updateStatus gets an instruction whose dialog id
 * equals pingId, it cancels the timeout and schedules PingIntervalRunnable, which sends the next
 * ping after pingInterval seconds. If no match arrives within pingTimeout seconds,
 * PingTimeoutRunnable notifies CtaCapability. pingId and both task fields are changed under the
 * instance monitor, and one scheduler runs all tasks. startPingTask begins the cycle and release
 * stops it.
 */
package app.offline2;

import com.xiaomi.ai.android.core.a_2;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import logwriter.CarModeState;
import capability.CtaCapability;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ClientPingManager {

    private static final String TAG = "ClientPingManager";

    /**
     * Seconds to wait for a matching reply after each ping, read once from client.D() and used
     * with TimeUnit.SECONDS.
     */
    public final int pingTimeout;

    public int pingInterval;

    /**
     * Set to null by release, so any later reply fails the equals check in updateStatus; volatile
     * for the unsynchronized log read in PingIntervalRunnable.
     */
    public volatile String pingId;

    public ScheduledFuture<?> pingTimeoutTask;
    public ScheduledFuture<?> pingIntervalTask;

    public a_2 client;

    public ScheduledExecutorService scheduler;

    public ClientPingManager(a_2 client) {
        this.client = client;
        pingTimeout = this.client.D().getInt("connection.client_ping_timeout");
        pingInterval = this.client.D().getInt("connection.client_ping_interval");
        this.scheduler =  Executors.newScheduledThreadPool(1);
    }

    /**
     * Schedules nothing, so the cycle stops here unless a late matching reply still reaches
     * updateStatus or startPingTask is called again.
     */
    public class PingTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            CarModeState.info(TAG, "PingTimeoutRunnable: timeout");
            CtaCapability ctaCapability = client.k(CtaCapability.class);
            if (ctaCapability != null) {
                ctaCapability.onPingTimeout();
            }
        }
    }

    /**
     * Each run re-arms the timeout through sendPing, which keeps the cycle going.
     */
    public class PingIntervalRunnable implements Runnable {

        @Override
        public void run() {
            sendPing();
            CarModeState.d(TAG, "PingIntervalRunnable Ping id = " + pingId);
        }
    }

    public void release() {
        CarModeState.info(TAG, "release");
        synchronized (this) {
            Future<?> intervalTask = pingIntervalTask;
            if (intervalTask != null) {
                intervalTask.cancel(true);
                pingIntervalTask = null;
            }
            // Clearing the id here stops a reply that arrives after release from scheduling a new
            // ping.
            pingId = null;
        }
        synchronized (this) {
            Future<?> timeoutTask = pingTimeoutTask;
            if (timeoutTask != null) {
                timeoutTask.cancel(true);
                pingTimeoutTask = null;
            }
        }
    }

    public synchronized void updateStatus(Instruction instruction) {

        if (!instruction.getDialogId().isPresent()) {
            CarModeState.info(TAG, "updateStatus: dialog is null");
            return;
        }
        String instructionId = instruction.getDialogId().get();
        CarModeState.d(TAG, "updateStatus: CurrentId= " + pingId + ", instructionId= " + instructionId);
        // 收到的Response，和最后一次发送的ID相同时，则清理定时器，并开启新的定时器
        if (instructionId.equals(pingId)) {
            if (pingTimeoutTask != null) {
                CarModeState.d(TAG, "updateStatus: PingTimeoutTask cancel");
                pingTimeoutTask.cancel(true);
                pingTimeoutTask = null;
            }
            if (pingIntervalTask != null) {
                CarModeState.d(TAG, "updateStatus: PingIntervalTask cancel");
                pingIntervalTask.cancel(true);
                pingIntervalTask = null;
            }
            pingIntervalTask = this.scheduler.schedule(new PingIntervalRunnable(), pingInterval,
                    TimeUnit.SECONDS);
        } else {
            CarModeState.info(TAG, "updateStatus: fail. instruction Id=" + instructionId
                    + " , currPingId=" + pingId);
        }
    }

    public void startPingTask() {
        CtaCapability ctaCapability = client.k(CtaCapability.class);
        // With no CtaCapability registered, pinging starts anyway.
        if (ctaCapability != null && !ctaCapability.isCtaAllowed()) {
            CarModeState.info(TAG, "startPingTask: CTA is not allow");
            return;
        }
        CarModeState.d(TAG, "startPingTask");
        sendPing();
    }

    public final void sendPing() {
        final Sys.ClientPing clientPing = new Sys.ClientPing();
        final Event request = APIUtils.buildEvent(clientPing);
        // Holding the monitor while sending and arming means a synchronized updateStatus on
        // another thread waits, so it sees the new pingId together with its timeout task.
        synchronized (this) {
            pingId = request.getId();
            CarModeState.d(TAG, "send client ping: " + pingId);
            client.d(request);
            updatePingTimeoutTask();
        }
    }

    public final void updatePingTimeoutTask() {
        CarModeState.d(TAG, "updatePingTimeoutTask");
        synchronized (this) {
            if (pingTimeoutTask != null) {
                CarModeState.d(TAG, "updatePingTimeoutTask: PingTimeoutTask cancel");
                pingTimeoutTask.cancel(true);
                pingTimeoutTask = null;
            }
            // Dropping a pending interval task stops a direct sendPing from causing a second ping
            // when that task fires.
            if (pingIntervalTask != null) {
                CarModeState.d(TAG, "updatePingTimeoutTask: PingIntervalTask cancel");
                pingIntervalTask.cancel(true);
                pingIntervalTask = null;
            }
            pingTimeoutTask = this.scheduler.schedule(new PingTimeoutRunnable(), pingTimeout,
                    TimeUnit.SECONDS);
        }
    }
}
