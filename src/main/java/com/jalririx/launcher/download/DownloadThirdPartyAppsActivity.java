/*
 * An activity whose only visible content is a chooser dialog for picking a map or media app to
 * install or update. onCreate reads a package list and an app type from the intent; with no list
 * it switches to install mode and takes candidates from CarThirdAppsManager, otherwise it stays in
 * update mode. fillDialogItems builds at most three rows, and setupListViews ties row clicks and
 * the remember checkbox to selectedPkg and checkboxChecked. confirmSelection installs the chosen
 * package and, when the box is ticked, stores it as the default. Any dismissal of the dialog
 * finishes the activity.
 */
package com.jalririx.launcher.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.AlertDialogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import animation.PreferenceUtil;
import animation.SoftwareUpdateUtil;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

public class DownloadThirdPartyAppsActivity extends AppCompatActivity implements AutoDensityAware {
    /**
     * Built from dialogItems in onCreate; it must exist before showChooserDialog wires it into the
     * list.
     */
    public AlertDialogAdapter adapter;
    public AlertDialog dialog;
    /**
     * Preset to the first candidate and replaced by row clicks; it stays null when the candidate
     * list is empty.
     */
    public String selectedPkg;
    /**
     * Holds the intent-supplied list in update mode and the default music list in media install
     * mode; in map install mode it stays null.
     */
    public ArrayList<String> pkgNameList;
    public ImageView disableCheckbox;
    public ImageView enableCheckbox;
    /**
     * Only changed by the two checkbox images, which act together as a single toggle.
     */
    public boolean checkboxChecked = false;
    /**
     * Switched to install mode in onCreate when the intent carries no package list.
     */
    public String dialogType = "dialog_type_update";
    public String appType;
    /**
     * Each row map holds an app label under the subtitle key and a status text under the
     * little-subtitle key.
     */
    public final ArrayList<HashMap<String, String>> dialogItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep screen on, turn it on, show over the lock screen and dismiss the keyguard
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // With no intent, every field keeps its default value.
        Intent intent = getIntent();
        if (intent != null) {
            pkgNameList = intent.getStringArrayListExtra("pkg_name_list");
            appType = intent.getStringExtra("app_type");
            if (pkgNameList == null) {
                // Example: app_type_map with no list sets selectedPkg to the first map package,
                // leaves pkgNameList null and switches the dialog to install mode.
                if (appType != null && appType.equals("app_type_map")) {
                    List<String> mapApps =
                            CarThirdAppsManager.getNormalInstance().getPackageNamesByType("map");
                    if (!mapApps.isEmpty()) {
                        selectedPkg = mapApps.get(0);
                    }
                } else {
                    pkgNameList = CarThirdAppsManager.getNormalInstance().getDefaultMusicPackages();
                    if (!pkgNameList.isEmpty()) {
                        selectedPkg = pkgNameList.get(0);
                    }
                }
                dialogType = "dialog_type_install";
            } else {
                // This assumes the supplied list has at least one entry.
                selectedPkg = pkgNameList.get(0);
            }
        }
        // The order matters here: rows are filled before the adapter is created, and the adapter
        // exists before the dialog is built.
        fillDialogItems();
        adapter = new AlertDialogAdapter(this, dialogItems);
        showChooserDialog();
    }

    /**
     * Maps a row position back to a package by re-querying the same list fillDialogItems used, so
     * positions only line up while the manager keeps returning the same order. An out-of-range
     * index returns "", for example index 3 when only two map apps exist.
     */
    public final String getAppAt(int i) {
        if ("app_type_map".equals(appType)) {
            List<String> mapApps =
                    CarThirdAppsManager.getNormalInstance().getPackageNamesByType("map");
            if (mapApps.size() > i) {
                return mapApps.get(i);
            }
        } else {
            List<String> mediaApps =
                    CarThirdAppsManager.getNormalInstance().getDefaultMusicPackages();
            if (mediaApps.size() > i) {
                return mediaApps.get(i);
            }
        }
        return "";
    }

    /**
     * Each branch caps the rows at three. For example, five music packages give three rows, each
     * marked not installed; in update mode the rows are marked as having too low a version.
     */
    public final void fillDialogItems() {
        int appsNum = 0;
        if (dialogType.equals("dialog_type_install")) {
            if ("app_type_map".equals(appType)) {
                List<String> mapApps =
                        CarThirdAppsManager.getNormalInstance().getPackageNamesByType("map");
                appsNum = Math.min(mapApps.size(), 3);
                for (int i = 0; i < appsNum; i++) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_item_subtitle", getAppLabel(mapApps.get(i)));
                    data.put("dialog_item_little_subtitle", getResources().getString(R.string.not_install_app));
                    dialogItems.add(data);
                }
            } else {
                List<String> mediaApps =
                        CarThirdAppsManager.getNormalInstance().getDefaultMusicPackages();
                appsNum = Math.min(mediaApps.size(), 3);
                for (int i = 0; i < appsNum; i++) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_item_subtitle", getAppLabel(mediaApps.get(i)));
                    data.put("dialog_item_little_subtitle", getResources().getString(R.string.not_install_app));
                    dialogItems.add(data);
                }
            }
        } else {
            // Same cap of three as the Math.min calls in the install branch.
            if (pkgNameList.size() < 3) {
                appsNum = pkgNameList.size();
            } else {
                appsNum = 3;
            }
            for (int i = 0; i < appsNum; i++) {
                HashMap<String, String> data = new HashMap<>();
                data.put("dialog_item_subtitle", getAppLabel(pkgNameList.get(i)));
                data.put("dialog_item_little_subtitle", getResources().getString(R.string.app_version_to_low));
                dialogItems.add(data);
            }
        }
    }

    public final String getAppLabel(String pkgName) {
        return SoftwareUpdateUtil.getAppName(pkgName);
    }

    /**
     * Always returns true for the AutoDensityAware interface.
     */
    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    public final void setupListViews(View alertView) {
        RecyclerView appListView = (RecyclerView) alertView.findViewById(R.id.app_item_listview);
        appListView.setAdapter(adapter);
        appListView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemClickListener(
                new AlertDialogAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Install mode has no package list for map apps, so positions are resolved
                        // through getAppAt; update mode indexes the intent list directly.
                        if (dialogType.equals("dialog_type_install")) {
                            selectedPkg = getAppAt(position);
                        } else {
                            selectedPkg = pkgNameList.get(position);
                        }
                        adapter.setSelectedPosition(position);
                    }
                });
        enableCheckbox = alertView.findViewById(R.id.phone_alert_dialog_checkbox_enable);
        // Clicking the ticked image swaps it for the unticked one and clears the flag, and the
        // other listener does the reverse, so exactly one of the pair is visible after any click.
        enableCheckbox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enableCheckbox.setVisibility(View.GONE);
                        disableCheckbox.setVisibility(View.VISIBLE);
                        checkboxChecked = false;
                    }
                });
        disableCheckbox = alertView.findViewById(R.id.phone_alert_dialog_checkbox_disable);
        // disableCheckbox is assigned after the first listener is set, which works because that
        // listener reads the field only when clicked.
        disableCheckbox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableCheckbox.setVisibility(View.GONE);
                        enableCheckbox.setVisibility(View.VISIBLE);
                        checkboxChecked = true;
                    }
                });
    }

    public final void showChooserDialog() {
        Resources res = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Any app type other than the map type gets the media title, including a null type.
        String title =
                "app_type_map".equals(appType)
                        ? res.getString(R.string.chose_a_map_app_to_use)
                        : res.getString(R.string.chose_a_media_app_to_use);
        View alertView =
                LayoutInflater.from(this).inflate(R.layout.phone_alert_dialog, null, false);
        setupListViews(alertView);
        DialogInterface.OnDismissListener onDismissListener =
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Confirm, cancel and back all end in a dismiss, so the activity never
                        // lingers without its dialog.
                        finish();
                    }
                };
        DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and
                            // BUTTON_NEGATIVE.
                            case -1:
                                confirmSelection();
                                break;
                            case -2:
                                if (DownloadThirdPartyAppsActivity.this.dialog != null) {
                                    DownloadThirdPartyAppsActivity.this.dialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
        // Because the dialog is not cancelable, neither back nor an outside touch closes it by
        // default; the key listener below brings back-key dismissal back.
        builder
                .setTitle(title)
                .setView(alertView)
                .setPositiveButton(R.string.confirm_text, onClickListener)
                .setNegativeButton(R.string.cancel_text, onClickListener)
                .setOnDismissListener(onDismissListener)
                .setCancelable(false);
        dialog = builder.create();
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The key listener sees both key-down and key-up, so the dialog is
                        // dismissed on the first back event, and the dismiss listener then
                        // finishes the activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
        dialog.show();
    }

    /**
     * The package is installed whether or not the box is ticked; the box only decides whether it
     * is saved as the default, under the update or install preference according to dialogType.
     */
    public final void confirmSelection() {
        SoftwareUpdateUtil.installApp(this.getApplicationContext(), selectedPkg);
        if (checkboxChecked && dialogType.equals("dialog_type_update")) {
            PreferenceUtil.setDefaultUpdateApk(this.getApplicationContext(), appType, selectedPkg);
        } else if (checkboxChecked && dialogType.equals("dialog_type_install")) {
            PreferenceUtil.setDefaultInstallApk(this.getApplicationContext(), appType, selectedPkg);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
