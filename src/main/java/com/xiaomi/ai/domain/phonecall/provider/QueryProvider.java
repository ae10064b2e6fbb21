/*
 * Builds the reply text, candidate phone numbers and resolved action for a phone-call or messaging
 * request after contact matching has run. provide is the only public entry point. It dispatches
 * first on the intention's action string and then on the MatchRet's match type, handing off to one
 * private genAns* builder. Most builders record the chosen ActionType on the MatchRet through
 * setAction and return a PhoneCallContent with two prompt strings, the candidate PhoneItems and
 * whether a user reply is expected. Several builders also change the PhoneCallIntention they
 * receive (card type, show-contacts flag, nickname info), so the caller's intention object carries
 * those changes forward.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.domain.phonecall.PhoneCallSolver;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.CardType;
import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.DeviceConfig;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.MatchType;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.ObjectDeviceType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallContent;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.common.ResponseStrategy;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_CERTAIN;
import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_DIGIT;
import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_FUZZY;
import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_MISS;
import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_MODEL;
import static com.xiaomi.ai.domain.phonecall.common.MatchType.MATCH_UNIGRAM;

public class QueryProvider {
    /**
     * The solver's class is used as the logger name, so these messages appear under that logger
     * and not under this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PhoneCallSolver.class);
    /**
     * These are the match types for which a relative-style name (NameType.RELATIVE) goes to
     * genAnsMissAndRelative instead of the ordinary name branches. MATCH_CERTAIN and MATCH_DIGIT
     * are not in the list, so an exact match on a relative name still takes the normal path.
     */
    private final List<MatchType> relativeStartStoreMatchTypeList = Arrays.asList(MATCH_MISS, MATCH_UNIGRAM, MATCH_FUZZY, MATCH_MODEL);
    /**
     * A number equal to this value is skipped whenever distinct numbers are counted to decide
     * whether several contacts share one number. Items carrying it can still appear in the
     * returned candidate list.
     */
    private final String phoneNumberPlaceHolder = "###";

    /**
     * Builds the QUERY_STORE reply once a usable match exists: it offers to remember a matched
     * contact under the spoken nickname. An empty contact list returns a default PhoneCallContent
     * and leaves the MatchRet action unchanged.
     */
    private PhoneCallContent genAnsBrowseStore(MatchRet matchRet, PhoneCallIntention phoneCallIntention) {
        if (matchRet.getContactRets().isEmpty()) {
            return new PhoneCallContent();
        }

        String speech = "";
        // A single contact that fits neither branch below keeps empty speech and action QUERY.
        // Examples are MATCH_MODEL with two numbers, or a contact with no numbers.
        ActionType action = ActionType.QUERY;
        ContactRet contactRet = matchRet.getContactRets().get(0);

        if (matchRet.getContactRets().size() == 1) {
            if (contactRet.getPhoneItems().size() == 1 && (
                    matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY || matchRet.getMatchType() == MATCH_MODEL)) {
                // This is a yes/no question that pairs the contact name with the nickname held in
                // the intention's nickname info, for example asking whether a contact should be
                // remembered as the given nickname.
                speech = String.format("好的，要不要记住%s是你的%s", contactRet.getContact().getName(), phoneCallIntention.getNickNameInfo().getNickName());
                action = ActionType.BROWSE_STORE;
            } else if (contactRet.getPhoneItems().size() > 1 && (matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY)) {
                // The contact's number count is built into the question. For example, a contact
                // with 3 phone items yields "…有3个号码，请问你要记住第几个？".
                speech = String.format("%s有%d个号码，请问你要记住第几个？",
                        contactRet.getContact().getName(), contactRet.getPhoneItems().size());
                action = ActionType.BROWSE_STORE;
            }
        } else {
            // Any result with more than one contact asks which one to remember, whatever the match
            // type.
            speech = "找到多个相似联系人，请问你要记住哪一个？";
            action = ActionType.BROWSE_STORE;
        }

        // 根据contactRets生成phoneItems
        List<PhoneItem> phoneItems = new ArrayList<>();
        // All phone items of all contacts are flattened in contactRets order. For example,
        // contacts with 2 and 1 items give a 3-entry candidate list.
        for (ContactRet c : matchRet.getContactRets()) {
            phoneItems.addAll(c.getPhoneItems());
        }

        matchRet.setAction(action);
        // The same string fills both prompt slots, and a reply is always expected, even when
        // speech stayed empty.
        return new PhoneCallContent(speech, speech, phoneItems, true);
    }

    /**
     * Handles MATCH_DIGIT results for non-message actions. If the MatchRet already carries PLAY,
     * the recognised digit string is dialled as a raw number. Otherwise the digits are treated as
     * a fragment found inside contacts' numbers, and the reply depends on how many contacts
     * contain it.
     */
    private PhoneCallContent genAnsByDigit(MatchRet matchRet, PhoneCallIntention phoneCallIntention, PhoneCallRequestEnv phoneCallRequestEnv) {
        // This is the hands-free phrase placed into the "正在%s呼叫" templates below.
        String action = ToSpeakUtils.handFreeToSpeak(phoneCallIntention);
        if (matchRet.getAction() == ActionType.PLAY) {
            boolean useDefaultCall = phoneCallRequestEnv.isSelectDefaultCard();

            String rawTag = matchRet.getFixName();
            // 拆分为每个数字，并用空格分隔
            String splitTag = rawTag.replaceAll("(.)", " $1");
            String speech;
            String display;
            boolean expectReply = false;
            speech = String.format("正在%s呼叫%s", action, splitTag);
            display = String.format("正在%s呼叫%s", action, rawTag);
            // The card question is asked only when the device does not auto-select its default
            // card and the intention still has CardType.DEFAULT. The intention is then switched to
            // SIM_CARD and marked to show contacts, and a reply is expected.
            if (!useDefaultCall && CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                speech = String.format("请问你要用卡1还是卡2拨打?");
                display = String.format("请问你要用卡1还是卡2拨打?");
                phoneCallIntention.setCardType(CardType.SIM_CARD);
                phoneCallIntention.setAddShowContacts(true);
                expectReply = true;
            }
            // PLAY is kept even when the card question replaces the dialling message.
            matchRet.setAction(ActionType.PLAY);
            // A synthetic item with an empty user id carries the digit string in its name, tag and
            // number slots, because no contact record backs it.
            PhoneItem phoneItem = new PhoneItem("", rawTag, rawTag, rawTag, false);
            return new PhoneCallContent(speech, display, Arrays.asList(phoneItem), expectReply);
        }

        // No contact contains the digits. The reply says so, expects no answer and leaves the
        // MatchRet action as it was.
        if (matchRet.getContactRets().size() == 0) {
            String rawTag = matchRet.getFixName();
            String speech = String.format("没有找到包含号码%s的联系人", rawTag);
            String display = String.format("没有找到包含号码%s的联系人", rawTag);
            return new PhoneCallContent(display, speech, new ArrayList<>(), false);

        } else if (matchRet.getContactRets().size() == 1) { // 数字phoneItem只有一个
            // With exactly one contact containing the digits, it is dialled at once with PLAY. The
            // candidates are all of that Contact's phone items, not just the ContactRet's subset.
            String rawTag = matchRet.getFixName();
            Contact contact = matchRet.getContactRets().get(0).getContact();
            String showName = matchRet.getContactRets().get(0).getShowName();
            String speech = String.format("正在%s呼叫包含号码%s的联系人%s", action, rawTag, showName);
            String display = String.format("正在%s呼叫包含号码%s的联系人%s", action, rawTag, showName);

            matchRet.setAction(ActionType.PLAY);
            return new PhoneCallContent(display, speech, contact.getPhoneItems(), false);
        } else {
            String rawTag = matchRet.getFixName();
            List<ContactRet> contactRets = matchRet.getContactRets();
            List<PhoneItem> phoneItems = new ArrayList<>();
            // Only the first item of each ContactRet is taken, so the ordinal question offers one
            // candidate per contact. For example, three matching contacts give three candidates.
            for (ContactRet contactRet : contactRets) {
                phoneItems.add(contactRet.getPhoneItems().get(0));
            }
            String speech = String.format("找到多个包含号码%s的联系人，你想拨打第几个？", rawTag);
            String display = String.format("找到多个包含号码%s的联系人，你想拨打第几个？", rawTag);
            return new PhoneCallContent(display, speech, phoneItems, true);
        }

    }

    private PhoneCallContent genAnsByEmpty(MatchRet matchRet) {
        // A request with no target asks who to call and expects a reply.
        matchRet.setAction(ActionType.EMPTY);
        return new PhoneCallContent("你要打给谁？", "你要打给谁？", new ArrayList<>(), true);
    }

    /**
     * Routes name-based call requests. An APP target is acknowledged directly. A missed or weak
     * relative name can start the nickname-store dialogue. A plain miss stops. Otherwise the
     * presence of a number label (callIntent, which is the intention's tag) chooses between the
     * labelled and unlabelled builders.
     */
    private PhoneCallContent genAnsByName(String callIntent, MatchRet matchRet, PhoneCallIntention phoneCallIntention, PhoneCallRequestEnv phoneCallRequestEnv) {
        if (phoneCallIntention.getObjectDeviceType().equals(ObjectDeviceType.APP)) {
          return genAnsCallApp(matchRet);
        }

        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();
        // All three conditions must hold: the match type is in relativeStartStoreMatchTypeList,
        // the name is a RELATIVE type, and the intention's action string is not NOT_STORE.
        if (relativeStartStoreMatchTypeList.contains(matchRet.getMatchType()) && matchRet.getNameType() == NameType.RELATIVE &&
                !phoneCallIntention.getAction().equals(ActionType.NOT_STORE.toString())) {
            return genAnsMissAndRelative(matchRet, phoneCallIntention, deviceApp);
        }

        // The miss check comes after the relative check, so a missed relative name only reaches
        // genAnsMiss when NOT_STORE was requested.
        if (matchRet.getMatchType() == MATCH_MISS) {
            return genAnsMiss(matchRet);
        } else if (callIntent.isEmpty()) {
            return genAnsNoTag(matchRet, phoneCallRequestEnv, phoneCallIntention);
        } else {
            return genAnsHasTag(callIntent, matchRet, phoneCallRequestEnv, phoneCallIntention);
        }
    }

    /**
     * An APP target is answered with a short acknowledgement and PLAY. No phone items are returned
     * because no contact number is chosen here.
     */
    private PhoneCallContent genAnsCallApp(MatchRet matchRet) {
        String display = "好的";
        String speech = "好的";
        ActionType action = ActionType.PLAY;
        List<PhoneItem> phoneItems = new ArrayList<>();
        matchRet.setAction(action);
        return new PhoneCallContent(display, speech, phoneItems, false);
    }

    /**
     * Generic retry message used when a chosen ordinal is out of range. It does not call
     * setAction, so the MatchRet keeps whatever action it had before.
     */
    private PhoneCallContent genAnsError() {
        String rawTag = String.format("操作失败，请重试");
        String errorTag = String.format("操作失败，请重试");
        return new PhoneCallContent(rawTag, errorTag, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsHangUp(MatchRet matchRet) {
        // Hang-up needs no contact data; only the action and a fixed confirmation are produced.
        matchRet.setAction(ActionType.HANG_UP);
        return new PhoneCallContent("好的，已挂断", "好的，已挂断", new ArrayList<>(), false);
    }

    /**
     * Splits the matched contacts for a request that named a number label. ContactRets whose phone
     * item list is non-empty go to genAnsHasTagHit. Only when none has any items does
     * genAnsHasTagAll fall back to every contact's full number list.
     */
    private PhoneCallContent genAnsHasTag(String callIntent, MatchRet matchRet, PhoneCallRequestEnv phoneCallRequestEnv, PhoneCallIntention phoneCallIntention) {
        String hasIntent = callIntent;

        // 将联系人结果分组
        List<ContactRet> allContactRets = new ArrayList<>();
        // allContactRets ends up holding every ContactRet in order. hasTagContactRet holds only
        // those with at least one item.
        List<ContactRet> hasTagContactRet = new ArrayList<>();
        for (ContactRet contactRet : matchRet.getContactRets()) {
            if (!contactRet.getPhoneItems().isEmpty()) {
                hasTagContactRet.add(contactRet);
            }
            allContactRets.add(contactRet);
        }

        // 使用命中意图的联系人
        if (!hasTagContactRet.isEmpty()) {
            return genAnsHasTagHit(hasIntent, hasTagContactRet, matchRet, phoneCallRequestEnv, phoneCallIntention);
        }

        // 使用所有联系人
        return genAnsHasTagAll(hasIntent, allContactRets, matchRet, phoneCallRequestEnv, phoneCallIntention);
    }

    /**
     * Runs when no matched ContactRet carried any phone item for the requested label. The reply
     * says the label was not found and offers the contacts' other numbers, taken from each
     * Contact's full phone list.
     */
    private PhoneCallContent genAnsHasTagAll(String hasIntent, List<ContactRet> allContactRets, MatchRet matchRet, PhoneCallRequestEnv phoneCallRequestEnv, PhoneCallIntention phoneCallIntention) {
        if(allContactRets.isEmpty()){
            return new PhoneCallContent();
        }

        String rawTag;
        String errorTag;
        ActionType action = ActionType.QUERY;
        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();
        boolean expectReply = false;

        // 分析结果
        ContactRet contactRet = allContactRets.get(0);
        // With a single contact, more than one number in its full list leads to an ordinal
        // question. Otherwise its one number is offered by its own tag as a yes/no question. Both
        // expect a reply and keep action QUERY.
        if (allContactRets.size() == 1) {
            if (contactRet.getContact().getPhoneItems().size() > 1) {
                // 多个电话标签
                rawTag = String.format("没有找到%s的%s号码，但找到%s其他%d个号码，你想拨打第几个？", matchRet.getFixName(),
                        hasIntent, contactRet.getContact().getName(), contactRet.getContact().getPhoneItems().size());
            } else {
                // 单个号码
                if (matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY || matchRet.getMatchType() == MATCH_MODEL) {
                    rawTag = String.format("没有找到%s的%s号码，但找到一个%s的%s号码，是否拨打？", matchRet.getFixName(), hasIntent,
                            contactRet.getContact().getName(), contactRet.getContact().getPhoneItems().get(0).getTag());
                } else {
                    rawTag = String.format("没有找到%s的%s号码，但找到一个%s的%s号码，是否拨打？", matchRet.getFixName(), hasIntent,
                            contactRet.getContact().getName(), contactRet.getContact().getPhoneItems().get(0).getTag());
                }
            }
            errorTag = rawTag;
            expectReply = true;
        } else {
            // 联系人数量
            if (DeviceConfig.useStrategy(ResponseStrategy.MULTI_CONTACTS_STOP, deviceApp.getAppId())) {
                rawTag = String.format("没有找到%s的%s号码，但找到%s等多人，建议修改联系人名称", matchRet.getFixName(),
                        hasIntent, contactRet.getContact().getName());
                errorTag = rawTag;
                action = ActionType.STOP;
            } else {
                rawTag = String.format("没有找到%s的%s号码，但找到%s等多人，你想拨打第几个？", matchRet.getFixName(),
                        hasIntent, contactRet.getContact().getName());
                errorTag = rawTag;
                expectReply = true;
            }
        }

        // 生成PhoneItems
        List<PhoneItem> phoneItems = new ArrayList<>();
        // Candidates come from Contact.getPhoneItems(), the full list, because the ContactRet
        // lists are all empty on this path.
        for (ContactRet c : allContactRets) {
            phoneItems.addAll(c.getContact().getPhoneItems());
        }
        matchRet.setAction(action);
        return new PhoneCallContent(rawTag, errorTag, phoneItems, expectReply);
    }

    /**
     * Builds the reply when at least one ContactRet carries phone items for the requested label.
     * For one contact, it chooses between an ordinal question, a direct call and a confirmation.
     * For several contacts, it first checks whether they all share one number, and if so calls it
     * directly.
     */
    private PhoneCallContent genAnsHasTagHit(String hasIntent, List<ContactRet> hasTagContactRet, MatchRet matchRet,
                                             PhoneCallRequestEnv phoneCallRequestEnv, PhoneCallIntention phoneCallIntention) {
        if(hasTagContactRet.isEmpty()){
            return new PhoneCallContent();
        }
        String rawTag;
        String errorTag;
        ActionType action = ActionType.QUERY;
        boolean expectReply = false;

        boolean isVoiceWakeUp = phoneCallRequestEnv.isVoiceWakeUp();
        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();

        // 分析结果
        ContactRet contactRet = hasTagContactRet.get(0);
        // nums is filled only in the multi-contact branch. For a single contact it stays empty, so
        // the candidate step below takes every item.
        Set<String> nums = new HashSet<>(); // 判断是否全是同号码
        if (hasTagContactRet.size() == 1) {
            if (contactRet.getPhoneItems().size() > 1) {
                // 单个联系人多个号码
                if (DeviceConfig.useStrategy(ResponseStrategy.MULTI_NUMBERS_STOP, deviceApp.getAppId())) {
                    rawTag = String.format("%s有%d个%s号码，请检查通讯录",
                            contactRet.getContact().getName(), contactRet.getPhoneItems().size(), hasIntent);
                    errorTag = rawTag;
                    action = ActionType.STOP;
                } else {
                    // Numbers are read out only on voice wake-up and when there are at most five,
                    // because genNumberTTS has ordinal words only for one to five. For example,
                    // "12345678901" and "54321" produce "第一个尾号8901,第二个号码54321".
                    if (isVoiceWakeUp && contactRet.getPhoneItems().size() <= 5) {
                        // 语音唤醒并且多个电话个数不超过5个提供编号
                        rawTag = String.format("找到%s的%d个号码，%s，你想拨打第几个？",
                                contactRet.getContact().getName(), contactRet.getPhoneItems().size(),
                                genNumberTTS(contactRet.getPhoneItems()));
                    } else {
                        rawTag = String.format("%s有%d个%s号码，你想拨打第几个？",
                                contactRet.getContact().getName(), contactRet.getPhoneItems().size(), hasIntent);
                    }
                    errorTag = rawTag;
                    expectReply = true;
                }
            } else {
                // 单个联系人的某个电话标签
                if (matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY || matchRet.getMatchType() == MATCH_MODEL) {
                    rawTag = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(phoneCallIntention), contactRet.getContact().getName());
                    errorTag = rawTag;
                    action = ActionType.PLAY;
                } else {
                    rawTag = String.format("没有找到%s的电话，但找到一个%s的%s号码，是否拨打？", matchRet.getFixName(), contactRet.getContact().getName(), hasIntent);
                    errorTag = rawTag;
                    expectReply = true;
                }
            }
        } else { // 多个联系人
            // 判断号码是否全相同
            for (ContactRet c : hasTagContactRet) {
                for (PhoneItem phoneItem : c.getPhoneItems()) {
                    if (!nums.contains(phoneItem.getNumber()) && !phoneItem.getNumber().equals(phoneNumberPlaceHolder)) {
                        nums.add(phoneItem.getNumber());
                    }
                }
            }
            // When all contacts share one number, the first contact is called directly with no
            // question asked.
            if (nums.size() == 1) {
                // 多个联系人号码相同
                rawTag = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(phoneCallIntention), contactRet.getContact().getName());
                errorTag = rawTag;
                action = ActionType.PLAY;
            } else {
                // 多个联系人多个电话标签
                if (DeviceConfig.useStrategy(ResponseStrategy.MULTI_CONTACTS_STOP, deviceApp.getAppId())) {
                    action = ActionType.STOP;
                    rawTag = "找到多个相似联系人，建议修改联系人名称";
                    errorTag = rawTag;
                } else {
                    // Enumeration needs voice wake-up, at most five contacts, and exactly one
                    // number per contact, since genMultiContactsNumberTTS reads only each
                    // contact's first item.
                    if (isVoiceWakeUp && matchRet.getContactRets().size() <= 5 && multiContactsIsSingleNumber(matchRet.getContactRets())) {
                        rawTag = String.format("找到多个相关联系人，%s，请问拨打第几个？", genMultiContactsNumberTTS(matchRet.getContactRets()));
                    } else {
                        rawTag = "找到多个相似联系人，你想拨打第几个？";
                    }
                    errorTag = rawTag;
                    expectReply = true;
                }
            }
        }

        // 存入phoneItems
        List<PhoneItem> phoneItems = new ArrayList<>();
        // When the number is shared, only the first item of the first Contact's full list is
        // returned, not the first tagged item. Otherwise all ContactRet items are joined in
        // contact order.
        if (nums.size() == 1) {
            phoneItems.add(contactRet.getContact().getPhoneItems().get(0));
        } else {
            // 拼接所有的phoneItems待选择
            for (ContactRet c : matchRet.getContactRets()) {
                phoneItems.addAll(c.getPhoneItems());
            }
        }
        matchRet.setAction(action);
        return new PhoneCallContent(rawTag, errorTag, phoneItems, expectReply);
    }

    /**
     * Handles a message whose text is already known. It resolves one recipient, asks for the SIM
     * card if needed, and otherwise asks for send confirmation. The defaults set here (card
     * question for display, confirmation for speech, reply expected) remain unless a branch
     * overrides them.
     */
    private PhoneCallContent genAnsMessageQueryText(MatchRet matchRet, PhoneCallRequestEnv phoneCallRequestEnv,
                                                    PhoneCallIntention phoneCallIntention) {
        boolean useDefaultCall = phoneCallRequestEnv.isSelectDefaultCard();
        String display = "请问你要用卡1还是卡2发送?";
        String speech = "确认发送嘛？";
        ActionType action = ActionType.MESSAGE_QUERY_TEXT;
        List<PhoneItem> phoneItems = new ArrayList<>();
        boolean expectReply = true;
        LOGGER.info("getPlayOrder:" + phoneCallIntention.getPlayOrder() + ",selectDefaultCard:" + useDefaultCall);
        LOGGER.info("isSelectPlayOrder():" + phoneCallIntention.isSelectPlayOrder());
        LOGGER.info("getCardType():" + phoneCallIntention.getCardType());

        // A digit match is resolved by contact count: zero uses the digits as the recipient
        // number, one uses that contact's display name, and more than one asks or applies the
        // chosen ordinal.
        if (matchRet.getMatchType() == MATCH_DIGIT) {
            if (matchRet.getContactRets().size() == 0) {
                // 没有命中的话作为电话号码
                String phoneNumber = matchRet.getFixName();
                // A bare number becomes the recipient, with an empty user id and an empty tag.
                PhoneItem phoneItem = new PhoneItem("", phoneNumber, "", phoneNumber, false);
                phoneItems.add(phoneItem);
                // The card question is skipped when the device auto-selects its default card or a
                // specific card is already set. In the other branch only speech changes, and
                // display keeps its initial card question.
                if (useDefaultCall || !CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                    speech = "确认发送嘛？";
                    display = "确认发送嘛？";
                } else {
                    phoneCallIntention.setAddShowContacts(true);
                    speech = "请问你要用卡1还是卡2发送?";
                }
            } else if (matchRet.getContactRets().size() == 1) {
                String phoneNumber = matchRet.getFixName();
                String rawTag = matchRet.getContactRets().get(0).getShowName();
                // The display name comes from the single contact, while the number slot still
                // holds the recognised digits.
                PhoneItem phoneItem = new PhoneItem("", rawTag, "", phoneNumber, false);
                phoneItems.add(phoneItem);
                if (useDefaultCall || !CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                    speech = "确认发送嘛？";
                    display = "确认发送嘛？";
                } else {
                    phoneCallIntention.setAddShowContacts(true);
                    speech = "请问你要用卡1还是卡2发送?";
                }
            } else {
                // playOrder is 1-based. Values of zero or below fall back to index 0. For example,
                // playOrder 3 gives hitIdx 2.
                int hitIdx = 0;
                if (phoneCallIntention.getPlayOrder() - 1 >= 0) {
                    hitIdx = phoneCallIntention.getPlayOrder() - 1;
                }
                // Until an ordinal has been chosen, the first item of each contact is listed and
                // the user is asked which one to send to.
                if (!phoneCallIntention.isSelectPlayOrder()) {
                    String phoneNumber = matchRet.getFixName();
                    for (ContactRet c : matchRet.getContactRets()) {
                        phoneItems.add(c.getPhoneItems().get(0));
                    }
                    speech = String.format("找到多个包含号码%s的联系人，你想发给第几个？", phoneNumber);
                    display = String.format("找到多个包含号码%s的联系人，你想发给第几个？", phoneNumber);
                } else {
                    for (ContactRet c : matchRet.getContactRets()) {
                        phoneItems.add(c.getPhoneItems().get(0));
                    }
                    // An ordinal past the candidate list ends in the retry error. For example,
                    // playOrder 4 with three contacts gives hitIdx 3, which is not below 3.
                    if (hitIdx >= phoneItems.size()) {
                        return genAnsError();
                    }
                    // The candidates are narrowed to the chosen single item as a one-element
                    // subList view.
                    phoneItems = phoneItems.subList(hitIdx, hitIdx + 1);
                    if (useDefaultCall || !CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                        speech = "确认发送嘛？";
                        display = "确认发送嘛？";
                    } else {
                        phoneCallIntention.setAddShowContacts(true);
                        speech = "请问你要用卡1还是卡2发送?";
                    }
                }
            }
        } else {
            // A name match with no contacts reports the miss, sets action EMPTY and expects no
            // reply.
            if (matchRet.getContactRets().size() == 0) {
                String rawTagAndErrorTag = matchRet.getFixName();
                speech = String.format("没有找到%s联系人", rawTagAndErrorTag);
                display = String.format("没有找到%s联系人", rawTagAndErrorTag);
                action = ActionType.EMPTY;
                expectReply = false;
            } else {
                for (ContactRet c : matchRet.getContactRets()) {
                    for (PhoneItem phoneItem : c.getPhoneItems()) {
                        // Each item is copied with its fifth constructor argument set to false.
                        // The copies are joined across contacts in order.
                        phoneItem = new PhoneItem(phoneItem.getUserId(), phoneItem.getName(), phoneItem.getTag(), phoneItem.getNumber(), false);
                        phoneItems.add(phoneItem);
                    }
                }

                int hitIdx = 0;
                if (phoneCallIntention.getPlayOrder() - 1 >= 0) {
                    hitIdx = phoneCallIntention.getPlayOrder() - 1;
                }
                LOGGER.info("hitIdx:" + hitIdx + ",getPlayOrder:" + phoneCallIntention.getPlayOrder() + ",selectDefaultCard:" + useDefaultCall);
                LOGGER.info("phoneItems.size():" + phoneItems.size());
                LOGGER.info("isSelectPlayOrder():" + phoneCallIntention.isSelectPlayOrder());
                LOGGER.info("getCardType():" + phoneCallIntention.getCardType());
                // The bounds check runs before any subList call below, so hitIdx is always a valid
                // index from this point on.
                if (hitIdx >= phoneItems.size()) {
                    LOGGER.info("phoneItems:" + phoneItems);
                    return genAnsError();
                } else {
                    // The card question is asked only when there is one candidate or an ordinal
                    // was chosen, the device does not auto-select its default card, and the card
                    // type is still DEFAULT. The list is then narrowed to the chosen item; with
                    // one candidate, hitIdx is 0.
                    if (((phoneItems.size() == 1 || phoneCallIntention.isSelectPlayOrder()) && !useDefaultCall)
                            && CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                        phoneItems = phoneItems.subList(hitIdx, hitIdx + 1);
                        phoneCallIntention.setAddShowContacts(true);
                        speech = "请问你要用卡1还是卡2发送?";
                    } else {
                        // The remaining cases all expect a reply. Several candidates with no
                        // choice yet lead to an ordinal question. Several with a choice are
                        // narrowed to that item and confirmed. A single candidate is confirmed
                        // directly.
                        if (phoneItems.size() != 1) {
                            if (!phoneCallIntention.isSelectPlayOrder()) {
                                // 多个联系人
                                speech = "找到多个联系人，你想发给第几个？";
                                display = "找到多个联系人，你想发给第几个？";
                                expectReply = true;
                            } else {
                                phoneItems = phoneItems.subList(hitIdx, hitIdx + 1);
                                speech = "确认发送嘛？";
                                display = "确认发送嘛？";
                                expectReply = true;
                            }
                        } else {
                            // 只有一个号码
                            speech = "确认发送嘛？";
                            display = "确认发送嘛？";
                            expectReply = true;
                        }
                    }
                }
            }
        }

        LOGGER.info("phoneItems.size():" + phoneItems.size());
        matchRet.setAction(action);
        // This longer constructor also carries the intention's message text along with the reply.
        return new PhoneCallContent(display, speech, phoneItems, expectReply, phoneCallIntention.getMessageText());
    }

    private PhoneCallContent genAnsMessageWithoutContact(MatchRet matchRet, PhoneCallIntention phoneCallIntention) {
        String rawTag = "你想发给谁？";
        String errorTag = "你想发给谁？";
        // The intention's action string is turned back into the enum with valueOf, so it must
        // exactly name an ActionType constant. Both MESSAGE_WITHOUT_CONTACT and MESSAGE_EMPTY
        // reach this method.
        matchRet.setAction(ActionType.valueOf(phoneCallIntention.getAction()));
        return new PhoneCallContent(rawTag, errorTag, new ArrayList<>(), true);
    }

    /**
     * Handles a message with a recipient but no text yet. It resolves the recipient in the same
     * way as genAnsMessageQueryText and then asks what to send. Action stays MESSAGE_WITHOUT_TEXT
     * unless no contact is found.
     */
    private PhoneCallContent genAnsMessageWithoutText(MatchRet matchRet, PhoneCallIntention phoneCallIntention) {
        String rawTag = "你要发送什么内容？";
        String errorTag = "你要发送什么内容？";
        ActionType action = ActionType.MESSAGE_WITHOUT_TEXT;
        List<PhoneItem> phoneItems = new ArrayList<>();
        boolean expectReply = false;

        LOGGER.info("getPlayOrder:" + phoneCallIntention.getPlayOrder());
        LOGGER.info("isSelectPlayOrder():" + phoneCallIntention.isSelectPlayOrder());
        LOGGER.info("getCardType():" + phoneCallIntention.getCardType());

        if (matchRet.getMatchType() == MATCH_DIGIT) {
            // With zero or one contact, the recognised digits are the recipient number. If exactly
            // one contact matched, its display name replaces the digits in the name slot.
            if (matchRet.getContactRets().size() <= 1) {
                // 没有命中的话作为电话号码
                String phoneNumber = matchRet.getFixName();
                String rawTagAndErrorTag = phoneNumber;
                if (matchRet.getContactRets().size() == 1) {
                    rawTagAndErrorTag = matchRet.getContactRets().get(0).getShowName();
                }
                PhoneItem phoneItem = new PhoneItem("", rawTagAndErrorTag, "", phoneNumber, false);
                phoneItems.add(phoneItem);
                rawTag = "你要发送什么内容？";
                errorTag = "你要发送什么内容？";
                expectReply = true;
            } else {
                // 命中多个描述
                int playOrder = phoneCallIntention.getPlayOrder() - 1;
                if (playOrder < 0) {
                    playOrder = 0;
                }
                String phoneNumber = matchRet.getFixName();
                for (ContactRet c : matchRet.getContactRets()) {
                    phoneItems.add(c.getPhoneItems().get(0));
                }
                if (!phoneCallIntention.isSelectPlayOrder()) {
                    rawTag = String.format("找到多个包含号码%s的联系人，你想发给第几个？", phoneNumber);
                    errorTag = String.format("找到多个包含号码%s的联系人，你想发给第几个？", phoneNumber);
                } else {
                    // An ordinal past the one-per-contact list returns the retry error before
                    // subList is called.
                    if (playOrder >= phoneItems.size()) {
                        return genAnsError();
                    }
                    phoneItems = phoneItems.subList(playOrder, playOrder + 1);
                    rawTag = "你要发送什么内容？";
                    errorTag = "你要发送什么内容？";
                }
                expectReply = true;
            }
        } else {
            // No contact for a name leads to action EMPTY, and expectReply stays false.
            if (matchRet.getContactRets().size() == 0) {
                String rawTagAndErrorTag = matchRet.getFixName();
                rawTag = String.format("没有找到%s联系人", rawTagAndErrorTag);
                errorTag = String.format("没有找到%s联系人", rawTagAndErrorTag);
                action = ActionType.EMPTY;
            } else {
                for (ContactRet c : matchRet.getContactRets()) {
                    for (PhoneItem phoneItem : c.getPhoneItems()) {
                        phoneItem = new PhoneItem(phoneItem.getUserId(), phoneItem.getName(), phoneItem.getTag(), phoneItem.getNumber(), false);
                        phoneItems.add(phoneItem);
                    }
                }
                // A single copied item goes straight to asking for the message text.
                if (phoneItems.size() == 1) {
                    phoneItems.subList(0, 1);
                    rawTag = "你要发送什么内容？";
                    errorTag = "你要发送什么内容？";
                    expectReply = true;
                } else {
                    // 多个phoneItems
                    String rawTagAndErrorTag = matchRet.getFixName();
                    // With several items and no ordinal yet, the user is asked which recipient to
                    // use. Once an ordinal is chosen, the list is narrowed to that item and the
                    // user is asked for the text.
                    if (!phoneCallIntention.isSelectPlayOrder()) {
                        rawTag = String.format("找到多个联系人，你想发给第几个？", rawTagAndErrorTag);
                        errorTag = String.format("找到多个联系人，你想发给第几个？", rawTagAndErrorTag);
                        expectReply = true;
                    } else {
                        // Converts the 1-based ordinal to an index and checks it against the upper
                        // bound of the flattened item list.
                        int hitIdx = phoneCallIntention.getPlayOrder() - 1;
                        if (hitIdx >= phoneItems.size()) {
                            return genAnsError();
                        }
                        phoneItems = phoneItems.subList(hitIdx, hitIdx + 1);
                        rawTag = "你要发送什么内容？";
                        errorTag = "你要发送什么内容？";
                        expectReply = true;
                    }
                }
            }
        }
        LOGGER.info("phoneItems.size():" + phoneItems.size());
        matchRet.setAction(action);
        return new PhoneCallContent(rawTag, errorTag, phoneItems, expectReply);
    }

    private PhoneCallContent genAnsMiss(MatchRet matchRet) {
        // A name with no match ends the dialogue with STOP and expects no reply.
        String rawTag = String.format("没有找到联系人%s", matchRet.getFixName());
        String errorTag = rawTag;
        matchRet.setAction(ActionType.STOP);
        return new PhoneCallContent(rawTag, errorTag, new ArrayList<>(), false);
    }

    /**
     * Handles a relative-style name that did not match firmly. With the MISS_APPELLATION_STOP
     * strategy on for this app id, it reports the miss and stops. Otherwise it copies the spoken
     * name into both fields of the intention's nickname info, asks who that relative is, sets
     * EMPTY_STORE and expects a reply.
     */
    private PhoneCallContent genAnsMissAndRelative(MatchRet matchRet, PhoneCallIntention phoneCallIntention, DeviceApp deviceApp) {
        String rawTag;
        boolean expectReply = true;
        if (DeviceConfig.useStrategy(ResponseStrategy.MISS_APPELLATION_STOP, deviceApp.getAppId())) {
            rawTag = String.format("没有找到%s", phoneCallIntention.getName());
            expectReply = false;
            matchRet.setAction(ActionType.STOP);
        } else {
            phoneCallIntention.getNickNameInfo().setNickName(phoneCallIntention.getName());
            phoneCallIntention.getNickNameInfo().setName(phoneCallIntention.getName());
            rawTag = String.format("没有找到%s，请问你%s叫什么？", phoneCallIntention.getName(), phoneCallIntention.getName());
            matchRet.setAction(ActionType.EMPTY_STORE);
        }
        return new PhoneCallContent(rawTag, rawTag, new ArrayList<>(), expectReply);
    }


    /**
     * The main call path when no number label was given. A single contact leads to an ordinal
     * question, a stop, a direct call, a card question or a confirmation, depending on number
     * count, strategy, match type and card settings. Several contacts either share one number or
     * lead to a stop or an ordinal question, with optional Bluetooth or spoken enumeration.
     */
    private PhoneCallContent genAnsNoTag(MatchRet matchRet, PhoneCallRequestEnv phoneCallRequestEnv, PhoneCallIntention phoneCallIntention) {
        if (matchRet.getContactRets().isEmpty()) {
            return new PhoneCallContent();
        }

        String rawTag;
        String errorTag;
        ActionType action = ActionType.QUERY;
        List<PhoneItem> phoneItems = new ArrayList<>();
        boolean expectReply = false;
        // This flag becomes the fifth argument of each copied candidate PhoneItem below. It is set
        // only where an ordinal or card question is asked.
        boolean selectPlayOrder = false;
        Set<String> nums = new HashSet<>(); // 判断是否全是同号码

        boolean isBlueTooth = phoneCallRequestEnv.isBlueTooth();
        boolean isVoiceWakeUp = phoneCallRequestEnv.isVoiceWakeUp();
        boolean useDefaultCall = phoneCallRequestEnv.isSelectDefaultCard();
        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();

        // 电话结果
        ContactRet contactRet = matchRet.getContactRets().get(0);
        if (matchRet.getContactRets().size() == 1) {
            List<PhoneItem> phones = contactRet.getPhoneItems();
            if (phones.size() > 1) {
                // 单个联系人多个电话
                if (!DeviceConfig.useStrategy(ResponseStrategy.MULTI_NUMBERS_STOP, deviceApp.getAppId())) {
                    if (isBlueTooth) {
                        rawTag = ToSpeakUtils.singleContactMultiNumberToSpeak(contactRet);
                    }
                    // 语音唤醒并且多个电话个数不超过5个提供编号
                    else if (isVoiceWakeUp && phones.size() <= 5) {
                        rawTag = String.format("找到%s有%d个号码，%s，请问拨打第几个？", contactRet.getContact().getName(),
                                contactRet.getPhoneItems().size(), genNumberTTS(contactRet.getPhoneItems()));

                    } else {
                        rawTag = String.format("找到%s有%d个号码，请问拨打第几个？", contactRet.getContact().getName(), contactRet.getPhoneItems().size());
                    }
                    errorTag = rawTag;
                    selectPlayOrder = true;
                    expectReply = true;
                } else {
                    // 不选第几个
                    rawTag = String.format("%s有%d个号码，请检查通讯录", contactRet.getContact().getName(), contactRet.getPhoneItems().size());
                    errorTag = rawTag;
                    action = ActionType.STOP;
                }
            } else {
                // 单个联系人单个电话
                if (matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY) {
                    // The card question moves the intention to SIM_CARD and sets the show-contacts
                    // flag. These changes stay on the caller's intention object.
                    if (!useDefaultCall && CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                        rawTag = String.format("为你找到%s的电话,请问你要用卡1还是卡2拨打?", contactRet.getContact().getName());
                        errorTag = rawTag;
                        expectReply = true;
                        selectPlayOrder = true;
                        phoneCallIntention.setAddShowContacts(true);
                        phoneCallIntention.setCardType(CardType.SIM_CARD);
                    } else {
                        rawTag = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(phoneCallIntention), contactRet.getContact().getName());
                        errorTag = rawTag;
                    }
                    action = ActionType.PLAY;
                } else {
                    rawTag = String.format("没有找到%s的电话，但找到一个%s的电话，是否拨打？", matchRet.getFixName(), contactRet.getContact().getName());
                    errorTag = rawTag;
                    expectReply = true;
                }
            }
        } else { // 联系人 不止一个
            for (ContactRet c : matchRet.getContactRets()) {
                for (PhoneItem phoneItem : c.getPhoneItems()) {
                    if (!nums.contains(phoneItem.getNumber()) && !phoneItem.getNumber().equals(phoneNumberPlaceHolder)) {
                        nums.add(phoneItem.getNumber()); // 没有相同的就加入到nums中
                    }
                }
            }
            // A shared number across contacts is trusted only for MATCH_CERTAIN. In that case,
            // asking for the card keeps action QUERY, while calling directly sets PLAY. Other
            // match types ask for confirmation.
            if (nums.size() == 1) {
                // 多个联系人号码相同
                if (matchRet.getMatchType() == MATCH_CERTAIN) {
                    if (!useDefaultCall && CardType.DEFAULT.equals(phoneCallIntention.getCardType())) {
                        rawTag = String.format("为你找到%s的电话,请问你要用卡1还是卡2拨打?", contactRet.getContact().getName());
                        errorTag = rawTag;
                        expectReply = true;
                        selectPlayOrder = true;
                        phoneCallIntention.setAddShowContacts(true);
                        phoneCallIntention.setCardType(CardType.SIM_CARD);
                    } else {
                        rawTag = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(phoneCallIntention), contactRet.getContact().getName());
                        action = ActionType.PLAY;
                    }
                } else {
                    rawTag = String.format("没有找到%s的电话，但找到一个%s的电话，是否拨打？", matchRet.getFixName(), contactRet.getContact().getName());
                    expectReply = true;
                }
                errorTag = rawTag;
            } else { // 多个联系人名称
                // With several distinct numbers, the MULTI_CONTACTS_STOP strategy ends the
                // dialogue. Otherwise Bluetooth phrasing comes first, then enumeration when voice
                // wake-up is on, there are at most five contacts and each has exactly one number,
                // then a generic ordinal question.
                if (DeviceConfig.useStrategy(ResponseStrategy.MULTI_CONTACTS_STOP, deviceApp.getAppId())) {
                    rawTag = "找到多个相似联系人，建议修改联系人名称";
                    action = ActionType.STOP;
                    errorTag = rawTag;
                } else {
                    if (isBlueTooth) {
                        rawTag = ToSpeakUtils.multiContacts(matchRet);
                    } else if (isVoiceWakeUp && matchRet.getContactRets().size() <= 5 && multiContactsIsSingleNumber(matchRet.getContactRets())) {
                        rawTag = String.format("为你找到%d个联系人，%s，请问拨打第几个？", matchRet.getContactRets().size(), genMultiContactsNumberTTS(matchRet.getContactRets()));
                    } else {
                        if (matchRet.getMatchType() == MATCH_CERTAIN) {
                            LOGGER.info("matchRet.getContactRets().size() > 1 && matchRet.getMatchType() == MatchType.MATCH_CERTAIN");
                        }
                        rawTag = "找到多个相似联系人，你想拨打第几个？";
                    }
                    errorTag = rawTag;
                    expectReply = true;
                }
            }
        }

        // 存入phone
        if (nums.size() == 1) {
            // When the number is shared, only the first item of the first Contact's full list is
            // returned. This branch is reached only from the multi-contact path, since nums is
            // empty otherwise.
            phoneItems.add(contactRet.getContact().getPhoneItems().get(0));
        } else { // 多个联系人
            // 拼接所有的phoneItems 待选择
            for (ContactRet c : matchRet.getContactRets()) {
                for (PhoneItem phoneItem : c.getPhoneItems()) {
                    // Each candidate is copied with selectPlayOrder as its flag. For example, one
                    // contact with three numbers gives three copies with the flag set to true.
                    phoneItem = new PhoneItem(phoneItem.getUserId(), phoneItem.getName(), phoneItem.getTag(), phoneItem.getNumber(), selectPlayOrder);
                    phoneItems.add(phoneItem);
                }
            }
        }
        matchRet.setAction(action);
        return new PhoneCallContent(rawTag, errorTag, phoneItems, expectReply);
    }

    private PhoneCallContent genAnsPickUp(MatchRet matchRet) {
        String display = "好的，已接听";
        String speech = "好的，已接听";
        matchRet.setAction(ActionType.PICK_UP);
        return new PhoneCallContent(display, speech, new ArrayList<>(), false);
    }


    /**
     * name is the hands-free phrase computed in provide and placed into the template. This and the
     * three methods below differ only in wording and the recorded action.
     */
    private PhoneCallContent genAnsPlayRecentAnsweredCalls(MatchRet matchRet, String name) {
        String tag = String.format("正在为您%s拨出已接电话", name);
        matchRet.setAction(ActionType.PLAY_RECENT_ANSWERED_CALLS);
        return new PhoneCallContent(tag, tag, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsPlayRecentIncomingCalls(MatchRet matchRet, String name) {
        String tag = String.format("正在为您%s拨出最近来电", name);
        matchRet.setAction(ActionType.PLAY_RECENT_INCOMING_CALLS);
        return new PhoneCallContent(tag, tag, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsPlayRecentMissedCalls(MatchRet matchRet, String name) {
        String tag = String.format("正在为您%s拨出未接电话", name);
        matchRet.setAction(ActionType.PLAY_RECENT_MISSED_CALLS);
        return new PhoneCallContent(tag, tag, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsPlayRecentOutgoingCalls(MatchRet matchRet, String name) {
        String tag = String.format("正在为您%s重拨已拨出电话", name);
        matchRet.setAction(ActionType.PLAY_RECENT_OUTGOING_CALLS);
        return new PhoneCallContent(tag, tag, new ArrayList<>(), false);
    }

    /**
     * Answers a request to show a contact's number instead of calling it. The
     * HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER strategy for this app id switches between wording that
     * points to a screen and speaking the number aloud. A reply is never expected, and action
     * stays SHOW_CONTACT_NUMBER except for one STOP case.
     */
    private PhoneCallContent genAnsShowContactNumber(MatchRet matchRet, DeviceApp deviceApp) {
        // tag stays empty when a single contact has no items, or has one item matched by a type
        // other than certain, fuzzy or unigram.
        String tag = ""; // 播报
        ActionType action = ActionType.SHOW_CONTACT_NUMBER;
        List<PhoneItem> phoneItems = new ArrayList<>();
        if (matchRet.getContactRets().isEmpty()) {
            // With no contacts, the method returns at once with a not-found message and no
            // candidates.
            tag = String.format("没有找到%s的号码", matchRet.getFixName());
            matchRet.setAction(action);
            return new PhoneCallContent(tag, tag, phoneItems, false);
        }

        // 判断是否全是同号码
        Set<String> nums = new HashSet<>();

        // 电话结果
        ContactRet contactRet = matchRet.getContactRets().get(0);
        if (matchRet.getContactRets().size() == 1) {
            if (contactRet.getPhoneItems().size() > 1) {
                // 单个联系人多个号码
                if (DeviceConfig.useStrategy(ResponseStrategy.HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER, deviceApp.getAppId())) {
                    tag = String.format("为你找到%s的电话号码", contactRet.getContact().getName());
                } else {
                    tag = String.format("找到%s的%d个号码", contactRet.getContact().getName(), contactRet.getPhoneItems().size());
                }
            } else if (contactRet.getPhoneItems().size() == 1) {
                // 单个联系人单个号码
                if (matchRet.getMatchType() == MATCH_CERTAIN || matchRet.getMatchType() == MATCH_FUZZY) {
                    if (DeviceConfig.useStrategy(ResponseStrategy.HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER, deviceApp.getAppId())) {
                        tag = String.format("为你找到%s的电话号码", contactRet.getContact().getName());
                    } else {
                        // Without the screen strategy, the single number is spoken in full inside
                        // the reply.
                        tag = String.format("%s的号码是%s", contactRet.getContact().getName(), contactRet.getPhoneItems().get(0).getNumber());
                    }
                } else if (matchRet.getMatchType() == MATCH_UNIGRAM) {
                    if (DeviceConfig.useStrategy(ResponseStrategy.HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER, deviceApp.getAppId())) {
                        tag = String.format("没有找到%s的电话, 但找到以下电话", matchRet.getFixName(), contactRet.getContact().getName());
                    } else {
                        tag = String.format("没有找到%s的电话", matchRet.getFixName());
                    }
                }
            }
        } else {
            // 联系人 不止一个
            for (ContactRet c : matchRet.getContactRets()) {
                for (PhoneItem phoneItem : c.getPhoneItems()) {
                    if (!nums.contains(phoneItem.getNumber()) && !phoneItem.getNumber().equals(phoneNumberPlaceHolder)) {
                        nums.add(phoneItem.getNumber()); // 没有相同的就加入到nums中
                    }
                }
            }

            // A shared number is spoken or shown only for MATCH_CERTAIN. Other match types report
            // that the name was not found.
            if (nums.size() == 1) {
                // 多个联系人号码相同
                if (matchRet.getMatchType() == MATCH_CERTAIN) {
                    if (DeviceConfig.useStrategy(ResponseStrategy.HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER, deviceApp.getAppId())) {
                        tag = String.format("为你找到%s的电话号码", contactRet.getContact().getName());
                    } else {
                        tag = String.format("%s的号码是%s", contactRet.getContact().getName(), contactRet.getPhoneItems().get(0).getNumber());
                    }
                } else {
                    tag = String.format("没有找到%s的电话", matchRet.getFixName());
                }
            } else {
                // With several distinct numbers, screen devices list them all. Other devices stop
                // and suggest renaming the contact, because there is no question to pick one.
                if (DeviceConfig.useStrategy(ResponseStrategy.HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER, deviceApp.getAppId())) {
                    tag = "为你找到多个联系人";
                } else {
                    tag = "找到多个相似联系人，建议修改联系人名称";
                    action = ActionType.STOP;
                }
            }
        }

        // 存入phone
        if (nums.size() == 1) {
            // When the number is shared, one item is returned. Otherwise all items are copied with
            // the flag set to false, including the single-contact case where nums is empty.
            phoneItems.add(contactRet.getContact().getPhoneItems().get(0));
        } else { // 多个联系人
            // 拼接所有的phoneItems 待选择
            for (ContactRet c : matchRet.getContactRets()) {
                for (PhoneItem phoneItem : c.getPhoneItems()) {
                    phoneItem = new PhoneItem(phoneItem.getUserId(), phoneItem.getName(), phoneItem.getTag(), phoneItem.getNumber(), false);
                    phoneItems.add(phoneItem);
                }
            }
        }

        matchRet.setAction(action);
        return new PhoneCallContent(tag, tag, phoneItems, false);
    }

    private PhoneCallContent genAnsStopStore(MatchRet matchRet, PhoneCallIntention phoneCallIntention) {
        // By default the nickname appears in the failure message. A miss or unigram match uses the
        // intention's fix name instead.
        String tag = String.format("通讯录中没有%s，呼叫失败", phoneCallIntention.getNickNameInfo().getNickName());
        if (matchRet.getMatchType() == MATCH_MISS || matchRet.getMatchType() == MATCH_UNIGRAM) {
            tag = String.format("通讯录中没有%s，呼叫失败", phoneCallIntention.getFixName());
        }
        matchRet.setAction(ActionType.STOP_STORE);
        return new PhoneCallContent(tag, tag, new ArrayList<>(), false);
    }


    private PhoneCallContent genAnsViewAllCalls(MatchRet matchRet) {
        // This and the two methods below only record a call-log view action and a fixed message,
        // with no candidates.
        matchRet.setAction(ActionType.VIEW_ALL_CALLS);
        return new PhoneCallContent("为您打开通话记录", "为您打开通话记录", new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsViewMissedCalls(MatchRet matchRet) {
        matchRet.setAction(ActionType.VIEW_MISSED_CALLS);
        return new PhoneCallContent("为您打开未接来电", "为您打开未接来电", new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsViewOutgoingCalls(MatchRet matchRet) {
        matchRet.setAction(ActionType.VIEW_OUTGOING_CALLS);
        return new PhoneCallContent("为您打开已拨出电话", "为您打开已拨出电话", new ArrayList<>(), false);
    }

    /**
     * Builds a spoken list with one entry per contact from each contact's first phone item.
     * Ordinal words exist only for positions one to five, which is why callers limit the list to
     * five contacts. A number of up to six characters is read in full; a longer one is read by its
     * last four digits. For example, "12345" for X and "12345678901" for Y give
     * "第一个是号码12345的X,第二个是尾号8901的Y".
     */
    private String genMultiContactsNumberTTS(List<ContactRet> contactRets) {
        StringBuilder stringBuilder = new StringBuilder();
        int index = 1;
        for (ContactRet contactRet :
                contactRets) {
            PhoneItem phoneItem = contactRet.getPhoneItems().get(0);
            String number = phoneItem.getNumber();
            String title = "";
            switch (index) {
                case 1:
                    title = "一";
                    break;
                case 2:
                    title = "二";
                    break;
                case 3:
                    title = "三";
                    break;
                case 4:
                    title = "四";
                    break;
                case 5:
                    title = "五";
                    break;
                default:
                    break;
            }
            index++;
            stringBuilder.append("第" + title + "个是");
            if (number.length() <= 6) {
                stringBuilder.append("号码" + number + "的" + phoneItem.getName() + ",");
            } else {
                stringBuilder.append("尾号" + number.substring(number.length() - 4) + "的" + phoneItem.getName() + ",");
            }
        }
        String result = stringBuilder.toString();
        // Removes the trailing comma added after the last entry. Callers pass only non-empty
        // lists.
        result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Same scheme as genMultiContactsNumberTTS, but for one contact's numbers and without names.
     * For example, "12345678901" and "54321" give "第一个尾号8901,第二个号码54321".
     */
    private String genNumberTTS(List<PhoneItem> phoneItems) {
        StringBuilder stringBuilder = new StringBuilder();
        int index = 1;
        for (PhoneItem phoneItem :
                phoneItems) {
            String number = phoneItem.getNumber();
            String title = "";
            switch (index) {
                case 1:
                    title = "一";
                    break;
                case 2:
                    title = "二";
                    break;
                case 3:
                    title = "三";
                    break;
                case 4:
                    title = "四";
                    break;
                case 5:
                    title = "五";
                    break;
                default:
                    break;
            }
            index++;
            stringBuilder.append("第" + title + "个");
            if (number.length() <= 6) {
                stringBuilder.append("号码" + number + ",");
            } else {
                stringBuilder.append("尾号" + number.substring(number.length() - 4) + ",");
            }
        }
        String result = stringBuilder.toString();
        // Removes the trailing comma. Callers pass only lists with more than one item.
        result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Returns true only if every contact has exactly one phone item, and also returns true for an
     * empty list. This is the condition that lets genMultiContactsNumberTTS describe each contact
     * by its first item alone.
     */
    private Boolean multiContactsIsSingleNumber(List<ContactRet> contactRets) {
        boolean isSingleNumber = true;
        for (ContactRet contactRet :
                contactRets) {
            if (contactRet.getPhoneItems().size() != 1) {
                isSingleNumber = false;
            }
        }
        return isSingleNumber;
    }

    /**
     * Chooses the builder by checking the intention's action string against ActionType names in a
     * fixed order, and stops at the first match. Call-control and call-log actions come first,
     * then the empty action, then digit matches, then store, show-number and message actions.
     * Everything else goes to name-based calling.
     */
    public PhoneCallContent provide(PhoneCallIntention phoneCallIntention, MatchRet matchRet, PhoneCallRequestEnv phoneCallRequestEnv) {
        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();
        // The hands-free phrase is computed once and passed to the four recent-call builders.
        String action = ToSpeakUtils.handFreeToSpeak(phoneCallIntention);
        if (phoneCallIntention.getAction().equals(ActionType.PICK_UP.toString())) {
            return genAnsPickUp(matchRet);
        } else if (phoneCallIntention.getAction().equals(ActionType.HANG_UP.toString())) {
            return genAnsHangUp(matchRet);
        } else if (phoneCallIntention.getAction().equals(ActionType.VIEW_ALL_CALLS.toString())) {
            return genAnsViewAllCalls(matchRet);
        } else if (phoneCallIntention.getAction().equals(ActionType.VIEW_OUTGOING_CALLS.toString())) {
            return genAnsViewOutgoingCalls(matchRet);
        } else if (phoneCallIntention.getAction().equals(ActionType.VIEW_MISSED_CALLS.toString())) {
            return genAnsViewMissedCalls(matchRet);
        } else if (phoneCallIntention.getAction().equals(ActionType.PLAY_RECENT_MISSED_CALLS.toString())) {
            return genAnsPlayRecentMissedCalls(matchRet, action);
        } else if (phoneCallIntention.getAction().equals(ActionType.PLAY_RECENT_ANSWERED_CALLS.toString())) {
            return genAnsPlayRecentAnsweredCalls(matchRet, action);
        } else if (phoneCallIntention.getAction().equals(ActionType.PLAY_RECENT_INCOMING_CALLS.toString())) {
            return genAnsPlayRecentIncomingCalls(matchRet, action);
        } else if (phoneCallIntention.getAction().equals(ActionType.PLAY_RECENT_OUTGOING_CALLS.toString())) {
            return genAnsPlayRecentOutgoingCalls(matchRet, action);
        } else if (phoneCallIntention.getAction().equals(ActionType.EMPTY.toString())) {
            return genAnsByEmpty(matchRet);
        } else if ((matchRet.getMatchType() == MATCH_DIGIT) && !phoneCallIntention.getAction().startsWith("MESSAGE")) {
            return genAnsByDigit(matchRet, phoneCallIntention, phoneCallRequestEnv);
        } else if (phoneCallIntention.getAction().equals(ActionType.QUERY_STORE.toString()) && (
                matchRet.getMatchType() == MATCH_MISS || matchRet.getMatchType() == MATCH_UNIGRAM || matchRet.getMatchType() == MATCH_MODEL)) {
            // QUERY_STORE with a missed, unigram or model match ends the store flow. Other match
            // types reach genAnsBrowseStore below.
            return genAnsStopStore(matchRet, phoneCallIntention);
        } else if (phoneCallIntention.getAction().equals(ActionType.QUERY_STORE.toString())) {
            return genAnsBrowseStore(matchRet, phoneCallIntention);
        } else if (phoneCallIntention.getAction().equals(ActionType.SHOW_CONTACT_NUMBER.toString())) {
            return genAnsShowContactNumber(matchRet, deviceApp);
        } else if (phoneCallIntention.getAction().equals(ActionType.MESSAGE_QUERY_TEXT.toString())) {
            return genAnsMessageQueryText(matchRet, phoneCallRequestEnv, phoneCallIntention);
        } else if (phoneCallIntention.getAction().equals(ActionType.MESSAGE_WITHOUT_TEXT.toString())) {
            return genAnsMessageWithoutText(matchRet, phoneCallIntention);
        } else if (phoneCallIntention.getAction().equals(ActionType.MESSAGE_WITHOUT_CONTACT.toString())) {
            return genAnsMessageWithoutContact(matchRet, phoneCallIntention);
        } else if (phoneCallIntention.getAction().equals(ActionType.MESSAGE_EMPTY.toString())) {
            // MESSAGE_EMPTY shares the ask-for-recipient reply with MESSAGE_WITHOUT_CONTACT.
            return genAnsMessageWithoutContact(matchRet, phoneCallIntention);
        } else {
            // Any other action, including ordinary call requests, is resolved by contact name. The
            // intention's tag serves as the requested number label, and an empty tag means no
            // label.
            return genAnsByName(phoneCallIntention.getTag(), matchRet, phoneCallIntention, phoneCallRequestEnv);
        }
    }
}
