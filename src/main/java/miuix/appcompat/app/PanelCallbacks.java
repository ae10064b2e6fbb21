/*
 * Callbacks a panel receives from its host. They cover lifecycle steps (post-create, post-resume,
 * state saving, configuration change, stop, destroy) and the panel-menu steps of creating a menu
 * or view, preparing it, selecting items and closing. onPanelPrepared also receives both the
 * active and panel menus.
 */
package miuix.appcompat.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PanelCallbacks {
    void onPanelPrepared(int featureId, @Nullable View v, @Nullable Menu activeMenu, @Nullable Menu panelMenu);

    void onPostCreate(@Nullable Bundle savedInstanceState);

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onPostResume(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    boolean onCreatePanelMenu(int featureId, Menu menu);

    View onCreatePanelView(int featureId);

    boolean onMenuItemSelected(int featureId, @NonNull MenuItem item);

    void onPanelClosed(int featureId, Menu menu);

    boolean onPreparePanel(int featureId, @Nullable View v, Menu menu);

    void onStop();
}
