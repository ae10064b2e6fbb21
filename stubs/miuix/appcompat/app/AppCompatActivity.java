// Stands in for the maker's miuix AppCompatActivity: the androidx AppCompatActivity, whose
// support action bar is handed out as a miuix ActionBar.
package miuix.appcompat.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private SupportActionBar appCompatActionBar;

    public ActionBar getAppCompatActionBar() {
        androidx.appcompat.app.ActionBar support = getSupportActionBar();
        if (support == null) {
            return null;
        }
        if (appCompatActionBar == null || !appCompatActionBar.wraps(support)) {
            appCompatActionBar = new SupportActionBar(support);
        }
        return appCompatActionBar;
    }
}
