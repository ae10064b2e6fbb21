/*
 * Dismiss listener that deliberately does nothing.
 */
package passport.error;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener{

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
