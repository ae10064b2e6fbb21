// Stands in for a helper of the maker's miuix appcompat library (under its shipped minified name),
// which the settings base activity calls at create, resume and configuration change. Its callers
// show nothing of its work; over androidx there is nothing left for it to do.
package miuix.appcompat.app;

import android.app.Activity;

public class d0_2 {
    public static void a(Activity activity) {
    }
}
