/*
 * Feeds a RecyclerView with call-log rows from items, plus one trailing loading row whose progress
 * bar follows the loading flag. Each row shows a name or a formatted, keyword-highlighted number,
 * a repeat count, a call-direction icon, a SIM icon on multi-SIM devices and a time. Colors and
 * icons are picked by the user mode from DayNightHelper, and a click on a row starts a call. View
 * holders are sized when created from the display mode, which reads the adapter's context. A
 * Filter matches allItems by number substring and copies the result into filteredItems before a
 * full refresh.
 */
package com.jalririx.dialer.calllog;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.telecom.CallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ViewFocusUtils;
import com.jalririx.common.view.BaseLoadMoreAdapter;
import com.jalririx.dialer.R;

import model.CallLogEntry;
import skin.SkinGeneralUtil;
import util.ItemBackgroundUtils;
import util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通话记录适配器
 */
public class LoadMoreAdapter extends BaseLoadMoreAdapter<String, LoadMoreAdapter.CallLogViewHolder>
        implements Filterable {
    public List<CallLogEntry> filteredItems;  // 过滤后的数据
    public List<CallLogEntry> allItems; // 所有的数据
    public CallLogFilter filter;
    /**
     * Read when view holders are created (display mode, screen type), and again for single-SIM
     * calls and time colors, so it must be set before the list shows rows.
     */
    public Context context;
    /**
     * Entries whose parsed account id matches its subscription id get the first-SIM icon; when it
     * is null, every entry with an account id gets the second-SIM icon.
     */
    public SubscriptionInfo subscriptionInfo;
    public CallManager telecomManager;
    /**
     * Highlighted in the number of unnamed entries; must be non-null when such an entry is bound,
     * since HighlightRange passes it to indexOf and length().
     */
    public String searchKeyword;
    /**
     * Read by bindLoadingItem; the footer's progress bar is visible only while this is true, and
     * changing the field alone does not rebind the footer.
     */
    public boolean loading;
    /**
     * When true, the count view is hidden and missed calls lose their red coloring.
     */
    public boolean hideCount;
    /**
     * Rows read by binding, counting and view-type lookup; its size is also the footer's position.
     */
    public List<CallLogEntry> items;

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1 is a call-log row; any other type is the footer at index items.size().
        if (getItemViewType(position) == 1) {
            bindCallLogItem((CallLogViewHolder) holder, position);
        } else {
            bindLoadingItem(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 is the footer; every other type inflates a call-log row.
        if (viewType == 2) {
            return createLoadingViewHolder(parent);
        }
        return createCallLogViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot one past the last row is the footer; for example, with 3 rows, positions 0
        // to 2 are type 1 and position 3 is type 2.
        return position == items.size() ? 2 : 1;
    }

    /**
     * With no rows the count is 0, so the footer is not shown either; 3 rows give a count of 4.
     */
    @Override
    public int getItemCount() {
        // The count includes the footer slot whenever there are rows, so the loading row from
        // getItemViewType is reached through this count.
        return (items.isEmpty() ? 0 : items.size() + 1);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Created lazily once and reused by every later call.
        if (filter == null) {
            filter = new CallLogFilter();
        }
        return filter;
    }

    /**
     * Binds the entry's data first, then the background chosen from the holder's binding position.
     */
    public void bindCallLogItem(CallLogViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        bindPosition(holder, holder.getBindingAdapterPosition());
    }

    public void bindLoadingItem(RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder returns a LoadingViewHolder for the footer
        // type.
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        loadingViewHolder.progressBar.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public CallLogViewHolder createCallLogViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_log_item, parent, false);
        return new CallLogViewHolder(view);
    }

    @NonNull
    public RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        View loadingView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loading, parent, false);
        return new LoadingViewHolder(loadingView);
    }

    /**
     * Locates keyword in text while ignoring spaces, so a typed digit run matches a number
     * formatted with spaces; start is an index into the space-free text, and getStart and getEnd
     * map it back onto text.
     */
    public static class HighlightRange {
        public String keyword;
        public String text;
        public int start;
        public int end;

        public HighlightRange(String keyword, String text) {
            this.keyword = keyword;
            this.text = text;
            this.start = stripSpaces(text).indexOf(keyword);
            this.end = stripSpaces(text).indexOf(keyword) + keyword.length();
        }

        public String stripSpaces(String text) {
            return text.replace(" ", "");
        }

        /**
         * Adds the keyword length to getStart, then one more for each space inside that span; in
         * the getStart example, 4 + 4 = 8 with no spaces in between, so the span is [4, 8).
         */
        public int getEnd() {
            int end = getStart() + keyword.length();
            for (int i = getStart(); i < end; i++) {
                if (!StringUtils.isEmpty(text) && text.charAt(i) == ' ') {
                    end++;
                }
            }
            return end;
        }

        /**
         * Shifts start right by one for each space met up to the shifted position. Example: text
         * "138 0013" with keyword "0013" gives start 3 in "1380013"; the space at index 3 bumps it
         * to 4, the index of the first '0'. A start of -1 is returned unchanged.
         */
        public int getStart() {
            int tempStart = start;
            for (int i = 0; i <= tempStart && i < text.length(); i++) {
                if (!StringUtils.isEmpty(text) && text.charAt(i) == ' ') {
                    tempStart++;
                }
            }
            return tempStart;
        }
    }

    /**
     * Colors the first space-insensitive match of searchKeyword green; with no match getStart is
     * -1 and the text comes back with no span.
     */
    public final SpannableStringBuilder highlightKeyword(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        HighlightRange highlightRange = new HighlightRange(searchKeyword, text);
        if (highlightRange.getStart() >= 0) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.GREEN),
                    highlightRange.getStart(), highlightRange.getEnd(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableStringBuilder;
    }

    /**
     * Per Filter's contract, performFiltering runs off the main thread and publishResults runs
     * back on the main thread.
     */
    public class CallLogFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<CallLogEntry> filteredList;
            // An empty constraint passes allItems itself through, not a copy.
            if (TextUtils.isEmpty(constraint.toString())) {
                filteredList = allItems;
            } else {
                filteredList = Collections.synchronizedList(new ArrayList<>());
                for (CallLogEntry item : allItems) {
                    // The match is a substring test on getNumber(), so spaces added by formatting
                    // play no part.
                    if (item.getNumber().contains(constraint.toString())) {
                        filteredList.add(item);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of filteredItems in place rather than swapping the reference,
            // then refreshes every row.
            filteredItems.clear();
            filteredItems.addAll((List<CallLogEntry>) results.values);
            notifyDataSetChanged();
        }
    }

    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView callTimes;
        public TextView summaryTop;
        public TextView summaryBottom;
        public ImageView callIcon;
        public ImageView simIcon;
        public Space space;
        public TextView timeText;

        public CallLogViewHolder(@NonNull View v) {
            super(v);
            itemLayout = v.findViewById(R.id.call_log_item);
            summaryTop = v.findViewById(R.id.summary1);
            summaryBottom = v.findViewById(R.id.summary2);
            timeText = v.findViewById(R.id.time);
            callIcon = v.findViewById(R.id.phone_call);
            simIcon = v.findViewById(R.id.sim_card_id);
            callTimes = v.findViewById(R.id.callLog_times);
            space = v.findViewById(R.id.space);
            // Display mode 1 selects the compact sizes; every other mode selects the large ones.
            if (ViewFocusUtils.getDisplayMode(context) == 1) {
                applyCompactLayout(this);
            } else {
                applyLargeLayout(this);
            }
            ViewFocusUtils.setSpaceSize(space,
                    ViewFocusUtils.getScreenType(context),
                    1);
        }

        public void bind(CallLogEntry callLog, int adapterPosition) {
            Context context = itemView.getContext();
            // Returns without binding anything if the view has no context.
            if (context == null) {
                return;
            }
            if (hideCount) {
                callTimes.setVisibility(View.GONE);
            } else {
                callTimes.setVisibility(View.VISIBLE);
            }
            // A count of 1 or less clears the text, so a recycled view does not keep another row's
            // count.
            if (callLog.getCount() <= 1) {
                callTimes.setText("");
            }
            if (callLog.getCount() > 1) {
                String times = " (" + callLog.getCount() + ")";
                callTimes.setText(times);
            }
            // Missed calls are drawn red only when counts are shown; with hideCount set they use
            // the normal colors.
            boolean missed = callLog.getType() == CallLog.Calls.MISSED_TYPE;
            // Named entries show the name over the number; unnamed ones show the label below and
            // the formatted number on top, which is the only text that gets the keyword highlight.
            if (callLog.getName() != null) {
                summaryTop.setText(callLog.getName());
                summaryBottom.setText(callLog.getNumber());
            } else {
                summaryBottom.setText(callLog.getLabel());
                summaryTop.setText(highlightKeyword(
                        PhoneUtils.formatNumber(context, callLog.getNumber())
                ));
            }
            // User mode 2 picks the tel_* colors and the first icon variants throughout bind; any
            // other value picks the alternate set.
            int currentTheme = DayNightHelper.getInstance().getUserMode();
            if (missed && !hideCount) {
                SkinGeneralUtil.setViewTextColor(summaryTop, R.color.light_red);
                SkinGeneralUtil.setViewTextColor(callTimes, R.color.light_red);
                summaryBottom.setTextColor(SkinGeneralUtil.getColor(currentTheme == 2 ?
                        R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color));
            } else {
                SkinGeneralUtil.setViewTextColor(summaryTop, currentTheme == 2 ?
                        R.color.tel_text_color : R.color.dialog_text_color);
                SkinGeneralUtil.setViewTextColor(callTimes, currentTheme == 2 ?
                        R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color);
                summaryBottom.setTextColor(SkinGeneralUtil.getColor(currentTheme == 2 ?
                        R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color));
            }

            // Outgoing and blocked calls share the outgoing icon; incoming, missed and all other
            // types get the phone-call icon.
            if (callLog.getType() == CallLog.Calls.OUTGOING_TYPE || callLog.getType() == CallLog.Calls.BLOCKED_TYPE) {
                SkinGeneralUtil.setImageResource(callIcon, currentTheme == 2 ?
                        R.drawable.ic_call_out : R.drawable.ic_call_out1);
            } else {
                SkinGeneralUtil.setImageResource(callIcon, currentTheme == 2 ?
                        R.drawable.ic_phone_call : R.drawable.ic_phone_call1);
            }

            if (PhoneUtils.isMultiSim(context)) {
                // Entries on the first SIM's subscription get the first-SIM icon, all others the
                // second-SIM icon; a null account id hides the icon.
                if (callLog.getAccountId() != null) {
                    if (subscriptionInfo != null && PhoneUtils.parseSubId(callLog.getAccountId()) == subscriptionInfo.getSubscriptionId()) {
                        simIcon.setImageDrawable(currentTheme == 2 ?
                                context.getDrawable(R.drawable.ic_sim_card_one) : context.getDrawable(R.drawable.ic_sim_card_one1));
                    } else {
                        simIcon.setImageDrawable(currentTheme == 2 ?
                                context.getDrawable(R.drawable.ic_sim_card_two) : context.getDrawable(R.drawable.ic_sim_card_two2));
                    }
                    simIcon.setVisibility(View.VISIBLE);
                } else {
                    simIcon.setVisibility(View.GONE);
                }
                // On multi-SIM devices the number goes straight to dialWithSimChoice, with no
                // empty-number check here.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.dialWithSimChoice(context, callLog.getNumber());
                    }
                });
            } else {
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null number makes the click do nothing.
                        if (TextUtils.isEmpty(callLog.getNumber())) {
                            return;
                        }
                        // Uses the adapter's context, not the row's.
                        telecomManager.makeCall(LoadMoreAdapter.this.context, callLog.getNumber(), -1, false);
                    }
                });
            }

            // The date text is shown as the entry gives it, colored by the same user-mode rule as
            // the other hint texts.
            timeText.setText(callLog.getDate());
            if (currentTheme == 2) {
                timeText.setTextColor(ContextCompat.getColor(LoadMoreAdapter.this.context, R.color.tel_text_hint_color));
            } else {
                timeText.setTextColor(ContextCompat.getColor(LoadMoreAdapter.this.context, R.color.pager_title_unselect_text_color));
            }
        }
    }

    /**
     * Holder for the footer row; the adapter touches only its progress bar.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Sizes the row, both summary texts, the count, the call icon and the time for the current
     * screen type with the compact steps; the SIM icon keeps its layout size.
     */
    public final void applyCompactLayout(CallLogViewHolder holder) {
        ViewFocusUtils.setViewSize(holder.itemLayout,
                ViewFocusUtils.getScreenType(context),
                6);
        ViewFocusUtils.setViewSize(holder.summaryTop,
                ViewFocusUtils.getScreenType(context),
                3);
        ViewFocusUtils.setViewSize(holder.callTimes,
                ViewFocusUtils.getScreenType(context),
                3);
        ViewFocusUtils.setViewSize(holder.summaryBottom,
                ViewFocusUtils.getScreenType(context),
                2);
        ViewFocusUtils.setImageSize(holder.callIcon,
                ViewFocusUtils.getScreenType(context),
                2);
        ViewFocusUtils.setViewSize(holder.timeText,
                ViewFocusUtils.getScreenType(context),
                2);
    }

    /**
     * Sizes the same six views as applyCompactLayout, each with a larger step.
     */
    public final void applyLargeLayout(CallLogViewHolder holder) {
        ViewFocusUtils.setViewSize(holder.itemLayout,
                ViewFocusUtils.getScreenType(context),
                14);
        ViewFocusUtils.setViewSize(holder.summaryTop,
                ViewFocusUtils.getScreenType(context),
                5);
        ViewFocusUtils.setViewSize(holder.callTimes,
                ViewFocusUtils.getScreenType(context),
                5);
        ViewFocusUtils.setViewSize(holder.summaryBottom,
                ViewFocusUtils.getScreenType(context),
                4);
        ViewFocusUtils.setImageSize(holder.callIcon,
                ViewFocusUtils.getScreenType(context),
                3);
        ViewFocusUtils.setViewSize(holder.timeText,
                ViewFocusUtils.getScreenType(context),
                3);
    }

    /**
     * The background depends only on the position, so rows are styled by where they sit in the
     * list, not by their data.
     */
    public final void bindPosition(CallLogViewHolder holder, int position) {
        ItemBackgroundUtils.setItemBackground(position,
                holder.itemLayout);
    }
}
