/*
 * Hosts a dialpad above a two-page pager holding the call log and the contacts list, and keeps the
 * call-log list filtered by the digits being typed. onCreate builds both child pages and the
 * shared CallLogAdapter once; initViews then attaches the pages to the pager and tracks the
 * selected page in currentPage, so tab colors follow both taps and swipes. Typed text reaches the
 * adapter filter through the TextWatcherHub listener, while a broadcast receiver and the day/night
 * event feed outside events into the same views. The receiver registered in onCreateView and the
 * watcher added in onViewCreated are both removed in onDestroyView, so each view lifetime holds
 * exactly one of each.
 */
package com.jalririx.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.calllog.CallLogAdapter;
import com.jalririx.dialer.contact.ContactsListFragment;
import com.jalririx.dialer.dialpad.Dialpad;

import app.textwatch.TextChangeListener;
import app.textwatch.TextWatcherHub;
import app.ui2.FocusHelper;
import car.ui.FocusDrawableUtil;
import focus2.DockDirectionUtils;
import app.display2.TextSizeUtils;
import skin.SkinGeneralUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialpadCallLogFragment extends TelecomBaseFragment {
    /**
     * Created in onCreate only when absent and reused each time initViews adds the pages to the
     * pager list.
     */
    public ContactsListFragment contactsFragment;
    public CallLogFragment callLogFragment;

    public CallLogAdapter callLogAdapter;
    /**
     * Inflated only on the first onCreateView and reused afterwards, so later calls find the same
     * view objects.
     */
    public View rootView;
    /**
     * Registered in onCreateView, then unregistered and set to null in onDestroyView.
     */
    public CallBroadcastReceiver callReceiver;
    public ViewPager viewPager;
    public DialerViewPagerAdapter pagerAdapter;
    // 标题栏组件
    public TextView callTab;
    public TextView contactsTab;
    public LinearLayout callTabBg;
    public LinearLayout contactsTabBg;
    /**
     * Page list for the pager. initViews appends both pages on every view creation, so
     * onDestroyView must clear it or the list would grow to four, six and so on.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected page, 0 for the call log and 1 for contacts. The page listener sets
     * it, and the day/night handler reads it to recolor the tabs.
     */
    public int currentPage = 0;
    /**
     * Fixed at construction. When true, onViewCreated calls handleCallUp on the dialpad as soon as
     * the view is ready.
     */
    public final boolean showDialpad;
    public Dialpad dialpad;

    /**
     * The fragment framework uses this no-argument form when it re-creates the fragment, so a
     * re-created instance always has showDialpad false.
     */
    public DialpadCallLogFragment() {
        this(false);
    }

    public DialpadCallLogFragment(boolean showDialpad) {
        this.showDialpad = showDialpad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.debug("CallLogAndDialpadFragment","onCreate");
        super.onCreate(savedInstanceState);
        // Built before the call-log page so that the page and dialpadTextWatcher filter one shared
        // adapter instance.
        callLogAdapter = new CallLogAdapter(getContext());
        if (callLogFragment == null) {
            callLogFragment =  new CallLogFragment(callLogAdapter);
        }
        if (contactsFragment == null) {
            contactsFragment = new ContactsListFragment();
        }
        pagerAdapter = new DialerViewPagerAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug("CallLogAndDialpadFragment","onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialer_call_log, container, false);
        }
        dialpad = rootView.findViewById(R.id.dialpad_view);

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvalix.dialer.CALL_UP");
        // The receiver keeps the dialpad only through a weak reference and is rebuilt for each new
        // view.
        callReceiver = new CallBroadcastReceiver(dialpad);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        getContext().registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        
        // On screen type 1 the dialpad height is set to 47% of the window height, for example a
        // 1000 px window gives 470 px. Other screen types keep the layout's height.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            ScreenUtil.postLayoutSize(dialpad,
                    0,
                    ScreenUtil.getWindowHeight(getContext()) * 47 / 100, true);
        }

        callTab = rootView.findViewById(R.id.title_call);
        // Moving focus right from the dialpad lands on the call tab.
        dialpad.setNextRightFocusView(callTab);
        for (int i = 0; i < container.getChildCount(); i++) {
            LogUtils.debug("TAG", "!------childView: " + container.getChildAt(i));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("CallLogAndDialpadFragment","OnDestroy");
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug("CallLogAndDialpadFragment","onDestroyView");
        super.onDestroyView();
        // Clearing the list lets the next initViews add exactly two pages. The receiver is
        // unregistered here because it was registered in onCreateView, not onCreate.
        fragments.clear();
        getContext().unregisterReceiver(callReceiver);
        callReceiver = null;
        TextWatcherHub.getInstance().removeListener(dialpadTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        LogUtils.debug("CallLogAndDialpadFragment","onViewCreated");
        TextWatcherHub.getInstance().addListener(dialpadTextWatcher);
        // showDialpad has to be checked after initViews, because handleCallUp acts on a dialpad
        // that is already laid out in this view.
        if (showDialpad) {
            dialpad.handleCallUp();
        }
        // Pre-fills the dialpad with the number held by the shared call manager. TelecomFragment
        // writes that number from the activity intent in onStart.
        String number = TelecomCallManager.getInstance(getContext()).getDialNumber();
        dialpad.setDialNumber(number);
        // Observed with the view lifecycle as owner, so focus updates stop once the view is
        // destroyed.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), isFocus -> {
            updateFocus(isFocus);
        });
    }

    /**
     * Shows the number now kept in the shared call manager on the dialpad.
     */
    public void resetView() {
        dialpad.setDialNumber(TelecomCallManager.getInstance(getContext()).getDialNumber());
    }

    /**
     * When the focus flag is true, whatever view inside rootView holds focus is cleared. When it
     * is false, focus goes to the view returned by getTvOneView. Nothing happens before the view
     * and dialpad exist.
     */
    public final void updateFocus(boolean isFocus) {
        // Only react while the phone home page holds the active focus area
        if ("phone_home_fragment".equals(UcarFocusManager.getActiveFragment())) {
            if (dialpad != null && rootView != null) {
                View currentFocus = rootView.findFocus();
                if (isFocus) {
                    UcarFocusManager.clearFocus(currentFocus);

                } else {
                   UcarFocusManager.requestFocus(dialpad.getTvOneView());
                }
            }
        }
    }

    /**
     * Runs for every text change reported by the hub. Empty text shows the call times and any text
     * hides them. The filter string comes from dialpad.getNumber rather than from s: typing "13"
     * hides the times and filters by "13", and deleting back to "" shows them again with filter
     * "".
     */
    public final TextChangeListener dialpadTextWatcher = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() == 0){
                callLogAdapter.setHideTimes(false);
            }else {
                callLogAdapter.setHideTimes(true);
            }
            CharSequence number = dialpad.getNumber();
            callLogAdapter.setFilterText(number.toString());
            callLogAdapter.getFilter().filter(number.toString());
        }
    };

    /**
     * Order matters: the pages must be in the list before the adapter receives it, and the three
     * tab views must be found before updateTabTextSize, updateTabColors and initListeners use
     * them.
     */
    public final void initViews(@NonNull View view) {
        fragments.add(callLogFragment);
        fragments.add(contactsFragment);

        viewPager = view.findViewById(R.id.view_pager);
        // Replaces the adapter made in onCreate with one bound to the current child fragment
        // manager.
        pagerAdapter = new DialerViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        Space space = view.findViewById(R.id.middle_space);
        // The spacer size is 5% of the window height on screen type 1 and 8% otherwise, for
        // example 50 px or 80 px for a 1000 px window.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            ScreenUtil.postLayoutSize(space, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, 0, true);
        } else {
            ScreenUtil.postLayoutSize(space, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, 0, true);
        }

        contactsTab = view.findViewById(R.id.title_contacts);
        callTabBg = view.findViewById(R.id.title_call_bg);
        contactsTabBg = view.findViewById(R.id.title_contacts_bg);

        updateTabTextSize();
        // Starts with the call tab highlighted, matching setCurrentItem(0).
        updateTabColors(true);

        initListeners();
        // Observed with the view lifecycle as owner, so the observer is removed when the view is
        // destroyed.
        LiveEventBus.get("action_day_night_switch", String.class).observe(getViewLifecycleOwner(), s -> {
            // Acts only when the payload equals the event key. It recolors the tabs for the page
            // now shown, refreshes the call-log empty state and redraws its rows.
            if (s.equals("action_day_night_switch")) {
                updateTabColors(currentPage == 0);
                callLogFragment.updateEmptyState();
                callLogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A click on a tab background forwards to a click on the tab text, so both paths set colors
     * and switch pages. Gaining focus on a background also performs the click, so moving focus
     * between tabs changes the page.
     */
    public final void initListeners() {
        // 标题点击切换
        callTab.setOnClickListener(this::onCallTabClick);
        contactsTab.setOnClickListener(this::onContactsTabClick);

        callTabBg.setOnClickListener(this::onCallBgClick);
        contactsTabBg.setOnClickListener(this::onContactsBgClick);

        FocusHelper.bindFirstFocus(callTabBg, (v, hasFocus) ->
                onCallTabFocusChanged(v, hasFocus));
        FocusHelper.bindSecondFocus(contactsTabBg, (v, hasFocus) ->
                onContactsTabFocusChanged(v, hasFocus));

        // ViewPager页面切换监听
        viewPager.setFocusable(false);
        // Keeps currentPage and the tab colors in step when the user swipes rather than taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (position == 0) {
                    updateTabColors(true);
                } else {
                    updateTabColors(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onCallTabClick(View view) {
        updateTabColors(true);
        viewPager.setCurrentItem(0, true);
    }

    private void onContactsTabClick(View view) {
        updateTabColors(false);
        viewPager.setCurrentItem(1, true);
    }

    private void onCallBgClick(View view) {
        callTab.performClick();
    }

    private void onContactsBgClick(View view) {
        contactsTab.performClick();
    }

    /**
     * On focus gain, performClick runs first because it calls updateTabColors, which would
     * overwrite the white text set afterwards. On focus loss the bold face and background are
     * removed and the call tab gets the selected colors.
     */
    private void onCallTabFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            callTab.performClick();
            callTab.setTextColor(Color.WHITE);
            v.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            callTab.setTypeface(null, Typeface.BOLD);
        } else {
            callTab.setTypeface(null, Typeface.NORMAL);
            updateTabColors(true);
            v.setBackground(null);
        }
    }

    /**
     * Same as the call tab, except that focus gain also sets the dock enter direction on the
     * background: 4 in side mode, 0 otherwise.
     */
    private void onContactsTabFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            contactsTab.performClick();
            v.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            contactsTab.setTextColor(Color.WHITE);
            contactsTab.setTypeface(null, Typeface.BOLD);
            if (ScreenUtil.isSideMode()) {
                DockDirectionUtils.setDockEnterDirection(contactsTabBg, 4);
            } else {
                DockDirectionUtils.setDockEnterDirection(contactsTabBg, 0);
            }
        } else {
            contactsTab.setTypeface(null, Typeface.NORMAL);
            updateTabColors(false);
            v.setBackground(null);
        }
    }

    /**
     * User mode 3 selects the dark color resources, and any other mode the normal ones. The
     * selected tab gets the select color and the other tab the unselect color.
     */
    public final void updateTabColors(boolean isCallSelected) {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            callTab.setTextColor(isCallSelected ? SkinGeneralUtil.getColor(R.color.pager_title_select_dark_text_color)
                    : SkinGeneralUtil.getColor(R.color.pager_title_unselect_dark_text_color));
            contactsTab.setTextColor(isCallSelected ? SkinGeneralUtil.getColor(R.color.pager_title_unselect_dark_text_color)
                    : SkinGeneralUtil.getColor(R.color.pager_title_select_dark_text_color));
        } else {
            callTab.setTextColor(isCallSelected ? SkinGeneralUtil.getColor(R.color.pager_title_select_text_color)
                    : SkinGeneralUtil.getColor(R.color.pager_title_unselect_text_color));
            contactsTab.setTextColor(isCallSelected ? SkinGeneralUtil.getColor(R.color.pager_title_unselect_text_color)
                    : SkinGeneralUtil.getColor(R.color.pager_title_select_text_color));
        }
    }

    /**
     * Screen code 6 gets a fixed size of 28. Otherwise the size is scaled from 32 by the window
     * width on screen type 1, or by the height on other screen types.
     */
    public final void updateTabTextSize() {
        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            TextSizeUtils.setTextSizeForScreen(28, callTab);
            TextSizeUtils.setTextSizeForScreen(28, contactsTab);
        } else {
            int windowSize = 1 == ScreenUtil.getContextScreenType(getContext()) ?
                    ScreenUtil.getWindowWidth(getContext()) : ScreenUtil.getWindowHeight(getContext());
            TextSizeUtils.setTextSizeByRatio(32, windowSize, callTab);
            TextSizeUtils.setTextSizeByRatio(32, windowSize, contactsTab);
        }
    }

    /**
     * Static, so it holds no reference to the fragment, and the weak reference lets the dialpad be
     * collected. It ignores a null intent, a null action and other actions, and does nothing once
     * the dialpad is gone.
     */
    public static class CallBroadcastReceiver extends BroadcastReceiver {
        public WeakReference<Dialpad> dialpadRef;

        public CallBroadcastReceiver(Dialpad dialpad) {
            this.dialpadRef = new WeakReference<>(dialpad);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("com.lorvalix.dialer.CALL_UP")) {
                    Dialpad dialpad = dialpadRef.get();
                    if (dialpad != null) {
                        dialpad.handleCallUp();
                    }
                }
            }
        }
    }
}
