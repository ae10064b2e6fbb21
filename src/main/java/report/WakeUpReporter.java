/*
 * Collects wake-up timing points and the query origin in a WakeUpReporterBuilder and sends them
 * once as a JSON node with timestamps and result parts. ReportManager fills openMic through
 * setOpenMic, and it calls report when it forces a new wake-up builder. report then builds the
 * node and passes it to ConversationManager2's onSessionState. In debug mode it also logs the node
 * and appends it to wake_up_perf.txt.
 */
package report;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.voiceassistant.ConversationManager2;

import debug.DebugUtil;

public class WakeUpReporter {
    public ObjectNode node;

    /**
     * Apart from openMic, the timestamp fields and queryOrigin have no setter here and stay 0 or
     * empty unless assigned directly. Unset times are sent as 0.
     */
    public static class WakeUpReporterBuilder {
        public long decorShow = 0;
        public long onCreate = 0;
        public long ui = 0;
        public long openMic = 0;
        public String queryOrigin = "";
        /**
         * Once this is true, ReportManager's getter discards this builder and starts a new one.
         */
        public boolean reported = false;
        public long sendWakeupCommand = 0;
        public long visBind = 0;
        public long wakeup = 0;
        public long webviewInitFinish = 0;
        public long webviewShow = 0;
        public ObjectMapper mapper = new ObjectMapper();
        public long onStart = 0;

        public boolean isReported() {
            return this.reported;
        }

        /**
         * The last call wins; ReportManager calls this on the work thread with the record-start
         * time.
         */
        public WakeUpReporterBuilder setOpenMic(long time) {
            this.openMic = time;
            return this;
        }

        public WakeUpReporter buildReporter() {
            WakeUpReporter wakeUpReporter = new WakeUpReporter();
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                // A failure in either part is logged and setNode is skipped.
                createObjectNode.set("timestamps", buildTimestamps());
                createObjectNode.set("result", buildResult());
                wakeUpReporter.setNode(createObjectNode);
            } catch (Exception e) {
                LogUtils.error("WakeUpPrefReporter", "", e);
            }
            return wakeUpReporter;
        }

        public final ObjectNode buildTimestamps() {
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                createObjectNode.put("app.wakeup", this.wakeup);
                createObjectNode.put("app.send.wakeup.command", this.sendWakeupCommand);
                createObjectNode.put("app.wakeup.ui", this.ui);
                createObjectNode.put("app.wakeup.oncreate", this.onCreate);
                createObjectNode.put("app.vis.bind", this.visBind);
                createObjectNode.put("app.wakeup.onstart", this.onStart);
                createObjectNode.put("app.wakeup.open.mic", this.openMic);
                createObjectNode.put("app.wakeup.webview.init.finish", this.webviewInitFinish);
                createObjectNode.put("app.wakeup.webview.show", this.webviewShow);
                createObjectNode.put("app.wakeup.decor.show", this.decorShow);
            } catch (Exception e) {
                LogUtils.error("WakeUpPrefReporter", "getTimeStamps", e);
            }
            return createObjectNode;
        }

        public final ObjectNode buildResult() {
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                createObjectNode.put("query.origin", this.queryOrigin);
            } catch (Exception e) {
                LogUtils.error("WakeUpPrefReporter", "getResult", e);
            }
            return createObjectNode;
        }

        /**
         * Sends on the first call with whatever fields are filled, with no start requirement.
         * ReportManager calls it while holding its lock, and the reported flag turns every later
         * call into a no-op.
         */
        public void report() {
            if (!this.reported) {
                this.reported = true;
                buildReporter().report();
            }
        }
    }

    public static WakeUpReporterBuilder newBuilder() {
        return new WakeUpReporterBuilder();
    }

    public void report() {
        if (DebugUtil.isDebugOn()) {
            LogUtils.info("WakeUpPrefReporter", "report node: " + this.node);
            DebugUtil.FileLogger.appendLog(this.node.toString(), "wake_up_perf.txt");
        }
        ConversationManager2.getInstance().onSessionState(this.node);
    }

    public void setNode(ObjectNode objectNode) {
        this.node = objectNode;
    }
}
