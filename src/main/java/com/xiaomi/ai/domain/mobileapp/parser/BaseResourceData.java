/*
 * Turns the loaded "name" resources, each carrying a JSON meta object, into per-device-type
 * AppItem lists, then builds lookup structures on top of them: package and name maps, tag
 * rankings, a top-K list, and token and pinyin inverted indexes keyed by each app's position in
 * its device list. init must run first; it feeds every stream to the superclass loader and then
 * calls buildResource once. Queries then use these structures for exact token matching, fuzzy
 * pinyin recall and scoring, and entity extraction against the dictionary minus the edge black
 * tokens. The pattern and name blacklists and the whitelist are static and are read from config
 * files when the class loads.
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
import util.Pair2;
import util.StringUtils2;
import tokenizer.Tokenizer;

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
 * 端侧基础资源管理类，包括基础词典及app别名词典
 */
public class BaseResourceData extends MobileResourceLoader {

  public static final String UNIVERSAL = "universal";
  private static final String CFG_PREFIX = "com.xiaomi.ai.domain.mobileApp.";

  private static final Pattern isSinglealpha = Pattern.compile("[a-zA-Z]");
  private static final Logger logger = LoggerFactory.getLogger(BaseResourceData.class);

  /**
   * These four collections are filled once in the static block below and are only read afterwards;
   * every instance shares them.
   */
  private static final List<Pattern> blacklistPatterns = new ArrayList<>();
  private static final Set<String> blacklistTopnames = new HashSet<>();
  private static final List<Pattern> whitelistPatterns = new ArrayList<>();
  private static final Set<String> weakPatternBlacklist = new HashSet<>();

  static {
    // 从配置文件中获取黑白名单 pattern
    List<String> blacklistPatternString = ConfigFactory.load("mobileapp/intervention/blacklist.conf")
        .getStringList(CFG_PREFIX + "blacklist.pattern");
    // Runs once at class initialization. Typesafe Config's getStringList throws if a key is
    // missing, so a bad config file makes class loading fail.
    for (String pString : blacklistPatternString) {
      blacklistPatterns.add(Pattern.compile(pString));
    }

    List<String> whitelistPatternString = ConfigFactory.load("mobileapp/intervention/whitelist.conf")
        .getStringList(CFG_PREFIX + "whitelist.pattern");
    for (String pString : whitelistPatternString) {
      whitelistPatterns.add(Pattern.compile(pString));
    }

    // 从配置文件中获取topname黑名单
    blacklistTopnames.addAll(ConfigFactory.load("mobileapp/intervention/topname-blacklist.conf")
        .getStringList(CFG_PREFIX + "blacklist.topname"));

    // 从配置文件中获取weak pattern黑名单
    weakPatternBlacklist.addAll(ConfigFactory.load("mobileapp/intervention/weakpattern-blacklist.conf")
        .getStringList(CFG_PREFIX + "blacklist.weakpattern"));
  }

  /**
   * MAX_RECALL_COUNT caps fuzzy recall, MAX_HIT_APP and MAX_SIM_APP cap the two result lists of
   * getHitAndSimilarAppItems, MAX_TAG_APP caps getTagTopAppsItems, MIN_DOWNLOAD_TIMES is the
   * tag-map cutoff, and TOP_K sizes deviceTopKItems.
   */
  private static final int MAX_RECALL_COUNT = 150;
  private static final int MAX_HIT_APP = 10;
  private static final int MAX_SIM_APP = 10;
  private static final int MAX_TAG_APP = 10;
  private static final int MAX_SEARCH_COUNT = 100000;
  private static final int MIN_DOWNLOAD_TIMES = 10;
  private static final int TOP_K = 20;
  private static final int sysAppDownTimes = 300000;

  // 包含Entity-app的词表，当前设备下的所有app
  // deviceType ---> List<AppItem>
  private Map<String, List<AppItem>> deviceAppItems = new HashMap<>();
  // deviceType ---> <packageName, AppItem>
  private Map<String, Map<String, AppItem>> devicePackageNameMap = new HashMap<>();

  // deviceType ---> <nameAlias, List<AppItem>>
  // 同一个名称可能对应多个app
  private Map<String, Map<String, List<AppItem>>> deviceNameToAppItemsMap = new HashMap<>();
  // deviceType ---> <tag, List<AppItem>>
  private Map<String, Map<String, List<AppItem>>> deviceTagToTopAppItemsMap = new HashMap<>();
  /**
   * deviceType to at most TOP_K items. The list comes from TopKQueue.toSortedList, so it is in
   * ascending AppItem natural order.
   */
  private Map<String, List<AppItem>> deviceTopKItems = new HashMap<>();

  /**
   * 下面全部是倒排表
   * deviceType -> <token, List<appindex>>, 倒排表，所有别名都做倒排
   * 以别名为粒度的倒排
   */
  private Map<String/*deviceType*/, Map<String/*token*/, List<Integer>/*app list*/>> deviceTokenToAppIndexListMap
      = new HashMap<>();
  /**
   * As in the token index, each posting list holds positions in deviceAppItems for the same
   * device. They are appended in ascending order with no repeats, and genInvIntIntersection relies
   * on that.
   */
  private Map<String/*deviceType*/, Map<String/*pinyin*/, List<Integer>/*app list*/>> deviceUnigramPinyinToAppIndexListMap
      = new HashMap<>();
  private Map<String/*deviceType*/, Map<String, List<Integer>>> deviceBigramPinyinToAppIndexListMap
      = new HashMap<>();

  // 所有黑名单
  private Set<String> edgeBlackTokens = new HashSet<>();

  /**
   * Indexes every item under its display name and under each alias, so one key can lead to several
   * apps. isTopApp and setEdgeBlkToken read this map.
   */
  private void buildDeviceNameToAppItemsMap(String device) {
    deviceNameToAppItemsMap.put(device, new HashMap<String, List<AppItem>>());
    for (AppItem appItem : deviceAppItems.get(device)) {
      // 设备和displayName做key
      String displayName = appItem.getDisplayName();
      if (!deviceNameToAppItemsMap.get(device).containsKey(displayName)) {
        deviceNameToAppItemsMap.get(device).put(displayName, new ArrayList<AppItem>());
      }
      deviceNameToAppItemsMap.get(device).get(displayName).add(appItem);
      // 再做一层设备和别名做key
      for (String alias : appItem.getAliasList()) {
        if (!deviceNameToAppItemsMap.get(device).containsKey(alias)) {
          deviceNameToAppItemsMap.get(device).put(alias, new ArrayList<AppItem>());
        }
        // buildResource adds the display name as an alias too. Without this check an item would
        // appear twice in the list under its own display name.
        if (!deviceNameToAppItemsMap.get(device).get(alias).contains(appItem)) {
          deviceNameToAppItemsMap.get(device).get(alias).add(appItem);
        }
      }
    }
  }

  /**
   * Copies each tag list before sorting, so the map built by buildTagAppsMap is left untouched.
   * All items are kept here, and MAX_TAG_APP is applied only when the map is read.
   */
  private void buildDeviceTagToTopAppItemsMap(Map<String, List<AppItem>> tagAppItemsMap, String deviceType) {
    deviceTagToTopAppItemsMap.put(deviceType, new HashMap<String, List<AppItem>>());
    for (String tag : tagAppItemsMap.keySet()) {
      List<AppItem> appItems = new ArrayList<>(tagAppItemsMap.get(tag));
      // 按照系统预装 > 在线 > score > downTimes 降序排
      Collections.sort(appItems, new Comparator<AppItem>() {
        @Override
        public int compare(AppItem o1, AppItem o2) {
          // Sort order: native apps first, then online apps, then higher score, then higher
          // downTimes. For example, a native offline app sorts before a non-native online app with
          // a higher score.
          if (o1.isNative() == o2.isNative()) {
            if (o1.isOnline() == o2.isOnline()) {
              if (o1.getScore() == o2.getScore()) {
                return -Integer.compare(o1.getDownTimes(), o2.getDownTimes());
              } else {
                return o1.getScore() > o2.getScore() ? -1 : 1;
              }
            } else {
              return o1.isOnline() ? -1 : 1;
            }
          } else {
            return o1.isNative() ? -1 : 1;
          }
        }
      });
      deviceTagToTopAppItemsMap.get(deviceType).put(tag, appItems);
    }
  }

  /**
   * deviceAppItems lists are created together with their first item, so topK is at least 1 here
   * and TopKQueue never gets a zero size.
   */
  private void buildDeviceTopKItems(String deviceType) {
    int topK = Math.min(TOP_K, deviceAppItems.get(deviceType).size());
    TopKQueue appItems = new TopKQueue(topK);
    for (AppItem appItem : deviceAppItems.get(deviceType)) {
      appItems.offer(appItem);
    }
    deviceTopKItems.put(deviceType, appItems.toSortedList());
  }

  /**
   * Builds three per-device indexes: tokens of all aliases, bigram pinyins and unigram pinyins.
   * Each maps to list positions i. Since i only grows and contains() blocks repeats, every posting
   * list stays strictly ascending.
   */
  private void buildInvertedIndex(List<AppItem> appItems, String deviceType) {
    Map<String, List<Integer>> tokenToAppIndexListMap = new HashMap<>();
    Map<String, List<Integer>> unigramPinyinToAppIndexListMap = new HashMap<>();
    Map<String, List<Integer>> bigramPinyinToAppIndexListMap = new HashMap<>();
    for (int i = 0; i < appItems.size(); ++i) {
      AppItem appItem = appItems.get(i);
      // Tokens from all aliases of one app are merged here first, so a token shared by two aliases
      // is indexed once.
      Set<String> aliasSet = new HashSet<>();
      for (String alias : appItem.getAliasList()) {
        if (alias != null && !alias.isEmpty()) {
          List<String> tokens = Tokenizer.getInstance().tokenize(alias);
          aliasSet.addAll(tokens);
          // 二元拼音 pinyin to appitem list
          List<String> bigramPinyins = Features.getBigramPinyin(alias);
          for (String pinyin : bigramPinyins) {
            if (!bigramPinyinToAppIndexListMap.containsKey(pinyin)) {
              bigramPinyinToAppIndexListMap.put(pinyin, new ArrayList<Integer>());
            }
            List<Integer> invertList = bigramPinyinToAppIndexListMap.get(pinyin);
            if (!invertList.contains(i)) {
              invertList.add(i);
            }
          }
          // 一元拼音
          List<String> unigramPinyins = Features.getUnigramPinyins(alias);
          for (String pinyin : unigramPinyins) {
            if (!unigramPinyinToAppIndexListMap.containsKey(pinyin)) {
              unigramPinyinToAppIndexListMap.put(pinyin, new ArrayList<Integer>());
            }
            List<Integer> invertList = unigramPinyinToAppIndexListMap.get(pinyin);
            if (!invertList.contains(i)) {
              invertList.add(i);
            }
          }
        }
      }
      // Empty or null tokens from the tokenizer are skipped, so getAppIndexListByTokenExactMatch
      // can never match on them.
      for (String token : aliasSet) {
        if (token != null && !token.isEmpty()) {
          if (!tokenToAppIndexListMap.containsKey(token)) {
            tokenToAppIndexListMap.put(token, new ArrayList<Integer>());
          }
          List<Integer> invertList = tokenToAppIndexListMap.get(token);
          if (!invertList.contains(i)) {
            invertList.add(i);
          }
        }
      }
    }
    deviceTokenToAppIndexListMap.put(deviceType, tokenToAppIndexListMap);
    deviceBigramPinyinToAppIndexListMap.put(deviceType, bigramPinyinToAppIndexListMap);
    deviceUnigramPinyinToAppIndexListMap.put(deviceType, unigramPinyinToAppIndexListMap);
  }

  /**
   * Clears and rebuilds deviceAppItems and devicePackageNameMap from the current "name" resources.
   * It then derives all other per-device structures for each device type present. The other maps
   * are overwritten per device key, not cleared.
   */
  private void buildResource() {
    // With no "name" resources, everything built earlier is left as it was.
    if (getResources("name").isEmpty()) {
      return;
    }
    deviceAppItems = new HashMap<>();
    devicePackageNameMap = new HashMap<>();
    for (ResourceIndex.TokenResource resource : getResources("name")) {
      String token = resource.getToken();
      String normToken = resource.getNormToken();
      JsonObject meta = resource.getMeta();
      if (meta == null) {
        continue;
      }
      try {
        String packageName = meta.get("package_name").getAsString();
        String displayName = meta.get("display_name").getAsString();
        // Entries without a deviceType field pass an empty string to getDevice.
        String deviceType = getDevice(meta.has("deviceType") ? meta.get("deviceType").getAsString(): "");
        AppItem appItem;
        // Entries that share a package name on the same device merge into one AppItem. Aliases
        // accumulate, and later scalar fields overwrite earlier ones. An item's position in
        // deviceAppItems becomes its id in the inverted indexes.
        if (devicePackageNameMap.containsKey(deviceType)) {
          if (!devicePackageNameMap.get(deviceType).containsKey(packageName)) {
            appItem = new AppItem();
            appItem.setPackageName(packageName);
            devicePackageNameMap.get(deviceType).put(packageName, appItem);
            deviceAppItems.get(deviceType).add(appItem);
          } else {
            appItem = devicePackageNameMap.get(deviceType).get(packageName);
          }
        } else {
          devicePackageNameMap.put(deviceType, new HashMap<String, AppItem>());
          appItem = new AppItem();
          appItem.setPackageName(packageName);
          devicePackageNameMap.get(deviceType).put(packageName, appItem);
          // 此时初始化
          deviceAppItems.put(deviceType, new ArrayList<AppItem>());
          deviceAppItems.get(deviceType).add(appItem);
        }

        // The display name of the last entry for a package wins.
        appItem.setDisplayName(displayName);

        appItem.addAlias(displayName); // displayName 除了提供信息外还可做别名
        appItem.addAlias(token);
        appItem.addAlias(normToken);
        // 下面信息为可选字段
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

        // Without is_online an item counts as online. That matters to the tag ordering, TopKQueue
        // and the fuzzy tie-break.
        if (meta.has("is_online")) {
          appItem.setOnline(meta.get("is_online").getAsBoolean());
        } else {
          appItem.setOnline(true); // 默认在线
        }

        if (meta.has("data_source")) {
          appItem.setDataSource(meta.get("data_source").getAsString());
        }
      } catch (Exception e) {
        // A bad entry, for example one missing package_name, is logged, and the loop moves on to
        // the next resource.
        logger.error("failed to initEdgeBaseAndBlackResource MobileAppResource", e);
      }
    }


    for (Map.Entry<String, List<AppItem>> appItems : deviceAppItems.entrySet()) {
      logger.info("loaded :" + appItems.getKey() + " appItems success, size=" + appItems.getValue().size());
    }

    // Per device, pinyin lists are filled first, because sortByMixScore reads them later. Then the
    // name map, tag map, tag ranking, top-K list and inverted indexes are built from the same
    // deviceAppItems list.
    for (String deviceType : deviceAppItems.keySet()) {
      for (AppItem appItem : deviceAppItems.get(deviceType)) {
        List<List<String>> wordPinyinListList = new ArrayList<>();
        for (String alias : appItem.getAliasList()) {
          // 别名对应的拼音
          for (String pinyin : Features.getQueryPinyins(alias)) {
            if (!appItem.getPinyinList().contains(pinyin)) {
              appItem.getPinyinList().add(pinyin);
            }
          }
          wordPinyinListList.addAll(Features.getQueryPinyinsList(alias));
        }
        appItem.setAliasWordPinyinList(wordPinyinListList);
      }
      // 设备和app item的映射关系建立
      buildDeviceNameToAppItemsMap(deviceType);
      // 建立设备和app tag的倒排表
      Map<String, List<AppItem>> tag2App = buildTagAppsMap(deviceType);
      // 建立设备和app tag的映射关系
      buildDeviceTagToTopAppItemsMap(tag2App, deviceType);
      // 每个类型的设备取前k个
      buildDeviceTopKItems(deviceType);

      // 对app的name、别名去建立倒排表
      buildInvertedIndex(deviceAppItems.get(deviceType), deviceType);
    }
    logger.info("tokenToAppIndexListMap build success");
  }

  /**
   * Groups items by tag. Items with downTimes of 10 or less are left out, so an app with exactly
   * 10 downloads never appears under any tag, nor in isTagApp.
   */
  private Map<String, List<AppItem>> buildTagAppsMap(String deviceType) {
    Map<String, List<AppItem>> tag2Apps = new HashMap<>();
    for (AppItem appItem : deviceAppItems.get(deviceType)) {
      if (appItem.getDownTimes() <= MIN_DOWNLOAD_TIMES) { // 下载量过低的过滤掉
        continue;
      }
      for (String tag : appItem.getTagsList()) {
        if (!tag2Apps.containsKey(tag)) {
          tag2Apps.put(tag, new ArrayList<AppItem>());
        }
        tag2Apps.get(tag).add(appItem);
      }
    }
    return tag2Apps;
  }

  /**
   * 多个升序倒排表取交集
   * @param invertLists 升序排列的倒排表
   * @return 交集
   */
  private List<Integer> genInvIntIntersection(List<List<Integer>> invertLists) {
    // Walks one cursor per list. Each round takes the largest value under the cursors; if all
    // cursors agree, that value is kept and every cursor advances, otherwise each cursor moves to
    // the first value at or above the maximum. The walk ends as soon as any cursor passes the end
    // of its list. Inputs must be ascending and non-empty.
    List<Integer> res = new ArrayList<>();

    // 每个list的偏移量，初始化为0
    List<Integer> index = new ArrayList<>(Collections.nCopies(invertLists.size(), 0));
    while (true) {
      // 取第一个list的对应index的值
      int maxValue = invertLists.get(0).get(index.get(0));
      boolean isSame = true;
      boolean finished = false;
      // 遍历所有list的取值，检查是否相等并记录最大值
      for (int idx = 0; idx < index.size(); ++idx) {
        int curIdx = index.get(idx);
        int value = invertLists.get(idx).get(curIdx);
        if (value != maxValue) {
          if (value > maxValue) { // 记录最大值
            maxValue = value;
          }
          isSame = false;
        }
      }

      // Every cursor points at the same value, so that value is in every list.
      if (isSame) { // 说明的确有相同值出现
        res.add(maxValue);
        // 将遍历过的指针加一，继续后遍历其他数
        for (int idx = 0; idx < index.size(); ++idx) {
          index.set(idx, index.get(idx) + 1);
          // Stopping when the first list runs out is enough, since no later common value can
          // exist.
          if (index.get(idx) >= invertLists.get(idx).size()) {
            finished = true;
            break;
          }
        }
      } else {
        // 不相等，那么前进到大于等于最大的值的地方
        for (int idx = 0; idx < index.size(); ++idx) {
          // Cursors never move backward, so each list is scanned at most once overall.
          int curIdx = index.get(idx);
          // 循环直到获取大于等于maxValue的值，或者抵达末尾
          while (curIdx < invertLists.get(idx).size() && invertLists.get(idx).get(curIdx) < maxValue) {
            ++curIdx;
          }
          index.set(idx, curIdx);
          // 任一list抵达末尾，交集计算完成
          if (index.get(idx) >= invertLists.get(idx).size()) {
            finished = true;
            break;
          }
        }
      }
      if (finished) {
        break;
      }
    }
    return res;
  }

  /**
   * 获取query分词后所有词都精确命中的app下标集合
   * @param query
   * @param device
   * @return app下标集合
   */
  private List<Integer> getAppIndexListByTokenExactMatch(String query, Device device) {
    // Every distinct query token must be in the device's token index, or the result is empty.
    // Posting lists are sorted shortest first and intersected. If the intersection is empty, the
    // longest list is dropped and the rest retried. For lists of sizes 2, 5 and 40, the retries
    // use all three lists, then the 2 and 5 lists, then the 2-list alone.
    String deviceType = Device.getDeviceTypeBase(device);
    if (!deviceTokenToAppIndexListMap.containsKey(deviceType)) {
      return new ArrayList<>();
    }
    List<String> tokens = Tokenizer.getInstance().tokenize(query);
    // Duplicate tokens are removed so that a repeated word does not add the same posting list
    // twice.
    Set<String> terms = new HashSet<>(tokens);
    List<List<Integer>> appResult = new ArrayList<>();
    for (String term : terms) {
      if (!deviceTokenToAppIndexListMap.get(deviceType).containsKey(term)) {
        // 现在要求不能有漏的了
        return new ArrayList<>();
      }
      appResult.add(deviceTokenToAppIndexListMap.get(deviceType).get(term));
    }
    // 集合个数从少到多排序
    Collections.sort(appResult, new Comparator<List<Integer>>() {
      @Override
      public int compare(List<Integer> o1, List<Integer> o2) {
        return  o1.size() - o2.size();
      }
    });

    List<Integer> appResultKeys = new ArrayList<>();
    // 逐步去掉最长的倒排表，直到交集非空
    for (int k = 0; k < appResult.size(); ++k) {
      // A single remaining list intersects to itself, and index lists are never empty, so any
      // non-empty token set yields some ids. A query with no tokens skips the loop and returns an
      // empty list.
      appResultKeys = genInvIntIntersection(appResult.subList(0, appResult.size() - k));
      if (appResultKeys.size() != 0) { // 一旦有结果直接返回了
        break;
      }
    }
    return appResultKeys;
  }

  /**
   * 基础词典获取，包含Token、NormToken
   * @param device
   * @return 词典
   */
  private Set<String> getTokenAndNormTokenDict(Device device) {
    // When there are black tokens, the base dictionary is copied before removeAll, so the set
    // returned by getDictBase is not changed.
    if (edgeBlackTokens.isEmpty()) {
      return this.getDictBase(device);
    }
    Set<String> dict = new HashSet<>(this.getDictBase(device));
    dict.removeAll(edgeBlackTokens);
    return  dict;
  }

  /**
   * Demo of genInvIntIntersection. Round one moves all cursors to 3. The next two rounds collect 3
   * and 5. The second list then runs out, so it prints 3 and 5.
   */
  public static void main(String args[]) {
    List<List<Integer>> testList = new ArrayList<>();
    List<Integer> list1 = new ArrayList<>();
    list1.add(1);
    list1.add(3);
    list1.add(5);
    list1.add(10);
    List<Integer> list2 = new ArrayList<>();
    list2.add(2);
    list2.add(3);
    list2.add(5);
    List<Integer> list3 = new ArrayList<>();
    list3.add(3);
    list3.add(5);
    list3.add(7);
    List<Integer> list4 = new ArrayList<>();
    list4.add(2);
    list4.add(3);
    list4.add(5);
    list4.add(9);
    testList.add(list1);
    testList.add(list2);
    testList.add(list3);
    testList.add(list4);
    List<Integer> res = new BaseResourceData().genInvIntIntersection(testList);
    for (int t = 0; t < res.size(); ++t) {
      System.out.println(res.get(t));
    }
  }

  /**
   * Returns the posting list of each given pinyin found in the chosen index. Pinyins that are not
   * indexed are dropped, and an unknown device yields an empty list.
   */
  private List<List<Integer>> recallAppIds(List<String> pinyins, String str, String device) {
    Map<String, List<Integer>> indexMap = null;
    List<List<Integer>> res = new ArrayList<>();
    // Only the exact string "WORD_PINYIN" selects the unigram index; any other value selects the
    // bigram index.
    if ("WORD_PINYIN".equals(str)) {
      if (!deviceUnigramPinyinToAppIndexListMap.containsKey(device)) {
        return res;
      }
      indexMap = deviceUnigramPinyinToAppIndexListMap.get(device);
    } else { // Bigram pinyin
      if (!deviceBigramPinyinToAppIndexListMap.containsKey(device)) {
        return res;
      }
      indexMap = deviceBigramPinyinToAppIndexListMap.get(device);
    }
    for (String sub : pinyins) {
      if (!indexMap.containsKey(sub)) {
        continue;
      }
      res.add(indexMap.get(sub));
    }
    return res;
  }

  /**
   * Scores each recalled position by adding 2 for every unigram posting list that contains it and
   * 3 for every bigram list. An app found through two unigrams and one bigram scores 2+2+3=7. The
   * scored entries are then passed to HeapSort.topK with a limit of MAX_RECALL_COUNT.
   */
  private List<Integer> recallMix(String query, String deviceType) {
    List<String> unigramPinyin = Features.getUnigramPinyins(query);
    List<String> bigramPinyin = Features.getBigramPinyin(query);
    List<List<Integer>> unigramAppId = recallAppIds(unigramPinyin, "WORD_PINYIN", deviceType);
    List<List<Integer>> bigramAppId = recallAppIds(bigramPinyin, "BIGRAM_WORD_PIN", deviceType);

    // 召回结果计分
    Map<Integer, Integer> scoreMap = new HashMap<>();
    for (List<Integer> appId : unigramAppId) {
      for (Integer id : appId) {
        if (!scoreMap.containsKey(id)) {
          scoreMap.put(id, 0);
        }
        scoreMap.put(id, scoreMap.get(id) + 2);
      }
    }
    for (List<Integer> appId : bigramAppId) {
      for (Integer id : appId) {
        if (!scoreMap.containsKey(id)) {
          scoreMap.put(id, 0);
        }
        scoreMap.put(id, scoreMap.get(id) + 3);
      }
    }
    // 筛除部分召回
    List<Map.Entry<Integer, Integer>> topList = HeapSort.topK(new ArrayList<>(scoreMap.entrySet()), MAX_RECALL_COUNT);
    // Only the app positions are returned; the recall scores are dropped, and sortByMixScore
    // rescoring starts from scratch.
    List<Integer> topIds = new ArrayList<>();
    for (Map.Entry<Integer, Integer> top : topList) {
      topIds.add(top.getKey());
    }
    return topIds;
  }

  /**
   * Rescores each recalled position against the query's pinyin and returns triples of package
   * name, mixed score and debug text, sorted by score descending.
   */
  private List<Triple<String, Double, String>> sortByMixScore(List<Integer> appIdList, String query, String deviceType) {
    List<Triple<String, Double, String>> res = new ArrayList<>();
    // 排序，将appId转为AppItem
    if (!deviceAppItems.containsKey(deviceType)) {
      return res;
    }
    List<List<String>> querypys = Features.getQueryPinyinsList(query);
    List<String> querys = Features.getQueryPinyins(query);
    for (Integer appId : appIdList) {
      // Positions outside the device list are skipped, which keeps get() from throwing.
      if (appId < 0 || appId >= deviceAppItems.get(deviceType).size()) {
        continue;
      }
      AppItem appItem = deviceAppItems.get(deviceType).get(appId);
      double jaccard = Score.calMaxJaccardScore(querypys, appItem.getAliasWordPinyinList());
      double leven = Score.calMaxLevenshteinScore(querys, appItem.getPinyinList());
      // For example, jaccard 0.8 and leven 0.6 give score 0.7.
      double score = jaccard * 0.5 + leven * 0.5;
      // The app's own score is capped at 1, so it adds at most 0.05. With score 0.7 and appScore
      // 4.5 this gives 0.665+0.05=0.715.
      double mixScore = score * 0.95 + Math.min(1, appItem.getScore()) * 0.05;

      String debugInfo = String.format("jaccardSimilarity:%.5f levenshteinSimilarity:%.5f " +
          "appScore:%.5f score:%.5f", jaccard, leven, appItem.getScore(), mixScore);
      res.add(Triple.of(appItem.getPackageName(), mixScore, debugInfo));
    }
    Collections.sort(res, new Comparator<Triple<String, Double, String>>() {
      @Override
      public int compare(Triple<String, Double, String> o1, Triple<String, Double, String> o2) {
        if (o1.getMiddle().compareTo(o2.getMiddle()) == 0) {
          // Package names here came from items of this device, so both lookups succeed. Equal
          // scores put online apps first.
          boolean isOn1 = devicePackageNameMap.get(deviceType).get(o1.getLeft()).isOnline();
          boolean isOn2 = devicePackageNameMap.get(deviceType).get(o2.getLeft()).isOnline();
          if (isOn1 == isOn2) {
            return 0;
          } else {
            return isOn1 ? -1 : 1;
          }
        } else {
          return -o1.getMiddle().compareTo(o2.getMiddle());
        }
      }
    });
    return res;
  }

  /**
   * Tokenizes the instruction with the device dictionary minus black tokens. For each remaining
   * token, it emits one entity per slot from getDeviceBaseNTokenSlot, plus a plain entity first
   * when keepNonAliasEntity is set. Offsets count only the characters of kept tokens.
   */
  public List<Entity2> extractEntities(String instruction, boolean keepNonAliasEntity, Device device) {
    List<Entity2> result = new ArrayList<>();
    int start = 0, end = 0;
    Set<String> dict = getTokenAndNormTokenDict(device);
    for (String token : Tokenizer.getInstance().tokenize(instruction, dict)) {
      // 空白和标点不计入偏移
      if (StringUtils.isBlank(token) || StringUtils2.isPunctuation(token)) {
        continue;
      }

      // Blank and punctuation tokens add no length. If the tokenizer returns "打开", " " and "微信",
      // the spans are 0-2 and 2-4.
      start = end;
      end = start + token.length();

      // This plain entity is added even for black tokens, because it comes before the black-token
      // check.
      if (keepNonAliasEntity) {
        result.add(new Entity2(start, end, token, token));
      }

      if (edgeBlackTokens.contains(token)) {
        continue;
      }

      Set<Pair2<String, String>> entities = getDeviceBaseNTokenSlot(token, device);

      for (Pair2<String, String> entity : entities) {
        String entityName = entity.getFirst();
        String entityValue = entity.getSecond();

        EntityType entityType = EntityType.INIT_PARSED_ENTITY;
        // When the slot name differs from the token itself, the match came through an alias.
        if (!token.equals(entityName)) {
          entityType = EntityType.ALIAS_ENTITY;
        }

        result.add(new Entity2(start, end, token, token, entityValue, token, entityType));
      }
    }
    return result;
  }

  @Override
  public double getActionScore(String action) {
    return super.getActionScore(action);
  }

  /**
   * Returns null when the device type or the package is unknown.
   */
  public AppItem getAppItemByPackageName(String packageName, Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    if (devicePackageNameMap.containsKey(deviceType) && devicePackageNameMap.get(deviceType).containsKey(packageName)) {
      return devicePackageNameMap.get(deviceType).get(packageName);
    }
    return null;
  }

  /**
   * Runs pinyin recall and rescoring, then keeps at most five apps. The first kept score is the
   * reference, and the loop stops at the first app scoring below half of it.
   */
  public List<MobileAppIntention.ShowApp> getAppListByTokenFuzzySearch(String query, Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    List<Integer> appIdList = recallMix(query, deviceType);
    List<Triple<String, Double, String>> sortedApps = sortByMixScore(appIdList, query, deviceType);
    List<MobileAppIntention.ShowApp> res = new ArrayList<>();
    int length = Math.min(5, sortedApps.size());
    double score = -1.0;
    for (Triple<String, Double, String> sub : sortedApps.subList(0, length)) {
      String pack = sub.getLeft();
      if (!devicePackageNameMap.get(deviceType).containsKey(pack)) {
        continue;
      }
      AppItem appItem = devicePackageNameMap.get(deviceType).get(pack);
      MobileAppIntention.ShowApp app = new MobileAppIntention.ShowApp(appItem.getDisplayName(), appItem.getPackageName(), appItem.getIconUrl(),
          appItem.isNative(), appItem.isOnline(), appItem.isTop(), sub.getMiddle());
      // With a first score of 0.8, a score of 0.45 is kept and 0.39 stops the loop, because
      // 0.5*0.8=0.4.
      if (score < 0) {
        score = sub.getMiddle();
      } else if (0.5 * score > sub.getMiddle()) { // 后面分值差距过大
        break;
      }
      app.setDebugInfoKV("info", sub.getRight());
      res.add(app);
    }
    return res;
  }

  /**
   * Returns the live internal map, so callers that change it change this resource.
   */
  public Map<String, Map<String, List<AppItem>>> getDeviceTagToTopAppItemsMap() {
    return deviceTagToTopAppItemsMap;
  }

  /**
   * A view of the map's keys; it shows changes made by later builds.
   */
  public Set<String> getDeviceType() {
    return deviceAppItems.keySet();
  }

  /**
   * 根据name获取直接命中和相似的App
   *
   * @param name
   * @param hitNameItem 直接命中的app
   * @param simNameItem 相似的app
   * @param device
   * @return
   */
  public boolean getHitAndSimilarAppItems(final String name, List<AppItem> hitNameItem, List<AppItem> simNameItem, Device device) {
    // Splits exact-token matches into direct hits, where one of the item's names equals the query,
    // and similar apps. Each group is sorted by reverse AppItem natural order and capped at 10,
    // then appended to the caller's lists. Returns true when there is at least one direct hit.
    String deviceType = Device.getDeviceTypeBase(device);
    if (!deviceAppItems.containsKey(deviceType)) {
      return false;
    }
    List<AppItem> hitNameItems = new ArrayList<>();
    List<AppItem> simNameItems = new ArrayList<>();

    // Uses the exact-match intersection, including its fallback of dropping long posting lists.
    // That fallback is what produces apps that are only similar.
    List<Integer> appKeys = getAppIndexListByTokenExactMatch(name, device);

    logger.debug("name:{} deviceFromIntention:{} deviceIntentAppName:{} deviceIntentAppOrigin:{}", name,
        device, device.getAppName(), device.getAppNameOriginal());

    for (Integer appKey : appKeys) {
      if (appKey < 0 || appKey >= deviceAppItems.get(deviceType).size()) {
        continue;
      }
      AppItem appItem = deviceAppItems.get(deviceType).get(appKey);
      String appdeviceType = appItem.getDeviceType();
      if (appItem.hasName(name)) { // 别名中有name，认为是直接命中
        hitNameItems.add(appItem);
      } else {
        simNameItems.add(appItem);
      }
    }
    // 按AppItem自身顺序降序排列
    Collections.sort(hitNameItems, Collections.<AppItem>reverseOrder());
    Collections.sort(simNameItems, Collections.<AppItem>reverseOrder());

    // The caps limit what is copied to the caller; the return value still depends on the uncapped
    // hit list.
    int hitMax = Math.min(hitNameItems.size(), MAX_HIT_APP);
    int simMax = Math.min(simNameItems.size(), MAX_SIM_APP);
    hitNameItem.addAll(hitNameItems.subList(0, hitMax));
    simNameItem.addAll(simNameItems.subList(0, simMax));
    logger.debug("hitNameItem size:{} simNameItem size:{}", hitNameItems.size(), simNameItems.size());
    return !hitNameItems.isEmpty();
  }

  /**
   * 加载资源并构建索引
   * @param is
   * @return true if init success, false otherwise.
   * @throws IOException
   */
  @Override
  public boolean init(List<InputStream> is) throws IOException {
    // A null or empty list returns false and builds nothing. Otherwise every stream is loaded
    // before the single buildResource call, so all resources feed one combined build.
    if (is == null || is.isEmpty()) {
      return false;
    }
    for (InputStream stream : is) {
      loadMobileResources(stream);
    }
    buildResource();
    return true;
  }

  /**
   * Adds up to the first 10 apps of the tag's sorted ranking to the caller's list, skipping any
   * already present. Unknown tags or devices leave the list unchanged.
   */
  public void getTagTopAppsItems(String tag, List<AppItem> tagTopAppItems, Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    if (deviceTagToTopAppItemsMap.containsKey(deviceType) && deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
      List<AppItem> items = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
      for (AppItem item : items.subList(0, Math.min(items.size(), MAX_TAG_APP))) {
        if (!tagTopAppItems.contains(item)) {
          tagTopAppItems.add(item);
        }
      }
    }
  }

  /**
   * Returns the stored list itself, not a copy, so changes to it affect later calls.
   */
  public List<AppItem> getTopKItems(Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    if (deviceTopKItems.containsKey(deviceType)) {
      return deviceTopKItems.get(deviceType);
    }
    return new ArrayList<>();
  }

  /**
   * Black tokens and blank input are rejected before the dictionary lookup.
   */
  public boolean hasToken(String token, Device device) {
    if (StringUtils.isBlank(token) || edgeBlackTokens.contains(token)) {
      return false;
    }
    Set<String> dict = getDictBase(device);
    if (dict.contains(token)) {
      return true;
    }
    return false;
  }

  /**
   * Checks the tag's full ranked list, not just its first MAX_TAG_APP entries. Apps left out by
   * the download cutoff never match.
   */
  public boolean isTagApp(String tag, String packageName, Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    if (deviceTagToTopAppItemsMap.containsKey(deviceType) && deviceTagToTopAppItemsMap.get(deviceType).containsKey(tag)) {
      List<AppItem> apps = deviceTagToTopAppItemsMap.get(deviceType).get(tag);
      for (AppItem app : apps) {
        if (org.apache.commons.lang3.StringUtils.equals(app.getPackageName(), packageName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Matches the name exactly against display names and aliases. It returns true if any app under
   * that name is marked top.
   */
  public boolean isTopApp(String name, Device device) {
    String deviceType = Device.getDeviceTypeBase(device);
    if (deviceNameToAppItemsMap.containsKey(deviceType) && deviceNameToAppItemsMap.get(deviceType).containsKey(name)) {
      List<AppItem> appCandidates = deviceNameToAppItemsMap.get(deviceType).get(name);
      for (AppItem appCandidate : appCandidates) {
        if (appCandidate.isTop()) { // 是置顶App，直接返回true
          return true;
        }
      }
    }
    return false;
  }

  /**
   * find() matches anywhere in the string, so a pattern hits on any substring unless it is
   * anchored.
   */
  public boolean matchBlackPatternList(String patternStr) {
    for (Pattern pattern : blacklistPatterns) {
      Matcher matcher = pattern.matcher(patternStr);
      if (matcher.find()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unlike the pattern lists, the topname and weak-pattern blacklists need an exact, whole-string
   * match.
   */
  public boolean matchTopnameBlackList(String topname) {
    return blacklistTopnames.contains(topname);
  }

  public boolean matchWeakPatternBlackList(String weakPatternStr) {
    return weakPatternBlacklist.contains(weakPatternStr);
  }

  public boolean matchWhitePatternList(String patternStr) {
    for (Pattern pattern : whitelistPatterns) {
      Matcher matcher = pattern.matcher(patternStr);
      if (matcher.find()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces the black-token set on each call, so only the latest word is blocked. If the word is
   * in the dictionary, it is blocked along with the display name and every alias of each app, on
   * any device, whose names include it. If it is not in the dictionary, the set stays empty.
   */
  public void setEdgeBlkToken(String test) {
    edgeBlackTokens.clear();
    if (this.getDict().contains(test)) {
      edgeBlackTokens.add(test);
      for (Map<String, List<AppItem>> deviceNameAppMap : deviceNameToAppItemsMap.values()) {
        if (deviceNameAppMap.containsKey(test)) {
          List<AppItem> appItems = deviceNameAppMap.get(test);
          for (AppItem item : appItems) {
            edgeBlackTokens.add(item.getDisplayName());
            edgeBlackTokens.addAll(item.getAliasList());
          }
        }
      }
    }
  }

  /**
   * A bounded min-heap over AppItem natural order. The head is the weakest kept item, and a
   * newcomer replaces it only when it is greater and online.
   */
  public class TopKQueue {
    public PriorityQueue<AppItem> queue;
    public int maxSize;

    public TopKQueue(int maxSize) {
      if (maxSize <= 0) {
        logger.error("TopKQueue maxSize set invalid {}", maxSize);
      }
      // A non-positive size is logged and stored as 0.
      this.maxSize = (maxSize <= 0) ? 0 : maxSize;
      queue = new PriorityQueue<AppItem>(maxSize);
    }

    /**
     * Until the queue is full, offline items are admitted too. After that, only online items that
     * beat the current minimum get in.
     */
    public void offer(AppItem node) {
      if (queue.size() < maxSize) {
        queue.add(node);
      } else if (node.compareTo(queue.peek()) > 0 && node.isOnline()) {
        queue.poll();
        queue.add(node);
      }
    }

    /**
     * The result is in ascending natural order, so the strongest item comes last.
     */
    public List<AppItem> toSortedList() {
      List<AppItem> result = new ArrayList<>(queue);
      Collections.sort(result);
      return result;
    }
  }

}
