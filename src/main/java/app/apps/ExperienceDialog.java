/*
 * Shows a two-button confirmation dialog whose colours follow the day/night theme and whose
 * buttons restyle themselves as key focus moves. onCreate inflates the layout, wires the buttons
 * through initViews and initFocus, and applies the theme. onStart reapplies the theme and
 * subscribes themeObserver to the day/night event on LiveEventBus, and dismiss removes that
 * subscription and drops the listener. Confirm only calls the ConfirmListener and leaves any
 * dismissal to it, while cancel dismisses directly. The title and content setters write to views
 * that exist only after onCreate, so they take effect once the dialog has been shown.
 */
package app.apps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import app.theme.DialogThemeHelper;

import car.ui.FocusDrawableUtil;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.launcher.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

import focus2.UcarFocusChangeListener;

public class ExperienceDialog extends Dialog {
    public CardView cardView;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    /**
     * Set through setListener and cleared by dismiss, so a dialog shown again needs setListener
     * again before confirm does anything.
     */
    public ConfirmListener listener;

    public ExperienceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One fixed instance, so the removeObserver in dismiss matches the observeForever in onStart.
     */
    public final Observer<String> themeObserver = this::onThemeChanged;

    private void onThemeChanged(String action) {
        // Only the day/night action reloads colours; any other string on the channel is ignored.
        if (action.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
        // Pairs with the subscribe in onStart, so each show adds one observer and each dismiss
        // removes it.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(themeObserver);
    }

    public final void initViews() {
        cardView = findViewById(R.id.dialog_experience_app);
        titleView = findViewById(R.id.dialog_experience_app_title);
        contentView = findViewById(R.id.dialog_experience_app_content);
        confirmButton = findViewById(R.id.dialog_experience_app_button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton = findViewById(R.id.dialog_experience_app_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Must follow the findViewById calls above, since initFocus attaches listeners to both
        // buttons.
        initFocus();
    }

    public final void initFocus() {
        confirmButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // A focused button gets white text on the focused background from
                // FocusDrawableUtil; on losing focus, the day or night drawable and text colour
                // are restored, matching what applyTheme sets.
                if (hasFocus) {
                    confirmButton.setTextColor(Color.WHITE);
                    confirmButton.setBackground(FocusDrawableUtil.getFocusedBgSolidDrawable());
                } else {
                    DialogThemeHelper.applyBackgroundDrawable(getContext(), confirmButton, R.drawable.update_app_dialog_button_day_bg, R.drawable.update_app_dialog_button_night_bg);
                    DialogThemeHelper.applyTextColorByTheme(getContext(), confirmButton, R.color.view_text_day, R.color.view_text_night);
                }
            }
        });
        cancelButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    cancelButton.setTextColor(Color.WHITE);
                    cancelButton.setBackground(FocusDrawableUtil.getFocusedBgSolidDrawable());
                } else {
                    DialogThemeHelper.applyBackgroundDrawable(getContext(), cancelButton, R.drawable.update_app_dialog_button_day_bg, R.drawable.update_app_dialog_button_night_bg);
                    DialogThemeHelper.applyTextColorByTheme(getContext(), cancelButton, R.color.view_text_day, R.color.view_text_night);
                }
            }
        });
        UcarFocusManager.setOnCenterKetEvent(cancelButton);
        UcarFocusManager.setOnCenterKetEvent(confirmButton);
        // Marks confirm as the view to receive focus by default when focus is restored in this
        // window.
        confirmButton.setFocusedByDefault(true);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a string resource id; before onCreate contentView is null and the call is dropped.
     */
    public void setContentText(int textId) {
        if (contentView != null) {
            contentView.setText(textId);
        }
    }

    /**
     * Reads the current mode through DialogThemeHelper at each call, so it serves both creation
     * and every theme event.
     */
    public final void applyTheme() {
        DialogThemeHelper.applyCardBackgroundColor(getContext(), cardView, R.color.dialog_layout_with_card_view_bg_day, R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), titleView, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), contentView, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyBackgroundDrawable(getContext(), confirmButton, R.drawable.update_app_dialog_button_day_bg, R.drawable.update_app_dialog_button_night_bg);
        DialogThemeHelper.applyTextColorByTheme(getContext(), confirmButton, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyBackgroundDrawable(getContext(), cancelButton, R.drawable.update_app_dialog_button_day_bg, R.drawable.update_app_dialog_button_night_bg);
        DialogThemeHelper.applyTextColorByTheme(getContext(), cancelButton, R.color.view_text_day, R.color.view_text_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls search it.
        setContentView(R.layout.dialog_experience_manager);
        initViews();
        applyTheme();
    }

    /**
     * Runs on every show, after onCreate has created the views, so a theme event cannot reach
     * applyTheme with null views. Registers again after a dismiss has removed the observer.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyTheme();
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(themeObserver);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view; like setContentText, it
     * has no effect before onCreate.
     */
    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    public static interface ConfirmListener {
        void onConfirm();
    }
}
