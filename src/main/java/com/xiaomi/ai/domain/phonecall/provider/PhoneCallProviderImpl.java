/*
 * Answers phone-call intentions and implements EdgePersistInterface so local contacts can be
 * persisted and restored. provide returns empty content for null or low-confidence intentions. It
 * sends first turns to contact matching against request-supplied or local contacts, and later
 * turns to re-query handling seeded with the previous answer from the dialog context. Afterwards
 * the relative-mapping singleton serializes its data. Both paths end by recomputing the
 * intention's dialog status.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallContent;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.contact.RelativeMappingData;
import com.xiaomi.ai.domain.phonecall.util.ABTestGroupType;
import com.xiaomi.ai.domain.phonecall.util.IntentionUtils;
import com.xiaomi.ai.domain.phonecall.util.NameNormaliztion;
import com.xiaomi.ai.edge.common.model.EdgePersistInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCallProviderImpl implements EdgePersistInterface
{
    private static final Logger LOGGER;
    private static final Gson GSON;
    private ContactSimMatcher contactSimMatcher;
    private ContactData localContactData;
    private QueryProvider provider;
    private ReQueryProvider reProvider;
    private RelativeMappingData relativeMappingData;
    /**
     * Set only by initContacts and copied into first-turn event info; restoring persisted contacts
     * does not set it.
     */
    private boolean isLoadContactComplete;
    
    public PhoneCallProviderImpl() {
        this.contactSimMatcher  = new ContactSimMatcher();
        this.localContactData = new ContactData();
        this.provider = new QueryProvider();
        this.reProvider = new ReQueryProvider();
        // Shared mapping data from the singleton, which provide asks to serialize after each
        // handled request.
        this.relativeMappingData = RelativeMappingSingleton.getInstance().getRelativeMappingData();
        this.isLoadContactComplete = false;
    }
    
    private PhoneCallContent provideFirstTurn(final PhoneCallIntention intention, final JSONObject contact, final PhoneCallRequestEnv env) {
        ContactData contactData;
        // Contacts sent with the request serve this call only; localContactData is left untouched.
        if (contact != null) {
            contactData = new ContactData();
            contactData.initContactsFromJson(contact);
        }
        else {
            contactData = this.localContactData;
        }
        if (contactData != null && !contactData.isEmpty()) {
            PhoneCallProviderImpl.LOGGER.info("{},contacts Contact Info:{}", intention.getFixQuery(), contactData.toString());
        }
        else {
            PhoneCallProviderImpl.LOGGER.error("{},contacts Data is null\uff01contactData==null:{},contactData.isEmpty {}",
                    intention.getFixQuery(), contactData == null, contactData.isEmpty());
        }
        env.getDeviceApp();
        ABTestGroupType type = env.getGroupType();
        // Only these two groups turn the model-matcher flag on; nothing here turns it off.
        if (type.equals(ABTestGroupType.ENABLE_NAME_MODEL_MATCHER)
                || type.equals(ABTestGroupType.WHITE_LIST)) {
            intention.setUseContactModelMatcher(true);
        }
        MatchRet matchRet;
        if (intention.isUseContactModelMatcher()) {
            matchRet = this.contactSimMatcher.match(intention, contactData, this.relativeMappingData);
        }
        else {
            matchRet = this.contactSimMatcher.match(intention, contactData, this.relativeMappingData);
        }
        if (matchRet != null) {
            PhoneCallProviderImpl.LOGGER.info("{} matchRet Info:{}", intention.getFixQuery(), matchRet.toString());
        }
        else {
            PhoneCallProviderImpl.LOGGER.error("{} matchRet is null\uff01", intention.getFixQuery());
        }
        // The steps below copy the match outcome into event info and the intention. Dialog status
        // is computed last because it is derived from the intention after those updates.
        PhoneCallContent content = this.provider.provide(intention, matchRet, env);
        content.setMatchRet(matchRet);
        matchRet.getEventInfo().setQuery(intention.getQuery());
        matchRet.getEventInfo().setAction(matchRet.getAction().toString());
        matchRet.getEventInfo().setContactType(matchRet.getNameType().toString());
        matchRet.getEventInfo().setLoadContactComplete(this.isLoadContactComplete);
        intention.setAction(matchRet.getAction().toString());
        intention.setFixName(matchRet.getFixName());
        intention.setFixQuery(matchRet.getFixQuery());
        intention.setMatchType(matchRet.getMatchType());
        intention.setEventInfo(matchRet.getEventInfo());
        intention.setDialogStatus(IntentionUtils.updateDialogStatusInProvider(intention));
        return content;
    }
    
    private PhoneCallContent provideMultiTurn(final PhoneCallIntention intention, final JSONObject contextJS, final PhoneCallRequestEnv env) {
        PhoneCallIntention lastIntention = null;
        PhoneCallContent lastContent = null;
        if (contextJS != null) {
            // A parse failure is logged and leaves the previous turn null, or only the intention
            // set if the content fails; the re-query runs either way.
            try {
                // Only the first element of last_answer.data is read; its intention and content
                // objects are mapped by GSON.
                if (contextJS.optJSONObject("last_answer") != null && contextJS.optJSONObject("last_answer").optJSONArray("data") != null && contextJS.optJSONObject("last_answer").optJSONArray("data").length() > 0) {
                    JSONObject data = contextJS.optJSONObject("last_answer").optJSONArray("data").optJSONObject(0);
                    lastIntention = PhoneCallProviderImpl.GSON.fromJson(data.optJSONObject("intention").toString(), PhoneCallIntention.class);
                    lastContent = PhoneCallProviderImpl.GSON.fromJson(data.optJSONObject("content").toString(), PhoneCallContent.class);
                }
            }
            catch (Exception exception) {
                PhoneCallProviderImpl.LOGGER.error("parse contextJS , exception {}", exception);
            }
        }
        // The round checks below read the intention's action as reProvider.provide leaves it.
        PhoneCallContent content = this.reProvider.provide(intention, lastIntention, lastContent, this.relativeMappingData, env);
        // Consecutive BROWSE turns, or consecutive BROWSE_STORE turns, count one round past the
        // previous; any other pair leaves the round unchanged.
        if (lastIntention != null && lastIntention.getAction().equals(ActionType.BROWSE.toString()) && intention.getAction().equals(ActionType.BROWSE.toString())) {
            intention.setProcessingRound(lastIntention.getProcessingRound() + 1);
        }
        if (lastIntention != null && lastIntention.getAction().equals(ActionType.BROWSE_STORE.toString()) && intention.getAction().equals(ActionType.BROWSE_STORE.toString())) {
            intention.setProcessingRound(lastIntention.getProcessingRound() + 1);
        }
        this.updateActionByProcessingRound(intention, lastIntention);
        intention.setDialogStatus(IntentionUtils.updateDialogStatusInProvider(intention));
        return content;
    }
    
    public ContactData getContactData() {
        return this.localContactData;
    }
    
    /**
     * Returns each distinct non-empty full name plus, for names of three or four characters, a
     * two-character given name; order is unspecified since it comes from a HashSet.
     */
    public List<String> getContactNames() {
        Set<String> namesSet = new HashSet<String>();
        if (this.localContactData != null) {
            List<Contact> contacts = this.localContactData.getContacts();
            for (Contact contact : contacts) {
                String name = contact.getName();
                if (name.isEmpty()) {
                    continue;
                }
                namesSet.add(name);
                if (name.length() < 3 || name.length() > 4) {
                    continue;
                }
                // strip a two-char or one-char surname to get the given name
                String tmp = name.substring(0, 2);
                String shortName = "";
                if (NameNormaliztion.getInstance().containSurName(tmp)) {
                    shortName = name.substring(2);
                }
                else {
                    shortName = name.substring(1);
                }
                // A 4-char name with a compound surname, or a 3-char name without one, leaves two
                // characters; the other cases leave 1 or 3 and are skipped.
                if (shortName.length() != 2) {
                    continue;
                }
                namesSet.add(shortName);
            }
        }
        return new ArrayList<String>(namesSet);
    }
    
    public int initContacts(JSONObject contactJS) throws JSONException {
        // The flag is set only after the JSON loads, since a JSONException exits first.
        int ret = this.localContactData.initContactsFromJson(contactJS);
        this.isLoadContactComplete = true;
        return ret;
    }
    
    public PhoneCallContent provide(final PhoneCallIntention intention, final JSONObject contextJS, final JSONObject contactJS, final PhoneCallRequestEnv env) {
        // Null or below-0.5 intentions get empty content without touching contacts or context.
        if (intention == null || intention.getScore() < 0.5) {
            return new PhoneCallContent();
        }
        PhoneCallContent content;
        if (IntentionUtils.isFirstTurnInParser(intention)) {
            content = this.provideFirstTurn(intention, contactJS, env);
        }
        else {
            content = this.provideMultiTurn(intention, contextJS, env);
        }
        RelativeMappingSingleton.getInstance().serializeData();
        return content;
    }
    
    /**
     * Replaces local contacts only when a ContactData is built; returns true only if it is
     * non-empty, so an empty list still replaces them but reports false.
     */
    @Override
    public boolean restoreFromPersistData(final Object data) {
        ContactData newContactData = null;
        try {
            // The cast checks only that data is a List, not its elements; null or non-list input
            // throws, is logged, and leaves localContactData unchanged.
            List<Contact> contactList = (List<Contact>)data;
            PhoneCallProviderImpl.LOGGER.info("restore from persist data contactList.size() {}", contactList.size());
            newContactData = new ContactData(contactList);
        }
        catch (Exception exception) {
            PhoneCallProviderImpl.LOGGER.error("restore from persist data FAIL:{}, exception", data, exception);
        }
        if (newContactData != null) {
            this.localContactData = newContactData;
        }
        return newContactData != null && !newContactData.isEmpty();
    }
    
    public void updateActionByProcessingRound(final PhoneCallIntention intentionNew, PhoneCallIntention intentionOld) {
        // The old round plus one reaching 3 stops browsing, whatever the old action was; e.g. an
        // old round of 2 turns a new BROWSE into STOP.
        if ((intentionNew.getAction().equals(ActionType.BROWSE.toString()) || intentionNew.getAction().equals(ActionType.BROWSE_STORE.toString())) && intentionOld != null && intentionOld.getProcessingRound() + 1 >= 3) {
            intentionNew.setAction(ActionType.STOP);
        }
    }
    
    /**
     * Hands out the contacts as getContacts returns them, the shape restoreFromPersistData takes
     * back.
     */
    @Override
    public List<Contact> obtainPersistData() {
        return this.localContactData.getContacts();
    }
    
    static {
        LOGGER = LoggerFactory.getLogger(PhoneCallProviderImpl.class);
        // Snake-case JSON keys map to camel-case fields, so a field fixQuery would read key
        // fix_query.
        GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
