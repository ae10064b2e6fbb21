/*
 * A custom View that draws a short, centred window of lyric lines: the line at currentLineIndex in
 * full colour and its neighbours smaller and faded, or a placeholder layout when there are no
 * lyrics. Text sizes come from XML attributes and are multiplied by a scale factor kept in
 * SharedPreferences; applyScaleFactor turns base sizes into live sizes clamped to 14–25sp.
 * onMeasure clears and refills two StaticLayout caches keyed by line text, and getTotalLrcHeight
 * and onDraw read only from those caches. Every setter that changes data, sizes or line count
 * therefore clears the caches and calls requestLayout, so a new measure pass rebuilds the layouts
 * before the next draw.
 */
package com.jalririx.launcher.media.lyric;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;

import lyric.LyricLine;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media7.LyricUtils;

public class MinLrcView extends View {
    public TextPaint textPaint;
    public float lrcTextSize;
    public float dimmedTextSize;
    /**
     * Gap in px added between two visible lines; applyScaleFactor copies it from baseLineSpacing
     * unscaled, so the scale factor only changes text sizes.
     */
    public float lineSpacing;                 // 实际使用（合并后）

    // 基准值
    public float baseLrcTextSize;
    /**
     * Base sizes before the scale factor; applyScaleFactor multiplies these, so setters change the
     * base values, not the live ones.
     */
    public float baseDimmedTextSize;
    public float baseLineSpacing;              // 基准 lineSpacing

    /**
     * The three colour fields hold resource IDs, with 0 meaning no attribute was given.
     */
    public float noLrcTextSize;
    public int normalTextColorRes;
    public int currentTextColorRes;
    public int noLrcTextColorRes;

    /**
     * Number of lyric lines shown at once. The value 1 only comes from XML and selects the
     * single-line path in onDraw; the setters accept only 2, 3 or 5 and map any other value to 2.
     */
    public int fixedDisplayLineCount = 2;

    // 字体样式参数
    public boolean lrcTextBold = false;

    /**
     * Passed as maxLines to buildStaticLayout, so with type 2 each lyric may wrap onto two lines
     * before it is cut with an ellipsis.
     */
    public int fixedLineType = 1;
    public String noLrcText;
    /**
     * Owned list: setLrcData copies the caller's elements into it and clearLrc empties it in
     * place.
     */
    public List<LyricLine> lrcData;

    // 当前歌词索引
    public int currentLineIndex = 0;

    // 行间距保存
    public float baseLineSpacingAttr;              // 最初从 XML 读到的 lineSpacing
    public boolean lineSpacingSaved = false;

    /**
     * Only stored by setVerticalOff; no drawing or measuring step here reads it.
     */
    public boolean verticalOff = false;

    public int cardType;

    public SharedPreferences prefs;

    /**
     * Layouts keyed by lyric text, so repeated lyric lines share one layout; each holds the width
     * and text size in force when cacheLayouts ran.
     */
    public final HashMap<String, StaticLayout> currentLayoutCache = new HashMap<>();
    public final HashMap<String, StaticLayout> normalLayoutCache = new HashMap<>();

    /**
     * Auto sizing in onMeasure runs only while this flag is set and the available extent is larger
     * than maxMeasuredSize. The setters raise the flag again but leave maxMeasuredSize alone, so
     * the auto sizing only runs again once the view gets larger.
     */
    public boolean sizeDirty = true;          // 标记是否需要重新计算尺寸
    public int maxMeasuredSize;

    /**
     * When true, onDraw places the current line's middle on the view centre instead of centring
     * the whole block of lines.
     */
    public boolean centerCurrentLine = false; // 是否让当前行居中

    /**
     * Holds the available content width from the last measure, which is Integer.MAX_VALUE when the
     * width spec is not EXACTLY.
     */
    public int measuredWidth = 0;

    public MinLrcView(Context context) {
        this(context, null);
    }

    public MinLrcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinLrcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * The saved scale factor is read before the attributes so the first applyScaleFactor already
     * uses it. Without attrs the sizes stay 0, and applyScaleFactor returns early until
     * setLrcTextSize or the auto sizing in onMeasure gives it a base.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        // 读取用户保存的缩放因子
        prefs = context.getSharedPreferences("MinLrcView_Scale", Context.MODE_PRIVATE);
        scaleFactor = prefs.getFloat("scale_factor", 1.0f);
        mSavedScaleFactor = scaleFactor;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LrcView);
            fixedDisplayLineCount = typedArray.getInt(R.styleable.LrcView_lrcDisplayLineCount, 2);
            // 2/3/5 行均按双行类型处理，其余按单行类型
            fixedLineType = (fixedDisplayLineCount == 2 || fixedDisplayLineCount == 3 || fixedDisplayLineCount == 5) ? 2 : 1;
            lrcTextSize = typedArray.getDimension(R.styleable.LrcView_lrcTextSize, spToPx(context, 20));
            // The dimmed size is 95% of the current size; for example 40px gives 38px.
            dimmedTextSize = lrcTextSize * 0.95F;
            // The XML spacing is scaled by 0.6 before use; for example 48px from the attribute
            // becomes 28.8px.
            lineSpacing = typedArray.getDimension(R.styleable.LrcView_lrcLineSpaceSize, dpToPx(context, 16)) * BASE_LINE_CORRECT;
            baseLineSpacingAttr = lineSpacing;   // 把最原始的值存起来（未被滑块影响过）
            normalTextColorRes = typedArray.getResourceId(R.styleable.LrcView_lrcNormalTextColor, 0);
            currentTextColorRes = typedArray.getResourceId(R.styleable.LrcView_lrcCurrentTextColor, 0);
            noLrcTextSize = typedArray.getDimension(R.styleable.LrcView_noLrcTextSize, dpToPx(context, 20));
            noLrcTextColorRes = typedArray.getResourceId(R.styleable.LrcView_noLrcTextColor, 0);
            lrcTextBold = typedArray.getBoolean(R.styleable.LrcView_isLrcTextBold, false);
            typedArray.recycle();
        }

        // Snapshot taken before any scaling so later scale changes always start from these values.
        baseLrcTextSize = lrcTextSize;
        baseDimmedTextSize = dimmedTextSize;
        baseLineSpacing = lineSpacing;

        // initPaint must come first, because applyScaleFactor writes the text size into textPaint.
        initPaint();
        applyScaleFactor();   // 初次应用
    }

    /**
     * Builds both variants of each line, skipping texts already cached, and changes the shared
     * paint's size while building. The paint goes back to lrcTextSize at the end so onDraw starts
     * from the current-line size.
     */
    public final void cacheLayouts(int width) {
        if (lrcData == null) {
            return;
        }
        for (LyricLine line : lrcData) {
            String text = line.getText();
            // 当前行布局
            if (!currentLayoutCache.containsKey(text)) {
                textPaint.setTextSize(lrcTextSize);
                StaticLayout cachedLayout = buildStaticLayout(text, textPaint, width, fixedLineType);
                currentLayoutCache.put(text, cachedLayout);
            }
            // 普通行布局
            if (!normalLayoutCache.containsKey(text)) {
                textPaint.setTextSize(dimmedTextSize);
                StaticLayout layout = buildStaticLayout(text, textPaint, width, fixedLineType);
                normalLayoutCache.put(text, layout);
            }
        }
        // 恢复画笔大小
        textPaint.setTextSize(lrcTextSize);
    }

    /**
     * Null or empty text becomes an empty layout. The BidiFormatter wrap with stereo reset
     * isolates the line's text direction, so mixed right-to-left and left-to-right lyrics keep
     * their order. The width is at least 1 because padding can leave zero or less. Lines past
     * maxLines end in an ellipsis.
     */
    public final StaticLayout buildStaticLayout(final String text, final TextPaint textPaint,
                                                final int width, final int maxLines) {
        final String safeText = TextUtils.isEmpty(text) ? "" : text;
        final BidiFormatter.Builder builder = new BidiFormatter.Builder();
        builder.stereoReset(true);
        final BidiFormatter bidiFormatter = builder.build();
        final String newText = bidiFormatter.unicodeWrap(safeText);
        return StaticLayout.Builder.obtain(newText, 0, newText.length(), textPaint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    /**
     * The first call saves the current spacing as the ratio base. A repeated ratio returns early,
     * and the -1 start value of lineSpaceRatio lets the first real ratio through. Example: a base
     * of 28.8 with ratio 1.5 gives 43.2, and ratio 1.0 later gives 28.8 again.
     */
    public void setLrcLineSpaceHeight(float bh) {
        if (!lineSpacingSaved) {
            baseLineSpacingAttr = lineSpacing;
            lineSpacingSaved = true;
        }
        if (lineSpaceRatio == bh) {
            return;
        }
        lineSpaceRatio = bh;
        // 实际使用一路变成“最原始基准 x 滑块倍数”
        baseLineSpacing = lineSpacing = baseLineSpacingAttr * bh;
        currentLayoutCache.clear();
        normalLayoutCache.clear();
        requestLayout();
        refreshView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 每次重新测量都清除缓存
        currentLayoutCache.clear();
        normalLayoutCache.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With no lyrics no layouts are built, and the view only takes the exact size or its
        // suggested minimum.
        if (lrcData == null || lrcData.size() == 0) {
            setMeasuredDimension(
                    widthMode == MeasureSpec.EXACTLY ? widthSize : getSuggestedMinimumWidth(),
                    heightMode == MeasureSpec.EXACTLY ? heightSize : getSuggestedMinimumHeight()
            );
            return;
        }

        // 计算可用宽高
        int availableWidth = (widthMode == MeasureSpec.EXACTLY) ?
                widthSize - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;
        int availableHeight = (heightMode == MeasureSpec.EXACTLY) ?
                heightSize - getPaddingTop() - getPaddingBottom() : Integer.MAX_VALUE;

        measuredWidth = availableWidth;
        // 自动缩放逻辑
        if (sizeDirty && maxMeasuredSize < Math.max(availableWidth, availableHeight)) {
            sizeDirty = false;
            maxMeasuredSize = Math.max(availableWidth, availableHeight);

            // The target is a quarter of the height each line gets once spacing is taken out, kept
            // between 14sp and 25sp. Example: height 400, spacing 28.8, 2 lines gives (400 − 57.6)
            // / 2 × 0.25 ≈ 42.8, which is then clamped. An unbounded height always ends at 25sp.
            // The target is only used when no base size exists yet.
            float targetTextSize = Math.max(
                    Math.min((availableHeight - baseLineSpacing * fixedDisplayLineCount) / fixedDisplayLineCount * 0.25f, spToPx(getContext(), 25)),
                    spToPx(getContext(), 14)
            );

            if (baseLrcTextSize <= 0) {
                baseLrcTextSize = targetTextSize;
                baseDimmedTextSize = targetTextSize * 0.95f;
            }
            applyScaleFactor();
        }

        // Layouts must be cached before getTotalLrcHeight runs, since it reads only from the
        // caches.
        cacheLayouts(availableWidth);

        // 高度计算
        int totalLrcHeight = getTotalLrcHeight();

        int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(totalLrcHeight + getPaddingTop() + getPaddingBottom(), heightSize);
        } else {
            measuredHeight = totalLrcHeight + getPaddingTop() + getPaddingBottom();
        }

        // 确保宽度测量
        int measuredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // The long cast keeps the sum from overflowing int when availableWidth is
            // Integer.MAX_VALUE; the result is then capped by the spec size.
            measuredWidth = (int) Math.min((long) availableWidth + getPaddingLeft() + getPaddingRight(), widthSize);
        } else {
            measuredWidth = (int) Math.min((long) availableWidth + getPaddingLeft() + getPaddingRight(), Integer.MAX_VALUE);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Uses the same line window as onDraw. halfVisible is 0 for 2 lines, 1 for 3 and 2 for 5, so
     * in 2-line mode the current line sits on top. Near the end the window moves back: for 10
     * lines, index 9 and 3 visible, it first gives 8..9 and then 7..9. Lines with no cached layout
     * add nothing.
     */
    public final int getTotalLrcHeight() {
        if (isLrcEmpty()) return 0;
        float totalHeight = 0;
        int start, end;
        if (fixedDisplayLineCount == 1) {
            start = currentLineIndex;
            end = currentLineIndex;
        } else {
            int halfVisible = (fixedDisplayLineCount - 1) / 2;
            start = Math.max(0, currentLineIndex - halfVisible);
            end = Math.min(lrcData.size() - 1, start + fixedDisplayLineCount - 1);
            if (end - start + 1 < fixedDisplayLineCount) {
                start = Math.max(0, end - fixedDisplayLineCount + 1);
            }
        }
        for (int i = start; i <= end; i++) {
            LyricLine line = lrcData.get(i);
            StaticLayout lyricText = i == currentLineIndex ?
                    currentLayoutCache.get(line.getText()) : normalLayoutCache.get(line.getText());
            if (lyricText == null) {
                continue;
            }
            totalHeight += lyricText.getHeight();
            if (i < end) {
                totalHeight += lineSpacing;
            }
        }
        return (int) Math.ceil(totalHeight);
    }

    /**
     * Empties the owned list in place, so isLrcEmpty becomes true and onDraw shows the
     * placeholder.
     */
    public void clearLrc() {
        if (isLrcEmpty()) return;
        lrcData.clear();
        currentLayoutCache.clear();
        normalLayoutCache.clear();
        requestLayout();
    }

    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * save and restore keep the translation from touching later drawing; the layout's top-left
     * goes to the given point.
     */
    public final void drawLayoutAt(Canvas canvas, float startX, float startY, StaticLayout layout, int width) {
        if (layout == null) return;

        canvas.save();
        canvas.translate(startX, startY);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * x is the middle of the content area. The y value becomes the layout's top edge, which is why
     * onDraw passes its running top coordinate.
     */
    public final void drawLayoutCentered(Canvas canvas, StaticLayout layout, float verticalCenterY) {
        if (layout == null) return;

        canvas.save();
        // 移动到布局的顶部，保证整行内容完整绘制
        canvas.translate(getPaddingLeft() + getLrcWidth() / 2f, verticalCenterY);
        layout.draw(canvas);
        canvas.restore();
    }

    public final void drawNoLrcText(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With no colour resource the colour is 0, which as ARGB is fully transparent.
        textPaint.setColor(noLrcTextColorRes != 0 ? ContextCompat.getColor(getContext(), noLrcTextColorRes) : noLrcTextColorRes);
        textPaint.setTextSize(noLrcTextSize);
        canvas.save();

        StaticLayout noLrcLayout = new StaticLayout(noLrcText, textPaint, getLrcWidth(),
                Layout.Alignment.ALIGN_NORMAL, 0.0F, lineSpacing, false);
        // The layout's top edge is placed at half the view height and its x at the content centre.
        canvas.translate(getLrcWidth() / 2f + getPaddingLeft(),
                getLrcHeight() / 2f);
        noLrcLayout.draw(canvas);
        canvas.restore();
    }

    public final int getCurrentTextColor() {
        // User mode 3 or a media card background selects the night colour resource; any other case
        // uses the day colour.
        if (DayNightHelper.getInstance().getUserMode() == 3 ||
                SharedPreferenceUtils.isMediaCardBg(getContext())) {
            return ContextCompat.getColor(getContext(), R.color.setting_text_night_color);
        }
        return ContextCompat.getColor(getContext(), R.color.setting_text_color);
    }

    /**
     * One-based number of the current line, capped at the line count; 0 when there are no lyrics.
     */
    public int getCurrentLrcLineNumber() {
        if (isLrcEmpty()) {
            return 0;
        }
        return Math.min(currentLineIndex + 1, getLrcCount());
    }

    public List<LyricLine> getLrcData() {
        return lrcData;
    }

    private int getLrcCount() {
        return lrcData.size();
    }

    private int getLrcHeight() {
        return getHeight();
    }

    private int getLrcWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getNormalTextColor() {
        if (DayNightHelper.getInstance().getUserMode() == 3 ||
                SharedPreferenceUtils.isMediaCardBg(getContext())) {
            return ContextCompat.getColor(getContext(), R.color.lrc_text_default);
        }
        return ContextCompat.getColor(getContext(), R.color.phone_car_docker_line_color);
    }

    public final void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(lrcTextSize);
        // The placeholder text starts empty, so the no-lyrics state draws nothing visible until
        // noLrcText is assigned.
        noLrcText = "";
    }

    public final boolean isLrcEmpty() {
        return lrcData == null || getLrcCount() == 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLrcEmpty()) {
            drawNoLrcText(canvas);
            return;
        }

        textPaint.setTextSize(lrcTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int width = getLrcWidth();
        int height = getLrcHeight();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Single-line mode draws only the current line, vertically centred; the index is clamped
        // again in case lrcData shrank after it was set.
        if (fixedDisplayLineCount == 1) {
            // 只绘制当前行
            int safeIndex = Math.max(0, Math.min(currentLineIndex, lrcData.size() - 1));
            LyricLine line = lrcData.get(safeIndex);
            StaticLayout lyricText = currentLayoutCache.get(line.getText());
            // A missing layout means no measure has run since the caches were cleared, so nothing
            // is drawn this frame.
            if (lyricText == null) return;
            float startY = centerY - lyricText.getHeight() / 2f;
            textPaint.setColor(getCurrentTextColor());
            textPaint.setFakeBoldText(lrcTextBold);
            textPaint.setAlpha(255);
            drawLayoutAt(canvas, centerX, startY, lyricText, width);
            return;
        }

        int halfVisible = (fixedDisplayLineCount - 1) / 2;
        int startIndex = Math.max(0, currentLineIndex - halfVisible);
        int endIndex = Math.min(lrcData.size() - 1, startIndex + fixedDisplayLineCount - 1);

        // 确保显示足够的行数
        if (endIndex - startIndex + 1 < fixedDisplayLineCount) {
            startIndex = Math.max(0, endIndex - fixedDisplayLineCount + 1);
            endIndex = Math.min(lrcData.size() - 1, startIndex + fixedDisplayLineCount - 1);
        }

        // 计算总高度和各行高度
        float totalHeight = 0;
        List<Float> lineHeights = new ArrayList<>();
        List<StaticLayout> layoutsList = new ArrayList<>();
        for (int i = startIndex; i <= endIndex; i++) {
            LyricLine line = lrcData.get(i);
            boolean isCurrentLine = (i == currentLineIndex);
            StaticLayout textLayout = isCurrentLine ? currentLayoutCache.get(line.getText()) : normalLayoutCache.get(line.getText());
            // A line with no layout still keeps a gap the size of its text, so the other lines
            // keep their positions.
            if (textLayout == null) {
                float lineHeight = isCurrentLine ? lrcTextSize : dimmedTextSize;
                lineHeights.add(lineHeight);
                layoutsList.add(null);
                totalHeight += lineHeight;
            } else {
                float lineHeight = textLayout.getHeight();
                lineHeights.add(lineHeight);
                layoutsList.add(textLayout);
                totalHeight += lineHeight;
            }
            if (i < endIndex) {
                totalHeight += lineSpacing;
            }
        }
        float startY;
        // The offset adds each earlier line's height plus spacing. Example: heights 40, 48, 40
        // with spacing 20 and the current line second gives offset 60, so startY = centerY − 24 −
        // 60.
        if (centerCurrentLine) {
            // 让当前行居中
            int currentRelativeIndex = currentLineIndex - startIndex;
            float currentLineHeight = lineHeights.get(currentRelativeIndex);
            float offsetToCurrent = 0;
            for (int i = 0; i < currentRelativeIndex; i++) {
                offsetToCurrent += lineHeights.get(i) + lineSpacing;
            }
            startY = centerY - currentLineHeight / 2f - offsetToCurrent;
        } else {
            // 整体垂直居中
            startY = centerY - totalHeight / 2f;
        }
        // 绘制所有显示的行
        float currentY = startY;
        for (int i = 0; i < lineHeights.size(); i++) {
            int lyricIndex = startIndex + i;
            boolean isCurrentLine = (lyricIndex == currentLineIndex);
            StaticLayout layout = layoutsList.get(i);
            if (layout == null) {
                currentY += lineHeights.get(i);
                if (i < lineHeights.size() - 1) {
                    currentY += lineSpacing;
                }
            } else {
                // The cached layouts were built with this same TextPaint, so colour, size and
                // alpha must be set on it before each draw; the size set here matches the size
                // each variant was built with.
                if (isCurrentLine) {
                    textPaint.setColor(getCurrentTextColor());
                    textPaint.setFakeBoldText(lrcTextBold);
                    textPaint.setTextSize(lrcTextSize);
                    textPaint.setAlpha(255);
                } else {
                    textPaint.setColor(getNormalTextColor());
                    textPaint.setFakeBoldText(lrcTextBold);
                    textPaint.setTextSize(dimmedTextSize);
                    // The alpha fades with distance from the current line: with halfVisible 2,
                    // distance 1 gives 0.7 (178) and distance 2 gives 0.4. With halfVisible 0 the
                    // float division gives infinity, so the clamp below leaves 0.4.
                    float alpha = 1.0f - (0.6f * Math.abs(lyricIndex - currentLineIndex) / halfVisible);
                    alpha = Math.max(alpha, 0.4f);
                    textPaint.setAlpha((int) (alpha * 255));
                }
                drawLayoutCentered(canvas, layout, currentY);
                currentY += layout.getHeight();
                if (i < lineHeights.size() - 1) {
                    currentY += lineSpacing;
                }
            }
        }
    }

    /**
     * invalidate must run on the main thread, so other threads go through postInvalidate.
     */
    public void refreshView() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setFixedDisplayLineCount(int count) {
        // Counts other than 2, 3 or 5 become 2, so here fixedLineType always ends as 2.
        int newCount = (count == 2 || count == 3 || count == 5) ? count : 2;
        if (fixedDisplayLineCount == newCount) {
            return;
        }
        fixedDisplayLineCount = newCount;
        fixedLineType = (fixedDisplayLineCount == 2 || fixedDisplayLineCount == 3 || fixedDisplayLineCount == 5) ? 2 : 1;
        sizeDirty = true;
        currentLayoutCache.clear();
        normalLayoutCache.clear();
        requestLayout();
        refreshView();
    }

    /**
     * The line index for the playback position comes from LyricUtils; the view only moves when
     * that index differs from the current one.
     */
    public void setCurrentLryByTime(long position) {
        if (isLrcEmpty()) {
            return;
        }
        int index = LyricUtils.getLineIndex(position, lrcData);
        if (currentLineIndex != index) {
            setCurrentPosition(index);
        }
    }

    /**
     * With no data the index resets to 0. A position outside the list is clamped, for example 15
     * in a 10-line list becomes 9.
     */
    public void setCurrentPosition(int position) {
        if (lrcData == null) {
            currentLineIndex = 0;
            return;
        }
        int newIndex = Math.max(0, Math.min(position, lrcData.size() - 1));
        if (currentLineIndex == newIndex) {
            return;
        }
        currentLineIndex = newIndex;
        // When the count is already 2, 3 or 5 this call returns at once. A count of 1 or 4 from
        // XML is changed to 2 here, which also clears the caches and requests a layout.
        setFixedDisplayLineCount(fixedDisplayLineCount);
        refreshView();
    }

    /**
     * A null list is ignored and keeps the current lyrics. Copying into the owned list means later
     * changes to the caller's list do not reach this view.
     */
    public void setLrcData(List<LyricLine> newLrcData) {
        if (newLrcData == null) return;

        // 1. 复用集合：清空而非重建
        if (lrcData == null) {
            lrcData = new ArrayList<>();  // 首次创建
        }
        lrcData.clear();                  // 复用：清空内容
        lrcData.addAll(newLrcData);       // 注入新数据

        // 2. 清其他缓存
        currentLayoutCache.clear();
        normalLayoutCache.clear();

        // 3. 触发布局/重绘
        requestLayout();
        invalidate();
    }

    /**
     * Last factor written to preferences; applyScaleFactor compares against it to avoid writing on
     * every small change.
     */
    public float mSavedScaleFactor = 1.0f;           // 上一次保存的倍率

    /**
     * -1 means no ratio has been applied yet, so any real ratio passes the equality check in
     * setLrcLineSpaceHeight.
     */
    public float lineSpaceRatio = -1f;
    private static final float BASE_LINE_CORRECT = 0.6f;
    public float scaleFactor = 1.0f;

    /**
     * 更新 textPaint 尺寸 & 行距，然后触发布局重测
     */
    public final void applyScaleFactor() {
        // Returns while there is no base size or spacing yet, such as before XML values or auto
        // sizing exist.
        if (baseLrcTextSize <= 0 || baseLineSpacing <= 0) {
            return;
        }

        lrcTextSize = baseLrcTextSize * scaleFactor;
        dimmedTextSize = baseDimmedTextSize * scaleFactor;
        lineSpacing = baseLineSpacing * 1.0f;      // 原始值

        // Example at a font scale of 2px per sp: 14sp = 28px and 25sp = 50px, so a base of 40 with
        // factor 1.5 gives 60, clamped to 50; the dimmed 38 × 1.5 = 57 is capped at 47.5.
        lrcTextSize = Math.max(spToPx(getContext(), 14), Math.min(lrcTextSize, spToPx(getContext(), 25)));
        LogUtils.d("MinLrcView", "applyScaleFactor mBaseLrcTextSize=" + baseLrcTextSize + ",mScaleFactor=" + scaleFactor
                + ",mLrcTextSize=" + lrcTextSize);
        dimmedTextSize = Math.max(spToPx(getContext(), 14) * 0.95f, Math.min(dimmedTextSize, spToPx(getContext(), 25) * 0.95f));

        textPaint.setTextSize(lrcTextSize);
        currentLayoutCache.clear();
        normalLayoutCache.clear();

        // The factor is stored only when it differs from the last stored value by more than 0.02.
        if (Math.abs(scaleFactor - mSavedScaleFactor) > 0.02f) {
            mSavedScaleFactor = scaleFactor;
            prefs.edit().putFloat("scale_factor", scaleFactor).apply();
        }

        requestLayout();
        invalidate();
    }

    public int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public void setVerticalOff(boolean verticalOff) {
        this.verticalOff = verticalOff;
    }

    public void setLrcTextSize(float textSize) {
        baseLrcTextSize = textSize;
        baseDimmedTextSize = textSize * 0.95f;
        applyScaleFactor();
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the factor and the current base size together, so resetScale can restore that base
     * later.
     */
    public void setScaleFactor(float factor) {
        scaleFactor = factor;
        applyScaleFactor();
        prefs.edit().putFloat("scale_factor", scaleFactor)
                .putFloat("base_text_size", baseLrcTextSize).apply();
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * mSavedScaleFactor is set to 1 before applyScaleFactor so that call finds no change and
     * writes nothing more. The stored base_text_size, or the current base when none is stored,
     * becomes the base again.
     */
    public void resetScale() {
        scaleFactor = 1.0f;
        mSavedScaleFactor = 1.0f;
        float base = prefs.getFloat("base_text_size", baseLrcTextSize);
        if (base > 0) {
            baseLrcTextSize = base;
            baseDimmedTextSize = base * 0.95f;
        }
        prefs.edit().putFloat("scale_factor", 1.0f).apply();
        applyScaleFactor();
    }

    public void setDisplayOptions(int lineMode, boolean currentCenter) {
        applyDisplayOptions(lineMode, currentCenter);
    }

    /**
     * Uses the same 2/3/5 rule as setFixedDisplayLineCount and adds the centring choice. Either
     * change triggers a single redraw, and only a change of line count clears the caches and
     * requests a layout.
     */
    public void applyDisplayOptions(int lineMode, boolean currentCenter) {
        final int count = (lineMode == 2 || lineMode == 3 || lineMode == 5) ? lineMode : 2;
        boolean needRefresh = false;
        if (fixedDisplayLineCount != count) {
            fixedDisplayLineCount = count;
            fixedLineType = (fixedDisplayLineCount == 2 || fixedDisplayLineCount == 3 || fixedDisplayLineCount == 5) ? 2 : 1;
            sizeDirty = true;
            currentLayoutCache.clear();
            normalLayoutCache.clear();
            requestLayout();
            needRefresh = true;
        }
        if (centerCurrentLine != currentCenter) {
            centerCurrentLine = currentCenter;
            needRefresh = true;
        }
        if (needRefresh) {
            refreshView();
        }
    }

}
