/*
 * Manages launcher card layouts from an ordered list of card keys in which a separator key splits
 * the cards shown directly from those kept in the more section. `saveCardConfig` stores the full
 * list and the part before the separator in `SharedPreferences`, and `dispatchCards` pushes a
 * changed front part to weakly held listeners as layout ids and display names. Loaders fall back
 * to built-in default lists, fill in missing default cards, and can hide the min-windows card
 * through a static flag. `buildLayoutIds` always brackets the result with fixed music, map and
 * end-space layout entries.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.CardBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardHelper {
    private static final String TAG = "MarketCardHelp";
    private static final String KEY_CARD_INNER_CONFIG = "KEY_CARD_INNER_CONFIG";
    private static final String KEY_CARD_OUTER_CONFIG = "KEY_CARD_OUTER_CONFIG";

    /**
     * Separator key: cards listed before it form the outer configuration, while the inner
     * configuration keeps every key including this one.
     */
    private static final String CARD_MORE = "___";
    private static final String CARD_WEATHER = "CARD_WEATHER";
    private static final String CARD_CALENDAR = "CARD_CALENDAR";
    private static final String CARD_CLOCK = "CARD_CLOCK";
    private static final String CARD_CONTACTS = "CARD_CONTACTS";
    private static final String CARD_MIN_WINDOWS = "CARD_MIN_WINDOWS";
    private static final String CARD_END = "endSpace";
    private static final String CARD_BACK = "CARD_BACK";
    /**
     * Music, map and end-space are layout ids added only by `buildLayoutIds`; they are not card
     * keys in `cardIds`.
     */
    private static final String CARD_MUSIC = "musicCard";
    private static final String CARD_MAP = "mapCard";
    private static final String CARD_MARKET = "CARD_MARKET";
    private static final String CARD_NAV = "CARD_NAV";
    private static final String CARD_SORT = "CARD_SORT";
    private static final String CARD_QUICK_APPS = "CARD_QUICK_APPS";

    public static final Gson gson = new Gson();

    // 卡片监听器列表
    public static final ArrayList<WeakReference<CardListener>> listeners = new ArrayList<>();

    /**
     * 卡片监听器
     */
    public interface CardListener {
        void onCardsChanged(ArrayList<String> layout, ArrayList<String> cards);
    }

    /**
     * 卡片名称列表来自于资源文件
     */
    public static final Map<String, String> cardNames = new LinkedHashMap<>();
    /**
     * 卡片 key 到布局 ID 的映射
     */
    public static final Map<String, String> cardIds = new LinkedHashMap<>();

    static {
        // Runs when the class loads and needs the application context to be available by then;
        // `cardNames` includes the separator but `cardIds` does not, so the separator gets a
        // display name but never a layout id.
        Context ctx = BaseApplication.getAppContext();
        cardNames.put(CARD_MORE, ctx.getString(R.string.card_name_more));
        cardNames.put(CARD_WEATHER, ctx.getString(R.string.card_name_weather));
        cardNames.put(CARD_CALENDAR, ctx.getString(R.string.card_name_calendar));
        cardNames.put(CARD_CLOCK, ctx.getString(R.string.card_name_clock));
        cardNames.put(CARD_CONTACTS, ctx.getString(R.string.card_name_contacts));
        cardNames.put(CARD_MIN_WINDOWS, ctx.getString(R.string.card_min_windows));
        cardNames.put(CARD_BACK, ctx.getString(R.string.card_name_back));
        cardNames.put(CARD_MARKET, ctx.getString(R.string.card_name_market));
        cardNames.put(CARD_NAV, ctx.getString(R.string.card_name_nav));
        cardNames.put(CARD_SORT, ctx.getString(R.string.card_sort));
        cardNames.put(CARD_QUICK_APPS, ctx.getString(R.string.card_quick_apps));

        cardIds.put(CARD_WEATHER, "weatherCard");
        cardIds.put(CARD_CALENDAR, "calendarCard");
        cardIds.put(CARD_CLOCK, "clockCard");
        cardIds.put(CARD_CONTACTS, "contactsCard");
        cardIds.put(CARD_MIN_WINDOWS, "minWindowsCard");
        cardIds.put(CARD_BACK, "backCard");
        cardIds.put(CARD_MARKET, "storeCard");
        cardIds.put(CARD_NAV, "fastNavCard");
        cardIds.put(CARD_SORT, "sortCard");
        cardIds.put(CARD_QUICK_APPS, "quickAppsCard");
    }

    /**
     * Full default order used when nothing is stored yet, and used by `getInnerCardConfig` to fill
     * in keys missing from a stored list.
     */
    public static final String defaultInnerConfig = gson.toJson(new CardList(Arrays.asList(
            CARD_NAV,
            CARD_CALENDAR,
            CARD_WEATHER,
            CARD_MIN_WINDOWS,
            CARD_BACK,
            CARD_SORT,
            CARD_MORE,
            CARD_CLOCK,
            CARD_CONTACTS,
            CARD_QUICK_APPS
    )));
    /**
     * Matches the part of the inner default before the separator, which is what `saveCardConfig`
     * would derive from it.
     */
    public static final String defaultOuterConfig = gson.toJson(new CardList(Arrays.asList(
            CARD_NAV,
            CARD_CALENDAR,
            CARD_WEATHER,
            CARD_MIN_WINDOWS,
            CARD_BACK,
            CARD_SORT
    )));

    /**
     * Static, process-wide switch read by both loaders; when set, the min-windows card is stripped
     * from loaded lists.
     */
    public static boolean minWindowsDisabled = false;

    /**
     * Returns false when the market package is not installed, and otherwise compares its long
     * version code with `VERSION_MIN_WITH_REF`.
     */
    public static boolean isMarketVersionOk() {
        try {
            PackageInfo info = BaseApplication.getAppContext().getPackageManager()
                    .getPackageInfo("com.xiaomi.market", 0);
            return info.getLongVersionCode() >= VERSION_MIN_WITH_REF;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "error in check market version");
        }
        return false;
    }

    public static void disableMinWindows() { // 屏蔽缩小窗口卡片
        minWindowsDisabled = true;
    }

    public static void enableMinWindows() {
        minWindowsDisabled = false;
    }

    private static final int VERSION_MIN_WITH_REF = 40005560;

    /**
     * Listeners are notified only when the outer part actually changed; a change confined to the
     * more section is saved silently.
     */
    public static void dispatchCards(Context context, ArrayList<CardBean> cards) {
        ArrayList<String> cachedCards = saveCardConfig(context, cards);
        if (cachedCards != null) {
            ArrayList<String> layout = buildLayoutIds(cachedCards, context);
            ArrayList<String> cardNames = toCardNames(cachedCards);
            for (WeakReference<CardListener> ref : listeners) {
                CardListener cardListener = ref.get();
                if (cardListener != null) {
                    cardListener.onCardsChanged(layout, cardNames);
                }
            }
        }

    }

    // 扁平化集合，作用是利用 gson 进行列表的序列化
    public static final class CardList extends ArrayList<String> {
        /**
         * Declaring `String` through the generic superclass lets Gson turn JSON back into a string
         * list with `fromJson(json, CardList.class)`, without a type token.
         */
        public CardList() {}

        public CardList(int size) {
            super(size);
        }

        public CardList(@NonNull Collection<? extends String> c) {
            super(c);
        }
    }

    public static ArrayList<String> saveCardConfig(Context context, ArrayList<CardBean> cards) {
        // 分别构建外部和内部卡片集合
        CardList inner = new CardList(cards.size());
        // Both lists are sized to the full input because the outer list can at most equal it.
        CardList outer = new CardList(cards.size());
        boolean findMore = false;
        for (CardBean card : cards) {
            String key = card.key;
            inner.add(key);
            // The flag stays true once set, so with keys [`CARD_NAV`, `CARD_CALENDAR`, `___`,
            // `CARD_CLOCK`] the outer list is [`CARD_NAV`, `CARD_CALENDAR`] and the inner list
            // holds all four.
            findMore = findMore || CARD_MORE.equals(key);
            if (!findMore) {
                outer.add(key);
            }
        }
        // 生成序列化字符串
        String rawInnerConfig = gson.toJson(inner);
        // The inner list is always written, while the outer list is compared with the stored JSON
        // string and rewritten only if it differs.
        String rawOuterConfig = gson.toJson(outer);
        // 比对旧的外部卡片集合，用于判断是否需要立刻刷新卡片
        SharedPreferences sp = context.getSharedPreferences("card_config", Context.MODE_PRIVATE);
        // With no stored outer value the default is an empty string, which never equals serialized
        // JSON, so the first save always counts as changed.
        String cache = sp.getString(KEY_CARD_OUTER_CONFIG, "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CARD_INNER_CONFIG, rawInnerConfig);
        boolean changed = !TextUtils.equals(rawOuterConfig, cache);
        if (changed) {
            editor.putString(KEY_CARD_OUTER_CONFIG, rawOuterConfig);
        }
        editor.apply();
        // A null return means the outer list did not change, which `dispatchCards` uses to skip
        // notifying.
        return changed ? outer : null;
    }

    /*
        加载内部卡片配置（"更多"中的所有卡片）
     */
    public static ArrayList<String> getInnerCardConfig(Context context) {
        // Reads the full ordered list including the separator, or the built-in default when
        // nothing is stored.
        SharedPreferences sp = context.getSharedPreferences("card_config", Context.MODE_PRIVATE);
        String config = sp.getString(KEY_CARD_INNER_CONFIG, defaultInnerConfig);

        CardList cards = gson.fromJson(config, CardList.class);
        // 默认卡片集合，包含 defaultInnerConfig 所有卡片的顺序
        CardList defaultCards = gson.fromJson(defaultInnerConfig, CardList.class);
        // 检查内部卡片配置是否完整，不存在的添加到列表末尾
        if (!cards.containsAll(defaultCards)) {
            // Repair happens whenever a default key is missing: a stored list [`CARD_NAV`,
            // `CARD_WEATHER`] against the ten defaults gets the missing eight appended in default
            // order, while a list holding every default key is returned as stored.
            for (String card : defaultCards) {
                if (!cards.contains(card)) {
                    cards.add(card);
                }
            }
        }
        // 重新计算缩小窗口卡片的插入位置
        if (cards.contains(CARD_MIN_WINDOWS)) {
            // When the switch is on, the card is removed from the returned list only, and the
            // stored configuration keeps it.
            if (minWindowsDisabled) {
                cards.remove(CARD_MIN_WINDOWS);
            } else if (!cards.contains(CARD_MIN_WINDOWS)) {
                int moreIndex = cards.indexOf(CARD_MORE);
                if (moreIndex > 0) {
                    cards.add(moreIndex - 1, CARD_MIN_WINDOWS);
                } else {
                    cards.add(CARD_MIN_WINDOWS);
                }
            }
        }
        return cards;
    }

    /*
        加载外部卡片配置（"更多"之前的所有卡片）
     */
    public static ArrayList<String> loadOuterConfig(Context context) {
        // Reads the stored outer list, or the default outer list when none was saved, then drops
        // the min-windows card if that switch is on.
        SharedPreferences sp = context.getSharedPreferences("card_config", Context.MODE_PRIVATE);
        String config = sp.getString(KEY_CARD_OUTER_CONFIG, defaultOuterConfig);
        CardList cards = gson.fromJson(config, CardList.class);
        if (cards.contains(CARD_MIN_WINDOWS)) {
            if (minWindowsDisabled) { // 去除屏蔽设备上的缩小窗口卡片
                cards.remove(CARD_MIN_WINDOWS);
            } else if (!cards.contains(CARD_MIN_WINDOWS)) {
                cards.add(CARD_MIN_WINDOWS);
            }
        }
        return cards;
    }

    /*
        ID 转为实际布局
     */
    public static ArrayList<String> buildLayoutIds(ArrayList<String> cards, Context context) {
        // Keys with no entry in `cardIds` are dropped, including the separator and any unknown key
        // from storage.
        ArrayList<String> result = new ArrayList<>();
        if (cards != null && !cards.isEmpty()) {
            for (String id : cards) {
                String layoutId = cardIds.getOrDefault(id, "");
                if (!TextUtils.isEmpty(layoutId)) {
                    result.add(layoutId);
                }
            }
        }
        // The fixed entries are removed before being reinserted, so each appears exactly once in
        // the result.
        result.remove(CARD_MUSIC);
        result.remove(CARD_MAP);
        result.remove(CARD_END);
        // Inserting at index 0 twice reverses the order: if the first-position setting is neither
        // the map id nor empty, the result starts [`musicCard`, `mapCard`, …]; otherwise it starts
        // [`mapCard`, `musicCard`, …].
        if (!CARD_MAP.equals(SharedPreferenceUtils.getFirstPositionName(context)) && !("".equals(SharedPreferenceUtils.getFirstPositionName(context)))) {
            result.add(0, CARD_MAP);
            result.add(0, CARD_MUSIC);
        } else {
            result.add(0, CARD_MUSIC);
            result.add(0, CARD_MAP);
        }
        // End space is always the last entry, after all configured cards.
        result.add(result.size(), CARD_END);
        return result;
    }

    /*
        ID 转为卡片名称
     */
    public static ArrayList<String> toCardNames(ArrayList<String> cards) {
        // Maps keys to display names in the same order, skipping keys that have no name.
        ArrayList<String> result = new ArrayList<>();
        if (cards != null && !cards.isEmpty()) {
            for (String id : cards) {
                String name = cardNames.getOrDefault(id, "");
                if (!TextUtils.isEmpty(name)) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    /*
        获取卡片名称
     */
    public static String getCardName(String key) {
        // Returns null for a key that has no display name.
        return cardNames.get(key);
    }

    /*
        从 SP 缓存加载外部卡片布局
     */
    public static ArrayList<String> getCardLayout(Context context) {
        return buildLayoutIds(loadOuterConfig(context), context);
    }

    /*
        从 SP 缓存加载外部卡片名称
     */
    public static ArrayList<String> getCardNames(Context context) {
        return toCardNames(loadOuterConfig(context));
    }

    public static boolean isSameOrCleared(CardListener listener, WeakReference<CardListener> ref) {
        // True for entries whose listener has been collected, so one removal pass also prunes dead
        // references.
        return ref.get() == null || listener == ref.get();
    }

    /*
        加入卡片监听者列表
     */
    public static void addListener(CardListener listener) {
        // Null is ignored, and a listener that is already registered, compared by identity, is not
        // added twice.
        if (listener == null) {return;}
        // 先清理已回收的弱引用，避免列表无限增长
        listeners.removeIf(CardHelper::isListenerCleared);
        for (WeakReference<CardListener> ref : listeners) {
            if (listener == ref.get()) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public static boolean isListenerCleared(WeakReference<CardListener> ref) {
        return ref.get() == null;
    }

    /*
        从卡片监听者列表中移除
     */
    public static void removeListener(CardListener listener) {
        // Drops the given listener together with any references whose listener has already been
        // collected.
        listeners.removeIf(ref -> isSameOrCleared(listener, ref));
    }
}
