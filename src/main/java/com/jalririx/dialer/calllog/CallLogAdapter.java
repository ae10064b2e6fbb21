/*
 * Shows call-log entries (MediaInfo objects) in a RecyclerView, lets a Filter narrow the list, and
 * places a call when a row is clicked. updateItems fills both the master list (allItems) and the
 * shown list (displayedItems). CallLogFilter later reads allItems on a worker thread and copies
 * its result into displayedItems. onBindViewHolder passes each shown entry to
 * CallLogViewHolder.bindItem and then attaches focus and key listeners. bindItem reads adapter
 * state set beforehand: hideTimes, subscriptionInfo, and filterText, which highlightMatch uses
 * separately from the Filter's own constraint. Row and text sizes are fixed once per holder, from
 * the screen type and screen code.
 */
package com.jalririx.dialer.calllog;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;

import app.state.MediaInfo;

import car.ui.FocusDrawableUtil;

import app.ui2.SimCardDialogHelper;

import appinfo.AppInfo;

import app.display2.TextSizeUtils;

import skin.SkinGeneralUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> implements Filterable {
    public final Context context;
    /**
     * getItemCount and onBindViewHolder read this filtered view; allItems keeps the unfiltered set
     * that CallLogFilter searches.
     */
    public List<MediaInfo> displayedItems = Collections.synchronizedList(new ArrayList<>());
    public List<MediaInfo> allItems = Collections.synchronizedList(new ArrayList<>());
    /**
     * updateRecords replaces this list wholesale.
     */
    public ArrayList<AppInfo> records = new ArrayList<>();
    /**
     * A value of 1 makes baseWidth the window width; any other value makes it the window height.
     */
    public int screenMode;
    /**
     * Passed as the reference size to setTextSizeByRatio, except on screens with screen code 6.
     */
    public int baseWidth;
    public TelecomCallManager telecomHelper;
    /**
     * Only highlightMatch reads this, so changing the Filter constraint does not move the
     * highlight.
     */
    public String filterText = "";
    /**
     * Besides hiding the count text, true also turns off the red colouring of missed calls in
     * bindItem.
     */
    public boolean hideTimes = false;

    public CallLogAdapter(Context context) {
        this.context = context;
        this.telecomHelper = TelecomCallManager.getInstance(context);
        screenMode = ScreenUtil.getContextScreenType(context);
        if (1 == screenMode) {
            this.baseWidth = ScreenUtil.getWindowWidth(context);
        } else {
            this.baseWidth = ScreenUtil.getWindowHeight(context);
        }
    }

    /**
     * Resets any active filter result, because displayedItems gets the full list again; the
     * RecyclerView is not notified here.
     */
    public void updateItems(List<MediaInfo> items) {
        // performFiltering iterates allItems under the same lock, so it never sees the list
        // half-cleared.
        synchronized (allItems) {
            allItems.clear();
            displayedItems.clear();
            allItems.addAll(items);
            displayedItems.addAll(items);
        }
    }

    public void updateRecords(List<AppInfo> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setHideTimes(boolean hideTimes) {
        this.hideTimes = hideTimes;
    }

    /**
     * With screen code 6 the row uses 19% and the icon 4% of window height, otherwise 14% and 3%;
     * e.g. height 1080 gives 1080*19/100 = 205 and 1080*4/100 = 43 with integer division.
     */
    public final void applyLargePadding(CallLogViewHolder holder) {
        if (ScreenUtil.getScreenCode(context) == 6) {
            ScreenUtil.postLayoutSize(holder.container, 0, ScreenUtil.getWindowHeight(context) * 19 / 100, true);
            ScreenUtil.postLayoutSize(holder.callIcon, ScreenUtil.getWindowHeight(context) * 4 / 100,
                    ScreenUtil.getWindowHeight(context) * 4 / 100, true);
        } else {
            ScreenUtil.postLayoutSize(holder.container, 0, ScreenUtil.getWindowHeight(context) * 14 / 100, true);
            ScreenUtil.postLayoutSize(holder.callIcon, ScreenUtil.getWindowHeight(context) * 3 / 100,
                    ScreenUtil.getWindowHeight(context) * 3 / 100, true);
        }
    }

    /**
     * Used when the screen type is 1: 8% and 2% of window height, e.g. 86 and 21 for height 1080.
     */
    public final void applyCompactPadding(CallLogViewHolder holder) {
        ScreenUtil.postLayoutSize(holder.container, 0, ScreenUtil.getWindowHeight(context) * 8 / 100, true);
        ScreenUtil.postLayoutSize(holder.callIcon, ScreenUtil.getWindowHeight(context) * 2 / 100, ScreenUtil.getWindowHeight(context) * 2 / 100, true);
    }

    /**
     * A row whose parsed getIconUrl equals this id gets the SIM-one icon; any other id, or a null
     * value here, gets SIM-two.
     */
    public SubscriptionInfo subscriptionInfo;

    public void setSubscription(SubscriptionInfo subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public CallLogFilter cachedFilter;

    @NonNull
    @Override
    public Filter getFilter() {
        if (cachedFilter == null) {
            cachedFilter = new CallLogFilter();
        }
        return cachedFilter;
    }

    @Override
    public int getItemCount() {
        return displayedItems.isEmpty() ? 0 : displayedItems.size();
    }

    /**
     * Colours green the part of str that matches filterText. Spaces in str are ignored while
     * matching, and the range is then mapped back onto the spaced string by MatchRange.
     */
    public final SpannableStringBuilder highlightMatch(String str) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        // 获取匹配的位置
        MatchRange range = new MatchRange(filterText, str);
        int MatchStart = range.getMatchStart();

        // No match makes indexOf give -1; getMatchStart returns -1 unchanged because its loop
        // never runs, so the text stays unstyled.
        if (MatchStart < 0) {
            return ssb;
        }
        int MatchEnd = range.getMatchEnd();

        int highlightColor = Color.GREEN;
        ssb.setSpan(new ForegroundColorSpan(highlightColor), MatchStart, MatchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public SubscriptionManager subscriptionManager;

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {
        // position indexes the filtered list, not allItems.
        MediaInfo item = displayedItems.get(position);

        holder.bindItem(item, position);

        // 统一设置焦点监听
        CallLogViewHolder.setupFocus(holder);
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_log_item, parent, false);
        return new CallLogViewHolder(itemView);
    }

    /**
     * Inner (non-static) class, so it reads adapter state such as context, baseWidth, hideTimes
     * and subscriptionInfo directly.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        public TextView primaryText; // 显示主文本
        public TextView secondaryText; // 显示次要文本
        public TextView timeText; // 显示时间信息
        public TextView timesText;
        public ImageView callIcon; // 显示电话图标
        public ImageView simIcon; // 显示 SIM 卡图标
        public LinearLayout container;
        public Space spacer;

        public CallLogViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.call_log_item);
            primaryText = itemView.findViewById(R.id.summary1);
            secondaryText = itemView.findViewById(R.id.summary2);
            timeText = itemView.findViewById(R.id.time);
            callIcon = itemView.findViewById(R.id.phone_call);
            simIcon = itemView.findViewById(R.id.sim_card_id);
            timesText = itemView.findViewById(R.id.callLog_times);
            spacer = itemView.findViewById(R.id.space);

            // Screen type 1 gets compact rows; every other type gets large ones.
            if (ScreenUtil.getContextScreenType(context) == 1) {
                applyCompactPadding(this);
            } else {
                applyLargePadding(this);
            }
            // Screen code 6 uses fixed sizes; other screens scale each size by baseWidth. The
            // spacer gets 1% of window height in both branches.
            if (ScreenUtil.getScreenCode(context) == 6) {
                TextSizeUtils.setTextSizeForScreen(28, primaryText);
                TextSizeUtils.setTextSizeForScreen(20, secondaryText);
                TextSizeUtils.setTextSizeForScreen(20, timeText);
                TextSizeUtils.setTextSizeForScreen(28, timesText);
                ScreenUtil.postLayoutSize(spacer, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
            } else {
                TextSizeUtils.setTextSizeByRatio(40, baseWidth, primaryText);
                TextSizeUtils.setTextSizeByRatio(24, baseWidth, secondaryText);
                TextSizeUtils.setTextSizeByRatio(36, baseWidth, timeText);
                TextSizeUtils.setTextSizeByRatio(40, baseWidth, timesText);
                ScreenUtil.postLayoutSize(spacer, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
            }
        }

        public void bindItem(MediaInfo item, int position) {
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            if (hideTimes) {
                timesText.setVisibility(View.GONE);
            } else {
                timesText.setVisibility(View.VISIBLE);
            }
            // This if/else and the next one both set timesText; the later one decides the final
            // text.
            if (item.getDuration() == 1) {
                timesText.setText("");
            } else {
                timesText.setText(null);
            }
            // A getDuration() value of 3 shows " (3)"; 1 or less leaves the text empty.
            if (item.getDuration() > 1) {
                timesText.setText(" (" + item.getDuration() + ")");
            } else {
                timesText.setText(null);
            }

            // getProgress() holds the CallLog call type, and this comparison reads it as such.
            boolean isMissingCalls = item.getProgress() == CallLog.Calls.MISSED_TYPE;

            // With a description, the description is primary and the raw getPackageName value
            // secondary, without highlight; otherwise the title is secondary and the formatted
            // number is highlighted.
            if (item.getDesc() != null) {
                primaryText.setText(item.getDesc());
                secondaryText.setText(item.getPackageName());
            } else {
                secondaryText.setText(item.getTitle());

                // The highlight offsets are computed on the formatted string, so spaces added by
                // formatting are skipped by MatchRange.
                primaryText.setText(highlightMatch(SimCardDialogHelper.formatPhoneNumber(context, item.getPackageName())));
            }

            // Mode 3 selects one set of colours and drawables; any other mode selects the second
            // set.
            int mode = DayNightHelper.getInstance().getUserMode();
            // Missed calls turn red only while hideTimes is false.
            if (isMissingCalls && !hideTimes) {
                SkinGeneralUtil.setViewTextColor(primaryText, R.color.light_red);
                SkinGeneralUtil.setViewTextColor(timesText, R.color.light_red);
                secondaryText.setTextColor(SkinGeneralUtil.getColor(mode == 3 ? R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color));
            } else {
                SkinGeneralUtil.setViewTextColor(primaryText, mode == 3 ? R.color.tel_text_color : R.color.dialog_text_color);
                SkinGeneralUtil.setViewTextColor(timesText, mode == 3 ? R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color);
                secondaryText.setTextColor(SkinGeneralUtil.getColor(mode == 3 ? R.color.tel_text_hint_color : R.color.pager_title_unselect_text_color));
            }

            // Outgoing and blocked calls share the outgoing icon; every other type uses the
            // incoming icon.
            if (item.getProgress() == CallLog.Calls.OUTGOING_TYPE || item.getProgress() == CallLog.Calls.BLOCKED_TYPE) {
                SkinGeneralUtil.setViewBackground(callIcon, mode == 3 ? R.drawable.ic_call_out : R.drawable.ic_call_out1);
            } else {
                SkinGeneralUtil.setViewBackground(callIcon, mode == 3 ? R.drawable.ic_phone_call : R.drawable.ic_phone_call1);
            }

            // Hidden first on each bind, because a recycled view may still show the previous row's
            // SIM icon.
            simIcon.setVisibility(View.GONE);
            // On dual-SIM devices the SIM icon is shown only when getIconUrl is non-null, and
            // clicks go through callWithDefaultVoiceSim instead of telecomHelper.
            if (SimCardDialogHelper.hasDualSim(context)) {
                if (item.getIconUrl() != null) {
                    if (subscriptionInfo != null && SimCardDialogHelper.parseIntSafe(item.getIconUrl()) == subscriptionInfo.getSubscriptionId()) {
                        simIcon.setImageDrawable(mode == 3
                                ? context.getDrawable(R.drawable.ic_sim_card_one)
                                : context.getDrawable(R.drawable.ic_sim_card_one1));
                    } else {
                        simIcon.setImageDrawable(mode == 3
                                ? context.getDrawable(R.drawable.ic_sim_card_two)
                                : context.getDrawable(R.drawable.ic_sim_card_two2));
                    }
                    simIcon.setVisibility(View.VISIBLE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetched on the first click and then kept on the adapter, so every row
                        // shares it.
                        if (subscriptionManager == null) {
                            subscriptionManager = (SubscriptionManager) CallLogAdapter.this.context
                                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        }

                        SimCardDialogHelper.callWithDefaultVoiceSim(CallLogAdapter.this.context, item.getPackageName(), subscriptionManager);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty number does nothing; otherwise the call goes through
                        // TelecomCallManager with arguments -1 and false.
                        if (!TextUtils.isEmpty(item.getPackageName())) {
                            telecomHelper.placeCall(CallLogAdapter.this.context, item.getPackageName(), -1, false);
                        }
                    }
                });
            }

            timeText.setText(item.getSubtitle());
            // The colour is reapplied on each bind, so a mode change shows on the next rebind.
            if (mode == 3) {
                timeText.setTextColor(ContextCompat.getColor(CallLogAdapter.this.context, R.color.tel_text_hint_color));
            } else {
                timeText.setTextColor(ContextCompat.getColor(CallLogAdapter.this.context, R.color.pager_title_unselect_text_color));
            }
        }

        /**
         * Static entry point that onBindViewHolder uses.
         */
        public static void setupFocus(CallLogViewHolder holder) {
            holder.attachFocusListeners();
        }

        // 添加焦点监听器
        public final void attachFocusListeners() {
            // Lets D-pad focus land on the row, which is what drives applyFocusBackground and
            // handleKeyPress.
            itemView.setFocusable(true); // 设置可获取焦点
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                applyFocusBackground(v, hasFocus);
            });

            itemView.setOnKeyListener((v, keyCode, event) ->
                    handleKeyPress(v, keyCode, event));
        }

        // 焦点背景处理（静态方法）
        public static void applyFocusBackground(View view, boolean hasFocus) {
            // Losing focus clears the whole background, not just the focus drawable.
            if (hasFocus) {
                view.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            } else {
                view.setBackground(null);
            }
        }

        // 按键处理（静态方法）
        public static boolean handleKeyPress(View view, int keyCode, KeyEvent event) {
            // The check uses the event's key code, not the keyCode argument. Both DOWN and UP
            // actions of a centre press reach here, and only the UP action triggers a click.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    view.performClick();
                }
                // The centre key is consumed on both actions, so it produces a single click.
                return true;
            }
            return false;
        }
    }

    /**
     * 自定义过滤器类，用于过滤通话记录列表中的数据。
     */
    public class CallLogFilter extends Filter {

        /**
         * 执行过滤操作并返回过滤后的结果。
         *
         * @param filterString 用户输入的过滤字符串
         * @return 包含过滤后的数据和数据数量的 FilterResults 对象
         */
        @Override
        public FilterResults performFiltering(final CharSequence filterString) {
            final FilterResults results = new FilterResults();
            List<MediaInfo> filteredList;
            // An empty constraint passes allItems itself as the result; publishResults copies its
            // contents, so displayedItems stays a separate list.
            if (TextUtils.isEmpty(filterString.toString())) {
                // 如果输入为空，显示原始数据
                filteredList = allItems;
            } else {
                // 使用线程安全的列表存储过滤后的数据
                final List<MediaInfo> tempList = Collections.synchronizedList(new ArrayList<>());
                // Iterating a synchronizedList needs its lock held by hand; updateItems takes the
                // same lock.
                synchronized (allItems) {
                    // Plain substring test on the raw getPackageName value, e.g. "34" matches
                    // "012345"; spaces are not stripped here, unlike in highlighting.
                    for (final MediaInfo item : allItems) {
                        // 根据用户输入的字符串过滤数据
                        if (item.getPackageName().contains(filterString.toString())) {
                            tempList.add(item);
                        }
                    }
                }
                filteredList = tempList;
            }
            // 将过滤后的列表和数据数量设置到 FilterResults 对象中
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        /**
         * 将过滤后的结果发布到通话记录列表。
         *
         * @param constraint   用户输入的过滤字符串
         * @param filterResult 包含过滤后的数据和数据数量的 FilterResults 对象
         */
        @Override
        public void publishResults(final CharSequence constraint, final FilterResults filterResult) {
            // 清空显示列表，并将过滤后的数据添加到列表中
            displayedItems.clear();
            // Clears and refills the shown list in place, then notifyDataSetChanged redraws every
            // row.
            displayedItems.addAll((List<MediaInfo>) filterResult.values);
            // 通知适配器数据已更新
            notifyDataSetChanged();
        }
    }


    /**
     * 辅助类，用于获取匹配的位置。
     */
    public static class MatchRange {
        public String keyword;
        public String text;
        public int matchStart;
        public int matchEnd;

        /**
         * 构造函数，初始化匹配位置。
         *
         * @param keyword 要匹配的关键字
         * @param text    要匹配的文本
         */
        public MatchRange(String keyword, String text) {
            this.keyword = keyword;
            this.text = text;
            // Index within text with spaces removed: -1 when absent, 0 for an empty keyword.
            this.matchStart = stripSpaces(text).indexOf(keyword);
            this.matchEnd = stripSpaces(text).indexOf(keyword) + keyword.length();
        }

        // 方法，去除文本中的空格
        public String stripSpaces(String text) {
            // Only ' ' is removed; tabs and other whitespace stay.
            return text.replace(" ", "");
        }

        /**
         * 获取匹配的结尾位置。
         *
         * @return 匹配的结尾位置
         */
        public int getMatchEnd() {
            // Extends the end one place for each space inside the range. Example: keyword "1234"
            // in "12 34 5" has start 0; the space at 2 raises the end from 4 to 5, so the span
            // covers "12 34".
            int length = getMatchStart() + keyword.length();
            for (int i = getMatchStart(); i < length; i++) {
                if (!StringUtils.isEmpty(text)) {
                    if (text.charAt(i) == ' ') {
                        length += 1;
                    }
                }
            }

            return length;
        }

        /**
         * 获取匹配的开始位置。
         *
         * @return 匹配的开始位置
         */
        public int getMatchStart() {
            // Maps the stripped index back to the spaced text: each space at or before the running
            // position shifts it right. Example: keyword "23" in "1 234" has stripped index 1; the
            // space at 1 makes it 2, the index of '2'.
            int length = matchStart;
            for (int i = 0; i <= length && i < text.length(); i++) {
                if (!StringUtils.isEmpty(text)) {
                    if (text.charAt(i) == ' ') {
                        length += 1;
                    }
                }
            }

            return length;
        }
    }
}
