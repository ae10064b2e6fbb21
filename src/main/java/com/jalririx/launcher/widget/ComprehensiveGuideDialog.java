/*
 * Shows a non-cancelable step-by-step guide dialog: four captioned images in a ViewPager2, a row
 * of dot indicators, and close and confirm buttons, all restyled for day or night mode. The
 * constructor picks either a plain centered window or a full-screen overlay window with its own
 * translucent mask. initDialog then lays out, binds views, builds the step list, adapter and
 * indicators, in an order each step depends on. Page changes update currentPage and the dots, and
 * notify an optional listener. While shown, it observes a LiveEventBus day/night event to restyle
 * itself; dismiss and cancel release the views, items and listener.
 */
package com.jalririx.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ComprehensiveGuideDialog extends Dialog {
    /**
     * Set from the constructor's isSystemWindow flag and chosen before initDialog runs; it selects
     * the overlay theme, the hand-built layout with mask, the 35% content width and the overlay
     * window attributes.
     */
    public boolean fullScreen = false;
    public Context context;
    public List<GuideItem> items;
    public ViewPager2 viewPager;
    /**
     * Created in setupViewPager and cleared in releaseResources; refreshTheme calls
     * notifyDataSetChanged on it after swapping step icons.
     */
    public TencentMapAdapter adapter;
    /**
     * Built only in system-window mode; it stays null in normal mode.
     */
    public FrameLayout windowRoot;
    public View contentView;
    public View maskView;
    public LinearLayout indicatorContainer;
    public LinearLayout rootLayout;
    public ImageView closeButton;
    public TextView confirmButton;
    public TextView titleView;
    /**
     * Index of the selected step, written only by the page-change callback;
     * updateIndicatorSelection enlarges the dot at this index.
     */
    public int currentPage = 0;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    public ComprehensiveGuideDialog(Context context, boolean isSystemWindow) {
        super(context, isSystemWindow ? R.style.SystemWindowDialogTheme : R.style.FullScreenTransparentDialog);
        this.context = context;
        this.fullScreen = isSystemWindow;
        // initDialog reads context and fullScreen, so both assignments must come before this call.
        initDialog();
    }

    public final void createMaskView() {
        maskView = new View(context);
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        maskView.setLayoutParams(maskParams);
        // Alpha 0x80 (128 of 255) over black gives a roughly half-opaque dim behind the content.
        maskView.setBackgroundColor(Color.parseColor("#80000000"));
        Log.e("ComprehensiveGuideDialog", "创建全屏遮罩视图");
    }

    public final void buildSystemWindowLayout() {
        Log.e("ComprehensiveGuideDialog", "创建系统窗口布局");
        windowRoot = new FrameLayout(context);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        windowRoot.setLayoutParams(rootParams);

        // The mask is added first, so it sits beneath the content in the FrameLayout's drawing
        // order.
        createMaskView();
        windowRoot.addView(maskView);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the XML root's layout params are not applied; the params
        // built below replace them.
        contentView = inflater.inflate(R.layout.dialog_comprehensive_guide, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * (fullScreen ? 0.35 : 0.85)),
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
        windowRoot.addView(contentView);
        // In this mode bindViews searches contentView directly rather than the window's decor
        // view.
        setContentView(windowRoot);
        Log.e("ComprehensiveGuideDialog", "系统窗口布局创建完成，包含全屏遮罩");
    }

    /**
     * Multiplies by screen density and truncates the result, so 8 dp at density 1.5 gives 12 px.
     * If reading the density throws, the dp value itself is returned as pixels.
     */
    public final int dpToPx(int dp) {
        try {
            float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (dp * scale);
        } catch (Exception e) {
            Log.e("ComprehensiveGuideDialog", "Error converting dp to px: " + e.getMessage(), e);
            return dp;
        }
    }

    /**
     * Each dot is 8 × 8 dp with 4 dp left and right margins and no background;
     * updateIndicatorSelection later gives it a size and a drawable.
     */
    public final View createIndicatorDot() {
        try {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(8),
                    dpToPx(8)
            );
            params.setMargins(dpToPx(4), 0, dpToPx(4), 0);
            dot.setLayoutParams(params);
            return dot;
        } catch (Exception e) {
            Log.e("ComprehensiveGuideDialog", "Error creating indicator dot: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Maps step index 0 to 3 to the night or day image. Any other index falls back to the first
     * image. It uses the same resources as initGuideData, so refreshTheme can swap icons in place.
     */
    public final int getDotIcon(int position, boolean isDarkMode) {
        if (isDarkMode) {
            switch (position) {
                case 0:
                    return R.drawable.tencent_map_dark_dig1;
                case 1:
                    return R.drawable.tencent_map_dark_dig2;
                case 2:
                    return R.drawable.tencent_map_dark_dig3;
                case 3:
                    return R.drawable.tencent_map_dark_dig4;
                default:
                    return R.drawable.tencent_map_dark_dig1;
            }
        } else {
            switch (position) {
                case 0:
                    return R.drawable.tencent_map_dig1;
                case 1:
                    return R.drawable.tencent_map_dig2;
                case 2:
                    return R.drawable.tencent_map_dig3;
                case 3:
                    return R.drawable.tencent_map_dig4;
                default:
                    return R.drawable.tencent_map_dig1;
            }
        }
    }


    /**
     * The order matters. The layout must exist before bindViews. bindViews calls initGuideData to
     * fill items. setupViewPager and setupIndicators skip their work when items is still null.
     */
    public final void initDialog() {
        Log.e("ComprehensiveGuideDialog", "initDialog: ");
        if (fullScreen) {
            buildSystemWindowLayout();
        } else {
            setContentView(R.layout.dialog_comprehensive_guide);
        }
        bindViews();
        if (fullScreen) {
            setupSystemWindow();
        } else {
            setupNormalWindow();
        }
        // With this set, the back key and outside touches do not cancel the dialog; in this class
        // only the close and confirm buttons call dismiss.
        setCancelable(false);
        setupViewPager();
        setupIndicators();
    }

    /**
     * Builds a fresh list of four steps and applies the matching colours to whichever bound views
     * exist. If context is null, it returns before creating items, so the pager and indicators
     * stay empty.
     */
    public final void initGuideData() {
        if (context == null) {
            Log.e("ComprehensiveGuideDialog", "initGuideData: mContext is null");
            return;
        }
        items = new ArrayList<>();
        // user mode 3 is the night mode
        boolean isDarkMode = DayNightHelper.getInstance().getUserMode() == 3;
        if (isDarkMode) {
            // The captions are the same in both branches; only the image resources and the view
            // styling differ. This styling repeats the one in refreshTheme.
            items.add(new GuideItem("打开设置", R.drawable.tencent_map_dark_dig1));
            items.add(new GuideItem("快速连点“关于”中的“腾讯地图车机版”", R.drawable.tencent_map_dark_dig2));
            items.add(new GuideItem("出现“Debug”设置分类后，选择“通用功能”", R.drawable.tencent_map_dark_dig3));
            items.add(new GuideItem("“测试TTS播放”设置中“切换音频通道”，选择“3”", R.drawable.tencent_map_dark_dig4));
            if (titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.apps_list_white));
            }
            if (rootLayout != null) {
                rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_rounded_background1));
            }
            if (closeButton != null) {
                closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circular_background));
            }
            if (confirmButton != null) {
                confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.map_dig_ok_background1));
            }
        } else {
            {
                items.add(new GuideItem("打开设置", R.drawable.tencent_map_dig1));
                items.add(new GuideItem("快速连点“关于”中的“腾讯地图车机版”", R.drawable.tencent_map_dig2));
                items.add(new GuideItem("出现“Debug”设置分类后，选择“通用功能”", R.drawable.tencent_map_dig3));
                items.add(new GuideItem("“测试TTS播放”设置中“切换音频通道”，选择“3”", R.drawable.tencent_map_dig4));
                if (rootLayout != null) {
                    rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_rounded_background));
                }

                if (titleView != null) {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.apps_list_title));
                }

                if (closeButton != null) {
                    closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circular_background1));
                }

                if (confirmButton != null) {
                    confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.map_dig_ok_background));
                }
            }
        }
    }

    public final void bindViews() {
        // In overlay mode, views are looked up in the inflated contentView; in normal mode, they
        // are looked up in the window's decor view.
        View decorView = fullScreen ? contentView : getWindow().getDecorView();
        rootLayout = decorView.findViewById(R.id.ll_root);
        titleView = decorView.findViewById(R.id.tv_add_title);
        closeButton = decorView.findViewById(R.id.closeButton);
        viewPager = decorView.findViewById(R.id.guideViewPager);
        indicatorContainer = decorView.findViewById(R.id.pageIndicator);
        confirmButton = decorView.findViewById(R.id.confirmButton); // 绑定确认按钮
        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Called after every field above is bound, so the theme styling in initGuideData can reach
        // the views.
        initGuideData();
    }

    /**
     * onConfirm and onClose fire just before the dialog dismisses itself; onStepChanged fires from
     * the page-change callback with the new index.
     */
    public interface GuideListener {
        void onConfirm();

        void onClose();

        void onStepChanged(int currentStep);
    }

    public GuideListener listener;

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before dismiss, because dismiss runs releaseResources, which sets
     * listener to null.
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Only a value equal to the bus key string triggers a restyle; any other value posted on that
     * key is ignored.
     */
    private void onDayNightChanged(String status) {
        if (status.equals("action_day_night_switch")) {
            onThemeChanged();
        }
    }

    /**
     * Kept as a single field so that the instance registered in show is the same one removed in
     * dismiss; a new method reference would not match.
     */
    public final Observer<String> dayNightObserver = this::onDayNightChanged;

    public void onThemeChanged() {
        refreshTheme();
    }

    @Override
    public void show() {
        super.show();
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // dismiss removes it.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeForever(dayNightObserver);
    }

    @Override
    public void cancel() {
        // releaseResources can safely run more than once, because each step either checks for null
        // or sets its fields to null.
        releaseResources();
        super.cancel();
    }

    @Override
    public void dismiss() {
        releaseResources();
        super.dismiss();
        // The observer is removed after super.dismiss, so a day/night event sent during teardown
        // can still reach refreshTheme, which then finds items null and returns.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
    }

    /**
     * The page callback is unregistered before the adapter is detached. The mask and content are
     * taken off their parents, the item list is emptied, and every view reference and the listener
     * are set to null. If any step throws, the exception is logged and the fields after that step
     * keep their values.
     */
    public final void releaseResources() {
        Log.d("ComprehensiveGuideDialog", "开始清理资源");
        try {
            if (viewPager != null && pageChangeCallback != null) {
                viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                // Cleared so that a second release skips the unregister call.
                pageChangeCallback = null;
            }
            if (viewPager != null) {
                viewPager.setAdapter(null);
            }
            adapter = null;
            if (maskView != null) {
                maskView.clearAnimation();
                if (maskView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) maskView.getParent()).removeView(maskView);
                }
                maskView = null;
            }
            if (contentView != null) {
                contentView.clearAnimation();
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentView = null;
            }
            if (windowRoot != null) {
                windowRoot.removeAllViews();
                windowRoot = null;
            }
            if (items != null) {
                items.clear();
                items = null;
            }
            viewPager = null;
            indicatorContainer = null;
            rootLayout = null;
            titleView = null;
            closeButton = null;
            confirmButton = null;
            listener = null;
        } catch (Exception e) {
            Log.e("ComprehensiveGuideDialog", "清理资源失败: " + e.getMessage(), e);
        }
    }

    /**
     * Sizes the window to 85% of the screen width with wrapped height, so a 1280 px screen gives
     * 1088 px. The window is centered, and its background is transparent, so only the layout's own
     * background shows.
     */
    public final void setupNormalWindow() {
        Window window = getWindow();
        if (window != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            Log.d("ComprehensiveGuideDialog", "普通窗口设置完成");
        }
    }

    public final void setupSystemWindow() {
        Window window = getWindow();
        if (window != null) {
            // TYPE_APPLICATION_OVERLAY lets the dialog draw over other apps, which needs the
            // draw-over-other-apps permission on the platform.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window's bounds to windows behind
            // it; FLAG_WATCH_OUTSIDE_TOUCH still reports such touches to this window as
            // ACTION_OUTSIDE.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            );
            WindowManager.LayoutParams params = window.getAttributes();
            // The window fills the screen from the top-left corner so the mask covers the whole
            // display; the content is centered by its own FrameLayout gravity.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            Log.d("ComprehensiveGuideDialog", "系统窗口设置完成，全屏显示");
        }
    }

    public final void setupViewPager() {
        if (viewPager != null && items != null) {
            adapter = new TencentMapAdapter();
            adapter.updateSteps(items);
            viewPager.setAdapter(adapter);

            // One page on each side of the current one is kept built.
            viewPager.setOffscreenPageLimit(1);
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Callbacks that arrive while the dialog is not showing are ignored, leaving
                    // currentPage at its last value. The bounds check keeps the index valid for
                    // items.
                    if (isShowing() && items != null && position >= 0 && position < items.size()) {
                        currentPage = position;
                        updateIndicatorSelection();
                        if (listener != null) {
                            // An exception thrown by the listener is logged and swallowed, so
                            // paging and indicator updates keep working.
                            try {
                                listener.onStepChanged(position);
                            } catch (Exception e) {
                                Log.e("ComprehensiveGuideDialog", "Error in onStepChanged callback: " + e.getMessage(), e);
                            }
                        }
                    }
                }
            };
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        } else {
            Log.e("ComprehensiveGuideDialog", "setupViewPager: mViewPager is null");
        }
    }

    /**
     * Hides the dot row when there are zero or one steps. Otherwise it removes any old dots before
     * adding one per step, so calling it again does not duplicate them.
     */
    public final void setupIndicators() {
        if (indicatorContainer == null || items == null) {
            return;
        }
        if (items.size() <= 1) {
            indicatorContainer.setVisibility(View.GONE);
            return;
        }
        indicatorContainer.setVisibility(View.VISIBLE);
        indicatorContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View dot = createIndicatorDot();
            indicatorContainer.addView(dot);
        }
        // When run from the constructor, the dialog is not showing yet, so this call returns
        // early; the dots are sized and coloured on the first page selection while the dialog is
        // shown.
        updateIndicatorSelection();
    }

    /**
     * The dot at currentPage becomes 12 dp with the selected drawable, and the rest become 8 dp;
     * at density 2 that is 24 px versus 16 px. Layout params are set again so the size change is
     * applied.
     */
    public final void updateIndicatorSelection() {
        if (indicatorContainer == null || !isShowing()) {
            return;
        }
        try {
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                View dot = indicatorContainer.getChildAt(i);
                if (dot == null) {
                    continue;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
                if (params == null) {
                    continue;
                }
                boolean isSelected = i == currentPage;
                if (isSelected) {
                    params.width = dpToPx(12);
                    params.height = dpToPx(12);
                    dot.setBackgroundResource(R.drawable.page_indicator_selected);
                } else {
                    params.width = dpToPx(8);
                    params.height = dpToPx(8);
                    dot.setBackgroundResource(R.drawable.page_indicator_normal);
                }
                dot.setLayoutParams(params);
            }
        } catch (Exception e) {
            Log.e("ComprehensiveGuideDialog", "Error updating page indicators: " + e.getMessage(), e);
        }
    }

    /**
     * Unlike initGuideData, this keeps the existing step list and captions. It restyles the views,
     * replaces each step's icon via getDotIcon, and redraws the pages. It does nothing once
     * releaseResources has set items to null.
     */
    public void refreshTheme() {
        if (context == null) {
            Log.e("ComprehensiveGuideDialog", "initGuideData: mContext is null");
            return;
        }
        if(items == null){
            return;
        }
        int mode = DayNightHelper.getInstance().getUserMode();
        boolean isDarkMode = mode == 3;
        if (isDarkMode) {
            if (rootLayout != null) {
                rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_rounded_background1));
            }
            if (titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.apps_list_white));
            }
            if (closeButton != null) {
                closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circular_background));
            }
            if (confirmButton != null) {
                confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.map_dig_ok_background1));
            }
        } else {
            if (rootLayout != null) {
                rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_rounded_background));
            }
            if (titleView != null) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.apps_list_title));
            }
            if (closeButton != null) {
                closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circular_background1));
            }
            if (confirmButton != null) {
                confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.map_dig_ok_background));
            }
        }
        // Each list position matches getDotIcon's 0 to 3 mapping, because initGuideData adds the
        // steps in that order.
        for (int i = 0; i < items.size(); i++) {
            GuideItem item = items.get(i);
            item.setIconRes(getDotIcon(i, isDarkMode));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one step's fixed caption and an icon resource that refreshTheme replaces when the
     * day/night mode changes.
     */
    public static class GuideItem {
        public String title;
        public int iconRes;

        public GuideItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
