/*
 * Builds a tips dialog with a confirm button whose sizes, corner radii and colors are computed in
 * code from the current window size and the day/night user mode. onCreate inflates the layout,
 * then applyStyle sizes the views and finds the confirm frame, and only then are the click and
 * show listeners attached. That order matters: findViewById needs the layout, and setClickListener
 * needs the frame applyStyle assigns. Confirming records a shared-preferences flag and dismisses
 * the dialog.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;

import animation.ViewUtils;

public class RecordTipsDialog extends Dialog {

    /**
     * Assigned in applyStyle and null until then, so setClickListener and onFocusChanged must run
     * after it.
     */
    public View sureFrame;

    public RecordTipsDialog(@NonNull Context context) {
        super(context);
    }

    public final void setShowListener() {
        setOnShowListener(dialogInterface -> onDialogShown(dialogInterface));
    }

    public final void setClickListener() {
        sureFrame.setOnClickListener(view -> onSureClicked(view));
    }

    /**
     * Only when the decor view is not in touch mode is the window given local focus with touch
     * mode off.
     */
    private void onDialogShown(DialogInterface dialogInterface) {
        Window window = getWindow();
        if (window != null && !window.getDecorView().isInTouchMode()) {
            window.setLocalFocus(true, false);
        }
    }

    private void onSureClicked(View view) {
        // Stores key_show_record_tips as true in the default SPUtils store, then closes the
        // dialog.
        SPUtils.getInstance().put("key_show_record_tips", true);
        dismiss();
    }

    public final void applyStyle() {
        final Context context = getContext();
        // Screen type 1 scales from the window width; any other type scales from the height.
        final int screenType = ScreenUtil.getContextScreenType(context);
        final int mSize;
        if (1 == screenType) {
            mSize = ScreenUtil.getWindowWidth(context);
        } else {
            mSize = ScreenUtil.getWindowHeight(context);
        }
        // 设计稿屏幕大小
        final double mFullSize = 1080;
        // mFullSize is a double, so the division keeps fractions. A 540-pixel window gives scale
        // 0.5, which makes gap8px 12, gap34px 136, the root width 304, and the text size r2 16 px.
        final double scale = mSize / mFullSize;
        // 设置button间距
        final int gap2px = (int) (4 * scale);
        final int gap4px = (int) (6 * scale);
        final int gap12px = (int) (18 * scale);
        final int gap8px = (int) (24 * scale);
        final int gap6px = (int) (26 * scale);
        // Most gaps are truncated to int, but gap17px stays a double and is passed as is for the
        // buttons row height (38.0 at scale 0.5).
        final double gap17px = 76 * scale;
        final int gap34px = (int) (272 * scale);
        // 根布局
        View root = findViewById(R.id.root);
        ViewUtils.setWidth(root, 608 * scale);
        // r (99 scaled) rounds the button shapes; the dialog background uses the smaller r2, which
        // also serves as the text size.
        float r = (float) (99 * scale);
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        final float r2 = (float) (32 * scale);
        mGradientDrawable.setCornerRadius(r2);
        int userMode = DayNightHelper.getInstance().getUserMode();
        // User mode 3 picks dark_dialog_background; any other mode picks light_dialog_background.
        if (3 == userMode) {
            mGradientDrawable.setColor(context.getColor(R.color.dark_dialog_background));
        } else {
            mGradientDrawable.setColor(context.getColor(R.color.light_dialog_background));
        }
        root.setBackground(mGradientDrawable);
        // 调整top
        View topSpace = findViewById(R.id.top_padding);
        ViewUtils.setHeight(topSpace, gap8px);
        // 设置消息文字
        TextView content = findViewById(R.id.content);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, r2);
        ViewUtils.setHorizontalPadding(content, gap8px);
        // 消息文字下面的space
        View contentBottomSpace = findViewById(R.id.content_bottom_padding);
        ViewUtils.setHeight(contentBottomSpace, gap6px);
        // 底部的间距
        View footerSpace = findViewById(R.id.bottom_padding);
        ViewUtils.setHeight(footerSpace, gap12px);
        // 按钮区域
        View buttons = findViewById(R.id.buttons);
        ViewUtils.setHeight(buttons, gap17px);
        ViewUtils.setHorizontalPadding(buttons, gap12px);
        // 中间空余处理
        View center = findViewById(R.id.center);
        ViewUtils.setWidth(center, gap2px);
        // 确定按钮外框设置
        sureFrame = findViewById(R.id.sure_frame);
        ViewUtils.setWidth(sureFrame, gap34px);
        // 确定按钮设置
        TextView sure = findViewById(R.id.sure);
        sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, r2);
        ViewUtils.setPaddings(sure, gap4px, gap4px, gap4px, gap4px);
        // 聚焦背景色
        int cancelBg = context.getColor(R.color.tel_text_hint_color);
        // 文字背景色
        int bg, mFocusTextColor;
        if (3 == userMode) {
            bg = context.getColor(R.color.header_text_bg);
            mFocusTextColor = context.getColor(R.color.tel_text_hint_color);
            content.setTextColor(mFocusTextColor);
        } else {
            bg = context.getColor(R.color.tel_black);
            mFocusTextColor = context.getColor(R.color.dialog_layout_with_card_view_bg_night);
            content.setTextColor(mFocusTextColor);
        }
        int mFocusButtonColor = context.getColor(R.color.color_409ff);
        // 背景
        GradientDrawable mUnFocusBgDrawable = new GradientDrawable();
        mUnFocusBgDrawable.setShape(GradientDrawable.RECTANGLE);
        mUnFocusBgDrawable.setCornerRadius(r);
        mUnFocusBgDrawable.setColor(bg);
        // 确认
        GradientDrawable mFocusDrawable = new GradientDrawable();
        mFocusDrawable.setShape(GradientDrawable.RECTANGLE);
        mFocusDrawable.setCornerRadius(r);
        mFocusDrawable.setColor(mFocusButtonColor);
        // The sure text gets a fixed filled background, while its frame's background is swapped on
        // focus below.
        sure.setBackground(mFocusDrawable);
        // 取消
        GradientDrawable cancelDrawable = new GradientDrawable();
        cancelDrawable.setShape(GradientDrawable.RECTANGLE);
        cancelDrawable.setCornerRadius(r);
        cancelDrawable.setColor(cancelBg);
        // 按钮获取焦点颜色
        GradientDrawable mButtonFocusDrawable = new GradientDrawable();
        mButtonFocusDrawable.setShape(GradientDrawable.RECTANGLE);
        mButtonFocusDrawable.setCornerRadius(r);
        mButtonFocusDrawable.setColor(cancelBg);
        // 按钮未获取焦点颜色
        ColorDrawable mButtonUnFocusDrawable = new ColorDrawable(Color.TRANSPARENT);
        // 外框随焦点切换背景
        sureFrame.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(mButtonFocusDrawable, mButtonUnFocusDrawable, v, hasFocus));

    }

    private void onFocusChanged(GradientDrawable mButtonFocusDrawable, ColorDrawable mButtonUnFocusDrawable, View v, boolean hasFocus) {
        if (hasFocus) {
            sureFrame.setBackground(mButtonFocusDrawable);
        } else {
            sureFrame.setBackground(mButtonUnFocusDrawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded root drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The layout must be set before applyStyle, or its findViewById calls would return null.
        setContentView(R.layout.positive_dialog_layout);
        setCancelable(true);

        applyStyle();

        // Runs after applyStyle, which assigns sureFrame.
        setClickListener();

        setShowListener();
    }

}
