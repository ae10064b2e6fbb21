/*
 * Draws an analog clock face fitted to the view's rectangle rather than a circle, on top of a
 * TextClock whose text changes drive the redraws. Each text change makes onTextChanged copy the
 * wall-clock time into the shared calendar and invalidate. onDraw then derives every stroke width,
 * font size and margin from the shorter side captured in onSizeChanged, and draws the ticks, the
 * four cardinal numbers and two hands, in that order. onDraw does not call super, so the TextClock
 * text itself is not painted. Colors come from applyTheme, which runs once during construction and
 * can be called again later to recolor.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextClock;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.DayNightHelper;

import java.util.Calendar;

public class RectEdgeClockView extends TextClock {

    /**
     * Paints are reused across frames: onDraw restyles widths and text size, and applyTheme
     * restyles colors.
     */
    public final Paint majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 中心实心点
    public final Paint centerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 中心空心环

    // 指针画笔
    public final Paint hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 时针
    public final Paint secondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 红色指针（用于分针）

    public final RectF dialRect = new RectF(); // 表盘矩形区域
    public final RectF tickRect = new RectF(); // 刻度线矩形区域

    /**
     * This calendar holds the time that drawHands reads; only syncTime refreshes it, so the hands
     * move only when the TextClock text changes.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * Set only in onSizeChanged; onDraw draws nothing while either value is 0.
     */
    public int viewWidth;
    public int viewHeight;


    public RectEdgeClockView(Context context) {
        super(context);
        init();
    }

    public RectEdgeClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectEdgeClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 统一的初始化方法
     */
    public final void init() {
        initPaints();
        // 初始化 TextClock 格式
        setFormat12Hour("HH:mm");
        // Both formats are the same, so the text and the redraws it triggers follow one minute
        // pattern whatever the system 12/24-hour setting is.
        setFormat24Hour("HH:mm");
        syncTime();
    }

    /**
     * 画笔集中初始化
     */
    public final void initPaints() {
        // 刻度画笔
        majorTickPaint.setStyle(Paint.Style.STROKE);
        minorTickPaint.setStyle(Paint.Style.STROKE);

        // 数字画笔
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // 中心点画笔
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerRingPaint.setStyle(Paint.Style.STROKE);
        // 时针画笔
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);

        // 分针画笔（固定红色）
        secondHandPaint.setColor(Color.parseColor("#E44646"));
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);

        // 应用主题
        boolean isDarkMode = DayNightHelper.getInstance().getUserMode() == 3;
        // applyTheme receives true exactly when the user mode equals 3.
        applyTheme(isDarkMode);
    }

    /**
     * 同步当前时间
     */
    public final void syncTime() {
        // If onTextChanged runs from the TextClock constructor, calendar is still null at that
        // point, because subclass field initializers run only after the super constructor returns.
        if (calendar != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
    }

    /**
     * 主题适配方法
     * @param isDarkMode 是否暗黑模式
     */
    public void applyTheme(boolean isDarkMode) {
        // 基础颜色定义
        int primaryColor = isDarkMode ? Color.WHITE : Color.BLACK;
        int secondaryColor = isDarkMode ? Color.BLACK : Color.WHITE;

        // 数字颜色（带透明度）
        numberPaint.setColor(Color.parseColor(isDarkMode ? "#E6FFFFFF" : "#E6000000"));

        // 刻度颜色（分级）
        minorTickPaint.setColor(Color.parseColor(isDarkMode ? "#4DFFFFFF" : "#33000000"));
        majorTickPaint.setColor(primaryColor);

        // 指针颜色
        hourHandPaint.setColor(primaryColor);

        // 中心点颜色（反相）
        centerDotPaint.setColor(secondaryColor);
        centerRingPaint.setColor(primaryColor);

        // 触发重绘
        invalidate();
    }


    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // 绘制所有自定义元素
        if (viewWidth <= 0 || viewHeight <= 0 || calendar == null) {
            return;
        }
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        float baseSize = Math.min(viewWidth, viewHeight);
        // ratio is width over height; the font factor and the number padding both branch on it.
        float ratio = (float) viewWidth / viewHeight;

        // 根据宽高比初始化样式
        float textFactor = (ratio > 2.0f) ? 0.11f : 0.13f;
        float handFactor = 0.022f;
        float marginFactor = 0.03f;

        // 计算基础样式
        float fontSize = Math.min(baseSize * textFactor, 44f);
        numberPaint.setTextSize(fontSize);
        float handLength = baseSize * handFactor;
        float margin = baseSize * marginFactor;

        // 更新指针样式
        hourHandPaint.setStrokeWidth(handLength);
        secondHandPaint.setStrokeWidth(baseSize * 0.012f);
        centerRingPaint.setStrokeWidth(baseSize * 0.008f);

        // 计算表盘矩形
        dialRect.set(
                margin,
                margin,
                viewWidth - margin,
                viewHeight - margin
        );
        // 设置刻度线样式
        majorTickPaint.setStrokeWidth(baseSize * 0.006f);
        minorTickPaint.setStrokeWidth(baseSize * 0.003f);
        // 绘制各组件
        drawTicks(canvas, dialRect, centerX, centerY, baseSize, margin);
        drawNumbers(canvas, dialRect, centerX, centerY, baseSize, ratio);
        drawHands(canvas, centerX, centerY, dialRect, baseSize);
    }

    /**
     * 绘制刻度线
     * @param canvas 画布
     * @param dialRect 表盘矩形
     * @param centerX 中心X坐标
     * @param centerY 中心Y坐标
     * @param baseSize 基础尺寸
     * @param margin 边距
     */
    public final void drawTicks(Canvas canvas, RectF dialRect, float centerX, float centerY,
                           float baseSize, float margin) {
        float majorTickLength = baseSize * 0.015f;
        float insetFactor = 0.05f;      // 刻度线距离边缘的比例
        // margin is added again on top of the margin already inside dialRect, so tickRect sits
        // baseSize * 0.05 + 2 * margin from the view edge; with baseSize 250 that is 12.5 + 15 =
        // 27.5 px.
        float insetSize = baseSize * insetFactor + margin;

        // 定义内圈/外圈矩形
        tickRect.set(
                dialRect.left + insetSize,
                dialRect.top + insetSize,
                dialRect.right - insetSize,
                dialRect.bottom - insetSize
        );
        // outerRect is the same object as dialRect, not a copy.
        RectF outerRect = dialRect;

        // 绘制60个刻度线条（每6度一个）
        for (int i = 0; i < 60; i++) {
            // Subtracting 90 puts i = 0 at the top; angles then run clockwise because canvas y
            // grows downward. For example, i = 15 gives 0 degrees, pointing right.
            float angle = i * 6 - 90;
            float radian = (float) Math.toRadians(angle);
            float cos = (float) Math.cos(radian);
            float sin = (float) Math.sin(radian);

            // 计算矩形交点
            PointF innerPoint = getRectEdgePoint(tickRect, cos, sin, centerX, centerY, majorTickLength);
            // Both points lie on one ray from the center, where it meets each rectangle after
            // shrinking that rectangle's half sides by majorTickLength, so every tick points at
            // the center even on a rectangular face.
            PointF outerPoint = getRectEdgePoint(outerRect, cos, sin, centerX, centerY, majorTickLength);

            // 定义刻度线起点和终点
            float startX, startY, stopX, stopY;

            // Every fifth tick (12 in all) spans the full gap from the outer to the inner
            // rectangle. Each other tick starts 60% of the way from inner to outer and ends at the
            // outer point, so it covers only the outer 40% of that gap.
            if (i % 5 == 0) {
                // 主刻度：内外全长
                startX = outerPoint.x;
                startY = outerPoint.y;
                stopX = innerPoint.x;
                stopY = innerPoint.y;
            } else {
                // 次刻度：向内缩短
                float shrinkRatio = 0.6f; // 内缩比例
                // 计算次刻度点
                startX = innerPoint.x + (outerPoint.x - innerPoint.x) * shrinkRatio;
                startY = innerPoint.y + (outerPoint.y - innerPoint.y) * shrinkRatio;
                stopX = outerPoint.x;
                stopY = outerPoint.y;
            }

            // 绘制刻度线
            canvas.drawLine(startX, startY, stopX, stopY,
                    i % 5 == 0 ? majorTickPaint : minorTickPaint);
        }
    }

    /**
     * 绘制数字
     * @param canvas 画布
     * @param dialRect 表盘矩形
     * @param centerX 中心X坐标
     * @param centerY 中心Y坐标
     * @param baseSize 基础尺寸
     * @param ratio 宽高比
     */
    public final void drawNumbers(Canvas canvas, RectF dialRect, float centerX, float centerY,
                             float baseSize, float ratio) {
        // 单独调整横屏/竖屏对应距离
        if (ratio > 1.8f) { // 横屏模式
            float landscapePadding = baseSize * 0.22f;
            drawNumberGroup(canvas, centerX, centerY, dialRect, landscapePadding, baseSize);
        } else {
            float numberPadding = baseSize * 0.18f; // 额外内缩
            drawNumberGroup(canvas, centerX, centerY, dialRect, numberPadding, baseSize);
        }
    }


    /**
     * 绘制数字组
     * @param canvas 画布
     * @param centerX 中心X坐标
     * @param centerY 中心Y坐标
     * @param dialRect 表盘矩形
     * @param topPadding 上下边距
     * @param baseSize 基础尺寸
     */
    private void drawNumberGroup(Canvas canvas, float centerX, float centerY,
                                 RectF dialRect, float topPadding, float baseSize) {
        // 安全距离计算（单独参数）
        float sideMargin = baseSize * 0.16f;
        // Only the vertical placement depends on topPadding; 3 and 9 always sit 0.16 * 1.15 =
        // 0.184 of the shorter side in from the dial's sides, e.g. 46 px for a 250 px side.
        float horizontalSpacing = sideMargin * 1.15f;
        float verticalSpacing = topPadding;
        // 垂直居中对齐
        Paint.FontMetrics fm = numberPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the target y
        // centers the glyphs vertically on it, while Align.CENTER centers them horizontally.
        float textOffset = (fm.ascent + fm.descent) / 2;
        canvas.drawText("12", centerX, dialRect.top + verticalSpacing - textOffset, numberPaint);
        canvas.drawText("6", centerX, dialRect.bottom - verticalSpacing - textOffset, numberPaint);
        float leftX = dialRect.left + horizontalSpacing;
        float rightX = dialRect.right - horizontalSpacing;
        canvas.drawText("3", rightX, centerY - textOffset, numberPaint);
        canvas.drawText("9", leftX, centerY - textOffset, numberPaint);
    }

    /**
     * 绘制指针
     * @param canvas 画布
     * @param centerX 中心X坐标
     * @param centerY 中心Y坐标
     * @param dialRect 表盘矩形
     * @param baseSize 基础尺寸
     */
    public final void drawHands(Canvas canvas, float centerX, float centerY,
                           RectF dialRect, float baseSize) {
        // Hands are sized from the shorter half side of dialRect, so they stay inside the face on
        // wide views. The hour hand gets 0.65 * 0.7 = 0.455 of that half side and the minute hand
        // 0.65; for a 117.5 px half side that is about 53 px and 76 px.
        float handEffectiveLength = Math.min(dialRect.width(), dialRect.height()) / 2f;
        // 计算时针和分针长度
        float hourLengthRatio = 0.65f;
        float minuteLengthRatio = 0.65f;
        float hourLength = handEffectiveLength * hourLengthRatio;
        float minuteLength = handEffectiveLength * minuteLengthRatio;
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.HOUR runs from 0 to 11, and the minutes advance the hour hand smoothly; for
        // example, 3:30 gives (3 + 0.5) * 30 - 90 = 15 degrees.
        float hourAngle = (hour + minute / 60f) * 30 - 90;
        drawHand(canvas, centerX, centerY, hourLength * 0.7f, hourAngle, hourHandPaint);
        // 分针角度
        float minuteAngle = minute * 6 - 90;
        // 绘制分针
        drawHand(canvas, centerX, centerY, minuteLength, minuteAngle, secondHandPaint);
        // 绘制中心点
        float centerDotRadius = baseSize * 0.015f;
        // The ring is stroked at the same radius right after the filled dot, so it outlines the
        // dot.
        canvas.drawCircle(centerX, centerY, centerDotRadius, centerDotPaint);
        // 绘制空心环
        canvas.drawCircle(centerX, centerY, centerDotRadius, centerRingPaint);
    }

    /**
     * 通用指针绘制方法
     * @param canvas 画布对象
     * @param centerX 中心点X坐标
     * @param centerY 中心点Y坐标
     * @param length 指针长度
     * @param angle 角度（0-360）
     * @param paint 画笔对象
     */
    public final void drawHand(Canvas canvas, float centerX, float centerY,
                          float length, float angle, Paint paint) {
        // Any angle in degrees works, negative ones included: 0 points right and -90 points up,
        // since canvas y grows downward.
        float radian = (float) Math.toRadians(angle);
        float endX = centerX + (float) Math.cos(radian) * length;
        float endY = centerY + (float) Math.sin(radian) * length;
        canvas.drawLine(centerX, centerY, endX, endY, paint);
    }


    /**
     * 通用矩形边缘点求解方法
     *
     * @param rect  定义的内外圈矩形
     * @param cos   角度的余弦值
     * @param sin   角度的正弦值
     * @param cx    中心点X坐标
     * @param cy    中心点Y坐标
     * @param inset 半宽/半高的内缩量
     * @return 矩形边缘上的目标点
     */
    private PointF getRectEdgePoint(RectF rect, float cos, float sin,
                                    float cx, float cy, float inset) {
        // 参数归一化法
        float halfWidth = rect.width() / 2f - inset;
        float halfHeight = rect.height() / 2f - inset;
        // 计算x/y方向的缩放系数
        float scaleX = (Math.abs(cos) / halfWidth);
        float scaleY = (Math.abs(sin) / halfHeight);
        // 取较大的缩放因子
        float scale = 1.0f / Math.max(scaleX, scaleY);
        // 计算目标点坐标
        return new PointF(
                cx + cos * scale,
                cy + sin * scale
        );
    }

    /**
     * 在绘制前获取视图的尺寸
     *
     * @param w    当前宽度
     * @param h    当前高度
     * @param oldw 原宽度
     * @param oldh 原高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 当时钟TextClock发生变化时，刷新相关时钟指针等
     * @param text 当前TextClock的文本内容
     * @param start 文本变化的起始索引
     * @param lengthBefore 原文本的长度
     * @param lengthAfter 新文本的长度
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // syncTime runs before invalidate so that the next onDraw sees the new time.
        syncTime();
        invalidate();
    }

}
