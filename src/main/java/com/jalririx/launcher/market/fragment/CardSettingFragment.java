/*
 * Builds the card settings screen. It loads the card list, scales spacing and sizes by a
 * window-width ratio, and shows the cards in a RecyclerView whose adapter, item decoration and
 * drag helper all receive those scaled values. A touch on the list clears the adapter's selection,
 * and a callback from the adapter can move focus to the back view. For as long as the view lives,
 * a day/night broadcast restyles the title and rebinds every row.
 */
package com.jalririx.launcher.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.adapter.card.CardAdapter;
import com.jalririx.launcher.market.bean.CardBean;
import com.jalririx.launcher.market.helper.MarketCardHelper;

import focus2.FocusHelper;

import java.util.ArrayList;

import animation.PreferenceUtil;
import animation.ThemeStyler;
import animation.TransitionAnimHelper;

import app.ui4.BackViewTracker;

import callback4.IntPairFilter;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CardSettingFragment extends Fragment {

    // 卡片添加区域标题
    public ATScaleTextView titleView;
    /**
     * Card list handed to the adapter; loadCards clears and refills this one instance rather than
     * replacing it.
     */
    public final ArrayList<CardBean> cards = new ArrayList<>();
    /**
     * Reference widths indexed by screen type minus one. The scale is the window width divided by
     * the entry, so a 960-pixel window on type 2 gives 960 / 800 = 1.2.
     */
    public static final double[] baseWidths = new double[]{1440, 800, 1920, 1920};
    /**
     * Each pair below holds the value for screen type 2 at index 0 and the value for every other
     * type at index 1, read in onCreateView as [1 - code].
     */
    public static final int[] cardSpacings = new int[]{70, 140};
    public static final int[] cardCounts = new int[]{3, 6};
    public static final int[] cardSizes = new int[]{8, 16};
    public static final int[] cardHeights = new int[]{27, 54};
    public static final int[] cardGaps = new int[]{9, 18};
    public static final int[] cardColumns = new int[]{1, 2};
    public static final int[] cardPaddings = new int[]{48, 96};
    public static final int[] cardMargins = new int[]{18, 36};

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        if (context == null) {
            context = BaseApplication.getAppContext();
        }

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        titleView = view.findViewById(R.id.card_column_added);
        loadCards(context);
        int type = ScreenUtil.getContextScreenType(context);
        int width = ScreenUtil.getWindowWidth(context);
        // code is 1 only for screen type 2, so [1 - code] picks index 0 there and index 1
        // otherwise: type 2 at 800 pixels gives a spacing of 70 × 1.0 = 70, and type 1 at 1440
        // pixels gives 140 × 1.0 = 140.
        int code = 2 == type ? 1 : 0;
        // width is an int and the base is a double, so this is floating-point division and the
        // scale keeps its fraction; the int casts below then truncate each scaled value.
        double scale = width / baseWidths[type - 1];
        int cardSpacing = (int) (cardSpacings[1 - code] * scale);
        float cardCount = (float) (cardCounts[1 - code] * scale);
        // Unlike the other values, the card size is taken from its table without scaling.
        float cardSize = cardSizes[1 - code];
        int cardHeight = (int) (cardHeights[1 - code] * scale);
        int cardGap = (int) (cardGaps[1 - code] * scale);
        int cardColumn = (int) (cardColumns[1 - code] * scale);
        int cardPadding = (int) (cardPaddings[1 - code] * scale);
        int cardMargin = (int) (cardMargins[1 - code] * scale);

        titleView.setText(getText(R.string.card_added));
        // 获取RecyclerView对象
        RecyclerView recyclerView = view.findViewById(R.id.cards);
        // 设置布局管理器，这里使用线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 添加ItemDecoration
        recyclerView.addItemDecoration(
                new CardAdapter.CardItemDecoration(cardGap, cardColumn));
        // 创建并设置适配器
        CardAdapter adapter = new CardAdapter(context, cards, cardSpacing,
                cardCount, cardSize, cardHeight, cardPadding, cardMargin);
        // The entry animation is scheduled only when animations are enabled; otherwise any layout
        // animation is removed, so rows appear at once.
        if (PreferenceUtil.isAnimationEnabled(getContext())) {
            recyclerView.setLayoutAnimation(TransitionAnimHelper.createLayoutAnimation());
            recyclerView.scheduleLayoutAnimation();
        } else {
            recyclerView.setLayoutAnimation(null);
        }

        recyclerView.setOnTouchListener(
                (v, event) -> handleTouch(adapter, v, event));

        adapter.setCallback(new IntPairFilter() {
            @Override
            public boolean matches(int i, int i2) {
                // The adapter's callback acts only when the second value is 0. With -1 it moves
                // focus to the tracked back view and reports true, with 1 it reports true only
                // while focus handling is disabled, and every other pair reports false.
                if (i2 == 0) {
                    if (i == -1) {
                        UcarFocusManager.requestFocus(
                                BackViewTracker.getBackView());
                        return true;
                    } else if (i == 1) {
                        return !FocusHelper.getInstance().isFocusEnabled();
                    }
                }
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        // Drag handling is attached after the adapter is set and receives the same column count as
        // the item decoration.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CardAdapter.DragCallBack(adapter, cardColumn));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The observer is bound to this fragment's view lifecycle, so it stops when the view is
        // destroyed.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(),
                object -> onDayNightSwitch(adapter, object));
        updateTitle();

        return view;
    }

    private void onDayNightSwitch(CardAdapter adapter, Object object) {
        // The bus payload must equal the event key itself; only then is the title restyled and
        // every row rebound, so themed colors refresh.
        if (object.equals("action_day_night_switch")) {
            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any touch on the list clears the adapter's selection. Returning false leaves the event
     * unconsumed, so the RecyclerView still handles it.
     */
    public static boolean handleTouch(CardAdapter adapter, View v, MotionEvent event) {
        adapter.clearSelection();
        return false;
    }

    public final void loadCards(Context context) {
        this.cards.clear();
        // Each entry from the helper becomes one CardBean unless its name resolves to empty. The
        // "___" entry, when it has a name, is added with the third argument false; all others get
        // true.
        for (String card : MarketCardHelper.getInnerCards(context)) {
            boolean placeholder = "___".equals(card);
            String name = MarketCardHelper.getCardName(card);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            this.cards.add(new CardBean(name, card, !placeholder, false));
        }
    }

    /**
     * Reapplies ThemeStyler's left-icon styling to the title with the current context; it runs at
     * creation and again on each day/night switch.
     */
    public final void updateTitle() {
        ThemeStyler.applyLeftIcon(getContext(), titleView);
    }

}
