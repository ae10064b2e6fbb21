/*
 * Float wrappers over Math plus linear interpolation, where inverseLerp undoes lerp: lerp(2, 10,
 * 0.25) is 4, and inverseLerp(2, 10, 4) is 0.25.
 */
package app.common;

import java.util.Random;

public final class MathUtils {
    public static final Random random = new Random();

    public static float exp(float num) {
        return (float)Math.exp(num);
    }

    public static float lerp(float startValue, float endValue, float t) {
        return startValue + (endValue - startValue) * t;
    }

    public static float log(float num) {
        return (float)Math.log(num);
    }

    public static float inverseLerp(float startValue, float endValue, float value) {
        // Equal start and end values divide by zero in float arithmetic, giving NaN or infinity
        // rather than an exception.
        return (value - startValue) / (endValue - startValue);
    }

    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    public static float square(float num) {
        return num * num;
    }
}
