package app.intent;

import com.google.gson.Gson;
import com.jalririx.common.utils.LogUtils;

/**
 * The one Gson of the voice assistant, and JSON text for logs.
 */
public class JsonHelper {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static void log(String tag, String json) {
        LogUtils.d(tag, json);
    }
}
