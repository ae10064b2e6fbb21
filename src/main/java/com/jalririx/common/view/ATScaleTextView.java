/*
 * Text view whose font is sized so one line's height tracks a target built from the screen width,
 * a base size scaleTextSize and a multiplier scale. The two-argument constructor,
 * adjustTextSizeForDevice and setCallSingleTextSize choose scaleTextSize from
 * ScreenUtil.getScreenCode, and refreshTextSize turns it into a pixel size. The refresh runs
 * before every measure and is also posted after the adjust methods; density cached at construction
 * folds into the final size.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalririx.common.R;
import com.jalririx.common.utils.ScreenUtil;

public class ATScaleTextView extends AppCompatTextView {

    /**
     * Multiplier on the target height, set from the ATScaleTextValue attribute or setScale.
     */
    public float scale = 1;
    /**
     * 36 stays for the one- and three-argument constructors and is the attribute fallback.
     */
    public int scaleTextSize = 36;

    public ATScaleTextView(@NonNull Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public boolean enabled;

    public ATScaleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public float density;

    /**
     * Measures the font's top-to-bottom height at 100 px, then scales 100 px by target over height
     * and by density over 1.5, truncating to whole pixels. Example: widthPixels 1920,
     * scaleTextSize 36 and scale 1 give a target of 54; a height of 120 at 100 px gives 45, which
     * becomes 90 at density 3. If the height equals the target exactly, the size stays at 100 px
     * with no density factor.
     */
    public final void refreshTextSize() {
        int base = 100;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Holds the screen width in pixels; 1920 is the reference width.
        int dpi = displayMetrics.widthPixels;
        float standardSize = dpi / 1920.f * 1.5f *scaleTextSize * scale;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, base);
        Paint textPaint = getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = Math.abs(fontMetrics.top - fontMetrics.bottom);
        if (height > standardSize) {
            float scaleSize = base / (height / standardSize);
            // density is read from the display metrics in every constructor.
            scaleSize = (int) (scaleSize * density / 1.5f);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize);
        } else if (height < standardSize) {
            float scaleSize = (standardSize / height) * base;
            scaleSize = (int) (scaleSize * density / 1.5f);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize);
        }
    }
    /**
     * Each known screen code has a landscape and a portrait size; portrait matches the constructor
     * except for code 3. For an unknown code the current value is scaled by
     * ScreenUtil.getScalePercent() with integer division, so repeated calls compound: 36 at 80
     * percent becomes 28, then 22.
     */
    public void adjustTextSizeForDevice(Context context, boolean isLandscape) {
        if (ScreenUtil.getScreenCode(context) == 7) {
            scaleTextSize = isLandscape ? 55 : 60;
        } else if (ScreenUtil.getScreenCode(context) == 9) {
            scaleTextSize = isLandscape ? 35 : 40;
        } else if (ScreenUtil.getScreenCode(context) == 10) {
            scaleTextSize = isLandscape ? 30 : 35;
        } else if (ScreenUtil.getScreenCode(context) == 6) {
            scaleTextSize = isLandscape ? 56 : 75;
        } else if (ScreenUtil.getScreenCode(context) == 8) {
            scaleTextSize = isLandscape ? 35 : 40;
        } else if (ScreenUtil.getScreenCode(context) == 4) {
            scaleTextSize = isLandscape ? 32 : 42;
        } else if (ScreenUtil.getScreenCode(context) == 3) {
            scaleTextSize = isLandscape ? 18 : 23;
        } else if (ScreenUtil.getScreenCode(context) == 1) {
            scaleTextSize = isLandscape ? 22 : 26;
        } else if (ScreenUtil.getScreenCode(context) == 2) {
            scaleTextSize = isLandscape ? 15 : 20;
        } else if (ScreenUtil.getScreenCode(context) == 5) {
            scaleTextSize = isLandscape ? 27 : 32;
        } else {
            int defaultScalePercent = 100;
            scaleTextSize = scaleTextSize * ScreenUtil.getScalePercent() / defaultScalePercent;
        }

        // Posting runs the refresh from the message queue after this call returns.
        post(() -> refreshTextSize());
    }

    private void refreshCallTextSize() {
        refreshTextSize();
    }

    /**
     * Only this constructor reads attributes, and scaleTextSize comes from the attribute only when
     * the screen code matches no branch.
     */
    public ATScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ATScaleTextView);
        enabled = ScreenUtil.isSideMode();

        scale = typedArray.getFloat(R.styleable.ATScaleTextView_ATScaleTextValue, scale);
        if (ScreenUtil.getScreenCode(context) == 7)
        {
            scaleTextSize = 60;
        } else if (ScreenUtil.getScreenCode(context) == 9) {
            scaleTextSize = 40;
        } else if (ScreenUtil.getScreenCode(context) == 10) {
            scaleTextSize = 35;
        } else if (ScreenUtil.getScreenCode(context) == 6) {
            scaleTextSize = 75;
        } else if (ScreenUtil.getScreenCode(context) == 8) {
            scaleTextSize = 40;
        } else if (ScreenUtil.getScreenCode(context) == 4) {
            scaleTextSize = 42;
        } else if (ScreenUtil.getScreenCode(context) == 3) {
            scaleTextSize = 21;
        } else if (ScreenUtil.getScreenCode(context) == 1) {
            scaleTextSize = 26;
        }else if (ScreenUtil.getScreenCode(context) == 2) {
            scaleTextSize = 20;
        }else if (ScreenUtil.getScreenCode(context) == 5) {
            scaleTextSize = 32;
        } else {
            scaleTextSize = typedArray.getInt(R.styleable.ATScaleTextView_ATScaleTextSize, scaleTextSize);
        }
        typedArray.recycle();
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        density = m.density;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputing before each measure makes changes to scale or scaleTextSize show on the next
        // layout pass.
        refreshTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Larger base sizes for a single call text; codes 8, 4, 3, 1 and 2 fall to the width tiers, so
     * a 1080-pixel width gives 48 and anything wider than 1920 gives 50.
     */
    public void setCallSingleTextSize(Context context) {
        if (ScreenUtil.getScreenCode(context) == 7)
        {
            scaleTextSize = 90;
        } else if (ScreenUtil.getScreenCode(context) == 9) {
            scaleTextSize = 60;
        } else if (ScreenUtil.getScreenCode(context) == 10) {
            scaleTextSize = 56;
        } else if (ScreenUtil.getScreenCode(context) == 6) {
            scaleTextSize = 95;
        } else if (ScreenUtil.getScreenCode(context) == 5) {
            scaleTextSize = 65;
        } else if (ScreenUtil.getScreenWidth() <= 960) {
            scaleTextSize = 78;
        } else if (ScreenUtil.getScreenWidth() <= 1280) {
            scaleTextSize = 48;
        }  else if (ScreenUtil.getScreenWidth() <= 1920) {
            scaleTextSize = 40;
        }  else {
            scaleTextSize = 50;
        }
        post(() -> refreshCallTextSize());
    }

    /**
     * 设置大小
     * @param scale 尺寸比例
     */
    public void setScale(float scale) {
        // Refreshes at once, unlike setmScaleTextSize.
        this.scale = scale;
        refreshTextSize();
    }

    /**
     * Does not refresh; the value applies at the next measure or refresh.
     */
    public void setmScaleTextSize(int scaleTextSize){
        this.scaleTextSize = scaleTextSize;
    }

    public int getmScaleTextSize(){
        return scaleTextSize;
    }
}
