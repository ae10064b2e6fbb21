/*
 * Base preference fragment for the settings activities. When the list is created on a non-tablet
 * device with a MiuiUtils version of 3 or more, it installs an insets listener on the parent that
 * keeps the list's bottom padding clear of the navigation bar. handleNewIntent is the hook that
 * BaseSettingsActivity.onNewIntent calls, and it does nothing here.
 */
package com.jalririx.launcher.settings.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import device.MiuiUtils;
import app.fold.CutoutUtils;

import miuix.preference.PreferenceFragment;
import miuix.theme.R;

import window.WindowInsetsHelper;

public abstract class BaseSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        try {
            // Any exception while installing the listener is swallowed, so the list is still
            // created by the super call below.
            if (parent != null && !CutoutUtils.isTabletDevice() && MiuiUtils.getMiuiVersion() >= 3) {
                WindowInsetsHelper.setInsetsListener(parent, new WindowInsetsHelper.InsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets, WindowInsetsHelper.InsetsState initialState) {
                        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(v);
                        if (rootWindowInsets != null) {
                            Insets compatInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                            // The list is looked up when insets arrive rather than now, because
                            // the super call creates it after this listener is set; a null list is
                            // skipped.
                            View listView = BaseSettingsFragment.this.getListView();
                            if (listView != null) {
                                // Only the bottom padding changes, set to the navigation bar
                                // height plus the container margin: a 48 px bar and a 20 px margin
                                // give 68 px.
                                listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), compatInsets.bottom + v.getResources().getDimensionPixelOffset(R.dimen.miuix_theme_container_margin_bottom));
                            }
                        }
                        // The insets are returned unchanged so other views still receive them.
                        return insets;
                    }
                });
            }
        } catch (Exception unused) {
        }
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState);
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public void handleNewIntent(Intent intent) {
    }
}
