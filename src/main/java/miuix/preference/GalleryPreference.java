/*
 * Shows a preference whose body is either a horizontal pager of pages or one fixed layout, with an
 * outer title and summary. The constructor reads the page layout, title and summary arrays.
 * onBindViewHolder then either builds the pager and a PageIndicator that follows it, or inflates
 * the single layout; each pager page comes from PageAdapter and has its own title and summary.
 * Page-change callbacks keep the indicator and the accessibility text in step with the pager, and
 * onAttached and onDetached register and unregister them. With accessibility on, the root layout
 * becomes one node that reads accessibilityText and moves between pages through scroll actions.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.OriginalViewPager2;

import util.PadDeviceUtils;

import miuix.miuixbasewidget.widget.PageIndicator;
import miuix.viewpager2.widget.ViewPager2;

public class GalleryPreference extends BasePreference {
    /**
     * Page layout resources, one page each, read from galleryLayoutArray. The field is null when
     * that attribute is absent, and the preference then uses galleryLayout instead.
     */
    public int[] layoutIds;
    /**
     * Single layout shown in place of the pager, used only when layoutIds is null; 0 means there
     * is none.
     */
    @LayoutRes
    public int galleryLayout;

    /**
     * Outer title and summary views from the bound holder. Before any bind, they are detached
     * views made by setTitle and setSummary.
     */
    public TextView externalTitleView;
    public TextView externalSummaryView;
    /**
     * Outer title and summary text, kept so that a later bind with a new holder can apply them.
     */
    public CharSequence title;
    public CharSequence summary;

    /**
     * Per-page texts indexed by page position. Either array may be null or shorter than layoutIds,
     * and pages past its end hide the matching view.
     */
    public CharSequence[] titles;
    public CharSequence[] summaries;

    public boolean cardEnabled;

    /**
     * Text given as the root's content description. It is set from the outer texts at bind and
     * then replaced on each page change.
     */
    public String accessibilityText;

    /**
     * Root of the bound holder, compared on each bind to tell a new holder from the same one.
     */
    public LinearLayout rootLayout;
    public ViewPager2 viewPager;
    public PageIndicator pageIndicator;
    public View galleryLayoutView;
    /**
     * viewPagerCallback exists only if accessibility was on when the pager was built;
     * pageIndicatorCallback is made once and reused across pagers.
     */
    public OriginalViewPager2.OnPageChangeCallback viewPagerCallback;
    public OriginalViewPager2.OnPageChangeCallback pageIndicatorCallback;
    public Context context;
    public LayoutInflater inflater;

    // Preference Initialization
    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Miuix_Preference_GalleryPreference);
    }

    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Both styleables are read with the same default style attribute and resource, so a style
        // can supply the layout, card and array attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryPreference, defStyleAttr, defStyleRes);

        this.galleryLayout = a.getResourceId(R.styleable.GalleryPreference_galleryLayout, 0);
        TypedArray base = context.obtainStyledAttributes(attrs, R.styleable.BasePreference, defStyleAttr, defStyleRes);
        this.cardEnabled = base.getBoolean(R.styleable.BasePreference_cardEnable, false);
        base.recycle();
        // The title and summary parsed by the superclass constructor are copied here, because
        // onBindViewHolder reads these fields rather than the getters.
        this.title = getTitle();
        this.summary = getSummary();

        int resId = a.getResourceId(R.styleable.GalleryPreference_galleryLayoutArray, 0);
        int titleId = a.getResourceId(R.styleable.GalleryPreference_galleryTitleArray, 0);
        int summaryId = a.getResourceId(R.styleable.GalleryPreference_gallerySummaryArray, 0);

        // Only the array ids are read before recycling. The arrays are loaded afterwards from
        // resources, so an id of 0 leaves the matching field null.
        a.recycle();

        layoutIds = loadLayoutIds(resId);
        titles = loadStringArray(titleId);
        summaries = loadStringArray(summaryId);
    }

    /**
     * Each call makes a fresh pager with its own adapter. The adapter reads layoutIds, titles and
     * summaries from this preference, so later changes to them show on the next bind of a page.
     */
    public final ViewPager2 createPager() {
        ViewPager2 viewPager = new ViewPager2(context);
        viewPager.setAdapter(new PageAdapter());
        viewPager.setOrientation(0);
        return viewPager;
    }

    /**
     * Adapter whose item count is the length of layoutIds; it is only created when layoutIds is
     * non-null.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.miuix_gallery_preference_viewpager_layout, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            ViewGroup itemView = (ViewGroup) holder.itemView;
            // When the holder has three children, the first is taken as the page view that a
            // previous bind added at index 0, and it is removed so that the recycled holder never
            // shows two pages.
            if (itemView.getChildCount() == 3) {
                itemView.removeViewAt(0);
            }

            // The page layout is inflated anew on each bind and placed at index 0, before the
            // internal title and summary.
            int layoutId = layoutIds[position];
            // item actual layout
            View childView = inflater.inflate(layoutId, (ViewGroup) holder.itemView, false);
            itemView.addView(childView, 0);

            // A page past the end of titles or summaries hides that view. For example, with three
            // layouts and two titles, page 2 shows no title.
            if (titles != null && position < titles.length) {
                CharSequence title = titles[position];
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            if (summaries != null && position < summaries.length) {
                CharSequence summary = summaries[position];
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.summaryView.setText(summary);
            } else {
                holder.summaryView.setVisibility(View.GONE);
            }

            // The root is set up as the accessibility node only when this page shows a title. The
            // page content, its texts and the indicator are hidden from accessibility so that only
            // the root is read.
            if (isAccessibilityEnable() && holder.titleView.getVisibility() == View.VISIBLE) {
                // Set independent accessibility focus for the RecyclerView ViewPager
                rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                holder.titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                holder.summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                if (childView != null) {
                    childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                if (pageIndicator != null) {
                    pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                // Each such bind installs a new delegate on the root, replacing the one set in
                // onBindViewHolder or by an earlier page.
                ViewCompat.setAccessibilityDelegate(rootLayout, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // When the indicator is visible, the node is reported as a SeekBar with a
                        // zero-width-space role description. The text read is accessibilityText,
                        // which the page-change callback keeps current.
                        if (pageIndicator != null && pageIndicator.getVisibility() == View.VISIBLE) {
                            info.setClassName(SeekBar.class.getName());
                            info.setRoleDescription("\u200b");
                        }
                        info.setContentDescription(accessibilityText);

                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
                    }

                    @Override
                    public boolean performAccessibilityAction(@NonNull View host, int action, @Nullable Bundle args) {
                        // Actions the default delegate handles are left to it. The two scroll
                        // actions move the pager by one page with a smooth scroll, and they are
                        // consumed even at the first or last page, where nothing moves.
                        if (super.performAccessibilityAction(host, action, args)) {
                            return true;
                        }
                        switch (action) {
                            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                                if (viewPager != null && viewPager.getCurrentItem() > 0) {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                                }
                                return true;
                            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                                if (viewPager != null && viewPager.getAdapter() != null) {
                                    int itemCount = viewPager.getAdapter().getItemCount();
                                    if (itemCount > 0 && viewPager.getCurrentItem() < itemCount - 1) {
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                    }
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return layoutIds.length;
        }
    }

    // Item ViewHolder for the ViewPager
    public class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView summaryView;

        /**
         * The summary view's gravity follows its line count through attachGravityListener. With no
         * title or summary arrays at all, both internal views start hidden.
         */
        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.miuix_gallery_preference_internal_title);
            summaryView = itemView.findViewById(R.id.miuix_gallery_preference_internal_summary);
            attachGravityListener(summaryView);
            if (titles == null && summaries == null) {
                titleView.setVisibility(View.GONE);
                summaryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Card mode comes from the cardEnable attribute read in the constructor.
     */
    @Override
    public boolean isCardEnable() {
        return cardEnabled;
    }

    @Override
    public boolean isTouchAnimationEnable() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        // Views are looked up and the pager is built once per holder. A later bind to the same
        // holder reuses rootLayout, so no second pager or indicator is added to it; a bind to
        // another recycled holder takes them out of the earlier one and builds them in the new one.
        LinearLayout root = (LinearLayout) holder.findViewById(R.id.miuix_gallery_preference_layout_root);
        if (rootLayout != root) {
            if (rootLayout != null) {
                // These removals take the pager, indicator and single layout out of the old
                // holder's root before new ones are built, so the old holder stops showing them.
                rootLayout.removeView(viewPager);
                rootLayout.removeView(pageIndicator);
                rootLayout.removeView(galleryLayoutView);
            }
            rootLayout = root;
            externalTitleView = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_title);
            externalSummaryView = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_summary);
            attachGravityListener(externalSummaryView);

            // Cleared so that a pager-based bind leaves no stale single-layout view to be marked
            // for accessibility below.
            galleryLayoutView = null;

            // layoutIds takes precedence: with it, the pager and indicator are built; otherwise
            // galleryLayout is inflated if set; otherwise the root gets neither.
            if (layoutIds != null) {
                viewPager = createPager();
                if (isAccessibilityEnable()) {
                    // The page-change text is built only when accessibility is enabled as the
                    // pager is built. It is the page title, plus a space and the summary; for example "Dark"
                    // and "Night mode" give "Dark Night mode".
                    viewPagerCallback = new OriginalViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            if (titles != null && position >= 0 && position < titles.length) {
                                // A page with no title starts from empty text, so no text from an
                                // earlier page or the outer title remains in front of its summary.
                                accessibilityText = (String) titles[position];
                            } else {
                                accessibilityText = "";
                            }
                            if (summaries != null && position >= 0 && position < summaries.length) {
                                // The summary is appended after a space only if text is already
                                // there. A page with only a summary gives just the summary.
                                accessibilityText += (accessibilityText.isEmpty() ? "" : " ") + summaries[position];
                            }
                            // The change is announced only while the root holds accessibility
                            // focus, so turning pages elsewhere stays silent.
                            if (rootLayout.isAccessibilityFocused()) {
                                rootLayout.announceForAccessibility(accessibilityText);
                            }
                        }
                    };
                    viewPager.registerOnPageChangeCallback(viewPagerCallback);
                }
                // The pager goes first in the root and the indicator is appended at its end.
                rootLayout.addView(viewPager, 0);

                pageIndicator = new PageIndicator(context);
                // One indicator dot per page layout.
                pageIndicator.setIndicatorCount(viewPager.getAdapter().getItemCount());
                pageIndicator.setOnPageChangeListener(new PageIndicator.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Picking a dot moves the pager to that page.
                        viewPager.setCurrentItem(position);
                    }
                });

                // The indicator callback is made once and registered on each new pager. onDetached
                // unregisters it and onAttached registers it again, so a later attach reuses it.
                if (pageIndicatorCallback == null) {
                    // While the pager moves, the indicator receives the left page and the fraction
                    // scrolled. For example, halfway from page 1 to page 2 gives position 1 and
                    // offset 0.5.
                    pageIndicatorCallback = new OriginalViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            pageIndicator.setCurrentPosition(position);
                            pageIndicator.setCurrentPositionOffset(positionOffset);
                        }
                    };
                }
                viewPager.registerOnPageChangeCallback(pageIndicatorCallback);
                rootLayout.addView(pageIndicator);
            } else if (galleryLayout != 0) {
                galleryLayoutView = inflater.inflate(galleryLayout, rootLayout, false);
                rootLayout.addView(galleryLayoutView, 0);
            }

            // An empty outer title or summary hides its view.
            if (TextUtils.isEmpty(title)) {
                externalTitleView.setVisibility(View.GONE);
            } else {
                externalTitleView.setText(title);
            }
            if (TextUtils.isEmpty(summary)) {
                externalSummaryView.setVisibility(View.GONE);
            } else {
                externalSummaryView.setText(summary);
            }

            if (summaries == null && TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
                if (pageIndicator != null) {
                    setTopMargin(pageIndicator, 4);
                }
            }

            // The root becomes the accessibility node only when the outer title is shown. The
            // outer texts, the single layout and the indicator are hidden from accessibility so
            // their text is read once, through accessibilityText.
            if (isAccessibilityEnable() && externalTitleView.getVisibility() == View.VISIBLE) {
                // Set independent accessibility focus for the RecyclerView region
                rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                externalTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                externalSummaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                // The starting text joins the outer title and summary. Once the pager's callback
                // runs on a page change, it replaces this text with the page's own.
                accessibilityText = joinTexts(externalTitleView, externalSummaryView);
                if (galleryLayoutView != null) {
                    galleryLayoutView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                if (pageIndicator != null) {
                    pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                // This delegate matches the per-page one in PageAdapter; whichever of the two is
                // set last on the root is the one in effect.
                ViewCompat.setAccessibilityDelegate(rootLayout, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (pageIndicator != null && pageIndicator.getVisibility() == View.VISIBLE) {
                            info.setClassName(SeekBar.class.getName());
                            info.setRoleDescription("\u200b");
                        }
                        info.setContentDescription(accessibilityText);
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
                    }

                    @Override
                    public boolean performAccessibilityAction(@NonNull View host, int action, @Nullable Bundle args) {
                        if (super.performAccessibilityAction(host, action, args)) {
                            return true;
                        }
                        switch (action) {
                            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                                if (viewPager != null && viewPager.getCurrentItem() > 0) {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                                }
                                return true;
                            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                                if (viewPager != null && viewPager.getAdapter() != null) {
                                    int itemCount = viewPager.getAdapter().getItemCount();
                                    if (itemCount > 0 && viewPager.getCurrentItem() < itemCount - 1) {
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                    }
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (viewPager != null && viewPagerCallback != null) {
            viewPager.registerOnPageChangeCallback(viewPagerCallback);
        }
        if (viewPager != null && pageIndicatorCallback != null) {
            viewPager.registerOnPageChangeCallback(pageIndicatorCallback);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Both callbacks are unregistered so the pager does not keep calling back into a
        // detached preference; onAttached registers them again.
        if (viewPager != null && viewPagerCallback != null) {
            viewPager.unregisterOnPageChangeCallback(viewPagerCallback);
        }
        if (viewPager != null && pageIndicatorCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageIndicatorCallback);
        }
    }

    @Override
    public void setSummary(int summaryResId) {
        // Resolves the resource and goes through the CharSequence overload, so both forms update
        // the stored text and the view alike.
        this.setSummary(context.getString(summaryResId));
    }

    /**
     * Stores the summary for the next bind and updates the view at once. Before any bind, a
     * detached TextView is made; a bind with a new holder replaces it with the holder's view and
     * applies the stored summary.
     */
    @Override
    public void setSummary(@Nullable CharSequence summary) {
        this.summary = summary;
        if (externalSummaryView == null) {
            externalSummaryView = new TextView(context);
        }
        externalSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        externalSummaryView.setText(summary);
    }

    @Override
    public void setTitle(int titleResId) {
        // Resolves the resource and goes through the CharSequence overload below.
        this.setTitle(context.getString(titleResId));
    }

    /**
     * Stores the title for the next bind and updates the view at once, making a detached TextView
     * if none is bound yet.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
        if (externalTitleView == null) {
            externalTitleView = new TextView(context);
        }
        externalTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        externalTitleView.setText(title);
    }

        /**
         * Converts dp to pixels and sets the top margin, zeroing the other three. A view whose
         * layout params are not LinearLayout params is left unchanged.
         */
        public final void setTopMargin(View view, int dp) {
            int margin = PadDeviceUtils.dpToPx(context, dp);
            ViewGroup.LayoutParams layoutPrams = view.getLayoutParams();

            if (layoutPrams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutPrams).setMargins(0, margin, 0, 0);
                view.setLayoutParams(layoutPrams);
            }
        }

    /**
     * Text that wraps to more than one line is aligned to the start, and single-line text is
     * centered. It runs after layout because the line count is only known then.
     */
    public static void updateTextGravity(TextView tv, View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        tv.setGravity(tv.getLineCount() > 1 ? Gravity.START : Gravity.CENTER);
    }

    /**
     * Adds a listener that reapplies updateTextGravity after each layout change of tv; a null view
     * is ignored.
     */
    public final void attachGravityListener(TextView tv) {
        if (tv != null) {
            tv.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> updateTextGravity(tv, v, l, t, r, b, oldL, oldT, oldR, oldB));
        }
    }

    /**
     * Joins the two views' texts with one space, skipping null views and empty texts. For example,
     * "Theme" and "Light" give "Theme Light", and "Theme" with an empty summary gives "Theme".
     */
    public final String joinTexts(TextView a, TextView b) {
        StringBuilder stringBuilder = new StringBuilder();
        if (a != null) {
            CharSequence text = a.getText();
            if (!TextUtils.isEmpty(text)) {
                stringBuilder.append(text);
            }
        }
        if (b != null) {
            CharSequence text = b.getText();
            if (!TextUtils.isEmpty(text)) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(text);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null for id 0, which makes onBindViewHolder fall back to galleryLayout; an entry
     * that is not a resource becomes 0.
     */
    public final int[] loadLayoutIds(int arrayResId) {
        if (arrayResId == 0) {
            return null;
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int[] layoutIds = new int[typedArray.length()];
        for (int i = 0; i < layoutIds.length; i++) {
            layoutIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return layoutIds;
    }

    /**
     * Returns null for id 0, which hides the matching per-page views.
     */
    public final CharSequence[] loadStringArray(int arrayResId) {
        if (arrayResId == 0) {
            return null;
        }
        return context.getResources().getStringArray(arrayResId);
    }
}
