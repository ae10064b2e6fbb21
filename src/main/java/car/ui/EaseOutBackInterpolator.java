package car.ui;

import android.view.animation.Interpolator;

public class EaseOutBackInterpolator implements Interpolator {
    private final float tension; // 控制回弹强度

    public EaseOutBackInterpolator(float tension) {
        this.tension = tension;
    }

    /**
     * With tension 0 this is pure ease-out, and f(1)=1. For example, with tension 1.7, an input of
     * 0.8 gives an output of about 1.09, above 1, which is the overshoot.
     */
    @Override
    public float getInterpolation(float input) {
        // input: 0.0f - 1.0f 的动画进度

        // 基础的 easeOut 曲线
        float x = (float) (1 - Math.pow(1 - input, 1.4)) - 1;

        // 添加回弹效果
        return x * x * ((tension + 1) * x + tension) + 1;
    }
}
