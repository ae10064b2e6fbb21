/*
 * Renders a list of timed lyric lines as a vertically centred window of wrapped text rows,
 * highlights the row tied to playback, and lets the user drag, fling and pinch-zoom it. A
 * StaticLayout wraps each lyric line into visual rows, which are cached by text; currentLine is an
 * index into the flattened list of those rows, and updateCurrentLine converts a playback time into
 * that index. Pinch zoom changes scaleFactor, which picks a five-row or three-row mode, and
 * setLineModeAndLayout then recomputes text size and spacing from the view height; mode and factor
 * are persisted in SharedPreferences under a per-view key. Any change to text size, spacing, width
 * or alignment must clear the layout and visual-row caches, because they are keyed only by text.
 * After a touch or a pinch, a delayed runnable clears the scrolling flag so time updates move the
 * highlight again.
 */
package com.jalririx.launcher.media.lyric;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.text.BidiFormatter;
import androidx.core.view.ViewCompat;

import app.media7.LyricUtils;

import lyric.LyricLine;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.SkinGeneralUtil;

public class LrcView extends View {
    private static final String TAG = "LrcView";

    /**
     * The view's own list of lyric lines, filled in setLrcData; it is null until the first data
     * arrives and is cleared in place by resetLyrics and clearLyrics.
     */
    private List<LyricLine> lrcLines;

    private TextPaint textPaint;
    private Rect textBounds;
    //歌词间隔
    private float lineSpacing;
    //歌词字体大小
    private float textSize;
    //非当前行文本颜色
    private int normalTextColor;
    //当前行文本颜色
    private int currentTextColor;

    //无歌词提示
    private float noLrcTextSize;
    /**
     * This field, normalTextColor and currentTextColor hold colour resource ids rather than colour
     * values; they are resolved through getLineColor at draw time, and 0 means the attribute was
     * not set.
     */
    private int noLrcTextColor;
    //当前行
    private int currentLine;

    //是否滚动
    private boolean isScrolling;
    //是否开启沉浸模式
    private boolean immersionMode;

    /**
     * When true, the end of a touch sequence or a pinch posts scrollRunnable to re-centre on the
     * playing row after touchDelay milliseconds.
     */
    private boolean autoScroll = true;

    //手指滑动后抬起手指时需延迟一段时间再开始滚动，这里指定延迟时间
    private int touchDelay;

    /**
     * 歌词支持缩放
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Sees each touch event before drag handling; its listener only turns a tap outside textBounds
     * into performClick.
     */
    private GestureDetector gestureDetector;
    // 缩放相关变量
    private float scaleFactor = 1.0f;
    /**
     * Bounds applied to every scale change; setMinScaleFactor and setMaxScaleFactor change them
     * but do not re-clamp the current factor.
     */
    private float minScaleFactor = 1.0f;
    private float maxScaleFactor = 1.7f;
    /**
     * textSize is kept as originalTextSize × scaleFactor, so a factor of 1.5 on 40px gives 60px.
     */
    private float originalTextSize; // 原始字体大小 (textSize)
    /**
     * Mode 0 shows up to five rows and spaces them for five; mode 1 shows up to three. onScale
     * switches to mode 1 once the factor passes 1.35.
     */
    private int lineMode = 0; // 行模式 (0,1)
    /**
     * The factor last applied by setLineModeAndLayout in each mode; mode 1 starts at 0, which
     * onDraw treats as not yet laid out.
     */
    private float scaleFactorMode0 = 1.0f; // 模式0缩放因子
    private float scaleFactorMode1; // 模式1缩放因子
    /**
     * True from pinch start to pinch end; it blocks time updates and makes onTouchEvent consume
     * events without dragging.
     */
    private boolean isScaling = false;
    /**
     * Fake bold is applied to the current row only.
     */
    private boolean boldText;
    // 滚动偏移量
    private float scrollOffset = 0;
    // 保存的当前行索引
    private int savedCurrentLine = 0;
    // 存储每行歌词的可视行信息
    private final HashMap<String, List<VisualLine>> visualLinesCache = new HashMap<>();

    /**
     * StaticLayouts keyed by exact string and built with the textSize and lineSpacing in force
     * when first requested, so the cache must be cleared when either changes. The raw lyric text
     * and its bidi-wrapped form are stored as separate keys.
     */
    private HashMap<String, StaticLayout> layoutCache = new HashMap<>();
    private HashMap<String, StaticLayout> altLayoutCache = new HashMap<>();
    private SharedPreferences prefs;
    /**
     * scaleKey holds the saved line mode; scaleKey + "_scale_" + mode holds the factor saved for
     * that mode.
     */
    private String scaleKey;

    //无歌词时提示文字
    private String emptyText;

    private float touchDownX;
    /**
     * Drag origin; it is reset only when a drag actually moves the highlight, so movement smaller
     * than one row accumulates.
     */
    private float lastTouchY;

    /**
     * Minimum vertical travel in pixels before a move counts as a drag.
     */
    private int touchSlop;
    // 速度追踪
    private VelocityTracker velocityTracker;
    /**
     * Fling velocities in pixels per second: below the minimum no fling starts, and velocities
     * above the maximum are capped.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    // 用于惯性滚动
    private OverScroller scroller;

    /**
     * 是否正在拖动
     */
    private boolean isDragging;

    /**
     * 滚动操作
     */
    private final Runnable scrollRunnable = new Runnable() {

        // Posted after a touch or a pinch ends; it clears isScrolling so updateCurrentLine moves
        // the highlight again, then animates scrollOffset to the current row. Each finger down and
        // each pinch start removes it, so a new gesture cancels a pending run.
        @Override
        public void run() {
            isScrolling = false;
            //恢复选中位置
            scrollToVisualLine(currentLine);
        }
    };

    /**
     * Without attrs, initAttributes skips the styled attributes, so textSize, originalTextSize and
     * the colour ids stay 0.
     */
    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Order matters: preferences must be loaded before setupConfigs, because setupConfigs reads
     * the saved scale from them.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LrcView);
            textSize = typedArray.getDimension(R.styleable.LrcView_lrcTextSize, spToPx(context, 20));
            originalTextSize = textSize;
            // The attribute value is halved, so the 16dp default gives 8dp; once the view has a
            // height, setLineModeAndLayout replaces it with a value derived from that height.
            lineSpacing = typedArray.getDimension(R.styleable.LrcView_lrcLineSpaceSize, dpToPx(context, 16)) / 2;
            touchDelay = typedArray.getInt(R.styleable.LrcView_lrcTouchDelay, 500);
            normalTextColor = typedArray.getResourceId(R.styleable.LrcView_lrcNormalTextColor, 0);
            currentTextColor = typedArray.getResourceId(R.styleable.LrcView_lrcCurrentTextColor, 0);
            noLrcTextSize = typedArray.getDimension(R.styleable.LrcView_noLrcTextSize, dpToPx(context, 20));
            noLrcTextColor = typedArray.getResourceId(R.styleable.LrcView_noLrcTextColor, 0);
            boldText = typedArray.getBoolean(R.styleable.LrcView_isLrcTextBold, false);
            typedArray.recycle();
        }
        initPreferences(context);
        setupConfigs(context);
    }

    private void initPreferences(Context context) {
        prefs = context.getSharedPreferences("LrcView_Scale_", Context.MODE_PRIVATE);
        // The view id keys the saved state when one is set; otherwise the identity hash is used,
        // which differs between instances.
        scaleKey = "lrc_scale_factor_" + (getId() == NO_ID ? System.identityHashCode(this) : getId());
    }

    private void setupConfigs(Context context) {
        // Use ViewConfiguration
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TapListener());
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(immersionMode ? Paint.Align.LEFT : Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        scroller = new OverScroller(getContext(), new DecelerateInterpolator());

        emptyText = "";

        textBounds = new Rect();

        // Restores the factor saved for the saved mode and ignores values outside [minScaleFactor,
        // maxScaleFactor]; e.g. a stored 1.5 with originalTextSize 40 sets textSize to 60.
        int savedMode = getScaleState();
        String scaleModeKey = scaleKey + "_scale_" + savedMode;
        float savedScale = prefs.getFloat(scaleModeKey, 1.0f);
        if (savedScale >= minScaleFactor && savedScale <= maxScaleFactor) {
            scaleFactor = savedScale;
            textSize = originalTextSize * scaleFactor;
        }

        // The view has no height during construction, so mode and spacing are applied after a
        // post, when restoreScaleState may find a laid-out height.
        post(() -> restoreScaleState());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Refuses the gesture when there are no lyrics; otherwise it snapshots the current row and
         * cancels the pending re-centre so that it cannot fire mid-pinch.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (isLrcEmpty()) {
                return false;
            }
            isScaling = true;
            savedCurrentLine = currentLine;
            removeCallbacks(scrollRunnable);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isLrcEmpty()) {
                return true;
            }
            // Multiplies the running factor by the incremental span ratio and clamps the result;
            // with default bounds, 1.2 × 1.25 = 1.5 is kept, while 1.6 × 1.2 = 1.92 is clamped to
            // 1.7.
            float newScaleFactor = scaleFactor * detector.getScaleFactor();
            scaleFactor = Math.max(minScaleFactor, Math.min(newScaleFactor, maxScaleFactor));
            textSize = originalTextSize * scaleFactor;
            // e.g. a factor of 1.5 gives mode 1 (three rows) and 1.3 gives mode 0;
            // setLineModeAndLayout then recomputes size and spacing for that mode.
            if (scaleFactor > 1.35f) {
                lineMode = 1;
            } else {
                lineMode = 0;
            }
            setLineModeAndLayout(lineMode);
            layoutCache.clear();
            altLayoutCache.clear();
            visualLinesCache.clear();
            isScaling = true;
            invalidateView();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (isLrcEmpty()) {
                return;
            }
            isScaling = false;
            // Persists mode and factor, then animates back to the row that was current when the
            // pinch began.
            saveScaleState(lineMode, scaleFactor);
            scrollToVisualLine(savedCurrentLine);
            if (autoScroll) {
                ViewCompat.postOnAnimationDelayed(LrcView.this, scrollRunnable, touchDelay);
            }
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep tracking the gesture, so
            // onSingleTapUp can fire.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap counts as a click only when no drag happened and the touch was not inside
            // textBounds.
            if (!isDragging && !isTouchInsideLrcBounds(e)) {
                performClick();
            }
            return true;
        }
    }

    /**
     * Both the stored touch origin (touchDownX, lastTouchY) and the event's current position must
     * lie strictly inside textBounds.
     */
    private boolean isTouchInsideLrcBounds(MotionEvent event) {
        float leftBounds = textBounds.left;
        float rightBounds = textBounds.right;
        float topBounds = textBounds.top;
        float bottomBounds = textBounds.bottom;
        float moveX = event.getX();
        float moveY = event.getY();
        float downX = touchDownX;
        float downY = lastTouchY;
        return downX > leftBounds && downX < rightBounds && downY > topBounds && downY < bottomBounds &&
                moveX > leftBounds && moveX < rightBounds && moveY > topBounds && moveY < bottomBounds;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // 缩放状态发生变化时的回调接口
    public interface OnScaleChangeListener {
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {

    }

    /**
     * LRC歌词缩放
     */
    public void setScaleFactor(float factor) {
        // Clamps to the current bounds and rescales from originalTextSize but leaves lineMode and
        // lineSpacing unchanged; e.g. 2.0 with a maximum of 1.7 on 40px gives 68px.
        scaleFactor = Math.max(minScaleFactor, Math.min(factor, maxScaleFactor));
        textSize = originalTextSize * scaleFactor;

        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
        invalidateView();
    }

    private int getScaleState() {
        // Saved line mode, or 0 when nothing is stored.
        return prefs.getInt(scaleKey, 0);
    }

    /**
     * 设置缩放因子的最小值。
     */
    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    /**
     * 设置缩放因子的最大值。
     */
    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    /**
     * 设置当前的歌词文字大小
     */
    public void setLrcTextSize(float textSize) {
        this.textSize = textSize;
        // Also update original size if we manually set it, so scaling factor is relative to new size
        this.originalTextSize = textSize;
        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
        invalidateView();
    }

    /**
     * 获取当前的歌词文字大小
     */
    public float getCurrentTextSize() {
        return textSize;
    }

    /**
     * 获取原始的歌词文字大小
     */
    public float getOriginalTextSize() {
        return originalTextSize;
    }

    /**
     * 获取当前的缩放因子
     */
    public float getScaleFactor() {
        return scaleFactor;
    }


    /**
     * 设置当前的歌词行间距
     */
    public void setLrcLineSpaceHeight(float height) {
        // The next setLineModeAndLayout overwrites this value; it runs on size changes, during
        // pinches and when data arrives on a laid-out view.
        this.lineSpacing = height;
        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
        invalidateView();
    }

    /**
     * 无歌词文件时显示的提示内容
     *
     * @param emptyText emptyText
     */
    public void setEmptyContent(String emptyText) {
        this.emptyText = emptyText;
        invalidateView();
    }

    public int getLrcCount() {
        return lrcLines != null ? lrcLines.size() : 0;
    }

    public List<LyricLine> getLrcData() {
        return lrcLines;
    }

    /**
     * 设置歌词，解析完成后调用此方法将歌词交给LrcView
     *
     * @param lrcLines lrcLines
     */
    public void setLrcData(List<LyricLine> lrcLines) {
        // 开始设置前先重置，会移除所有回调，确保开始时状态干净
        resetLyrics("");
        // After the reset, a null list leaves the view empty; otherwise the lines are appended to
        // the internal list that resetLyrics has just cleared.
        int count = (lrcLines != null) ? lrcLines.size() : 0;
        LogUtils.d(TAG, "setLrcData: Received " + count + " lines of lyric.");


        if (lrcLines != null) {
            if (this.lrcLines == null) {
                this.lrcLines = new ArrayList<>();
            }
            // The elements are added to the view's own list, so later additions to or removals
            // from the caller's list do not affect the view.
            this.lrcLines.addAll(lrcLines);

            // 数据已添加，现在是重新计算布局的安全时刻
            if (getHeight() > 0) {
                setLineModeAndLayout(lineMode);
            }
        }
        invalidateView();
    }

    /**
     * 更新歌词，滚动歌词
     */
    public void updateCurrentLine(long time) {
        if (isLrcEmpty()) {
            return;
        }
        // Time updates are ignored while a finger is down, before the delayed re-centre runs, or
        // during a pinch, so the user's position is not overridden.
        if (isScrolling || this.isScrolling || isScaling) {
            return;
        }

        // LyricUtils maps the time to a lyric-line index; results outside the list, including
        // negative ones, are dropped.
        int lyricLineIndex = LyricUtils.getLineIndex(time, lrcLines);
        if (lyricLineIndex < 0 || lyricLineIndex >= lrcLines.size()) {
            return;
        }

        // 关键：计算新的行索引
        int newVisualLineIndex = 0;
        // Converts the lyric-line index to a visual-row index by summing the wrapped row counts of
        // earlier lines; e.g. row counts 1, 2, 1 and lyric index 2 give row 3.
        for (int i = 0; i < lyricLineIndex; i++) {
            newVisualLineIndex += getVisualLines(lrcLines.get(i).getText()).size();
        }

        if (currentLine != newVisualLineIndex) {
            currentLine = newVisualLineIndex;
            invalidateView();
        }
    }

    /**
     * Advances an active fling and copies its Y into scrollOffset each frame until the
     * OverScroller finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidateView();
        }
    }

    /**
     * 触发当前view重绘，所有外界请求都通过此方法来触发绘制
     */
    private void invalidateView() {
        //判断是否是主线程，onDraw方法只允许在主线程调用
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 安全检查：如果在模式0下缩放因子未初始化，则触发一次布局设置并等待下一次绘制
        if (lineMode == 0 && scaleFactorMode0 == 0) {
            setLineModeAndLayout(0);
            return;
        }
        // Mode 1 starts with a zero factor, so the first draw in that mode only applies the layout
        // and draws nothing.
        if (lineMode == 1 && scaleFactorMode1 == 0) {
            setLineModeAndLayout(1);
            return;
        }

        //无歌词文件
        if (isLrcEmpty()) {
            drawEmptyContent(canvas);
            return;
        }

        // drawEmptyContent changes the shared paint's size, so the size is reset here before rows
        // are drawn.
        textPaint.setTextSize(textSize);

        // Window of rows around the current one: two on each side in mode 0 and one in mode 1, cut
        // off at the ends of the list.
        int visibleLines = (lineMode == 0) ? 5 : 3;
        int centerIndex = visibleLines / 2;

        List<VisualLine> allVisualLines = getAllVisualLines();

        // 没有可视行时不绘制
        if (allVisualLines.isEmpty()) {
            return;
        }

        // 如果mCurrentLine索引失效（例如，歌词被重置），则将其重置为0
        if (currentLine < 0 || currentLine >= allVisualLines.size()) {
            LogUtils.warn(TAG, "onDraw: mCurrentLine " + currentLine + " is out of bounds.");
            currentLine = 0;
        }

        // e.g. current row 1 of 10 in mode 0 gives rows 0 to 3.
        int startLine = Math.max(currentLine - centerIndex, 0);
        int endLine = Math.min(currentLine + centerIndex, allVisualLines.size() - 1);

        // 1. 定义视图的垂直中心点（加上10dp的偏移量）。
        float yOffset = dpToPx(getContext(), 10);
        // The centre row's bottom ends up at the view centre plus 10dp, shifted by half of the
        // font's ascent plus descent; e.g. ascent -30 and descent 8 place it 11px lower.
        float viewCenterY = getHeight() / 2f + yOffset;

        // 2. 获取中心歌词视觉行。
        VisualLine centerLine = allVisualLines.get(currentLine);

        // 3. 根据文字的上升和下降距离计算中心行的基线位置，使文字中心与视图中心对齐。
        float startY = viewCenterY - (textPaint.descent() + textPaint.ascent()) / 2f;

        // 4. 定义中心行的绘制位置。
        //    drawLine()内部将绘制行的“底部”与我们传入的Y坐标相对应，因此我们传入的是
        //    上面计算的中心线位置。
        float currentLineDrawY = startY;

        // Immersion mode draws from the left padding; otherwise x is the horizontal centre of the
        // content area.
        float x = immersionMode ? getPaddingLeft() : getLrcWidth() / 2f + getPaddingLeft();

        // 绘制上方的行（从中心向上累积偏移）
        float drawY = currentLineDrawY;
        // Rows above step upward by their own height plus lineSpacing, and rows below step down by
        // the previous row's height; each gets a 5dp nudge toward the centre row.
        for (int i = currentLine - 1; i >= startLine; i--) {
            VisualLine line = allVisualLines.get(i);
            drawY -= (line.height + lineSpacing);
            drawLine(canvas, x, drawY + dpToPx(getContext(), 5), line, false);
        }

        // 绘制当前行（使用计算出的、居中的Y坐标）
        drawLine(canvas, x, currentLineDrawY, centerLine, true);

        // 绘制下方的行（从中心向下累积偏移）
        drawY = currentLineDrawY;
        for (int i = currentLine + 1; i <= endLine; i++) {
            VisualLine line = allVisualLines.get(i);
            drawY += (allVisualLines.get(i - 1).height + lineSpacing);
            drawLine(canvas, x, drawY - dpToPx(getContext(), 5), line, false);
        }
    }

    /**
     * Reloads the saved mode and recomputes spacing for the new height, which also drops layouts
     * built for the old width.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineMode = getScaleState();
        LogUtils.d(TAG, "onSizeChanged: mCurrentLineMode=" + lineMode);
        if (h > 0) {
            setLineModeAndLayout(lineMode);
            invalidateView();
        }
    }

    /**
     * 绘制无歌词文件时的内容 (调整居中偏移)
     */
    private void drawEmptyContent(Canvas canvas) {
        // A zero colour id is passed through as 0, which paints transparent; non-zero ids are
        // resolved through the skin.
        textPaint.setColor(noLrcTextColor != 0 ? getLineColor(noLrcTextColor) : noLrcTextColor);
        textPaint.setTextSize(noLrcTextSize);

        canvas.save();

        // Built fresh on every call instead of cached, and wrapped to the content width.
        StaticLayout layout = new StaticLayout(emptyText, textPaint, getLrcWidth(),
                Layout.Alignment.ALIGN_CENTER, 0, lineSpacing, false);

        // Centres the text block vertically in the view.
        canvas.translate(getLrcWidth() / 2f + getPaddingLeft(), getHeight() / 2f - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制一行歌词
     */
    private void drawLine(Canvas canvas, float x, float y, VisualLine line, boolean isCurrentLine) {
        if (line == null) {
            return;
        }
        // The paint is shared by all rows, so each call sets both colour and bold: the highlight
        // colour and optional bold for the current row, the normal colour with bold cleared for
        // the others.
        if (isCurrentLine) {
            textPaint.setColor(getLineColor(currentTextColor));
            textPaint.setFakeBoldText(boldText);
        } else {
            textPaint.setColor(getLineColor(normalTextColor));
            textPaint.setFakeBoldText(false);
        }

        // The bidi-wrapped text is the cache key here, separate from the raw text used by
        // getVisualLines.
        String text = BidiFormatter.getInstance().unicodeWrap(line.text);
        // 尝试从布局缓存中获取
        StaticLayout layout = getLayout(text);
        if (layout == null) {
            return;
        }

        // y is the row's bottom edge; the canvas moves up by the layout height so the layout is
        // drawn above it.
        canvas.save();

        // 将画布y坐标偏移到行的顶部
        canvas.translate(x, y - layout.getHeight());
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * 根据主题返回不同的歌词颜色。
     */
    private int getLineColor(int colorResId) {
        return  SkinGeneralUtil.getColor(colorResId);
    }

    /**
     * The width is floored at 0 for an unmeasured view, and lineSpacing is passed as extra spacing
     * between the layout's lines.
     */
    private StaticLayout getLayout(String text) {
        StaticLayout layout = layoutCache.get(text);
        if (layout == null) {
            textPaint.setTextSize(textSize);
            layout = new StaticLayout(text, textPaint, Math.max(getLrcWidth(), 0),
                    Layout.Alignment.ALIGN_NORMAL, 0, lineSpacing, false);
            layoutCache.put(text, layout);
        }
        return layout;
    }

    /**
     * 根据行模式和缩放因子设置歌词布局参数。
     *
     * @param mode 行模式 (0表示5行, 1表示3行)
     */
    private void setLineModeAndLayout(int mode) {
        // 确保模式有效
        if (mode != 0 && mode != 1) {
            mode = 0;
        }

        this.lineMode = mode;

        // 根据模式确定屏幕上的可见行数，以计算歌词高度。
        // 模式0：5行
        // 模式1：3行
        int linesOnScreen = (mode == 0) ? 5 : 3;

        // 根据视图高度（减去内边距和10dp的标准内边距）计算可用高度，至少为1。
        int availableHeight = Math.max(getHeight() - getPaddingTop() - getPaddingBottom() - dpToPx(getContext(), 10) * 2, 1);
        if (availableHeight <= 0) {
            return;
        }

        // Available height is split evenly over the rows, minus the text size, with a floor of 8dp
        // (5dp in mode 1); e.g. 540px available and 60px text give 540/5 - 60 = 48px in mode 0 and
        // 120px in mode 1.
        float newTextSize = this.originalTextSize * this.scaleFactor;

        // 将scaleFactor限制在允许范围内
        this.scaleFactor = Math.max(this.minScaleFactor, Math.min(this.scaleFactor, this.maxScaleFactor));
        this.textSize = newTextSize;

        // 计算并设置新模式的行间距。
        // 逻辑使用当前计算出的textSize将可用空间均匀地分布到各个行上。
        float newLineSpacing = availableHeight / (float) linesOnScreen - newTextSize;
        // 确保最小间距，以防止行重叠。
        this.lineSpacing = Math.max(newLineSpacing, dpToPx(getContext(), mode == 1 ? 5 : 8));

        // Save the final scale factor for this mode
        if (mode == 0) {
            // Kept per mode; onDraw treats zero here as a mode that has not been laid out yet.
            scaleFactorMode0 = scaleFactor;
        } else {
            scaleFactorMode1 = scaleFactor;
        }

        // 清除布局缓存，因为文本大小或行间距已更改。
        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
    }

    /**
     * The result is truncated to whole pixels.
     */
    public int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public int spToPx(Context context, float sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    //LrcView是否持有歌词对象
    public boolean isLrcEmpty() {
        return lrcLines == null || lrcLines.isEmpty();
    }

    // --- 用于滚动逻辑的辅助类和方法 ---
    private static class VisualLine {
        /**
         * One wrapped row: its substring of the lyric text and its pixel height in the layout.
         */
        String text;
        float height;

        VisualLine(String text, float height) {
            this.text = text;
            this.height = height;
        }
    }

    /**
     * Splits a lyric line at the layout's row boundaries; the result is cached per text, so
     * identical lines share one list until the cache is cleared.
     */
    private List<VisualLine> getVisualLines(String text) {
        if (visualLinesCache.containsKey(text)) {
            return visualLinesCache.get(text);
        }

        List<VisualLine> lines = new ArrayList<>();
        StaticLayout layout = getLayout(text);
        for (int i = 0; i < layout.getLineCount(); i++) {
            String lineText = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float height = layout.getLineBottom(i) - layout.getLineTop(i);
            lines.add(new VisualLine(lineText, height));
        }
        visualLinesCache.put(text, lines);
        return lines;
    }

    /**
     * Builds a new flattened list on every call; currentLine and the scroll targets index into
     * this list.
     */
    private List<VisualLine> getAllVisualLines() {
        List<VisualLine> allLines = new ArrayList<>();
        if (isLrcEmpty()) {
            return allLines;
        }

        for (LyricLine line : lrcLines) {
            allLines.addAll(getVisualLines(line.getText()));
        }
        return allLines;
    }

    /**
     * Content width inside the horizontal padding; it can be negative before measuring, which is
     * why getLayout clamps it.
     */
    private int getLrcWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * With no lyrics, touches go to the default View handling; otherwise both detectors see each
     * event first, and an ongoing pinch consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLrcEmpty()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 在处理其他触控事件前，优先判断是否处于缩放或拖拽状态
        if (isScaling) {  // 缩放中不响应滑动
            isDragging = false;
            return true; // 缩放时直接消费事件
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // 仅在非缩放状态下处理滑动
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A new touch cancels the pending re-centre and any fling, and sets isScrolling so
            // playback updates pause.
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollRunnable);
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = event.getY();
                isScrolling = true;
                isDragging = false;
                break;

            // When the first pointer lifts, the drag origin moves to the second pointer's Y so the
            // next move does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = event.getActionIndex();
                if (pointerIndex == 0) {
                    lastTouchY = event.getY(1);
                    lastTouchY = event.getY(1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves drag; past the slop, the highlight moves by whole
                // average-row heights, clamped to the list. E.g. a downward deltaY of 130 with
                // 60px rows lowers currentLine by 2.
                if (event.getPointerCount() == 1) {
                    float deltaY = event.getY() - lastTouchY;
                    if (Math.abs(deltaY) > touchSlop) {
                        isDragging = true;
                    }

                    if (isDragging) {
                        // 手指移动时，随手指实时滚动
                        int linesToScroll = (int) (deltaY / getSingleVisualLineHeight());
                        if (linesToScroll != 0) {
                            int newLine = currentLine - linesToScroll;
                            // 边界检查
                            newLine = Math.max(0, Math.min(newLine, getTotalVisualLineCount() - 1));
                            if (newLine != currentLine) {
                                currentLine = newLine;
                                // 更新起始y坐标，防止重复滚动多行
                                lastTouchY = event.getY();
                                invalidateView();
                            }
                        }
                    }
                }
                break;

            // UP and CANCEL both go through handleFling, which also posts the re-centre.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    isTouchInsideLrcBounds(event);
                }

                handleFling(event);
                break;
        }

        return true;
    }

    private void handleFling(MotionEvent event) {
        // 如果滚动超出边界，强制弹回
        if (isScrollOutOfBounds()) {
            // Past either end, the view animates back to the first or last row and posts the
            // re-centre instead of flinging.
            if (scrollOffset < 0) {
                scrollToVisualLine(0);
                if (autoScroll) {
                    ViewCompat.postOnAnimationDelayed(LrcView.this, scrollRunnable, touchDelay);
                }
                return;
            }
            if (scrollOffset > getMaxScrollY()) {
                scrollToVisualLine(getAllVisualLines().size() - 1);
                if (autoScroll) {
                    ViewCompat.postOnAnimationDelayed(LrcView.this, scrollRunnable, touchDelay);
                }
                return;
            }
        }

        // 正常惯性滚动
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        // Velocity in pixels per second, capped at maxFlingVelocity.
        float yVelocity = velocityTracker.getYVelocity();

        if (Math.abs(yVelocity) > minFlingVelocity) {
            List<VisualLine> allVisualLines = getAllVisualLines();
            float maxScrollY = getMaxScrollY();

            // The velocity is negated so an upward swipe increases scrollOffset; the range is 0 to
            // the maximum scroll, with one average row height of overscroll allowed.
            scroller.fling(0, (int) scrollOffset, 0, (int) -yVelocity, 0, 0, 0, (int) (maxScrollY > 0 ? maxScrollY : 0), 0, (int) getSingleVisualLineHeight());
            invalidateView();
        }

        // Released after each gesture ends; the next touch event obtains a new tracker.
        recycleVelocityTracker();

        if (autoScroll) {
            ViewCompat.postOnAnimationDelayed(LrcView.this, scrollRunnable, touchDelay);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 滚动到指定的可视行。
     * @param targetLine 目标行数。
     */
    private void scrollToVisualLine(int targetLine) {
        if (isLrcEmpty()) {
            return;
        }

        // 获取所有可视行
        List<VisualLine> allVisualLines = getAllVisualLines();
        // Targets outside the list return without animating.
        if (targetLine < 0 || targetLine >= allVisualLines.size()) {
            return; // 无效行数
        }

        // 1. 安全地限制目标行数
        int clampedLine = Math.max(0, Math.min(targetLine, allVisualLines.size() - 1));

        // 2. 累积目标行之前各行的高度。
        float targetOffset = 0;
        // e.g. rows of 60px, spacing 40, target row 2 and a 600px view give 200 + 30 - 300 = -70.
        for (int i = 0; i < clampedLine; i++) {
            targetOffset += allVisualLines.get(i).height + lineSpacing;
        }

        // 3. 减去半个屏幕高度，使其处于中心位置。
        targetOffset += (allVisualLines.get(clampedLine).height / 2) - (getHeight() / 2f);

        // 4. 设置动画并开始。
        ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, targetOffset);
        // Each frame of the 300 ms animation writes scrollOffset and redraws.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidateView();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 重置歌词显示状态
     */
    public void resetLyrics(String emptyText) {
        // The list is cleared in place rather than set to null, so setLrcData can append to the
        // same list.
        if (lrcLines != null) {
            lrcLines.clear();
        }

        // -- 清除所有布局和滚动状态 --
        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
        // Row index and offset return to the top; line mode and scale are kept.
        currentLine = 0;
        scrollOffset = 0;
        isScrolling = false;
        isDragging = false;
        this.emptyText = emptyText;

        removeCallbacks(scrollRunnable);
        invalidate();
    }

    // --- LrcView 独立的持久化助手函数 ---
    private void saveScaleState(int modeToSave, float scaleToSave) {
        // 保存布局模式和特定模式的缩放因子
        prefs.edit().putInt(scaleKey, modeToSave).apply();
        // Mode and factor are written in two separate asynchronous apply calls.
        String scaleModeKey = scaleKey + "_scale_" + modeToSave;
        prefs.edit().putFloat(scaleModeKey, scaleToSave).apply();
    }

    /**
     * Runs once, posted from setup; when the view still has no height it does nothing, and
     * onSizeChanged applies the mode later.
     */
    private void restoreScaleState() {
        if (getHeight() > 0) {
            int lastMode = getScaleState();
            setLineModeAndLayout(lastMode);
            if (lrcLines != null && !lrcLines.isEmpty()) {
                invalidate();
            }
        }
    }

    /**
     * 获取单个可视行的平均高度。
     *
     * @return 可视行的平均高度
     */
    private float getSingleVisualLineHeight() {
        List<VisualLine> allVisualLines = getAllVisualLines();
        if (allVisualLines.isEmpty()) {
            // With no rows, the height of one font line from the paint metrics is used instead.
            return textPaint.descent() - textPaint.ascent();
        }

        float totalHeight = 0;
        for (VisualLine line : allVisualLines) {
            totalHeight += line.height;
        }

        // Mean row height, used to convert drag distance and fling overscroll into rows.
        return totalHeight / allVisualLines.size();
    }

    /**
     * 获取可视行总数。
     *
     * @return 可视行总数
     */
    private int getTotalVisualLineCount() {
        return getAllVisualLines().size();
    }

    private boolean isScrollOutOfBounds() {
        List<VisualLine> allVisualLines = getAllVisualLines();
        if (allVisualLines.isEmpty()) {
            return false;
        }

        float totalHeight = 0;
        for (VisualLine line : allVisualLines) {
            totalHeight += line.height + lineSpacing;
        }
        // Total stacked height without the trailing spacing, minus the view height; e.g. 10 rows
        // of 60px with 40px spacing in a 600px view give 1000 - 40 - 600 = 360.
        float maxScrollY = totalHeight - lineSpacing - getHeight();

        return scrollOffset < 0 || scrollOffset > maxScrollY;

    }

    private float getMaxScrollY() {
        List<VisualLine> allVisualLines = getAllVisualLines();
        if (allVisualLines.isEmpty()) {
            return 0;
        }

        float totalHeight = 0;
        for (VisualLine line : allVisualLines) {
            totalHeight += line.height + lineSpacing;
        }
        // Same span as isScrollOutOfBounds, floored at 0 for lyrics shorter than the view.
        return Math.max(0, totalHeight - lineSpacing - getHeight());
    }

    /**
     * Returns the text of the current wrapped row, not the whole lyric line, or an empty string
     * when there is no such row.
     */
    public String getCurrentLyric() {
        if (isLrcEmpty()) {
            return "";
        }

        List<VisualLine> allVisualLines = getAllVisualLines();
        if (currentLine >= allVisualLines.size()) {
            return "";
        }

        return allVisualLines.get(currentLine).text;
    }

    /**
     * Switches the paint alignment and drops the caches so layouts are rebuilt with it.
     */
    public void setImmersionMode(boolean immersionMode) {
        this.immersionMode = immersionMode;
        textPaint.setTextAlign(immersionMode ? Paint.Align.LEFT : Paint.Align.CENTER);
        // 确保在对齐方式改变后，布局缓存被清除并重新绘制
        layoutCache.clear();
        altLayoutCache.clear();
        visualLinesCache.clear();
        invalidateView();
    }

    /**
     * 清空LyricView里面所有的内容
     */
    public void clearLyrics() {
        // Empties the list and the row cache but keeps currentLine; because the list is now empty,
        // onDraw shows the empty text.
        if (!isLrcEmpty()) {
            lrcLines.clear();
            visualLinesCache.clear();
            invalidateView();
        }
    }
}
