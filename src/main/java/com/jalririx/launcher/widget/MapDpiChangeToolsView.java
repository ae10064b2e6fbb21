/*
 * Shows a map scale multiplier picked from a fixed list of strings, with controls to step it up or
 * down and then confirm or cancel. Two indexes are kept: currentIndex is the pending choice shown
 * in tipView, and confirmedIndex is the committed one shown in valueView. After each change,
 * updateViews derives both texts and the enabled state of each button from these indexes. Tapping
 * the value expands the controls and resets the pending index to the confirmed one. Ok copies
 * pending into confirmed, notifies the listener and collapses, while cancel only collapses; the
 * controls are registered with DockFocusManager for key focus.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import accessibility.WindowUtils;
import app.mapproxy.MapExecuteUtil;
import app.theme.DialogThemeHelper;
import car.ui.FocusDrawableUtil;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.Arrays;
import java.util.List;

public class MapDpiChangeToolsView extends ConstraintLayout {

    public TextView valueView;
    public TextView tipView;
    public ImageView addButton;
    public ImageView subButton;
    public ImageView okButton;
    public ImageView cancelButton;

    /**
     * The default of 6 points at "1.0x" and stays in use when no saved value matches the list.
     */
    public int currentIndex = 6;  // current dpi index
    /**
     * Only confirmSelection, loadSavedValue and setValue change this; valueView and getValue read
     * it.
     */
    public int confirmedIndex = 6; // 确认的 dpi index

    public DpiChangeListener dpiChangedListener;
    /**
     * Indexes are positions in this list, so each add or sub step moves 0.1x, and 16 entries give
     * the valid range 0 to 15.
     */
    public static final List<String> DPI_VALUES = Arrays.asList(
            "0.4x", "0.5x", "0.6x", "0.7x", "0.8x", "0.9x",
            "1.0x", "1.1x", "1.2x", "1.3x", "1.4x", "1.5x",
            "1.6x", "1.7x", "1.8x", "1.9x"
    );

    /**
     * Receives a confirmed string such as "1.2x", only from confirmSelection; stepping with add or
     * sub never calls it.
     */
    public interface DpiChangeListener {
        void onDpiChanged(String newDpiValue);
    }

    /**
     * initViews must run before loadSavedValue, because updateViews dereferences the views it
     * looks up.
     */
    public MapDpiChangeToolsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        loadSavedValue(); // 加载默认值
    }

    /**
     * Expanding resets the pending index to the confirmed one; focus jumps to cancel only when
     * DockFocusManager reports that it holds focus.
     */
    private void onValueClicked(View view) {
        setExpanded(true);     // 展开按钮组
        if (DockFocusManager.getInstance().hasFocus()) {
            DockFocusManager.getInstance().focusById(R.id.btn_cancel);
        }
        showTips();
    }

    private void onAddClicked(View view) {
        changeIndex(1);
    }

    private void onSubClicked(View view) {
        changeIndex(-1);
    }

    private void onCancelClicked(View view) {
        // A pending currentIndex is left as it is here, but the next expand overwrites it from
        // confirmedIndex.
        setExpanded(false);  // 仅取消展开状态，不执行确认操作

        // 焦点移回数值按钮
        if (DockFocusManager.getInstance().hasFocus()) {
            DockFocusManager.getInstance().focusById(R.id.btn_value);
        }
    }

    /**
     * A saved string not in the list gives indexOf -1, so both indexes and the views keep their
     * previous state; for example, "1.2x" gives index 8 for both.
     */
    public final void loadSavedValue() {
        String saved = MapConfigManager.getInstance().getMapDpiValue();
        int index = DPI_VALUES.indexOf(saved);
        if (index != -1) {
            currentIndex = index;
            confirmedIndex = index; // 同步加载保存的值确认为 confirmedIndex 不需要自己确认
            updateViews();
        }
    }

    public void unregisterFocus() {
        // These are the same five views that bindFocusListeners registers; tipView is never
        // registered.
        DockFocusManager.getInstance().removeViews(valueView, addButton, subButton, okButton, cancelButton);
    }

    public void refresh() {
        // 刷新当前控件状态
        loadSavedValue();
    }

    public final void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setClickable(enabled);
        // Disabled buttons are drawn at half opacity so they still show but look inactive.
        button.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Tips appear only while MapExecuteUtil.isNavigating is true, and any lookup that yields null
     * ends the method silently. Because the message uses a context for the display from
     * WindowUtils.getDisplayId, it appears on that display. Screen code 6 gets a dialog and other
     * codes get a short toast.
     */
    public final void showTips() {
        if (!MapExecuteUtil.isNavigating()) {
            LogUtils.debug("MapDpiChangeToolsView", "showTips: isNavigating or isCruising = false");
            return;
        }
        if (getContext() == null) return;
        DisplayManager dm = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) return;
        Display floatDisp = dm.getDisplay(WindowUtils.getDisplayId());
        if (floatDisp == null) return;
        Context displayContext = getContext().createDisplayContext(floatDisp);
        if (displayContext == null) return;
        if (ScreenUtil.getScreenCode(BaseApplication.getAppContext()) == 6) {
            DialogThemeHelper.showDialogById(displayContext, R.string.dip_setting_float_tips);
        } else {
            ToastUtils.showToastRes(displayContext, R.string.dip_setting_float_tips, Toast.LENGTH_SHORT);
        }
    }

    public final void updateViews() {
        // 在 valueView 中显示 confirmedIndex 对应的值
        valueView.setText(DPI_VALUES.get(confirmedIndex));
        tipView.setText(DPI_VALUES.get(currentIndex));
        // 判断按钮是否可用
        setButtonEnabled(addButton, currentIndex < DPI_VALUES.size() - 1);
        setButtonEnabled(subButton, currentIndex > 0);
        setButtonEnabled(okButton, currentIndex != confirmedIndex);
    }

    public String getValue() {
        return DPI_VALUES.get(confirmedIndex);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rounded background is rebuilt on every layout pass with corners at 20% of the
        // smaller measured side, so 300x200 gives 40px corners.
        float extraMinSize = 0.2f * Math.min(getMeasuredWidth(), getMeasuredHeight());
        ShapeAppearanceModel cornerTreatment = ShapeAppearanceModel.builder().setAllCornerSizes(extraMinSize).build();
        MaterialShapeDrawable extraShapeDrawable = new MaterialShapeDrawable(cornerTreatment);
        extraShapeDrawable.setTint(getContext().getColor(R.color.black_tran_30));
        this.setBackground(extraShapeDrawable);
    }

    public final void changeIndex(int delta) {
        int newIndex = currentIndex + delta;
        // An out-of-range step is dropped rather than clamped: at index 0 with delta -1, nothing
        // changes and no redraw happens.
        if (newIndex >= 0 && newIndex < DPI_VALUES.size()) {
            currentIndex = newIndex;
            updateViews(); // 只更新当前值，不改变 confirmedIndex
        }
    }

    public final void confirmSelection() {
        confirmedIndex = currentIndex; // 将当前值作为确认值
        // The listener gets the new value before collapsing, and setExpanded then calls
        // updateViews, so valueView shows the newly confirmed value.
        if (dpiChangedListener != null) {
            dpiChangedListener.onDpiChanged(DPI_VALUES.get(confirmedIndex));
        }
        setExpanded(false);
    }

    public void setExpanded(boolean expanded) {
        // When collapsed only valueView shows, and when expanded the four buttons and tipView
        // replace it.
        valueView.setVisibility(expanded ? GONE : VISIBLE);  // 展开时隐藏 valueView
        int visibility = expanded ? VISIBLE : GONE;
        addButton.setVisibility(visibility);
        subButton.setVisibility(visibility);
        okButton.setVisibility(visibility);
        cancelButton.setVisibility(visibility);
        tipView.setVisibility(visibility);
        // The reset happens before updateViews, so the tip text and the ok state start from the
        // confirmed value.
        if (expanded) {
            // 展开时从已确认的值开始调整
            currentIndex = confirmedIndex;
        }
        updateViews();
    }

    public void setOnDpiChangedListener(DpiChangeListener listener) {
        this.dpiChangedListener = listener;
    }

    /**
     * Works like loadSavedValue but takes a value from the caller; it does not notify the
     * listener.
     */
    public void setValue(String value) {
        int index = DPI_VALUES.indexOf(value);
        if (index != -1) {
            currentIndex = index;
            confirmedIndex = index;
            updateViews();
        }
    }

    /**
     * Each button swaps to its focused icon and valueView gets a solid focused background; then
     * all five views are added to DockFocusManager as float views.
     */
    public void bindFocusListeners() {
        if (addButton == null) return;
        addButton.setOnFocusChangeListener((v, hasFocus) -> addButton.setImageResource(hasFocus
                ? R.drawable.ic_large_map_float_add_icon_focused : R.drawable.ic_large_map_float_add_icon));
        subButton.setOnFocusChangeListener((v, hasFocus) -> subButton.setImageResource(hasFocus
                ? R.drawable.ic_large_map_float_hyphen_icon_focused : R.drawable.ic_large_map_float_hyphen_icon));
        okButton.setOnFocusChangeListener((v, hasFocus) -> okButton.setImageResource(hasFocus
                ? R.drawable.ic_large_map_float_yes_icon_focused : R.drawable.ic_large_map_float_yes_icon));
        cancelButton.setOnFocusChangeListener((v, hasFocus) -> cancelButton.setImageResource(hasFocus
                ? R.drawable.ic_large_map_float_no_icon_focused : R.drawable.ic_large_map_float_no_icon));
        valueView.setOnFocusChangeListener((v, hasFocus) -> valueView.setBackground(hasFocus
                ? FocusDrawableUtil.getFocusedBgSolidDrawable() : null));
        DockFocusManager.getInstance().addFloatViews(valueView, addButton, subButton, okButton, cancelButton);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.map_dpi_change_tools_view, this, true);
        // The padding is applied once, after the first layout, at 15% of the width, so a width of
        // 400 gives 60px on every side. The listener removes itself so that later layouts do not
        // recompute it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int newPadding = (int) (getWidth() * 0.15f);  // 确保在布局完成后设置
                setPadding(newPadding, newPadding, newPadding, newPadding);
            }
        });
        valueView = findViewById(R.id.btn_value);
        addButton = findViewById(R.id.btn_add);
        subButton = findViewById(R.id.btn_sub);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        tipView = findViewById(R.id.tv_value);

        valueView.setOnClickListener(this::onValueClicked);
        addButton.setOnClickListener(this::onAddClicked);
        subButton.setOnClickListener(this::onSubClicked);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides confirming, ok moves dock focus back to the value view, matching what
                // cancel does.
                confirmSelection();
                if (DockFocusManager.getInstance().hasFocus()) {
                    DockFocusManager.getInstance().focusById(R.id.btn_value);
                }
            }
        });
        cancelButton.setOnClickListener(this::onCancelClicked);
        // The view starts collapsed, so only valueView is visible at first.
        setExpanded(false);
    }

    public boolean isAddButtonVisible() {
        // Add is visible only while expanded, so this works as an expanded check; MapFloatView
        // uses it to avoid hiding while the picker is open.
        return addButton != null && addButton.getVisibility() == VISIBLE;
    }
}
