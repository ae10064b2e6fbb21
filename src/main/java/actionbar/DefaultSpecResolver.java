package actionbar;

import android.util.TypedValue;
import android.view.View.MeasureSpec;

import miuix.appcompat.app.w_2;

public class DefaultSpecResolver implements SpecResolver {

    @Override
    public TypedValue resolveValue(boolean tinyWidth, boolean floating, int currentWidthDp, w_2.f_2 spec) {
        // A null spec gives null so callers can keep their own default.
        if (spec == null) {
            return null;
        }
        TypedValue value;
        if (tinyWidth) {
            value = spec.a();
        } else if (floating) {
            value = spec.c();
        } else if (currentWidthDp >= 500) {
            value = spec.c();
        } else {
            value = spec.b();
        }
        return value;
    }

    @Override
    public int measureSpec(int measureSpec, int suggestedSize, int defaultValue, int customValue, boolean takeLarger) {
        int verticalSpecMode = MeasureSpec.getMode(measureSpec);
        // EXACTLY and UNSPECIFIED specs are returned unchanged.
        if (verticalSpecMode == MeasureSpec.AT_MOST) {
            if (suggestedSize > 0) {
                measureSpec = MeasureSpec.makeMeasureSpec(suggestedSize, MeasureSpec.EXACTLY);
            } else {
                // With takeLarger the min of customValue with itself leaves customValue alone;
                // otherwise the smaller of the two limits wins, e.g. 48 and 56 give 48.
                int vertical = Math.min(takeLarger ? customValue : defaultValue, customValue);
                // A limit of zero or less leaves the spec unchanged.
                if (vertical > 0) {
                    // Never grows past the size offered by the parent.
                    measureSpec = MeasureSpec.makeMeasureSpec(Math.min(vertical, MeasureSpec.getSize(measureSpec)), MeasureSpec.AT_MOST);
                }
            }
        }
        return measureSpec;
    }

    @Override
    public int clampMeasureSpec(int measureSpec, int innerSize, int outerSize) {
        // Only AT_MOST specs change; innerSize wins over outerSize.
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
            if (innerSize > 0) {
                measureSpec = MeasureSpec.makeMeasureSpec(innerSize, MeasureSpec.EXACTLY);
            } else if (outerSize > 0) {
                // E.g. outerSize 300 with a parent size of 200 keeps 200.
                measureSpec = MeasureSpec.makeMeasureSpec(Math.min(outerSize, MeasureSpec.getSize(measureSpec)), MeasureSpec.AT_MOST);
            }
        }
        return measureSpec;
    }
}
