/*
 * Keeps two orders of launcher cards in the "card_config" preferences, each stored as a Gson list
 * of card keys. The inner order holds every card plus the MORE_CARD divider, for the settings
 * editor. The outer order holds only the cards before the divider, for the desktop. saveConfig
 * writes both from an edited list, and notifyListeners then turns a changed outer order into
 * internal ids and display names and hands them to weakly held listeners. When the lists are read
 * back, they are patched against the current defaults and the static minWindowsDisabled flag. The
 * static initializer needs BaseApplication's context to be available when the class first loads.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.CardBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 负责管理卡片数据顺序的帮助类
 * 主要支持缓存内部维护（例如隐藏更多卡片等）和桌面端所需要的顺序(和内部维护的不一致)
 */
public class MarketCardHelper {
    /**
     * These key strings are what the saved lists contain. Changing one orphans saved configs,
     * because buildCardIds drops any key that is missing from cardIds.
     */
    private static final String CARD_WEATHER = "CARD_WEATHER";
    private static final String CARD_CALENDAR = "CARD_CALENDAR";
    private static final String CARD_CLOCK = "CARD_CLOCK";
    private static final String CARD_CONTACTS = "CARD_CONTACTS";
    private static final String CARD_MIN_WINDOWS = "CARD_MIN_WINDOWS";
    private static final String CARD_BACK = "CARD_BACK";
    private static final String CARD_NAV = "CARD_NAV";
    private static final String CARD_MARKET = "CARD_MARKET";
    private static final String CARD_SORT = "CARD_SORT";
    private static final String CARD_QUICK_APPS = "CARD_QUICK_APPS";
    // 更多
    private static final String MORE_CARD = "___";
    private static final String KEY_CARD_INNER_CONFIG = "KEY_CARD_INNER_CONFIG";
    private static final String KEY_CARD_OUTER_CONFIG = "KEY_CARD_OUTER_CONFIG";
    private static final String CARD_WEATHER_INNER_ID = "weatherCard";
    private static final String CARD_CALENDAR_INNER_ID = "calendarCard";
    private static final String CARD_CLOCK_INNER_ID = "clockCard";
    private static final String CARD_CONTACTS_INNER_ID = "contactsCard";
    private static final String CARD_MIN_WINDOWS_INNER_ID = "minWindowsCard";
    private static final String CARD_BACK_INNER_ID = "backCard";
    private static final String CARD_SORT_INNER_ID = "sortCard";
    private static final String CARD_QUICK_APPS_INNER_ID = "quickAppsCard";
    private static final String CARD_MARKET_INNER_ID = "storeCard";
    private static final String CARD_NAV_INNER_ID = "fastNavCard";
    /**
     * No key maps to these three ids. They enter a list only through the fixed positions that
     * buildCardIds adds.
     */
    private static final String CARD_MUSIC_INNER_ID = "musicCard";
    private static final String CARD_MAP_INNER_ID = "mapCard";
    private static final String CARD_SPACE_INNER_ID = "endSpace";

    public static final Gson gson = new Gson();
    /**
     * A reference whose listener has been collected is skipped during notification.
     */
    public static final ArrayList<WeakReference<CardListener>> listeners = new ArrayList<>();

    // 是否禁用了小窗口卡片
    public static boolean minWindowsDisabled;
    // 卡片类型->卡片名字
    public static final Map<String, String> cardNames = new LinkedHashMap<>();
    // 内置卡片Id
    public static final Map<String, String> cardIds = new LinkedHashMap<>();
    // 默认内部顺序
    public static final String defaultInnerConfig =
            gson.toJson(new CardKeyList(Arrays.asList(
                    CARD_NAV, CARD_CALENDAR, CARD_WEATHER, CARD_MIN_WINDOWS, CARD_BACK,
                    CARD_SORT, MORE_CARD, CARD_CLOCK, CARD_CONTACTS, CARD_QUICK_APPS
            )));

    // 默认外部顺序
    public static final String defaultOuterConfig =
            gson.toJson(new CardKeyList(Arrays.asList(
                    CARD_NAV, CARD_CALENDAR, CARD_WEATHER, CARD_MIN_WINDOWS, CARD_BACK, CARD_SORT
            )));

    static {
        // Insertion into the LinkedHashMaps fixes the iteration order of both maps.
        Context context = BaseApplication.getAppContext();
        cardNames.put(MORE_CARD, context.getString(R.string.card_name_more));
        cardNames.put(CARD_WEATHER, context.getString(R.string.card_name_weather));
        cardNames.put(CARD_CALENDAR, context.getString(R.string.card_name_calendar));
        cardNames.put(CARD_CLOCK, context.getString(R.string.card_name_clock));
        cardNames.put(CARD_CONTACTS, context.getString(R.string.card_name_contacts));
        cardNames.put(CARD_MIN_WINDOWS, context.getString(R.string.card_min_windows));
        cardNames.put(CARD_BACK, context.getString(R.string.card_name_back));
        cardNames.put(CARD_MARKET, context.getString(R.string.card_name_market));
        cardNames.put(CARD_NAV, context.getString(R.string.card_name_nav));
        cardNames.put(CARD_SORT, context.getString(R.string.card_sort));
        cardNames.put(CARD_QUICK_APPS, context.getString(R.string.card_quick_apps));
        cardIds.put(CARD_WEATHER, CARD_WEATHER_INNER_ID);
        cardIds.put(CARD_CALENDAR, CARD_CALENDAR_INNER_ID);
        cardIds.put(CARD_CLOCK, CARD_CLOCK_INNER_ID);
        cardIds.put(CARD_CONTACTS, CARD_CONTACTS_INNER_ID);
        cardIds.put(CARD_MIN_WINDOWS, CARD_MIN_WINDOWS_INNER_ID);
        cardIds.put(CARD_BACK, CARD_BACK_INNER_ID);
        cardIds.put(CARD_MARKET, CARD_MARKET_INNER_ID);
        cardIds.put(CARD_NAV, CARD_NAV_INNER_ID);
        cardIds.put(CARD_SORT, CARD_SORT_INNER_ID);
        cardIds.put(CARD_QUICK_APPS, CARD_QUICK_APPS_INNER_ID);
    }

    /**
     * 禁用小窗口卡片
     */
    public static void disableMinWindows() {
        minWindowsDisabled = true;
    }

    /**
     * 启用小窗口卡片
     */
    public static void enableMinWindows() {
        minWindowsDisabled = false;
    }

    /**
     * 读取外部顺序（供桌面使用）
     *
     * @param context 上下文
     * @return 卡片列表
     */
    @NonNull
    public static ArrayList<String> getOuterCards(Context context) {
        // The keys are patched for the mini-window card before they are converted to desktop ids.
        ArrayList<String> keys = loadOuterConfig(context);
        return buildCardIds(keys, context);
    }

    /**
     * 读取内部顺序
     *
     * @param context 上下文
     * @return 卡片列表
     */
    @NonNull
    public static ArrayList<String> getInnerCards(Context context) {
        // A stored config that lacks any default key gets the missing default keys appended at
        // the end, except the mini-window card, which is handled below. Keys the default no
        // longer has are kept.
        String innerConfig = context.getSharedPreferences("card_config", Context.MODE_PRIVATE)
                .getString(KEY_CARD_INNER_CONFIG, defaultInnerConfig);
        // CardKeyList's generic superclass tells Gson that the elements are Strings, so no
        // TypeToken is needed.
        ArrayList<String> inner = gson.fromJson(innerConfig, CardKeyList.class);
        ArrayList<String> defaultSet = gson.fromJson(defaultInnerConfig, CardKeyList.class);
        if (!inner.containsAll(defaultSet)) {
            // 配置不一致
            for (String item : defaultSet) {
                if (!inner.contains(item) && !CARD_MIN_WINDOWS.equals(item)) {
                    inner.add(item);
                }
            }
        }
        // This block removes the card when it is disabled and adds it back when it is enabled
        // but missing.
        if (minWindowsDisabled) {
            // 禁用小窗口
            inner.remove(CARD_MIN_WINDOWS);
        } else if (!inner.contains(CARD_MIN_WINDOWS)) {
            // add(moreIndex - 1) shifts the element just before the divider. For example, [NAV,
            // CALENDAR, MORE_CARD] gives moreIndex 2 and becomes [NAV, MIN_WINDOWS, CALENDAR,
            // MORE_CARD]. With the divider at index 0, or with no divider, the card is appended at
            // the end.
            int moreIndex = inner.indexOf(MORE_CARD);
            // 添加到更多前一个
            if (moreIndex > 0) {
                inner.add(moreIndex - 1, CARD_MIN_WINDOWS);
            } else {
                inner.add(CARD_MIN_WINDOWS);
            }
        }
        // The returned list still contains MORE_CARD, so the editor can show where the divider
        // sits.
        return inner;
    }

    /**
     * 获取卡片Id对应的名称
     *
     * @param key 卡片Id
     * @return 名称
     */
    public static String getCardName(String key) {
        // Returns null for a key with no name.
        return cardNames.get(key);
    }

    /**
     * 获取外边顺序（原始ID形式）
     *
     * @param context 上下文
     * @return 卡片列表
     */
    public static ArrayList<String> loadOuterConfig(Context context) {
        String outerConfig = context.getSharedPreferences("card_config", Context.MODE_PRIVATE)
                .getString(KEY_CARD_OUTER_CONFIG, defaultOuterConfig);
        CardKeyList outer = gson.fromJson(outerConfig, CardKeyList.class);
        // An enabled card that the stored inner order lacks too was saved while disabled, so it is
        // added back; one the user moved behind MORE_CARD stays out.
        String innerConfig = context.getSharedPreferences("card_config", Context.MODE_PRIVATE)
                .getString(KEY_CARD_INNER_CONFIG, defaultInnerConfig);
        if (outer.contains(CARD_MIN_WINDOWS)
                || !gson.fromJson(innerConfig, CardKeyList.class).contains(CARD_MIN_WINDOWS)) {
            // A card added back this way goes to the end of the desktop order, not to its previous
            // position.
            if (minWindowsDisabled) {
                outer.remove(CARD_MIN_WINDOWS);
            } else if (!outer.contains(CARD_MIN_WINDOWS)) {
                outer.add(CARD_MIN_WINDOWS);
            }
        }
        return outer;
    }

    /**
     * 构造内部使用的ID
     *
     * @param keys    原始key列表
     * @param context 上下文
     * @return 卡片列表
     */
    @NonNull
    public static ArrayList<String> buildCardIds(ArrayList<String> keys, Context context) {
        // Keys without an id are dropped, such as MORE_CARD or a key no longer known.
        ArrayList<String> list = new ArrayList<>();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                String id = cardIds.getOrDefault(key, "");
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        // Together with the inserts below, these ensure that music, map and endSpace each appear
        // exactly once, in fixed positions.
        list.remove(CARD_MUSIC_INNER_ID);
        list.remove(CARD_MAP_INNER_ID);
        list.remove(CARD_SPACE_INNER_ID);
        // The list starts with musicCard and then mapCard when the stored first-position name is
        // neither mapCard nor "". A null name also gives this order. Otherwise mapCard comes
        // first. For example, keys [CARD_NAV, CARD_CALENDAR] with an empty name give [mapCard,
        // musicCard, fastNavCard, calendarCard, endSpace].
        if (!CARD_MAP_INNER_ID.equals(SharedPreferenceUtils.getFirstPositionName(context))
                && !"".equals(SharedPreferenceUtils.getFirstPositionName(context))) {
            list.add(0, CARD_MAP_INNER_ID);
            list.add(0, CARD_MUSIC_INNER_ID);
        } else {
            list.add(0, CARD_MUSIC_INNER_ID);
            list.add(0, CARD_MAP_INNER_ID);
        }
        list.add(list.size(), CARD_SPACE_INNER_ID);
        return list;
    }

    /**
     * 根据卡片key列表获取卡片名称
     *
     * @param keys 卡片key列表
     * @return 名称列表
     */
    @NonNull
    public static ArrayList<String> toCardNames(ArrayList<String> keys) {
        ArrayList<String> list = new ArrayList<>();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                // Unknown keys are dropped. The outer lists built by saveConfig never contain
                // MORE_CARD, so its name is never included from them.
                String name = cardNames.getOrDefault(key, "");
                if (!TextUtils.isEmpty(name)) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    /**
     * 判断应用市场版本是否支持
     *
     * @return true 支持，否则不支持
     */
    public static boolean isMarketVersionSupported() {
        boolean supported = false;
        try {
            // Returns false when the market package is not installed or its version code is below
            // the threshold.
            PackageInfo info = BaseApplication.getAppContext().getPackageManager().getPackageInfo("com.xiaomi.market", 0);
            long versionCode = info.getLongVersionCode();
            if (versionCode >= 40005560L) {
                supported = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("MarketCardHelp", "error in check market version");
        }
        return supported;
    }

    /**
     * 发送卡片变更通知
     *
     * @param context     上下文
     * @param cardConfigs 卡片配置
     */
    public static void notifyListeners(Context context, ArrayList<CardBean> cardConfigs) {
        // Listeners are called only when the desktop order actually changed. The id list includes
        // the fixed music, map and endSpace entries, but the name list does not. For example, a
        // desktop order of [NAV, CALENDAR] gives 5 ids and 2 names.
        ArrayList<String> eventCards = saveConfig(context, cardConfigs);
        if (eventCards != null) {
            ArrayList<String> cardIds = buildCardIds(eventCards, context);
            ArrayList<String> cardNames = toCardNames(eventCards);
            for (WeakReference<CardListener> listener : listeners) {
                CardListener callback = listener.get();
                if (callback != null) {
                    callback.onCardsChanged(cardIds, cardNames);
                }
            }
        }
    }

    /**
     * 保存卡片配置
     *
     * @param context     上下文
     * @param cardConfigs 卡片配置
     * @return 外部顺序，未变化时为 null
     */
    public static ArrayList<String> saveConfig(Context context, ArrayList<CardBean> cardConfigs) {
        // Splits the list at the first divider. For example, [NAV, WEATHER, MORE_CARD, CLOCK] is
        // stored whole as the inner order and as [NAV, WEATHER] for the desktop. Without a
        // divider, every card goes to the desktop.
        CardKeyList cards = new CardKeyList(cardConfigs.size());
        CardKeyList desktop = new CardKeyList(cardConfigs.size());
        boolean outer = false;
        for (CardBean config : cardConfigs) {
            String card = config.key;
            cards.add(card);
            // Once the divider has been seen, the flag stays true, so no later card reaches the
            // desktop list.
            outer = outer || MORE_CARD.equals(card);
            if (!outer) {
                desktop.add(card);
            }
        }
        String newInnerConfig = gson.toJson(cards);
        String newOuterConfig = gson.toJson(desktop);
        SharedPreferences preferences =
                context.getSharedPreferences("card_config", Context.MODE_PRIVATE);
        // The comparison uses the stored string, with "" when nothing has been saved yet. The
        // first save therefore always counts as a change, even when it equals the default.
        String oldOuterConfig = preferences.getString(KEY_CARD_OUTER_CONFIG, "");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CARD_INNER_CONFIG, newInnerConfig);
        boolean outerChanged = !TextUtils.equals(newOuterConfig, oldOuterConfig);
        if (outerChanged) {
            editor.putString(KEY_CARD_OUTER_CONFIG, newOuterConfig);
        }
        editor.apply();
        return outerChanged ? desktop : null;
    }

    /**
     * 卡片变化监听
     */
    public interface CardListener {
        /**
         * 卡片变化监听回调
         *
         * @param keyList  卡片列表（内部ID）
         * @param nameList 卡片列表名称
         */
        void onCardsChanged(ArrayList<String> keyList, ArrayList<String> nameList);
    }

    /**
     * A concrete list type that carries String as its element type, so Gson can both write and
     * read the stored lists.
     */
    public static final class CardKeyList extends ArrayList<String> {
        public CardKeyList() {
            super();
        }

        public CardKeyList(int initialCapacity) {
            super(initialCapacity);
        }

        public CardKeyList(@NonNull Collection<? extends String> c) {
            super(c);
        }
    }
}
