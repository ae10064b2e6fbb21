/*
 * Builds and manages a vertical LinearLayout that holds a collapsed title view above a subtitle
 * view, for placement in an action bar. The constructor only stores the context and styles. init
 * must run before any other method, because every other member reaches the container or the views
 * it creates. The title and subtitle setters change the text, then adjust enabled state,
 * visibility and line limits. fitsTitle and computeFittingTextSize measure text against sizes from
 * the last layout pass, and visibility requests are filtered through the isVisible flag.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import miuix.appcompat.R;
import miuix.appcompat.app.TitleHost;
import miuix.appcompat.internal.view.CollapseTitleColorTransitionTextView;
import miuix.appcompat.internal.view.ColorTransitionTextView;

import theme.AttributeResolver;
import util.DeviceHelper;
import util.DisplayHelper;

public class ActionBarTitle {
    /**
     * When false, setContainerVisibility turns VISIBLE requests into INVISIBLE, so the container
     * keeps its layout space but draws nothing.
     */
    public boolean isVisible = true;

    public int getTitleVisibility() {
        return titleView.getVisibility();
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public Context context;
    public LinearLayout container;
    public ColorTransitionTextView titleView;
    public ColorTransitionTextView subtitleView;
    public int titleStyle;
    public int subtitleStyle;
    public float subtitleSize = 0f;
    /**
     * Set by setTitle and by a change in text size; it tells fitsTitle to measure again instead of
     * reusing measuredTextWidth.
     */
    public boolean needsMeasure = false;
    /**
     * -1 means no text size has been seen yet; fitsTitle compares the paint's current size against
     * this to detect changes.
     */
    public float lastTextSize = -1;
    public float measuredTextWidth = 0;

    /**
     * Gates setSubtitleTextSize; when false, subtitle size requests are ignored.
     */
    public boolean autoSize = true;

    /**
     * The hit rect is in the parent's coordinates and comes from the container's current layout
     * position, so it is all zeros before layout.
     */
    public Rect getContainerHitRect() {
        Rect result = new Rect();
        container.getHitRect(result);
        return result;
    }

    public ActionBarTitle(Context context, int titleStyle, int subtitleStyle) {
        this.context = context;
        this.titleStyle = titleStyle;
        this.subtitleStyle = subtitleStyle;
    }

    /**
     * Creates the container and both text views and adds the title first, so the vertical layout
     * stacks the title above the subtitle.
     */
    public void init() {
        Resources res = context.getResources();

        DisplayHelper.init(context);
        // Pixel size that computeFittingTextSize starts shrinking from.
        subtitleSize = res.getDimensionPixelSize(R.dimen.miuix_appcompat_subtitle_text_size);

        this.container = new LinearLayout(this.context);
        this.container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        titleView = new CollapseTitleColorTransitionTextView(this.context, null, R.attr.collapseTitleTheme);
        this.titleView.setVerticalScrollBarEnabled(false);
        this.titleView.setHorizontalScrollBarEnabled(false);
        this.titleView.setFocusableInTouchMode(false);
        boolean adaptLargeFont = AttributeResolver.resolveBoolean(context, R.attr.actionBarTitleAdaptLargeFont, true);
        // Large-font adaptation is on only when the theme attribute allows it and the reported
        // device type is 2; the title may then wrap up to the themed line count, which defaults to
        // 2.
        boolean isDevicesTablet = DeviceHelper.getDeviceType(context) == 2;
        this.adaptLargeFont = adaptLargeFont && isDevicesTablet;
        if (this.adaptLargeFont) {
            this.maxLines = AttributeResolver.resolveInt(context, R.attr.collapseTitleLargeFontMaxLine, 2);
            titleView.setSingleLine(false);
            titleView.setMaxLines(this.maxLines);
        }

        subtitleView = new ColorTransitionTextView(this.context, null, R.attr.collapseSubtitleTheme);
        this.subtitleView.setVerticalScrollBarEnabled(false);
        this.subtitleView.setHorizontalScrollBarEnabled(false);

        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.post(() -> {
            setContainerBackground();
        });


        this.titleView.setId(R.id.action_bar_title);
        this.container.addView(this.titleView, createLayoutParams());

        this.subtitleView.setId(R.id.action_bar_subtitle);
        // The subtitle starts GONE and becomes visible only through setSubtitle with non-empty
        // text or through setSubtitleVisibility.
        this.subtitleView.setVisibility(View.GONE);
        this.container.addView(this.subtitleView, createLayoutParams());

        // Margins are set after addView because the view's layout params exist only once it has
        // been added with createLayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.subtitleView.getLayoutParams();
        lp.topMargin = (res.getDimensionPixelOffset(R.dimen.action_bar_subtitle_top_margin));
        lp.bottomMargin = (res.getDimensionPixelOffset(R.dimen.action_bar_subtitle_bottom_margin));
    }

    /**
     * Shrinks the subtitle size by one scaledDensity step at a time until its font height (descent
     * minus ascent, rounded up) fits in the height left under the title. Example: start at 40px
     * with density 3, so the floor is 20; sizes go 40, 37 and so on to 22, then 19, and stop at 19
     * even if the text is still too tall, because the floor is checked before each step.
     */
    public float computeFittingTextSize() {
        float fittingTextSize = this.subtitleSize;
        Resources res = this.context.getResources();
        // Reads measured sizes, so the result means something only after a measure pass; a zero or
        // negative height returns the start size unchanged.
        int availableHeight = this.container.getMeasuredHeight() - this.titleView.getMeasuredHeight() - this.subtitleView.getPaddingTop() - this.subtitleView.getPaddingBottom();
        if (availableHeight <= 0) {
            return fittingTextSize;
        } else {
            // Copies the subtitle paint so that trying sizes does not change the view's own paint.
            TextPaint textPaint = new TextPaint(this.subtitleView.getPaint());
            textPaint.setTextSize(fittingTextSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int)Math.ceil((double)(fm.descent - fm.ascent));
            float minTextSize = fittingTextSize / 2.0F;
            float scaledDensity = res.getDisplayMetrics().scaledDensity;

            while(textHeight > availableHeight && fittingTextSize >= minTextSize) {
                fittingTextSize -= scaledDensity;
                textPaint.setTextSize(fittingTextSize);
                fm = textPaint.getFontMetrics();
                textHeight = (int)Math.ceil((double)(fm.descent - fm.ascent));
            }

            return fittingTextSize;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public final LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }

    public boolean expanded = false;
    public boolean adaptLargeFont = false;
    public int maxLines = 2;

    public View getContainerView() {
        return this.container;
    }

    public int getContainerVisibility() {
        return this.container.getVisibility();
    }

    public void setContainerVisibility(int visibility) {
        if(!isVisible && visibility == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            this.container.setVisibility(visibility);
        }
    }

    /**
     * Acts only on a change; hiding uses INVISIBLE so the container keeps its layout space.
     */
    public void setVisible(boolean visible) {
        if(this.isVisible != visible) {
            this.isVisible = visible;
            this.container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleCenter(boolean center) {
        ViewGroup parent = getTitleParent();
        // Gravity is either centered or start-aligned horizontally, and always centered
        // vertically. It is applied to the parent only when the parent is a LinearLayout, and
        // always to both text views, which also ellipsize overflowing text at the end.
        int gravity = (center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL;
        if (parent instanceof LinearLayout) {
            ((LinearLayout) parent).setGravity(gravity);
        }
        this.titleView.setGravity(gravity);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setGravity(gravity);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setContainerEnabled(boolean enabled) {
        this.container.setEnabled(enabled);
    }

    /**
     * Acts only when large-font adaptation is on: a subtitle forces the title to one line, and
     * removing it restores maxLines. The current max-line count is checked, so repeated calls with
     * the same state change nothing.
     */
    public final void updateMaxLines(boolean hasSubtitle) {
        if (titleView != null && adaptLargeFont) {
            if (hasSubtitle && titleView.getMaxLines() > 1) {
                titleView.setSingleLine(true);
                titleView.setMaxLines(1);
            } else if (!hasSubtitle && titleView.getMaxLines() == 1) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(maxLines);
            }
        }
    }

    public void setSubtitleTextSize(float textSize) {
        if (this.autoSize) {
            // Unit 0 is pixels, so textSize is in px, the same unit computeFittingTextSize
            // returns.
            this.subtitleView.setTextSize(0, textSize);
        }

    }

    public void attachTo(TitleHost host) {
        throw null;
    }

    private void setContainerBackground() {
        this.container.setBackground(AttributeResolver.resolveDrawable(this.context, android.R.attr.actionBarItemBackground));
    }

    /**
     * The delegate area is the container's full bounds in its own coordinates, so a touch anywhere
     * in the container is forwarded to the title view. Width and height are read at call time;
     * before layout they are 0 and the area is empty.
     */
    private void updateTouchDelegate() {
        Rect touchContainerRect = new Rect(0, 0, this.container.getWidth(), this.container.getHeight());
        TouchDelegate touchDelegate = new TouchDelegate(touchContainerRect, this.titleView);
        this.container.setTouchDelegate(touchDelegate);
    }

    /**
     * Equal text is ignored, so no new measurement is triggered; an empty or null title disables
     * the container.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.equals(title, this.titleView.getText())) {
            this.titleView.setText(title);
            this.setContainerEnabled(!TextUtils.isEmpty(title));
            this.needsMeasure = true;
        }
    }

    /**
     * Compares the title's width in the current paint against the title view's measured width. The
     * width is cached and measured again only after setTitle or a text size change, so a different
     * string passed in between gets the old width. A measured view width of 0, as before layout,
     * counts as fitting.
     */
    public boolean fitsTitle(String title) {
        Paint paint = this.titleView.getPaint();
        if (this.lastTextSize == -1.0F) {
            this.lastTextSize = paint.getTextSize();
            this.needsMeasure = true;
        } else if (this.lastTextSize != paint.getTextSize()) {
            this.lastTextSize = paint.getTextSize();
            this.needsMeasure = true;
        }

        if (this.needsMeasure) {
            this.measuredTextWidth = this.titleView.getPaint().measureText(title);
            this.needsMeasure = false;
        }

        return this.measuredTextWidth <= (float)this.titleView.getMeasuredWidth() || this.titleView.getMeasuredWidth() == 0;
    }

    /**
     * Returning false for clickable views lets normal touch handling run, including the click
     * listener.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Swallows touch events while the view is not clickable.
            return !view.isClickable();
        }
    };

    /**
     * The touch delegate is rebuilt through post, so it uses the container size at that later
     * time. setClickable runs last because setOnClickListener itself marks the view clickable.
     */
    public void setTitleClickListener(View.OnClickListener listener, boolean clickable) {
        this.titleView.setOnClickListener(listener);
        titleView.post(() -> {
            updateTouchDelegate();
        });

        this.titleView.setClickable(clickable);
    }

    public void setTitleClickable(boolean clickable) {
        if (this.titleView != null) {
            this.titleView.setClickable(clickable);
        }

    }

    public void setClickableAll(boolean clickable) {
        if (this.titleView != null) {
            this.titleView.setClickable(clickable);
        }

        if (this.subtitleView != null) {
            this.subtitleView.setClickable(clickable);
        }

    }

    /**
     * Empty or null text hides the subtitle with GONE, and the title's line limit follows whether
     * a subtitle is present.
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitleView.setText(subtitle);
        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);
        this.setSubtitleVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
        this.updateMaxLines(hasSubtitle);
    }

    public void setSubtitleVisibility(int visibility) {
        this.subtitleView.setVisibility(visibility);
    }

    /**
     * touchListener swallows taps while the subtitle is not clickable; clickable is set after the
     * listener because setOnClickListener marks the view clickable.
     */
    public void setSubtitleClickListener(View.OnClickListener listener, boolean clickable) {
        if (null != this.subtitleView) {
            this.subtitleView.setOnClickListener(listener);
            this.subtitleView.setClickable(clickable);
            this.subtitleView.setOnTouchListener(this.touchListener);
        }

    }

    public void setSubtitleClickable(boolean clickable) {
        if (null != this.subtitleView) {
            this.subtitleView.setClickable(clickable);
        }

    }

    /**
     * Acts only when the state changes. Collapsing turns the title's color transition off before
     * storing the flag, and expanding turns it on only when titleVisibility is 0, which is
     * View.VISIBLE.
     */
    public void setExpanded(boolean expanded, int titleVisibility) {
        if (this.expanded != expanded) {
            if (!expanded) {
                this.titleView.setTransitionActive(false, false);
            }

            this.expanded = expanded;
            if (this.expanded && titleVisibility == 0) {
                this.titleView.setTransitionActive(true, false);
            }

        }
    }

    /**
     * Null until init has added the title view to the container.
     */
    public ViewGroup getTitleParent() {
        return (ViewGroup)this.titleView.getParent();
    }

}
