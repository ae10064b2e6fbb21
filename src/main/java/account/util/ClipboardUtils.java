/*
 * Copies plain text to the system clipboard under a label, and on Android 13 and later marks the
 * clip as sensitive when asked.
 */
package account.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, CharSequence label, CharSequence text, boolean sensitive) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        // The sensitive flag is only written on API 33 and up; on older releases the argument has
        // no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putBoolean("android.content.extra.IS_SENSITIVE", sensitive);
            clipData.getDescription().setExtras(bundle);
        }
        clipboard.setPrimaryClip(clipData);
    }
}
