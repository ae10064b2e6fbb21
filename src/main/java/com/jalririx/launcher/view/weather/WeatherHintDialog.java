/*
 * Builds a dialog with an image, a title, body text and two rounded buttons, sizing every element
 * from the window size against a 1080px baseline and colouring it by the user's day/night mode.
 * WeatherHintBuilder collects resource ids and callbacks, and build() copies them into the
 * dialog's private fields. onCreate reads those fields later, so every value must be set before
 * the dialog is first shown. onCreate inflates the layout, applyLayout styles it, and
 * setupButtonListeners wires clicks, D-pad moves and cancel handling to the weakly held callbacks.
 * create() is a fixed preset.
 */
package com.jalririx.launcher.view.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import java.lang.ref.WeakReference;

import animation.ViewUtils;

public class WeatherHintDialog extends Dialog {

    /**
     * contentRes, titleRes, imageRes, cancelTextRes and cancelTextColor use 0 to mean "keep the
     * layout's own value"; applyLayout checks each against 0 before applying it.
     */
    private int contentRes;
    private int titleRes;
    private int imageRes;
    private int sureTextRes;
    private int cancelTextRes;
    private int cancelTextColor;
    private boolean cancelBold;
    /**
     * The callbacks are held weakly. The sure callback is also held strongly in sureCallbackHolder,
     * so it stays alive while the dialog exists.
     */
    private WeakReference<WeatherHintCallback> sureCallback;
    private WeakReference<WeatherHintCallback> cancelCallback;
    private WeatherHintCallback sureCallbackHolder;

    /**
     * onResult gets true after a click on either button frame, and false from the dialog's cancel
     * listener.
     */
    public interface WeatherHintCallback {
        void onResult(boolean sure);
    }

    public WeatherHintDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only content, title, image and the sure callback have setters. Every other field keeps its
     * default (0, false, null), and build() passes those through; with a null cancelCallback the
     * cancel frame ends up GONE.
     */
    public static class WeatherHintBuilder {
        private final Context context;
        private int contentRes;
        private int titleRes;
        private int imageRes;
        private int sureTextRes;
        private int cancelTextRes;
        private int cancelTextColor;
        private boolean cancelBold;
        private WeatherHintCallback sureCallback;
        private WeatherHintCallback cancelCallback;

        public WeatherHintBuilder(Context context) {
            this.context = context;
        }

        public WeatherHintBuilder setContentRes(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public WeatherHintBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public WeatherHintBuilder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public WeatherHintBuilder setSureListener(WeatherHintCallback sureCallback) {
            this.sureCallback = sureCallback;
            return this;
        }

        /**
         * Only copies values. No views exist yet, so nothing is applied until onCreate runs on the
         * first show.
         */
        public WeatherHintDialog build() {
            WeatherHintDialog dialog = new WeatherHintDialog(context);
            dialog.setCancelTextRes(cancelTextRes);
            dialog.setCancelTextColor(cancelTextColor);
            if (sureCallback != null) {
                dialog.setSureCallback(new WeakReference<>(sureCallback));
                dialog.sureCallbackHolder = sureCallback;
            }
            if (cancelCallback != null) {
                dialog.setCancelCallback(new WeakReference<>(cancelCallback));
            }
            dialog.setSureTextRes(sureTextRes);
            dialog.setTitleRes(titleRes);
            dialog.setImageRes(imageRes);
            dialog.setContentRes(contentRes);
            dialog.setCancelBold(cancelBold);

            return dialog;
        }

    }

    /**
     * Fills in the content, title, image and sure callback. Because no cancel callback is set, the
     * cancel frame is hidden and a single button remains.
     */
    public static WeatherHintDialog create(Context context, WeatherHintCallback callback) {
        return new WeatherHintBuilder(context)
                .setContentRes(R.string.card_weather_content)
                .setTitleRes(R.string.card_weather_app)
                .setImageRes(R.drawable.weather_app_hint)
                .setSureListener(callback)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background means only the rounded root drawable set in
            // applyLayout shows, so its corners are not boxed in.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_weather_hint);
        setCancelable(true);
        // These calls must follow setContentView because each one looks views up by id in the
        // inflated layout.
        applyLayout();
        setupButtonListeners();
        setupShowListener();
    }

    public final void setupShowListener() {
        setOnShowListener(this::handleShow);
    }

    /**
     * The D-pad moves focus between the two frames: right or down from cancel goes to sure, and
     * left or up from sure goes back. Both the down and up events of those keys are consumed
     * (return true), so the default focus search never runs; only ACTION_DOWN moves focus.
     */
    public final void setupButtonListeners() {
        setOnCancelListener(this::handleCancel);

        View cancel_frame = findViewById(R.id.cancel_frame);
        View sure_frame = findViewById(R.id.sure_frame);
        // Visibility depends on cancelCallback, so the callback must be set before onCreate. A
        // hidden frame still gets its listeners.
        cancel_frame.setVisibility(this.cancelCallback != null ? View.VISIBLE : View.GONE);
        cancel_frame.setOnClickListener(this::handleCancelClick);
        cancel_frame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_DPAD_RIGHT != keyCode && KeyEvent.KEYCODE_DPAD_DOWN != keyCode) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    sure_frame.requestFocus();
                }
                return true;
            }
        });
        sure_frame.setOnClickListener(this::handleSureClick);
        sure_frame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_DPAD_LEFT != keyCode && KeyEvent.KEYCODE_DPAD_UP != keyCode) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    cancel_frame.requestFocus();
                }
                return true;
            }
        });
    }

    /**
     * When the window is not in touch mode, for example under D-pad input, setLocalFocus(true,
     * false) gives the window focus outside touch mode so a frame can take focus right away.
     */
    private void handleShow(DialogInterface dialog) {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        View decorView = window.getDecorView();
        if (!decorView.isInTouchMode()) {
            window.setLocalFocus(true, false);
        }
    }

    /**
     * Sizes come from the window width when getContextScreenType returns 1, and from the window
     * height otherwise.
     */
    public final void applyLayout() {
        Context context = getContext();
        final int scrType = ScreenUtil.getContextScreenType(context);
        final int screenWidth;
        if (1 == scrType) {
            screenWidth = ScreenUtil.getWindowWidth(context);
        } else {
            screenWidth = ScreenUtil.getWindowHeight(context);
        }

        // Sizes are scaled from a 1080px design baseline
        double ratio = (double) (screenWidth) / 1080.0;
        // Example: a 1920px dimension gives a ratio of about 1.7778, so gap4 = 7, gap24 = 42 and
        // gap32 = 56. The int casts truncate, so any ratio below 0.25 makes gap4 zero.
        int gap4 = (int) (4 * ratio);
        int gap6 = (int) (6 * ratio);
        int gap18 = (int) (18 * ratio);
        int gap24 = (int) (24 * ratio);
        int gap26 = (int) (26 * ratio);
        int gap32 = (int) (32 * ratio);

        View root = findViewById(R.id.root);
        // With the 1920 example the card is about 1081px wide.
        ViewUtils.setWidth(root, ratio * 608.0);

        GradientDrawable drawable_root = new GradientDrawable();
        drawable_root.setShape(GradientDrawable.RECTANGLE);
        drawable_root.setCornerRadius((float) (32 * ratio));
        int dayNightMode = DayNightHelper.getInstance().getUserMode();
        // A mode value of 3 selects the dark background and any other value selects the light one.
        // The same check repeats below for text and button colours.
        if (dayNightMode == 3) {
            drawable_root.setColor(context.getColor(R.color.dark_dialog_background));
        } else {
            drawable_root.setColor(context.getColor(R.color.light_dialog_background));
        }
        root.setBackground(drawable_root);

        View top_padding = findViewById(R.id.top_padding);
        ViewUtils.setHeight(top_padding, gap24);

        ImageView image = (ImageView) findViewById(R.id.pic);
        // Each id is applied only when it is non-zero; otherwise the image or text from the layout
        // stays.
        if (0 != imageRes) {
            image.setImageResource(imageRes);
        }
        ViewUtils.setSize(image, 352.0 * ratio, ratio * 192.0);

        View title_top_padding = findViewById(R.id.title_top_padding);
        ViewUtils.setHeight(title_top_padding, (double) gap32);

        TextView title = (TextView) findViewById(R.id.title);
        if (0 != titleRes) {
            title.setText(titleRes);
        }
        // Text sizes are given in COMPLEX_UNIT_PX, so they follow ratio and are not scaled by the
        // system font size.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (32 * ratio));
        ViewUtils.setHorizontalPadding(title, gap24);

        View title_bottom_padding = findViewById(R.id.title_bottom_padding);
        ViewUtils.setHeight(title_bottom_padding, (double) gap32);

        TextView content = (TextView) findViewById(R.id.content);
        if (0 != contentRes) {
            content.setText(contentRes);
        }
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (24 * ratio));
        ViewUtils.setHorizontalPadding(content, gap24);

        View content_bottom_padding = findViewById(R.id.content_bottom_padding);
        ViewUtils.setHeight(content_bottom_padding, gap26);

        View bottom_padding = findViewById(R.id.bottom_padding);
        ViewUtils.setHeight(bottom_padding, gap18);
        View btn_bar = findViewById(R.id.buttons);
        ViewUtils.setHeight(btn_bar, 76.0 * ratio);
        ViewUtils.setHorizontalPadding(btn_bar, gap18);

        View center_space = findViewById(R.id.center);
        ViewUtils.setWidth(center_space, gap4);

        View cancel_frame = findViewById(R.id.cancel_frame);
        View sure_frame = findViewById(R.id.sure_frame);

        TextView button_cancel = (TextView) findViewById(R.id.cancel);
        if (0 != cancelTextRes) {
            button_cancel.setText(cancelTextRes);
        }
        if (0 != cancelTextColor) {
            button_cancel.setTextColor(getContext().getColor(cancelTextColor));
        }
        if (cancelBold) {
            button_cancel.getPaint().setFakeBoldText(true);
        }
        button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (24 * ratio));
        ViewUtils.setPaddings(button_cancel, gap6, gap6, gap6, gap6);

        TextView button_sure = (TextView) findViewById(R.id.sure);
        button_sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (24 * ratio));
        ViewUtils.setPaddings(button_sure, gap6, gap6, gap6, gap6);

        int placeHolderColor = context.getColor(R.color.color_66ffffff);
        int cancelBgColor;
        // Both branches call setTextColor on button_cancel, so the colour chosen here replaces any
        // cancelTextColor applied above.
        if (dayNightMode == 3) {
            cancelBgColor = context.getColor(R.color.transparent_20);
            title.setTextColor(context.getColor(R.color.view_text_night));
            content.setTextColor(context.getColor(R.color.transparent_40));
            button_cancel.setTextColor(context.getColor(R.color.color_ccffffff));
        } else {
            cancelBgColor = context.getColor(R.color.color_white);
            title.setTextColor(context.getColor(R.color.view_text_day));
            button_cancel.setTextColor(context.getColor(R.color.setting_text_color));
            content.setTextColor(context.getColor(R.color.dialog_layout_with_card_view_bg_night));
        }
        int sureBgColor = context.getColor(R.color.color_409ff);
        GradientDrawable drawable_button_cancel = new GradientDrawable();
        drawable_button_cancel.setShape(GradientDrawable.RECTANGLE);
        // A radius of 99*ratio is larger than half of the 76*ratio button bar height, which gives
        // the buttons fully rounded ends.
        drawable_button_cancel.setCornerRadius((float) (ratio * 99.0));
        drawable_button_cancel.setColor(cancelBgColor);
        button_cancel.setBackground(drawable_button_cancel);

        GradientDrawable drawable_button_sure = new GradientDrawable();
        drawable_button_sure.setShape(GradientDrawable.RECTANGLE);
        drawable_button_sure.setCornerRadius((float) (ratio * 99.0));
        drawable_button_sure.setColor(sureBgColor);
        button_sure.setBackground(drawable_button_sure);

        // Each frame gets its own highlight drawable and transparent placeholder, because one
        // Drawable instance has a single callback and should not be shared between views. A frame
        // shows the translucent rounded highlight while it has focus and turns transparent when it
        // loses focus.
        GradientDrawable hodlerDraw = new GradientDrawable();
        hodlerDraw.setShape(GradientDrawable.RECTANGLE);
        hodlerDraw.setCornerRadius((float) (ratio * 99.0));
        hodlerDraw.setColor(placeHolderColor);
        ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        cancel_frame.setOnFocusChangeListener((v, hasFocus) -> applyCancelFocusStyle(cancel_frame, hodlerDraw, placeholder, v, hasFocus));
        GradientDrawable hodlerDraw2 = new GradientDrawable();
        hodlerDraw2.setShape(GradientDrawable.RECTANGLE);
        hodlerDraw2.setCornerRadius((float) (ratio * 99.0));
        hodlerDraw2.setColor(placeHolderColor);
        ColorDrawable placeholder2 = new ColorDrawable(Color.TRANSPARENT);
        sure_frame.setOnFocusChangeListener((v, hasFocus) -> applySureFocusStyle(sure_frame, hodlerDraw2, placeholder2, v, hasFocus));
    }

    /**
     * Runs from the cancel listener and reports false. It does not call dismiss because
     * Dialog.cancel already dismisses.
     */
    private void handleCancel(DialogInterface dialog) {
        if (null != cancelCallback) {
            WeatherHintCallback callback = cancelCallback.get();
            if (null != callback) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Reports through cancelCallback and then dismisses. dismiss does not fire the cancel
     * listener, so handleCancel is not called on this path.
     */
    private void handleCancelClick(View view) {
        if (null != cancelCallback) {
            WeatherHintCallback callback = cancelCallback.get();
            if (null != callback) {
                callback.onResult(true);
            }
        }
        dismiss();
    }

    /**
     * If the weak reference has been cleared, the dialog still dismisses without reporting.
     */
    private void handleSureClick(View view) {
        if (null != sureCallback) {
            WeatherHintCallback callback = sureCallback.get();
            if (null != callback) {
                callback.onResult(true);
            }
        }
        dismiss();
    }

    /**
     * Static and stateless: the button gets the holder while focused and the placeholder
     * otherwise.
     */
    public static void applyCancelFocusStyle(View button, GradientDrawable holder, ColorDrawable placeholder, View v, boolean hasFocus) {
        if (hasFocus) {
            button.setBackground(holder);
        } else {
            button.setBackground(placeholder);
        }
    }

    public static void applySureFocusStyle(View button, GradientDrawable holder, ColorDrawable placeholder, View v, boolean hasFocus) {
        if (hasFocus) {
            button.setBackground(holder);
        } else {
            button.setBackground(placeholder);
        }
    }

    /**
     * These setters are private but still reachable from WeatherHintBuilder, because a nested
     * class may use its outer class's private members.
     */
    private void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    private void setCancelTextRes(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
    }

    private void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    private void setCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
    }

    private void setContentRes(int contentRes) {
        this.contentRes = contentRes;
    }

    private void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    private void setSureTextRes(int sureTextRes) {
        this.sureTextRes = sureTextRes;
    }

    private void setSureCallback(WeakReference<WeatherHintCallback> sureCallback) {
        this.sureCallback = sureCallback;
    }

    private void setCancelCallback(WeakReference<WeatherHintCallback> cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

}
