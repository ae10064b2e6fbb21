/*
 * Shows a single-button update dialog whose card width follows the screen's aspect ratio and whose
 * colours follow the day/night theme. onCreate inflates the layout, finds the views and sizes the
 * card in initViews, then applies the theme. onStart subscribes themeObserver to the day/night
 * event and dismiss unsubscribes it. The confirm button only calls the ConfirmListener, which
 * decides whether to close the dialog, and the title and content setters write to views that exist
 * only after onCreate.
 */
package ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import app.theme.DialogThemeHelper;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class UpdateAppDialog extends Dialog {
    public CardView cardView;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public ConfirmListener listener;

    public UpdateAppDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void initViews() {
        cardView = findViewById(R.id.dialog_update_app);
        titleView = findViewById(R.id.dialog_update_app_title);
        contentView = findViewById(R.id.dialog_update_app_text);
        confirmButton = findViewById(R.id.dialog_update_app_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        adjustWidth();
    }

    /**
     * One fixed instance, so removeObserver in dismiss matches observeForever in onStart.
     */
    public final Observer<String> themeObserver = this::onThemeChanged;

    private void onThemeChanged(String action) {
        if (action.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(themeObserver);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Calls made before the dialog has been shown find contentView null and are dropped.
     */
    public void setContentText(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // Card width is a fraction of the screen width chosen by the screen's aspect ratio
    public final void adjustWidth() {
        // Depends on initViews having found cardView first, which is why it runs last there.
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        float screenNumber = 0.45f;
        float rate = (float) screenWidth / screenHeight;
        // For example 1920x720 gives 2.67, above 1.8, so 0.35 and 672 px; 1280x720 gives 1.78, so
        // 0.45 and 576 px; 1080x1920 gives 0.56, below 1, so 0.8 and 864 px.
        if (rate > 1.8f) {
            screenNumber = 0.35f;
        } else if (rate < 1) {
            screenNumber = 0.8f;
        }
        params.width = (int) (screenWidth * screenNumber);
        cardView.setLayoutParams(params);
    }

    /**
     * Reads the mode through DialogThemeHelper at each call, so a theme event repaints the card,
     * button and both texts with the current mode's resources.
     */
    public void applyTheme() {
        DialogThemeHelper.applyCardBackgroundColor(getContext(), cardView, R.color.dialog_layout_with_card_view_bg_day, R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyBackgroundDrawable(getContext(), confirmButton, R.drawable.update_app_dialog_button_day_bg, R.drawable.update_app_dialog_button_night_bg);
        DialogThemeHelper.applyTextColorByTheme(getContext(), confirmButton, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), titleView, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), contentView, R.color.view_text_day, R.color.view_text_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        initViews();
        applyTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every show, after the views exist, so applyTheme never sees null views.
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(themeObserver);
    }

    public static interface ConfirmListener {
        void onConfirm();
    }
}
