/*
 * Builds the spoken reply and the phone list for a follow-up turn in a calling or messaging
 * dialog. provide reads the action string of the current intention and hands off to one generator
 * per action. Most generators read the previous turn's PhoneCallContent, which holds the candidate
 * phone list, and the request environment, and they return a new PhoneCallContent. Several also
 * change the intention passed in (card type, action, show-contacts flag) so later stages see the
 * new state, and the store path pushes a nickname-to-contact entry into the shared
 * RelativeMappingData. Unknown actions and out-of-range selections fall back to a generic error
 * reply.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.CardType;
import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallContent;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.contact.RelativeMappingData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.Pair2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReQueryProvider {
    /**
     * Fallback reply asking the user to rephrase; genAnsBrowse returns it once the round limit is
     * reached.
     */
    public final static String DEFAULT_TO_SPEAK = "你问住小爱啦，请换个说法吧";
    private static final Logger LOGGER = LoggerFactory.getLogger(ReQueryProvider.class);

    /**
     * Passes the previous content through unchanged until the round counter reaches its limit.
     * provide calls it with the last turn's intention, so the count is that turn's: round 1 gives
     * 1+1=2 and the content is returned, while round 2 gives 2+1=3 and a blocking reply is
     * returned instead, with an empty list and no reselection.
     */
    private PhoneCallContent genAnsBrowse(PhoneCallIntention intention, PhoneCallContent phoneCallContent) {
        // 超过2次则阻断
        if (intention.getProcessingRound() + 1 >= 3) {
            return new PhoneCallContent(DEFAULT_TO_SPEAK, DEFAULT_TO_SPEAK, new ArrayList<>(), false);
        }

        return phoneCallContent;
    }

    private PhoneCallContent genAnsDiscard(PhoneCallIntention intention) {
        // Confirms that sending was cancelled, with a fixed reply and an empty phone list.
        return new PhoneCallContent("好的，已取消发送", "好的，已取消发送", new ArrayList<>(), false);
    }

    /**
     * Generic failure reply used in this class for empty lists, out-of-range orders, unmatched
     * tail numbers and unknown actions.
     */
    private PhoneCallContent genAnsError() {
        String toSpeak = String.format("操作失败，请重试");
        return new PhoneCallContent(toSpeak, toSpeak, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsStop() {
        String toSpeak = String.format("已取消拨打");
        return new PhoneCallContent(toSpeak, toSpeak, new ArrayList<>(), false);
    }

    private PhoneCallContent genAnsStopStore(PhoneCallIntention intention) {
        // Puts the intention's nickname into a not-in-contacts reply, so getNickNameInfo must be
        // non-null here.
        String toSpeak = String.format("通讯录中没有%s，呼叫失败", intention.getNickNameInfo().getNickName());
        return new PhoneCallContent(toSpeak, toSpeak, new ArrayList<>(), false);
    }

    /**
     * Resolves which number to dial from the previous candidate list. It tries four routes in
     * order: a single candidate with an explicit card, a tail-number match, a per-contact pick in
     * Bluetooth mode, then a plain ordinal pick. When no default card is preselected and the card
     * type is DEFAULT, the reply instead asks which SIM card to use, switches the intention's card
     * type to SIM_CARD and flags reselection, so the next turn can finish the call.
     */
    private PhoneCallContent genAnsPlay(PhoneCallIntention intention, PhoneCallContent phoneCallContent, PhoneCallRequestEnv requestEnv) {
        String toSpeak;
        boolean isBlueTooth = requestEnv.isBlueTooth();
        boolean isSelectDefaultCard = requestEnv.isSelectDefaultCard(); // 手机板已选中默认卡
        // Play order is 1-based; 0, meaning no ordinal was given, becomes -1, and the tail-number
        // branch relies on that value.
        int order = intention.getPlayOrder() - 1;
        String tailNumber = intention.getTailNumber();

        // Ends at once when there is exactly one candidate, no default card is preselected and the
        // intention already names a non-default card, since nothing is left to ask; the wording
        // depends only on whether ToSpeakUtils produces hands-free text.
        if (!isSelectDefaultCard && phoneCallContent.getPhoneList().size() == 1 && !CardType.DEFAULT.equals(intention.getCardType())) {
            toSpeak = ToSpeakUtils.handFreeToSpeak(intention).isEmpty() ? "好的" : String.format("正在免提呼叫");

            intention.setAddShowContacts(false);
            return new PhoneCallContent(toSpeak, toSpeak, phoneCallContent.getPhoneList(), false);
        }

        // 尾号呼叫
        if (order == -1 && !tailNumber.isEmpty()) {
            for (PhoneItem pItem : phoneCallContent.getPhoneList()) {
                if (pItem.getNumber().endsWith(tailNumber)) {
                    if (!isSelectDefaultCard && CardType.DEFAULT.equals(intention.getCardType())) { // 后置弹卡逻辑
                        toSpeak = String.format("为你找到尾号为%s的%s,请问你要用卡1还是卡2拨打？", tailNumber, pItem.getName());
                        intention.setAddShowContacts(true);
                        intention.setCardType(CardType.SIM_CARD);
                        // Sets the item's auto-dial flag so the chosen number is carried into the
                        // card-choice turn.
                        pItem.setAutoDial(true);

                        return new PhoneCallContent(
                                toSpeak,
                                toSpeak,
                                Arrays.asList(pItem),
                                true
                        );

                    } else {
                        toSpeak = String.format("正在为你%s呼叫尾号为%s的%s", ToSpeakUtils.handFreeToSpeak(intention), tailNumber, pItem.getName());
                        intention.setAddShowContacts(false);
                        return new PhoneCallContent(toSpeak, toSpeak, Arrays.asList(pItem), false);
                    }
                }
            }
            return genAnsError();
        }


        // 蓝牙场景下按联系人聚合号码后选择
        if (isBlueTooth) {
            List<PhoneItem> lastPlayList = phoneCallContent.getPhoneList();
            Pair2<List<Contact>, Integer> pair2 = toContacts(lastPlayList);
            if (pair2.getFirst().size() > 1 && pair2.getSecond() > 1) {
                // Here the order indexes contacts, not phone items; e.g. items A, A, B with order
                // 1 select contact B.
                if (order < 0 || order >= pair2.getFirst().size()) {
                    return genAnsError();
                }

                Contact contact = pair2.getFirst().get(order);
                // A contact with several numbers turns the reply into a number-choice question:
                // the action becomes QUERY and all of that contact's numbers are returned with
                // reselection set.
                if (contact.getPhoneItems().size() > 1) { // 多个同名联系人号码
                    ContactRet contactRet = new ContactRet();
                    contactRet.setContact2(contact);
                    contactRet.filterPhoneItems("");

                    toSpeak = ToSpeakUtils.singleContactMultiNumberToSpeak(contactRet);
                    intention.setAction(ActionType.QUERY);
                    return new PhoneCallContent(
                            toSpeak,
                            toSpeak,
                            contact.getPhoneItems(),
                            true
                    );

                } else { // 单个号码
                    String name = contact.getName();

                    // A contact with a single number still needs the card question first when no
                    // default card is preselected and the card type is DEFAULT.
                    if (!isSelectDefaultCard && CardType.DEFAULT.equals(intention.getCardType())) {  // 后置弹卡处理
                        toSpeak = String.format("请问你要用卡1还是卡2拨打?");
                        intention.setCardType(CardType.SIM_CARD);
                        intention.setAddShowContacts(true);

                        return new PhoneCallContent(
                                toSpeak,
                                toSpeak,
                                contact.getPhoneItems(),
                                true
                        );

                    } else {
                        toSpeak = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(intention), name);
                        intention.setAddShowContacts(false);
                        return new PhoneCallContent(
                                toSpeak,
                                toSpeak,
                                contact.getPhoneItems(),
                                false
                        );
                    }
                }
            }
        }

        // A negative order (no ordinal and no tail number) fails this check and gets the error reply.
        if (order >= 0 && order < phoneCallContent.getPhoneList().size()) {
            PhoneItem lastPlayItem = phoneCallContent.getPhoneList().get(order);
            // Bluetooth replies add the last four digits so the user can tell numbers apart; a
            // number shorter than four digits is read in full.
            if (isBlueTooth) {
                String number = lastPlayItem.getNumber();
                String apppendStr;
                if (number.length() >= 4) {
                    apppendStr = number.substring(number.length() - 4);
                } else {
                    apppendStr = number;
                }

                toSpeak = String.format("正在%s呼叫尾号为%s的%s", ToSpeakUtils.handFreeToSpeak(intention), apppendStr, lastPlayItem.getName());

            } else {
                toSpeak = String.format("正在%s呼叫%s", ToSpeakUtils.handFreeToSpeak(intention), lastPlayItem.getName());
            }
            intention.setAddShowContacts(false);

            // 后置弹卡处理
            boolean isReSelectContact = false;
            if (!isSelectDefaultCard && CardType.DEFAULT.equals(intention.getCardType())) {
                toSpeak = String.format("请问你要用卡1还是卡2拨打?");
                intention.setCardType(CardType.SIM_CARD);
                intention.setAddShowContacts(true);
                lastPlayItem.setAutoDial(true);
                isReSelectContact = true;
            }

            return new PhoneCallContent(
                    toSpeak, toSpeak, Arrays.asList(lastPlayItem), isReSelectContact
            );

        } else {
            return genAnsError();
        }
    }

    /**
     * Handles the user picking which candidate a nickname refers to; the 1-based order must fall
     * within the list. The nickname-to-contact entry is pushed and marked updated so it can be
     * written out later. With write permission the store confirmation is returned and the action
     * is left as it is; without it the action is rewritten to PLAY and a plain call reply is
     * returned.
     */
    private PhoneCallContent genAnsPlayStore(PhoneCallIntention intention, PhoneCallContent phoneCallContent, RelativeMappingData relativeMappingData, PhoneCallRequestEnv requestEnv) {
        int order = intention.getPlayOrder() - 1;
        if (order < 0 || order >= phoneCallContent.getPhoneList().size()) {
            return genAnsError();
        }

        // 双通模式下，只记住联系人不拨打
        PhoneItem selectContact = phoneCallContent.getPhoneList().get(order);
        String toSpeak = String.format("已记住%s是你的%s，即将%s呼叫", selectContact.getName(),
                intention.getNickNameInfo().getNickName(), ToSpeakUtils.handFreeToSpeak(intention));

        String playToSpeak;
        // Empty hands-free wording means a normal call, so a short acknowledgement is used.
        if (ToSpeakUtils.handFreeToSpeak(intention).isEmpty()) {
            playToSpeak = "好的";

        } else {
            playToSpeak = String.format("正在免提呼叫%s", selectContact.getName());
        }

        // Null means the mapping feature is off, and then nothing is remembered.
        if (relativeMappingData != null) {
            relativeMappingData.pushRelativeMapping(intention.getNickNameInfo().getNickName(),
                    new RelativeMappingData.RelativeMappingEntry(selectContact.getUserId(), selectContact.getName(), true));
            relativeMappingData.setUpdated(true);
        }


        if (requestEnv.isHasWritePermission()) {  // 双通模式
            return new PhoneCallContent(
                    toSpeak,
                    toSpeak,
                    Arrays.asList(selectContact),
                    false
            );

        } else {  // 单通模式下，直接走播放流程
            intention.setAction(ActionType.PLAY);
            return new PhoneCallContent(
                    playToSpeak,
                    playToSpeak,
                    Arrays.asList(selectContact),
                    false
            );
        }
    }

    /**
     * Groups phone items by name into contacts and returns them with the size of the largest
     * group. A new group starts only when an item's name has not been seen before; e.g. A, A, B
     * gives [A(2), B(1)] with a maximum of 2. An empty list gives no contacts and a maximum of 0.
     */
    private Pair2<List<Contact>, Integer> toContacts(List<PhoneItem> phoneItems) {
        int size = phoneItems.size();
        if (size == 0) {
            return new Pair2<>(new ArrayList<>(), 0);
        }

        Contact noPhoneContact = new Contact();
        List<Contact> contacts = new ArrayList<>();
        // Largest number of items in any one group; genAnsPlay uses it to tell whether some name
        // has several numbers.
        int MAX = 0;
        Set<String> names = new HashSet<>();
        names.add(phoneItems.get(0).getName());
        noPhoneContact.setName2(phoneItems.get(0).getName());

        for (PhoneItem e : phoneItems) {
            if (names.contains(e.getName())) {
                noPhoneContact.getPhoneItems().add(e);

            } else {
                // Copies the finished group into a new Contact before the next group starts.
                Contact contact = new Contact().setName2(noPhoneContact.getName());
                contact.getPhoneItems().addAll(noPhoneContact.getPhoneItems());
                contacts.add(contact);
                MAX = Math.max(MAX, noPhoneContact.getPhoneItems().size());

                noPhoneContact = new Contact().setName2(e.getName());
                names.add(e.getName());
                noPhoneContact.getPhoneItems().add(e);
            }
        }

        // The last group is closed after the loop, so a list with a single name still yields one
        // contact.
        MAX = Math.max(MAX, noPhoneContact.getPhoneItems().size());
        contacts.add(noPhoneContact);

        return new Pair2<>(contacts, MAX);
    }

    /**
     * Decides whether a message can be sent to the previous candidates. Empty text asks for the
     * text and keeps the full list. One candidate sends, or asks for a card when none is
     * preselected and the card type is DEFAULT. Several candidates either ask which one or use the
     * 1-based order, where 0 falls back to the first. The returned content also carries the
     * message text.
     */
    private PhoneCallContent genAnsMessageSend(PhoneCallIntention intention, PhoneCallIntention lastIntention, PhoneCallContent phoneCallContent, PhoneCallRequestEnv requestEnv) {
        String toSpeak;
        boolean isSelectDefaultCard = requestEnv.isSelectDefaultCard(); // 手机板已选中默认卡

        List<PhoneItem> target = phoneCallContent.getPhoneList();
        boolean isNeedSelectContact = true;
        if (StringUtils.isEmpty(intention.getMessageText())) { // 短信内容为空
            toSpeak = "你还没有填写短信内容";
            isNeedSelectContact = true;

        } else {
            if (phoneCallContent.getPhoneList().size() == 0) {
                return genAnsError();

            } else if (phoneCallContent.getPhoneList().size() == 1) {
                target = phoneCallContent.getPhoneList();

                if (!isSelectDefaultCard && CardType.DEFAULT.equals(intention.getCardType())) {
                    toSpeak = String.format("请问你要用卡1还是卡2发送?");
                    isNeedSelectContact = true;
                    intention.setAddShowContacts(true);

                } else {
                    toSpeak = String.format("已发送");
                    isNeedSelectContact = false;
                }

            } else if (intention.isSelectPlayOrder()) {
                toSpeak = "找到多个联系人，你想发给第几个？";
                isNeedSelectContact = true;

            } else {
                // Treats a missing ordinal as the first candidate: play order 0 gives -1, which
                // becomes 0.
                int order = intention.getPlayOrder() - 1 < 0 ? 0 : intention.getPlayOrder() - 1;

                if (!isSelectDefaultCard && CardType.DEFAULT.equals(intention.getCardType())) {
                    if (order >= phoneCallContent.getPhoneList().size()) {
                        return genAnsError();
                    }
                    toSpeak = String.format("请问你要用卡1还是卡2发送?");
                    isNeedSelectContact = true;
                    intention.setAddShowContacts(true);
                    // subList is a view over the previous list, holding just the chosen item.
                    target = phoneCallContent.getPhoneList().subList(order, order+ 1);

                } else {

                    if (order < phoneCallContent.getPhoneList().size()) {
                        target = phoneCallContent.getPhoneList().subList(order, order + 1);
                        toSpeak = String.format("已发送");
                        isNeedSelectContact = false;

                    } else {
                        return genAnsError();
                    }
                }
            }
        }

        return new PhoneCallContent(toSpeak, toSpeak, target, isNeedSelectContact, intention.getMessageText());
    }

    /**
     * Compares the intention's action string with each ActionType name in turn. BROWSE and
     * BROWSE_STORE both pass the previous turn's intention to genAnsBrowse, because the round
     * limit is counted on it; any other action gets the error reply.
     */
    public PhoneCallContent provide(PhoneCallIntention intention, PhoneCallIntention lastIntention, PhoneCallContent phoneCallContent, RelativeMappingData relativeMappingData, PhoneCallRequestEnv requestEnv) {
        if (intention.getAction().equals(ActionType.STOP.toString())) {
            return genAnsStop();

        } else if (intention.getAction().equals(ActionType.PLAY.toString())) {
            return genAnsPlay(intention, phoneCallContent, requestEnv);

        } else if (intention.getAction().equals(ActionType.BROWSE.toString())) {
            return genAnsBrowse(lastIntention, phoneCallContent);

        } else if (intention.getAction().equals(ActionType.BROWSE_STORE.toString())) {
            return genAnsBrowse(lastIntention, phoneCallContent);

        } else if (intention.getAction().equals(ActionType.PLAY_STORE.toString())) {
            return genAnsPlayStore(intention, phoneCallContent, relativeMappingData, requestEnv);

        } else if (intention.getAction().equals(ActionType.STOP_STORE.toString())) {
            return genAnsStopStore(intention);

        } else if (intention.getAction().equals(ActionType.MESSAGE_SEND.toString())) {
            return genAnsMessageSend(intention, lastIntention, phoneCallContent, requestEnv);

        } else if (intention.getAction().equals(ActionType.MESSAGE_DISCARD.toString())) {
            return genAnsDiscard(intention);
        }
        return genAnsError();
    }

}
