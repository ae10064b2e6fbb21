package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.domain.phonecall.common.CallMode;
import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;

import java.util.List;

/**
 * Spoken phrases of the phone-call answers read out over Bluetooth or hands-free.
 */
public final class ToSpeakUtils {

    private ToSpeakUtils() {
    }

    /**
     * The call-mode words of "正在%s呼叫%s": "免提" for a hands-free call, "视频" for a video call,
     * nothing otherwise.
     */
    public static String handFreeToSpeak(PhoneCallIntention intention) {
        if (intention == null || intention.getCallMode() == null) {
            return "";
        }
        switch (intention.getCallMode()) {
            case HAND_FREE:
                return "免提";
            case VIDEO:
                return "视频";
            default:
                return "";
        }
    }

    /**
     * Reads out the numbers of one contact by their tails, asking which one to call.
     */
    public static String singleContactMultiNumberToSpeak(ContactRet contactRet) {
        List<PhoneItem> items = contactRet.getPhoneItems();
        StringBuilder sb = new StringBuilder();
        sb.append(contactRet.getContact().getName()).append("有").append(items.size()).append("个号码，");
        for (int i = 0; i < items.size(); i++) {
            sb.append("第").append(i + 1).append("个尾号").append(tail(items.get(i).getNumber())).append("，");
        }
        sb.append("请问拨打第几个？");
        return sb.toString();
    }

    /**
     * Reads out the names of several matching contacts, asking which one to call.
     */
    public static String multiContacts(MatchRet matchRet) {
        List<ContactRet> contactRets = matchRet.getContactRets();
        StringBuilder sb = new StringBuilder();
        sb.append("找到").append(contactRets.size()).append("个联系人，");
        for (int i = 0; i < contactRets.size(); i++) {
            sb.append("第").append(i + 1).append("个是").append(contactRets.get(i).getContact().getName()).append("，");
        }
        sb.append("请问拨打第几个？");
        return sb.toString();
    }

    private static String tail(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }
}
