/*
 * Shows the call log in a list, switches to an empty or permission-needed message when there is
 * nothing to show, and labels entries that match a saved contact. It registers with
 * CallContactCache in onViewCreated and unregisters in onDestroyView. The call-log and contact
 * callbacks, other than onContactsUpdated, run processCallLogs. That method matches numbers on an
 * IO thread and then updates the adapter on the UI thread. The callLogs field is shared state:
 * callbacks that bring a call log replace it, and the contact callbacks reprocess the stored one.
 */
package com.jalririx.dialer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.calllog.CallLogAdapter;
import com.jalririx.dialer.calllog.CallLogRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.state.MediaInfo;

import appinfo.AppInfo;

import app.ui2.FocusHelper;
import app.ui2.SimCardDialogHelper;

import app.display2.TextSizeUtils;

public class CallLogFragment extends TelecomBaseFragment implements CallContactCache.DataListener {
    /**
     * Supplied by the constructor and kept by the fragment, so a recreated view reattaches this
     * same adapter to its new list.
     */
    public CallLogAdapter adapter;
    public View rootView;
    public CallLogRecyclerView callLogList;
    public List<MediaInfo> callLogs;
    public List<AppInfo> contacts;
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView emptyActionText;
    public int viewState = 1;
    public Space middleSpace;
    public Space authMiddleSpace;

    public CallLogFragment(CallLogAdapter callLogAdapter) {
        this.adapter = callLogAdapter;
    }

    /**
     * Empty, so an update through this callback leaves the list as it is, unlike onContactsChanged
     * and onContactsLoaded.
     */
    @Override
    public void onContactsUpdated(ArrayList<AppInfo> contacts) {
    }

    @Override
    public void onCallLogLoaded(ArrayList<MediaInfo> callLog) {
        this.callLogs = callLog;
        this.processCallLogs(this.callLogs);
    }

    @Override
    public void onContactsChanged(ArrayList<AppInfo> contacts) {
        // Only contacts changed, so the stored log is matched again; doInBackground reads the
        // contacts from the cache itself, which is why the argument goes unused.
        this.processCallLogs(this.callLogs);
    }

    @Override
    public void onCallLogUpdated(ArrayList<MediaInfo> callLog) {
        // Stores the refreshed list so a later contact change matches against it.
        this.callLogs = callLog;
        this.processCallLogs(this.callLogs);
    }

    @Override
    public void onContactsLoaded(ArrayList<AppInfo> contacts) {
        this.processCallLogs(this.callLogs);
    }

    @Override
    public void onCallLogChanged(ArrayList<MediaInfo> callLog) {
        this.callLogs = callLog;
        this.processCallLogs(this.callLogs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.debug("CallLogFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogUtils.debug("CallLogFragment", "onCreateView");
        // The inflated layout is kept across onCreateView calls, so a recreated view hierarchy
        // reuses the same root view instead of inflating a new one.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            LogUtils.debug("TAG", "!------childView: " + container.getChildAt(i));
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("CallLogFragment", "OnDestroy");
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug("CallLogFragment", "onDestroyView");
        super.onDestroyView();
        // The listener is added in onViewCreated and removed here, so it follows the view's
        // lifetime.
        CallContactCache.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getContext() != null) {
            // Checked on every resume, so a permission granted or revoked in settings takes effect
            // when the user returns.
            if (this.getContext().checkSelfPermission("android.permission.READ_CALL_LOG")
                    != PackageManager.PERMISSION_GRANTED) {
                this.callLogList.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyActionText.setVisibility(View.VISIBLE);
                this.emptyText.setText(
                        this.getContext()
                                .getResources()
                                .getString(R.string.no_call_log_permission_tips));
                this.adjustLayoutSizes();
                // Returning here skips initCallLog, so the cache is not asked to load the log
                // while the permission is denied.
                return;
            }

            CallContactCache.getInstance().initCallLog(this.getContext());
            this.emptyActionText.setVisibility(View.GONE);
            // Reads the callLogs field as it currently stands; the listener callbacks replace it
            // whenever the cache delivers a log.
            if (this.callLogs.isEmpty()) {
                this.callLogList.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyText.setText(
                        this.getContext().getResources().getString(R.string.empty_call_log));
                this.adjustLayoutSizes();
            } else {
                this.callLogList.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds the adapter from the cache's current contents so the list has data before any
        // listener callback arrives.
        this.callLogs = CallContactCache.getInstance().getCallLogEntries();
        this.contacts = CallContactCache.getInstance().getContacts();
        this.callLogList = view.findViewById(R.id.call_log_list);
        this.emptyLayout = view.findViewById(R.id.empty_call_log);
        this.emptyIcon = view.findViewById(R.id.empty_icon);
        // A square icon at 10% of window width; for a 1080-pixel-wide window that is 108 by 108.
        ScreenUtil.postLayoutSize(
                this.emptyIcon,
                ScreenUtil.getWindowWidth(this.getContext()) * 10 / 100,
                ScreenUtil.getWindowWidth(this.getContext()) * 10 / 100,
                true);
        this.emptyText = view.findViewById(R.id.empty_text);
        this.emptyActionText = view.findViewById(R.id.empty_text2);
        this.middleSpace = view.findViewById(R.id.middle_space);
        this.authMiddleSpace = view.findViewById(R.id.auth_middle_space);
        this.callLogList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter.updateItems(this.callLogs);
        this.adapter.updateRecords(this.contacts);
        this.callLogList.setAdapter(this.adapter);
        // Touches are discarded while another visible window covers this one.
        this.callLogList.setFilterTouchesWhenObscured(true);
        this.loadSubscriptionInfo();
        this.bindPermissionAction();
        this.updateEmptyState();
        FocusHelper.setCallLogRecycler(callLogList);
        // Registered last, after every view has been found, because callbacks run processCallLogs,
        // which touches these views.
        CallContactCache.getInstance().addListener(this);
    }

    /**
     * Text is scaled against window width when the screen type is 1 and against window height
     * otherwise. Both spacers get 1% of window height, except middleSpace, which gets 2% when the
     * type is not 1; for a 1400-pixel-tall window that is 14 pixels versus 28.
     */
    public final void adjustLayoutSizes() {
        int firstText;
        if (1 == ScreenUtil.getContextScreenType(this.getContext())) {
            firstText = ScreenUtil.getWindowWidth(this.getContext());
        } else {
            firstText = ScreenUtil.getWindowHeight(this.getContext());
        }
        TextSizeUtils.setTextSizeByRatio(32, firstText, this.emptyText);
        TextSizeUtils.setTextSizeByRatio(32, firstText, this.emptyActionText);
        if (ScreenUtil.getContextScreenType(this.getContext()) == 1) {
            ScreenUtil.postLayoutSize(
                    this.middleSpace,
                    0,
                    1 * ScreenUtil.getWindowHeight(this.getContext()) / 100,
                    true);
            ScreenUtil.postLayoutSize(
                    this.authMiddleSpace,
                    0,
                    1 * ScreenUtil.getWindowHeight(this.getContext()) / 100,
                    true);
        } else {
            ScreenUtil.postLayoutSize(
                    this.middleSpace,
                    0,
                    2 * ScreenUtil.getWindowHeight(this.getContext()) / 100,
                    true);
            ScreenUtil.postLayoutSize(
                    this.authMiddleSpace,
                    0,
                    1 * ScreenUtil.getWindowHeight(this.getContext()) / 100,
                    true);
        }
    }

    public final void loadSubscriptionInfo() {
        // Only when READ_PHONE_STATE is granted (0 is PERMISSION_GRANTED) does the adapter receive
        // slot 0's subscription, which is null when that slot has no active subscription;
        // otherwise the adapter keeps what it had.
        if (this.getContext() != null
                && this.getContext().checkSelfPermission("android.permission.READ_PHONE_STATE")
                        == 0) {
            SubscriptionInfo subscriptionInfo = SubscriptionManager.from(this.getContext()).getActiveSubscriptionInfoForSimSlotIndex(0);
            adapter.setSubscription(subscriptionInfo);
        }
    }

    public final void bindPermissionAction() {
        // A tap opens the permission editor only while READ_CALL_LOG is still denied; once it is
        // granted, the text does nothing.
        this.emptyActionText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CallLogFragment.this.getContext() != null
                                && CallLogFragment.this
                                                .getContext()
                                                .checkSelfPermission(
                                                        "android.permission.READ_CALL_LOG")
                                        != PackageManager.PERMISSION_GRANTED) {
                            SimCardDialogHelper.openPermissionEditor(CallLogFragment.this.getContext());
                        }
                    }
                });
    }

    public void updateEmptyState() {
        // User mode 3 picks the hint colour and the no_call_log icon; every other mode picks the
        // unselected-title colour and no_call_log1.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            this.emptyText.setTextColor(
                    ContextCompat.getColor(this.getContext(), R.color.tel_text_hint_color));
            this.emptyIcon.setImageDrawable(
                    ContextCompat.getDrawable(this.getContext(), R.drawable.no_call_log));
        } else {
            this.emptyText.setTextColor(
                    ContextCompat.getColor(
                            this.getContext(), R.color.pager_title_unselect_text_color));
            this.emptyIcon.setImageDrawable(
                    ContextCompat.getDrawable(this.getContext(), R.drawable.no_call_log1));
        }
    }

    /**
     * A non-empty log shows the list at once and then matches numbers in the background; an empty
     * log shows the empty message and resizes the layout. callLog must not be null, since isEmpty
     * is called on it directly.
     */
    public final void processCallLogs(List<MediaInfo> callLog) {
        this.emptyActionText.setVisibility(View.GONE);
        if (!callLog.isEmpty()) {
            this.callLogList.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            // Filled on the IO thread and read in onSuccess by shared index, so entry i of each
            // list belongs to the same match; onSuccess reads them only after the background work
            // has finished.
            final List<MediaInfo> matchedLogs = new ArrayList<>();
            final List<String> matchedNames = new ArrayList<>();
            final List<String> matchedPhones = new ArrayList<>();
            ThreadUtils.executeByIo(
                    new ThreadUtils.SimpleTask<Void>() {
                        @Override
                        public Void doInBackground() {
                            // Match each call log number against the normalized contact numbers
                            List<MediaInfo> processedLogs = new ArrayList<>(callLog);
                            List<AppInfo> contacts =
                                    new ArrayList<>(CallContactCache.getInstance().getContacts());
                            for (MediaInfo logInfo : processedLogs) {
                                boolean matched = false;
                                for (AppInfo contactInfo : contacts) {
                                    List<Pair<String, String>> pairs = contactInfo.getPairs();
                                    if (pairs == null) {
                                        continue;
                                    }
                                    for (Pair<String, String> pair : pairs) {
                                        // The log entry's package name is compared as its number
                                        // here; a log without one, or a contact pair without a
                                        // number, is skipped.
                                        if (logInfo.getPackageName() == null
                                                || pair.second == null) {
                                            continue;
                                        }
                                        String phone = SimCardDialogHelper.normalizeNumber(pair.second);
                                        // The log number is compared with the normalized contact
                                        // number; the first match records the contact name and the
                                        // normalized number, applied on the UI thread.
                                        if (logInfo.getPackageName().equals(phone)) {
                                            matchedLogs.add(logInfo);
                                            matchedNames.add(contactInfo.getName());
                                            matchedPhones.add(phone);
                                            matched = true;
                                            break;
                                        }
                                    }
                                    // Both loops stop at the first match, so a number saved under
                                    // two contacts takes the name of the first one in cache order.
                                    if (matched) {
                                        break;
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(Void result) {
                            // Null checks keep a late result from failing if these views were
                            // never found.
                            if (CallLogFragment.this.emptyLayout != null) {
                                CallLogFragment.this.emptyLayout.setVisibility(View.GONE);
                            }
                            if (CallLogFragment.this.callLogList != null) {
                                CallLogFragment.this.callLogList.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < matchedLogs.size(); i++) {
                                // processedLogs is a shallow copy, so these are the same objects
                                // as in callLog; a log whose number equals contact "A"'s
                                // normalized number gets desc "A" and takes the normalized number.
                                matchedLogs.get(i).setDesc(matchedNames.get(i));
                                matchedLogs.get(i).setPackageName(matchedPhones.get(i));
                            }
                            // The adapter gets a fresh list copy, and notifyDataSetChanged below
                            // redraws it with the new names.
                            adapter.updateItems(
                                    new ArrayList<>(callLog));

                            loadSubscriptionInfo();
                            adapter.notifyDataSetChanged();
                            NavigationController.getInstance().resetRoute();
                        }

                        @Override
                        public void onFail(Throwable t) {
                            super.onFail(t);
                            LogUtils.error("ThreadUtils", "Processing call logs failed: ", t);
                        }
                    });
        } else {
            this.callLogList.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyText.setText(
                    this.getContext().getResources().getString(R.string.empty_call_log));
            // Same 10%-of-width square as in onViewCreated, reapplied because the empty layout is
            // being shown again.
            ScreenUtil.postLayoutSize(
                    this.emptyIcon,
                    ScreenUtil.getWindowWidth(this.getContext()) * 10 / 100,
                    ScreenUtil.getWindowWidth(this.getContext()) * 10 / 100,
                    true);
            this.adjustLayoutSizes();
        }
    }
}
