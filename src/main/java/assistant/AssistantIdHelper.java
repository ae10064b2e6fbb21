package assistant;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this assistant installation, made once and kept in the app's preferences.
 */
public class AssistantIdHelper {
    private static final String PREFS = "assistant_id";
    private static final String KEY_ID = "id";

    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
