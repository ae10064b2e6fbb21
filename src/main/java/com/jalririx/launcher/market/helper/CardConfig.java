/*
 * Keeps the launcher's card layout as ordered card keys, stored as JSON in the "card_config"
 * preferences. The inner list holds every card. The outer list holds only the cards before the
 * "___" separator. Static maps filled when the class loads turn keys into display names and view
 * ids. saveConfig splits an edited list and saves it, and notifyListeners pushes the new outer ids
 * and names to weakly held listeners, but only when the outer list really changed.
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
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.CardBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardConfig {
    /**
     * Weak references, so registering does not keep a listener alive. Cleared entries are pruned
     * in addListener and removeListener.
     */
    public static final ArrayList<WeakReference<CardListener>> listeners = new ArrayList<>();
    public static final Gson gson = new Gson();
    /**
     * LinkedHashMap keeps insertion order for iteration. Lookups do not depend on it.
     */
    public static final Map<String, String> cardNames = new LinkedHashMap<>();
    public static final Map<String, String> cardIds = new LinkedHashMap<>();
    /**
     * "___" divides the cards shown outside from those behind it. The default outer list is
     * exactly the keys before it.
     */
    public static final String defaultInnerConfig = gson.toJson(
            new CardKeyList(
                    Arrays.asList(
                            "CARD_NAV",
                            "CARD_CALENDAR",
                            "CARD_WEATHER",
                            "CARD_BACK",
                            "CARD_SORT",
                            "___",
                            "CARD_CLOCK",
                            "CARD_CONTACTS",
                            "CARD_QUICK_APPS"
                    )
            )
    );

    public static final String defaultOuterConfig = gson.toJson(
            new CardKeyList(
                    Arrays.asList(
                            "CARD_NAV",
                            "CARD_CALENDAR",
                            "CARD_WEATHER",
                            "CARD_BACK",
                            "CARD_SORT"
                    )
            )
    );

    static {
        // Runs when the class first loads, so BaseApplication must already have its context by
        // then.
        Context context = BaseApplication.getAppContext();
        cardNames.put("___",
                context.getString(R.string.card_name_more));

        cardNames.put("CARD_WEATHER",
                context.getString(R.string.card_name_weather));
        cardNames.put("CARD_CALENDAR",
                context.getString(R.string.card_name_calendar));
        cardNames.put("CARD_CLOCK",
                context.getString(R.string.card_name_clock));
        cardNames.put("CARD_CONTACTS",
                context.getString(R.string.card_name_contacts));
        cardNames.put("CARD_BACK",
                context.getString(R.string.card_name_back));
        cardNames.put("CARD_MARKET",
                context.getString(R.string.card_name_market));
        cardNames.put("CARD_NAV",
                context.getString(R.string.card_name_nav));
        cardNames.put("CARD_SORT",
                context.getString(R.string.card_sort));
        cardNames.put("CARD_QUICK_APPS",
                context.getString(R.string.card_quick_apps));

        cardIds.put("CARD_WEATHER", "weatherCard");
        cardIds.put("CARD_CALENDAR", "calendarCard");
        cardIds.put("CARD_CLOCK", "clockCard");
        cardIds.put("CARD_CONTACTS", "contactsCard");
        cardIds.put("CARD_BACK", "backCard");
        cardIds.put("CARD_MARKET", "storeCard");
        cardIds.put("CARD_NAV", "fastNavCard");
        cardIds.put("CARD_SORT", "sortCard");
        cardIds.put("CARD_QUICK_APPS", "quickAppsCard");
    }

    public static boolean isMarketSupported() {
        PackageManager packageManager = BaseApplication.getAppContext().getPackageManager();
        long versionCode = 0L;
        try {
            PackageInfo info = packageManager.getPackageInfo("com.xiaomi.market", 0);
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarn("MarketCardHelp", "error in check market version");
        }
        // versionCode stays 0 when the package is not installed, so the check then returns false.
        return (versionCode >= 40005560L);
    }

    public static ArrayList<String> getOuterCardIds(Context context) {
        return toCardIds(loadOuterConfig(context));
    }

    public static ArrayList<String> getOuterCardNames(Context context) {
        return toCardNames(loadOuterConfig(context));
    }

    public static ArrayList<String> loadInnerConfig(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("card_config", Context.MODE_PRIVATE);

        String jsonStr = sp.getString(
                "KEY_CARD_INNER_CONFIG",
                defaultInnerConfig
        );

        // Only a size difference triggers the merge. Default keys missing from the stored list are
        // appended in default order. Example: stored [CARD_NAV, ___] against the 9 defaults gives
        // sizes 2 and 9, so the other 7 keys are added after ___. A stored list of the same size
        // but different content is returned unchanged.
        ArrayList<String> desired = gson.fromJson(jsonStr, CardKeyList.class);
        ArrayList<String> candidates = gson.fromJson(defaultInnerConfig, CardKeyList.class);
        if (desired.size() != candidates.size()) {
            for (String k : candidates) {
                if (!desired.contains(k)) {
                    desired.add(k);
                }
            }
        }
        return desired;
    }

    public static String getCardName(String cardKey) {
        return cardNames.get(cardKey);
    }

    public static ArrayList<String> loadOuterConfig(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("card_config", Context.MODE_PRIVATE);

        String jsonStr = sp.getString(
                "KEY_CARD_OUTER_CONFIG",
                defaultOuterConfig
        );

        // No merge with the defaults here, unlike loadInnerConfig.
        return gson.fromJson(jsonStr, CardKeyList.class);
    }

    /**
     * Keys without an id, such as "___" or unknown keys, are skipped. Example: [CARD_NAV,
     * CARD_WEATHER] maps to [fastNavCard, weatherCard], and the fixed entries then make it
     * [mapCard, musicCard, fastNavCard, weatherCard, endSpace]. Even null or empty input gets the
     * three fixed entries.
     */
    public static ArrayList<String> toCardIds(ArrayList<String> cardKeys) {
        ArrayList<String> res = new ArrayList<>();
        if (cardKeys != null && !cardKeys.isEmpty()) {
            for (String k : cardKeys) {
                String id = cardIds.getOrDefault(k, "");
                if (!TextUtils.isEmpty(id)) {
                    res.add(id);
                }
            }
        }
        //防止已经添加过了
        res.remove("musicCard");
        res.remove("mapCard");
        res.remove("endSpace");
        //音频卡片永远排在地图卡片之后
        res.add(0, "musicCard");
        //地图卡片永远第一张
        res.add(0, "mapCard");
        //结尾空白区域，永远最后一张
        res.add(res.size(), "endSpace");
        return res;
    }

    /**
     * Unlike toCardIds, this adds no fixed entries and returns an empty list for null or empty
     * input. Keys without a name are dropped.
     */
    public static ArrayList<String> toCardNames(ArrayList<String> cardKeys) {
        ArrayList<String> res = new ArrayList<>();
        if (cardKeys == null || cardKeys.isEmpty()) {
            return res;
        }
        for (String k : cardKeys) {
            String nameStr = cardNames.getOrDefault(k, "");
            if (!TextUtils.isEmpty(nameStr)) {
                res.add(nameStr);
            }
        }
        return res;
    }

    /**
     * Prunes cleared references first, then ignores a listener that is already registered,
     * compared by identity, so it is never notified twice.
     */
    public static void addListener(CardListener listener) {
        if (listener == null) {
            return;
        }
        listeners.removeIf(CardConfig::isCleared);
        for (WeakReference<CardListener> ref : listeners) {
            CardListener obj = ref.get();
            if (listener == obj) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes the given listener and, in the same pass, any reference that has been cleared.
     */
    public static void removeListener(CardListener listener) {
        listeners.removeIf(ref -> isListenerGone(listener, ref));
    }

    /**
     * Saves first. Listeners are told only when saveConfig reports a changed outer list, and they
     * are called on the caller's thread.
     */
    public static void notifyListeners(Context context, ArrayList<CardBean> data) {
        ArrayList<String> outerList = saveConfig(context, data);
        if (outerList != null) {
            ArrayList<String> ids = toCardIds(outerList);
            ArrayList<String> names = toCardNames(outerList);
            for (WeakReference<CardListener> ref : listeners) {
                CardListener obj = ref.get();
                if (obj != null) {
                    obj.onCardsChanged(ids, names);
                }
            }
        }
    }

    /**
     * Example: keys [CARD_NAV, CARD_WEATHER, ___, CARD_CLOCK] give inner = all four and outer =
     * [CARD_NAV, CARD_WEATHER]. Once ___ is seen, outerTag stays false for the rest of the list.
     * The inner list is always written. The outer list is written and returned only when its JSON
     * differs from the stored one; otherwise null is returned.
     */
    public static ArrayList<String> saveConfig(Context context, ArrayList<CardBean> data) {
        CardKeyList inner = new CardKeyList(data.size());
        CardKeyList outer = new CardKeyList(data.size());
        boolean outerTag = true;
        for (CardBean bean : data) {
            String key = bean.key;
            inner.add(key);
            //“更多”及以后的卡片都不在外层
            if ((!outerTag) || "___".equals(key)) {
                outerTag = false;
            }
            if (outerTag) {
                outer.add(key);
            }
        }
        String innerStr = gson.toJson(inner);
        String outerStr = gson.toJson(outer);
        SharedPreferences sp = context
                .getSharedPreferences("card_config", Context.MODE_PRIVATE);
        // The default is "" rather than defaultOuterConfig, so the first save always counts as a
        // change, even when it matches the default layout.
        String oldOuter = sp.getString("KEY_CARD_OUTER_CONFIG", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("KEY_CARD_INNER_CONFIG", innerStr);
        boolean outerChanged = (!TextUtils.equals(outerStr, oldOuter));
        if (outerChanged) {
            editor.putString("KEY_CARD_OUTER_CONFIG", outerStr);
        }
        editor.apply();
        return outerChanged ? outer : null;
    }

    public static boolean isCleared(WeakReference<CardListener> ref) {
        return ref.get() == null;
    }

    public static boolean isListenerGone(CardListener listener,
                                         WeakReference<CardListener> ref) {
        return ref.get() == null || listener == ref.get();
    }

    public interface CardListener {
        void onCardsChanged(ArrayList<String> ids, ArrayList<String> names);
    }

    /**
     * A concrete ArrayList<String> subclass, so Gson can deserialize straight into
     * CardKeyList.class without a TypeToken.
     */
    public static final class CardKeyList extends ArrayList<String> {
        public CardKeyList() {
        }

        public CardKeyList(int initialCapacity) {
            super(initialCapacity);
        }

        public CardKeyList(@NonNull Collection<? extends String> collection) {
            super(collection);
        }
    }
}
