/*
 * Builds per-device app lookup structures from token resources and answers app-name queries
 * against them. `init` feeds each stream to the inherited loader, then `buildResource` groups
 * entries by device and package name into `AppItem`s. For each device it then derives a name/alias
 * map, tag rankings, a top-K list and token and pinyin inverted indexes. The inverted indexes
 * store positions in each device's `deviceAppItems` list, so that list's order must stay fixed
 * once built. Queries go through exact token intersection (`getHitAndSimilarAppItems`), pinyin
 * fuzzy recall and rescoring (`getAppListByTokenFuzzySearch`), or dictionary tokenization
 * (`extractEntities`), all filtered by the shared `edgeBlackTokens` set.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.typesafe.config.ConfigFactory;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.util.Features;
import com.xiaomi.ai.domain.mobileapp.util.HeapSort;
import com.xiaomi.ai.domain.mobileapp.util.MobileResourceLoader;
import com.xiaomi.ai.domain.mobileapp.util.Score;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Triple;

import entity.Entity2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import resource.TokenResources.TokenResource;
import tokenizer.Tokenizer;
import util.Pair2;
import util.StringUtils2;

@Deprecated
public class ResourceData extends MobileResourceLoader {
    private static final Pattern isSinglealpha = Pattern.compile("[a-zA-Z]");

    /**
     * Prefix joined to each config key read in the static block below.
     */
    private static final String CFG_PREFIX = "com.xiaomi.ai.domain.mobileApp.";
    public static final String UNIVERSAL = "universal";
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceData.class);
    private static final List<Pattern> blacklistPatterns = new ArrayList<>();
    private static final Set<String> blacklistTopnames = new HashSet<>();
    private static final List<Pattern> whitelistPatterns = new ArrayList<>();
    private static final Set<String> weakPatternBlacklist = new HashSet<>();
    private static final int TOP_K = 20;
    private static final int sysAppDownTimes = 300000;
    private static final int MAX_HIT_APP = 10;
    private static final int MAX_TAG_APP = 10;
    private static final int MAX_SIM_APP = 10;
    private static final int MIN_DOWNLOAD_TIMES = 10;
    private static final int MAX_SEARCH_COUNT = 100000;
    private static final int MAX_RECALL_COUNT = 150;

    static {
        for (String str : ConfigFactory.f("mobileapp/intervention/blacklist.conf")
                .d(CFG_PREFIX + "blacklist.pattern")) {
            blacklistPatterns.add(Pattern.compile(str));
        }

        for (String str : ConfigFactory.f("mobileapp/intervention/whitelist.conf")
                .d(CFG_PREFIX + "whitelist.pattern")) {
            whitelistPatterns.add(Pattern.compile(str));
        }

        blacklistTopnames.addAll(ConfigFactory.f("mobileapp/intervention/topname-blacklist.conf")
                .d(CFG_PREFIX + "blacklist.topname"));

        weakPatternBlacklist.addAll(ConfigFactory.f("mobileapp/intervention/weakpattern-blacklist.conf")
                .d(CFG_PREFIX + "blacklist.weakpattern"));
    }

    /**
     * Returns the key view of the current map, so it lists only devices that produced at least one
     * app in the last successful build.
     */
    public Set<String> getDeviceType() {
        return deviceAppItems.keySet();
    }

    /**
     * Bounded min-heap of AppItems under AppItem's natural ordering; the head is the smallest item
     * kept, and it is the one evicted when a larger item arrives.
     */
    public class TopKQueue {
        public int maxSize;
        public PriorityQueue<AppItem> queue;

        public TopKQueue(int maxSize) {
            if (maxSize <= 0) {
                LOGGER.error("TopKQueue maxSize set invalid {}", maxSize);
            }
            // A non-positive size is logged and clamped to zero for the fill check in offer.
            this.maxSize = maxSize > 0 ? maxSize : 0;
            this.queue = new PriorityQueue<>(maxSize);
        }

        public void offer(AppItem appItem) {

            // Until the heap is full, every item is accepted, including offline ones. After that
            // an item replaces the head only if it is both larger and online.
            if (queue.size() < maxSize) {
                queue.add(appItem);
            } else if (appItem.compareTo(queue.peek()) > 0 && appItem.isOnline()) {
                queue.poll();
                queue.add(appItem);
            }
        }

        /**
         * Copies the heap and sorts the copy ascending by natural order, so the smallest retained
         * item comes first; the heap itself is left unchanged.
         */
        public List<AppItem> toSortedList() {
            List<AppItem> result = new ArrayList<>(this.queue);
            Collections.sort(result);
            return result;
        }
    }

    /**
     * Per device, the apps in load order. Positions in these lists are the integer ids used by
     * every inverted index below.
     */
    private Map<String/*deviceType*/, List<AppItem>> deviceAppItems = new HashMap<>();
    private Map<String/*deviceType*/, /*packageName:AppItem*/Map<String, AppItem>> devicePackageNameMap = new HashMap<>();
    private Map<String/*deviceType*/, /*name:AppItem*/Map<String, List<AppItem>>> deviceNameToAppItemsMap = new HashMap<>();
    private Map<String/*deviceType*/, /*tag:AppItem*/Map<String, List<AppItem>>> deviceTagToTopAppItemsMap = new HashMap<>();
    private Map<String/*deviceType*/, List<AppItem>> deviceTopKItems = new HashMap<>();
    /**
     * Per device, a tokenizer token from any alias maps to the ascending, duplicate-free ids of
     * the apps containing it.
     */
    private Map<String, /*deviceType*/Map<String, List<Integer>>> deviceTokenToAppIndexListMap = new HashMap<>();
    private Map<String, /*deviceType*/Map<String, List<Integer>>> deviceUnigramPinyinToAppIndexListMap = new HashMap<>();
    private Map<String, /*deviceType*/Map<String, List<Integer>>> deviceBigramPinyinToAppIndexListMap = new HashMap<>();
    /**
     * Tokens hidden from dictionary lookups and entity extraction. It is replaced by each
     * setEdgeBlkToken call and shared by all later queries on this instance.
     */
    private Set<String> edgeBlackTokens = new HashSet<>();

    /**
     * Maps each display name and alias to every app that uses it. The display name is also one of
     * the aliases, so the contains check keeps each app listed only once per key.
     */
    private void buildDeviceNameToAppItemsMap(String deviceType) {

        deviceNameToAppItemsMap.put(deviceType, new HashMap<String, List<AppItem>>());
        for (AppItem app : deviceAppItems.get(deviceType)) {
            String name = app.getDisplayName();
            if (!deviceNameToAppItemsMap.get(deviceType).containsKey(name)) {
                deviceNameToAppItemsMap.get(deviceType).put(name, new ArrayList<AppItem>());
            }
            deviceNameToAppItemsMap.get(deviceType).get(name).add(app);

            for (String alias : app.getAliasList()) {
                if (!deviceNameToAppItemsMap.get(deviceType).containsKey(alias)) {
                    deviceNameToAppItemsMap.get(deviceType).put(alias, new ArrayList<AppItem>());
                }
                if (!deviceNameToAppItemsMap.get(deviceType).get(alias).contains(app)) {
                    deviceNameToAppItemsMap.get(deviceType).get(alias).add(app);
                }
            }

        }
    }

    /**
     * Stores, for each tag, that tag's apps ranked best-first. These lists back isTagApp and
     * getTagTopAppsItems.
     */
    private void buildDeviceTagToTopAppItemsMap(Map<String, List<AppItem>> tagToAppsMap, String deviceType) {

        deviceTagToTopAppItemsMap.put(deviceType, new HashMap<String, List<AppItem>>());
        for (String tag : tagToAppsMap.keySet()) {

            List<AppItem> sortedList = new ArrayList<AppItem>(tagToAppsMap.get(tag));

            // Ranking order: native apps before non-native; then online before offline; then
            // higher score; then higher download count. For example, an online non-native app with
            // score 4.9 still ranks after an offline native app.
            Collections.sort(sortedList, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem o1, AppItem o2) {

                    if (o1.isNative() == o2.isNative()) {
                        if (o1.isOnline() == o2.isOnline()) {
                            if (o1.getScore() == o2.getScore()) {
                                return -Integer.compare(o1.getDownTimes(), o2.getDownTimes());
                            }
                            if (o1.getScore() > o2.getScore()) {
                                return -1;
                            }
                            return 1;
                        }
                        if (o1.isOnline()) {
                            return -1;
                        }
                        return 1;
                    }
                    if (o1.isNative()) {
                        return -1;
                    }
                    return 1;
                }
            });

            deviceTagToTopAppItemsMap.get(deviceType).put(tag, sortedList);
        }
    }

    /**
     * Capacity is capped by the device's app count, so a device with 7 apps keeps all 7 and one
     * with 500 keeps 20.
     */
    private void buildDeviceTopKItems(String deviceType) {

        int capacity = Math.min(TOP_K, deviceAppItems.get(deviceType).size());
        TopKQueue topKQueue = new TopKQueue(capacity);

        for (AppItem appItem : deviceAppItems.get(deviceType)) {
            topKQueue.offer(appItem);
        }
        deviceTopKItems.put(deviceType, topKQueue.toSortedList());
    }

    /**
     * Index ids are loop positions in appItems, and i only increases. Together with the contains
     * checks, this keeps every posting list ascending and free of duplicates, which
     * genInvIntIntersection depends on.
     */
    private void buildInvertedIndex(List<AppItem> appItems, String deviceType) {
        Map<String, List<Integer>> tokenToAppIndexListMap = new HashMap<>();
        Map<String, List<Integer>> unigramPinyinToAppIndexListMap = new HashMap<>();
        Map<String, List<Integer>> bigramPinyinToAppIndexListMap = new HashMap<>();
        for (int i = 0; i < appItems.size(); i++) {
            // Collects tokens across all aliases of one app, so a token shared by two aliases is
            // indexed once for that app.
            Set<String> aliasSet = new HashSet();
            for (String alias : appItems.get(i).getAliasList()) {
                // Null or empty aliases contribute no tokens or pinyin.
                if (null == alias || alias.isEmpty()) {
                    continue;
                }
                aliasSet.addAll(Tokenizer.getInstance().tokenize(alias));
                for (String pinyin : Features.getBigramPinyin(alias)) {
                    if (!bigramPinyinToAppIndexListMap.containsKey(pinyin)) {
                        bigramPinyinToAppIndexListMap.put(pinyin, new ArrayList<Integer>());
                    }
                    if (!bigramPinyinToAppIndexListMap.get(pinyin).contains(i)) {
                        bigramPinyinToAppIndexListMap.get(pinyin).add(i);
                    }
                }
                for (String pinyin : Features.getUnigramPinyins(alias)) {
                    if (!unigramPinyinToAppIndexListMap.containsKey(pinyin)) {
                        unigramPinyinToAppIndexListMap.put(pinyin, new ArrayList<Integer>());
                    }
                    if (!unigramPinyinToAppIndexListMap.get(pinyin).contains(i)) {
                        unigramPinyinToAppIndexListMap.get(pinyin).add(i);
                    }
                }
            }

            for (String alias : aliasSet) {
                if (null == alias || alias.isEmpty()) {
                    continue;
                }
                if (!tokenToAppIndexListMap.containsKey(alias)) {
                    tokenToAppIndexListMap.put(alias, new ArrayList<Integer>());
                }
                if (!tokenToAppIndexListMap.get(alias).contains(i)) {
                    tokenToAppIndexListMap.get(alias).add(i);
                }
            }

        }
        deviceTokenToAppIndexListMap.put(deviceType, tokenToAppIndexListMap);
        deviceBigramPinyinToAppIndexListMap.put(deviceType, bigramPinyinToAppIndexListMap);
        deviceUnigramPinyinToAppIndexListMap.put(deviceType, unigramPinyinToAppIndexListMap);
    }

    /**
     * Rebuilds every per-device structure from the resources registered under "name". With no such
     * resources it returns before touching any map, so an earlier build stays in place.
     */
    private void buildResource() {

        List<TokenResource> resourcesList = getResources("name");
        if (resourcesList.isEmpty()) {
            return;
        }
        // Only these two maps are reset here; the derived maps are overwritten device by device in
        // the loop further down.
        deviceAppItems = new HashMap<String, List<AppItem>>();
        devicePackageNameMap = new HashMap<String, Map<String, AppItem>>();
        for (TokenResource tokenRes : resourcesList) {

            String token = tokenRes.getToken();
            String normToken = tokenRes.getNormToken();
            JsonObject meta = tokenRes.getMeta();
            if (meta == null) {
                continue;
            }

            // Missing package_name or display_name makes the get return null and the call throw,
            // so the entry is logged and skipped. A failure after the app was registered keeps
            // that app, but without the remaining fields.
            try {
                String packageName = meta.get("package_name").getAsString();
                String displayName = meta.get("display_name").getAsString();
                String deviceType = getDevice(meta.has("deviceType") ? meta.get("deviceType").getAsString() : "");

                // Entries with the same package name on one device merge into one AppItem: aliases
                // accumulate, and later values overwrite earlier scalar fields such as display
                // name and score.
                AppItem app = null;
                if (devicePackageNameMap.containsKey(deviceType)) {
                    if (!devicePackageNameMap.get(deviceType).containsKey(packageName)) {
                        app = new AppItem();
                        app.setPackageName(packageName);
                        devicePackageNameMap.get(deviceType).put(packageName, app);
                        deviceAppItems.get(deviceType).add(app);
                    } else {
                        app = devicePackageNameMap.get(deviceType).get(packageName);
                    }
                } else {
                    devicePackageNameMap.put(deviceType, new HashMap<String, AppItem>());
                    app = new AppItem();
                    app.setPackageName(packageName);
                    devicePackageNameMap.get(deviceType).put(packageName, app);

                    deviceAppItems.put(deviceType, new ArrayList<AppItem>());
                    deviceAppItems.get(deviceType).add(app);
                }

                app.setDisplayName(displayName);
                app.addAlias(displayName);
                app.addAlias(token);
                app.addAlias(normToken);

                if (meta.has("app_id")) {
                    app.setAppId(meta.get("app_id").getAsLong());
                }
                if (meta.has("icon_url")) {
                    app.setIconUrl(meta.get("icon_url").getAsString());
                }
                if (meta.has("score")) {
                    app.setScore(meta.get("score").getAsDouble());
                }
                if (meta.has("down_times")) {
                    app.setDownTimes(meta.get("down_times").getAsInt());
                }
                if (meta.has("tags")) {
                    for (JsonElement jsonElement : meta.get("tags").getAsJsonArray()) {
                        app.addTag(jsonElement.getAsString());
                    }
                }
                if (meta.has("is_top")) {
                    app.setTop(meta.get("is_top").getAsBoolean());
                }
                if (meta.has("deviceType")) {
                    app.setDeviceType(meta.get("deviceType").getAsString());
                }
                if (meta.has("is_native")) {
                    app.setNative(meta.get("is_native").getAsBoolean());
                }
                // An entry without is_online marks the app online, even if an earlier entry for
                // the same package set it offline.
                if (meta.has("is_online")) {
                    app.setOnline(meta.get("is_online").getAsBoolean());
                } else {
                    app.setOnline(true);
                }
                if (meta.has("data_source")) {
                    app.setDataSource(meta.get("data_source").getAsString());
                }

            } catch (Exception e) {
                LOGGER.error("failed to initEdgeBaseAndBlackResource MobileAppResource", e);
            }
        }

        for (Map.Entry<String, List<AppItem>> entry : deviceAppItems.entrySet()) {
            LOGGER.info("loaded :" + entry.getKey() + " appItems success, size=" + entry.getValue().size());
        }

        // Each device is built in a fixed order: pinyin lists are filled first because fuzzy
        // rescoring reads them, and the inverted index is built last over the final app list.
        for (String deviceType : deviceAppItems.keySet()) {
            // build normPinyin and aliasWordPinyin
            for (AppItem appItem : deviceAppItems.get(deviceType)) {
                List<List<String>> wordListList = new ArrayList();
                for (String alias : appItem.getAliasList()) {
                    for (String pinyin : Features.getQueryPinyins(alias)) {
                        // Keeps one copy of each pinyin string across all aliases of the app.
                        if (!appItem.getPinyinList().contains(pinyin)) {
                            appItem.getPinyinList().add(pinyin);
                        }
                    }
                    wordListList.addAll(Features.getQueryPinyinsList(alias));
                }
                appItem.setAliasWordPinyinList(wordListList);
            }

            buildDeviceNameToAppItemsMap(deviceType);

            Map<String, List<AppItem>> tagAppsMap = buildTagAppsMap(deviceType);
            buildDeviceTagToTopAppItemsMap(tagAppsMap, deviceType);

            buildDeviceTopKItems(deviceType);

            buildInvertedIndex(deviceAppItems.get(deviceType), deviceType);
        }
        LOGGER.info("tokenToAppIndexListMap build success");
    }

    /**
     * Only apps with more than MIN_DOWNLOAD_TIMES downloads are grouped by tag. An app with
     * exactly 10 downloads is left out of every tag; one with 11 is kept.
     */
    private Map<String, List<AppItem>> buildTagAppsMap(String deviceType) {
        Map<String, List<AppItem>> tagAppsMap = new HashMap<>();
        for (AppItem appItem : deviceAppItems.get(deviceType)) {
            if (appItem.getDownTimes() <= MIN_DOWNLOAD_TIMES) {
                continue;
            }
            for (String tag : appItem.getTagsList()) {
                if (!tagAppsMap.containsKey(tag)) {
                    tagAppsMap.put(tag, new ArrayList<>());
                }
                tagAppsMap.get(tag).add(appItem);
            }
        }
        return tagAppsMap;
    }

    /**
     * Intersects ascending, duplicate-free posting lists by walking one cursor per list. At least
     * one list is required, and each must be non-empty. Each round takes the largest value under
     * the cursors as the target. If every cursor already points at it, the value is kept and all
     * cursors step forward; otherwise each cursor is advanced to the first value not below the
     * target. The walk ends as soon as any cursor runs past its list.
     */
    private List<Integer> genInvIntIntersection(List<List<Integer>> invLists) {
        boolean finished = false;
        List<Integer> intersection = new ArrayList<>();
        List<Integer> listIndexList = new ArrayList<>(Collections.nCopies(invLists.size(), 0));
        while (!finished) {

            // The target starts at the first list's current value and rises to the largest value
            // seen under any cursor during the scan.
            int target = invLists.get(0).get(listIndexList.get(0));
            boolean match = true;
            for (int i = 0; i < listIndexList.size(); i++) {
                int listIndex = listIndexList.get(i);
                if (invLists.get(i).get(listIndex) != target) {
                    match = false;
                    if (invLists.get(i).get(listIndex) > target) {
                        target = invLists.get(i).get(listIndex);
                    }
                }
            }
            if (match) {
                intersection.add(target);
                // Stops at the first list that is exhausted. Later cursors stay where they are,
                // which is harmless because the loop ends.
                for (int i = 0; i < listIndexList.size(); i++) {
                    listIndexList.set(i, listIndexList.get(i) + 1);
                    if (listIndexList.get(i) >= invLists.get(i).size()) {
                        finished = true;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < listIndexList.size(); i++) {
                    int currentIndex = listIndexList.get(i);
                    while (currentIndex < invLists.get(i).size() && invLists.get(i).get(currentIndex) < target) {
                        currentIndex = currentIndex + 1;
                    }
                    listIndexList.set(i, currentIndex);
                    if (listIndexList.get(i) >= invLists.get(i).size()) {
                        finished = true;
                        break;
                    }
                }
            }

        }

        return intersection;
    }

    /**
     * Returns ids of apps whose indexed tokens cover the query's tokens. If any query token is
     * unknown on this device, the result is empty straight away.
     */
    private List<Integer> getAppIndexListByTokenExactMatch(String originToken, Device device) {
        String deviceType = Device.getDeviceType(device);
        if (!deviceTokenToAppIndexListMap.containsKey(deviceType)) {
            return new ArrayList<Integer>();
        }

        String token = originToken;
        List<Integer> resultAppIndex = new ArrayList<>();
        Set<String> tokenSet = new HashSet(Tokenizer.getInstance().tokenize(token));
        List<List<Integer>> invIndexList = new ArrayList<>();
        for (String word : tokenSet) {
            if (!deviceTokenToAppIndexListMap.get(deviceType).containsKey(word)) {
                return new ArrayList<>();
            }
            invIndexList.add(deviceTokenToAppIndexListMap.get(deviceType).get(word));
        }

        // Shortest posting lists go first, so the relaxation below drops the longest, least
        // selective lists first.
        Collections.sort(invIndexList, new Comparator<List<Integer>>() {
            @Override
            public int compare(List<Integer> o1, List<Integer> o2) {
                return o1.size() - o2.size();
            }
        });

        // Tries the full intersection, then repeatedly drops the longest remaining list until
        // something matches. With lists A (2 ids) and B (5 ids) and no common id, the second pass
        // returns A's ids alone. An empty token set skips the loop and yields an empty list.
        for (int i = 0; i < invIndexList.size(); i++) {
            resultAppIndex = genInvIntIntersection(invIndexList.subList(0, invIndexList.size() - i));
            if (resultAppIndex.size() != 0) {
                break;
            }
        }
        return resultAppIndex;
    }

    /**
     * The dictionary set is copied only when tokens must be removed, so with an empty blacklist
     * the caller receives the set from getDict itself.
     */
    private Set<String> getTokenAndNormTokenDict(Device device) {
        Set<String> dict;
        if (edgeBlackTokens.isEmpty()) {
            dict = this.getDict(device);
        } else {
            dict = new HashSet(this.getDict(device));
            dict.removeAll(edgeBlackTokens);
        }
        return dict;
    }

    @Override
    public double getActionScore(String action) {
        return super.getActionScore(action);
    }

    /**
     * Fills the caller's lists with exact-name hits and other apps sharing all query tokens, each
     * sorted descending and capped at 10. The return value reports whether any exact hit existed
     * before the cap was applied.
     */
    public boolean getHitAndSimilarAppItems(
            String name, List<AppItem> hitNameItems, List<AppItem> simNameItems, Device device) {
        String deviceType = Device.getDeviceType(device);
        if (!deviceAppItems.containsKey(deviceType)) {
            return false;
        }
        List<AppItem> hitNameItem = new ArrayList<>();
        List<AppItem> simNameItem = new ArrayList<>();

        List<Integer> appIndexList = getAppIndexListByTokenExactMatch(name, device);
        LOGGER.debug("name:{} deviceFromIntention:{} deviceIntentAppName:{} deviceIntentAppOrigin:{}",
                name, device, device.getAppName(), device.getAppNameOriginal()
        );

        for (int i : appIndexList) {
            // Ids outside the device list are ignored rather than throwing.
            if (i >= 0 && i < deviceAppItems.get(deviceType).size()) {
                AppItem appItem = deviceAppItems.get(deviceType).get(i);
                appItem.getDeviceType();
                // hasName separates exact hits from apps that only share the query's tokens.
                if (appItem.hasName(name)) {
                    hitNameItem.add(appItem);
                } else {
                    simNameItem.add(appItem);
                }
            }
        }
        Collections.sort(hitNameItem, Collections.reverseOrder());
        Collections.sort(simNameItem, Collections.reverseOrder());

        int hitCount = Math.min(hitNameItem.size(), MAX_HIT_APP);
        int simCount = Math.min(simNameItem.size(), MAX_SIM_APP);

        hitNameItems.addAll(hitNameItem.subList(0, hitCount));
        simNameItems.addAll(simNameItem.subList(0, simCount));
        LOGGER.debug("hitNameItem size:{} simNameItem size:{}", hitNameItem.size(), simNameItem.size());

        return !hitNameItem.isEmpty();
    }

    /**
     * Blank tokens and edge-blacklisted tokens are rejected before the device dictionary is
     * consulted.
     */
    public boolean hasToken(String token, Device device) {

        if (StringUtils.isBlank(token) || edgeBlackTokens.contains(token)) {
            return false;
        }

        return getDict(device).contains(token);
    }

    /**
     * Scans the tag's full ranked list, not only the first MAX_TAG_APP entries. Apps with 10 or
     * fewer downloads are never present, so they always return false.
     */
    public boolean isTagApp(String tag, String appPackageName, Device device) {

        String deviceType = Device.getDeviceType(device);
        if (deviceTagToTopAppItemsMap.containsKey(deviceType)) {
            if (deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
                List<AppItem> appItemList = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
                for (AppItem appItem : appItemList) {
                    if (org.apache.commons.lang3.StringUtils.equals(appItem.getPackageName(), appPackageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when any app using this display name or alias on the device is marked top.
     */
    public boolean isTopApp(String appName, Device device) {
        String deviceType = Device.getDeviceType(device);
        if (deviceNameToAppItemsMap.containsKey(deviceType)) {
            if (deviceNameToAppItemsMap.get(deviceType).containsKey(appName)) {
                List<AppItem> appItemList = deviceNameToAppItemsMap.get(deviceType).get(appName);
                for (AppItem appItem : appItemList) {
                    if (appItem.isTop()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    public AppItem getAppItemByPackageName(String packageName, Device device) {
        String deviceType = Device.getDeviceType(device);
        if (devicePackageNameMap.containsKey(deviceType)) {
            if (devicePackageNameMap.get(deviceType).containsKey(packageName)) {
                return devicePackageNameMap.get(deviceType).get(packageName);
            }
        }
        return null;
    }

    /**
     * Appends up to MAX_TAG_APP of the tag's best-ranked apps to the caller's list, skipping ones
     * already there. A list that already holds items can therefore grow beyond 10.
     */
    public void getTagTopAppsItems(String tag, List<AppItem> tagApps, Device device) {
        String deviceType = Device.getDeviceType(device);
        if (!deviceTagToTopAppItemsMap.containsKey(deviceType)) {
            return;
        }
        if (!deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
            return;
        }
        List<AppItem> sortedTagApps = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
        int maxTagApps = Math.min(sortedTagApps.size(), MAX_TAG_APP);
        for (AppItem app : sortedTagApps.subList(0, maxTagApps)) {
            if (!tagApps.contains(app)) {
                tagApps.add(app);
            }
        }
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes what later calls see.
     */
    public List<AppItem> getTopKItems(Device device) {
        String deviceType = Device.getDeviceType(device);
        if (deviceTopKItems.containsKey(deviceType)) {
            return deviceTopKItems.get(deviceType);
        }
        return new ArrayList<>();
    }

    @Override
    public boolean init(List<InputStream> inputStreams) throws IOException {
        if (inputStreams == null || inputStreams.isEmpty()) {
            return false;
        }
        for (InputStream is : inputStreams) {
            this.loadMobileResources(is);
        }
        buildResource();
        return true;
    }

    /**
     * Uses find, so a pattern matching any substring of the name counts.
     */
    public boolean matchBlackPatternList(String name) {
        for (Pattern pattern : blacklistPatterns) {
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact whole-string lookup, unlike the pattern lists.
     */
    public boolean matchTopnameBlackList(String name) {
        return blacklistTopnames.contains(name);
    }

    public boolean matchWeakPatternBlackList(String name) {
        return weakPatternBlacklist.contains(name);
    }

    public boolean matchWhitePatternList(String name) {
        for (Pattern pattern : whitelistPatterns) {
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the previous blacklist first. It then blacklists the token only if it is in the
     * general dictionary, and when it is, also blacklists every display name and alias of apps
     * known by that token on any device.
     */
    public void setEdgeBlkToken(String token) {
        edgeBlackTokens.clear();
        if (getDict().contains(token)) {
            edgeBlackTokens.add(token);
            for (Map<String, List<AppItem>> apps : deviceNameToAppItemsMap.values()) {
                if (apps.containsKey(token)) {
                    for (AppItem appItem : apps.get(token)) {
                        edgeBlackTokens.add(appItem.getDisplayName());
                        edgeBlackTokens.addAll(appItem.getAliasList());
                    }
                }
            }
        }
    }

    /**
     * "WORD_PINYIN" selects the unigram index, and any other type string selects the bigram index.
     * Tokens with no posting list are skipped, so the result may have fewer lists than tokens.
     */
    private List<List<Integer>> recallAppIds(List<String> tokens, String type, String deviceType) {
        List<List<Integer>> appIdListList = new ArrayList<>();
        Map<String, List<Integer>> tokenInvertedIndex;
        if ("WORD_PINYIN".equals(type)) {
            if (!deviceUnigramPinyinToAppIndexListMap.containsKey(deviceType)) {
                return appIdListList;
            }
            tokenInvertedIndex = deviceUnigramPinyinToAppIndexListMap.get(deviceType);
        } else {
            if (!deviceBigramPinyinToAppIndexListMap.containsKey(deviceType)) {
                return appIdListList;
            }
            tokenInvertedIndex = deviceBigramPinyinToAppIndexListMap.get(deviceType);
        }

        for (String token : tokens) {
            if (tokenInvertedIndex.containsKey(token)) {
                appIdListList.add(tokenInvertedIndex.get(token));
            }
        }
        return appIdListList;
    }

    /**
     * Scores each recalled id by posting-list hits: +2 per unigram list and +3 per bigram list it
     * appears in. For example, an id found in two unigram lists and one bigram list scores 2+2+3 =
     * 7.
     */
    private List<Integer> recallMix(String query, String deviceType) {
        List<String> uniPinyinList = Features.getUnigramPinyins(query);
        List<String> biPinyinList = Features.getBigramPinyin(query);
        List<List<Integer>> unigramRecall = recallAppIds(uniPinyinList, "WORD_PINYIN", deviceType);
        List<List<Integer>> bigramRecall = recallAppIds(biPinyinList, "BIGRAM_WORD_PIN", deviceType);
        Map<Integer, Integer> id2Freq = new HashMap<>();
        for (List<Integer> idList : unigramRecall) {
            for (Integer id : idList) {
                if (!id2Freq.containsKey(id)) {
                    id2Freq.put(id, 0);
                }
                // unigram weight
                id2Freq.put(id, id2Freq.get(id) + 2);
            }
        }
        for (List<Integer> idList : bigramRecall) {
            for (Integer id : idList) {
                if (!id2Freq.containsKey(id)) {
                    id2Freq.put(id, 0);
                }
                // bigram weight
                id2Freq.put(id, id2Freq.get(id) + 3);
            }
        }

        // Passes the id-frequency entries with a limit of MAX_RECALL_COUNT to HeapSort.topK and
        // keeps only the ids. The final ranking comes from sortByMixScore, not from this order.
        List<Map.Entry<Integer, Integer>> topK = HeapSort.topK(new ArrayList<>(id2Freq.entrySet()), MAX_RECALL_COUNT);
        List<Integer> results = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : topK) {
            results.add(entry.getKey());
        }
        return results;
    }

    /**
     * Rescores recalled apps by pinyin similarity and returns (package name, score, debug text),
     * sorted by score descending. Equal scores put online apps first.
     */
    private List<Triple<String, Double, String>> sortByMixScore(List<Integer> recallIds, String query, String deviceType) {

        List<Triple<String, Double, String>> results = new ArrayList<>();
        if (!deviceAppItems.containsKey(deviceType)) {
            return results;
        }

        List<List<String>> wordPinyinsList = Features.getQueryPinyinsList(query);
        List<String> pinyins = Features.getQueryPinyins(query);
        for (int id : recallIds) {
            if (id < 0 || id >= deviceAppItems.get(deviceType).size()) {
                continue;
            }
            AppItem appItem = deviceAppItems.get(deviceType).get(id);
            double jacScore = Score.calMaxJaccardScore(wordPinyinsList, appItem.getAliasWordPinyinList());
            double leveScore = Score.calMaxLevenshteinScore(pinyins, appItem.getPinyinList());
            // Example: Jaccard 0.6 and Levenshtein 0.8 average to 0.7. An app score of 4.5 is
            // capped at 1.0, so the final score is 0.95*0.7 + 0.05*1.0 = 0.715.
            double score = 0.5 * jacScore + 0.5 * leveScore;
            double score2 = 0.95 * score + 0.05 * Math.min(1.0, appItem.getScore());
            String info = String.format(
                    "jaccardSimilarity:%.5f levenshteinSimilarity:%.5f appScore:%.5f score:%.5f",
                    jacScore, leveScore, appItem.getScore(), score2);
            results.add(Triple.of(appItem.getPackageName(), score2, info));
        }

        Collections.sort(results, new Comparator<Triple<String, Double, String>>() {
            @Override
            public int compare(Triple<String, Double, String> a, Triple<String, Double, String> b) {
                if (a.getMiddle().compareTo(b.getMiddle()) == 0) {
                    if (devicePackageNameMap.get(deviceType).get(a.getLeft()).isOnline() == devicePackageNameMap.get(deviceType).get(b.getLeft()).isOnline()) {
                        return 0;
                    }
                    return devicePackageNameMap.get(deviceType).get(a.getLeft()).isOnline() ? -1 : 1;
                }
                return -a.getMiddle().compareTo(b.getMiddle());
            }
        });
        return results;
    }

    /**
     * Shows at most five fuzzy matches, cut off early by a relative score threshold.
     */
    public List<MobileAppIntention.ShowApp> getAppListByTokenFuzzySearch(String query, Device device) {

        String deviceType = Device.getDeviceType(device);
        List<Integer> recallIds = recallMix(query, deviceType);
        List<Triple<String, Double, String>> packageScoreList = sortByMixScore(recallIds, query, deviceType);

        int showCount = Math.min(5, packageScoreList.size());
        List<MobileAppIntention.ShowApp> apps = new ArrayList<>();
        double maxScore = -1.0;
        for (Triple<String, Double, String> item : packageScoreList.subList(0, showCount)) {
            String packageName = item.getLeft();
            if (!devicePackageNameMap.get(deviceType).containsKey(packageName)) {
                continue;
            }
            AppItem app = devicePackageNameMap.get(deviceType).get(packageName);
            MobileAppIntention.ShowApp showApp = new MobileAppIntention.ShowApp(app.getDisplayName(),
                    app.getPackageName(), app.getIconUrl(),
                    app.isNative(), app.isOnline(), app.isTop(), item.getMiddle());
            // The first shown score sets the bar, and the walk stops at the first later item
            // scoring below half of it. With a top score of 0.8, an item at 0.35 ends the list,
            // and every item after it is dropped too, even though the list is sorted descending.
            if (maxScore < 0.0) {
                maxScore = item.getMiddle();
            } else if ((maxScore / (2 * 1.0)) > item.getMiddle()) {
                break;
            }
            showApp.setDebugInfoKV("info", item.getRight());
            apps.add(showApp);
        }

        return apps;
    }

    /**
     * Splits the query using the device dictionary minus edge-blacklisted tokens. Each kept token
     * becomes a raw entity (when appendOriginToken is set) and one entity per slot/normalized pair
     * from getDeviceNTokenSlot.
     */
    public List<Entity2> extractEntities(String query, boolean appendOriginToken, Device device) {

        List<Entity2> entities = new ArrayList<>();
        Set<String> dict = getTokenAndNormTokenDict(device);

        int pos = 0;
        List<String> tokenList = Tokenizer.getInstance().tokenizeWithDict(query, dict);
        for (String token : tokenList) {
            // Blank and ignored tokens are skipped and do not advance pos, so offsets count only
            // kept tokens. For kept tokens "ab" then "cde", the spans are 0-2 and 2-5.
            if (!StringUtils.isBlank(token) && !StringUtils2.isIgnoredToken(token)) {
                if (appendOriginToken) {
                    entities.add(new Entity2(pos, pos + token.length(), token, token));
                }
                if (!edgeBlackTokens.contains(token)) {
                    for (Pair2<String, String> nToken : getDeviceNTokenSlot(token, device)) {
                        String slot = nToken.first();
                        String normToken = nToken.second();
                        EntityType entityType = EntityType.INIT_PARSED_ENTITY;
                        // A slot that differs from the surface token marks the match as an alias
                        // rather than a direct parse.
                        if (!token.equals(slot)) {
                            entityType = EntityType.ALIAS_ENTITY;
                        }
                        entities.add(new Entity2(pos, pos + token.length(), token, token, normToken, token, entityType));
                    }
                }
                pos += token.length();
            }
        }

        return entities;
    }

    /**
     * Exercises genInvIntIntersection on four sorted lists. The values common to all four are 3
     * and 5, and those are the only values printed.
     */
    public static void main(String[] args) {

        List<List<Integer>> invIntLists = new ArrayList<>();
        List<Integer> invList1 = new ArrayList<Integer>();
        invList1.add(1);
        invList1.add(3);
        invList1.add(5);
        invList1.add(10);

        List<Integer> invList2 = new ArrayList<Integer>();
        invList2.add(2);
        invList2.add(3);
        invList2.add(5);

        List<Integer> invList3 = new ArrayList<Integer>();
        invList3.add(3);
        invList3.add(5);
        invList3.add(7);

        List<Integer> invList4 = new ArrayList<Integer>();
        invList4.add(2);
        invList4.add(3);
        invList4.add(5);
        invList4.add(9);

        invIntLists.add(invList1);
        invIntLists.add(invList2);
        invIntLists.add(invList3);
        invIntLists.add(invList4);
        ResourceData resData = new ResourceData();
        List<Integer> intersection = resData.genInvIntIntersection(invIntLists);
        for (int i = 0; i < intersection.size(); i++) {
            System.out.println(intersection.get(i));
        }
    }

}
