/*
 * Builds per-device lookup tables of app items from the loaded "name" resources and answers exact,
 * fuzzy, tag and top-app queries against them. init reads every input stream through the inherited
 * loader and then calls buildResource once. buildResource merges entries by package name into one
 * AppItem list per device type, then derives a name/alias map, tag rankings, a top-K list and
 * token and pinyin inverted indexes from that list. Each inverted index stores positions in that
 * list, so the list order must stay fixed after the build. Query methods turn a Device into the
 * same device-type key through Device.getDeviceTypeUpdate, and return empty, false or null when
 * the key is unknown. The static pattern and name lists are shared by all instances, while
 * edgeBlackTokens is per-instance state set by setEdgeBlkToken and read by extractEntities,
 * hasToken and getTokenAndNormTokenDict.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import com.typesafe.config.ConfigFactory;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.util.Features;
import com.xiaomi.ai.domain.mobileapp.util.HeapSort;
import com.xiaomi.ai.domain.mobileapp.util.MobileResourceLoader;
import com.xiaomi.ai.domain.mobileapp.util.Score;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import entity.Entity2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import me.ResourceIndex;
import tokenizer.Tokenizer;
import util.Pair2;
import util.StringUtils2;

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

/**
 * Raw entries and dictionaries come from the base loader through getResources, getDevice, getDict
 * and getDictUpdate.
 */
public class UpdateResourceData extends MobileResourceLoader {
    /**
     * Joined with "blacklist.pattern", "whitelist.pattern", "blacklist.topname" or
     * "blacklist.weakpattern" to form the config keys read in the static block.
     */
    private static final String CFG_PREFIX = "com.xiaomi.ai.domain.mobileApp.";
    /**
     * Items whose down_times is at or below this value are left out of every tag list built in
     * buildTagAppsMap.
     */
    private static final int MIN_DOWNLOAD_TIMES = 10;

    // 同音字索引召回topk
    private static final int MAX_RECALL_COUNT = 150;
    private static final int MAX_SEARCH_COUNT = 100000;

    /**
     * Caps on the hit and similar lists appended by getHitAndSimilarAppItems and on the tag list
     * appended by getTagTopAppsItems.
     */
    private static final int MAX_HIT_APP = 10;
    private static final int MAX_SIM_APP = 10;
    private static final int MAX_TAG_APP = 10;
    /**
     * Size of each device's top list, further limited by how many items that device has.
     */
    private static final int TOP_K = 20;
    /**
     * 是否为单个字母，例如: a、b、A
     */
    private static final Pattern isSinglealpha = Pattern.compile("[a-zA-Z]");
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateResourceData.class);
    /**
     * These four collections are filled once in the static block and then only read.
     */
    private static final List<Pattern> blacklistPatterns = new ArrayList<>();
    private static final Set<String> blacklistTopnames = new HashSet<>();
    private static final List<Pattern> whitelistPatterns = new ArrayList<>();
    private static final Set<String> weakPatternBlacklist = new HashSet<>();
    public static final String UNIVERSAL = "universal";
    private static final int sysAppDownTimes = 300000;

    // 端侧黑名单
    private Set<String> edgeBlackTokens;
    // 各个device分支的相关词条的应用集合 device->appItems
    private Map<String, List<AppItem>> deviceAppItems;
    /**
     * device type -> package name -> AppItem; each value is the same instance held in
     * deviceAppItems, so repeated entries for one package all update one item.
     */
    private Map<String, Map<String, AppItem>> devicePackageNameMap;
    /**
     * device type -> display name or alias -> every item carrying that name; one name can point to
     * several packages.
     */
    private Map<String, Map<String, List<AppItem>>> deviceNameToAppItemsMap;
    /**
     * device type -> tag -> all items with that tag (down_times above MIN_DOWNLOAD_TIMES), ranked
     * native first, then online, then by score, then by downloads.
     */
    private Map<String, Map<String, List<AppItem>>> deviceTagToTopAppItemsMap;
    private Map<String, List<AppItem>> deviceTopKItems;
    /**
     * device type -> token -> ascending positions in that device's deviceAppItems list; ascending
     * order is what genInvIntIntersection relies on.
     */
    private Map<String, Map<String, List<Integer>>> deviceTokenToAppIndexListMap;
    // 中文key在索引为单字的拼音
    private Map<String, Map<String, List<Integer>>> deviceUnigramPinyinToAppIndexListMap;
    // 中文key在索引为双字的拼音
    private Map<String, Map<String, List<Integer>>> deviceBigramPinyinToAppIndexListMap;

    static {
        // Runs at class load; a missing config key or a pattern that does not compile throws here
        // and the class fails to initialize.
        List<String> patterns1 = ConfigFactory.load("mobileapp/intervention/blacklist.conf").getStringList(CFG_PREFIX + "blacklist" + ".pattern");
        for (String pattern : patterns1) {
            blacklistPatterns.add(Pattern.compile(pattern));
        }
        List<String> patterns2 = ConfigFactory.load("mobileapp/intervention/whitelist.conf").getStringList(CFG_PREFIX + "whitelist" + ".pattern");
        for (String pattern : patterns2) {
            whitelistPatterns.add(Pattern.compile(pattern));
        }
        // Top names and weak patterns are checked by exact string equality, not as regular
        // expressions.
        List<String> blacklist = ConfigFactory.load("mobileapp/intervention/topname-blacklist.conf").getStringList(CFG_PREFIX + "blacklist" + ".topname");
        blacklistTopnames.addAll(blacklist);
        List<String> weakPatternBlackList = ConfigFactory.load("mobileapp/intervention/weakpattern-blacklist.conf").getStringList(CFG_PREFIX + "blacklist" + ".weakpattern");
        weakPatternBlacklist.addAll(weakPatternBlackList);
    }

    /**
     * Every map starts empty, so query methods called before init take their unknown-device branch
     * instead of dereferencing null.
     */
    public UpdateResourceData() {
        deviceAppItems = new HashMap<>();
        devicePackageNameMap = new HashMap<>();
        deviceNameToAppItemsMap = new HashMap<>();
        deviceTagToTopAppItemsMap = new HashMap<>();
        deviceTopKItems = new HashMap<>();
        deviceTokenToAppIndexListMap = new HashMap<>();
        deviceUnigramPinyinToAppIndexListMap = new HashMap<>();
        deviceBigramPinyinToAppIndexListMap = new HashMap<>();
        edgeBlackTokens = new HashSet<>();
    }

    /**
     * Maps the display name and every alias of each item to that item; the alias branch checks for
     * the item first so a display name that is also an alias does not list the same item twice.
     */
    private void buildDeviceNameToAppItemsMap(String deviceType) {
        // The device's map is replaced, not merged, so a rebuild does not keep names from the
        // previous build for this device.
        deviceNameToAppItemsMap.put(deviceType, new HashMap<>());
        for (AppItem appItem : deviceAppItems.get(deviceType)) {
            String displayName = appItem.getDisplayName();
            if (!deviceNameToAppItemsMap.get(deviceType).containsKey(displayName)) {
                deviceNameToAppItemsMap.get(deviceType).put(displayName, new ArrayList<>());
            }
            deviceNameToAppItemsMap.get(deviceType).get(displayName).add(appItem);
            List<String> aliasList = appItem.getAliasList();
            for (String alias : aliasList) {
                if (!deviceNameToAppItemsMap.get(deviceType).containsKey(alias)) {
                    deviceNameToAppItemsMap.get(deviceType).put(alias, new ArrayList<>());
                }
                if (!deviceNameToAppItemsMap.get(deviceType).get(alias).contains(appItem)) {
                    deviceNameToAppItemsMap.get(deviceType).get(alias).add(appItem);
                }
            }
        }
    }

    /**
     * Copies each tag's list before sorting so the map from buildTagAppsMap is not reordered.
     */
    private void buildDeviceTagToTopAppItemsMap(Map<String, List<AppItem>> tagApp, String deviceType) {
        deviceTagToTopAppItemsMap.put(deviceType, new HashMap<>());
        for (String tag : tagApp.keySet()) {
            List<AppItem> appList = new ArrayList<>(tagApp.get(tag));
            Collections.sort(appList, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem a, AppItem b) {
                    // compare native
                    if (a.isNative() != b.isNative()) {
                        if (a.isNative()) {
                            return -1;
                        }
                        return 1;
                    }
                    // compare isOnLine
                    if (a.isOnline() != b.isOnline()) {
                        if (a.isOnline()) {
                            return -1;
                        }
                        return 1;
                    }
                    // compare score
                    if (a.getScore() != b.getScore()) {
                        // Scores are compared as doubles; only exactly equal scores fall through
                        // to downloads, e.g. two native online apps with score 4.5 and 100 versus
                        // 50 downloads rank the 100-download app first.
                        return a.getScore() > b.getScore() ? -1 : 1;
                    }
                    // compare down_times
                    return -Integer.compare(a.getDownTimes(), b.getDownTimes());
                }
            });
            deviceTagToTopAppItemsMap.get(deviceType).put(tag, appList);
        }
    }

    /**
     * The device key exists only once an item has been added to it, so the item count here is at
     * least one; with 5 items maxSize is 5 and the queue keeps all of them.
     */
    private void buildDeviceTopKItems(String deviceType) {
        int maxSize = Math.min(TOP_K, deviceAppItems.get(deviceType).size());
        TopKQueue topKQueue = new TopKQueue(maxSize);
        for (AppItem appItem : deviceAppItems.get(deviceType)) {
            topKQueue.offer(appItem);
        }
        deviceTopKItems.put(deviceType, topKQueue.sortedItems());
    }

    /**
     * Assigns each item its position i in appItems and records i under each token, bigram pinyin
     * and unigram pinyin of its non-empty aliases. Because i only grows and repeats are skipped,
     * every posting list comes out strictly ascending.
     */
    private void buildInvertedIndex(List<AppItem> appItems, String deviceType) {
        Map<String, List<Integer>> tokenToAppIndexList = new HashMap<>();
        Map<String, List<Integer>> unigramPinyinToAppIndexList = new HashMap<>();
        Map<String, List<Integer>> bigramPinyinToAppIndexList = new HashMap<>();
        for (int i = 0; i < appItems.size(); i++) {
            Set<String> tokens = new HashSet<>();
            List<String> aliasList = appItems.get(i).getAliasList();
            for (String alias : aliasList) {
                if (alias == null || alias.isEmpty()) {
                    continue;
                }
                // Tokens from all aliases are pooled in a set first, so a token shared by several
                // aliases yields one posting.
                tokens.addAll(Tokenizer.getInstance().tokenize(alias));
                // bigram pinyin
                List<String> bigramPinyin = Features.getBigramPinyin(alias);
                for (String bp : bigramPinyin) {
                    if (!bigramPinyinToAppIndexList.containsKey(bp)) {
                        bigramPinyinToAppIndexList.put(bp, new ArrayList<>());
                    }
                    if (!bigramPinyinToAppIndexList.get(bp).contains(i)) {
                        bigramPinyinToAppIndexList.get(bp).add(i);
                    }
                }
                // unigram pinyin
                List<String> unigramPinyin = Features.getUnigramPinyins(alias);
                for (String up : unigramPinyin) {
                    if (!unigramPinyinToAppIndexList.containsKey(up)) {
                        unigramPinyinToAppIndexList.put(up, new ArrayList<>());
                    }
                    if (!unigramPinyinToAppIndexList.get(up).contains(i)) {
                        unigramPinyinToAppIndexList.get(up).add(i);
                    }
                }
            }

            for (String token : tokens) {
                if (token == null || token.isEmpty()) {
                    continue;
                }
                if (!tokenToAppIndexList.containsKey(token)) {
                    tokenToAppIndexList.put(token, new ArrayList<>());
                }
                if (!tokenToAppIndexList.get(token).contains(i)) {
                    tokenToAppIndexList.get(token).add(i);
                }
            }
        }
        // The three maps are published together after the loop, replacing this device's previous
        // indexes.
        deviceTokenToAppIndexListMap.put(deviceType, tokenToAppIndexList);
        deviceBigramPinyinToAppIndexListMap.put(deviceType, bigramPinyinToAppIndexList);
        deviceUnigramPinyinToAppIndexListMap.put(deviceType, unigramPinyinToAppIndexList);
    }

    /**
     * Returns early without touching any map when there are no "name" resources, so a reload with
     * no names keeps the previous tables.
     */
    private void buildResource() {
        if (getResources("name").isEmpty()) {
            return;
        }
        // Only these two maps are recreated here; the derived maps are replaced per device type by
        // the build calls below.
        deviceAppItems = new HashMap<>();
        devicePackageNameMap = new HashMap<>();
        for (ResourceIndex.TokenResource tokenResource : getResources("name")) {
            String token = tokenResource.getToken();
            String normToken = tokenResource.getNormToken();
            JsonObject meta = tokenResource.getMeta();
            // Entries without meta are skipped because every field, including the package name
            // used for merging, comes from it.
            if (meta == null) {
                continue;
            }
            try {
                // A missing package_name or display_name makes meta.get return null, and the
                // resulting exception is logged by the catch and the entry skipped. An exception
                // on a later field leaves the item already registered with only the fields set
                // before it.
                String packageName = meta.get("package_name").getAsString();
                String displayName = meta.get("display_name").getAsString();
                String app_deviceType = meta.has("deviceType") ? meta.get("deviceType").getAsString() : "";
                // An absent deviceType becomes the empty string before getDevice maps it to the
                // key used by all per-device maps.
                String deviceType = getDevice(app_deviceType);
                AppItem appItem;
                // The first entry for a package on a device creates its item; later entries with
                // the same package reuse it. For example, two entries for package "p" with tokens
                // "a" and "b" yield one item carrying aliases from both.
                if (!devicePackageNameMap.containsKey(deviceType)) {
                    devicePackageNameMap.put(deviceType, new HashMap<>());
                    appItem = new AppItem();
                    appItem.setPackageName(packageName);
                    devicePackageNameMap.get(deviceType).put(packageName, appItem);
                    deviceAppItems.put(deviceType, new ArrayList<>());
                    deviceAppItems.get(deviceType).add(appItem);
                } else if (!devicePackageNameMap.get(deviceType).containsKey(packageName)) {
                    appItem = new AppItem();
                    appItem.setPackageName(packageName);
                    devicePackageNameMap.get(deviceType).put(packageName, appItem);
                    deviceAppItems.get(deviceType).add(appItem);
                } else {
                    appItem = devicePackageNameMap.get(deviceType).get(packageName);
                }
                // The display name is overwritten on each merged entry, so the last entry read for
                // a package decides it.
                appItem.setDisplayName(displayName);
                appItem.addAlias(displayName);
                appItem.addAlias(token);
                appItem.addAlias(normToken);
                if (meta.has("app_id")) {
                    appItem.setAppId(meta.get("app_id").getAsLong());
                }
                if (meta.has("icon_url")) {
                    appItem.setIconUrl(meta.get("icon_url").getAsString());
                }
                if (meta.has("score")) {
                    appItem.setScore(meta.get("score").getAsDouble());
                }
                if (meta.has("down_times")) {
                    appItem.setDownTimes(meta.get("down_times").getAsInt());
                }
                if (meta.has("tags")) {
                    for (JsonElement tag : meta.get("tags").getAsJsonArray()) {
                        appItem.addTag(tag.getAsString());
                    }
                }
                if (meta.has("is_top")) {
                    appItem.setTop(meta.get("is_top").getAsBoolean());
                }

                if (meta.has("deviceType")) {
                    appItem.setDeviceType(meta.get("deviceType").getAsString());
                }

                if (meta.has("is_native")) {
                    appItem.setNative(meta.get("is_native").getAsBoolean());
                }

                // Unlike the other flags, online defaults to true when the field is absent.
                if (meta.has("is_online")) {
                    appItem.setOnline(meta.get("is_online").getAsBoolean());
                } else {
                    appItem.setOnline(true);
                }

                if (meta.has("data_source")) {
                    appItem.setDataSource(meta.get("data_source").getAsString());
                }
            } catch (Exception e) {
                LOGGER.error("failed to initEdgeBaseAndBlackResource MobileAppResource", e);
            }
        }

        for (Map.Entry<String, List<AppItem>> entry : deviceAppItems.entrySet()) {
            LOGGER.info("loaded :" + entry.getKey() + " appItems success, size=" + entry.getValue().size());
        }

        // Derived data is built only after every entry is merged, so each item has its full alias
        // list before pinyin, name and index structures are computed from it.
        for (String deviceType : deviceAppItems.keySet()) {
            for (AppItem appItem : deviceAppItems.get(deviceType)) {
                List<List<String>> aliasWordPinyinList = new ArrayList<>();
                List<String> aliasList = appItem.getAliasList();
                for (String alias : aliasList) {
                    List<String> pinyinList = Features.getQueryPinyins(alias);
                    for (String pinyin : pinyinList) {
                        // Pinyin strings are kept once per item even when several aliases produce
                        // the same reading.
                        if (!appItem.getPinyinList().contains(pinyin)) {
                            appItem.getPinyinList().add(pinyin);
                        }
                    }
                    aliasWordPinyinList.addAll(Features.getQueryPinyinsList(alias));
                }
                appItem.setAliasWordPinyinList(aliasWordPinyinList);
            }
            buildDeviceNameToAppItemsMap(deviceType);
            // The tag map is rebuilt from the item list on every load and immediately ranked.
            buildDeviceTagToTopAppItemsMap(buildTagAppsMap(deviceType), deviceType);
            buildDeviceTopKItems(deviceType);
            buildInvertedIndex(deviceAppItems.get(deviceType), deviceType);
        }
        LOGGER.info("tokenToAppIndexListMap build success");
    }

    /**
     * Groups items by tag, skipping items with down_times of 10 or less; an item with three tags
     * appears in three lists.
     */
    private Map<String, List<AppItem>> buildTagAppsMap(String deviceType) {
        Map<String, List<AppItem>> tagApp = new HashMap<>();
        for (AppItem item : deviceAppItems.get(deviceType)) {
            if (item.getDownTimes() <= MIN_DOWNLOAD_TIMES) {
                continue;
            }
            List<String> tags = item.getTagsList();
            for (String tag : tags) {
                if (!tagApp.containsKey(tag)) {
                    tagApp.put(tag, new ArrayList<>());
                }
                tagApp.get(tag).add(item);
            }
        }
        return tagApp;
    }

    /**
     * Intersects ascending integer lists by keeping one cursor per list. When all cursors point at
     * the same value it is recorded and every cursor moves on; otherwise every cursor skips ahead
     * to the largest value seen. The walk stops once any cursor passes the end of its list. The
     * outer list and every inner list must be non-empty. With [1,3,5,10],[2,3,5],[3,5,7],[2,3,5,9]
     * the first pass finds max 3 and moves cursors to 3, the next two passes record 3 and 5, then
     * the second list runs out, giving [3,5].
     */
    private List<Integer> genInvIntIntersection(List<List<Integer>> invIntArr) {
        List<Integer> res = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>(Collections.nCopies(invIntArr.size(), 0));
        boolean bOk = false;
        while (!bOk) {
            int maxVal = invIntArr.get(0).get(indexList.get(0));
            boolean matchFlag = true;
            for (int i = 0; i < indexList.size(); i++) {
                int cIndex = indexList.get(i);
                int cVal = invIntArr.get(i).get(cIndex);
                if (cVal != maxVal) {
                    matchFlag = false;
                    if (cVal > maxVal) {
                        maxVal = cVal;
                    }
                }
            }
            if (matchFlag) {
                res.add(maxVal);
                for (int i = 0; i < indexList.size(); i++) {
                    indexList.set(i, indexList.get(i) + 1);
                    // Stopping at the first exhausted list is enough: no further common value can
                    // exist once one list is used up.
                    if (indexList.get(i) >= invIntArr.get(i).size()) {
                        bOk = true;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < indexList.size(); i++) {
                    int j = indexList.get(i);
                    while (j < invIntArr.get(i).size() && invIntArr.get(i).get(j) < maxVal) {
                        j += 1;
                    }
                    indexList.set(i, j);
                    if (indexList.get(i) >= invIntArr.get(i).size()) {
                        bOk = true;
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns the positions of items whose indexed tokens cover the query tokens, relaxing the
     * match when no item covers all of them. An unknown device or any query token absent from the
     * index gives an empty result right away. A name that tokenizes to nothing also gives an empty
     * result, since the loop never runs.
     */
    private List<Integer> getAppIndexListByTokenExactMatch(String name, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!deviceTokenToAppIndexListMap.containsKey(deviceType)) {
            return new ArrayList<>();
        }
        Set<String> tokens = new HashSet<>(Tokenizer.getInstance().tokenize(name));
        List<List<Integer>> invIntArr = new ArrayList<>();
        for (String token : tokens) {
            if (!deviceTokenToAppIndexListMap.get(deviceType).containsKey(token)) {
                return new ArrayList<>();
            }
            invIntArr.add(deviceTokenToAppIndexListMap.get(deviceType).get(token));
        }
        // Posting lists are sorted shortest first so that relaxation drops the most common tokens
        // first.
        Collections.sort(invIntArr, new Comparator<List<Integer>>() {
            @Override
            public int compare(List<Integer> o1, List<Integer> o2) {
                return o1.size() - o2.size();
            }
        });
        List<Integer> result = new ArrayList<>();
        // Intersects all lists, then retries without the longest, and so on. With postings
        // A=[1,4], C=[2,7,9], B=[1,2,4,7], all three and then A with C intersect to nothing, so A
        // alone yields [1,4]. The last try is the shortest list on its own, so the result is
        // non-empty whenever every token was indexed.
        for (int interceptLen = 0; interceptLen < invIntArr.size(); interceptLen++) {
            result = genInvIntIntersection(invIntArr.subList(0, invIntArr.size() - interceptLen));
            if (result.size() != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the device dictionary minus the edge black tokens. It removes from a copy so the set
     * returned by getDictUpdate is left unchanged.
     */
    private Set<String> getTokenAndNormTokenDict(Device device) {
        if (edgeBlackTokens.isEmpty()) {
            return getDictUpdate(device);
        }
        Set<String> tokenAndNormTokenDict = new HashSet<>(getDictUpdate(device));
        tokenAndNormTokenDict.removeAll(edgeBlackTokens);
        return tokenAndNormTokenDict;
    }

    /**
     * Runs genInvIntIntersection on four fixed lists; by the trace above it prints 3 and 5.
     */
    public static void main(String[] args) {
        List<List<Integer>> invIntArr = new ArrayList<>();
        List<Integer> arr = new ArrayList<>();
        arr.add(1);
        arr.add(3);
        arr.add(5);
        arr.add(10);
        List<Integer> arr2 = new ArrayList<>();
        arr2.add(2);
        arr2.add(3);
        arr2.add(5);
        List<Integer> arr3 = new ArrayList<>();
        arr3.add(3);
        arr3.add(5);
        arr3.add(7);
        List<Integer> arr4 = new ArrayList<>();
        arr4.add(2);
        arr4.add(3);
        arr4.add(5);
        arr4.add(9);
        invIntArr.add(arr);
        invIntArr.add(arr2);
        invIntArr.add(arr3);
        invIntArr.add(arr4);
        UpdateResourceData updateResourceData = new UpdateResourceData();
        List<Integer> res = updateResourceData.genInvIntIntersection(invIntArr);
        for (int i = 0; i < res.size(); i++) {
            System.out.println(res.get(i));
        }
    }

    /**
     * Mode "WORD_PINYIN" selects the unigram index and any other string the bigram index. Pinyin
     * keys not in the index are skipped. The returned entries are the index's own posting lists,
     * so callers must only read them.
     */
    private List<List<Integer>> recallAppIds(List<String> pinyinList, String mode, String deviceType) {
        List<List<Integer>> recallAppIdList = new ArrayList<>();
        Map<String, List<Integer>> pinyin2Ids;
        if ("WORD_PINYIN".equals(mode)) {
            if (!deviceUnigramPinyinToAppIndexListMap.containsKey(deviceType)) {
                return recallAppIdList;
            }
            pinyin2Ids = deviceUnigramPinyinToAppIndexListMap.get(deviceType);
        } else {
            if (!deviceBigramPinyinToAppIndexListMap.containsKey(deviceType)) {
                return recallAppIdList;
            }
            pinyin2Ids = deviceBigramPinyinToAppIndexListMap.get(deviceType);
        }
        for (String pinyin : pinyinList) {
            if (!pinyin2Ids.containsKey(pinyin)) {
                continue;
            }
            recallAppIdList.add(pinyin2Ids.get(pinyin));
        }
        return recallAppIdList;
    }

    /**
     * Scores each item position by pinyin overlap with the query: 2 per matching unigram list and
     * 3 per matching bigram list. For example, an item indexed under unigrams a and b and bigram
     * ab scores 2+2+3=7, while one under only a scores 2. A pinyin repeated in the query counts
     * again.
     */
    private List<Integer> recallMix(String query, String deviceType) {
        List<String> unigramPinyinList = Features.getUnigramPinyins(query);
        List<String> bigramPinyinList = Features.getBigramPinyin(query);
        List<List<Integer>> unigramRecallAppIdList = recallAppIds(unigramPinyinList, "WORD_PINYIN", deviceType);
        List<List<Integer>> bigramRecallAppIdList = recallAppIds(bigramPinyinList, "BIGRAM_WORD_PIN", deviceType);
        int unigramPinyinFactor = 2;
        int bigramPinyinFactor = 3;
        Map<Integer, Integer> appIdScoreMap = new HashMap<>();
        for (List<Integer> appIds : unigramRecallAppIdList) {
            for (int appId : appIds) {
                if (!appIdScoreMap.containsKey(appId)) {
                    appIdScoreMap.put(appId, 0);
                }
                appIdScoreMap.put(appId, appIdScoreMap.get(appId) + unigramPinyinFactor);
            }
        }
        for (List<Integer> appIds : bigramRecallAppIdList) {
            for (int appId : appIds) {
                if (!appIdScoreMap.containsKey(appId)) {
                    appIdScoreMap.put(appId, 0);
                }
                appIdScoreMap.put(appId, appIdScoreMap.get(appId) + bigramPinyinFactor);
            }
        }
        // HeapSort.topK is given the scored entries and MAX_RECALL_COUNT; only the keys of what it
        // returns are kept, in its order.
        List<Map.Entry<Integer, Integer>> appIdScoreList = HeapSort.topK(
                new ArrayList<>(appIdScoreMap.entrySet()), MAX_RECALL_COUNT);
        List<Integer> recallAppIdList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> appIdScore : appIdScoreList) {
            recallAppIdList.add(appIdScore.getKey());
        }
        return recallAppIdList;
    }

    /**
     * Reranks recalled positions by similarity. Jaccard over word-pinyin lists and Levenshtein
     * over pinyin strings are averaged, then blended 95/5 with the app score capped at 1. For
     * example, Jaccard 0.8 and Levenshtein 0.6 give 0.7, and app score 4.2 caps to 1, so
     * 0.95*0.7+0.05 = 0.715.
     */
    private List<Triple<String, Double, String>> sortByMixScore(
            List<Integer> recallAppIdList, String query, String deviceType) {
        List<Triple<String, Double, String>> triples = new ArrayList<>();
        if (!deviceAppItems.containsKey(deviceType)) {
            return triples;
        }
        List<List<String>> queryPinyinList = Features.getQueryPinyinsList(query);
        List<String> queryWordPinyinList = Features.getQueryPinyins(query);
        for (int appId : recallAppIdList) {
            // Positions outside the item list are dropped so stale or foreign indexes cannot
            // throw.
            if (appId < 0 || appId >= deviceAppItems.get(deviceType).size()) {
                continue;
            }
            AppItem item = deviceAppItems.get(deviceType).get(appId);
            double jaccardSimilarity = Score.calMaxJaccardScore(queryPinyinList, item.getAliasWordPinyinList());
            double levenshteinSimilarity = Score.calMaxLevenshteinScore(queryWordPinyinList, item.getPinyinList());
            double score = 0.5 * jaccardSimilarity + 0.5 * levenshteinSimilarity;
            score = 0.95 * score + 0.05 * Math.min(1, item.getScore());
            String info = String.format("jaccardSimilarity:%.5f levenshteinSimilarity:%.5f appScore:%.5f score:%.5f",
                    jaccardSimilarity, levenshteinSimilarity, item.getScore(), score);
            triples.add(Triple.of(item.getPackageName(), score, info));
        }
        // Orders by score, highest first; on equal scores online items come before offline ones.
        // devicePackageNameMap has this device because it is filled together with deviceAppItems.
        Collections.sort(triples, new Comparator<Triple<String, Double, String>>() {
            @Override
            public int compare(Triple<String, Double, String> o1, Triple<String, Double, String> o2) {
                if (o1.getMiddle().compareTo(o2.getMiddle()) == 0) {
                    if (devicePackageNameMap.get(deviceType).get(o1.getLeft()).isOnline() ==
                            devicePackageNameMap.get(deviceType).get(o2.getLeft()).isOnline()) {
                        return 0;
                    }

                    if (devicePackageNameMap.get(deviceType).get(o1.getLeft()).isOnline()) {
                        return -1;
                    }
                    return 1;
                }
                return -o1.getMiddle().compareTo(o2.getMiddle());
            }
        });
        return triples;
    }

    /**
     * Tokenizes the query with the device dictionary minus edge black tokens and turns tokens into
     * entities at character offsets summed from token lengths. Blank and punctuation tokens
     * produce nothing.
     */
    public List<Entity2> extractEntities(String query, boolean addRaw, Device device) {
        List<Entity2> entities = new ArrayList<>();
        int offset = 0;
        Set<String> tokenAndNormTokenDict = getTokenAndNormTokenDict(device);
        List<String> tokens = Tokenizer.getInstance().tokenize(query, tokenAndNormTokenDict);
        for (String token : tokens) {
            if (StringUtils.isBlank(token) || StringUtils2.isPunctuation(token)) {
                continue;
            }
            // With addRaw every kept token, edge-blocked ones included, gets a plain entity before
            // any slot lookup.
            if (addRaw) {
                entities.add(new Entity2(offset, offset + token.length(), token, token));
            }
            // Edge-blocked tokens get no slot entities but still move the offset, so later
            // entities keep their positions.
            if (edgeBlackTokens.contains(token)) {
                offset += token.length();
                continue;
            }
            Set<Pair2<String, String>> deviceUpdateNTokenSlot = getDeviceUpdateNTokenSlot(token, device);
            for (Pair2<String, String> displayAndNormToken : deviceUpdateNTokenSlot) {
                String displayName = displayAndNormToken.getFirst();
                String normToken = displayAndNormToken.getSecond();
                EntityType entityType = EntityType.INIT_PARSED_ENTITY;
                // The type records whether the token is the display name itself or an alias. For
                // example, token "wx" with pair ("WeChat", "wechat") becomes an ALIAS_ENTITY.
                if (!token.equals(displayName)) {
                    entityType = EntityType.ALIAS_ENTITY;
                }
                entities.add(new Entity2(offset, offset + token.length(), token, token, normToken, token, entityType));
            }
            offset += token.length();
        }
        return entities;
    }

    @Override
    public double getActionScore(String packageName) {
        return super.getActionScore(packageName);
    }

    /**
     * Returns the shared instance from the package map, so changes made by the caller show up in
     * every table that holds the item.
     */
    public AppItem getAppItemByPackageName(String packageName, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!devicePackageNameMap.containsKey(deviceType) || !devicePackageNameMap.get(deviceType).containsKey(packageName)) {
            return null;
        }
        return devicePackageNameMap.get(deviceType).get(packageName);
    }

    /**
     * Recalls by pinyin overlap, reranks by similarity and returns at most 5 apps. The list is cut
     * at the first app scoring below half of the top score. For example, scores 0.8, 0.6 and 0.35
     * return the first two, since 0.35 is below 0.4.
     */
    public List<MobileAppIntention.ShowApp> getAppListByTokenFuzzySearch(String query, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        List<Integer> recallAppIdList = recallMix(query, deviceType);
        List<Triple<String, Double, String>> triples = sortByMixScore(recallAppIdList, query, deviceType);
        int maxRecallSize = 5;
        int resultSize = Math.min(maxRecallSize, triples.size());
        List<MobileAppIntention.ShowApp> appList = new ArrayList<>();
        double firstScore = -1.0;
        for (Triple<String, Double, String> triple : triples.subList(0, resultSize)) {
            String packageName = triple.getLeft();
            // triples is non-empty only when the device has items, so the device's package map
            // exists whenever this line runs.
            if (!devicePackageNameMap.get(deviceType).containsKey(packageName)) {
                continue;
            }
            AppItem item = devicePackageNameMap.get(deviceType).get(packageName);
            MobileAppIntention.ShowApp showApp = new MobileAppIntention.ShowApp(
                    item.getDisplayName(), item.getPackageName(), item.getIconUrl(), item.isNative(), item.isOnline(), item.isTop(), triple.getMiddle());
            // firstScore starts at -1 so that the first listed app always sets the reference
            // score.
            if (firstScore < 0) {
                firstScore = triple.getMiddle();
            } else if (0.5 * firstScore > triple.getMiddle()) {
                return appList;
            }
            showApp.setDebugInfoKV("info", triple.getRight());
            appList.add(showApp);
        }
        return appList;
    }

    /**
     * This getter and those below return the live maps, not copies; changes by callers alter every
     * later lookup.
     */
    public Map<String, Map<String, List<AppItem>>> getDeviceNameToAppItemsMap() {
        return deviceNameToAppItemsMap;
    }

    public Map<String, Map<String, AppItem>> getDevicePackageNameMap() {
        return devicePackageNameMap;
    }

    public Map<String, Map<String, List<AppItem>>> getDeviceTagToTopAppItemsMap() {
        return deviceTagToTopAppItemsMap;
    }

    /**
     * The key-set view belongs to the current deviceAppItems map; after a reload replaces that
     * map, an earlier view no longer changes.
     */
    public Set<String> getDeviceType() {
        return deviceAppItems.keySet();
    }

    /**
     * Looks up positions by exact token match and splits the items into those having the exact
     * name and the rest. Each group is sorted by reverse natural order, capped at 10, and appended
     * to the caller's lists. Returns true when at least one exact-name item was found, counted
     * before the cap. device must not be null, because its getters are called to build the debug
     * log arguments.
     */
    public boolean getHitAndSimilarAppItems(String name, List<AppItem> hitAppItem, List<AppItem> simAppItem, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!deviceAppItems.containsKey(deviceType)) {
            return false;
        }
        List<AppItem> hitNameItem = new ArrayList<>();
        List<AppItem> simNameItem = new ArrayList<>();
        List<Integer> appIndexList = getAppIndexListByTokenExactMatch(name, device);
        LOGGER.debug("name:{} deviceFromIntention:{} deviceIntentAppName:{} deviceIntentAppOrigin:{}",
                name, device, device.getAppName(), device.getAppNameOriginal());
        for (Integer appIndex : appIndexList) {
            if (appIndex < 0 || appIndex >= deviceAppItems.get(deviceType).size()) {
                continue;
            }
            AppItem item = deviceAppItems.get(deviceType).get(appIndex);
            item.getDeviceType();
            if (item.hasName(name)) {
                // Exact-name items are collected here and appended to the caller's hitAppItem,
                // sorted and capped, below from hitNameItem.
                hitNameItem.add(item);
            } else {
                simNameItem.add(item);
            }
        }
        Collections.sort(hitNameItem, Collections.reverseOrder());
        Collections.sort(simNameItem, Collections.reverseOrder());
        int hitSize = Math.min(hitNameItem.size(), MAX_HIT_APP);
        int simSize = Math.min(simNameItem.size(), MAX_SIM_APP);
        hitAppItem.addAll(hitNameItem.subList(0, hitSize));
        simAppItem.addAll(simNameItem.subList(0, simSize));
        LOGGER.debug("hitNameItem size:{} simNameItem size:{}", hitNameItem.size(), simNameItem.size());
        return !hitNameItem.isEmpty();
    }

    /**
     * Appends up to 10 top-ranked items for the tag, skipping items already in the caller's list.
     * It leaves the list untouched for an unknown device or tag.
     */
    public void getTagTopAppsItems(String tag, List<AppItem> tagAppItemsList, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!deviceTagToTopAppItemsMap.containsKey(deviceType) ||
                !deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
            return;
        }
        List<AppItem> tagTopItemsList = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
        int CntIntergeAsList = Math.min(tagTopItemsList.size(), MAX_TAG_APP);
        for (AppItem item : tagTopItemsList.subList(0, CntIntergeAsList)) {
            if (!tagAppItemsList.contains(item)) {
                tagAppItemsList.add(item);
            }
        }
    }

    /**
     * Returns the stored list itself for a known device and a fresh empty list otherwise.
     */
    public List<AppItem> getTopKItems(Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (deviceTopKItems.containsKey(deviceType)) {
            return deviceTopKItems.get(deviceType);
        }
        return new ArrayList<>();
    }

    /**
     * Min-heap by AppItem natural order that keeps the best maxSize items seen so far.
     */
    public class TopKQueue {
        public PriorityQueue<AppItem> queue;
        public int maxSize;

        public TopKQueue(int maxSize) {
            if (maxSize <= 0) {
                LOGGER.error("TopKQueue maxSize set invalid {}", maxSize);
            }
            this.maxSize = maxSize <= 0 ? 0 : maxSize;
            queue = new PriorityQueue<>(maxSize);
        }

        /**
         * While filling, any item is accepted. Once full, an item replaces the smallest one only
         * if it compares greater and is online, so offline items can enter only while the queue is
         * still filling.
         */
        public void offer(AppItem item) {
            if (queue.size() < maxSize) {
                queue.add(item);
            } else if (item.compareTo(queue.peek()) > 0 && item.isOnline()) {
                queue.poll();
                queue.add(item);
            }
        }

        /**
         * Heap iteration order is not sorted, so the items are copied and sorted by natural order
         * before returning.
         */
        public List<AppItem> sortedItems() {
            List<AppItem> items = new ArrayList<>(queue);
            Collections.sort(items);
            return items;
        }
    }

    /**
     * A token counts only when it is non-blank, not edge-blocked and in this device's dictionary.
     */
    public boolean hasToken(String token, Device device) {
        return !StringUtils.isBlank(token) && !edgeBlackTokens.contains(token) && getDictUpdate(device).contains(token);
    }

    /**
     * Returns false and changes nothing for null or empty input. All streams are loaded before a
     * single buildResource call, so entries for one package from different streams merge into one
     * item.
     */
    @Override
    public boolean init(List<InputStream> inputStreams) throws IOException {
        if (inputStreams == null || inputStreams.isEmpty()) {
            return false;
        }
        for (InputStream inputStream : inputStreams) {
            loadMobileResources(inputStream);
        }
        buildResource();
        return true;
    }

    /**
     * Matches appName against package names, not display names, over the whole ranked tag list
     * rather than the top 10; a null appName matches nothing.
     */
    public boolean isTagApp(String tag, String appName, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!deviceTagToTopAppItemsMap.containsKey(deviceType) ||
                !deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
            return false;
        }
        List<AppItem> tagAppsList = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
        for (AppItem appItem : tagAppsList) {
            if (org.apache.commons.lang3.StringUtils.equals(appItem.getPackageName(), appName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * displayName is looked up among both display names and aliases; the result is true if any
     * item under that name is marked top.
     */
    public boolean isTopApp(String displayName, Device device) {
        String deviceType = Device.getDeviceTypeUpdate(device);
        if (!deviceNameToAppItemsMap.containsKey(deviceType) || !deviceNameToAppItemsMap.get(deviceType).containsKey(displayName)) {
            return false;
        }
        List<AppItem> appItems = deviceNameToAppItemsMap.get(deviceType).get(displayName);
        for (AppItem item : appItems) {
            if (item.isTop()) {
                return true;
            }
        }
        return false;
    }

    /**
     * find() matches anywhere in the query, so a pattern needs anchors to require a whole-query
     * match; the first matching pattern ends the scan.
     */
    public boolean matchBlackPatternList(String query) {
        for (Pattern pattern : blacklistPatterns) {
            Matcher matcher = pattern.matcher(query);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    public boolean matchTopnameBlackList(String topName) {
        return blacklistTopnames.contains(topName);
    }

    /**
     * Only a query exactly equal to a listed entry matches.
     */
    public boolean matchWeakPatternBlackList(String query) {
        return weakPatternBlacklist.contains(query);
    }

    public boolean matchWhitePatternList(String query) {
        for (Pattern pattern : whitelistPatterns) {
            Matcher matcher = pattern.matcher(query);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the block set with one token and every name of the items it names. The previous set
     * is cleared first, and a token missing from getDict() leaves the set empty. The expansion
     * covers all device types: if "wx" is an alias of an item named "WeChat" with aliases "weixin"
     * and "wx", the set becomes {wx, WeChat, weixin}. extractEntities and hasToken then skip all
     * of these names.
     */
    public void setEdgeBlkToken(String blackToken) {
        edgeBlackTokens.clear();
        if (getDict().contains(blackToken)) {
            edgeBlackTokens.add(blackToken);
            for (Map<String, List<AppItem>> nameAppItems : deviceNameToAppItemsMap.values()) {
                if (nameAppItems.containsKey(blackToken)) {
                    for (AppItem appItem : nameAppItems.get(blackToken)) {
                        edgeBlackTokens.add(appItem.getDisplayName());
                        edgeBlackTokens.addAll(appItem.getAliasList());
                    }
                }
            }
        }
    }
}
