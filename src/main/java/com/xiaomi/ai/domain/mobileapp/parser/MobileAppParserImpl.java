/*
 * Turns a user query into a MobileAppIntention that carries an action, a list of candidate apps, a
 * score and a func. The public parse first normalizes the query: it keeps the first 25 characters,
 * removes punctuation and whitespace, lowercases the text and converts Chinese digits to Arabic
 * ones. It then tries to resolve the query against the previous round's app list, either by
 * ordinal or by name. When that fails, the query goes through the full pipeline: a device rewrite,
 * then parseQuery's lattice work (entity and factoid tokens, rules before decoding, language-model
 * scoring, an optional CRF path, rules after decoding, name extraction and scoring), then the
 * context, device and client adapters. init loads the factoid extractor, the language model, the
 * shared resources and the rule files into instance fields, and every parse reuses them.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaomi.ai.domain.mobileapp.adapter.ClientAdapter;
import com.xiaomi.ai.domain.mobileapp.adapter.ContextAdapter;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.Adapter;
import com.xiaomi.ai.domain.mobileapp.common.AppItem;
import com.xiaomi.ai.domain.mobileapp.common.Device;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.local.LocalAppSwitch;
import com.xiaomi.ai.domain.mobileapp.util.ExtractNativeName;
import com.xiaomi.ai.domain.mobileapp.util.NumberConverter;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.FactoidExtractor;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import entity.Entity2;

import lattice.Lattice;
import lattice.LatticeJsonConverter;

import valbetec.RuleMatcher;

import org.apache.commons.lang3.tuple.Pair;

import filler.IntentFiller;


public class MobileAppParserImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(MobileAppParserImpl.class);

    /**
     * Passed as the second argument to every loadRules call in init.
     */
    private static final String RULE_PATH = "com.xiaomi.ai.domain.mobileApp.lattice.rule";

    /**
     * Func that setFunc uses instead of the CLOSE default when the intention's tag equals
     * TAG_MUSIC.
     */
    private static final String FUNC_CLOSE_MUSIC = "play_control.play.common.suspend";
    private static final String TAG_MUSIC = "音乐";
    /**
     * In the name-hit branch of setAppsSimNameAndScore, the loop stops once the list index reaches
     * 8 and an online app has been added, and it stops at index 200 in any case.
     */
    private static final int MAX_HIT_SHOW_NUM = 8;

    /**
     * In the non-hit branch, the loop stops once the index reaches 10 and an online app has been
     * seen, and it stops at index 300 in any case.
     */
    private static final int MAX_SIM_SHOW_NUM = 10;
    /**
     * Used only to serialize intentions for log output.
     */
    private static Gson gson = new Gson();

    /**
     * Finds "第…个" followed by at most five CJK characters at the end of the query, and group 1
     * captures the ordinal text lazily. For example, "第三个应用" captures "三", with "应用" as the
     * trailing characters.
     */
    private static Pattern orderPattern = Pattern.compile("第(.+?)个[\\u4e00-\\u9fa5]{0,5}$");

    private FactoidExtractor factoidExtractor = new FactoidExtractor();
    /**
     * This default instance is replaced in init by a model loaded from the two n-gram resources.
     */
    private LanguageModel languageModel = new LanguageModel();

    // 状态转换器
    private RuleMatcher beforeDecodeTransducer = new RuleMatcher();
    /**
     * Holds the priority and after_transform rules, which are applied after the lattice has been
     * scored.
     */
    private RuleMatcher afterDecodeTransducer = new RuleMatcher();

    /**
     * Holds the action rules, which are applied right after afterDecodeTransducer with the same
     * AFTER_DECODING phase.
     */
    private RuleMatcher finalTransducer = new RuleMatcher();
    private LocalAppSwitch localAppSwitch = new LocalAppSwitch();

    /**
     * Set only when resource initialization reports success, so a failed init is not treated as
     * done.
     */
    private boolean inited = false;

    /**
     * Adds one FACTOID_PARSED_ENTITY token for each key in each extracted entity's reference
     * values, spanning that entity's begin and end indexes. If extraction throws, the method
     * returns and the lattice is left unchanged.
     */
    private void factoidQuery(Lattice lattice, String text) {
        List<FactoidEntity> factoidEntityList;
        try {
            factoidEntityList = factoidExtractor.extract(text);
        } catch (Exception e) {
            return;
        }

        for (FactoidEntity factoidEntity : factoidEntityList) {
            for (String key : factoidEntity.getRefValues().keySet()) {
                lattice.addToken(new Entity2(factoidEntity.getBeginIndex(), factoidEntity.getEndIndex(),
                        factoidEntity.getToken(), factoidEntity.getToken(),
                        key, factoidEntity.getRefValues().get(key), EntityType.FACTOID_PARSED_ENTITY), false);
            }
        }
    }

    /**
     * Expects each array element to be an object with a package_name string. Packages the
     * resources cannot resolve for the device are dropped, so the result can be shorter than the
     * array and the positions can shift.
     */
    private List<AppItem> getLastAppItems(JsonArray lastAppsArray, Device device) {
        List<AppItem> appItems = new ArrayList<>();
        for (int i = 0; i < lastAppsArray.size(); i++) {
            String pkgName = lastAppsArray.get(i).getAsJsonObject().get("package_name").getAsString();
            AppItem appItem = ResourceSuite.getInstance().getAppItemByPackageName(pkgName, device);
            if (appItem != null) {
                appItems.add(appItem);
            }
        }
        return appItems;
    }

    /**
     * Uses the ordinal path when orderPattern matches and the name path otherwise. For example,
     * "第3个" with four apps gives index 2. An ordinal outside 1..size leaves index at -1, and the
     * method returns false without trying names.
     */
    private boolean parseMultiRoundQuery(String query, List<AppItem> apps, MobileAppIntention intention) {
        Matcher m = orderPattern.matcher(query);
        int index = -1;

        if (m.find() && (m.groupCount() == 1)) {
            // The ordinal text is normalized through NumberConverter, and isNumeric then rejects
            // anything that is not purely digits, including an empty result.
            String orderNum = NumberConverter.normZhDigitsToArabic(m.group(1)).getLeft();
            if (StringUtils.isNumeric(orderNum)) {
                int num = Integer.parseInt(orderNum);
                // 最终识别单位为第几个
                if (num >= 1 && num <= apps.size()) {
                    index = num - 1;
                }
            }
        } else {
            int pos = -1;
            int posEqual = -1;
            for (int i = 0; i < apps.size(); i++) {
                AppItem app = apps.get(i);
                // 中文数字转阿拉伯数字并转小写
                String appName = NumberConverter.normZhDigitsToArabic(app.getDisplayName().toLowerCase()).getLeft();
                if (posEqual == -1 && appName.equals(query)) {
                    posEqual = i;
                }
                // pos keeps only the first partial match, which can be containment in either
                // direction or a hasName hit.
                if (pos == -1 && (appName.contains(query) || query.contains(appName) || app.hasName(query))) {
                    pos = i;
                }
                // 完全相等优先级最高
                if (posEqual != -1) {
                    pos = posEqual;
                }
            }
            index = pos;
        }

        // The query is set even when no app is chosen; on false, parse discards this intention and
        // runs the full pipeline.
        intention.setQuery(query);
        if (index >= 0 && index < apps.size()) {
            AppItem app = apps.get(index);
            String dispName = app.getDisplayName();
            String pkgName = app.getPackageName();
            String iconUrl = app.getIconUrl();
            // A successful pick becomes a certain OPEN of that single app, with skip_arbitrator
            // set.
            intention.setScore(1.0);
            intention.setAction(ActionType.OPEN.toString());
            intention.setFunc(ActionType.OPEN.getFunc());
            intention.setName(dispName);
            intention.addApp(dispName, pkgName, iconUrl, app.isNative(), app.isOnline(), app.isTop(), app.getScore());
            intention.addKeyword(dispName);
            intention.setSkip_arbitrator(true);
            return true;
        }
        return false;
    }

    /**
     * The order of steps matters: factoid tokens are added before any rules run, the lattice is
     * scored before the after-decoding rules, and confidence is computed before setDownloadNow
     * reads it.
     */
    private MobileAppIntention parseQuery(String queryS, Boolean isDebug, Device device, String handshake_id) {
        MobileAppIntention intention = new MobileAppIntention();
        intention.setDevice(device);
        intention.setQuery(queryS);
        // 参数合法性检查
        if (queryS.length() == 0) {
            return intention;
        }

        // 黑名单query检查
        if (ResourceSuite.getInstance().matchBlackQuery(queryS)) {
            intention.setBlackType(MobileAppIntention.BLACKTYPE.BLACK_QUERY);
            return intention;
        } else if (ResourceSuite.getInstance().matchBlackPatternList(queryS)) {
            intention.setBlackType(MobileAppIntention.BLACKTYPE.BLACK_QUERY);
            return intention;
        }

        // 获得所有候选实体
        List<Entity2> allEntities = ResourceSuite.getInstance().extractEntities(queryS, device);

        // 初始化lattice
        Lattice lattice = Lattice.fromTokens(queryS, isDebug, allEntities);
        LOGGER.debug("requestId:{} Finished initializing lattice {}", handshake_id, LatticeJsonConverter.latticeToJson(lattice));

        // factoidQuery already handles extraction errors, so this catch covers failures while
        // tokens are added; they are logged and parsing goes on.
        try {
            factoidQuery(lattice, queryS);
        } catch (Exception e) {
            LOGGER.warn("requestId:{} failed to extract factoid", handshake_id, e);
        }

        // 解码前规则匹配
        beforeDecodeTransducer.applyRules(lattice, intention, RuleApplyPhase.BEFORE_DECODING, languageModel);
        LOGGER.debug("requestId:{} beforeDecode transducer success {}", handshake_id, LatticeJsonConverter.latticeToJson(lattice));

        // 选择最短路径
        lattice.scoreAndMark(languageModel);
        LOGGER.debug("requestId:{} shortest path find success {}", handshake_id, LatticeJsonConverter.latticeToJson(lattice));

        // CRF最短路径
        if (CrfLatticeTool.getInstance().isInit()) {
            CrfLatticeTool.getInstance().shortPath(lattice);
        }

        // 解码后规则匹配
        afterDecodeTransducer.applyRules(lattice, intention, RuleApplyPhase.AFTER_DECODING, languageModel);
        LOGGER.debug("requestId:{} afterDecode transducer success {}", handshake_id, LatticeJsonConverter.latticeToJson(lattice));
        // intention 与 lattice 融合
        finalTransducer.applyRules(lattice, intention, RuleApplyPhase.AFTER_DECODING, languageModel);
        LOGGER.debug("requestId:{} final transducer success {}", handshake_id, LatticeJsonConverter.latticeToJson(lattice));

        // 无名字时的头词处理
        ParserTool.topnameProcess(lattice, intention, device);
        LOGGER.debug("requestId:{} after topnameProcess, action is {}", handshake_id, intention.getAction());

        ParserTool.weakPatternPreProcess(lattice, intention, device);
        LOGGER.debug("requestId:{} after weakPatternPreProcess, pattern is {}", handshake_id, intention.getPattern().toString());
        IntentFiller.fill(lattice, intention, MobileAppIntention.class, new HashSet<>());
        NameExtractor.extractAppName(lattice, intention, device);
        ParserTool.weakPatternProcess(lattice, intention, device);
        LOGGER.debug("requestId:{} after weakPatternProcess, action is {}", handshake_id, intention.getAction());

        // 黑词检查
        if (ResourceSuite.getInstance().matchBlackWord(intention.getName())) {
            intention.setBlackType(MobileAppIntention.BLACKTYPE.BLACK_WORD);
            intention.setScore(0.0);
            return intention;
        }
        // set apps and score
        setAppsAndScore(intention, device);
        LOGGER.debug("requestId:{} intention after setapp: {}", handshake_id, gson.toJson(intention));

        // For a tag pattern, apps come from the tag lookup rather than from setAppsAndScore, which
        // skips that pattern for OPEN and INSTALL.
        if (MobileAppIntention.PATTERN.TAG_PATTERN == intention.getPattern()) {
            setTagName(intention, device);
        }

        // last scoring
        ParserTool.longQueryScore(lattice, intention, false, device);
        LOGGER.debug("requestId:{} intention long query: {}", handshake_id, gson.toJson(intention));
        ParserTool.specialPatternScore(queryS, intention, device);
        LOGGER.debug("requestId:{} intention weak pattern: {}", handshake_id, gson.toJson(intention));
        ParserTool.penaltyScore(queryS, intention);

        ConfidenceTool.setConfidence(lattice, intention);
        if (isDebug) {
            intention.getDebugInfo().addProperty("lattice", LatticeJsonConverter.latticeToJson(lattice).toString());
        }
        // The action is normalized through ActionType.fromString before setFunc derives the func
        // from it.
        intention.setAction(ActionType.fromString(intention.getAction()));

        setUseLocalApp(intention);
        setDownloadNow(intention, device);
        setFunc(intention);
        LOGGER.debug("requestId:{} parseQuery intention: {}", handshake_id, gson.toJson(intention));

        return intention;
    }

    private void setAppsAndScore(MobileAppIntention intention, Device device) {
        // Only CLOSE, OPEN, INSTALL and UNINSTALL attach apps here; any other action leaves the
        // apps and the score untouched.
        if (intention.getAction().equals(ActionType.CLOSE.toString()) ||
                intention.getAction().equals(ActionType.OPEN.toString()) ||
                intention.getAction().equals(ActionType.INSTALL.toString()) ||
                intention.getAction().equals(ActionType.UNINSTALL.toString())) {

            // For a non-tag OPEN with an empty name, the top-K apps are added unless the pattern
            // is a search pattern, in which case nothing is added.
            if (intention.getAction().equals(ActionType.OPEN.toString()) && MobileAppIntention.PATTERN.TAG_PATTERN != intention.getPattern()) {
                if ((intention.getName().isEmpty() && MobileAppIntention.PATTERN.SEARCH_PATTERN != intention.getPattern())) {
                    setAppsEmptyName(intention, device);
                } else if (!intention.getName().isEmpty()) {
                    setAppsSimNameAndScore(intention);
                }
            } else if (intention.getAction().equals(ActionType.INSTALL.toString()) && MobileAppIntention.PATTERN.TAG_PATTERN != intention.getPattern()) {
                if (intention.getName().isEmpty()) {
                    setOpenAppStore(intention, device);
                } else {
                    setAppsSimNameAndScore(intention);
                }
            } else if (intention.getAction().equals(ActionType.CLOSE.toString())) {
                // 关闭任务设置有名字
                intention.setScore(1.0);
                setAppsSimNameAndScore(intention);
            } else if (intention.getAction().equals(ActionType.UNINSTALL.toString())) {
                // 卸载应用设置有名字
                intention.setScore(1.0);
                setAppsSimNameAndScore(intention);
            }
        }
    }

    /**
     * Adds the device's top-K apps in their returned order, and sets the score to 1.0 only if that
     * list is non-empty.
     */
    private void setAppsEmptyName(MobileAppIntention intention, Device device) {
        if (intention.getName().isEmpty()) {
            List<AppItem> appTopList = ResourceSuite.getInstance().getTopKItems(device);
            if (appTopList.isEmpty()) {
                return;
            }
            for (AppItem appTopItem : appTopList) {
                intention.addApp(appTopItem.getDisplayName(), appTopItem.getPackageName(), appTopItem.getIconUrl(),
                        appTopItem.isNative(), appTopItem.isOnline(), appTopItem.isTop(), appTopItem.getScore());
            }
            intention.setScore(1.0);
        }
    }

    /**
     * Same as the two-argument form with setScore true.
     */
    private void setAppsSimNameAndScore(MobileAppIntention intention) {
        setAppsSimNameAndScore(intention, true);
    }

    /**
     * Sets download-now only when all of these hold: score at least 0.5, exactly one app,
     * confidence at least 0.99, an INSTALL action, and a resolved item with a non-empty icon and
     * more than 30000 downloads. For example, a score of 0.8 with two apps returns early at the
     * app-count check.
     */
    private void setDownloadNow(MobileAppIntention intention, Device device) {
        if (intention == null) {
            return;
        }
        if (intention.getScore() < 0.5) {
            return;
        }
        if (intention.getApps().size() != 1) {
            return;
        }
        if (intention.getConfidence() < 0.99) {
            return;
        }
        boolean isInstall = ActionType.INSTALL.isEqual(intention.getAction());
        String pkg = intention.getApps().get(0).getPackageName();
        AppItem item = ResourceSuite.getInstance().getAppItemByPackageName(pkg, device);
        if (isInstall && item != null && !item.getIconUrl().isEmpty() && item.getDownTimes() > 30000) {
            intention.setDownloadNow(true);
        }
    }


    /**
     * A CLOSE whose tag is 音乐 gets the music-suspend func; every other case uses its action type's
     * default func.
     */
    private void setFunc(MobileAppIntention intention) {
        ActionType type = ActionType.fromString(intention.getAction());
        if (ActionType.CLOSE == type && TAG_MUSIC.equals(intention.getTag())) {
            intention.setFunc(FUNC_CLOSE_MUSIC);
        } else {
            intention.setFunc(type.getFunc());
        }
    }

    /**
     * The action becomes OPEN even when the app-store package cannot be resolved; in that case no
     * app is added, the score is unchanged and a message is logged. The store's score is capped,
     * so 1.3 becomes 1.0.
     */
    private void setOpenAppStore(MobileAppIntention intention, Device device) {
        intention.setAction(ActionType.OPEN.toString());
        AppItem appStoreItem = ResourceSuite.getInstance().getAppItemByPackageName("com.xiaomi.market", device);
        if (appStoreItem != null) {
            intention.addApp(appStoreItem.getDisplayName(), appStoreItem.getPackageName(), appStoreItem.getIconUrl(),
                    appStoreItem.isNative(), appStoreItem.isOnline(), appStoreItem.isTop(),
                    appStoreItem.getScore());
            double appStoreScore = appStoreItem.getScore();
            intention.setScore(appStoreScore > 1.0 ? 1.0 : appStoreScore);
        } else {
            LOGGER.info("get pkg:{} info null, please check", "com.xiaomi.market");
        }
    }

    /**
     * The tag becomes the keyword, and the tag's apps are appended in the order the resources
     * return them; the score is not touched.
     */
    private void setTagName(MobileAppIntention intention, Device device) {
        String tag = intention.getTag();
        if (tag.isEmpty()) {
            return;
        }
        intention.setKeyword(intention.getTag());
        // 相似查询Tag检索对应应用
        List<AppItem> appList = ResourceSuite.getInstance().getTagAppItems(tag, device);
        if (appList.isEmpty()) {
            return;
        }
        for (AppItem item : appList) {
            intention.addApp(item.getDisplayName(), item.getPackageName(), item.getIconUrl(), item.isNative(),
                    item.isOnline(), item.isTop(), item.getScore());
        }
    }

    /**
     * Only ever clears the use-local-app flag, when the switch returns true for the keyword;
     * otherwise the flag keeps its current value.
     */
    private void setUseLocalApp(MobileAppIntention intention) {
        // search use local app
        if (localAppSwitch.isUseLocalApp(intention.getKeyword())) {
            intention.setUseLocalApp(false);
        }
    }

    /**
     * Returns true at once if an earlier call succeeded. Otherwise it loads the factoid extractor,
     * the language model, the resources and then the rule files, and both the return value and
     * inited follow the resource result alone.
     */
    public boolean init() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        if (inited) {
            LOGGER.info("mobileApp has been inited, no reinit!");
            return true;
        }
        LOGGER.info("mobileApp parser initEdgeBaseAndBlackResource...");
        factoidExtractor.init();
        // Builds the language model from two classpath streams, the n-gram dictionary and the
        // probability file.
        languageModel = new LanguageModel(this.getClass().getResourceAsStream("/mobileapp/data/ngram-dict.dic"), this.getClass().getResourceAsStream("/mobileapp/data/ngram-prop.dic"));


        // Rule loading goes ahead whatever this returns; the result only decides the return value
        // and whether inited is set.
        boolean init_ret = ResourceSuite.getInstance().initEdgeBaseAndBlackResource();
        BaseResourceData baseResource = ResourceSuite.getInstance().getBaseResource();
        // Loads the transform, constraint and merge rules into the same matcher, in that order.
        beforeDecodeTransducer.loadRules("mobileapp/rules/transform.conf", RULE_PATH, baseResource);
        beforeDecodeTransducer.loadRules("mobileapp/rules/constraint.conf", RULE_PATH, baseResource);
        beforeDecodeTransducer.loadRules("mobileapp/rules/merge.conf", RULE_PATH, baseResource);

        afterDecodeTransducer.loadRules("mobileapp/rules/priority.conf", RULE_PATH, baseResource);

        afterDecodeTransducer.loadRules("mobileapp/rules/after_transform.conf", RULE_PATH, baseResource);
        finalTransducer.loadRules("mobileapp/rules/action.conf", RULE_PATH, baseResource);
        LOGGER.info("mobileApp parser construct success");
        if (init_ret) {
            inited = true;
        }
        return init_ret;
    }

    /**
     * 全局上下文解析 ：query前数据全局存储，query后数据匹配
     *
     * @param multiQuery     input query
     * @param isDebug        debug mode
     * @param lastState      last state
     * @param clientApps     apps from client
     * @param clientMaxNum   max apps number that displayed on client
     * @param device         device info
     * @param handshake_id   request id
     * @return intention
     */
    public MobileAppIntention parse(String multiQuery, Boolean isDebug, Pair<JsonArray, String> lastState, JsonObject clientApps, int clientMaxNum, Device device, String handshake_id) {
        //后处理名称
        //只取前25个字符处理，加快处理速度
        String truncatedQuery = multiQuery.substring(0, Math.min(25, multiQuery.length()));
        // Truncation happens before stripping, so the cleaned query can be shorter than 25
        // characters. For example, "打开 微信!" becomes "打开微信".
        String tmpMultiQuery = truncatedQuery.replaceAll("\\p{P}|\\p{Space}", "");

        // 纯数字汉字转阿拉伯数字
        Pair<String, List<Integer>> normalizedQueryContent = NumberConverter.normZhDigitsToArabic(tmpMultiQuery.toLowerCase());
        //转小写，裁剪后的名字进行阿拉伯转化

        String query = normalizedQueryContent.getLeft();
        // 第X个命令识别
        List<AppItem> lastAppItems = null;

        // The left side of lastState holds the previous round's app array, and the right side
        // holds the previous action.
        if (lastState != null && lastState.getLeft() != null) {
            lastAppItems = getLastAppItems(lastState.getLeft(), device);
        }
        String lastAction = "";
        if (lastState != null && lastState.getRight() != null) {
            lastAction = lastState.getRight();
        }
        MobileAppIntention intention = new MobileAppIntention();
        // Resolution against the previous round needs all of these: resolved previous apps, a
        // previous action that is not CLOSE (compared ignoring case) and not UNINSTALL (compared
        // exactly), more than one previous app, a normalized query longer than one character, and
        // a successful parseMultiRoundQuery.
        if (lastAppItems != null &&
                !ActionType.CLOSE.toString().equalsIgnoreCase(lastAction) && !ActionType.UNINSTALL.toString().equals(lastAction) &&
                lastAppItems.size() > 1 && query.length() > 1 && parseMultiRoundQuery(query, lastAppItems, intention)) {
            // The caller gets the raw query back instead of the normalized one.
            intention.setQuery(multiQuery);
            intention.setDevice(device);
            LOGGER.debug("requestId:{} after multiRound: {}", handshake_id, gson.toJson(intention));
            return intention;
        }
        String appNameOriginal = device.getAppNameOriginal();
        LOGGER.info("requestId:{} normQuery:{} appNameOrigin:{} device:{}",
                handshake_id, query, appNameOriginal, device.getAppName());
        // Calls the private overload with the normalized query, which runs the device rewrite,
        // parseQuery and the adapters.
        MobileAppIntention inten = parse(query, isDebug, clientApps, clientMaxNum, device, handshake_id);
        inten.setQuery(multiQuery);
        inten.setDevice(device);
        // When the pipeline left the func empty, the action is replaced by the default func of its
        // action type.
        if (inten.getFunc().isEmpty()) {
            inten.setAction(ActionType.fromString(inten.getAction()).getFunc());
        }
        // remove native in name
        ExtractNativeName.setAppName(inten, tmpMultiQuery, query, normalizedQueryContent.getRight());
        Adapter.ActionDeviceAdapt(inten, device);
        LOGGER.debug("requestId:{} lattice parse: {}", handshake_id, gson.toJson(inten));
        return inten;
    }

    /**
     * set simapp , similar app and score
     * 当前最大展示数目为8
     *
     * @param intention intention
     * @param setScore  whether to set the head app score on the intention
     */
    public static void setAppsSimNameAndScore(MobileAppIntention intention, boolean setScore) {
        // Fills appItems with hit or similar apps; item 0 is treated as the head. When there are
        // no candidates, only the total count is recorded in the debug info.
        List<AppItem> appItems = new ArrayList<>();
        boolean isHitName = ResourceSuite.getInstance().getHitAndSimilarAppItems(intention.getName(), appItems, intention.getDevice());
        intention.getDebugInfo().addProperty("simapp_num_total", appItems.size());
        if (appItems.isEmpty()) {
            return;
        }
        double headScore = appItems.get(0).getScore();
        intention.getDebugInfo().addProperty("isHitName", isHitName);
        intention.getDebugInfo().addProperty("headPkgScore", headScore);
        intention.getDebugInfo().addProperty("headPkg", appItems.get(0).getPackageName());
        // A head score below 0.49 adds no apps and leaves the score unchanged. For example, with a
        // head score of 0.6, no name hit and the first online app at index 3, the loop adds
        // indexes 0 to 10, which is 11 apps.
        if (headScore >= 0.49) {
            // without default hitName
            if (!isHitName) {
                boolean hasOnline = false;
                for (int s = 0; s < appItems.size(); s++) {
                    AppItem app = appItems.get(s);
                    hasOnline = hasOnline || app.isOnline();
                    intention.addApp(app.getDisplayName(), app.getPackageName(), app.getIconUrl(), app.isNative(), app.isOnline(), app.isTop(), app.getScore());
                    if ((s >= MAX_SIM_SHOW_NUM && hasOnline) || s >= 300) {
                        break;
                    }
                }
            } else {
                boolean hasOnline = false;
                for (int s = 0; s < appItems.size(); s++) {
                    AppItem app = appItems.get(s);
                    // The stop check uses the index in the full list, not the number of apps
                    // added. On PAD, the name "微信" also matches the display name "微信 HD", because
                    // spaces are removed and case is ignored.
                    if (app.hasName(intention.getName()) || (Device.PAD == intention.getDevice() && app.getDisplayName().replaceAll(" ", "").equalsIgnoreCase(intention.getName() + "HD"))) {
                        hasOnline = hasOnline || app.isOnline();
                        intention.addApp(app.getDisplayName(), app.getPackageName(), app.getIconUrl(), app.isNative(), app.isOnline(), app.isTop(), app.getScore());
                        if ((s >= MAX_HIT_SHOW_NUM && hasOnline) || s >= 200) {
                            break;
                        }
                    }
                }
            }
            // max score 1.0
            if (setScore) {
                // The head score is capped, so a head score of 1.2 sets 1.0.
                intention.setScore(headScore > 1.0 ? 1.0 : headScore);
            }
        }
    }

    /**
     * Skips normalization and the previous-round step, and parses as a phone with no client apps,
     * no app limit and an empty request id.
     */
    public MobileAppIntention parse(String query, Boolean isDebug) {
        return parse(query, isDebug, null, Integer.MAX_VALUE, Device.PHONE, "");
    }

    /**
     * 局部上下文解析，只结合query返回结果
     *
     * @param query   query
     * @param maxApps apps number
     * @return MobileAppIntention
     */
    private MobileAppIntention parse(String query, Boolean debug, JsonObject clientApps, int maxApps, Device device, String handshake_id) {
        // deviceRewriteApapt : 设备相关的命令改写
        MobileAppIntention intention = parseQuery(ContextAdapter.deviceRewriteApapt(query, device), debug, device, handshake_id);
        // 全局上下文结合组件
        ContextAdapter.adapt(intention, clientApps, maxApps);
        //根据设备调整分数
        ContextAdapter.deviceScoreApapt(intention);
        //根据设备调整包名
        ContextAdapter.devicePkgNameApapt(intention);
        // 端侧搜索适配
        ClientAdapter.adapt(intention, maxApps);
        // By this point the intention has gone through the device rewrite, parseQuery, the context
        // adapter (given the client apps and the app limit), the device score and package
        // adapters, and the client adapter, in that order.
        LOGGER.info("requestId:{} after adapt: {}", handshake_id, gson.toJson(intention));
        return intention;
    }
}
