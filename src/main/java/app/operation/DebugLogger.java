/*
 * Test-support helpers keyed on files under AutoTestConfig.basePath/debug_on. isDebugOn checks for
 * <id>.txt, and simulateFromFile reads that same file as JSON instructions and queues them on the
 * OperationManager. saveReturnDialog writes a query, its reply and the pretty-printed instructions
 * to a timestamped text file in the dialogId subfolder. It writes through writeFile, which logs
 * failures instead of throwing.
 */
package app.operation;

import android.text.TextUtils;

import app.operation2.OperationQueue;
import app.util3.EventLogger;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;

import app.config.AutoTestConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugLogger {
    /**
     * Platform line separator, used both to split lines and to rejoin them in prettyPrint.
     */
    public static String lineSeparator = System.getProperty("line.separator");

    public static String prettyPrint(String value) {
    try {
    // Only text starting with a brace or bracket is reparsed, with a four-space indent; malformed
    // JSON stays as given because the exception is swallowed.
    if (value.startsWith("{")) {
    JSONObject obj = new JSONObject(value);
    value = obj.toString(4);
    } else if (value.startsWith("[")) {
    JSONArray arr = new JSONArray(value);
    value = arr.toString(4);
    }
    } catch (JSONException e) {
            // ignore
    }
    // 按行拼接，每行以换行符结尾
    String[] lines = value.split(lineSeparator);
    // The output always ends with a separator; for example, "a" becomes "a" followed by one
    // separator.
    String content = "";
    for (String line : lines) {
    content += line + lineSeparator;
    }
    return content;
    }

    public static boolean isDebugOn( String id) {
        // Only the file's existence matters here; simulateFromFile reads its contents.
        boolean exists = new File(AutoTestConfig.basePath + "/debug_on/", id + ".txt").exists();
    return exists;
    }

    public static void simulateFromFile(String id) {
        File file = new File(AutoTestConfig.basePath + "/debug_on/", id + ".txt");
        ObjectMapper objectReader = new ObjectMapper();
    try {
    // The file must hold JSON that APIUtils.readInstructions accepts; an IOException is only
    // printed, and nothing is queued.
    List<Instruction> instructions = APIUtils.readInstructions(objectReader.readTree(file));
    Instruction[] sim = instructions.toArray(new Instruction[instructions.size()]);
    OperationManager.getInstance().getOperationsQueue().enqueue(sim);

    OperationQueue current = OperationManager.getInstance().getOperationsQueue().getCurrent();
    if (current != null) {
    current.setPosition(current.getPosition());
            }

            // write debug log
            EventLogger.log("SimulateInstruction",
                    APIUtils.toJsonString(instructions), "");
            } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打桩测试，存下Instruction的返回JSON; txt文件名：时间+query ； txt内容：时间 + query + reply + instruction
     */
    public static void saveReturnDialog(String query, String reply, Instruction[] instructions) {
        File base = new File(AutoTestConfig.basePath + "/debug_on/dialogId");
        if (!base.exists()) {
            base.mkdirs();
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp has one-second resolution, and the file name is the timestamp, an
        // underscore, the query and .txt. Two saves of the same query within one second therefore
        // append to the same file.
        Date date = new Date(Long.parseLong(String.valueOf(System.currentTimeMillis())));
        String time = dateFormat.format(date);
        // A null or empty query uses a fixed fallback name instead.
        String name = !TextUtils.isEmpty(query) ? query : "服务器没返回query";
        File file = new File(AutoTestConfig.basePath + "/debug_on/dialogId/", time + "_" + name + ".txt");
        // Stays null if JSON serialisation fails, and is passed to writeFile as it is.
        String content = null;
        try {
            content = time + lineSeparator + name + lineSeparator + reply + lineSeparator + lineSeparator + prettyPrint(APIUtils.toJsonString(instructions));
        } catch (JsonProcessingException e) {
            LogUtils.debugWithThrowable("SimulateInstruction", "saveReturnDialogId: ", e);
        }
        if (AutoTestConfig.isTestMode() && AutoTestConfig.isVerbose()) {
            LogUtils.debug("SimulateInstruction", "filepath: " + file.getAbsolutePath() + "content: " + content);

        }
        writeFile(file.getAbsolutePath(), content, true);
    }

    public static void writeFile(String filePath, String content, boolean autoAppend) {
        LogUtils.debug("SimulateInstruction", "path: " + filePath + " content: " + content);

        FileWriter writer = null;
        try {
            File file = new File(filePath);
            // A false result from createNewFile is only left unlogged; the FileWriter below opens
            // or creates the file either way.
            if (!file.exists()) {
                // 如果文件不存在则新建文件
                if (file.createNewFile()) {
                    LogUtils.debug("SimulateInstruction", "make file success");
                }
            }
            // autoAppend true adds to existing content; false replaces it.
            writer = new FileWriter(file, autoAppend);
            writer.write(content);
            writer.flush();

        } catch (Exception e) {
            // 写入失败
            LogUtils.warningWithThrowable("SimulateInstruction", "saveFile fail", e);
        } finally {
            try {
                // 关闭流，释放资源
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                LogUtils.warningWithThrowable("SimulateInstruction", "close file writer fail", e);
            }
        }
    }


}
