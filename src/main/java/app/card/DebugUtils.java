/*
 * Debug helpers driven by files under DebugUtil.DEBUG_DIR/debug_on. A flag is the presence of a
 * named .txt file, a stored JSON array of instructions can be replayed into the OperationManager
 * queue, and each dialog response can be dumped to a timestamped file. formatJson pretty-prints
 * JSON for those dumps, and writeFile does the actual appending or overwriting.
 */
package app.card;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;

import app.operation.SpeakOperation;
import app.common.DebugLogWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import debug.DebugUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugUtils {
    private static final String TAG = "SimulateInstruction";

    public static String lineSeparator = System.getProperty("line.separator");

    /**
     * 格式化输出JSON字符串
     */
    public static String formatJson(String jsonStr) {
        // Input that is neither an object nor an array, or that fails to parse, passes through
        // unformatted.
        String formattedStr = jsonStr;

        try {
            if (formattedStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(formattedStr);
                formattedStr = jsonObject.toString(4);
            } else if (formattedStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(formattedStr);
                formattedStr = jsonArray.toString(4);
            }
        } catch (JSONException ignored) {
        }

        String resultStr = "";
        // Rejoining adds a separator after every line, so the result always ends with one; with a
        // newline separator, {"a":1} becomes the object indented by four spaces plus a final
        // newline.
        String[] str = formattedStr.split(lineSeparator);
        for (String line : str) {
            resultStr += (line + lineSeparator);
        }

        return resultStr;
    }

    /**
     * 是否存在debug flag
     *
     * @param flagName flag名称
     * @return 是否存在debug flag
     */
    public static boolean hasDebugFlag(String flagName) {
        // For flagName "x" this checks DEBUG_DIR/debug_on/x.txt; the file's content is never read.
        File file = new File(DebugUtil.DEBUG_DIR + "/debug_on/", flagName + ".txt");
        return file.exists();
    }

    /**
     * 放数
     *
     * @param fileName 数据的文件名
     */
    public static void replayInstructions(String fileName) {
        File file = new File(DebugUtil.DEBUG_DIR + "/debug_on/", fileName + ".txt");
        final ObjectMapper objectMapper = new ObjectMapper();
        ArrayNode jsonNode;
        try {
            // The file must hold a JSON array, whose elements APIUtils turns into Instruction
            // objects.
            jsonNode = (ArrayNode) objectMapper.readTree(file);
            List instructions = APIUtils.readInstructions(jsonNode);
            OperationManager.getInstance().getOperationsQueue().enqueueInstructions(
                    (Instruction[]) instructions.toArray(new Instruction[instructions.size()]));
            SpeakOperation speakOperation =
                    OperationManager.getInstance().getOperationsQueue().findFirstOp();
            if (speakOperation != null) {
                speakOperation.setRedefinedTts(speakOperation.getDisplayTts());
            }
            String jsonString = APIUtils.toJsonString(instructions);
            DebugLogWriter.write("SimulateInstruction", jsonString, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存返回的dialogId
     *
     * @param queryId （request query）
     * @param dialogId （request dialog id）
     * @param instructions （返回的instruction）
     */
    public static void saveDialogReturn(String queryId, String dialogId, Instruction[] instructions) {
        String path = DebugUtil.DEBUG_DIR;
        File dumpCoreFolder = new File(path + "/debug_on/dialogId");
        if (!dumpCoreFolder.exists()) {
            // Creates the dialogId folder, and any missing parents, on first use.
            dumpCoreFolder.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = format.format(new Date(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
        // An empty or null query id is replaced by a fixed placeholder text, so the file name
        // still has a second part.
        queryId = TextUtils.isEmpty(queryId) ? "服务器没返回query" : queryId;
        // Each call targets one file named by second-resolution time and query id, so two calls in
        // the same second with the same query id append to the same file.
        File file = new File(path + "/debug_on/dialogId/", currentTime + "_" + queryId + ".txt");
        String data = null;
        try {
            // The content is the time, the query id, the dialog id, a blank line, and then the
            // formatted instruction JSON.
            data = currentTime + lineSeparator + queryId + lineSeparator + dialogId + lineSeparator + lineSeparator + formatJson(APIUtils.toJsonString(instructions)
            );
        } catch (JsonProcessingException e) {
            LogUtils.e(TAG, "saveReturnDialogId: ", e);
        }
        if (DebugUtil.isDebugOn() && DebugUtil.isMockInsVadEnabled())
            LogUtils.d(TAG, "filepath: " + file.getAbsolutePath() + "content: " + data);
        writeFile(file.getAbsolutePath(), data, true);
    }

    public static void writeFile(String path, String content, boolean append) {
        LogUtils.d(TAG, "path: " + path + " content: " + content);
        Writer writer = null;
        try {
            File file = new File(path);
            // A failed createNewFile is not treated as an error; the FileWriter below decides
            // whether the write works.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    LogUtils.d(TAG, "make file success");
                }
            }
            writer = new FileWriter(file, append);
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            LogUtils.warn(TAG, "saveFile fail", e);
        } finally {
            // Closing in finally releases the file handle whether or not the write succeeded.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                LogUtils.warn(TAG, "close file writer fail", e);
            }
        }
    }
}
