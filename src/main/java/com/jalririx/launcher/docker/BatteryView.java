/*
 * Draws a battery indicator: a tinted icon, a rounded gray bar, a fill in proportion to the
 * charge, and the percentage as text. While attached it listens for battery-changed broadcasts,
 * and each one goes through updateState, which redraws only when the charging flag or the level
 * actually changes. Geometry is worked out in updateSize from onSizeChanged and kept in fields
 * that the draw methods read. The layout depends on isLandscape, which init sets from side mode.
 * Dark mode is checked on every draw to pick colors.
 */
package com.jalririx.launcher.docker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;

public class BatteryView extends View {
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public final RectF outlineRect = new RectF();
    public final RectF fillRect = new RectF();
    public final Rect textBounds = new Rect();
    public Drawable batteryDrawable;
    /**
     * Fraction of full charge taken from broadcasts; drawFill clamps it to 0..1, but the
     * percentage text uses it unclamped.
     */
    public float level = 0.0f;
    public boolean charging;
    public boolean isLandscape;
    // 充电下的颜色
    public int chargingColor;
    // 电量低展示的颜色
    public int lowColor;
    public int fullColor;
    public int outlineColor;
    public int batteryColor;
    public int textColor;
    public float capHeight;
    public float bodyWidth;
    public float innerWidth;
    public float cornerRadius;
    public float rectLeft;
    public float rectTop;
    public float rectRight;
    public float rectBottom;
    public float textX;
    /**
     * A full battery counts as charging too. The level is level/scale, so 45 of 100 gives 0.45,
     * and a missing or zero scale gives 0.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                    (status == BatteryManager.BATTERY_STATUS_FULL);
            int levelRaw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            float lvl = scale > 0 ? (float) levelRaw / scale : 0;
            updateState(isCharging, lvl);
        }
    };
    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets the level and redraws without the change threshold that updateState applies.
     */
    private void setPower(float level) {
        this.level = level;
        invalidate();
    }

    /**
     * For landscape at w=192, h=40 this gives capHeight 8, bodyWidth 24 and innerWidth 96, a bar
     * from (24,16) to (120,24), corner radius 6.4 and textX 129.6. For portrait at w=96, h=40 it
     * gives innerWidth 48, a bar from (0,0) to (96,13) and textX 28.8.
     */
    public final void updateSize(int w, int h) {
        capHeight = isLandscape ? h * 8 / 40f : h * 8 / 40f;
        float capWidth;
        bodyWidth = (isLandscape ? w * 24 / 192f : w * 24 / 96f);
        innerWidth = w * 96 / 192f;
        capWidth = bodyWidth;
        float centerY = h / 2f;
        // In portrait this value plus 3 becomes the bar's bottom edge, that is h/4 + 3.
        float capTopCenterX = h / (isLandscape ? 2f : 4f);
        rectLeft = isLandscape ? capWidth : 0;
        rectTop = isLandscape ? centerY - capHeight / 2 : 0;
        rectRight = isLandscape ? capWidth + innerWidth : w;
        rectBottom = isLandscape ? centerY + capHeight / 2 : capTopCenterX + 3;
        outlineRect.set(rectLeft, rectTop, rectRight, rectBottom);
        cornerRadius = capHeight / 1.25f;
        // The text size in pixels equals bodyWidth.
        textPaint.setTextSize(bodyWidth);
        textX = (isLandscape ? rectLeft + innerWidth : bodyWidth) + innerWidth / 10f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w, h);
    }

    public final void drawPercentText(Canvas canvas, boolean isDarkMode) {
        textPaint.setColor(isDarkMode ? batteryColor : textColor);
        String percentText = Math.round(level * 100) + "%";
        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
        // In landscape the text is centered on the view's middle. In portrait the baseline sits
        // one full text height below the middle. With a height of 40 and text 20 high, the
        // baseline is at 30 in landscape and 40 in portrait.
        float textY = (float) getHeight() / 2 + (float) textBounds.height() / (isLandscape ? 2 : 1);
        canvas.drawText(percentText, textX, textY, textPaint);
    }

    public final void drawBatteryIcon(Canvas canvas, boolean isDarkMode) {
        int width = getWidth();
        int height = getHeight();

        // While charging the icon is opaque in the charging color. Otherwise its alpha is 51 of
        // 255, tinted white in dark mode or the outline color in light mode.
        if (charging) {
            batteryDrawable.setColorFilter(chargingColor, PorterDuff.Mode.SRC_ATOP);
            batteryDrawable.setAlpha(255);
        } else {
            int color = isDarkMode ? fullColor : outlineColor;
            batteryDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            batteryDrawable.setAlpha(51);
        }
        // The icon is bodyWidth pixels wide, starting at x=1. At h=40 with size 24, landscape
        // spans y 10 to 32, and portrait sits at the bottom, spanning y 16 to 40.
        int size = (int) bodyWidth;
        int top = isLandscape ? height / 4 : height - size;
        int bottom = isLandscape ? (height + size) / 2 : height;
        batteryDrawable.setBounds(1, top, size + 1, bottom);
        batteryDrawable.draw(canvas);
    }

    public final void drawFill(Canvas canvas) {
        float fillLevel = Math.min(Math.max(level, 0), 1f);
        // 填充宽度计算
        float fillWidth = isLandscape ? (innerWidth * fillLevel) : (getWidth() * fillLevel);
        if (isLandscape) {
            fillWidth += rectLeft;
        }
        // The fill's right edge is capped at the bar's right edge.
        float rightLimit = fillWidth > rectRight ? rectRight : fillWidth;
        fillRect.set(rectLeft, rectTop, rightLimit, rectBottom);
        if (charging) {
            fillPaint.setColor(chargingColor);
        } else {
            // When not charging, a level of 20% or less uses the low color.
            fillPaint.setColor(fillLevel <= 0.2F ? lowColor : fullColor);
        }
        fillPath.reset();
        fillPath.addRoundRect(fillRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(fillPath, fillPaint);
    }

    public final void init(Context context) {
        // 判断是否侧屏
        isLandscape = ScreenUtil.isSideMode();
        chargingColor = context.getColor(R.color.dock_battery_charging);
        lowColor = Color.RED;
        fullColor = Color.WHITE;
        outlineColor = context.getColor(R.color.black);
        batteryColor = context.getColor(R.color.battery_color);
        textColor = context.getColor(R.color.battery_text_color);
        // The gray bar is drawn as a filled shape under the charge fill, not as a stroke.
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setStyle(Paint.Style.FILL);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        batteryDrawable = ContextCompat.getDrawable(context, R.drawable.docker_battery);
    }

    public void refresh() {
        invalidate();
    }

    public void updateState(boolean charging, float level) {
        boolean needInvalidate = false;
        if (this.charging != charging) {
            this.charging = charging;
            needInvalidate = true;
        }
        // Level changes of 0.001 or less are ignored, and a single invalidate covers a change to
        // both the flag and the level.
        if (Math.abs(this.level - level) > 0.001f) {
            this.level = level;
            needInvalidate = true;
        }
        if (needInvalidate) invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failed registration is logged rather than thrown, so the view still attaches.
        try {
            getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            LogUtils.error("BatteryView", "registerReceiver error: " + e.getMessage());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering a receiver that was never registered throws, which the catch logs.
            getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            LogUtils.error("BatteryView", "unregisterReceiver error: " + e.getMessage());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Dark mode here means the effective mode equals 3.
        boolean isDarkMode = (DayNightHelper.getInstance().getEffectiveMode() == 3);
        if (batteryDrawable != null) {
            drawBatteryIcon(canvas, isDarkMode);
        }
        // Drawing order matters: the icon first, then the gray bar, then the fill over it, then
        // the text on top.
        canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, outlinePaint);
        drawFill(canvas);
        drawPercentText(canvas, isDarkMode);
    }

    /**
     * Changes only the charging flag, and redraws only when it differs.
     */
    public void setCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            invalidate();
        }
    }
}
