/*
 * Turns a user's follow-up reply in a phone-call dialog into a new PhoneCallIntention, judged
 * against the previous turn's intention and its candidate phone list. parse strips punctuation and
 * filler words, seeds the target from the previous intention, then runs a blacklist veto. It then
 * runs either a store chain, when the previous action is EMPTY_STORE or BROWSE_STORE, or a general
 * chain of yes, no, last, ordinal, digit and tag/name matchers. Each matcher mutates the target in
 * place and returns 0 to end its chain or 1 to let the next one try. Finally the score is zeroed
 * by processing round and the dialog status is updated.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.CallMode;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallAnswer;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;
import com.xiaomi.ai.domain.phonecall.util.IntentionUtils;
import com.xiaomi.ai.domain.phonecall.util.NameNormaliztion;
import com.xiaomi.ai.domain.phonecall.util.PhoneStringUtils;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ReQueryMatcher {
    /**
     * Filler words anchored at the start or end of the query; trimFunc strips them one at a time.
     */
    private static final Pattern PAT_FUNC_WORDS;

    /**
     * parse zeroes the score once the previous intention's processing round reaches this value,
     * and also one round earlier unless the reply resolved to a play or not-store action.
     */
    public static final int MAX_ROUNDS = 3;
    /**
     * Both patterns are anchored at both ends, so only a reply made entirely of one listed
     * affirmative or negative phrase matches, not a longer sentence that contains one.
     */
    private static final Pattern PAT_YES;
    private static final Pattern PAT_NO;
    private static final Pattern PAT_LAST;
    /**
     * A requires the ordinal prefix and makes the measure word optional, while B does the reverse,
     * so together they accept prefix-only, measure-only or both forms; a bare digit matches
     * neither. The captured group is one digit from 1 to 9, in Chinese or Arabic form.
     */
    private static final Pattern PAT_ORDER_A;
    private static final Pattern PAT_ORDER_B;
    /**
     * A whole query of three or more Chinese or Arabic digits, taken as a partial or full phone
     * number.
     */
    private static final Pattern PAT_DIGIT;
    /**
     * Unanchored, so a request to open one of the three listed apps anywhere in the query vetoes
     * the whole reply.
     */
    private static final Pattern PAT_BLACK;
    /**
     * The store-flow patterns mirror the call-flow ones, but they also accept store and record
     * verbs as prefixes or as the whole reply.
     */
    private static final Pattern STORE_NO;
    private static final Pattern STORE_YES;
    private static final Pattern STORE_ORDER_A;
    private static final Pattern STORE_ORDER_B;
    private static final Pattern STORE_LAST;

    /**
     * Previous actions that send a reply through matchRelativeQuery instead of the general chain.
     */
    private static final List<String> relativeActionTypeList = Arrays.asList(ActionType.EMPTY_STORE.toString(),
            ActionType.BROWSE_STORE.toString());

    /**
     * Target actions that keep their score in the round just before MAX_ROUNDS.
     */
    private static final List<String> maxRoundContinueActionTypeList = Arrays.asList(ActionType.PLAY.toString(),
            ActionType.PLAY_STORE.toString(), ActionType.NOT_STORE.toString());

    static {
        PAT_FUNC_WORDS = Pattern.compile("(^(给我|我要|嗯|哦|啊|吧|吗|咯))|((这们|嗯|哦|啊|吧|吗|咯)$)");
        PAT_YES = Pattern.compile("^(是的|是|好的|拨打|确认|是啊|好|可以|打|可以打|可以拨打|打呀|打吧)$");
        PAT_NO = Pattern.compile("^(否|不要|不|取消拨打|取消|关闭|退出|不打|不要打|不拨打|不要拨打"
                + "|不是|不用|不用了|算了|不想打|不想打了|不打了|没有|你猜|不知道|返回|退回)$");
        PAT_LAST = Pattern.compile("^(?:打|拨打|打给|我打)?最后一个(?:号码)?$");
        PAT_ORDER_A = Pattern.compile("^(?:打|拨打|打给|我打)?第([一二三四五六七八九1-9])个?(?:号码)?$");
        PAT_ORDER_B = Pattern.compile("^(?:打|拨打|打给|我打)?第?([一二三四五六七八九1-9])个(?:号码)?$");
        PAT_DIGIT = Pattern.compile("^[零一二三四五六七八九0-9]{3,}$");
        PAT_BLACK = Pattern.compile("打开.*(微信|qq|支付宝)");
        STORE_NO = Pattern.compile("^(否|不存了|不存|不记了|不了|不.*了|不记|不存储了|不存储|不记录了|不记录|不记住|不要记|不要存|不要|不|取消拨打|取消|关闭|退出|不打|不要打|不拨打|不要拨打"
                + "|不是|不用|不用了|算了|不想打|不想打了|不打了|没有|你猜|不知道|返回|退回)$");
        STORE_YES = Pattern.compile("^(要|存|是的|是|好的|拨打|确认|是啊|好|可以|打|可以打|可以拨打|打呀|打吧|记录|要记住|记住|记|G|存储|记吧|存吧|可以记|可以存)$");
        STORE_ORDER_A = Pattern.compile("^(?:打|拨打|打给|我打|存|存储|我存|我要存|记录|记住|记|我要记|我想记|我要记录|我想记录)?第([一二三四五六七八九1-9])个?(?:号码)?$");
        STORE_ORDER_B = Pattern.compile("^(?:打|拨打|打给|我打|存|存储|我存|我要存|记录|记住|记|我要记|我想记|我要记录|我想记录)?第?([一二三四五六七八九1-9])个(?:号码)?$");
        STORE_LAST = Pattern.compile("^(?:打|拨打|打给|我打|存|存储|我存|我要存|记录|记住|记|我要记|我想记|我要记录|我想记录)?最后一个(?:号码)?$");
    }

    /**
     * One alternation group holding every PhoneType tag; matchTagName uses it to split a query
     * into a tag and a name.
     */
    private Pattern patTag = null;

    /**
     * Builds patTag once per instance, so every parse call on the same matcher shares the same tag
     * set.
     */
    public ReQueryMatcher() {
        List<String> allTags = PhoneType.getTags();
        Comparator<String> longerFirst = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() != o2.length()) {
                    return o2.length() - o1.length();
                }
                return o1.compareTo(o2);
            }
        };
        // Regex alternation takes the first alternative that matches at a position, so listing
        // longer tags first makes a tag win over any shorter tag that is its prefix. For example,
        // with tags "ab" and "a", the query "ab" captures "ab". Tags are appended unescaped.
        Collections.sort(allTags, longerFirst);
        StringBuffer ptnBuffer = new StringBuffer();
        ptnBuffer.append("(");
        for (int i = 0; i < allTags.size(); ++i) {
            if (i != 0) {
                ptnBuffer.append("|");
            }
            ptnBuffer.append(allTags.get(i));
        }
        ptnBuffer.append(")");
        String patTagStr = ptnBuffer.toString();

        this.patTag = Pattern.compile(patTagStr);
    }

    /**
     * Returns the 0-based indexes of items whose names share a pinyin segmentation with the query.
     * A full-key match counts first, and an initials-only match counts only when no item matches
     * by full key. An empty item list gives an empty set.
     */
    private Set<Integer> hitName(String query, List<PhoneItem> itemList) {
        Set<String> queryPinyinSet = new HashSet<String>();
        Set<String> queryInitialSet = new HashSet<String>();
        for (PinyinSegmenter.PinyinCombination pc : PinyinSegmenter.getInstance().segments(query)) {
            queryPinyinSet.add(pc.getPlainKey());
            queryInitialSet.add(pc.getInitials());
        }
        Set<Integer> exactHitSet = new HashSet<Integer>();
        Set<Integer> priorityExactHitSet = new HashSet<Integer>();
        Set<Integer> hitSet = null;
        for (int idx = 0; idx < itemList.size(); ++idx) {
            PhoneItem item = itemList.get(idx);
            for (PinyinSegmenter.PinyinCombination pc : PinyinSegmenter.getInstance().segments(item.getName())) {
                if (queryPinyinSet.contains(pc.getPlainKey())) {
                    exactHitSet.add(idx);
                }
                if (queryInitialSet.contains(pc.getInitials())) {
                    priorityExactHitSet.add(idx);
                }
            }
        }

        // Full-key hits replace initials hits entirely, so a single full-key hit is never made
        // ambiguous by extra initials matches.
        if (!exactHitSet.isEmpty()) {
            hitSet = exactHitSet;
        } else {
            hitSet = priorityExactHitSet;
        }
        return hitSet;
    }

    /**
     * parse calls this only with a non-zero matchResult. The order matters: yes and no are checked
     * before positional picks, and digits before tag/name, so that a numeric reply is never
     * searched as a name. matchTagName runs last and reports nothing back.
     */
    private void matchNotRelativeQuery(int matchResult, String query, PhoneCallIntention target,
                                       PhoneCallIntention source, List<PhoneItem> itemList) {
        if (matchResult != 0) {
            matchResult = matchPatYes(query, target, itemList);
        }
        if (matchResult != 0) {
            matchResult = matchPatNo(query, target);
        }
        if (matchResult != 0) {
            matchResult = matchPatLast(query, target, itemList);
        }
        if (matchResult != 0) {
            matchResult = matchPatOrder(query, target, itemList);
        }
        if (matchResult != 0) {
            matchResult = matchPatDigit(query, target, itemList);
        }
        if (matchResult != 0) {
            matchTagName(query, target, source, itemList);
        }
    }

    /**
     * On a hit the score drops to 0 and the 0 return makes parse skip every other matcher, while
     * the round check can still only keep the score at 0.
     */
    private int matchPatBlack(String query, PhoneCallIntention intent) {
        Matcher matcher = PAT_BLACK.matcher(query);
        if (matcher.find()) {
            intent.setScore(0);
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * This is the last store-chain stage, reached only when no store-yes, last or ordinal pattern
     * returned 0. A negative reply to a browse-store prompt becomes NOT_STORE with full
     * confidence.
     */
    private void matchPatBrowseStoreNo(String query, PhoneCallIntention target,
                                       PhoneCallIntention source) {
        if (source != null && source.getAction().equals(ActionType.BROWSE_STORE.toString())) {
            Matcher matcherStoreNo = STORE_NO.matcher(query);
            if (matcherStoreNo.find()) {
                target.setScore(1.0f);
                target.setAction(ActionType.NOT_STORE.toString());
            }
        }
    }

    /**
     * Handles replies to a browse-store prompt. It tries affirmative, then last-item, then ordinal
     * forms, and each one that picks an item sets PLAY_STORE, a 1-based play order, the tag, the
     * fixed name and the nickname.
     */
    private int matchPatBrowseStoreYes(String query, PhoneCallIntention target,
                                       PhoneCallIntention source, List<PhoneItem> itemList) {
        if (source != null && source.getAction().equals(ActionType.BROWSE_STORE.toString())) {
            // Set before any pattern check, so a reply matching nothing here still leaves the
            // action as BROWSE_STORE for matchPatBrowseStoreNo or the caller.
            target.setAction(ActionType.BROWSE_STORE.toString());
            Matcher matcherStoreYes = STORE_YES.matcher(query);
            if (matcherStoreYes.find()) {
                target.setScore(1.0f);
                // An affirmative reply with several candidates sets score 1 but does not return.
                // It falls through to the last-item and ordinal checks and then returns 1.
                if (itemList.size() == 1) {
                    // 唯一结果!
                    target.setAction(ActionType.PLAY_STORE.toString());
                    target.setPlayOrder(1);
                    target.setTag(itemList.get(0).getTag());
                    target.setFixName(itemList.get(0).getName());
                    target.getNickNameInfo().setName(itemList.get(0).getName());
                    return 0;
                }
            }
            // 存最后一个
            Matcher matcherLastStore = STORE_LAST.matcher(query);
            // With an empty list this sets score 1 but does not return 0, so the ordinal check and
            // the store-no stage still run.
            if (matcherLastStore.find()) {
                target.setScore(1.0f);
                if (!itemList.isEmpty()) {
                    target.setAction(ActionType.PLAY_STORE.toString());
                    target.setPlayOrder(itemList.size());
                    target.setTag(itemList.get(itemList.size() - 1).getTag());
                    target.setFixName(itemList.get(itemList.size() - 1).getName());
                    target.getNickNameInfo().setName(itemList.get(itemList.size() - 1).getName());
                    return 0;
                }
            }
            // 存第几个
            Matcher matcherStoreOrder = STORE_ORDER_A.matcher(query);
            if (!matcherStoreOrder.matches()) {
                matcherStoreOrder = STORE_ORDER_B.matcher(query);
            }
            // Any ordinal reply ends the chain, even when the number picks no item.
            if (matcherStoreOrder.matches()) {
                target.setScore(1.0f);
                String intStr = PhoneStringUtils.normZhPhoneNumberToArabic(matcherStoreOrder.group(1));
                int orderInt = -1;
                if (StringUtils.isNumeric(intStr)) {
                    orderInt = Integer.parseInt(intStr);
                }
                // Example: "第二个" against three items gives orderInt 2, which lies in [1, 3], so
                // playOrder is 2 and the item at index 1 is chosen. A reply naming the fifth item
                // against three keeps BROWSE_STORE with score 1.
                if (!itemList.isEmpty() && orderInt > 0 && orderInt <= itemList.size()) {
                    target.setAction(ActionType.PLAY_STORE.toString());
                    target.setPlayOrder(orderInt);
                    target.setTag(itemList.get(orderInt - 1).getTag());
                    target.setFixName(itemList.get(orderInt - 1).getName());
                    target.getNickNameInfo().setName(itemList.get(orderInt - 1).getName());
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * Matches a spoken number against candidate numbers by suffix in either direction, and picks
     * the first item in list order that fits.
     */
    private int matchPatDigit(String query, PhoneCallIntention target, List<PhoneItem> itemList) {
        Matcher matcher = PAT_DIGIT.matcher(query);
        if (matcher.find()) {
            String ptnStr = PhoneStringUtils.normZhPhoneNumberToArabic(matcher.group());
            for (int idx = 0; idx < itemList.size(); ++idx) {
                PhoneItem item = itemList.get(idx);
                // Example: the reply "8888" matches the stored number "13900008888" because the
                // stored number ends with it. A full number spoken with an extra prefix also
                // matches, because it ends with the stored number.
                if (ptnStr.endsWith(item.getNumber()) || item.getNumber().endsWith(ptnStr)) {
                    target.setAction(ActionType.PLAY.toString());
                    target.setPlayOrder(idx + 1);
                    target.setTag(item.getTag());
                    target.setFixName(item.getName());
                    break;
                }
            }
            // Earlier stages that set PLAY also return 0, so when this stage runs the action can
            // only have become PLAY through the loop above.
            if (target.getAction().equals(ActionType.PLAY.toString())) {
                target.setScore(1.0f);
                return 0;
            }
        }
        return 1;
    }

    /**
     * When the previous turn asked for a name to store, the whole cleaned query becomes the name
     * with action QUERY_STORE at 0.99.
     */
    private int matchPatEmptyStoreName(String query, PhoneCallIntention target,
                                       PhoneCallIntention source) {
        if ((source != null) && (source.getAction().equals(ActionType.EMPTY_STORE.toString()))) {
            target.getNickNameInfo().setName(query);
            target.setName(query);
            target.setFixName(query);
            target.addSlotRet(new SlotRet(query, "", "", false));
            target.setAction(ActionType.QUERY_STORE.toString());
            target.setScore(0.99);
            // Both branches return 1. The browse-store stages that follow require a BROWSE_STORE
            // source, so they leave this result unchanged.
            return 1;
        }
        return 1;
    }

    /**
     * Runs before matchPatEmptyStoreName so that a negative reply stops the store flow instead of
     * being saved as a name.
     */
    private int matchPatEmptyStoreNo(String query, PhoneCallIntention target,
                                     PhoneCallIntention source) {
        if ((source != null) && (source.getAction().equals(ActionType.EMPTY_STORE.toString()))) {
            // Set up front, so a non-negative reply keeps QUERY_STORE for the name stage.
            target.setAction(ActionType.QUERY_STORE.toString());
            Matcher matcherStoreNo = STORE_NO.matcher(query);
            if (matcherStoreNo.find()) {
                target.setScore(1.0f);
                target.setAction(ActionType.STOP_STORE.toString());
                return 0;
            }
        }
        return 1;
    }

    /**
     * Selects the last candidate, with play order equal to the list size, and marks the choice as
     * positional.
     */
    private int matchPatLast(String query, PhoneCallIntention target, List<PhoneItem> itemList) {
        Matcher matcher = PAT_LAST.matcher(query);
        if (matcher.find()) {
            target.setScore(1.0f);
            if (!itemList.isEmpty()) {
                target.setAction(ActionType.PLAY.toString());
                target.setPlayOrder(itemList.size());
                target.setSelectPlayOrder(true);
                target.setTag(itemList.get(itemList.size() - 1).getTag());
                target.setFixName(itemList.get(itemList.size() - 1).getName());
            }
            // Returns 0 even with an empty list, which ends the chain with score 1 and action
            // BROWSE.
            return 0;
        }
        return 1;
    }

    /**
     * A negative reply stops the call with play order 0 and full confidence.
     */
    private int matchPatNo(String query, PhoneCallIntention target) {
        Matcher matcher = PAT_NO.matcher(query);
        if (matcher.find()) {
            target.setScore(1.0f);
            target.setAction(ActionType.STOP.toString());
            target.setPlayOrder(0);
            return 0;
        }
        return 1;
    }

    /**
     * Picks the Nth candidate from an ordinal reply. The number is converted by PhoneStringUtils
     * and kept only if StringUtils.isNumeric accepts it, otherwise it stays -1 and no item is
     * picked.
     */
    private int matchPatOrder(String query, PhoneCallIntention target, List<PhoneItem> itemList) {
        Matcher matcher = PAT_ORDER_A.matcher(query);
        // matches() requires the whole query. A is tried first, and B is tried only when A fails,
        // so the captured group always comes from the pattern that matched.
        if (!matcher.matches()) {
            matcher = PAT_ORDER_B.matcher(query);
        }
        if (matcher.matches()) {
            target.setScore(1.0f);
            String intStr = PhoneStringUtils.normZhPhoneNumberToArabic(matcher.group(1));
            int orderInt = -1;
            if (StringUtils.isNumeric(intStr)) {
                orderInt = Integer.parseInt(intStr);
            }
            // 播放, orderInt = [1, size]
            if (!itemList.isEmpty() && !(orderInt <= 0 || orderInt > itemList.size())) {
                target.setAction(ActionType.PLAY.toString());
                target.setPlayOrder(orderInt);
                target.setSelectPlayOrder(true);
                target.setTag(itemList.get(orderInt - 1).getTag());
                target.setFixName(itemList.get(orderInt - 1).getName());
            }
            // Out-of-range or unparsed numbers still end the chain with score 1 and action BROWSE,
            // so no later stage reinterprets the reply.
            return 0;
        }
        return 1;
    }

    /**
     * An affirmative reply is fully confident, but it plays only when exactly one candidate
     * exists. With several candidates, the action stays BROWSE and the chain still ends.
     */
    private int matchPatYes(String query, PhoneCallIntention target, List<PhoneItem> itemList) {
        Matcher matcher = PAT_YES.matcher(query);
        if (matcher.find()) {
            target.setScore(1.0f);
            if (itemList.size() == 1) {
                // 唯一结果!
                target.setAction(ActionType.PLAY.toString());
                target.setPlayOrder(1);
                target.setTag(itemList.get(0).getTag());
                target.setFixName(itemList.get(0).getName());
            }
            return 0;
        }
        return 1;
    }

    /**
     * For an EMPTY_STORE source, a negative reply stops storing and any other reply becomes the
     * name to store. For a BROWSE_STORE source, the yes, last and ordinal checks run first, then
     * the negative check.
     */
    private void matchRelativeQuery(int matchResult, String query, PhoneCallIntention target,
                                    PhoneCallIntention source, List<PhoneItem> itemList) {
        if (matchResult != 0) {
            matchResult = matchPatEmptyStoreNo(query, target, source);
        }
        if (matchResult != 0) {
            matchResult = matchPatEmptyStoreName(query, target, source);
        }
        if (matchResult != 0) {
            matchResult = matchPatBrowseStoreYes(query, target, source, itemList);
        }
        if (matchResult != 0) {
            matchPatBrowseStoreNo(query, target, source);
        }
    }

    /**
     * Splits the query around the first tag found. It scores how name-like the rest is, then
     * either records the name for a new lookup or resolves one candidate by tag and name.
     */
    private void matchTagName(String query, PhoneCallIntention target, PhoneCallIntention source,
                              List<PhoneItem> itemList) {
        String tagStr = "";
        String nameStr = query;
        String oriStr = "";
        String pronounStr = "";

        Matcher matcher = patTag.matcher(query);
        if (matcher.find()) {
            // 姓名会分为前后模式
            tagStr = matcher.group();
            String nameRight = query.substring(matcher.end());
            String nameLeft = query.substring(0, matcher.start());
            // If nothing precedes the tag, the name follows it and the prefix through the tag is
            // kept as pronounStr. Otherwise the text before the tag is the name and the tag plus
            // everything after it is kept as oriStr. Example: "AB" + tag + "C" gives name "AB" and
            // oriStr tag + "C".
            if (nameLeft.isEmpty()) {
                // 前模式
                nameStr = nameRight;
                pronounStr = query.substring(0, matcher.end());
            } else {
                // 后模式
                nameStr = nameLeft;
                oriStr = query.substring(matcher.start());
            }
        }

        // Example: a query of NAME + "的" + tag first gives the name "NAME的", which becomes "NAME"
        // with oriStr "的" + tag.
        if (nameStr.endsWith("的")) {
            // 最后一个字是"的", 去掉后把的移到oriStr
            nameStr = nameStr.substring(0, nameStr.length() - 1);
            oriStr = "的" + oriStr;
        }

        // A tag with no name is fully confident. Names of 2 to 4 characters get 0.99 when the
        // surname lookup accepts their first one or two characters, with 4-character names checked
        // only by their first two. Other cases keep the score set earlier, 0.6 by default.
        if (!tagStr.isEmpty() && (nameStr.isEmpty())) {
            // 只有称呼，没有名字
            target.setScore(1.0f);
        } else if (nameStr.length() == 2) {
            if (NameNormaliztion.getInstance().containSurName(nameStr.substring(0, 1))) {
                // 两个字的名字，首字为姓
                target.setScore(0.99);
            }
        } else if (nameStr.length() == 3) {
            if (NameNormaliztion.getInstance().containSurName(nameStr.substring(0, 1))
                    || NameNormaliztion.getInstance().containSurName(nameStr.substring(0, 2))) {
                target.setScore(0.99);
            }
        } else if (nameStr.length() == 4) {
            if (NameNormaliztion.getInstance().containSurName(nameStr.substring(0, 2))) {
                target.setScore(0.99);
            }
        }

        if (!tagStr.isEmpty()) {
            target.setTag(tagStr);
        }

        // After an EMPTY prompt, the reply is recorded as a fresh lookup with action QUERY, and no
        // candidate is chosen.
        if ((source != null) && (source.getAction().equals(ActionType.EMPTY.toString()))) {
            target.setName(nameStr);
            target.addSlotRet(new SlotRet(nameStr, pronounStr, oriStr, false));
            target.setAction(ActionType.QUERY.toString());
            target.setScore(0.99);
        } else {
            // A null source also takes this branch. When no tag matched, nameStr is the whole
            // query.
            List<Integer> tagHitIndex = new ArrayList<Integer>();
            if (!tagStr.isEmpty()) {
                for (int idx = 0; idx < itemList.size(); ++idx) {
                    if (PhoneType.isEqual(tagStr, itemList.get(idx).getTag())) {
                        tagHitIndex.add(idx);
                    }
                }
            }
            List<Integer> nameHitIndex = new ArrayList<Integer>();
            if (!nameStr.isEmpty()) {
                Set<Integer> hitSet = hitName(nameStr, itemList);
                nameHitIndex = new ArrayList<Integer>(hitSet);
            }

            // playOrder is a 0-based index and stays -1 unless exactly one candidate survives.
            // Example: tag hits {0, 2} and name hits {2} intersect to {2}, which gives play order
            // 3.
            Integer playOrder = -1;
            if (!tagStr.isEmpty() && !nameStr.isEmpty()) {
                List<Integer> intersect = new ArrayList<Integer>(nameHitIndex);
                intersect.retainAll(tagHitIndex);
                if (intersect.size() == 1) {
                    playOrder = intersect.get(0);
                }
            } else if (!tagStr.isEmpty()) {
                if (tagHitIndex.size() == 1) {
                    playOrder = tagHitIndex.get(0);
                }
            } else if (!nameStr.isEmpty()) {
                if (nameHitIndex.size() == 1) {
                    playOrder = nameHitIndex.get(0);
                }
            }
            // Only an unambiguous hit raises the score to 1.0 and switches the action to PLAY,
            // otherwise the action set earlier stays.
            if (playOrder >= 0) {
                target.setAction(ActionType.PLAY.toString());
                target.setPlayOrder(playOrder + 1);
                target.setTag(itemList.get(playOrder).getTag());
                target.setFixName(itemList.get(playOrder).getName());
                target.setScore(1.0);
            }
        }
    }

    /**
     * Removes one filler match at a time and re-runs the pattern on the shortened string, so
     * stacked fillers peel off. Example: "嗯哦打" becomes "哦打" and then "打". A query made only of
     * fillers becomes empty.
     */
    private String trimFunc(String oriStr) {
        String res = oriStr;
        // 去掉"给我"，去掉"这们"等系统功能字段
        Matcher funcMatcher = PAT_FUNC_WORDS.matcher(res);
        while (funcMatcher.find()) {
            res = res.substring(0, funcMatcher.start()) + res.substring(funcMatcher.end());
            funcMatcher = PAT_FUNC_WORDS.matcher(res);
        }
        return res;
    }

    /**
     * source itself must be non-null, because its intention is read directly. The returned target
     * keeps the original text as its query, while matching uses the cleaned copy.
     */
    public PhoneCallIntention parse(String text, PhoneCallAnswer source, boolean nlpParse) {
        PhoneCallIntention sourceIntent = source.getIntention();
        List<PhoneItem> phoneList;
        // A missing content or phone list becomes an empty list, so matchers never see null and
        // the round check can test for emptiness.
        if (source.getContent() != null && source.getContent().getPhoneList() != null) {
            phoneList = source.getContent().getPhoneList();
        } else {
            phoneList = new ArrayList<PhoneItem>();
        }
        String query = text;
        // Dropping Unicode punctuation and symbols first lets replies like "好的！" still fill a
        // whole-query anchored pattern.
        query = query.replaceAll("\\p{P}|\\p{S}", "");
        query = trimFunc(query);
        PhoneCallIntention target = new PhoneCallIntention();
        target.setQuery(text);
        target.setRequery(true);
        // These defaults are what the caller gets when no matcher changes them: a browse action at
        // score 0.6 with no play order.
        target.setScore(0.6);
        target.setAction(ActionType.BROWSE.toString());
        target.setPlayOrder(0);

        // Copying the previous name, tag and slots means matchers overwrite only what the reply
        // resolves, and everything else carries over.
        if (sourceIntent != null) {
            // 统一一下记录的name和tag
            target.setNickNameInfo(sourceIntent.getNickNameInfo());
            target.setName(sourceIntent.getName());
            target.setFixName(sourceIntent.getFixName());
            target.setTag(sourceIntent.getTag());
            target.setNormTag(sourceIntent.getNormTag());
            target.setCardType(sourceIntent.getCardType());
            target.setSlotRets(sourceIntent.getSlotRets());
        }
        // sourceIntent may be null here, as the earlier block allows.
        CallMode currentMode = sourceIntent != null ? sourceIntent.getCallMode() : null;
        // Hands-free mode is carried into the new turn, but no other call mode is.
        if (currentMode == CallMode.HAND_FREE) {
            target.setCallMode(CallMode.HAND_FREE);
        }
        // Step 1. 一票否决
        int matchResult = matchPatBlack(query, target);

        if (matchResult != 0) {
            // Step 2. 相对意图的类型优先匹配
            if (sourceIntent != null && relativeActionTypeList.contains(sourceIntent.getAction())) {
                // matchResult is always 1 here, so the first stage of either chain runs.
                matchRelativeQuery(matchResult, query, target, sourceIntent, phoneList);
            } else {
                matchNotRelativeQuery(matchResult, query, target, sourceIntent, phoneList);
            }
        }
        // Example: with the previous round at 2, a reply left at BROWSE with three candidates
        // scores 0, while one resolved to PLAY keeps 1.0. The dialog status is computed after
        // this, so it sees the final score and action.
        if (sourceIntent != null && sourceIntent.getProcessingRound() >= MAX_ROUNDS) {
            target.setScore(0.0);
        } else if (sourceIntent != null && sourceIntent.getProcessingRound() + 1 >= MAX_ROUNDS && !phoneList.isEmpty() &&
                !maxRoundContinueActionTypeList.contains(target.getAction())) {
            // 当连续解析失败的次数大于等于3次的时候，分数置为0
            target.setScore(0);
        }
        // 更新DialogStatus
        target.setDialogStatus(IntentionUtils.updateDialogStatusInParser(target, sourceIntent));
        return target;
    }

}
