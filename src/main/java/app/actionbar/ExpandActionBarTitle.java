/*
 * Builds the expanded-state title block: a vertical LinearLayout with an expanded title view above
 * a subtitle that starts hidden. The constructor stores the two text appearance styles and the
 * context, and init must run before the other methods, since they reach the container or the views
 * it creates. Setters change text, visibility and clickability. onConfigurationChanged reapplies
 * the stored styles, and the isVisible flag filters visibility requests.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;

import miuix.appcompat.R;
import miuix.appcompat.internal.view.ColorTransitionTextView;

import text.TitleTextHelper;
import theme.AttributeResolver;
import util.PlatformInfo;

public class ExpandActionBarTitle {

    /**
     * 拓展标题样式
     */
    public int expandTitleStyle;
    /**
     * 拓展副标题样式
     */
    public int expandSubtitleStyle;

    public Context context;
    public LinearLayout container;
    public ColorTransitionTextView titleView;
    public ColorTransitionTextView subtitleView;
    /**
     * When false, VISIBLE requests to setContainerVisibility become INVISIBLE, so the container
     * keeps its space but is not drawn.
     */
    public boolean isVisible = true;

    public View getContainerView() {
        return this.container;
    }

    public int getContainerVisibility() {
        return this.container.getVisibility();
    }

    public ExpandActionBarTitle(Context context) {
        this.expandTitleStyle = R.style.Miuix_AppCompat_TextAppearance_WindowTitle_Expand;
        this.expandSubtitleStyle = R.style.Miuix_AppCompat_TextAppearance_WindowTitle_Subtitle_Expand;
        this.context = context;
    }

    /**
     * Views are added title first, so the vertical layout stacks the title above the subtitle. The
     * subtitle margins are set after addView, once its layout params exist.
     */
    public void init() {
        container = new LinearLayout(context);
        container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        container.setOrientation(LinearLayout.VERTICAL);
        container.post(() -> setContainerBackground());

        titleView = new ColorTransitionTextView(this.context, null, R.attr.expandTitleTheme);
        titleView.setId(R.id.action_bar_title_expand);
        this.titleView.setVerticalScrollBarEnabled(false);
        this.titleView.setHorizontalScrollBarEnabled(false);
        this.titleView.setFocusableInTouchMode(false);

        // TitleTextHelper is applied only when PlatformInfo.getLevel() is 1 or less;
        // onConfigurationChanged repeats the same check.
        if (PlatformInfo.getLevel() <= 1) {
            TitleTextHelper.apply(this.titleView);
        }

        container.addView(this.titleView, createLayoutParams());

        subtitleView = new ColorTransitionTextView(this.context, null, R.attr.expandSubtitleTheme);
        subtitleView.setId(R.id.action_bar_subtitle_expand);
        this.subtitleView.setVisibility(View.GONE);
        this.subtitleView.setVerticalScrollBarEnabled(false);
        this.subtitleView.setHorizontalScrollBarEnabled(false);
        container.addView(subtitleView, createLayoutParams());

        Resources resources = context.getResources();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.subtitleView.getLayoutParams();
        lp.topMargin = (resources.getDimensionPixelOffset(R.dimen.action_bar_subtitle_top_margin));
        lp.bottomMargin = (resources.getDimensionPixelOffset(R.dimen.action_bar_subtitle_bottom_margin));
    }

    /**
     * The helper runs after setTextAppearance so that its changes sit on top of the freshly
     * applied styles instead of being replaced by them.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        titleView.setTextAppearance(this.expandTitleStyle);
        subtitleView.setTextAppearance(this.expandSubtitleStyle);

        if (PlatformInfo.getLevel() <= 1) {
            TitleTextHelper.apply(this.titleView);
        }
    }

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public final LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }

    /**
     * Consumes touches on a view that is not clickable, so its click listener is never triggered;
     * clickable views get normal handling.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return !view.isClickable();
        }
    };

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setContainerVisibility(int visibility) {
        if(!isVisible && visibility == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(visibility);
        }
    }

    /**
     * Acts only on a change; hiding uses INVISIBLE so the container keeps its layout space.
     */
    public void setVisible(boolean visible) {
        if(this.isVisible != visible) {
            this.isVisible = visible;
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean expanded = false;

    public void setContainerEnabled(boolean enabled) {
        this.container.setEnabled(enabled);
    }

    private void setContainerBackground() {
        this.container.setBackground(AttributeResolver.resolveDrawable(context, android.R.attr.actionBarItemBackground));
    }

    /**
     * The delegate area is the container's full bounds, so a touch anywhere in the container
     * reaches the title view; before layout the size is 0 and the area is empty.
     */
    private void updateTouchDelegate() {
        Rect touchContainerRect = new Rect(0, 0, this.container.getWidth(), this.container.getHeight());
        TouchDelegate touchDelegate = new TouchDelegate(touchContainerRect, titleView);
        this.container.setTouchDelegate(touchDelegate);
    }

    /**
     * An empty or null title disables the container; the text is set again even when it is
     * unchanged.
     */
    public void setTitle(CharSequence text) {
        titleView.setText(text);
        setContainerEnabled(!TextUtils.isEmpty(text));
    }

    /**
     * The delegate is rebuilt through post, using the container size at that time. setClickable
     * runs last because setOnClickListener marks the view clickable.
     */
    public void setTitleClickListener(View.OnClickListener listener, boolean clickable) {
        titleView.setOnClickListener(listener);
        titleView.post(() -> {
            updateTouchDelegate();
        });

        titleView.setClickable(clickable);
    }

    public void setTitleClickable(boolean clickable) {
        if (titleView != null) {
            titleView.setClickable(clickable);
        }
    }

    public void setAllClickable(boolean clickable) {
        if (titleView != null) {
            titleView.setClickable(clickable);
        }
        if (subtitleView != null) {
            subtitleView.setClickable(clickable);
        }
    }

    public void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
        boolean hasSubtitle = !TextUtils.isEmpty(text);
        // 0 is VISIBLE and 8 is GONE, so empty or null text removes the subtitle from layout.
        this.setSubtitleVisibility(hasSubtitle ? 0 : 8);
    }

    /**
     * touchListener swallows taps while the subtitle is not clickable, even though a click
     * listener is set.
     */
    public void setSubtitleClickListener(View.OnClickListener l, boolean clickable) {
        if (subtitleView != null) {
            this.subtitleView.setOnClickListener(l);
            this.subtitleView.setClickable(clickable);
            this.subtitleView.setOnTouchListener(this.touchListener);
        }
    }

    public void setSubtitleClickable(boolean clickable) {
        if (subtitleView != null) {
            this.subtitleView.setClickable(clickable);
        }
    }

    public void setSubtitleVisibility(int visibility) {
        subtitleView.setVisibility(visibility);
    }

    /**
     * Acts only on a state change. Collapsing stops the title's color transition, and expanding
     * starts it only when titleVisibility equals 1.
     */
    public void setExpanded(boolean enable, int titleVisibility) {
        if (expanded != enable) {
            if (!enable) {
                titleView.setTransitionActive(false, false);
            }
            expanded = enable;
            if (expanded && titleVisibility == 1) {
                titleView.setTransitionActive(true, false);
            }
        }
    }

}
