/*
 * Debug helpers driven by files under AutoTestHelper.rootDir/debug_on. A file named <name>.txt
 * there acts as a switch (hasDebugFile), and the same file can hold instruction JSON that
 * simulateInstruction parses and feeds to the operations queue. Received instructions can also be
 * dumped to text files under debug_on/dialogId. Those files are named by timestamp and query, and
 * formatJson pretty-prints the JSON and saveFile does the writing.
 */
package instruction.core;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.Analytics;
import app.operation.OperationQueue;
import autotest.AutoTestHelper;
import com.fasterxml.jackson.databind.JsonNode;

public class DebugHelper {
    public static String lineSeparator = System.getProperty("line.separator");

    /**
     * Text that starts with "{" or "[" is re-indented by 4; text that fails to parse or starts
     * otherwise is kept as is. A null input throws from startsWith, since only JSONException is
     * caught.
     */
    public static String formatJson(String json) {
        try {
            if (json.startsWith("{")) {
                json = new JSONObject(json).toString(4);
            } else if (json.startsWith("[")) {
                json = new JSONArray(json).toString(4);
            }
        } catch (JSONException ignored) {
        }
        String result = "";
        // Rejoins the lines with a separator after each one, so the result always ends with a
        // separator; for example, {"a":1} becomes three lines: "{", "    \"a\": 1", "}", each
        // followed by a separator. An empty input gives just one separator.
        for (String line : json.split(lineSeparator)) {
            StringBuilder sb = new StringBuilder();
            sb.append(result);
            sb.append(line);
            sb.append(lineSeparator);
            result = sb.toString();
        }
        return result;
    }

    public static boolean hasDebugFile(String filename) {
        File cache = new File(AutoTestHelper.rootDir + "/debug_on/", filename + ".txt");
        if (cache.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static void simulateInstruction(String filename) {
        File cache = new File(AutoTestHelper.rootDir + "/debug_on/", filename + ".txt");
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // The file is read as a JSON tree and turned into instructions; a missing or
            // unreadable file ends in the IOException branch, so nothing is queued.
            List<Instruction> instructions = APIUtils.readInstructions((JsonNode) objectMapper.readTree(cache));
            OperationManager.getInstance().getOperationsQueue().addInstructions((Instruction[]) instructions.toArray(new Instruction[instructions.size()]));
            OperationQueue currentOpGroup = OperationManager.getInstance().getOperationsQueue().getCurrentGroup();
            if (currentOpGroup != null) {
                // Starts the current group at its next operation, so the simulated instructions
                // run without a real request; with no current group they only stay queued.
                currentOpGroup.start(currentOpGroup.getNext());
            }
            Analytics.record("SimulateInstruction", APIUtils.toJsonString(instructions), "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveReturnDialogId(String query, String dialogId, Instruction[] instructionsArray) {

        String folderPath = AutoTestHelper.rootDir + "/debug_on/dialogId";

        File file = new File(folderPath);

        if (!file.exists()) {
            // Creates the folder first because saveFile only creates the file itself, not missing
            // parent directories.
            file.mkdirs();
        }

        // Second-precision timestamp; the parse of its own string is just currentTimeMillis again.
        // Two dumps of the same query in the same second go to one file, which is opened in append
        // mode.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(System.currentTimeMillis()))));

        if (TextUtils.isEmpty(query)) {
            // Replaces an empty or null query with a fixed placeholder, so the file name and
            // content always have a query part.
            query = "服务器没返回query";
        }

        File filepath = new File(AutoTestHelper.rootDir + "/debug_on/dialogId/", time + "_" + query.replace('/', '_').replace('\\', '_') + ".txt");
        String content = null;
        try {
            content = time + lineSeparator + query + lineSeparator + dialogId + lineSeparator + lineSeparator + formatJson(APIUtils.toJsonString(instructionsArray));
        } catch (JsonProcessingException e) {
            LogUtils.debugWithThrowable("SimulateInstruction", "saveReturnDialogId: ", e);
        }

        if (AutoTestHelper.isDebugEnabled() && AutoTestHelper.isVerboseLog()) {
            LogUtils.debug("SimulateInstruction", "filepath: " + filepath.getAbsolutePath() + "content: " + content);
        }

        saveFile(filepath.getAbsolutePath(), content, true);
    }

    /**
     * Creates the file when absent, then writes with append or overwrite as asked. Every failure
     * is logged, not thrown, and the writer is closed in finally even if write fails.
     */
    public static void saveFile(String path, String content, boolean append) {
        LogUtils.debug("SimulateInstruction", "path: " + path + " content: " + content);
        FileWriter fileWriter = null;
        try {
            File filepath = new File(path);
            if (!filepath.exists() && filepath.createNewFile()) {
                LogUtils.debug("SimulateInstruction", "make file success");
            }
            fileWriter = new FileWriter(filepath, append);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (Exception e) {
            LogUtils.errorWithThrowable("SimulateInstruction", "saveFile fail", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e2) {
                    LogUtils.errorWithThrowable("SimulateInstruction", "close file writer fail", e2);
                }
            }
        }
    }
}
