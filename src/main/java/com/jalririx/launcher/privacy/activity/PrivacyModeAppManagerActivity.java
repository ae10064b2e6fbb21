/*
 * Lets the user sort whitelisted apps into the shown and hidden sections of privacy mode. onCreate
 * builds the list and adapter, then fills it from the whitelist and the stored hidden-package
 * list. It also records that list as the adapter's signature, so stopping without changes writes
 * nothing. Package add, replace and remove events reach the adapter through an event bus observer,
 * which onDestroy must remove. A non-null bundle on the jump channel closes the page.
 */
package com.jalririx.launcher.privacy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.launcher.R;
import com.jalririx.launcher.privacy.adapter.PrivacyModeOperationAppAdapter;

import java.util.List;

import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

import model.AppOperationEvent;

import privacy.PrivacyModeStorage;
import privacy.PrivacyModeUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * The app management page in privacy mode
 */
public class PrivacyModeAppManagerActivity extends AppCompatActivity implements AutoDensityAware {

    public RecyclerView recyclerView;
    public PrivacyModeOperationAppAdapter adapter;

    /**
     * Removed again in onDestroy; it is registered with LiveEventBus.get(...).a rather than a lifecycle-bound
     * call, so the removal must stay paired with the registration.
     */
    public final Observer<AppOperationEvent> appRefreshObserver = appOperationEvent -> updateAppList(appOperationEvent);

    /**
     * setupRecyclerView must run before loadAppList, which dereferences the adapter created there.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_mode_app_manager);
        setupRecyclerView();
        loadAppList();
        observeJumpEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class).removeObserver(appRefreshObserver);
    }

    /**
     * Runs on every stop; saveHiddenApps compares the hidden list against the saved signature and
     * skips the write and event when nothing moved.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.saveHiddenApps(this);
        }
    }

    /**
     * The adapter inserts a row for added or replaced whitelisted packages and drops the row for
     * removed ones.
     */
    private void updateAppList(AppOperationEvent event) {
        if (event != null && adapter != null) {
            adapter.onPackageChanged(event);
        }
    }

    /**
     * Only nullness is checked; the bundle's contents are never read, so any jump event closes the
     * page.
     */
    private void finishOnJump(Bundle bundle) {
        if (bundle != null) {
            finish();
        }
    }

    /**
     * Passes no extras; the page rebuilds everything from storage and the whitelist.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyModeAppManagerActivity.class);
        context.startActivity(intent);

    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    /**
     * The signature comes from the same stored list the adapter was loaded with. For example,
     * stored ["a"] gives "[a]", so an untouched selection is not saved again on stop.
     */
    public final void loadAppList() {
        List<AppWhiteItem> items = PrivacyModeUtil.getWhiteListApps();
        List<String> hiddenList = PrivacyModeStorage.loadAppList(this, "privacy_mode_not_available_app_list");
        adapter.loadItems(this, items, hiddenList);
        adapter.setSavedListSignature(hiddenList);
    }

    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivacyModeOperationAppAdapter();
        recyclerView.setAdapter(adapter);
        // observeForever is not bound to this activity's lifecycle, which is why onDestroy removes
        // the observer explicitly.
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class)
                .observeForever(appRefreshObserver);

    }

    /**
     * Bound to this activity's lifecycle, so no manual removal is needed.
     */
    public final void observeJumpEvent() {
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class)
                .observe(this, bundle -> finishOnJump(bundle));
    }
}
