/*
 * Draws a battery icon: an outlined body, a filled tip on the right, an inner fill whose width
 * follows the charge level, and the percentage centred on top. While attached it listens for
 * battery broadcasts, which update the level and charging flag and trigger a redraw. All geometry
 * is recomputed from the current size on every draw, colours flip between black and white with
 * night mode, and the text size is half of AutoFitTextClock's shared fitted size.
 */
package com.jalririx.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;

public class BatteryView extends View {
    public int viewWidth;
    public int viewHeight;
    /**
     * These radii are lowered in onDraw on some screens and never restored for this instance.
     */
    public float cornerRadius = 10f;
    public float fillCornerRadius = 8f;

    // 描边宽度
    public int strokeWidth;
    // 电池电量和边框的间距
    public int fillInset;
    // 电池张口的增加宽度
    public int tipWidth;
    // 电池张口的增加高度
    public int tipHeight;
    // 身躯的区域
    public RectF bodyRect;
    // 张口的区域
    public RectF tipRect;

    public boolean nightMode;
    // 电量：0.0f -- 1.0f
    public float mPower;
    // 充电标志
    public boolean charging;

    public BatteryView(Context context) {
        super(context);
        nightMode = false;
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nightMode = false;
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nightMode = false;
        initView();
    }

    public final void initView() {
    }

    /**
     * Holds the fraction level/scale, normally 0 to 1, which sets both the fill width and the
     * printed number; invalidating makes the change visible at once.
     */
    private void setmPower(float power) {
        this.mPower = power;
        this.invalidate();
    }

    public void updateNightMode() {
        // Resolved mode 2 counts as night; other callers must invoke this to switch, since onDraw
        // does not re-check the mode.
        nightMode = DayNightHelper.getInstance().getCurrentMode() == 2;
        this.invalidate();
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取充电状态
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery also counts as charging, so the fill stays green then.
            charging = (status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                    (status == BatteryManager.BATTERY_STATUS_FULL);

            // 获取当前电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Example: level 45 of scale 100 gives 0.45.
            setmPower(level / (float)scale);
        }
    };

    @Override
    public void onAttachedToWindow() {
        Context context = getContext();
        // 注册接收电池信息
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery-changed broadcast is sticky, so registering also delivers the latest state
        // right away; onDetachedFromWindow unregisters this same receiver object.
        context.registerReceiver(batteryReceiver, filter);

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // 注销电池广播
        Context context = getContext();
        context.unregisterReceiver(batteryReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Smaller radii apply when the screen size level is not 1 and the window height is under
        // 720.
        if ((ScreenUtil.getContextScreenType(getContext()) != 1)
                && (ScreenUtil.getWindowHeight(getContext()) < 720)) {
            cornerRadius = 6f;
            fillCornerRadius = 5f;
        }

        // Sizes come from the view's own width and height with integer division; a 90x36 view
        // gives stroke 3, inset 5, tip width 10 and tip height 9.
        strokeWidth = viewHeight / 12;
        fillInset = viewHeight / 7;
        // View的宽度划分成9份，tipView的宽度占1份
        tipWidth = viewWidth / 9;
        tipHeight = viewHeight / 4;
        // 身躯：矩形围城一圈的内边距为一边的线宽
        bodyRect = new RectF(strokeWidth, strokeWidth, viewWidth - tipWidth, viewHeight - strokeWidth);
        // The left edge reduces to body width plus two strokes plus half of (tip width minus
        // stroke), 77 + 6 + 3.5 = 86.5, and the right edge always equals the view width, 90; top
        // and bottom use integer division, giving 13 to 22.
        tipRect = new RectF(bodyRect.width() + strokeWidth * 2 + ((bodyRect.width() + strokeWidth + tipWidth - (bodyRect.width() + strokeWidth * 2)) / 2),
                (viewHeight - tipHeight) / 2,
                bodyRect.width() + strokeWidth + tipWidth,
                (viewHeight + tipHeight) / 2);

        // 绘制电池“身躯”
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        if (!nightMode) {
            strokePaint.setColor(Color.BLACK);
        } else {
            strokePaint.setColor(Color.WHITE);
        }
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, strokePaint);

        // 绘制电池张口
        Paint tipPaint = new Paint();
        tipPaint.setStyle(Paint.Style.FILL);
        if (!nightMode) {
            tipPaint.setColor(Color.BLACK);
        } else {
            tipPaint.setColor(Color.WHITE);
        }
        canvas.drawRoundRect(tipRect, cornerRadius, cornerRadius, tipPaint);

        // 绘制电池电量
        Paint fillPaint = new Paint();
        // Charging overrides the low-level red; below 0.2 is red, otherwise white by day and gray
        // by night.
        if (charging) {
            fillPaint.setColor(Color.GREEN);
        } else {
            if (mPower < 0.2f) {
                fillPaint.setColor(Color.RED);
            } else {
                if (!nightMode) {
                    fillPaint.setColor(Color.WHITE);
                } else {
                    fillPaint.setColor(Color.GRAY);
                }
            }
        }
        // 真正电量的矩形
        RectF powerRect = new RectF((int)(fillInset + bodyRect.left), (int)(bodyRect.top + fillInset),
                (int)(fillInset + bodyRect.left + (int)((bodyRect.width() - fillInset * 2) * mPower)),
                (int)(bodyRect.bottom - fillInset));
        // The fill rectangle sits inside the body by fillInset on every side, and its width is the
        // inner width times mPower truncated to whole pixels: with 0.5 of 67 the right edge is 8 +
        // 33 = 41.
        canvas.drawRoundRect(powerRect, fillCornerRadius, fillCornerRadius, fillPaint);

        // 绘制电量
        Paint numberPaint = new Paint();
        if (!nightMode) {
            numberPaint.setColor(Color.BLACK);
        } else {
            numberPaint.setColor(Color.WHITE);
        }
        // Half the size AutoFitTextClock last chose, or half its initial 10 if no clock has shrunk
        // yet, so the number follows the clock's font.
        float textSize = (AutoFitTextClock.getmClockTextSize()) / 2;
        numberPaint.setTextSize(textSize);
        numberPaint.setAntiAlias(true);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        numberPaint.setTypeface(typeface);

        // Truncates, so 0.999 shows as 99.
        int battery = (int)(mPower * 100);
        String batteryText = battery + "";
        Rect bounds = new Rect();
        numberPaint.getTextBounds(batteryText, 0, batteryText.length(), bounds);
        // drawText takes a baseline, so adding half the digits' bound height to the centre places
        // them roughly in the vertical middle.
        canvas.drawText(batteryText, viewWidth / 2, (viewHeight / 2) + (bounds.height() / 2), numberPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
