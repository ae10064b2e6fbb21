/*
 * Plays the open and close transitions of a display stack wrapper's content view for the display
 * stack manager. When navigation targets this stack and params are present, it either grows the
 * content view out of the clicked icon's bounds into its resting place, or, with app jump
 * animations off, makes the view opaque and sends the start and end notifications back to back. A
 * stack update on an instance of FINISH state type fades the view out, or again sends both
 * notifications at once. notifyListeners(…, true) marks the start and notifyListeners(…, false)
 * the end, and the fields carry the launch source between onNavigate and startEnterAnimation.
 */
package app.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.home.HomeFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.wms.AbstractDisplayAnimation;

/**
 * 打开大地图的专用动画
 */
public class StartBigMapAnimator extends AbstractDisplayAnimation {
    private static final String TAG = "StartBigMapAnimator";
    public WindowManager windowManager;
    /**
     * Set on each onNavigate call whose params are non-null and kept as is otherwise;
     * startEnterAnimation reads it to pick which axis loses the screen offset.
     */
    public boolean fromDocker = false;

    /**
     * The state type given to the base decides the role of this instance: onStackUpdated only acts
     * when it is FINISH. The window manager is only stored.
     */
    public StartBigMapAnimator(IDisplayStackManager.StateType type, WindowManager windowManager) {
        super(type);
        this.windowManager = windowManager;
    }

    @Override
    public void onNavigate(boolean isTarget, DisplayStack current, DisplayStack target,
            NavigationParams navigationParams) {

        // Checked before the isTarget test, so the flag also updates on calls where this stack is
        // not the target.
        if (navigationParams != null) {
            fromDocker = navigationParams.getFrom() == INavigationRouting.NavigationFrom.FROM_DOCKER;
        }

        if (navigationParams != null && isTarget) {
            NavigationParams.ClickViewBounds clickView = navigationParams.getStartClickView();
            // The bounds are read, then cleared on the shared params, so later readers of the same
            // params object get null.
            navigationParams.setStartClickView(null);
            // With jump animations on, only a BaseDisplayWrapper target is animated; a target of
            // any other type gets no animation and no notification.
            if (HomeFragmentManager.getInstance().getAppsJumpAnimation()) {
                if (target instanceof BaseDisplayWrapper) {
                    LogUtils.d(TAG,
                            "startShowVisible " + target.getStackName());
                    startShowAnimation(clickView, current, (BaseDisplayWrapper) target);
                }
            } else {
                if (target instanceof BaseDisplayWrapper) {
                    BaseDisplayWrapper topDisplayWrapper = (BaseDisplayWrapper) target;
                    // No animation: the view is only made opaque and the start then end
                    // notifications go out at once.
                    setWrapperVisible(topDisplayWrapper);
                    notifyListeners(current, target, true);
                    notifyListeners(current, target, false);
                }
                LogUtils.d(TAG,
                        "startShowVisible isOpenAppAnimation = false");
            }
        } else {
            // Reached when params are null or this stack is not the target; only the end
            // notification is sent.
            LogUtils.error(TAG,
                    "startShowVisible isStart:" + isTarget + " navigationParams is null  target=" + target
                            .getStackName());
            notifyListeners(current, target, false);
        }
    }

    @Override
    public void onStackUpdated(boolean isTarget, DisplayStack current, DisplayStack target) {
        // The target must be a BaseDisplayWrapper here; there is no type check before the cast, so
        // any other type throws ClassCastException.
        BaseDisplayWrapper topDisplayWrapper = (BaseDisplayWrapper) target;
        LogUtils.d(TAG,
                "startInvisible " + topDisplayWrapper.getStackName() + " state:" + topDisplayWrapper
                        .getVisibleState());
        // Instances of any other state type only log.
        if (this.getStateType() == IDisplayStackManager.StateType.FINISH) {
            if (HomeFragmentManager.getInstance().getAppsJumpAnimation()) {
                startFadeOutAnimation(current, topDisplayWrapper);
            } else {
                notifyListeners(current, topDisplayWrapper, true);
                notifyListeners(current, topDisplayWrapper, false);
            }
        }
    }

    /**
     * Only alpha is restored; position and scale keep whatever values they had.
     */
    public final void setWrapperVisible(BaseDisplayWrapper topDisplayWrapper) {
        View contentView = topDisplayWrapper.getContentView();
        if (contentView == null) {
            return;
        }
        contentView.setAlpha(1.0f);
    }

    /**
     * Forwards straight to startEnterAnimation with the same arguments.
     */
    public final void startShowAnimation(NavigationParams.ClickViewBounds clickView, final DisplayStack current,
            final BaseDisplayWrapper topDisplayWrapper) {
        startEnterAnimation(clickView, current, topDisplayWrapper);
    }

    public final void startEnterAnimation(@Nullable NavigationParams.ClickViewBounds onClickView, final DisplayStack current,
            final BaseDisplayWrapper topDisplayWrapper) {
        // The wrapper's width and height set the centre used to place the start point and the end
        // size of the grow.
        int screenWidth = topDisplayWrapper.getWidth2();
        int screenHeight = topDisplayWrapper.getHeight2();
        View contentView = topDisplayWrapper.getContentView();
        // Nothing to animate without a content view: start and end are sent at once, as with app
        // animations off.
        if (contentView == null) {
            notifyListeners(current, topDisplayWrapper, true);
            notifyListeners(current, topDisplayWrapper, false);
            return;
        }
        // Without click bounds the start is a 50 by 50 box at a point built from half the screen
        // width on both axes.
        int[] onClickLoc = new int[] {screenWidth / 2, screenWidth / 2};
        int width = 50;
        int height = 50;
        if (onClickView != null) {
            onClickLoc = onClickView.location;
            width = onClickView.width;
            height = onClickView.height;
        }
        // The screen offset comes off exactly one axis: X when the docker gravity is not BOTTOM, Y
        // when it is BOTTOM, and neither when the navigation came from the docker. Example:
        // gravity BOTTOM, not from the docker, click at (100, 900), offset 80 gives a start of
        // (100, 820).
        int startX = onClickLoc[0]- (fromDocker||MapConfigManager.getInstance().getDockerGravity()==Gravity.BOTTOM?0:ScreenUtil.getScreenOffset());
        int startY = onClickLoc[1]- (fromDocker||MapConfigManager.getInstance().getDockerGravity()!=Gravity.BOTTOM?0:ScreenUtil.getScreenOffset());
        // targetX and targetY only appear in the log below; the view itself animates to (0, 0).
        int targetX = (screenWidth - width) / 2;
        int targetY = (screenHeight - height) / 2;

        // Clears any running view animation and resets alpha; the scale of 0 set below keeps the
        // view invisible during the 100 ms start delay.
        contentView.clearAnimation();
        contentView.setAlpha(1.0f);
        // 设置初始窗口样式
        float startLeft = startX + width / 2 - screenWidth / 2;
        float startTop = startY + height / 2 - screenHeight / 2;
        contentView.setX(startLeft);
        contentView.setY(startTop);
        contentView.setScaleY(0);
        contentView.setScaleX(0);


        // x and y run back to 0 while scale and alpha rise from 0 to 1, so the view grows out of
        // the click point into place.
        ObjectAnimator animXEnter = ObjectAnimator.ofFloat(contentView,
                "x", startLeft, 0);
        ObjectAnimator animYEnter = ObjectAnimator.ofFloat(contentView,
                "y", startTop, 0);
        ObjectAnimator animScaleXEnter = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1.0f);
        ObjectAnimator animScaleYEnter = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1.0f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1.0f);
        LogUtils.d(TAG, "start3 viewWidth"+ width + "viewHeight" +
                "" + height + "screenWidth" + screenWidth + "screenHeight"
                + "" + screenHeight + "targetX" + targetX + "targetY" +
                "" + targetY + "startX" + startX + "startY" + startY +
                " " + contentView.getX() + " " + contentView.getY());

        AnimatorSet mAnimatorSetEnter = new AnimatorSet();
        // The set's duration overrides that of each child, so all five run 550 ms, decelerating,
        // after a 100 ms delay.
        mAnimatorSetEnter.setDuration(550);
        mAnimatorSetEnter.setInterpolator(new DecelerateInterpolator());
        mAnimatorSetEnter.setStartDelay(100);
        // 组合所有动画
        mAnimatorSetEnter.playTogether(animXEnter, animYEnter, animScaleXEnter, animScaleYEnter, animAlpha);
        mAnimatorSetEnter.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                LogUtils.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so a cancelled enter still
                // sends its end notification.
                notifyListeners(current, topDisplayWrapper, false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                notifyListeners(current, topDisplayWrapper, true);
            }
        });
        mAnimatorSetEnter.start();
    }

    public final void startFadeOutAnimation(final DisplayStack current, final BaseDisplayWrapper topDisplayWrapper) {
        // A missing content view skips the fade, and start and end are sent at once.
        View animaView = topDisplayWrapper.getContentView();
        if (animaView == null) {
            LogUtils.error(TAG, "error startTranslationXFadeOut animaView is null");
            notifyListeners(current, topDisplayWrapper, true);
            notifyListeners(current, topDisplayWrapper, false);
            return;
        }
        int screenWidth = topDisplayWrapper.getWidth2();
        int screenHeight = topDisplayWrapper.getHeight2();
        // Skips the fade for a zero size, and then sends start and end at once, as with app
        // animations off.
        if (screenWidth <= 0 || screenHeight <= 0) {
            LogUtils.error(TAG, "error screenWidth or screenHeight is 0");
            notifyListeners(current, topDisplayWrapper, true);
            notifyListeners(current, topDisplayWrapper, false);
            return;
        }

        // Fades alpha from 1 to 0 over 300 ms, accelerating; the view stays at alpha 0 afterwards
        // until startEnterAnimation or setWrapperVisible sets it back to 1.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animaView, "alpha", 1.0f, 0.0f);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
        mAnimatorSet.playTogether(objectAnimator);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                LogUtils.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyListeners(current, topDisplayWrapper, false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                notifyListeners(current, topDisplayWrapper, true);
            }
        });
        mAnimatorSet.start();
    }
}
