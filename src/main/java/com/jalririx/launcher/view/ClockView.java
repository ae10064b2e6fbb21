/*
 * Draws a clock card with either an analog face (hour and minute hands) or a two-line digital hour
 * and minute readout. Tapping switches between the two, and the choice is saved to shared
 * preferences. The constructor reads screen size, scale percent and screen type from ScreenUtil,
 * picks dp sizes from the get...Dp tables and turns them into pixels once. Each onDraw rebuilds
 * the paints from the day/night flag, then draws either the digital text or the background and
 * face through drawClockHands and drawHourMinuteHands, and schedules the next redraw for the next
 * minute boundary. Tick steps and hand lengths are cached in fields and reset whenever the radius
 * changes.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.helper.MarketUiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The view registers itself as its own click listener in the constructor, so a tap anywhere on it
 * runs onClick.
 */
public class ClockView extends CarWithCard implements View.OnClickListener {
    /**
     * Preference key for the digital-mode flag, read once in the constructor and written on every
     * onClick.
     */
    private static final String DIGITAL_CLOCK = "is_digital_clock";
    /**
     * Fraction of the view height used as the target text size in initPaints: a height of 220
     * gives (int)(220 × 0.38636363 + 0.5) = 85.
     */
    public static final float[] sizeRatio = new float[]{0.38636363f};
    public final int tickCount;
    /**
     * Pixel gap between the view edge and the clock radius. The constructor replaces the initial
     * 20 with 40 × the integer density, and setmMaginRadius can override it.
     */
    public int marginRadius;
    /**
     * Paints the hour hand and the outer center circle; rebuilt on every draw by initPaints.
     */
    public Paint hourHandPaint ;
    /**
     * Paints the inner center circle, which is drawn over the outer one.
     */
    public Paint ringPaint;
    /**
     * Minute hand paint, always opaque red (-65536) whatever the day/night flag.
     */
    public Paint minuteHandPaint;
    /**
     * Paint for the digital digits; its text size is refitted to the view height on every draw.
     */
    public Paint textPaint;
    public int strokeWidth;
    public int screenWidth;
    public int screenHeight;
    /**
     * Starts as -1 (opaque white) unless the color attribute sets it. It is the hand and text
     * color at night and the ring color by day.
     */
    public int color;
    /**
     * Radius from the previous draw, kept so onDraw can tell when the cached steps and lengths are
     * stale.
     */
    public int radius;
    public int numSize;
    /**
     * Radii of the two center circles, in pixels with no density scaling. They stay 0 when the
     * layout does not set the attributes, and a 0 radius draws nothing visible.
     */
    public int innerCircleRadius;
    public int outerCircleRadius;
    /**
     * Radius divided by the tick size; 0 means not yet computed for the current radius.
     */
    public int hourTickStep;
    public int minuteTickStep;
    /**
     * Cached hand lengths in pixels; 0 means drawHourMinuteHands recomputes them.
     */
    public int minuteHandLength;
    public int hourHandLength;
    /**
     * View center, set on each analog draw and used as the translation origin in drawClockHands.
     */
    public int centerX;
    public int centerY;
    public int hourTickSize;
    public int minuteTickSize;
    /**
     * Extra amount, in pixels, by which the hour hand is shorter than the minute hand.
     */
    public int handInset;
    public int secondInset;
    public int pointInset;
    /**
     * Half the width of each hand's rectangle, and also the length of the short tail behind the
     * center.
     */
    public int handHalfWidth;
    /**
     * Corner radius passed to drawRoundRect; it is far larger than handHalfWidth, so the hand ends
     * come out rounded.
     */
    public int handCornerRadius;
    public int numberMargin;
    /**
     * True when the user mode is 3 at construction; afterwards only setDayAndNightType changes it.
     * It is read on each draw for the paints and the background.
     */
    public boolean nightMode;
    public Display display;
    /**
     * Non-null only after updateBorder(true). When set, it is drawn on top of either face.
     */
    public Drawable borderDrawable;
    /**
     * These four values select rows in the get...Dp tables and must be set before those tables are
     * called.
     */
    public int screenLongEdge;
    public int screenShortEdge;
    public int deviceModel;
    public int layoutType;
    /**
     * Chooses the digital branch in onDraw. It is loaded from preferences and flipped by onClick.
     */
    public boolean digitalMode;
    /**
     * Two-digit 24-hour hour and two-digit minute patterns, built once with the locale current at
     * construction.
     */
    public SimpleDateFormat hourFormat;
    public SimpleDateFormat minuteFormat;
    /**
     * Reused on each digital draw to receive the measured text bounds.
     */
    public Rect hourBounds;
    public Rect minuteBounds;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads display metrics and the window service, so it needs a context that can supply both.
     */
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tickCount = 60;
        this.marginRadius = 20;
        this.hourHandPaint = null;
        this.ringPaint = null;
        this.minuteHandPaint = null;
        this.strokeWidth = 6;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.color = -1;
        this.radius = 0;
        this.numSize = 0;
        this.innerCircleRadius = 0;
        this.outerCircleRadius = 0;
        this.hourTickStep = 0;
        this.minuteTickStep = 0;
        this.minuteHandLength = 0;
        this.hourHandLength = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.hourTickSize = 0;
        this.minuteTickSize = 0;
        this.handInset = 0;
        this.secondInset = 0;
        this.pointInset = 0;
        this.handHalfWidth = 6;
        this.handCornerRadius = 100;
        this.numberMargin = 0;
        this.display = null;
        this.screenLongEdge = 0;
        this.screenShortEdge = 0;
        this.deviceModel = 0;
        this.layoutType = 0;
        this.hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        this.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        this.hourBounds = new Rect();
        this.minuteBounds = new Rect();
        setBackgroundColor(context.getColor(R.color.color_66000000));
        // "window" is the standard window service name. These raw display sizes are used only by
        // onMeasure when the parent gives no exact size.
        this.display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        this.screenWidth = this.display.getWidth();
        this.screenHeight = this.display.getHeight();
        this.nightMode = DayNightHelper.getInstance().getUserMode() == 3;
        this.screenLongEdge = ScreenUtil.getScreenWidth();
        this.screenShortEdge = ScreenUtil.getScreenHeight();
        // The tables give specific values only for scale percents 90, 100 and 115; any other value
        // falls through to each table's final default.
        this.deviceModel = ScreenUtil.getScalePercent();
        this.layoutType = ScreenUtil.getContextScreenType(getContext());
        // The density is cut to an int before the dp tables are scaled. For example, a density of
        // 2.75 gives 2, so 40 dp becomes 80 px; a density below 1 counts as 1, so no size is 0.
        // All of these sizes are worked out once, here in the constructor.
        int scale = Math.max(1, (int) getResources().getDisplayMetrics().density);
        // Each table call reads deviceModel, the screen edges and layoutType, so all four must be
        // assigned first, as they are above.
        this.hourTickSize = getHourTickDp(context) * scale;
        this.minuteTickSize = getMinuteTickDp(context) * scale;
        this.marginRadius = scale * 40;
        this.numberMargin = getNumberMarginDp(context) * scale;
        // The hand inset is halved after scaling: 56 dp at scale 2 gives 112 / 2 = 56 px.
        this.handInset = (getHandInsetDp(context) * scale) / 2;
        this.secondInset = getSecondInsetDp(context) * scale;
        // The loop visits only the attributes actually given, so any attribute left out keeps the
        // value assigned above.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClockView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ClockView_numSize) {
                // Resolved to whole pixels; the 20 sp fallback is used only if the attribute is
                // present without a usable dimension.
                this.numSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0f, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.ClockView_color) {
                this.color = a.getColor(attr, this.color);
            } else if (attr == R.styleable.ClockView_inCircle) {
                // getInt takes the value as a plain number, so these radii are pixels, not dp.
                this.innerCircleRadius = a.getInt(attr, 25);
            } else if (attr == R.styleable.ClockView_outCircle) {
                this.outerCircleRadius = a.getInt(attr, 25);
            }
        }
        // The TypedArray must not be touched after recycle, so all reads finish in the loop above.
        a.recycle();
        setOnClickListener(this);
        // Restores the mode saved by an earlier tap; with no saved value the analog face is shown.
        if (SharedPreferenceUtils.getBoolean2(getContext(), DIGITAL_CLOCK, false)) {
            this.digitalMode = true;
        }
        setFocusable(false);
    }

    /**
     * Builds all four paints fresh. Because onDraw calls this first each time, a changed nightMode
     * or height takes effect on the next draw with no other call. By day the hands and text are
     * opaque black (MEASURED_STATE_MASK) and the ring uses color; at night these two colors swap.
     */
    public void initPaints() {
        this.hourHandPaint = new Paint();
        this.hourHandPaint.setColor(this.nightMode ? this.color : ViewCompat.MEASURED_STATE_MASK);
        this.hourHandPaint.setAntiAlias(true);
        this.hourHandPaint.setStrokeWidth(6.0f);
        this.hourHandPaint.setDither(true);
        this.ringPaint = new Paint();
        this.ringPaint.setColor(this.nightMode ? ViewCompat.MEASURED_STATE_MASK : this.color);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStrokeWidth(6.0f);
        this.ringPaint.setDither(true);
        this.minuteHandPaint = new Paint();
        this.minuteHandPaint.setColor(-65536);
        this.minuteHandPaint.setAntiAlias(true);
        this.minuteHandPaint.setStrokeWidth(6.0f);
        this.minuteHandPaint.setDither(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.nightMode ? this.color : ViewCompat.MEASURED_STATE_MASK);
        this.textPaint.setTextSize(50.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Target size is the view height times sizeRatio, rounded to the nearest pixel; it relies
        // on the view being laid out, which holds inside onDraw.
        int realSize = (int) ((((float) getHeight()) * sizeRatio[0]) + 0.5f);
        // Sizing is left to MarketUiHelper.fitTextSize, which is given the paint, the target
        // height and 300.
        MarketUiHelper.fitTextSize(this.textPaint, realSize, 300.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY. For any other mode the display width and a third of
        // the display height are used: a 1920 × 720 display gives 1920 × 240.
        if (widthMode != 1073741824) {
            widthSize = this.screenWidth;
        }
        if (heightMode != 1073741824) {
            heightSize = this.screenHeight / 3;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int scale;
        initPaints();
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // Digital branch: it draws only text and the optional border, then returns before any
        // analog work.
        if (this.digitalMode) {
            canvas.save();
            Calendar calendar = Calendar.getInstance();
            String hour = this.hourFormat.format(calendar.getTime());
            String minute = this.minuteFormat.format(calendar.getTime());
            this.textPaint.getTextBounds(hour, 0, hour.length(), this.hourBounds);
            this.textPaint.getTextBounds(minute, 0, minute.length(), this.minuteBounds);
            float x = (float) (measuredWidth / 2);
            int i = this.hourBounds.height() + this.minuteBounds.height();
            // Centers the two text lines vertically with a 20 px allowance, using the hour's
            // height as its baseline offset. With both heights at 60 and a view 240 high: (240 −
            // 120 − 20) / 2 + 60 = 110 for the hour baseline. The minute baseline is 60 + 110 + 40
            // = 210.
            float x2 = (float) ((measuredHeight - i - 20) / 2 + this.hourBounds.height());
            float y2 = ((float) this.hourBounds.height()) + x2 + 40.0f;
            // Bold is switched off again before the minutes because the hour and minute text share
            // this paint.
            this.textPaint.setFakeBoldText(true);
            canvas.drawText(hour, x, x2, this.textPaint);
            this.textPaint.setFakeBoldText(false);
            canvas.drawText(minute, x, y2, this.textPaint);
            canvas.restore();
            // Schedules the next redraw for the start of the next minute. Each draw schedules its
            // own follow-up, so the clock keeps ticking while it stays visible.
            postInvalidateDelayed(60000 - (System.currentTimeMillis() % 60000));
            // The border is drawn last so it lies over the digits.
            Drawable drawable = this.borderDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
                return;
            }
            return;
        }
        // The day or night background is loaded on every draw and stretched over the whole view.
        Drawable background = getContext().getDrawable(this.nightMode ? R.drawable.clock_bg_night : R.drawable.clock_bg);
        if (background != null) {
            background.setBounds(0, 0, measuredWidth, measuredHeight);
            background.draw(canvas);
        }
        // Radius is half the shorter side minus marginRadius: 480 × 240 with an 80 px margin gives
        // 120 − 80 = 40.
        if (measuredWidth > measuredHeight) {
            scale = (getHeight() / 2) - this.marginRadius;
        } else {
            scale = (measuredWidth / 2) - this.marginRadius;
        }
        // A new radius clears the cached steps and lengths, so the hand methods recompute them
        // from the new value.
        if (scale != this.radius) {
            this.hourTickStep = 0;
            this.minuteTickStep = 0;
            this.minuteHandLength = 0;
            this.hourHandLength = 0;
        }
        this.radius = scale;
        this.centerX = measuredWidth / 2;
        this.centerY = measuredHeight / 2;
        Drawable drawable2 = this.borderDrawable;
        if (drawable2 != null) {
            drawable2.draw(canvas);
        }
        // drawClockHands saves again after translating, so this one restore undoes only the hand
        // rotations and leaves the translation. The two circles drawn at (0, 0) therefore land on
        // the view center, over the hands.
        canvas.save();
        drawClockHands(canvas);
        canvas.restore();
        // Outer circle first, then the inner circle on top, giving a two-color hub.
        canvas.drawCircle(0.0f, 0.0f, (float) this.outerCircleRadius, this.hourHandPaint);
        canvas.drawCircle(0.0f, 0.0f, (float) this.innerCircleRadius, this.ringPaint);
        postInvalidateDelayed(60000 - (System.currentTimeMillis() % 60000));
    }

    /**
     * Converts the current time to angles and passes them to drawHourMinuteHands; it expects
     * centerX, centerY and radius to be set by onDraw.
     */
    public void drawClockHands(Canvas canvas) {
        canvas.translate((float) this.centerX, (float) this.centerY);
        canvas.save();
        // The tick steps are computed only while they are still 0. onDraw resets them to 0 when
        // the radius changes. They depend on radius, so they must not be
        // computed before radius is set above.
        if (this.hourTickStep == 0) {
            // Every table value is positive and the scale is at least 1, so the divisor is never
            // 0. For example, radius 200 with a 40 px tick gives a step of 5.
            this.hourTickStep = this.radius / this.hourTickSize;
        }
        if (this.minuteTickStep == 0) {
            this.minuteTickStep = this.radius / this.minuteTickSize;
        }
        Calendar calendar = Calendar.getInstance();
        // Field 10 is Calendar.HOUR (0 to 11) and field 12 is Calendar.MINUTE.
        int hour = calendar.get(10);
        int minute = calendar.get(12);
        // 30° per hour and 6° per minute. At 3:30 the hour angle is 90 and the minute angle is
        // 180, and the hour hand gains 180 / 360 × 30 = 15, giving 105.
        int hourAngle = new Float((((float) hour) / 12.0f) * 360.0f).intValue();
        int minuteAngle = new Float((((float) minute) / 60.0f) * 360.0f).intValue();
        // the hour hand advances by up to 30 degrees as the minutes pass
        drawHourMinuteHands(canvas, hourAngle + new Float((((float) minuteAngle) / 360.0f) * 30.0f).intValue(), minuteAngle);
    }

    /**
     * Both arguments are angles in degrees, not clock values.
     */
    public void drawHourMinuteHands(Canvas canvas, int hour, int minute) {
        if (this.minuteHandLength == 0) {
            // The minute hand stops one hour-tick step short of the radius; the hour hand is
            // shorter again by handInset. With radius 200, step 5 and inset 56, the lengths are
            // 195 and 139.
            this.minuteHandLength = this.radius - this.hourTickStep;
        }
        if (this.hourHandLength == 0) {
            this.hourHandLength = (this.radius - this.hourTickStep) - this.handInset;
        }
        // Each hand rectangle extends toward +y, which is down the screen. Turning 180° first
        // makes angle 0 point to twelve o'clock, and positive angles then turn clockwise.
        canvas.rotate(180.0f);
        RectF hourHandRect = new RectF((float) (-this.handHalfWidth), (float) (-this.handHalfWidth), (float) this.handHalfWidth, (float) this.hourHandLength);
        // Each hand has its own save and restore, so its rotation does not add to the next hand's.
        // The minute hand is drawn second and lies on top.
        canvas.save();
        canvas.rotate((float) hour);
        canvas.drawRoundRect(hourHandRect, (float) this.handCornerRadius, (float) this.handCornerRadius, this.hourHandPaint);
        canvas.restore();
        RectF minuteHandRect = new RectF((float) (-this.handHalfWidth), (float) (-this.handHalfWidth), (float) this.handHalfWidth, (float) this.minuteHandLength);
        canvas.save();
        canvas.rotate((float) minute);
        canvas.drawRoundRect(minuteHandRect, (float) this.handCornerRadius, (float) this.handCornerRadius, this.minuteHandPaint);
        canvas.restore();
    }

    /**
     * Forwards the root view to the inherited setDayAndNight.
     */
    public void applyDayNight(ViewGroup rootView) {
        setDayAndNight(rootView);
    }

    /**
     * Width and height are read when this is called, so a call before layout leaves the border
     * with empty bounds. postInvalidate lets this run off the UI thread.
     */
    public void updateBorder(boolean isNight) {
        if (isNight) {
            this.borderDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.image_border);
            Drawable drawable = this.borderDrawable;
            if (drawable != null) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
        } else {
            this.borderDrawable = null;
        }
        postInvalidate();
    }

    @Override
    public void onClick(View view) {
        // Flips the mode and saves it right away, so the choice survives a restart.
        this.digitalMode = !this.digitalMode;
        SharedPreferenceUtils.putBoolean2(getContext(), DIGITAL_CLOCK, this.digitalMode);
        postInvalidate();
        // Reloads the border with bounds for the current size if one is shown, and keeps it null
        // otherwise.
        updateBorder(this.borderDrawable != null);
    }

    /**
     * Only stores the flag. Nothing is redrawn here; the paints and background follow it on the
     * next onDraw.
     */
    @Override
    public void setDayAndNightType(boolean isNightMode) {
        this.nightMode = isNightMode;
    }

    /**
     * A new margin changes the radius on the next analog draw, which also clears the cached hand
     * lengths.
     */
    public void setmMaginRadius(int maginRadius) {
        this.marginRadius = maginRadius;
    }

    /**
     * Pixel radius of the inner circle, used from the next draw.
     */
    public void setmInCircle(int inCircle) {
        this.innerCircleRadius = inCircle;
    }

    public void setmOutCircle(int outCircle) {
        this.outerCircleRadius = outCircle;
    }

    public void setmNumSize(int numSize2) {
        this.numSize = numSize2;
    }

    public void setmStrokeWidth(int strokeWidth2) {
        this.strokeWidth = strokeWidth2;
    }

    /**
     * Unlike onClick, this neither saves the mode nor requests a redraw.
     */
    public void setmIsDigital(boolean isDigital) {
        this.digitalMode = isDigital;
    }

    /**
     * Sets handHalfWidth, the half width of both hands.
     */
    public void setmPointRadio(int pointRadio) {
        this.handHalfWidth = pointRadio;
    }

    /**
     * Hour-hand inset in dp, halved after scaling in the constructor. The result is chosen by
     * scale percent, then by upper limits on screenLongEdge, and in some ranges by
     * ScreenUtil.getScreenCode. For example, model 100 with a long edge of 1280 and screen code 4
     * gives 56. A long edge of exactly 1920 takes the ≤ 1920 branch, and other models get 40.
     */
    public final int getHandInsetDp(Context context) {
        int model = this.deviceModel;
        if (model == 90) {
            if (this.screenLongEdge <= 800) {
                return ScreenUtil.isSideMode() ? 35 : 42;
            }
            if (this.screenLongEdge <= 960) {
                return ScreenUtil.getScreenCode(context) == 9 ? 45 : 37;
            }
            if (this.screenLongEdge <= 1280) {
                return ScreenUtil.getScreenCode(context) == 5 ? 40 : 56;
            }
            if (this.screenLongEdge <= 1920 && this.screenShortEdge > 720) {
                return 75;
            }
            return 50;
        } else if (model == 100) {
            if (this.screenLongEdge <= 960) {
                return ScreenUtil.getScreenCode(context) == 9 ? 45 : 37;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 38;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 56;
                }
                return 32;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 2) {
                    return 65;
                }
                if (ScreenUtil.getScreenCode(context) == 10) {
                    return 40;
                }
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 52;
                }
                return 45;
            } else if (this.screenLongEdge >= 1920) {
                return 25;
            }
        } else if (model == 115) {
            // layoutType 1 wins before any size check for scale 115.
            if (this.layoutType == 1) {
                return 45;
            }
            if (this.screenLongEdge <= 800) {
                return 37;
            }
            if (this.screenLongEdge <= 960) {
                return 40;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 36;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 56;
                }
                return 32;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 30;
                }
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 50;
                }
                return 40;
            } else if (this.screenLongEdge >= 1920) {
                return 16;
            }
        }
        return 40;
    }

    /**
     * Number margin in dp, scaled once into numberMargin. Scale 90 has no branch of its own and
     * uses the generic rows. For example, an unlisted model with a long edge of 1920 and a short
     * edge of 1080 gives 15.
     */
    public final int getNumberMarginDp(Context context) {
        int margin;
        boolean isTablet = ScreenUtil.isSideMode();
        int model = this.deviceModel;
        if (model == 100) {
            if (this.screenLongEdge <= 960) {
                return ScreenUtil.getScreenCode(context) == 9 ? 10 : 8;
            }
            if (this.screenLongEdge <= 1280) {
                return ScreenUtil.getScreenCode(context) == 4 ? 10 : 8;
            }
            return ScreenUtil.getScreenCode(context) == 2 ? 13 : 10;
        } else if (model == 115) {
            if (this.layoutType == 1) {
                return ScreenUtil.getScreenCode(context) == 9 ? 10 : 8;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 10;
                }
                return (ScreenUtil.getScreenCode(context) == 8 || ScreenUtil.getScreenCode(context) == 6) ? 8 : 5;
            }
            // For scale 115 above 1280, side mode or screen code 2 gives 8; any other case gives
            // 10.
            if (ScreenUtil.getScreenCode(context) != 2 && !isTablet) {
                margin = 10;
            } else {
                margin = 8;
            }
            return margin;
        } else if (this.screenLongEdge <= 960) {
            return ScreenUtil.getScreenCode(context) == 9 ? 10 : 8;
        } else {
            if (this.screenLongEdge <= 1280) {
                return 10;
            }
            if (this.screenLongEdge <= 1920) {
                return this.screenShortEdge <= 720 ? 12 : 15;
            }
        }
        return 10;
    }

    /**
     * Hour tick size in dp; a larger value gives a smaller hourTickStep and so longer hands. Scale
     * 90 with a long edge of 1280 and screen code 5 gives 20: 40 px at scale 2, a step of 5 for
     * radius 200. Scale 100 above 1920 falls through to 10.
     */
    public final int getHourTickDp(Context context) {
        int model = this.deviceModel;
        if (model == 100) {
            if (this.screenLongEdge <= 960) {
                return 20;
            }
            if (this.screenLongEdge <= 1280) {
                return (ScreenUtil.getScreenCode(context) == 5 || ScreenUtil.getScreenCode(context) == 4) ? 20 : 13;
            }
            if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 2) {
                    return 20;
                }
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 20;
                }
                return (ScreenUtil.getScreenCode(context) == 10 || ScreenUtil.getScreenCode(context) == 7) ? 13 : 10;
            }
        } else if (model == 90) {
            if (this.screenLongEdge <= 960) {
                return 22;
            }
            if (this.screenLongEdge <= 1280) {
                return ScreenUtil.getScreenCode(context) == 5 ? 20 : 25;
            }
            if (this.screenLongEdge <= 1920) {
                return 20;
            }
            return 13;
        } else if (model == 115) {
            if (this.screenLongEdge <= 800) {
                return 18;
            }
            if (this.screenLongEdge <= 960) {
                return 20;
            }
            if (this.screenLongEdge <= 1280) {
                return (ScreenUtil.getScreenCode(context) == 5 || ScreenUtil.getScreenCode(context) == 4) ? 20 : 13;
            }
            if (this.screenLongEdge <= 1920 && ScreenUtil.getScreenCode(context) == 3) {
                return 20;
            }
        }
        return 10;
    }

    /**
     * Minute tick size in dp, scaled into minuteTickSize and divided into the radius for
     * minuteTickStep. For scale 90, anything above 1280 gives 30; for 100 and 115, only long edges
     * above 1920 reach the final branches.
     */
    public final int getMinuteTickDp(Context context) {
        int model = this.deviceModel;
        if (model == 100) {
            if (this.screenLongEdge <= 800) {
                return 27;
            }
            if (this.screenLongEdge <= 960) {
                return 28;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 25;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 28;
                }
                return 18;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 2) {
                    return 30;
                }
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 28;
                }
                if (ScreenUtil.getScreenCode(context) == 7) {
                    return 15;
                }
                if (ScreenUtil.getScreenCode(context) == 10) {
                    return 25;
                }
                return 15;
            } else if (this.screenLongEdge >= 1920) {
                return 16;
            }
        } else if (model == 90) {
            if (this.screenLongEdge <= 800) {
                return 30;
            }
            if (this.screenLongEdge <= 960) {
                return 28;
            }
            if (this.screenLongEdge <= 1280) {
                return ScreenUtil.getScreenCode(context) == 5 ? 30 : 33;
            }
            return 30;
        } else if (model == 115) {
            if (this.screenLongEdge <= 800) {
                return 25;
            }
            if (this.screenLongEdge <= 960) {
                return 27;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 25;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 28;
                }
                return 18;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 28;
                }
                return 16;
            } else if (this.screenLongEdge >= 1920) {
                return 13;
            }
        }
        return 15;
    }

    /**
     * Second inset in dp, scaled into secondInset with the same scale-percent, long-edge and
     * screen-code lookup. For scale 90 between 1281 and 1920, a short edge of 720 or less gives 35
     * and a larger one 60; above 1920 it gives 80.
     */
    public final int getSecondInsetDp(Context context) {
        int model = this.deviceModel;
        if (model == 100) {
            if (this.screenLongEdge <= 960) {
                return ScreenUtil.getScreenCode(context) == 9 ? 35 : 27;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 25;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 35;
                }
                return 18;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 2) {
                    return 50;
                }
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 40;
                }
                ScreenUtil.getScreenCode(context);
                return 30;
            } else if (this.screenLongEdge >= 1920) {
                return 40;
            }
        } else if (model == 90) {
            if (this.screenLongEdge <= 960) {
                return ScreenUtil.getScreenCode(context) == 9 ? 35 : 30;
            }
            if (this.screenLongEdge <= 1280) {
                return ScreenUtil.getScreenCode(context) == 5 ? 30 : 35;
            }
            if (this.screenLongEdge <= 1920) {
                if (this.screenShortEdge <= 720) {
                    return 35;
                }
                return 60;
            } else if (this.screenLongEdge >= 1920) {
                return 80;
            }
        } else if (model == 115) {
            // As in the hand-inset table, layoutType 1 returns before the size checks for scale
            // 115.
            if (this.layoutType == 1) {
                return 35;
            }
            if (this.screenLongEdge <= 960) {
                return 27;
            }
            if (this.screenLongEdge <= 1280) {
                if (ScreenUtil.getScreenCode(context) == 5) {
                    return 26;
                }
                if (ScreenUtil.getScreenCode(context) == 4) {
                    return 35;
                }
                return 24;
            } else if (this.screenLongEdge <= 1920) {
                if (ScreenUtil.getScreenCode(context) == 3) {
                    return 40;
                }
                return 30;
            } else if (this.screenLongEdge >= 1920) {
                return 25;
            }
        }
        return 25;
    }
}
