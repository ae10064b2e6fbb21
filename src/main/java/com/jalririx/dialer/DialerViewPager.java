/*
 * Hosts a two-page pager, the call log with dialpad and the contacts list, under a top indicator
 * whose tabs are built on demand. onCreateView builds the fragment list once, then onViewCreated
 * wires the adapter, the navigator and the pager in that order. currentPage is shared by the tab
 * callbacks, the click handler, updateTitleColors and view setup, so the selected tab keeps its
 * color and position across skin changes and view recreation. rootView is cached, so the pages
 * survive onDestroyView and only CallLogManager is released in onDestroy.
 */
package com.jalririx.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.config.FocusHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.dialer.contact.ContactsListFragment;
import com.jalririx.dialer.widget.CarMagicIndicator;
import style.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import lg.c_2;
import lg.d_2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DialerViewPager extends TelecomBaseFragment {
    /**
     * Passed to DialpadCallLogFragment, where it decides whether the dialpad places a call on
     * first view setup.
     */
    public final boolean isNested;
    /**
     * Index into fragments (0 call log and dialpad, 1 contacts); written by the tab select and
     * click callbacks.
     */
    public int currentPage = 0; // 默认在拨号记录页面


    public DialerViewPager() {
        this(false);
    }

    public DialerViewPager(boolean isNested) {
        this.isNested = isNested;
    }

    public ViewPager viewPager;
    public DialerViewPagerAdapter pagerAdapter;
    public CarMagicIndicator magicIndicator;
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public View rootView;
    public DialpadCallLogFragment callLogFragment;
    /**
     * One TextView per tab, added in position order so that the list index matches the page index
     * used with currentPage.
     */
    public List<TextView> titleViews = new ArrayList<>();

    /**
     * 更新所有标题的颜色
     */
    private void updateTitleColors() {

        // Before the navigator has built its tabs the list is empty and there is nothing to
        // recolor.
        if (titleViews.size() == 0) return;


        // With two tabs and currentPage 1, tab 0 gets the unselected color and tab 1 the selected
        // color.
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == currentPage) {
                // 选中项使用选中颜色
                titleViews.get(i).setTextColor(ViewStyler.getColor(R.color.pager_title_select_text_color));
            } else {
                // 未选中项使用未选中颜色
                titleViews.get(i).setTextColor(ViewStyler.getColor(R.color.pager_title_unselect_text_color));
            }
        }


    }

    /**
     * 重置到拨号页面并刷新拨号键盘
     */
    public void resetToDialpad() {
        // Both fields are set only once the view exists, so before that the call does nothing.
        if (viewPager != null && callLogFragment != null) {
            // 切换到拨号页面
            viewPager.setCurrentItem(0);
            // Called after switching, so the dialpad shows the number currently held by
            // CallManager.
            callLogFragment.refreshDialNumber();
        }
    }


    // 初始化顶部导航栏
    public void initNavigator() {
        // The navigator creates new title views on rebuild; stale entries left here would shift
        // the indexes.
        titleViews.clear();

        CommonNavigator commonNavigator = new CommonNavigator(getHostContext());

        commonNavigator.setAdapter(new lg.a_2() {
            @Override
            public int a() {
                // One tab per fragment, so the tab count always follows the pager's page count.
                return fragments.size();
            }

            @Override
            public c_2 b(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(ViewStyler.getColor(R.color.pager_title_select_text_color));
                indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dialer_indicator_line_width));
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.dialer_indicator_line_height));
                indicator.setYOffset(getResources().getDimensionPixelSize(R.dimen.dialer_indicator_line_offset));
                return indicator;
            }

            @Override
            public d_2 c(Context context, final int position) {
                CommonPagerTitleView title = new CommonPagerTitleView(context);
                // 设置焦点变化监听器
                FocusHelper.getInstance().getNavigator().setOnFocusChangeListener(title);

                View customLayout = LayoutInflater.from(context)
                        .inflate(R.layout.dialer_pager_title_layout, null);
                TextView titleText = customLayout.findViewById(R.id.title_text);
                titleViews.add(titleText);
                titleText.setTextColor(ViewStyler.getColor(R.color.pager_title_unselect_text_color));
                // Text is taken from the dialerTabNames array by position, so the array needs at
                // least as many entries as fragments.
                titleText.setText(getContext().getResources().getStringArray(R.array.dialerTabNames)[position]);

                title.setContentView(customLayout);
                title.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void a(int index, int totalCount) {
                        // Deselect callback: the leaving tab goes back to the unselected color.
                        titleText.setTextColor(ViewStyler.getColor(R.color.pager_title_unselect_text_color));
                    }

                    @Override
                    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void c(int index, int totalCount) {
                        // Also updates currentPage when the page changes by swiping, not only by
                        // clicking, so later recoloring and view recreation use the right page.
                        currentPage = index; // 更新当前页面位置
                        titleText.setTextColor(ViewStyler.getColor(R.color.pager_title_select_text_color));
                    }

                    @Override
                    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                // 第二个标签的按键导航
                if (position == 1) {
                    title.setTag("NUM_ONE");
                    title.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // On the contacts tab, right moves focus to the view from
                            // getDialerNumOne, and center fires this tab's click listener,
                            // switching the pager here.
                            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                                FocusHelper.getInstance().getDialerNumOne().requestFocus();
                                return true;
                            } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                                if (v != null) {
                                    v.callOnClick();
                                    return true;
                                }
                            }
                            // Other keys return false so they fall through to default handling.
                            return false;
                        }
                    });
                }

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug("DialerViewPager", "IPagerTitleView onClick: " + position);
                        // currentPage is set before the pager moves, so it already matches when
                        // the select callback fires.
                        currentPage = position; // 更新当前页面位置
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Colors are resolved through ViewStyler, so a skin change recolors every tab from
        // currentPage.
        magicIndicator.setSkinChangedListener(() -> updateTitleColors());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and page list survive onDestroyView; without this guard a second onCreateView
        // would add the two pages again, giving four.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialer_view_pager, container, false);
            this.callLogFragment = new DialpadCallLogFragment(isNested);
            fragments.add(callLogFragment);
            fragments.add(new ContactsListFragment());
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only when the fragment itself is destroyed, not when just its view is.
        CallLogManager.getInstance().release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new DialerViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        initNavigator();
        viewPager.setAdapter(pagerAdapter);
        // Restores the last selected page, for example currentPage 1 reopens contacts.
        viewPager.setCurrentItem(currentPage);
        ig.c_2.a(magicIndicator, viewPager);
    }
}
