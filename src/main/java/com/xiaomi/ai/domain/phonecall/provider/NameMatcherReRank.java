/*
 * Re-ranks scored contact matches and records why each was kept or not. reRank sorts the results
 * and keeps up to three distinct contacts scoring at least 0.5 and within 0.2 of the first result.
 * It prefers those with phone items, and when any remain sets them on the MatchRet with type
 * MATCH_MODEL. fixEventInfo then logs up to 20 deduplicated results, each with a FilterType.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.MatchType;
import com.xiaomi.ai.domain.phonecall.contact.Contact;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NameMatcherReRank
{
    private static NameMatcherReRank nameMatcherReRank = new NameMatcherReRank();
    
    /**
     * Clears earlier entries so repeated calls do not pile up. Recalled contacts get FILTTE_NO, or
     * FILTER_MISS_TAG without phone items; all others get FILTER_LOW_SCORE.
     */
    private void fixEventInfo(MatchRet matchRet, final List<ContactRet> contactRets, final Set<ContactRet> recallSet) {
        matchRet.getEventInfo().clearOtherInfos();
        for (int i = 0; i < contactRets.size() && i < 20; ++i) {
            ContactRet ret = contactRets.get(i);
            FilterType type = FilterType.FILTER_LOW_SCORE;
            if (recallSet.contains(ret)) {
                type = (ret.getPhoneItems().isEmpty() ? FilterType.FILTER_MISS_TAG : FilterType.FILTTE_NO);
            }
            matchRet.getEventInfo().addOtherInfo(ret.getContact().getName(), ret.getScore(), type);
        }
    }
    
    public static NameMatcherReRank getInstance() {
        return NameMatcherReRank.nameMatcherReRank;
    }
    
    private boolean needRecall(final double scoreMax, final double score) {
        if (score < 0.5) {
            return false;
        }
        // BigDecimal.valueOf uses the double's decimal form, so a gap of exactly 0.2 passes: 0.9
        // minus 0.7 is 0.2 here, while double subtraction gives 0.20000000000000007 and would
        // reject it.
        final BigDecimal range = BigDecimal.valueOf(scoreMax).subtract(BigDecimal.valueOf(score));
        if (range.compareTo(new BigDecimal("0.2")) > 0) {
            return false;
        }
        return true;
    }
    
    public void reRank(final List<ContactRet> contactRets, final MatchRet matchRet) {
        final Set<Contact> contactSet = new HashSet<Contact>();
        Collections.sort(contactRets);
        List<ContactRet> recallList = new ArrayList<ContactRet>();
        Set<ContactRet> recallSet = new HashSet<ContactRet>();
        List<ContactRet> all = new ArrayList<ContactRet>();
        if (contactRets == null || contactRets.size() == 0) {
            return;
        }
        // The recall window is measured from whatever ContactRet's ordering puts first.
        final double scoreMax = contactRets.get(0).getScore();
        for (ContactRet ret : contactRets) {
            // Only the first result per contact counts, for recall and for the event log.
            if (contactSet.contains(ret.getContact())) {
                continue;
            }
            contactSet.add(ret.getContact());
            // The cap of three applies before the phone-item filter, so fewer may survive it.
            if (needRecall(scoreMax, ret.getScore()) && recallList.size() < 3) {
                recallList.add(ret);
                recallSet.add(ret);
            }
            all.add(ret);
        }
        // prefer recalled contacts that have phone numbers
        List<ContactRet> newRecallList = new ArrayList<ContactRet>();
        for (ContactRet ret : recallList) {
            if (!ret.getPhoneItems().isEmpty()) {
                newRecallList.add(ret);
            }
        }
        if (!newRecallList.isEmpty()) {
            recallList = newRecallList;
        }
        // With nothing recalled, the MatchRet's contacts and match type stay as they were.
        if (!recallList.isEmpty()) {
            matchRet.setContactRets(recallList);
            matchRet.setMatchType(MatchType.MATCH_MODEL);
        }
        fixEventInfo(matchRet, all, recallSet);
    }
}
