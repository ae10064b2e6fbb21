/*
 * Decides which installed apps to return for a query, given the apps the online parser produced.
 * matchLocalApp first builds a MatchInfo per local package with a pinyin similarity score, then
 * looks for local apps that equal an online app by package or display name. Only if none do, it
 * falls back to intervention rules and similarity thresholds. Chosen apps go into a deduplicating
 * MatchRet, and the ten best-ranked MatchInfo records go into its EventInfo as event data.
 */
package com.xiaomi.ai.domain.mobileapp.local;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.domain.mobileapp.common.BaseAppItem;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter.PinyinCombination;
import similarity.SimilarityCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a query against the locally installed apps, using the online result apps as reference.
 */
public class LocalAppMatcher {

    /**
     * The single instance lives in the nested holder class and is created when that holder is
     * first initialised.
     */
    public static LocalAppMatcher getInstance() {
        return LocalAppMatcher.LocalAppMatcherHolder.getInstance();
    }

    private LocalAppMatcher() {
    }

    public static class LocalAppMatcherHolder {
        public static final LocalAppMatcher instance = new LocalAppMatcher();

        public static LocalAppMatcher getInstance() {
            return LocalAppMatcherHolder.instance;
        }
    }


    /**
     * Takes the best score over every pair of pinyin segmentations, since polyphones give several
     * readings per string; e.g. 2 query readings and 3 name readings mean 6 similarity calls.
     * Returns 0.0 if either side yields no reading.
     */
    private double calSimilarScore(String query, String appName, int minCommonSubSequenceLen) {
        double maxSimilarScore = 0.0;
        List<PinyinCombination> queryPinyinCombinations = new ArrayList<>(PinyinSegmenter.getInstance().segmentsWithPolyphone(query, false));
        List<PinyinCombination> appNamePinyinCombinations = new ArrayList<>(PinyinSegmenter.getInstance().segmentsWithPolyphone(appName, false));
        for (PinyinCombination i : queryPinyinCombinations) {
            for (PinyinCombination j : appNamePinyinCombinations) {
                double tmpScore = SimilarityCalculator.similarity(i.getKey(), j.getKey(), minCommonSubSequenceLen);
                maxSimilarScore = Math.max(tmpScore, maxSimilarScore);
            }
        }
        return maxSimilarScore;
    }


    /**
     * Creates one MatchInfo per local app keyed by package, a later app with the same package
     * replacing the earlier entry, and scores only names sharing at least one character with the
     * query.
     */
    private Map<String, MatchInfo> genLocalMatchInfos(String query, List<BaseAppItem> dorlaRa) {
        List<String> queryCharList = new ArrayList<>();
        for (int i = 0; i < query.length(); i++) {
            // quoted so that regex metacharacters in the query match literally
            queryCharList.add(Pattern.quote(String.valueOf(query.charAt(i))));
        }
        // Alternation of the single query characters; an empty query gives an empty pattern, which
        // finds a match in every name.
        Pattern p = Pattern.compile(StringUtils.join(queryCharList, "|"));
        Map<String, MatchInfo> packageMatchInfoMap = new HashMap<>(dorlaRa.size());
        for (BaseAppItem i : dorlaRa) {
            MatchInfo matchInfo = new MatchInfo();
            matchInfo.setPackageName(i.getPackageName());
            matchInfo.setDisplayName(i.getDisplayName());
            packageMatchInfoMap.put(i.getPackageName(), matchInfo);
            Matcher matcher = p.matcher(i.getDisplayName().toLowerCase());
            // Names with no shared character keep score 0.0, which the similarity stage rejects
            // through its 0.15 floor unless an intervention rule applies.
            if (matcher.find()) {
                matchInfo.setLocalSimScore(calSimilarScore(query, i.getDisplayName().toLowerCase(), 1));
            }
        }
        return packageMatchInfoMap;
    }

    /**
     * True when some pinyin reading of the app name contains some reading of the query as a
     * substring; unlike genLocalMatchInfos, the query here is not lowercased by the caller.
     */
    private boolean localPinyinFilter(String appName, String query) {
        List<PinyinCombination> appNamePinyinCombinations = new ArrayList<>(PinyinSegmenter.getInstance().segmentsWithPolyphone(appName, false));
        List<PinyinCombination> queryPinyinCombinations = new ArrayList<>(PinyinSegmenter.getInstance().segmentsWithPolyphone(query, false));
        for (PinyinCombination i : appNamePinyinCombinations) {
            for (PinyinCombination j : queryPinyinCombinations) {
                if (i.getKey().contains(j.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares every local app with every online app: a package match keeps the local item, and a
     * display-name match with a different package adds a copy carrying the local package. MatchRet
     * drops repeated packages, but matchType is overwritten on each hit, so the last matching
     * online app decides it.
     */
    private void setExactMatchAppAndMatchResult(List<BaseAppItem> dorlaRa, List<BaseAppItem> onlineApps, Map<String, MatchInfo> packageMatchInfoMap, MatchRet matchRet) {
        for (BaseAppItem localApp : dorlaRa) {
            if (!packageMatchInfoMap.containsKey(localApp.getPackageName())) {
                continue;
            }
            MatchInfo matchInfo = packageMatchInfoMap.get(localApp.getPackageName());
            for (BaseAppItem onlineApp : onlineApps) {
                // packageName的精确匹配
                if (localApp.getPackageName().equals(onlineApp.getPackageName())) {
                    //匹配结果
                    matchRet.addBaseAppItem(localApp);
                    //事件数据
                    matchInfo.setMatchType(MatchType.EXACT_PACKAGE);
                } else if (localApp.getDisplayName().equals(onlineApp.getDisplayName())) {
                    // packageName错误,使用localApp来改错
                    matchRet.addBaseAppItem(new BaseAppItem(localApp.getDisplayName(), localApp.getPackageName()));
                    matchInfo.setMatchType(MatchType.WRONG_PACKAGE);
                    matchInfo.setLocalSimScore(-2.0);
                }
            }
        }
    }

    private void setSimMatchAppAndMatchResult(String query, List<BaseAppItem> dorlaRa, List<BaseAppItem> onlineApps, Map<String, MatchInfo> packageMatchInfoMap, MatchRet matchRet) {
        // Best similarity of the query to any online app name; it stays 0.0 with no online apps,
        // so any local score above 0.3 then passes the comparison below.
        double maxOnlineSimScore = 0.0;
        double tmpScore;
        for (BaseAppItem onlineApp : onlineApps) {
            tmpScore = calSimilarScore(query, onlineApp.getDisplayName().toLowerCase(), 1);
            maxOnlineSimScore = Math.max(tmpScore, maxOnlineSimScore);
        }
        for (BaseAppItem localApp : dorlaRa) {
            if (!packageMatchInfoMap.containsKey(localApp.getPackageName())) {
                continue;
            }
            MatchInfo matchInfo = packageMatchInfoMap.get(localApp.getPackageName());
            // Rules are looked up with the lowercased query and display name; BLACK excludes the
            // app and WHITE adds it before any pinyin or score check.
            Intervenor.Type intervType = Intervenor.getInstance().getIntervType(query.toLowerCase(), localApp.getDisplayName().toLowerCase());
            // 拦截策略
            if (intervType == Intervenor.Type.BLACK) {
                matchInfo.setMatchType(MatchType.INTERV);
                continue;
            }

            if (intervType == Intervenor.Type.WHITE) {
                matchRet.addBaseAppItem(localApp);
                matchInfo.setMatchType(MatchType.INTERV);
                continue;
            }

            // Apps whose name readings contain no query reading are skipped and keep their default
            // match type.
            if (!localPinyinFilter(localApp.getDisplayName().toLowerCase(), query)) {
                continue;
            }
            tmpScore = matchInfo.getLocalSimScore();
            // 相似度过低
            if (tmpScore < 0.15) {
                continue;
            }
            // query长度为1的特判
            if (query.length() == 1 && tmpScore < 0.99) {
                continue;
            }
            // 超越全量匹配结果或特别高
            if (tmpScore + 0.08 >= maxOnlineSimScore || tmpScore > 0.76) {
                if (tmpScore > 0.3) {
                    matchRet.addBaseAppItem(localApp);
                    matchInfo.setMatchType(MatchType.SIM_NAME);
                }
            }
        }
    }

    /**
     * Any null argument returns an empty result with zero counts and an empty match list.
     */
    public MatchRet matchLocalApp(List<BaseAppItem> dorlaRa, List<BaseAppItem> onlineApps, String query) {
        MatchRet matchRet = new MatchRet(new ArrayList<>(), new EventInfo());
        if (dorlaRa == null || onlineApps == null || query == null) {
            return matchRet;
        }
        matchRet.getEventInfo().setLocalAppNumber(dorlaRa.size());
        matchRet.getEventInfo().setOnlineAppNumber(onlineApps.size());

        Map<String, MatchInfo> packageMatchInfoMap = genLocalMatchInfos(query, dorlaRa);

        // 精确匹配以及错误修复
        setExactMatchAppAndMatchResult(dorlaRa, onlineApps, packageMatchInfoMap, matchRet);

        // 当没有精确匹配出结果时才进行相似度匹配
        if (matchRet.getBaseAppItemList().isEmpty()) {
            // 相似度匹配
            setSimMatchAppAndMatchResult(query, dorlaRa, onlineApps, packageMatchInfoMap, matchRet);
        }

        List<MatchInfo> matchInfoList = new ArrayList<>(packageMatchInfoMap.values());
        // Sorted by MatchInfo order, stronger match type first and then higher score, and cut to
        // ten; the stored list is a subList view of this copy.
        Collections.sort(matchInfoList);
        matchRet.getEventInfo().setMatchInfoList(matchInfoList.subList(0, Math.min(matchInfoList.size(), 10)));
        return matchRet;
    }
}
