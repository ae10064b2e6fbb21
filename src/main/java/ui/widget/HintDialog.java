/*
 * Shows a one-button hint dialog sized from the window dimensions, themed for day or night, and
 * able to appear on a chosen display. The constructor sets the window type, inflates the layout
 * and builds every view at once through initViews, so content can be set before show.
 * showOnDisplay and createAndShow wrap construction, content and show. onStart subscribes
 * themeObserver to the day/night event and dismiss unsubscribes it, with applyTheme rebuilding the
 * rounded background on each event.
 */
package ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import animation.ViewUtils;

import app.theme.DialogThemeHelper;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class HintDialog extends Dialog {
    public View rootView;
    public TextView contentView;
    public TextView confirmButton;

    public HintDialog(@NonNull Context context, int type) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Set before setContentView so the window carries the requested type; showOnDisplay
            // passes the same type it used for its window context.
            params.type = type;
            window.setAttributes(params);
        }
        setContentView(R.layout.dialog_text_hint);
        setCancelable(true);
        initViews(context);
        // initViews must run first, because the click listener attaches to the confirmButton it
        // looks up.
        initConfirmListener();
        initShowListener();
    }

    public final void initShowListener() {
        setOnShowListener(this::onShown);
    }

    private void onShown(DialogInterface dialogInterface) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Outside touch mode, the window is marked as having local focus, with touch mode off.
        if (!window.getDecorView().isInTouchMode()) {
            window.setLocalFocus(true, false);
        }
    }

    public final void initConfirmListener() {
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    public final void initViews(Context context) {
        // Every size below is a design value times scale; at scale 2.0 the font and spacer sizes
        // are 64 px, the root is 1536 px wide, and the button is 544 px wide with 60/30 px padding
        // and a 198 px corner radius.
        double scale = getScale();
        int margin30 = (int) (30 * scale);
        int margin15 = (int) (15 * scale);
        double fontSize = 32 * scale;
        rootView = findViewById(R.id.layout_root);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        ViewUtils.setWidth(rootView, 768 * scale);
        View btnTopMargin = findViewById(R.id.space_btn_top_margin);
        View btnBottomMargin = findViewById(R.id.space_btn_bottom_margin);

        ViewUtils.setHeight(btnTopMargin, (int) fontSize);
        ViewUtils.setHeight(btnBottomMargin, (int) fontSize);
        View contentTopMargin = findViewById(R.id.space_content_top_margin);
        View contentEndMargin = findViewById(R.id.space_content_end_margin);
        View contentStartMargin = findViewById(R.id.space_content_start_margin);
        ViewUtils.setHeight(contentTopMargin, (int) fontSize);
        ViewUtils.setWidth(contentStartMargin, (int) fontSize);
        ViewUtils.setWidth(contentEndMargin, (int) fontSize);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) fontSize);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) fontSize);
        ViewUtils.setWidth(confirmButton, 272 * scale);
        ViewUtils.setPaddings(confirmButton, margin30, margin15, margin30, margin15);
        int defaultColor = context.getColor(R.color.color_66ffffff);
        int focusedColor = context.getColor(R.color.color_3482FF);
        float cornerRadius = (float) (99 * scale);
        GradientDrawable focusedBackground = new GradientDrawable();
        focusedBackground.setShape(GradientDrawable.RECTANGLE);
        focusedBackground.setCornerRadius(cornerRadius);
        focusedBackground.setColor(focusedColor);
        // The R.color.color_3482FF drawable is only the first background; once focus changes, the
        // listener below sets the R.color.color_66ffffff drawable when focused and a transparent
        // one when not.
        confirmButton.setBackground(focusedBackground);
        GradientDrawable unfocusedBackground = new GradientDrawable();
        unfocusedBackground.setShape(GradientDrawable.RECTANGLE);
        unfocusedBackground.setCornerRadius(cornerRadius);
        unfocusedBackground.setColor(defaultColor);
        ColorDrawable unfocusedBackground2 = new ColorDrawable(Color.TRANSPARENT);
        // rootView is assigned by now, so applyTheme passes its null check and paints the initial
        // theme.
        applyTheme();
        confirmButton.setOnFocusChangeListener((view, hasFocus) -> {
            updateButtonBackground(unfocusedBackground, unfocusedBackground2, view, hasFocus);
        });
    }

    private void updateButtonBackground(GradientDrawable unfocusedBackground, ColorDrawable unfocusedBackground2, View view, boolean hasFocus) {
        if (hasFocus) {
            confirmButton.setBackground(unfocusedBackground);
        } else {
            confirmButton.setBackground(unfocusedBackground2);
        }
    }

    public static HintDialog showOnDisplay(@NonNull Context context, @NonNull Display display, @Nullable String content, Callback callback) {
        Context displayContext = context.createDisplayContext(display);
        // Same type as passed to createAndShow, because windows added through a window context
        // must use the type it was created with.
        displayContext = displayContext.createWindowContext(2039, null);
        return createAndShow(displayContext, content, 2039, callback);
    }

    public static HintDialog createAndShow(@NonNull Context context, @Nullable String content, int type, @Nullable Callback callback) {
        HintDialog dialog = new HintDialog(context, type);
        // Content is set before show; a null content leaves the layout's own text in place.
        dialog.setContent(content);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    public void setCallback(Callback callback) {

    }

    public void setContent(String content) {
        if (content != null && contentView != null) {
            contentView.setText(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded drawable from applyTheme show
            // at the corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart, after the constructor built the views and again on each show,
        // so applyTheme has its views.
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(themeObserver);
    }

    @Override
    public void dismiss() {
        // Cancelling, allowed by setCancelable(true), also ends here, so the observer is removed
        // however the dialog closes.
        super.dismiss();
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(themeObserver);
    }

    public final Observer<String> themeObserver = this::onThemeChanged;

    private void onThemeChanged(String action) {
        if (action.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    // Scale factor relative to a 1080px reference dimension
    public final double getScale() {
        Context context = getContext();
        int type = ScreenUtil.getContextScreenType(context);
        // Screen type 1 takes the window width, any other type the height; a 2160 px dimension
        // gives 2160 / 1080 = 2.0.
        double originWidth = type == 1 ? ScreenUtil.getWindowWidth(context) : ScreenUtil.getWindowHeight(context);
        return originWidth / 1080;
    }

    public final void applyTheme() {
        // A theme event can only repaint once initViews has assigned rootView.
        if (rootView == null) {
            return;
        }
        double scale = getScale();
        Context context = getContext();
        int mode = DayNightHelper.getInstance().getUserMode();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius((float) (32 * scale));
        // User mode 3 selects dark_dialog_background and any other value color_eefof5; the corner
        // radius is 32 * scale, 64 px at scale 2.0.
        if (mode == 3) {
            drawable.setColor(context.getColor(R.color.dark_dialog_background));
        } else {
            drawable.setColor(context.getColor(R.color.color_eefof5));
        }
        rootView.setBackground(drawable);
        DialogThemeHelper.applyTextColorByTheme(getContext(), contentView, R.color.apps_list_select_color, R.color.color_ccffffff);
    }

    public interface Callback {
    }
}
