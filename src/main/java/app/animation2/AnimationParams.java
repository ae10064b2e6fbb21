/*
 * Mutable holder for the values one source-to-target animation needs: the source's screen position
 * and size, the target's screen position, a blend value named startScale, and the two views. Each
 * setter returns this so that calls can be chained. Each getter returns its field as set, with
 * defaults of 0 or null. AnimationDialogUtils.applyScale and centerView read these values.
 */
package app.animation2;

import android.view.View;

/**
 * 集中管理一层弹窗 + 一层源视图的动画所需参数。
 */
public class AnimationParams {
    /** 源 View 屏幕坐标 X */
    public float sourceX;
    /** 源 View 屏幕坐标 Y */
    public float sourceY;
    /**
     * applyScale uses this as the blend weight. A value of 0 scales the target to the source's
     * size ratio, and a value of 1 leaves the target at scale 1.
     */
    public float startScale;
    /** 源 View 宽度 */
    public float sourceWidth;
    /** 源 View 高度 */
    public float sourceHeight;
    /** 目标 View 屏幕坐标 X */
    public float targetX;
    /** 目标 View 屏幕坐标 Y */
    public float targetY;

    /**
     * Either view may be null. applyScale and centerView then return without changing anything.
     */
    public View sourceView;
    public View targetView;

    public float getTargetX() {
        return targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public float getStartScale() {
        return startScale;
    }

    public float getSourceHeight() {
        return sourceHeight;
    }

    public View getSourceView() {
        return sourceView;
    }

    public float getSourceWidth() {
        return sourceWidth;
    }

    public float getSourceX() {
        return sourceX;
    }

    public float getSourceY() {
        return sourceY;
    }

    public View getTargetView() {
        return targetView;
    }

    public AnimationParams setTargetX(float targetX) {
        this.targetX = targetX;
        return this;
    }

    public AnimationParams setTargetY(float targetY) {
        this.targetY = targetY;
        return this;
    }

    public AnimationParams setStartScale(float startScale) {
        this.startScale = startScale;
        return this;
    }

    public AnimationParams setSourceHeight(float sourceHeight) {
        this.sourceHeight = sourceHeight;
        return this;
    }

    public AnimationParams setSourceView(View sourceView) {
        this.sourceView = sourceView;
        return this;
    }

    public AnimationParams setSourceWidth(float sourceWidth) {
        this.sourceWidth = sourceWidth;
        return this;
    }

    public AnimationParams setSourceX(float sourceX) {
        this.sourceX = sourceX;
        return this;
    }

    public AnimationParams setSourceY(float sourceY) {
        this.sourceY = sourceY;
        return this;
    }

    public AnimationParams setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }
}
