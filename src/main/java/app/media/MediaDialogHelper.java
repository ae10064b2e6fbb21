/*
 * Shows dialogs and toasts requested by media apps and reports button clicks back to them.
 * showDialog builds one dialog per dialog id from the request bundle, records it in dialogMap and
 * registers a day-night observer that re-themes it. dismissDialog, the dialog's own dismiss
 * listener and release remove entries, and the observer is dropped once the map is empty. The view
 * fields point at the most recently built dialog, so applyTheme, setupFocus and focus styling act
 * only on that one. A click dismisses the dialog and sends its id and button name to the
 * requesting package through MediaControllerMgr.sendCustomAction.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.media3.MediaControllerMgr;

import car.ui.FocusDrawableUtil;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 媒体对话框辅助类
 * 
 * 职责：
 * - 消息对话框：支持标题、内容、最多3个按钮的对话框展示
 * - Toast 提示：显示自定义 Toast 消息
 * - 焦点管理：支持方向键导航和视觉反馈
 * - 主题适配：支持昼夜模式自动切换
 * - 事件回传：将用户交互事件回传给媒体应用
 */
public final class MediaDialogHelper {
    
    /**
     * Open dialogs keyed by the bundle's dialog id; the map blocks duplicate ids and decides when
     * the theme observer can be removed.
     */
    public final HashMap<String, Dialog> dialogMap;
    /**
     * Set by applyTheme and read later by applyFocusStyle and onThemeEvent, so a dialog must be
     * themed before any focus change or theme event.
     */
    public Context context;
    /**
     * Held in one field so the same observer instance can be both registered and removed.
     */
    public final Observer<String> dayNightObserver = theme -> {
        onThemeEvent(theme);
    };
    /**
     * Created lazily without locking, so calls are expected on one thread; release sets it back to
     * null.
     */
    public static MediaDialogHelper instance;
    /**
     * Rebound on each showDialog call to the newest dialog's views.
     */
    public TextView positiveButton, mediumButton, negativeButton;
    public TextView titleView, contentView;
    public LinearLayout dialogLayout;
    
    public MediaDialogHelper() {
        dialogMap = new HashMap<>();
    }
    
    public static MediaDialogHelper getInstance() {
        if (instance == null) {
            instance = new MediaDialogHelper();
        }
        return instance;
    }
    
    public void showDialog(Context context, String pkg, Bundle bundle) {
        if (context == null) {
            return;
        }
        
        if (bundle == null) {
            return;
        }
        
        if(TextUtils.isEmpty(pkg)) {
            return;
        }
        
        // A Dialog needs an Activity context for its window token, so other contexts are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        
        final String dialogId = bundle.getString("ucar.media.bundle.DIALOG_ID");
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }
        
        if (dialogMap.containsKey(dialogId)) {
            // 避免重复显示
            return;
        }
        
        String message = bundle.getString("ucar.media.bundle.DIALOG_MESSAGE");
        String title = bundle.getString("ucar.media.bundle.DIALOG_TITLE");
        String mediumBtn = bundle.getString("ucar.media.bundle.DIALOG_MEDIUM_BUTTON_TEXT");
        String negativeBtn = bundle.getString("ucar.media.bundle.DIALOG_NEGATIVE_BUTTON_TEXT");
        String positiveBtn = bundle.getString("ucar.media.bundle.DIALOG_POSITIVE_BUTTON_TEXT");

        Dialog dialogMediaStyle = new Dialog(context, R.style.MediaStyleDialog);
        dialogMediaStyle.setContentView(R.layout.dialog_media_style);
        titleView = dialogMediaStyle.findViewById(R.id.txt_title);
        dialogLayout = dialogMediaStyle.findViewById(R.id.linear_layout);
        contentView = dialogMediaStyle.findViewById(R.id.txt_content);
        positiveButton = dialogMediaStyle.findViewById(R.id.btn_positive);
        mediumButton = dialogMediaStyle.findViewById(R.id.btn_medium);
        negativeButton = dialogMediaStyle.findViewById(R.id.btn_negative);
        LinearLayout buttonLayout = dialogMediaStyle.findViewById(R.id.layout_btn);
        contentView.setGravity(Gravity.CENTER);
        // Must follow the findViewById calls because it writes to every view, and it stores the
        // context used later for focus styling.
        applyTheme(context);

        // Title and content reuse bindButton only for its show-or-hide behaviour; a null listener
        // adds no click action.
        bindButton(titleView, title, null);
        bindButton(contentView, message, null);

        // Each button dismisses first and then reports its own name; a button with empty text is
        // hidden and cannot be clicked.
        bindButton(positiveButton, positiveBtn, v -> {
            dialogMediaStyle.dismiss();
            sendClickEvent(pkg, dialogId, "POSITIVE");
        });
        bindButton(mediumButton, mediumBtn, v -> {
            dialogMediaStyle.dismiss();
            sendClickEvent(pkg, dialogId, "MEDIUM");
        });
        bindButton(negativeButton, negativeBtn, v -> {
            dialogMediaStyle.dismiss();
            sendClickEvent(pkg, dialogId, "NEGATIVE");
        });

        // 3 按钮全部显示时使用竖向堆叠，否则使用水平布局
        if (!TextUtils.isEmpty(positiveBtn) && !TextUtils.isEmpty(mediumBtn) && !TextUtils.isEmpty(negativeBtn)) {
            // 三个按钮都显示，使用竖向布局
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            // 两个或更少的按钮，使用水平布局
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Runs for any dismissal, including button clicks and dismissDialog, so the map entry
        // always goes away; the observer goes with the last dialog.
        dialogMediaStyle.setOnDismissListener(dialog -> {
            dialogMap.remove(dialogId);
            if (dialogMap.isEmpty()) {
                LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
            }
        });

        dialogMediaStyle.show();

        Window window = dialogMediaStyle.getWindow();
        if (window != null) {
            // Set after show; a resource id of 0 means no window animation style.
            window.setWindowAnimations(0);
        }
        // Added only after show; the same observer instance is registered again on every show.
        dialogMap.put(dialogId, dialogMediaStyle);
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
        // Called last, once the view fields refer to this dialog's buttons.
        setupFocus();

    }
    
    public void showToast(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        String message = bundle.getString("ucar.media.bundle.TOAST_TEXT");
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView toastMessage = toastView.findViewById(R.id.custom_toast_message);
        toastMessage.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
    
    public void dismissDialog(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String dialogId = bundle.getString("ucar.media.bundle.DIALOG_ID");
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }

        // dismiss also fires the dismiss listener, which removes the same key; removing it here
        // too keeps the map current right away.
        Dialog dialog = dialogMap.get(dialogId);
        if (dialog != null) {
            dialog.dismiss();
            dialogMap.remove(dialogId);
        }
        // The theme observer is removed only once no dialog remains open.
        if (dialogMap.isEmpty()) {
            LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        }
    }
    
    public final void setupFocus() {
        if (negativeButton == null) {
            return;
        }
        
        // The negative button takes focus by default; only it is null-checked, since all three
        // button fields are assigned together in showDialog.
        negativeButton.setFocusedByDefault(true);
        
        View.OnFocusChangeListener focusListener = (view, hasFocus) ->{
            applyFocusStyle(view, hasFocus);
        };
        
        mediumButton.setOnFocusChangeListener(focusListener);
        negativeButton.setOnFocusChangeListener(focusListener);
        positiveButton.setOnFocusChangeListener(focusListener);

        UcarFocusManager.setOnCenterKetEvent(positiveButton);
        UcarFocusManager.setOnCenterKetEvent(negativeButton);
        UcarFocusManager.setOnCenterKetEvent(mediumButton);
    }
    
    private void applyFocusStyle(View focusedButton, boolean hasFocus) {
        TextView buttonText = (TextView) focusedButton;
        
        if (hasFocus) {
            buttonText.setTextColor(Color.WHITE);
            focusedButton.setBackground(FocusDrawableUtil.getFocusedBgSolidDrawable());
        } else {
            // User mode 3 selects the same colour and ripple drawable that applyTheme uses for
            // that mode, so an unfocused button returns to its themed look.
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                buttonText.setTextColor(ContextCompat.getColor(context, R.color.media_transparent_0_8));
                focusedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button1));
            } else {
                buttonText.setTextColor(ContextCompat.getColor(context, R.color.galdera_black_80));
                focusedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button));
            }
        }
    }
    
    /**
     * Each widget gets one of two colour or drawable sets, depending on whether the user mode is
     * 3.
     */
    public final void applyTheme(Context context) {
        this.context = context;
        titleView.setTextColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.media_transparent_0_8) :
                        ContextCompat.getColor(context, R.color.galdera_black_80)
        );
        contentView.setTextColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.media_card_empty_text_color) :
                        ContextCompat.getColor(context, R.color.media_transparent_0_4)
        );
        positiveButton.setTextColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.media_transparent_0_8) :
                        ContextCompat.getColor(context, R.color.galdera_black_80)
        );
        positiveButton.setBackground(
            DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button1) :
                    ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button)
        );
        mediumButton.setTextColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.media_transparent_0_8) :
                        ContextCompat.getColor(context, R.color.galdera_black_80)
        );
        mediumButton.setBackground(
            DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button1) :
                    ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button)
        );
        negativeButton.setTextColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.media_transparent_0_8) :
                        ContextCompat.getColor(context, R.color.galdera_black_80)
        );
        negativeButton.setBackground(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button1) :
                        ContextCompat.getDrawable(context, R.drawable.ripple_media_style_dialog_button)
        );
        dialogLayout.setBackgroundColor(
                DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.dark_CC_dialog_background) :
                        ContextCompat.getColor(context, R.color.media_dialog_background)
        );
        // The focused button is restyled last because the calls above replaced its focused colour
        // and background.
        for (TextView button : new TextView[]{positiveButton, mediumButton, negativeButton}) {
            if (button.isFocused()) {
                applyFocusStyle(button, true);
            }
        }
    }
    
    public void release() {
        // Iterates over a copy so removals by the dismiss listeners cannot disturb the iteration.
        for (Dialog dialog : new ArrayList<>(dialogMap.values())) {
            dialog.dismiss();
        }
        dialogMap.clear();
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        // Existing dialogs are dismissed here, then the tracking map is cleared and the
        // singleton is dropped.
        instance = null;
    }
    
    /**
     * Only a value equal to the channel name triggers re-theming; any other string is ignored.
     */
    private void onThemeEvent(String event) {
        if (event == null) {
            return;
        }
        
        switch (event) {
            case "action_day_night_switch":
                // Re-themes only the most recent dialog's views.
                applyTheme(context);
                break;
        }
    }
    
    /**
     * CLICK_WHAT carries "POSITIVE", "MEDIUM" or "NEGATIVE", matching the button that was pressed.
     */
    public final void sendClickEvent(String pkg, String dialogId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("ucar.media.bundle.DIALOG_ID", dialogId);
        bundle.putString("ucar.media.bundle.CLICK_WHAT", id);
        MediaControllerMgr.getInstance().sendCustomAction(pkg, "ucar.media.event.CLICK_DIALOG", bundle);
    }
    
    /**
     * Empty or null text hides the view with GONE, so it takes no layout space and the remaining
     * buttons share the row.
     */
    public final void bindButton(TextView button, String text, View.OnClickListener listener) {
        if (button == null) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
