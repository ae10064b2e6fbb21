/*
 * Records what happened on one phone-call turn: the query, the action name, the match type, the
 * slots, a contact count, and candidate entries of the form phone:score:filter. The entries may be
 * held in plain or encrypted form, and decryptOtherInfo and encryptOtherInfo switch between the
 * two. clearPrivacy uses both methods to mask the phone field and re-encrypts the entries
 * afterwards.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.domain.phonecall.provider.FilterType;
import com.xiaomi.ai.domain.phonecall.util.ContactEncryptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class EventInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventInfo.class);
    private String query;
    private String action;
    private MatchType matchType;
    private List<String> otherInfos;

    private boolean useContactModelMacter;
    // 导入联系人完成
    private boolean isLoadContactComplete;
    /**
     * 0 by default; clearPrivacy sets it to -1.
     */
    private int contactCnt;
    private List<String> slots;
    private String contactType;

    /**
     * Defaults describe an unmatched query: action "QUERY", MATCH_MISS, empty lists and a zero
     * count.
     */
    public EventInfo() {
        this.query = "";
        this.action = ActionType.QUERY.toString();
        this.matchType = MatchType.MATCH_MISS;
        this.otherInfos = new ArrayList<>();

        this.contactCnt = 0;
        this.useContactModelMacter = false;
        this.isLoadContactComplete = false;
        this.slots = new ArrayList<>();
        this.contactType = "";
    }

    /**
     * otherInfos gets its own copy, but slots is shared with other, so addSlot on either object
     * affects both.
     */
    public EventInfo(EventInfo other) {
        this.query = other.query;
        this.action = other.action;
        this.matchType = other.matchType;
        this.otherInfos = new ArrayList<>();
        if (other.otherInfos != null) {
            this.otherInfos.addAll(other.otherInfos);
        }
        this.useContactModelMacter = other.useContactModelMacter;
        this.isLoadContactComplete = other.isLoadContactComplete;
        this.contactCnt = other.contactCnt;
        this.slots = other.slots;
        this.contactType = other.contactType;
    }

    /**
     * The score is rounded to two decimals and the filter is stored by ordinal; phone "555", score
     * 0.856 and a filter with ordinal 2 give "555:0.86:2". Reordering FilterType constants changes
     * the stored codes.
     */
    public void addOtherInfo(String phone, double score, FilterType filterType) {
        // 格式: phone:score:filterType
        otherInfos.add(String.format("%s:%.2f:%d", phone, score, filterType.ordinal()));
    }

    public void addSlot(String slot) {
        slots.add(slot);
    }

    public void clearOtherInfos() {
        otherInfos.clear();
    }

    /**
     * Works on plain text: it decrypts first if needed, replaces the phone with "###" and keeps
     * the last two fields, so "555:0.86:2" becomes "###:0.86:2". Entries with fewer than three
     * fields, including ones whose decryption failed to "", become "###:###:###". The count is set
     * to -1 and the entries are encrypted again at the end.
     */
    public void clearPrivacy(String key, String key_spec) {
        decryptOtherInfo(key, key_spec);
        List<String> newOtherInfos = new ArrayList<>();
        for (String otherInfo : otherInfos) {
            // Indexing from the end keeps score and filter even if the phone part contained
            // colons.
            String[] info = otherInfo.split(":");
            if (info.length >= 3) {
                newOtherInfos.add(
                    String.format("%s:%s:%s", "###", info[info.length - 2], info[info.length - 1]));
            } else {
                newOtherInfos.add("###:###:###");
            }
        }
        otherInfos = newOtherInfos;
        contactCnt = -1;

        encryptOtherInfo(key, key_spec);
    }

    /**
     * The list counts as encrypted only when its first entry looks like Base64, so a mixed list is
     * judged by that entry alone. An entry that fails to decrypt is logged and replaced by "",
     * which keeps list size and order.
     */
    public void decryptOtherInfo(String key, String key_spec) {
        if (otherInfos == null) return;
        if (this.otherInfos.isEmpty() || !ContactEncryptor.isBase64(otherInfos.get(0))) {
            return;
        }
        List<String> otherInfosNew = new ArrayList<>();
        String otherInfoNew;
        for (String otherInfo : otherInfos) {
            try {
                otherInfoNew = ContactEncryptor.decrypt(otherInfo, key, key_spec);
            } catch (Exception e) {
                LOGGER.info("Decrypt failed {}", otherInfo);
                otherInfoNew = "";
            }
            otherInfosNew.add(otherInfoNew);
        }
        this.otherInfos = otherInfosNew;
    }

    /**
     * Mirror of decryptOtherInfo: it does nothing when the list is empty or its first entry
     * already looks like Base64, and failed entries become "". The key arguments go straight to
     * ContactEncryptor.
     */
    public void encryptOtherInfo(String key, String key_spec) {
        if (otherInfos == null) return;
        if (otherInfos.isEmpty() || ContactEncryptor.isBase64(otherInfos.get(0))) {
            return;
        }
        List<String> otherInfosNew = new ArrayList<>();
        String otherInfoNew;
        for (String otherInfo : otherInfos) {
            try {
                otherInfoNew = ContactEncryptor.encrypt(otherInfo, key, key_spec);
            } catch (Exception e) {
                LOGGER.info("Encrypt failed", e);
                otherInfoNew = "";
            }
            otherInfosNew.add(otherInfoNew);
        }
        this.otherInfos = otherInfosNew;
    }

    public String getAction() {
        return action;
    }

    public int getContactCnt() {
        return contactCnt;
    }

    public String getContactType() {
        return contactType;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public List<String> getOtherInfos() {
        return otherInfos;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getSlots() {
        return slots;
    }

    public boolean isLoadContactComplete() {
        return isLoadContactComplete;
    }

    public boolean isUseContactModelMacter() {
        return useContactModelMacter;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContactCnt(int contactCnt) {
        this.contactCnt = contactCnt;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setLoadContactComplete(boolean loadContactComplete) {
        isLoadContactComplete = loadContactComplete;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public void setOtherInfos(List<String> otherInfos) {
        this.otherInfos = otherInfos;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSlots(List<String> slots) {
        this.slots = slots;
    }

    public void setUseContactModelMacter(boolean useContactModelMacter) {
        this.useContactModelMacter = useContactModelMacter;
    }
}
