/*
 * An Activity shown as a confirmation dialog. Its title, message and button labels arrive as
 * intent extras set by startDialog or showDialog and read in onCreate. Both buttons, DPAD_CENTER
 * and BACK all just finish it. Colours follow the day/night user mode through applyTheme.
 * applyTheme runs once in onCreate and again when themeObserver receives
 * "action_day_night_switch"; that observer is handed to LiveEventBus in onCreate and passed
 * again in onDestroy.
 */
package com.jalririx.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CommonDialog extends Activity {
    public View rootView;
    public TextView titleView;
    public TextView contentView;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * The dialog width is this fraction of the screen width.
     */
    public final float widthRatio = 0.5f;
    /**
     * Set in onCreate before applyTheme runs, because applyTheme uses it to choose the content
     * colours.
     */
    public  String title;
    public final Observer<String> themeObserver= this::onThemeEvent;


    /**
     * The event must be non-null; other values are ignored.
     */
    private void onThemeEvent(String event) {
        if (event.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    /**
     * 将字符串显示在前台dialog中
     * @param context 上下文环境
     * @param iTitle 标题
     * @param iContent 内容
     * @param iCancelText 取消
     * @param iConfirmText 确定
     */
    public static void startDialog(Context context, String iTitle, String iContent, String iCancelText, String iConfirmText) {
        Intent intent = new Intent(context, CommonDialog.class);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("iTitle", iTitle);
        intent.putExtra("iContent", iContent);
        intent.putExtra("iCancelText", iCancelText);
        intent.putExtra("iConfirmText", iConfirmText);
        context.startActivity(intent);
    }

    public static void showDialog(String iTitle, String iContent, String iCancelText, String iConfirmText) {
        // Same as startDialog but uses the application context, so it can be called without any
        // Context at hand.
        Intent intent = new Intent(BaseApplication.getAppContext(), CommonDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("iTitle", iTitle);
        intent.putExtra("iContent", iContent);
        intent.putExtra("iCancelText", iCancelText);
        intent.putExtra("iConfirmText", iConfirmText);
        BaseApplication.getAppContext().startActivity(intent);
    }

    /**
     *
     * @param event The key event.
     *
     * @return true 拦截事件，处理完成
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Both the down and the up event finish the dialog; CENTER closes it without running
            // the confirm button's listener.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
        }
        return super.dispatchKeyEvent(event);
    }

    public void applyTheme() {
        // User mode 3 gets the dark backgrounds; every other mode gets the light ones.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            rootView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_black_12));
            cancelButton.setBackground(ContextCompat.getDrawable(this, R.drawable.common_bt_bg));
        } else {
            rootView.setBackground(ContextCompat.getDrawable(this, R.drawable.bgr_white_20));
            cancelButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bgr_black_20));
        }
        setTextColorByTheme(this, cancelButton, R.color.view_text_day, R.color.view_text_night);
        setTextColorByTheme(this, titleView, R.color.view_text_day, R.color.view_text_night);
        //标题不为空时使用 dialog_content_color
        setTextColorByTheme(this,contentView, (title != null && !title.isEmpty()) ? R.color.dialog_content_color : R.color.view_text_day, (title != null && !title.isEmpty()) ? R.color.dialog_content_color1 : R.color.view_text_night);

    }

    public final void setTextColorByTheme(Context context, TextView textView, int DayRes, int NightRes) {
        if (context == null || textView == null) return;
        // Modes 1 and 2 use the day colour and 3 the night colour; any other mode leaves the text
        // colour unchanged.
        switch (DayNightHelper.getInstance().getUserMode()) {
            case 1, 2 -> textView.setTextColor(context.getColor(DayRes));
            case 3 -> textView.setTextColor(context.getColor(NightRes));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        rootView = findViewById(R.id.root_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a 1920 px wide screen gives a 960 px dialog. The layout params are changed
        // before the first layout pass, so no requestLayout is needed.
        rootView.getLayoutParams().width = (int) (widthRatio * dm.widthPixels);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_commit);
        title=getIntent().getStringExtra("iTitle");
        String content=getIntent().getStringExtra("iContent");
        String cancelText=getIntent().getStringExtra("iCancelText");
        String confirmText=getIntent().getStringExtra("iConfirmText");
        // A null or empty title hides the title view, and applyTheme then styles the message as
        // the main text.
        if (title == null || title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // The extras are matched to the keys written by startDialog and showDialog; a missing
        // extra gives null.
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(content);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // Only the cancel button is hidden when its text is empty; the confirm button is always
        // shown.
        if (cancelText == null || cancelText.isEmpty()) {
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm only closes the dialog, exactly like cancel.
                finish();
            }
        });
        // Runs after all views are bound, because applyTheme dereferences rootView, cancelButton
        // and the text views.
        applyTheme();
        LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(themeObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same themeObserver instance that onCreate passed to LiveEventBus.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(themeObserver);
    }


}
