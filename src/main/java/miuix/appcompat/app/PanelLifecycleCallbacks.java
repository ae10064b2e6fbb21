/*
 * Mirrors activity lifecycle, saved-state, configuration and panel-menu callbacks so that an
 * implementer can receive each event forwarded by its host. The panel methods take a featureId
 * naming the panel, and menu creation, preparation and selection report their outcome as a
 * boolean.
 */
package miuix.appcompat.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PanelLifecycleCallbacks {
    void onCreate(Bundle savedInstanceState);
    void onStop();
    void onSaveInstanceState(Bundle outState);
    void onConfigurationChanged(Configuration newConfig);

    void onPostCreate(@Nullable Bundle savedInstanceState);

    boolean onCreatePanelMenu(int featureId, Menu menu);

    View onCreatePanelView(int featureId);

    boolean onPreparePanel(int featureId, View view, Menu menu);

    boolean onMenuItemSelected(int featureId, @NonNull MenuItem item);
    void onPanelClosed(int featureId, Menu menu);

    void onDestroy();
}
