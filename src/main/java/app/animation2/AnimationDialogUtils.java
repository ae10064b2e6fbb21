/*
 * Animates a View from its own place to a size set by ExperienceAppsLayout's available area,
 * centred on the screen, and then back again, reporting the frame fraction to a listener on every
 * frame. enlargeView and restoreView each compute their start and end values once. A ValueAnimator
 * from createAnimator then calls applyEnlargeFrame or applyRestoreFrame on every frame. The static
 * animating flag is set to true when either animation starts and is cleared by the animator's end
 * or cancel listener, so isAnimating can block input while an animation runs. applyScale and
 * centerView separately size and place a target view relative to a source view, using the values
 * in an AnimationParams.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.apps2.ExperienceAppsLayout;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.miui.carlink.castfwk.CastController;

/**
 * View 放大动画工具类
 */
public class AnimationDialogUtils {
    /**
     * Shared by every animation this class starts. Only the animator's end or cancel listener, or
     * a direct setAnimating call, sets it back to false.
     */
    public static boolean animating = false;

    /**
     * 动画回调接口
     */
    public interface AnimationListener {
        /**
         * 动画进度回调
         * @param progress 0~1
         */
        void onProgress(float progress);

        /**
         * 结束回调
         * @param animator 动画对象
         */
        void onAnimationEnd(Animator animator);

        /**
         * 取消回调
         * @param animator 动画对象
         */
        void onAnimationCancel(Animator animator);
    }

    /**
     * 恢复 View 到原始状态
     * @param originalView 视图
     * @param callback     回调
     */
    public static void restoreView(View originalView,
                                      final AnimationListener callback) {
        // A null view returns before the flag is set, so no animator is made and no callbacks
        // fire.
        if (originalView == null) {
            return;
        }
        // 标记动画开始，防止重复触发
        animating = true;
        // 设置缩放基准点为左上角（0,0）
        originalView.setPivotX(0f);
        originalView.setPivotY(0f);
        // 保存原始缩放和位移，用于计算偏移
        final float currentScaleX = originalView.getScaleX();
        final float currentScaleY = originalView.getScaleY();
        final float currentTranslationX = originalView.getTranslationX();
        final float currentTranslationY = originalView.getTranslationY();
        // 创建动画器
        ValueAnimator animator = createAnimator(callback);
        // 添加动画更新监听器，实现缩小和复位效果
        animator.addUpdateListener(animation -> {
            applyRestoreFrame(currentTranslationX, currentTranslationY, currentScaleX,
                    currentScaleY, originalView, callback, animation);
        });
        animator.start();
    }

    /**
     * 放大 View 并移动到屏幕中心
     * @param originalView 需要放大的视图
     * @param callback     回调
     */
    public static void enlargeView(View originalView,
                                      final AnimationListener callback) {
        if (originalView == null) {
            return;
        }
        // 标记动画开始，防止重复触发
        animating = true;
        // 判断当前是否为简洁卡片布局模式
        boolean isSimple = SharedPreferenceUtils.isSimpleCardLayout(originalView.getContext());
        // 计算屏幕中心点，需要考虑屏幕偏移量
        int screenWidth = ScreenUtil.getScreenWidth() + (isSimple ? 0 : ScreenUtil.getScreenOffset());
        int screenHeight = ScreenUtil.getScreenHeight() - (isSimple ? ScreenUtil.getScreenOffset() : 0);
        int[] location = new int[2];
        originalView.getLocationOnScreen(location);
        // 视图在屏幕上的左上角坐标
        float originalX = location[0];
        float originalY = location[1];
        // 视图的宽高
        float originalWidth = originalView.getWidth();
        float originalHeight = originalView.getHeight();
        // 计算视图中心到屏幕中心的偏移量
        float centerX = screenWidth / 2f;
        float centerY = screenHeight / 2f;
        // Example: a view at x=100 with width 200 has its centre at 200, so with a centre x of
        // 1010, deltaX is 810.
        float deltaX = centerX - (originalX + originalWidth / 2f);
        float deltaY = centerY - (originalY + originalHeight / 2f);
        // 获取可用区域尺寸，用于计算缩放比例
        int availableWidth = ExperienceAppsLayout.getAvailableWidth();
        int availableHeight = ExperienceAppsLayout.getAvailableHeight();
        // 计算缩放比例，使视图填满可用区域
        float scaleX = availableWidth / originalWidth;
        float scaleY = availableHeight / originalHeight;
        // 设置缩放基准点为左上角（0,0）
        originalView.setPivotX(0f);
        originalView.setPivotY(0f);
        // 创建动画器
        ValueAnimator animator = createAnimator(callback);
        // 添加动画更新监听器，实现逐帧动画效果
        animator.addUpdateListener(animation -> {
            applyEnlargeFrame(scaleX, scaleY, originalWidth, originalHeight, deltaX,
                    deltaY, originalView, callback, animation);
        });
        animator.start();
    }

    /**
     * Calls UCarFragmentManager.refresh(2) and CastController.flashFrameTemporary before building
     * the 0-to-1 animator. On end, both calls run again after the callback, but on cancel only
     * flashFrameTemporary runs.
     */
    public static ValueAnimator createAnimator(final AnimationListener callback) {
        UCarFragmentManager.refresh(2);
        // 开始动画前刷新车机帧
        CastController.flashFrameTemporary();
        // 使用 ValueAnimator 实现更精确的控制
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // 根据当前帧率获取动画时长
        animator.setDuration(getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the callback runs, so a callback that starts another
                // animation sees isAnimating as false.
                setAnimating(false);
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
                CastController.flashFrameTemporary();
                UCarFragmentManager.refresh(2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimating(false);
                if (callback != null) {
                    callback.onAnimationCancel(animation);
                }
                CastController.flashFrameTemporary();
            }
        });
        return animator;
    }

    /**
     * 获取当前帧率对应的动画时长
     * @return 动画时长 (毫秒)
     */
    public static int getDuration() {
        // 根据车机刷屏帧率动态调整动画时长
        int fps = AnimatorHelper.getFrameRate();
        // 打印当前帧率，用于调试
        LogUtils.d("AnimationDialogUtils","getDuration [fps]:"+fps);
        // 30 fps gives 200 ms, 15 or 20 fps give 150 ms, and any other frame rate gives 270 ms.
        switch(fps) {
            case 30:
                return 200;
            case 15:
                return 150;
            case 20:
                return 150;
            default:
                return 270;
        }
    }

    /**
     * Linear blend. A fraction of 0 gives start and 1 gives end. Example: lerp(2, 1, 0.25) = 1.75.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setAnimating(boolean isAnimating) {
        animating = isAnimating;
        return animating;
    }

    /**
     * 动画进行中直接禁止视图操作
     * @return true：禁用，false：可用
     */
    public static boolean isAnimating() {
        return animating;
    }

    public static void applyRestoreFrame(float currentTranslationX, float currentTranslationY,
                                            float currentScaleX, float currentScaleY, View originalView,
                                            final AnimationListener callback, ValueAnimator animation) {
        // getAnimatedFraction is the fraction after the interpolator, and ValueAnimator eases by
        // default, so the progress passed on is not linear in time.
        float fraction = animation.getAnimatedFraction();
        // Each value moves from its captured start toward the identity state. At fraction 1,
        // translation is 0 and scale is 1, which puts the view back at its layout position because
        // the pivot is at the top-left.
        float translationX = lerp(currentTranslationX, 0, fraction);
        float translationY = lerp(currentTranslationY, 0, fraction);
        float scaleX = lerp(currentScaleX, 1f, fraction);
        float scaleY = lerp(currentScaleY, 1f, fraction);
        originalView.setTranslationX(translationX);
        originalView.setTranslationY(translationY);
        originalView.setScaleX(scaleX);
        originalView.setScaleY(scaleY);
        if (callback != null) {
            callback.onProgress(fraction);
        }
    }

    public static void applyEnlargeFrame(float scaleX, float scaleY, float originalWidth, float originalHeight,
                                            float deltaX, float deltaY, View originalView,
                                            final AnimationListener callback, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // 计算当前的缩放比例，从1倍到目标缩放比例
        float currentScaleX = lerp(1.0f, scaleX, fraction);
        float currentScaleY = lerp(1.0f, scaleY, fraction);
        // 计算当前的位移量，从0到目标位移量
        float currentX = fraction * deltaX;
        float currentY = fraction * deltaY;
        // 修正缩放后的偏移问题：因为pivot在左上角，缩放会向右下角扩展，需要补偿
        float offsetX = (originalWidth * currentScaleX - originalWidth) / 2f;
        float offsetY = (originalHeight * currentScaleY - originalHeight) / 2f;
        // 应用变换
        originalView.setTranslationX(currentX - offsetX);
        originalView.setTranslationY(currentY - offsetY);
        originalView.setScaleX(currentScaleX);
        originalView.setScaleY(currentScaleY);
        if (callback != null) {
            callback.onProgress(fraction);
        }
    }

    /**
     * Returns early on a null params or view, or on a non-positive source size. The scale is
     * (source/target)*(1-p)+p, where p is startScale. At p=0 the target matches the source's size,
     * and at p=1 its scale is 1. Example: source 200, target 1600 and p=0.5 give 0.125*0.5+0.5 =
     * 0.5625. Results above 3 are capped at 3.
     */
    public static void applyScale(AnimationParams aniParams) {
        if (aniParams == null
                || aniParams.getTargetView() == null
                || aniParams.getSourceView() == null
                || aniParams.getSourceWidth() <= 0
                || aniParams.getSourceHeight() <= 0) {
            return;
        }
        int targetWidth = aniParams.getTargetView().getWidth();
        int targetHeight = aniParams.getTargetView().getHeight();
        float asX = (aniParams.getSourceWidth() / targetWidth) * (1 - aniParams.getStartScale()) + aniParams.getStartScale();
        float asY = (aniParams.getSourceHeight() / targetHeight) * (1 - aniParams.getStartScale()) + aniParams.getStartScale();
        if (asX > 3) {
            asX = 3;
        }
        if (asY > 3) {
            asY = 3;
        }
        aniParams.getTargetView().setScaleX(asX);
        aniParams.getTargetView().setScaleY(asY);
    }

    /**
     * Sets the target's translation so that its scaled centre, measured from targetX and targetY,
     * sits on the source's scaled and translated centre. Example: a source at 100 with width 200
     * has its centre at 200. A target at 0 with width 1600 and scale 0.125 has a half-width of
     * 100, so the translation is 200-100 = 100.
     */
    public static void centerView(AnimationParams aniParams) {
        if (aniParams == null || aniParams.getSourceView() == null || aniParams.getTargetView() == null) {
            return;
        }
        float sourceScaleX = aniParams.getSourceView().getScaleX();
        float sourceScaleY = aniParams.getSourceView().getScaleY();
        float sourceTranslationX = aniParams.getSourceView().getTranslationX();
        float sourceTranslationY = aniParams.getSourceView().getTranslationY();
        float scaledSourceWidth = aniParams.getSourceView().getWidth() * sourceScaleX;
        float scaledSourceHeight = aniParams.getSourceView().getHeight() * sourceScaleY;
        float adjustedSourceX = aniParams.getSourceX() + sourceTranslationX;
        float adjustedSourceY = aniParams.getSourceY() + sourceTranslationY;
        float targetScaleX = aniParams.getTargetView().getScaleX();
        float targetScaleY = aniParams.getTargetView().getScaleY();
        float scaledTargetWidth = aniParams.getTargetView().getWidth() * targetScaleX;
        float scaledTargetHeight = aniParams.getTargetView().getHeight() * targetScaleY;
        float targetX = aniParams.getTargetX();
        float targetY = aniParams.getTargetY();
        float newTranslationX = adjustedSourceX + (scaledSourceWidth / 2f) - (targetX + (scaledTargetWidth / 2f));
        float newTranslationY = adjustedSourceY + (scaledSourceHeight / 2f) - (targetY + (scaledTargetHeight / 2f));
        aniParams.getTargetView().setTranslationX(newTranslationX);
        aniParams.getTargetView().setTranslationY(newTranslationY);
    }
}
