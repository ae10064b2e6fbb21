package app.animation2;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.apps2.ExperienceAppsLayout;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.R;

/**
 * <p>父弹窗，实现从一个 source View 放大并反向收起还原的动画效果。
 * 子类只需继承此类，并实现 {@link #getLayoutId()} 与
 * {@link #initViews()}，即可构建带放大动画的弹窗。
 * 动画实现见 {@link AnimationDialogUtils}，
 * 例如 {@link AnimationDialogUtils#enlargeView(View, AnimationDialogUtils.AnimationListener)}。
 * </p>
 */
public abstract class AnimatorDialog extends Dialog {

    /**
     * 弹窗中实际承载内容的 View，作为动画目标 View。
     * 子类通过 {@link #getLayoutId()} 指定的布局会被 inflate 到此处。
     */
    public View contentView;

    /**
     * 动画参数的统一配置对象。
     * <p>
     * 记录源 View 的屏幕坐标、宽高以及 contentView 的位置等信息，
     * 动画过程中据此计算 contentView 的缩放与平移。
     * </p>
     */
    public final AnimationParams params = new AnimationParams();

    /**
     * 构造方法。
     * @param context    上下文
     * @param themeResId 弹窗的主题资源 ID，用于指定弹窗的整体风格
     * @param source     动画源 View。
     *                   弹窗出现时，会从这个 source View 放大；
     *                   退出时则缩小回到该位置。
     */
    public AnimatorDialog(@NonNull Context context, int themeResId,
                          View source) {
        super(context, themeResId);
        // 将动画源 View 记录到参数对象中，供动画过程中读取位置与尺寸
        params.setSourceView(source);
    }

    /**
     * 提供弹窗所需布局的资源 ID。
     * <p>该布局会被 inflate 后作为 {@link #contentView}，并添加至弹窗的根容器中，
     * 随后由 {@link #fitContentSize()} 调整尺寸。
     * </p>
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化 contentView 内部的控件。
     * <p>
     * 在 contentView 已经完成 {@link #getLayoutId()} 的 inflate，并加入弹窗根容器后回调。
     * </p>
     */
    public abstract void initViews();

    /**
     * 统一配置弹窗的 Window 背景变暗程度、尺寸与位置。
     */
    public void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 取消背景变暗
        window.setDimAmount(0.0f);
        // 设置窗口尺寸与位置
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window is pinned to the top-end corner at the adjusted screen size; its dim amount
        // is 0, so nothing behind it is darkened.
        attributes.width = ScreenUtil.getAdjustedWidth();
        attributes.height = ScreenUtil.getAdjustedHeight();
        attributes.gravity = Gravity.TOP | Gravity.END;
        window.setAttributes(attributes);
    }

    /**
     * 点击遮罩区域时关闭弹窗。
     */
    private void onOutsideClick(View view) {
        dismiss();
    }

    private void forceRelayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        // 微调再还原，强制 Window 重新布局
        lp.x = lp.x + 1;
        window.setAttributes(lp);
        window.getDecorView().invalidate();
        lp.x = lp.x - 1;
        window.setAttributes(lp);
        window.getDecorView().invalidate();
    }

    /**
     * 退出弹窗时请求展示收起动画（由 contentView 缩小回 source View 的位置并还原）
     * 最终调用 {@link Dialog#dismiss()}
     */
    @Override
    public void dismiss() {
        // 动画过程中禁止再次触发退出，防止重复调用和状态不一致
        if (AnimationDialogUtils.isAnimating()) {
            return;
        }
        // 执行收起动画，动画结束后在回调中真正调用 dismiss()
        runExitAnimation();
    }

    public final void fitContentSize() {
        // Needs contentView to have layout params from a parent, so it must run after
        // inflateContent adds it to the root.
        ViewGroup.LayoutParams lp =
                contentView.getLayoutParams();
        lp.width = ExperienceAppsLayout.getAvailableWidth();
        lp.height = ExperienceAppsLayout.getAvailableHeight();
        contentView.setLayoutParams(lp);
        // The top-left pivot is what applyScale and centerView assume when they compute
        // translation.
        contentView.setPivotX(0);
        contentView.setPivotY(0);
    }

    public void dismissImmediately() {
        // Closes at once with no exit animation.
        View source = params.getSourceView();
        if (source != null) {
            source.setAlpha(1f);
        }
        super.dismiss();
    }

    /**
     * 设置动画进度
     *
     * @param progress 动画进度
     */
    public final void setAnimationProgress(float progress) {
        params.setStartScale(progress);
        AnimationDialogUtils.applyScale(params);
        AnimationDialogUtils.centerView(params);
        // The two views cross-fade over the first 40% of progress. Example: at 0.2 the source
        // alpha is 0.5 and the target alpha is 0.5.
        if (progress >= 0.4f) {
            params.getSourceView().setAlpha(0);
            params.getTargetView().setAlpha(1f);
            return;
        }
        params.getSourceView().setAlpha(1f - progress / 0.4f);
        params.getTargetView().setAlpha(progress / 0.4f);
    }

    /**
     * 捕获 source View 与 contentView 在屏幕上的位置
     */
    public final void captureSourceBounds(View source, View content) {
        if (source == null || content == null) {
            return;
        }
        int[] loc = new int[2];
        int[] myLocation = new int[2];
        source.getLocationOnScreen(loc);
        content.getLocationOnScreen(myLocation);
        // The target view stored is always the contentView field, whatever view is passed as
        // content.
        params.setTargetView(contentView)
                .setSourceX(loc[0])
                .setSourceY(loc[1])
                .setTargetX(myLocation[0])
                .setTargetY(myLocation[1])
                .setSourceWidth(source.getWidth())
                .setSourceHeight(source.getHeight());
    }

    /**
     * 准备入场动画：首先将 contentView 调整到可用尺寸，然后等待布局完成后启动放大动画。
     * <p>
     * 通过注册 {@link ViewTreeObserver.OnGlobalLayoutListener}
     * 在全局布局完成后回调 {@link #runEnterAnimation()} 启动动画。
     * </p>
     */
    public final void prepareEnter() {
        // 先把 contentView 的尺寸调整到可用区域
        fitContentSize();
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself, so the enter animation starts only
                                // on the first layout pass.
                                contentView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                runEnterAnimation();
                            }
                        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: window, then content, then prepareEnter, which needs contentView to
        // exist.
        super.onCreate(savedInstanceState);
        // 1. 配置 Window
        configureWindow();
        // 2. 加载基础布局，并将子类 contentView 加入容器
        inflateContent();
        // 3. 等待布局完成后启动入场动画
        prepareEnter();
    }

    public final void inflateContent() {
        setContentView(R.layout.base_animator_dialog);
        // 设置根容器的点击监听，点击透明区域时关闭弹窗
        ViewGroup root = findViewById(R.id.animator_dialog_root);
        root.setOnClickListener(this::onOutsideClick);
        // 解析子类提供的内容布局，并作为 contentView 加入容器
        contentView = LayoutInflater.from(
                getContext()).inflate(getLayoutId(), null);
        contentView.setClickable(true);
        root.addView(contentView);
        // 子类在 contentView 已加入容器后，回调 initViews() 进行控件绑定
        initViews();
    }

    public final void runExitAnimation() {
        AnimationDialogUtils.restoreView(
                params.getSourceView(),
                new AnimationDialogUtils.AnimationListener() {
                    @Override
                    public void onProgress(float progress) {
                        // Progress runs backwards, so the content shrinks from full size back
                        // toward the source.
                        setAnimationProgress(1f - progress);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The base Dialog dismiss is used because this class's own dismiss would
                        // start the exit animation again.
                        AnimatorDialog.super.dismiss();
                        scheduleRelayout();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        AnimatorDialog.super.dismiss();
                        scheduleRelayout();
                    }
                });
    }

    /**
     * 执行进入动画：将 source View 放大并移动到中心，同时按进度更新 contentView。
     * <p>
     * 动画起点使用 {@link #params} 中记录的坐标信息，逐帧计算 contentView 的缩放与平移值，
     * 并按进度切换 source View 与 contentView 的透明度。
     * </p>
     */
    public final void runEnterAnimation() {
        // Bounds are read after layout, so the screen positions are final.
        captureSourceBounds(params.getSourceView(), contentView);

        // The first frame shows the content at source size and fully transparent before the
        // animator starts.
        setAnimationProgress(0f);
        AnimationDialogUtils.enlargeView(
                params.getSourceView(),
                new AnimationDialogUtils.AnimationListener() {
                    @Override
                    public void onProgress(float progress) {
                        setAnimationProgress(progress);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        scheduleRelayout();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        scheduleRelayout();
                    }
                });
    }

    public final void scheduleRelayout() {
        // 延迟 100ms 后强制窗口重新布局
        ThreadUtil.getMainHandler().postDelayed(this::forceRelayout, 100);
    }
}
