/*
 * Lays out poem characters with their pinyin on a GridLayoutManager and wraps them into lines.
 * Each character normally spans two grid columns, while a character whose linePosition equals
 * maxCountPerLine spans one, so a full line fills 2×max+1 spans. The view sets its own size: the
 * width comes from maxCharWidth and maxCountPerLine, and the height from lineCount lines of a
 * fixed widget height separated by verticalSpace. The span lookup and the measure pass read
 * charList and lineCount, so both should be set before layout.
 */
package com.xiaomi.voiceassistant.widget;

import com.xiaomi.ai.api.Template.AncientPoemData;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  包裹 字和拼音的父控件
 *  用GridLayoutManager 实现换行
 */
public class PoemWithPinyinView extends RecyclerView {

    public GridLayoutManager layoutManager;
    public ArrayList<CharEntity> charList;
    public int lineCount;
    /**
     * Clamped to at most 7 by setMaxCountPerLine.
     */
    public int maxCountPerLine = 5; // 每行最大数量
    /**
     * Stays 1 until setMaxCountPerLine sets it to maxCountPerLine*2+1.
     */
    public int spanCount = 1;//span数量 ，根据表格布局来的，如果只有一个字，但占了两个位置

    /**
     * Field initializers run after the superclass constructor, so resources are available here in
     * every constructor.
     */
    public final int maxCharWidth = getResources().getDimensionPixelSize(R.dimen.poem_char_max_width);
    public final int verticalSpace = getResources().getDimensionPixelSize(R.dimen.poem_vertical_space);


    public PoemWithPinyinView(@NonNull Context context) {
        super(context);
        initLayoutManager();
    }

    public PoemWithPinyinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public PoemWithPinyinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    public void setData(AncientPoemData data){

    }

    private int getTotalHeight(){
        int lineCount = this.lineCount;
        int h = getResources().getDimensionPixelSize(R.dimen.poem_pinyin_widget_height);
        // No gap follows the last line. Example: widget height 40, verticalSpace 8 and lineCount 3
        // give 48*3-8 = 136.
        return (h + verticalSpace) * lineCount - verticalSpace;
    }

    private int getTotalWidth() {
        // Adds half a character of slack beyond the per-line maximum. Example: maxCharWidth 60 and
        // 5 per line give (int)(60*5.5) = 330.
        return (int) (maxCharWidth * (maxCountPerLine + 0.5));
    }

    public void setMaxCountPerLine(int max) {
        // Example: max 9 is clamped to 7, which gives spanCount 15.
        if (max > 7) {
            max = 7;
        }
        maxCountPerLine = max;
        spanCount = (maxCountPerLine * 2 + 1);
        layoutManager.setSpanCount(spanCount);
    }

    public final void initLayoutManager() {
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        // The lookup reads charList at call time, so replacing the list changes the spans without
        // building a new lookup.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return computeSpanSize(i, charList);
            }
        });
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        setLayoutManager(layoutManager);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Both parent specs are replaced with EXACTLY specs of the computed size, then the width
        // is set again while the height the superclass measured is kept.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getTotalWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getTotalHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getTotalWidth() , getMeasuredHeight());
    }
    /**
     * span 逻辑，产生位置
     *
     * @param position 位置
     * @param data     数据
     * @return span的大小
     */
    public final int computeSpanSize(int position, List<CharEntity> data) {
        // Returns 1 for a null or empty list; otherwise position must be a valid index into data.
        // Example with maxCountPerLine 5: five characters of 2 spans plus the one at linePosition
        // 5 with 1 span fill spanCount 11.
        int spancount = 1;
        if (null != data && data.size() != 0) {
            // 根据当前字的位置 判断所占span的数量
            int line_i = data.get(position).getLinePosition();
            if (line_i == maxCountPerLine) {
                spancount = 1;
            } else {
                spancount = 2;
            }
            LogUtils.logDebug("PoemWithPinyinView", "getSpanSizeByPosition: po=" + position + ",spancount=" + spancount + ",char=" + data.get(position).toString());
        }
        return spancount;
    }

    /**
     * Holds the data for one displayed character; the index fields stay -1 until set.
     */
    public static class CharEntity {

        public String text;//字
        public String pinyin;//拼音
        public boolean punctuation;//是否标点符号
        public int linePosition;//所在行的下标

        public boolean highLight;
        public int pageIndex = -1;//所在诗词在多少段诗词中的下标
        public int sentenceIndex = -1;//所字在一段诗词中的段落下标，段落下标是诗词中的标点符号
        public int charIndex = -1;//所在段诗词中的文字下标

        public String getText() {
            return text;
        }

        public String getPinyin() {
            return pinyin;
        }

        public boolean isPunctuation() {
            return punctuation;
        }

        public int getLinePosition() {
            return linePosition;
        }

        public boolean isHighLight() {
            return highLight;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getSentenceIndex() {
            return sentenceIndex;
        }

        @Override
        public String toString() {
            return "CharEntity{" +
                    "text='" + getText() + '\'' +
                    ", pinyin='" + getPinyin() + '\'' +
                    ", isPunctuation=" + isPunctuation() +
                    ", linePosition=" + getLinePosition() +
                    ", isHighLight=" + isHighLight() +
                    ", pIndex=" + getPageIndex() +
                    ", sIndex=" + getSentenceIndex() +
                    '}';
        }
    }


}
