/*
 * Contract for the object an activity hands its work to. It builds the content view, reports
 * floating-window and night-mode state, and exposes the action bar. It receives options-menu,
 * panel, action-mode, view-created and host-destroyed callbacks, and carries the content-inset
 * operations of ContentInsetBinder.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import host.BaseHost;
import host.DelegateHost;

public interface ActivityDelegate extends ContentInsetBinder, DelegateHost, BaseHost {

    Context getContext();

    View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    boolean isFloatingWindow();

    ActionBar getActionBar();

    boolean isNightModeActive();

    boolean onCreateOptionsMenu(Menu menu);

    void onMenuUpdated(@Nullable Menu menu, @Nullable Menu menu2);

    void onActionModeStarted(ActionMode actionMode);

    void onActionModeFinished(ActionMode actionMode);

    boolean onCreatePanelMenu(int featureId, Menu menu);

    void onPreparePanel(int featureId, View view, Menu menu);

    void onPanelClosed(int featureId, Menu menu);

    void onHostDestroyed();

    void onViewCreated(View view, Bundle savedInstanceState);

    /**
     * Same signature as in ContentInsetBinder, so one implementation serves both interfaces.
     */
    @Override
    void bindViewWithContentInset(View contentView);
}
