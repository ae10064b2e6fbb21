/*
 * Walks the user through choosing a screen resolution from fixed presets, the default, or a custom
 * value, and stores the choice through SharedPreferenceUtils. onCreate builds the rows once with
 * buildResolutionList and gives them to ResolutionAdapter. Row taps and the reset button both go
 * through showChangeTipDialog. Only the dialog's confirm callback reaches confirmValueAt, which
 * moves the adapter selection and stores that row's secondary text. syncSelectedResolution runs in
 * onStart, after onCreate has made the adapter, and marks the stored value again each time the
 * screen returns to the front, including when the custom edit screen closes.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio2.CollectionUtils;
import app.lorroto.target.NavigationTarget;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;
import miuix.recyclerview.widget.RecyclerView;

public class ResolutionSettingsActivity extends BaseActionBarSettingsActivity {
    private static final String TAG = "ResolutionSettingsActivity";
    /**
     * Created in onCreate, so the null checks in the other methods only matter for calls made
     * before that.
     */
    public ResolutionAdapter adapter;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.resolution);
        }
        setContentView(R.layout.resolution_settings_activity);
        
        RecyclerView resolutionListView = findViewById(R.id.recycler_view);
        Button resetButton = findViewById(R.id.button);
        Folme.useAt(resetButton)
            .touch()
            .handleTouchOf(resetButton);
        resetButton.setOnClickListener(view -> onResetClick(view));
        
        // The fade length is in pixels and only shows because vertical fading is switched on in
        // the next line.
        resolutionListView.setFadingEdgeLength(150);
        resolutionListView.setVerticalFadingEdgeEnabled(true);
        resolutionListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        
        List<NavigationTarget> resolutionItems = buildResolutionList();
        adapter = new ResolutionAdapter(resolutionItems);
        adapter.setOnResolutionClickListener(new ResolutionAdapter.OnResolutionClickListener() {
            @Override
            public void onValueSelected(String value, int position) {
                // Tapping the row that is already selected does nothing, so no dialog opens for a
                // change that would not change anything.
                if (adapter.getSelectedPosition() == position) {
                    Log.d(TAG, "onValueItemClick: selectedPosition == position");
                    return;
                }
                // Position 1 is the default-resolution row from buildResolutionList, so the dialog
                // is told when the user is going back to the default.
                showChangeTipDialog(position == 1, position);
            }
            
            @Override
            public void onCustomValueClicked(String resolution) {
                Log.d(TAG, "currentCustomResolution:" + resolution);
                // The adapter's current custom text is sent as "custom_resolution" under request
                // code 1001. When that screen closes, onStart runs syncSelectedResolution again.
                Intent startIntent = new Intent(ResolutionSettingsActivity.this, CustomResolutionEditActivity.class);
                startIntent.putExtra("custom_resolution", resolution);
                ResolutionSettingsActivity.this.startActivityForResult(startIntent, 1001);
            }
        });
        resolutionListView.setAdapter(adapter);

        View rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            // Pads the root by the system bar insets and returns them as consumed, so child views
            // get no insets to apply a second time.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }
    
    private void onResetClick(View view) {
        if (adapter == null) {
            Log.d(TAG, "resolutionAdapter is null");
            return;
        }
        // Reset does nothing when the default row at index 1 is already selected. Otherwise it
        // asks for the same confirmation as tapping that row.
        if (adapter.getSelectedPosition() == 1) {
            Log.d(TAG, "selectedPosition == DEFAULT_RESOLUTION_INDEX");
            return;
        }
        showChangeTipDialog(true, 1);
    }

    /**
     * Builds 21 rows: the default header and its current value at 0 and 1, then blank separators,
     * the 16:9 and 24:9 headers with their presets, and the custom row last. The secondary text of
     * a value row is the exact string that confirmValueAt later stores.
     */
    public final List<NavigationTarget> buildResolutionList() {
        String currentResolution = SharedPreferenceUtils.getDefaultResolution();
        List<NavigationTarget> items = new ArrayList<>();
        items.add(NavigationTarget.ofPrimary(getString(R.string.default_resolution)));
        items.add(NavigationTarget.ofSecondary(currentResolution));
        items.add(NavigationTarget.ofEmpty());
        items.add(NavigationTarget.ofPrimary(getString(R.string.resolution_16_9, "16", "9")));
        items.add(NavigationTarget.ofSecondary("800 x 480"));
        items.add(NavigationTarget.ofSecondary("832 x 480"));
        items.add(NavigationTarget.ofSecondary("848 x 480"));
        items.add(NavigationTarget.ofSecondary("1024 x 576"));
        items.add(NavigationTarget.ofSecondary("1024 x 600"));
        items.add(NavigationTarget.ofSecondary("1024 x 608"));
        items.add(NavigationTarget.ofSecondary("1280 x 720"));
        items.add(NavigationTarget.ofSecondary("1280 x 768"));
        items.add(NavigationTarget.ofSecondary("1920 x 1080"));
        items.add(NavigationTarget.ofSecondary("1920 x 1140"));
        items.add(NavigationTarget.ofEmpty());
        items.add(NavigationTarget.ofPrimary(getString(R.string.resolution_16_9, "24", "9")));
        items.add(NavigationTarget.ofSecondary("1024 x 384"));
        items.add(NavigationTarget.ofSecondary("1280 x 480"));
        items.add(NavigationTarget.ofSecondary("1920 x 720"));
        items.add(NavigationTarget.ofEmpty());
        items.add(NavigationTarget.ofBoth(getString(R.string.custom_resolution), ""));
        // Starts at 2 so the default value row is never removed, and drops the first preset equal
        // to the default so it is not listed twice. Example: a default of "1280 x 720" removes
        // index 10, which leaves 20 rows and moves every later row up by one. The break means only
        // one row is removed, and it also stops the loop before a removal could shift the index
        // under it.
        for (int i = 2; i < items.size(); i++) {
            NavigationTarget target = items.get(i);
            if (target != null) {
                String size = target.getSecondary();
                if (size != null && size.equals(currentResolution)) {
                    items.remove(i);
                    break;
                }
            }
        }
        return items;
    }
    
    private void confirmResolutionIndex(final int index) {
        confirmValueAt(index);
    }
    
    /**
     * The adapter selection moves before the index is checked. A value is stored only when the
     * index is valid and the row is not null. Choosing index 1 stores the default resolution text
     * that row shows.
     */
    public final void confirmValueAt(int index) {
        if (adapter == null) {
            return;
        }
        adapter.selectItem(index);
        List<NavigationTarget> items = adapter.getItems();
        if (CollectionUtils.isValidIndex(items, index)) {
            NavigationTarget target = items.get(index);
            if (target == null) {
                return;
            }
            SharedPreferenceUtils.saveCurrentResolution(target.getSecondary());
            Log.d(TAG, "onConfirmValue: " + index + target.getSecondary());
        }
    }
    
    /**
     * Maps the stored value back to a row. When StringUtils.e accepts the value, row 1 is selected.
     * Otherwise the first row whose secondary equals the value and whose type is not 3 is
     * selected. If no row matches, for example a stored "1000 x 500", the value is handed to the
     * adapter as the custom value.
     */
    public final void syncSelectedResolution() {
        if (adapter == null) {
            return;
        }
        String resolution = SharedPreferenceUtils.getCurrentResolution();
        if (StringUtils.isEmpty(resolution)) {
            adapter.selectItem(1);
            return;
        }
        List<NavigationTarget> items = adapter.getItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            NavigationTarget target = items.get(i);
            if (target != null && resolution.equals(target.getSecondary()) && target.getType() != 3) {
                adapter.selectItem(i);
                return;
            }
        }
        adapter.updateCustomValue(resolution);
    }
    
    public ResolutionChangeTipDialog tipDialog;
    
    /**
     * A dialog that is still showing is dismissed before the field is replaced, so only one dialog
     * is open and tracked at a time. The index is captured in the lambda and applied only if the
     * dialog calls it.
     */
    public final void showChangeTipDialog(final boolean isChangingDefault, final int resolutionIndex) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new ResolutionChangeTipDialog(this, isChangingDefault, () -> confirmResolutionIndex(resolutionIndex));
        tipDialog.show();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the window of its destroyed activity.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the selection follows the stored value even when another screen
        // has changed it in the meantime.
        syncSelectedResolution();
    }
}
