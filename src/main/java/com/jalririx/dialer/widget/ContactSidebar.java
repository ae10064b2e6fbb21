package com.jalririx.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.dialer.R;

/**
 * The A-Z strip beside the contact list. It draws the sections of the list's adapter (a
 * SectionIndexer) one under another; touching a letter scrolls the list to that section, shows the
 * letter in the floating letter view and the selected background on the strip.
 */
public class ContactSidebar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView floatLetterView;
    private RecyclerView recyclerView;
    private int selectedBackground;
    private Object[] sections = new Object[0];

    public ContactSidebar(Context context) {
        this(context, null);
    }

    public ContactSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(context, R.color.pager_title_unselect_text_color));
    }

    public void setFloatLetterTextView(TextView floatLetterView) {
        this.floatLetterView = floatLetterView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSelectedSideBarColor(int drawableRes) {
        this.selectedBackground = drawableRes;
    }

    private SectionIndexer getIndexer() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) recyclerView.getAdapter();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SectionIndexer indexer = getIndexer();
        sections = indexer == null ? new Object[0] : indexer.getSections();
        if (sections.length == 0) {
            return;
        }
        float slot = (float) getHeight() / sections.length;
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, slot * i + slot * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SectionIndexer indexer = getIndexer();
        if (indexer == null || sections.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int section = (int) (event.getY() / getHeight() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                if (selectedBackground != 0) {
                    setBackgroundResource(selectedBackground);
                }
                if (floatLetterView != null) {
                    floatLetterView.setText(String.valueOf(sections[section]));
                    floatLetterView.setVisibility(View.VISIBLE);
                }
                int position = indexer.getPositionForSection(section);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(null);
                if (floatLetterView != null) {
                    floatLetterView.setVisibility(View.INVISIBLE);
                }
                return true;
            default:
                return false;
        }
    }
}
