/*
 * Shows one app as a row with icon, name, an optional experience label and a single add/remove
 * button, and reports additions and removals to an AppToggleListener. Binding decides from the
 * item's selected, enabled and count values which parts are visible. A button click flips the
 * item's selected flag and calls the listener, either directly or after a confirmation dialog. The
 * add confirmation can be turned off by a "no tip" checkbox whose value is kept in shared
 * preferences and read each time the add path runs.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

import launcher.AppItem2;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.TextPreference;

public class UCarAppItemPreference extends TextPreference {
    /**
     * Loaded by showAddDialog; the add dialog's positive handler writes through it, so it is set
     * by the time that handler runs.
     */
    public SharedPreferences prefs;
    public boolean noTipChecked;
    public AppItem2 appItem;
    public AppToggleListener listener;

    /**
     * Kept so the positive handler can read the checkbox state of the dialog that was clicked.
     */
    public AlertDialog addDialog;
    public AlertDialog removeDialog;

    public interface AppToggleListener {
        void onAppAdded(String packageName);

        void onAppRemoved(String packageName);

    }

    public UCarAppItemPreference(Context context, AppItem2 appItem, AppToggleListener listener) {
        super(context);
        this.appItem = appItem;
        this.listener = listener;
        setLayoutResource(R.layout.layout_cast_app_item);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        ImageView headerImageView = itemView.findViewById(R.id.iv_app_header);
        ImageView iconImageView = itemView.findViewById(R.id.iv_app_icon);
        TextView appNameTextView = itemView.findViewById(R.id.tv_app_name);
        TextView appExpTextView = itemView.findViewById(R.id.tv_experience_app);
        ImageView addRemoveImageView = itemView.findViewById(R.id.iv_remove_add);

        // Views are looked up before this check, but nothing is filled in when there is no item.
        if (appItem == null) {
            return;
        }
        String appName = appItem.getLabel();
        // The label also becomes the preference key, so two items with the same label share a key.
        setKey(appName);
        headerImageView.setVisibility(appItem.isSelected() ? View.VISIBLE : View.GONE);
        iconImageView.setImageDrawable(appItem.getIcon());
        appNameTextView.setText(appItem.getPackageName());

        // Counts 4 to 7 inclusive show the experience label; for example, 5 shows it, while 3 or 8
        // hide it.
        int expCount = appItem.getCount();
        if (expCount == 4 || expCount == 5 || expCount == 6 || expCount == 7) {
            appExpTextView.setVisibility(View.VISIBLE);
        } else {
            appExpTextView.setVisibility(View.GONE);
        }

        // The button shows only for an item that is not enabled and whose experience label is
        // visible.
        if (appItem.isEnabled() || appExpTextView.getVisibility() == View.GONE) {
            addRemoveImageView.setVisibility(View.GONE);
        } else {
            addRemoveImageView.setVisibility(View.VISIBLE);
            // 展示已经添加或体验 APP的删除和添加按钮
            // 这里选中就显示删除，非选中状态就显示添加，一个按钮
            if (appItem.isSelected()) {
                addRemoveImageView.setBackgroundResource(R.drawable.ic_cast_app_remove);
            } else {
                addRemoveImageView.setBackgroundResource(R.drawable.ic_cast_app_add);
            }

            // Selected items always go through the remove dialog. Unselected items go through
            // showAddDialog when the experience label is visible, or straight to the listener
            // otherwise. Every branch passes the item's label.
            addRemoveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appItemOf(UCarAppItemPreference.this).isSelected()) {
                        showRemoveDialogFor(UCarAppItemPreference.this, appItemOf(UCarAppItemPreference.this).getLabel());
                    } else {
                        if (appExpTextView.getVisibility() == View.VISIBLE) {
                            showAddDialogFor(UCarAppItemPreference.this, appItemOf(UCarAppItemPreference.this).getLabel());
                        } else {
                            if (getListener(UCarAppItemPreference.this) != null) {
                                // The selected flag is flipped before the listener is called, so
                                // the listener sees the new state.
                                appItemOf(UCarAppItemPreference.this).setSelected(!appItemOf(UCarAppItemPreference.this).isSelected());
                                getListener(UCarAppItemPreference.this).onAppAdded(appItemOf(UCarAppItemPreference.this).getLabel());
                            }
                        }
                    }
                }
            });
        }
    }

    public static AppItem2 appItemOf(UCarAppItemPreference preference) {
        return preference.appItem;
    }

    public static void showRemoveDialogFor(UCarAppItemPreference preference, String packageName) {
        preference.showRemoveDialog(packageName);
    }

    public static void showAddDialogFor(UCarAppItemPreference preference, String packageName) {
        preference.showAddDialog(packageName);
    }

    public static AppToggleListener getListener(UCarAppItemPreference preference) {
        return preference.listener;
    }

    public static SharedPreferences getPrefs(UCarAppItemPreference preference) {
        return preference.prefs;
    }

    public static AlertDialog getAddDialog(UCarAppItemPreference preference) {
        return preference.addDialog;
    }

    public AppItem2 getAppItem() {
        return appItem;
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    /**
     * Reads the no-tip flag on every call. When it is set, the item is toggled and the listener
     * called at once, with no dialog. Otherwise a dialog with an initially unchecked checkbox is
     * built and shown.
     */
    public final void showAddDialog(String packageName) {
        prefs = getContext().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        noTipChecked = prefs.getBoolean("ucar_add_app_dialog_no_tip", false);
        if (noTipChecked) {
            if (listener != null) {
                appItem.setSelected(!appItem.isSelected());
                listener.onAppAdded(packageName);
            }
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            // don't add app
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            // add apps
                            if (getListener(UCarAppItemPreference.this) != null) {
                                appItemOf(UCarAppItemPreference.this).setSelected(!appItemOf(UCarAppItemPreference.this).isSelected());
                                getListener(UCarAppItemPreference.this).onAppAdded(packageName);
                                SharedPreferences.Editor editor = getPrefs(UCarAppItemPreference.this).edit();
                                // The checkbox value is saved only on confirm and only when a
                                // listener exists, so cancelling or dismissing never turns the tip
                                // off. commit writes synchronously.
                                editor.putBoolean("ucar_add_app_dialog_no_tip", getAddDialog(UCarAppItemPreference.this).isChecked());
                                editor.commit();
                            }
                            break;
                    }
                }
            };

            DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Confirm is the positive button and cancel the negative; the dismiss listener does
            // nothing.
            builder.setTitle(R.string.ucar_added_app_title).setMessage(R.string.ucar_add_app_dialog_message).setCancelable(true).setCheckBox(false, getContext().getString(R.string.ucar_add_app_dialog_no_tip)).setPositiveButton(R.string.ucar_add_app_dialog_comfirm, onClickListener).setNegativeButton(R.string.ucar_add_app_dialog_cancel, onClickListener).setOnDismissListener(onDismissListener);
            addDialog = builder.create();
            addDialog.show();
        }
    }

    /**
     * Here the button roles are the reverse of the add dialog. The positive button carries the
     * cancel text and the negative carries confirm, which matches the handler, where only
     * BUTTON_NEGATIVE removes.
     */
    public final void showRemoveDialog(String packageName) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // don't remove app
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // remove apps
                        if (getListener(UCarAppItemPreference.this) != null) {
                            // Flipping selected turns the selected item unselected before
                            // onAppRemoved is called.
                            appItemOf(UCarAppItemPreference.this).setSelected(!appItemOf(UCarAppItemPreference.this).isSelected());
                            getListener(UCarAppItemPreference.this).onAppRemoved(packageName);
                        }
                        break;
                }
            }
        };

        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.ucar_remove_app_dialog_title).setMessage(R.string.ucar_remove_app_dialog_message).setCancelable(true).setPositiveButton(R.string.ucar_remove_app_dialog_cancel, onClickListener).setNegativeButton(R.string.ucar_remove_app_dialog_comfirm, onClickListener).setOnDismissListener(onDismissListener);
        // Each call builds a new dialog and replaces the stored reference; no choice is remembered
        // for removals.
        removeDialog = builder.create();
        removeDialog.show();
    }
}
