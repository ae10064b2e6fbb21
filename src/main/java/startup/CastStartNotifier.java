package startup;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own components that a cast session has started (broadcast limited to this
 * package).
 */
public final class CastStartNotifier {
    public static final String ACTION_CAST_START = "com.miui.carlink.action.CAST_START";
    private static final CastStartNotifier INSTANCE = new CastStartNotifier();

    private CastStartNotifier() {
    }

    public static CastStartNotifier getInstance() {
        return INSTANCE;
    }

    public void onCastStart(Context context) {
        Intent intent = new Intent(ACTION_CAST_START);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
