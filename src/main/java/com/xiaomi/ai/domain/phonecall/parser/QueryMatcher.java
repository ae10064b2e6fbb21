/*
 * Turns a phone-call request into a PhoneCallIntention using a word lattice, a language model, a
 * CRF tagger and three stages of lattice rules. The constructor loads the model, the rule files
 * and the regex lists from two config resources, and nothing here changes them after that. The
 * public parse cleans the query and runs the private parse twice, once plain and once with the QC
 * flag. It merges the QC result into the plain one, then applies device-gated overrides for
 * hands-free, app, answer and hang-up. The private parse rewrites the query, builds and decodes
 * the lattice, fills the intention and then reviews it into a final action, score and name.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.CallMode;
import com.xiaomi.ai.domain.phonecall.common.CardType;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.DeviceConfig;
import com.xiaomi.ai.domain.phonecall.common.Function;
import com.xiaomi.ai.domain.phonecall.common.MatchType;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.ObjectDeviceType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;
import com.xiaomi.ai.domain.phonecall.util.DigitQc;
import com.xiaomi.ai.domain.phonecall.util.IntentMappingConfig;
import com.xiaomi.ai.domain.phonecall.util.IntentionUtils;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import filler.IntentFiller;

import lattice.LatticeNode;

import me.ResourceIndex;

import valbetec.RuleMatcher;

import tokenizer.Tokenizer;

import entity.Entity2;

import lattice.Lattice;

import lattice.LatticeJsonConverter;

public class QueryMatcher {
    /**
     * Resource names passed to EdgeUpdatedResourceLoader: the blacklist config, the intent-list
     * config and the entity index that backs the dictionary and the rules.
     */
    public static final String BLACKLIST_PATH = "phonecall-blacklist.conf";
    public static final String INTENTLIST_PATH = "phonecall-intent-list.conf";
    public static final String RESOURCE_PATH = "phoneCall.entities";
    /**
     * Config keys that each name a list of regex strings; the constructor compiles each list into
     * the matching List<Pattern> field. BLK_PATTERN_PATH is read from the blacklist config and the
     * other pattern keys from the intent-list config; RULE_PATH is the key handed to every
     * RuleMatcher.loadRulesFrom call.
     */
    private static final String ANSWER_CALL = "com.xiaomi.ai.domain.phoneCall.answer_call.pattern";
    private static final String BLK_PATTERN_PATH = "com.xiaomi.ai.domain.phoneCall.blacklist.pattern";
    private static final String CALL_APP = "com.xiaomi.ai.domain.phoneCall.call_app.pattern";
    /**
     * Used with String.matches, so the leading and trailing .* turn it into a contains test: any
     * query holding 免提, 扬声器 or 外放 gets CallMode.HAND_FREE.
     */
    private static final String HAND_FREE = ".*((免提|扬声器|外放)).*";
    private static final String HANG_UP_CALL = "com.xiaomi.ai.domain.phoneCall.hang_up_call.pattern";
    private static final String INTENT_FILTER_PATH = "com.xiaomi.ai.domain.phoneCall.intent_filter_list.pattern";
    private static final String PLAY_RECENT_ANSWERED_PATH =
        "com.xiaomi.ai.domain.phoneCall.play_recent_answered.pattern";
    private static final String PLAY_RECENT_INCOMING_PATH =
        "com.xiaomi.ai.domain.phoneCall.play_recent_incoming.pattern";
    private static final String PLAY_RECENT_MISSED_PATH =
        "com.xiaomi.ai.domain.phoneCall.play_recent_missed.pattern";
    private static final String PLAY_RECENT_OUTGOING_PATH =
        "com.xiaomi.ai.domain.phoneCall.play_recent_outgoing.pattern";
    private static final String QC_INTENT_FILTER_PATH =
        "com.xiaomi.ai.domain.phoneCall.qc_intent_filter_list.pattern";
    private static final String RULE_PATH = "com.xiaomi.ai.domain.phoneCall.lattice.rule";

    private static final String SHOW_CONTACT_NUMBER_PATH =
        "com.xiaomi.ai.domain.phoneCall.show_contact_number.pattern";
    private static final String TRANS_CALL_TO_SEARCH_NUM =
        "com.xiaomi.ai.domain.phoneCall.trans_call_to_search_num.pattern";
    private static final String UNDER_RECALL = "com.xiaomi.ai.domain.phoneCall.under_recall.pattern";
    private static final String VIDEO_CALL = "com.xiaomi.ai.domain.phoneCall.video_call.pattern";
    private static final String VOICE_CALL = "com.xiaomi.ai.domain.phoneCall.voice_call.pattern";
    private static final String YELLOWPAGE_CALL = "com.xiaomi.ai.domain.phoneCall.yellowpage_call.pattern";
    /**
     * Key looked up in the filled intention info; when the decoded lattice is judged a yellow-page
     * call, its value replaces the name.
     */
    private static final String YELLOW_PAGE_SLOT = "yp";
    /**
     * Any run of Arabic digits or Chinese numerals, formal forms included; because it is used with
     * find, a single numeral anywhere in a captured slot rejects that slot in
     * generalUnderRecallMapping.
     */
    private static final Pattern EXLUDE_NUMBER_PAT =
        Pattern.compile("[\\d零一二三四五六七八九十壹贰叁肆伍陆柒捌玖拾]+");
    /**
     * Three or more digits, Arabic or plain Chinese (十 excluded). Used with find to add number
     * entities, and with matches in mergeQcIntention to test whether a whole slot is a number.
     */
    private static final Pattern DIGIT_NUMBER_PAT = Pattern.compile("[零一二三四五六七八九0-9]{3,}");
    /**
     * Five or more digits. A number entity whose whole value matches, such as "13800", is
     * relabelled as a name; "1380" stays a number.
     */
    private static final Pattern LONG_DIGIT_NUMBER_PAT = Pattern.compile("[零一二三四五六七八九0-9]{5,}");
    /**
     * Five or more Chinese digits with no Arabic ones; when found in a query that looks like a
     * phone intent, the number scan runs on the DigitQc form of the query.
     */
    private static final Pattern LONG_CHN_NUMBER_PAT = Pattern.compile("[零一二三四五六七八九]{5,}");
    private static final Pattern PURE_DIGIT_NUMBER_PAT = Pattern.compile("[0-9]{3,}");
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryMatcher.class);
    /**
     * Serializes the intention for the debug log, with snake_case field names.
     */
    private static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
    // 设定对实体进行前后拼接的词表
    private static final List<String> BEGIN_FUNC_WORD_LIST = Arrays.asList("联系人", "我的", "我");
    /**
     * Order matters in trimFuncWord: "电话" is tested before "电话号码". A slot ending in "电话号码" does
     * not end in "电话", so only the longer word is stripped.
     */
    private static final List<String> END_FUNC_WORD_LIST = Arrays.asList("电话", "电话号码");
    /**
     * A slot equal to one of these words is not taken as a name: isSlotMatchBlackWord switches the
     * intention to a QUERY action with score 0 and an empty name.
     */
    private static final List<String> BLACK_WORD_LIST = Arrays.asList("我手机", "我的手机");
    /**
     * Tags exempt from the exact-match check in isSlotEqualTag; specialTag2Name can instead
     * promote one of them to the name when no name was found.
     */
    private static final List<String> SPECIAL_TAG_LIST = Arrays.asList("家", "家里", "住宅", "家庭", "住址", "单位",
        "公司");
    /**
     * Shared static instance, used here only to decide whether the lattice is a yellow-page call.
     */
    private static IntentRuleMatcher ruleMatcher = IntentRuleMatcher.getInstance();
    /**
     * Instance initializers run before the constructor body, so this index exists when the rules
     * and QcEntityGenerator are built from it. It also supplies the dictionary for tokenizing and
     * for fixTokens.
     */
    private ResourceIndex resourceLoader = new ResourceIndex(
        EdgeUpdatedResourceLoader.getResourceStream(RESOURCE_PATH));
    /**
     * Used both when rules are applied and when the lattice is scored to pick its best path.
     */
    private LanguageModel languageModel = new LanguageModel(getClass().getResourceAsStream("/lm-dict.dic"),
        getClass().getResourceAsStream("/lm-prop.dic"));
    private CrfLatticeTool crfTool = new CrfLatticeTool();
    /**
     * Rule stages applied in order in parse: this one holds transform.conf then norm.conf and runs
     * before decoding; afterDecodeTransducer (priority.conf) and finalTransducer (action.conf)
     * both run after decoding, in that order.
     */
    private RuleMatcher beforeDecodeTransducer;
    private RuleMatcher afterDecodeTransducer;
    private RuleMatcher finalTransducer;
    private QcEntityGenerator qcEntityGenerator;
    /**
     * Any find match marks the query BLACK in reviewIntention.
     */
    private List<Pattern> blkPatterns;
    /**
     * isPhoneIntent reads intentPatterns for the plain pass and intentQcPatterns for the QC pass.
     */
    private List<Pattern> intentPatterns;
    private List<Pattern> intentQcPatterns;
    /**
     * reviewIntention tests the four play-recent lists in the order missed, answered, incoming,
     * outgoing; the first list that matches sets the action.
     */
    private List<Pattern> playRecentOutgoingPatterns;
    private List<Pattern> playRecentMissedPatterns;
    private List<Pattern> playRecentAnsweredPatterns;
    private List<Pattern> playRecentIncomingPatterns;
    /**
     * Gates a query rewrite in queryAdapt and, in reviewIntention, selects the SHOW_CONTACT_NUMBER
     * action.
     */
    private List<Pattern> showContactNumberPatterns;
    /**
     * queryAdapt tries the video list before the voice list; only one of them can set the call
     * mode.
     */
    private List<Pattern> videoCallPatterns;
    private List<Pattern> voiceCallPatterns;
    private List<Pattern> callAppPatterns;
    /**
     * answerCall and hangUpCall are applied in the public parse after the merge; hang-up is tested
     * second, so it wins when both match.
     */
    private List<Pattern> answerCall;
    private List<Pattern> hangUpCall;
    private List<Pattern> transCallToSearchNum;
    private List<Pattern> yellowPageCall;
    private List<Pattern> underRecall;

    /**
     * Throws IOException if a resource cannot be read; every pattern key must exist in its config,
     * because getStringList throws on a missing path and Pattern.compile throws on a bad regex,
     * and either one aborts construction.
     */
    public QueryMatcher() throws IOException {
        this.crfTool.loadModel(EdgeUpdatedResourceLoader.getResourceStream("phone.crf.txt.sparse"));
        beforeDecodeTransducer = new RuleMatcher();
        // Both rule files go into the same matcher under the same key, transform.conf first.
        beforeDecodeTransducer.loadRulesFrom(
            ConfigFactory.parseReader(
                new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream("rules/transform.conf"))),
            RULE_PATH, resourceLoader);
        beforeDecodeTransducer.loadRulesFrom(
            ConfigFactory.parseReader(
                new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream("rules/norm.conf"))),
            RULE_PATH, resourceLoader);

        afterDecodeTransducer = new RuleMatcher();
        afterDecodeTransducer.loadRulesFrom(
            ConfigFactory.parseReader(
                new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream("rules/priority.conf"))),
            RULE_PATH, resourceLoader);
        finalTransducer = new RuleMatcher();
        finalTransducer.loadRulesFrom(
            ConfigFactory.parseReader(
                new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream("rules/action.conf"))),
            RULE_PATH, resourceLoader);
        qcEntityGenerator = new QcEntityGenerator(resourceLoader);
        blkPatterns = new ArrayList<>();
        // Read as UTF-8 so the Chinese patterns compile as written.
        InputStreamReader blkins = new InputStreamReader(
            EdgeUpdatedResourceLoader.getResourceStream(BLACKLIST_PATH), StandardCharsets.UTF_8);
        Config blkConfig = ConfigFactory.parseReader(blkins);
        for (String blkpat : blkConfig.getStringList(BLK_PATTERN_PATH)) {
            blkPatterns.add(Pattern.compile(blkpat));
        }
        blkins.close();

        InputStreamReader rusins = new InputStreamReader(
            EdgeUpdatedResourceLoader.getResourceStream(INTENTLIST_PATH), StandardCharsets.UTF_8);
        // A single parsed config supplies every pattern list below, so the reader stays open until
        // all of them are read.
        Config intentConfig = ConfigFactory.parseReader(rusins);
        intentPatterns = new ArrayList<>();
        for (String intentPat : intentConfig.getStringList(INTENT_FILTER_PATH)) {
            intentPatterns.add(Pattern.compile(intentPat));
        }
        intentQcPatterns = new ArrayList<>();
        for (String intentQcPat : intentConfig.getStringList(QC_INTENT_FILTER_PATH)) {
            intentQcPatterns.add(Pattern.compile(intentQcPat));
        }
        playRecentOutgoingPatterns = new ArrayList<>();
        for (String outPat : intentConfig.getStringList(PLAY_RECENT_OUTGOING_PATH)) {
            playRecentOutgoingPatterns.add(Pattern.compile(outPat));
        }
        playRecentMissedPatterns = new ArrayList<>();
        for (String missPat : intentConfig.getStringList(PLAY_RECENT_MISSED_PATH)) {
            playRecentMissedPatterns.add(Pattern.compile(missPat));
        }
        playRecentAnsweredPatterns = new ArrayList<>();
        for (String ansPat : intentConfig.getStringList(PLAY_RECENT_ANSWERED_PATH)) {
            playRecentAnsweredPatterns.add(Pattern.compile(ansPat));
        }
        playRecentIncomingPatterns = new ArrayList<>();
        for (String incomePat : intentConfig.getStringList(PLAY_RECENT_INCOMING_PATH)) {
            playRecentIncomingPatterns.add(Pattern.compile(incomePat));
        }
        showContactNumberPatterns = new ArrayList<>();
        for (String showContactNum : intentConfig.getStringList(SHOW_CONTACT_NUMBER_PATH)) {
            showContactNumberPatterns.add(Pattern.compile(showContactNum));
        }
        videoCallPatterns = new ArrayList<>();
        for (String videoCallPat : intentConfig.getStringList(VIDEO_CALL)) {
            videoCallPatterns.add(Pattern.compile(videoCallPat));
        }
        voiceCallPatterns = new ArrayList<>();
        for (String voiceCallPat : intentConfig.getStringList(VOICE_CALL)) {
            voiceCallPatterns.add(Pattern.compile(voiceCallPat));
        }
        callAppPatterns = new ArrayList<>();
        for (String callApp : intentConfig.getStringList(CALL_APP)) {
            callAppPatterns.add(Pattern.compile(callApp));
        }

        answerCall = new ArrayList<>();
        for (String p : intentConfig.getStringList(ANSWER_CALL)) {
            answerCall.add(Pattern.compile(p));
        }

        hangUpCall = new ArrayList<>();
        for (String p : intentConfig.getStringList(HANG_UP_CALL)) {
            hangUpCall.add(Pattern.compile(p));
        }

        transCallToSearchNum = new ArrayList<>();
        for (String p : intentConfig.getStringList(TRANS_CALL_TO_SEARCH_NUM)) {
            transCallToSearchNum.add(Pattern.compile(p));
        }
        yellowPageCall = new ArrayList<>();
        for (String p : intentConfig.getStringList(YELLOWPAGE_CALL)) {
            yellowPageCall.add(Pattern.compile(p));
        }
        underRecall = new ArrayList<>();
        for (String p : intentConfig.getStringList(UNDER_RECALL)) {
            underRecall.add(Pattern.compile(p));
        }

        rusins.close();
    }

    // 长数字可能是联系人名，不一定是手机号
    private void convertLongNumberToName(Lattice lattice) {
        LatticeNode current = lattice.getBos().getNext();
        while (current != null) {
            Entity2 entity2 = current.getEntity();
            if (entity2.getSlot().equals("number") && LONG_DIGIT_NUMBER_PAT.matcher(entity2.getSlotValue())
                .matches()) {
                entity2.setSlot("name");
            }
            current = current.getNext();
        }
    }

    /**
     * Stops early if the slot is a black word or exactly equals a non-special PhoneType tag; both
     * paths set a QUERY action with score 0. Otherwise it strips function words, then records the
     * slot as name and fixName with score 1, or, if nothing is left (for example the slot "联系人"),
     * sets the EMPTY action.
     */
    private void extractName(PhoneCallIntention intention, SlotRet slotRet) {
        if (isSlotMatchBlackWord(slotRet, intention)) {
            return;
        }

        String slot = slotRet.getSlot();
        String prefix = slotRet.getPrefix();
        String suffix = slotRet.getSuffix();
        List<String> tags = PhoneType.getTags();

        String finalGroup = "";
        for (String tag : tags) {
            if (isSlotEqualTag(slot, intention, tag)) {
                return;
            }
            if (slot.contains(tag) && tag.length() > finalGroup.length()) {
                finalGroup = tag;
            }
        }
        slotRet.setSlot(slot);
        slotRet.setPrefix(prefix);
        slotRet.setSuffix(suffix);
        trimFuncWord(slotRet);
        if (!slotRet.getSlot().isEmpty()) {
            intention.addSlotRet(slotRet);
            intention.setName(slotRet.getSlot());
            intention.setFixName(slotRet.getSlot());
            // Relative names are also stored as the nickname.
            if (NameType.RELATIVE.equals(slotRet.getNameType())) {
                intention.getNickNameInfo().setNickName(slotRet.getSlot());
            }
            intention.setScore(1.0);
        } else {
            setEmptyAction(intention);
        }
    }

    /**
     * Adds a FACTOID_PARSED_ENTITY "number" for each run of three or more digits; when qcFlag is
     * set, the runs come from DigitQc output and their offsets are positions in that string. For
     * "打给13800" the entity spans 2 to 7. addTokenIfConnected decides whether the lattice accepts
     * each entity.
     */
    private void factoidDigitNumber(Lattice lattice, String q, Boolean qcFlag) {
        String finalQ = q;
        if (qcFlag) {
            finalQ = DigitQc.getQc(q);
        }
        Matcher m = DIGIT_NUMBER_PAT.matcher(finalQ);
        while (m.find()) {
            Entity2 entity = new Entity2(m.start(), m.end(), m.group(), m.group(), "number", m.group(),
                EntityType.FACTOID_PARSED_ENTITY);
            lattice.addTokenIfConnected(entity);
        }
    }

    /**
     * First pass: a non-dictionary token longer than one character loses a one-character
     * dictionary head and/or tail as separate tokens. If "给" and "三" are in the dictionary, "给张三"
     * becomes "给", "张", "三". Empty tokens are dropped.
     */
    private List<String> fixTokens(List<String> tokenizedString, Set<String> dict) {
        List<String> tokens = new ArrayList<>();
        for (String token : tokenizedString) {
            if (token.isEmpty()) {
                continue;
            }
            if (dict.contains(token) || token.length() == 1) {
                tokens.add(token);
                continue;
            }
            String remaining;
            if (dict.contains(remaining = token.substring(0, 1))) {
                tokens.add(remaining);
                token = token.substring(1);
            }
            if (token.length() == 1) {
                tokens.add(token);
                continue;
            }
            if (dict.contains(remaining = token.substring(token.length() - 1))) {
                tokens.add(token.substring(0, token.length() - 1));
                tokens.add(remaining);
            } else {
                tokens.add(token);
            }
        }

        // 将相邻的词合并为词典中最长的词
        List<String> newTokens = new ArrayList<>();
        for (int i = 0; i < tokens.size(); ++i) {
            String candidate = tokens.get(i);
            String fullnamecand = tokens.get(i);
            for (int j = i + 1; j < tokens.size() && candidate.length() < 8; ++j) {
                candidate += tokens.get(j);
                if (dict.contains(candidate)) {
                    fullnamecand = candidate;
                    i = j;
                }
            }
            newTokens.add(fullnamecand);
        }

        return newTokens;
    }

    /**
     * Entries are tried in the map's iteration order, and the first regex that finds a match
     * decides the result. With a group number of 0 or more, the captured text replaces each '#' in
     * the rewrite: pattern "查(.+)号码", group 1 and rewrite "显示#" turn "查张三号码" into "显示张三". A
     * capture of 0 or 1 characters moves on to the next entry. A negative group number returns the
     * rewrite as it is, and when nothing matches the query comes back unchanged.
     */
    private String generalPatternMapping(Map<String, IntentMappingConfig.RewriteInfo> patterns,
        String query) {
        for (Map.Entry<String, IntentMappingConfig.RewriteInfo> entry : patterns.entrySet()) {
            Matcher matcher = Pattern.compile(entry.getKey()).matcher(query);
            if (matcher.find()) {
                IntentMappingConfig.RewriteInfo rewriteInfo = entry.getValue();
                int g = rewriteInfo.groupNumber;
                String rewrite = rewriteInfo.rewriteQuery;
                if (g >= 0) {
                    String slot = matcher.group(g);
                    if (slot.isEmpty()) {
                        continue;
                    }
                    if (slot.length() <= 1) {
                        continue;
                    }
                    return rewrite.replace("#", matcher.group(g));
                }
                return rewrite;
            }
        }
        return query;
    }

    // 召回过滤
    private String generalUnderRecallMapping(Map<String, IntentMappingConfig.RewriteInfo> patterns,
        String query) {
        for (Map.Entry<String, IntentMappingConfig.RewriteInfo> entry : patterns.entrySet()) {
            Matcher matcher = Pattern.compile(entry.getKey()).matcher(query);
            if (matcher.find()) {
                IntentMappingConfig.RewriteInfo rewriteInfo = entry.getValue();
                int g = rewriteInfo.groupNumber;
                String rewrite = rewriteInfo.rewriteQuery;
                if (g >= 0) {
                    String slot = matcher.group(g);
                    if (slot.isEmpty()) {
                        continue;
                    }
                    if (slot.length() <= 1 || slot.length() >= 4) {
                        continue;
                    }
                    if (EXLUDE_NUMBER_PAT.matcher(slot).find()) {
                        continue;
                    }
                    return rewrite.replace("#", matcher.group(g));
                }
                return rewrite;
            }
        }
        return query;
    }

    /**
     * Returns true at the first number entity whose whole value is five or more digits; the test
     * is the same as in convertLongNumberToName.
     */
    private boolean hasLongNumber(Lattice lattice) {
        LatticeNode current = lattice.getBos().getNext();
        while (current != null) {
            Entity2 entity2 = current.getEntity();
            if (entity2.getSlot().equals("number") && LONG_DIGIT_NUMBER_PAT.matcher(entity2.getSlotValue())
                .matches()) {
                return true;
            }
            current = current.getNext();
        }
        return false;
    }

    private boolean isMatchBlk(String query) {
        for (Pattern pat : blkPatterns) {
            if (pat.matcher(query).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses find, so a match anywhere in the query counts; the QC flag chooses which list is read.
     */
    private boolean isPhoneIntent(String q, boolean isQc) {
        List<Pattern> filterPat = intentPatterns;
        if (isQc) {
            filterPat = intentQcPatterns;
        }
        for (Pattern pattern : filterPat) {
            if (pattern.matcher(q).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has side effects: on an exact match with a non-special tag it sets QUERY, score 0 and an
     * empty name, and records the tag.
     */
    private boolean isSlotEqualTag(String slot, PhoneCallIntention intention, String tag) {
        if (!SPECIAL_TAG_LIST.contains(tag) && slot.equals(tag)) {
            setQueryAction(intention);
            intention.setTag(tag);
            return true;
        }
        return false;
    }

    private boolean isSlotMatchBlackWord(SlotRet slotRet, PhoneCallIntention intention) {
        for (String word : BLACK_WORD_LIST) {
            if (slotRet.getSlot().equals(word)) {
                setQueryAction(intention);
                return true;
            }
        }
        return false;
    }

    /**
     * find semantics: a substring match is enough, and an empty list never matches.
     */
    private boolean matchPattern(List<Pattern> patterns, String q) {
        for (Pattern pat : patterns) {
            if (pat.matcher(q).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * QC results scoring under 0.5 are ignored, including any that setQueryAction left at 0. A
     * higher QC score is adopted. Only the first slot of each side is compared. When the main
     * intention has no slots, it takes the QC slot. When the slots differ and either is all
     * digits, the longer one replaces the main list, so main "138" and QC "13800" give "13800".
     * Otherwise the QC slot is appended, and fixName moves to it only when the lengths differ.
     */
    private void mergeQcIntention(PhoneCallIntention intention, PhoneCallIntention qcIntent) {
        if (qcIntent.getScore() < 0.5) {
            return;
        }
        if (qcIntent.getScore() > intention.getScore()) {
            intention.setScore(qcIntent.getScore());
        }
        if (qcIntent.getSlotRets().isEmpty()) {
            return;
        }
        if (intention.getSlotRets().isEmpty()) {
            SlotRet handler = qcIntent.getSlotRets().get(0);
            intention.addSlotRet(handler);
            intention.setName(handler.getSlot());
            intention.setFixName(handler.getSlot());
        } else if (!intention.getSlotRets().get(0).getSlot()
            .equals(qcIntent.getSlotRets().get(0).getSlot())) {
            SlotRet name = intention.getSlotRets().get(0);
            SlotRet qcName = qcIntent.getSlotRets().get(0);
            if (DIGIT_NUMBER_PAT.matcher(qcName.getSlot()).matches() || DIGIT_NUMBER_PAT.matcher(
                name.getSlot()).matches()) {
                if (qcName.getSlot().length() > name.getSlot().length()) {
                    intention.getSlotRets().clear();
                    intention.getSlotRets().add(qcName);
                    intention.setName(qcName.getSlot());
                    intention.setFixName(qcName.getSlot());
                }
            } else {
                if (qcName.getSlot().length() != name.getSlot().length()) {
                    intention.getSlotRets().add(qcName);
                    intention.setFixName(qcName.getSlot());
                } else {
                    intention.getSlotRets().add(qcName);
                }
            }
        }

        // The name is rebuilt as every slot joined by "|". Main "张三" plus QC "张珊" (same length)
        // gives the name "张三|张珊" while fixName stays "张三".
        List<SlotRet> slotRets = intention.getSlotRets();
        StringBuilder sb = new StringBuilder();
        for (SlotRet slotRet : slotRets) {
            if (sb.length() == 0) {
                sb.append(slotRet.getSlot());
            } else {
                sb.append("|");
                sb.append(slotRet.getSlot());
            }

        }
        intention.setName(sb.toString());

    }

    /**
     * Rewrites are chained: each stage runs only if its pattern list matches the current text, and
     * it feeds its output to the next stage. Only the first stage tests the query as passed in.
     * The under-recall stage has no device gate.
     */
    private String queryAdapt(DeviceApp deviceApp, String q, PhoneCallIntention intention) {
        String rewriteQuery = q;

        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.SEARCH_CONTACT_NUMBER)) {
            if (matchPattern(showContactNumberPatterns, q)) {
                rewriteQuery = generalPatternMapping(
                    IntentMappingConfig.getInstance().getShowContactNumberPatternMap(), q);
            }
        }
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.SEARCH_CONTACT_NUMBER)) {
            if (matchPattern(transCallToSearchNum, rewriteQuery)) {
                rewriteQuery = generalPatternMapping(
                    IntentMappingConfig.getInstance().getTransCallToShowContactNumberMap(), rewriteQuery);
            }
        }

        // The call mode is set on whichever intention is being parsed, so both the plain and the
        // QC pass can set it.
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.VIDEO_CALL) && matchPattern(
            videoCallPatterns, rewriteQuery)) {
            rewriteQuery = generalPatternMapping(IntentMappingConfig.getInstance().getVideoCallPatternMap(),
                rewriteQuery);
            intention.setCallMode(CallMode.VIDEO);
        } else if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.VOICE_CALL) && matchPattern(
            voiceCallPatterns, rewriteQuery)) {
            rewriteQuery = generalPatternMapping(IntentMappingConfig.getInstance().getVoiceCallPatternMap(),
                rewriteQuery);
            intention.setCallMode(CallMode.VOICE);
        }
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.CALL_YELLOWPAGE_WM)) {
            if (matchPattern(yellowPageCall, rewriteQuery)) {
                rewriteQuery = generalPatternMapping(IntentMappingConfig.getInstance().getYellowPageCallMap(),
                    rewriteQuery);
            }
        }

        // 召回过滤
        if (matchPattern(underRecall, rewriteQuery)) {
            // The loose map runs first, and its output is then checked against the tight map,
            // which accepts only 2–3 character captures with no numerals.
            rewriteQuery = generalPatternMapping(IntentMappingConfig.getInstance().getUnderRecallLooseMap(),
                rewriteQuery);
            rewriteQuery = generalUnderRecallMapping(
                IntentMappingConfig.getInstance().getUnderRecallTightMap(), rewriteQuery);
        }
        return rewriteQuery;
    }

    /**
     * Decides the final action in priority order: blacklist, the play-recent patterns, then
     * actions already set to pick-up, hang-up or view. Only after that does it split the decoded
     * path around the name. A one-character query is left exactly as the rules produced it.
     */
    private void reviewIntention(String q, Lattice lattice, PhoneCallIntention intention) {
        // 事实上对于单字的识别不太容易。
        if (q.length() == 1) {
            return;
        }
        if (isMatchBlk(q)) {
            intention.setAction(ActionType.BLACK.toString());
            intention.setScore(0.0);
        }
        // Stops here both for a blacklist hit just above and for a BLACK action already set by the
        // rules.
        if (intention.getAction().equals(ActionType.BLACK.toString())) {
            return;
        }

        if (matchPattern(playRecentMissedPatterns, q)) {
            intention.setAction(ActionType.PLAY_RECENT_MISSED_CALLS.toString());
            intention.setScore(1);
            return;
        }

        if (matchPattern(playRecentAnsweredPatterns, q)) {
            intention.setAction(ActionType.PLAY_RECENT_ANSWERED_CALLS.toString());
            intention.setScore(1);
            return;
        }

        if (matchPattern(playRecentIncomingPatterns, q)) {
            intention.setAction(ActionType.PLAY_RECENT_INCOMING_CALLS.toString());
            intention.setScore(1);
            return;
        }

        if (matchPattern(playRecentOutgoingPatterns, q)) {
            intention.setAction(ActionType.PLAY_RECENT_OUTGOING_CALLS.toString());
            intention.setScore(1);
            return;
        }

        if (intention.getAction().equals(ActionType.PICK_UP.toString())) {
            intention.setScore(1.0);
            return;
        }
        if (intention.getAction().equals(ActionType.HANG_UP.toString())) {
            intention.setScore(1.0);
            return;
        }
        if (intention.getAction().equals(ActionType.VIEW_ALL_CALLS.toString())) {
            intention.setScore(1.0);
            return;
        }
        if (intention.getAction().equals(ActionType.VIEW_MISSED_CALLS.toString())) {
            intention.setScore(1.0);
            return;
        }
        if (intention.getAction().equals(ActionType.VIEW_OUTGOING_CALLS.toString())) {
            intention.setScore(1.0);
            return;
        }

        // Walks the decoded path, skipping the <s> and </s> markers. Tokens before the first name
        // entity build the prefix and tokens after it build the suffix; name tokens are left out.
        // For 我的|张三|电话 with 张三 as the name, the prefix is "我的" and the suffix "电话". The card type
        // is taken from the first card_one or card_two slot, and only while it is still DEFAULT.
        LatticeNode current = lattice.getBos().getNext();
        CardType cardType = intention.getCardType();
        StringBuffer prefixSb = new StringBuffer();
        StringBuffer suffixSb = new StringBuffer();
        String nameType = intention.getName();
        boolean isPre = true;
        while (current != null) {
            Entity2 entity2 = current.getEntity();
            if (entity2.getNormToken().equals("<s>") || entity2.getNormToken().equals("</s>")) {
                current = current.getNext();
                continue;
            }
            // prefix  name  suffix
            if (cardType == CardType.DEFAULT && (entity2.getSlot().equals("card_one") || entity2.getSlot()
                .equals("card_two"))) {
                cardType = CardType.fromString(entity2.getSlot());
            }
            if (entity2.getSlot().equals("name")) {
                isPre = false;
            } else if (isPre) {
                prefixSb.append(entity2.getToken());
            } else {
                suffixSb.append(entity2.getToken());
            }
            current = current.getNext();
        }
        intention.setCardType(cardType);
        // An EMPTY action with no name counts as a confident empty-name match.
        if (intention.getName().isEmpty() && intention.getAction().equals(ActionType.EMPTY.toString())) {
            intention.setScore(1.0);
            intention.setMatchType(MatchType.MATCH_EMPTY_NAME);
            return;
        }
        if (nameType.isEmpty()) {
            System.out.println("name isEmpty");
            return;
        }
        // 更新一下action
        String prefix = prefixSb.toString();
        String suffix = suffixSb.toString();

        // Without a prefix, the trans-call patterns also switch the action to showing the
        // contact's number.
        if (matchPattern(showContactNumberPatterns, q) || (prefix.isEmpty() && matchPattern(
            transCallToSearchNum, q))) {
            intention.setAction(ActionType.SHOW_CONTACT_NUMBER.toString());
        } else {
            intention.setAction(ActionType.QUERY.toString());
        }

        // The name filled in before the walk is the candidate slot; extractName may clear it, and
        // specialTag2Name may then use the tag instead.
        SlotRet slotRet = new SlotRet(nameType, prefix, suffix, false);
        extractName(intention, slotRet);
        specialTag2Name(intention, slotRet, q);
    }

    private void setEmptyAction(PhoneCallIntention intention) {
        intention.setAction(ActionType.EMPTY.toString());
        intention.setScore(1.0);
        intention.setMatchType(MatchType.MATCH_EMPTY_NAME);
        intention.setName("");
        intention.setFixName("");
    }

    /**
     * Score 0 keeps this result below the 0.5 threshold that mergeQcIntention uses for QC results.
     */
    private void setQueryAction(PhoneCallIntention intention) {
        intention.setAction(ActionType.QUERY.toString());
        intention.setScore(0);
        intention.setName("");
        intention.setFixName("");
    }

    /**
     * Acts only when no name survived and the tag is one of SPECIAL_TAG_LIST. The tag becomes the
     * name with score 1 and a QUERY action, and the prefix and suffix are cut around its first
     * occurrence in q: for "打到家里" with tag "家里" they are "打到" and "".
     */
    private void specialTag2Name(PhoneCallIntention intention, SlotRet slotRet, String q) {
        if (intention.getName().isEmpty() && SPECIAL_TAG_LIST.contains(intention.getTag())) {
            String slot = intention.getTag();
            intention.setName(slot);
            intention.setFixName(slot);
            intention.setTag("");
            intention.setScore(1.0);
            intention.setAction(ActionType.QUERY.toString());

            slotRet.setSlot(slot);
            slotRet.setPrefix(q.substring(0, q.indexOf(slot)));
            slotRet.setSuffix(q.substring(q.indexOf(slot) + slot.length()));

            intention.addSlotRet(slotRet);

        }
    }

    /**
     * Each begin word is stripped at most once, in list order, and moved to the end of the prefix.
     * Because "我的" comes before "我", "我的张三" becomes "张三" with prefix "我的" rather than "的张三". End
     * words move to the front of the suffix, so "张三电话" leaves "张三" with suffix "电话".
     */
    private void trimFuncWord(SlotRet slotRet) {
        String slot = slotRet.getSlot();
        String prefix = slotRet.getPrefix();
        String suffix = slotRet.getSuffix();
        for (String word : BEGIN_FUNC_WORD_LIST) {
            if (slot.startsWith(word)) {
                slot = slot.substring(word.length());
                prefix = prefix + word;
            }
        }
        for (String word : END_FUNC_WORD_LIST) {
            if (slot.endsWith(word)) {
                slot = slot.substring(0, slot.length() - word.length());
                suffix = word + suffix;
            }
        }

        slotRet.setSlot(slot);
        slotRet.setPrefix(prefix);
        slotRet.setSuffix(suffix);

    }

    // 对外API
    public PhoneCallIntention parse(String q, Boolean isDigitQc, DeviceApp deviceApp) {
        String originQuery = q;
        // Punctuation and whitespace are removed and letters lowercased for matching; the query as
        // received is kept on the intention.
        q = q.replaceAll("\\p{P}|\\p{Space}", "").toLowerCase();
        PhoneCallIntention intention = new PhoneCallIntention();
        intention.setQuery(originQuery);
        PhoneCallIntention qcIntent = new PhoneCallIntention();
        // The same cleaned query is parsed into two separate intentions. The second pass uses the
        // QC patterns and QC entities, and the merge keeps its result only if it scores at least
        // 0.5.
        parse(q, isDigitQc, intention, false, deviceApp);
        parse(q, isDigitQc, qcIntent, true, deviceApp);
        mergeQcIntention(intention, qcIntent);

        // The overrides below run after the merge, so they apply to the merged result whatever the
        // two passes produced.
        if (q.matches(HAND_FREE)) {
            intention.setCallMode(CallMode.HAND_FREE);
        }
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.CALL_APP) && matchPattern(
            callAppPatterns, q)) {
            intention.setAction(ActionType.QUERY);
            intention.setObjectDeviceType(ObjectDeviceType.APP);
            intention.setScore(1.0);
        }

        // 接电话、挂电话直接在parser层处理
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.ANSWER_CALL) && matchPattern(
            answerCall, q)) {
            intention.setAction(ActionType.PICK_UP);
            intention.setScore(1.0);
        }
        if (DeviceConfig.supportFunction(deviceApp.getAppId(), Function.HANG_UP_THE_CALL) && matchPattern(
            hangUpCall, q)) {
            intention.setAction(ActionType.HANG_UP);
            intention.setScore(1.0);
        }
        // 对话状态处理
        intention.setDialogStatus(IntentionUtils.updateDialogStatusInParser(intention));
        return intention;
    }

    /**
     * Mutates and returns intent; isQc selects the QC patterns, QC entities and QC rule text
     * throughout.
     */
    private PhoneCallIntention parse(String q, Boolean isDigitQc, PhoneCallIntention intent, Boolean isQc,
        DeviceApp deviceApp) {
        // replace removes every occurrence, and the loop repeats while the phrase is still at
        // either end; the longer phrase is removed before the shorter one.
        while (q.startsWith("小爱同学") || q.endsWith("小爱同学")) {
            q = q.replace("小爱同学", "");
        }
        while (q.startsWith("小爱") || q.endsWith("小爱")) {
            q = q.replace("小爱", "");
        }
        // p is what reviewIntention later matches against, so its patterns see the query before
        // queryAdapt rewrites it.
        String p = q.replace("打开电话", "");
        String tempQ = queryAdapt(deviceApp, p, intent);
        System.out.println("query rewrite " + tempQ);

        // Dictionary-based tokens are repaired by fixTokens before they seed the lattice.
        List<String> tokenizedString = Tokenizer.getInstance().tokenize(tempQ, resourceLoader.getDict());
        List<String> tokens = fixTokens(tokenizedString, resourceLoader.getDict());

        // step 1: initialize lattice
        Lattice lattice = Lattice.fromWords(tempQ, isDigitQc, resourceLoader, tokens);
        LOGGER.debug("Finished initializing lattice {}", LatticeJsonConverter.latticeToJson(lattice));

        // step 2: apply rules before decoding
        // 清理制表符和逗号
        String ruleInfo = tempQ.replace("\t", "").replace(",", "");

        // step 2.1: pre-recognizing possible digit numbers
        if (isPhoneIntent(tempQ, isQc) && LONG_CHN_NUMBER_PAT.matcher(tempQ).find()) {
            factoidDigitNumber(lattice, tempQ, true);

        } else if (isPhoneIntent(tempQ, isQc) && PURE_DIGIT_NUMBER_PAT.matcher(tempQ).find()) {
            factoidDigitNumber(lattice, tempQ, false);
        } else {
            factoidDigitNumber(lattice, tempQ, isQc);
        }

        // QC entities are added before the before-decoding rules run, and the rule text is
        // rewritten from them so the intent check and the CRF below see the QC form.
        if (isQc) {
            List<Entity2> qcEntities = qcEntityGenerator.addQcEntity(lattice);
            LOGGER.debug("addQcEntity lattice {}", LatticeJsonConverter.latticeToJson(lattice));
            ruleInfo = qcEntityGenerator.getQc(ruleInfo, qcEntities);
        }
        this.beforeDecodeTransducer.applyRules(lattice, intent, RuleApplyPhase.BEFORE_DECODING, languageModel);
        LOGGER.debug("beforeDecode transducer success {}", LatticeJsonConverter.latticeToJson(lattice));

        // step 4: score lattice and find the shortest path
        lattice.scoreAndMark(languageModel);
        LOGGER.debug("shortest path find success {}", LatticeJsonConverter.latticeToJson(lattice));
        boolean isYp = ruleMatcher.isYellowPageCall(lattice, tempQ);

        // step 5: if looks like a phone intent, we need decode BIO tags using CRF model
        if (isPhoneIntent(ruleInfo, isQc)) {
            if (hasLongNumber(lattice)) {
                convertLongNumberToName(lattice);
            } else {
                List<Entity2> crfEntities = this.crfTool.matchCrfQuery(ruleInfo);
                this.crfTool.addCrfSlots(crfEntities, lattice, ruleInfo);
                LOGGER.debug("after addCrfSlots {}", LatticeJsonConverter.latticeToJson(lattice));
            }
        }
        // step 5.1: add rules need fixed after decoding stage
        this.afterDecodeTransducer.applyRules(lattice, intent, RuleApplyPhase.AFTER_DECODING, languageModel);
        LOGGER.debug("afterDecode transducer success {}", LatticeJsonConverter.latticeToJson(lattice));

        this.finalTransducer.applyRules(lattice, intent, RuleApplyPhase.AFTER_DECODING, languageModel);
        LOGGER.debug("final transducer success {}", LatticeJsonConverter.latticeToJson(lattice));

        // Copies the lattice slots into the intention; for yellow-page calls, the yp slot then
        // overrides the name.
        IntentFiller.fill(lattice, intent, PhoneCallIntention.class, new HashSet<>());
        if (isYp && intent.getIntentionInfo().has(YELLOW_PAGE_SLOT)) {
            intent.setName(intent.getIntentionInfo().get(YELLOW_PAGE_SLOT).getAsString());
        }
        reviewIntention(p, lattice, intent);
        // The lattice JSON is attached to the debug info only when the digit QC flag is on.
        if (isDigitQc) {
            intent.getDebugInfo().addProperty("lattice", LatticeJsonConverter.latticeToJson(lattice).toString());
        }
        LOGGER.debug("reviewIntention success: {}", gson.toJson(intent));
        return intent;
    }
}
