/*
 * Lists the activity-level operations a host exposes: menu item dispatch, options-menu
 * invalidation, action bar access, registering scroll views for coordination, and binding views to
 * content insets.
 */
package miuix.appcompat.app;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AppCompatActivityHost extends ContentInsetBinder {

    boolean onMenuItemSelected(int featureId, MenuItem item);
    void invalidateOptionsMenu();
    ActionBar getActionBar();
    void registerCoordinateScrollView(View scrollable);
    void unregisterCoordinateScrollView(View scrollable);
    @Override
    void bindViewWithContentInset(View view);
}
