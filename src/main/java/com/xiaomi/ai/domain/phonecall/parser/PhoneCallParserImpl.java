/*
 * Turns a query plus request context into a PhoneCallIntention. The public parse reads the
 * previous answer, a server-side intention and an optional rewrite record from the context JSON,
 * then runs the private parse once or twice. It then chooses between its own result and the server
 * intention by score. The private parse uses QueryMatcher alone, or in a follow-up turn runs both
 * ReQueryMatcher and QueryMatcher and keeps the higher score. Contact data given through
 * setContactData is used only to decide whether the query is a single contact name.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallAnswer;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.util.ClientAdapter;
import com.xiaomi.ai.domain.phonecall.util.IntentionUtils;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneCallParserImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(PhoneCallParserImpl.class);
    /**
     * Field names map to lowercase-with-underscores JSON keys, and that naming is used when
     * reading context payloads such as the server_intention data.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private ContactData contactData;

    private QueryMatcher matcher;
    private ReQueryMatcher reMatcher;

    public PhoneCallParserImpl() throws IOException {
        matcher = new QueryMatcher();
        reMatcher = new ReQueryMatcher();
    }

    /**
     * A follow-up turn is assumed whenever a previous intention exists and its action is neither
     * STOP nor SHOW_CONTACT_NUMBER, compared case-insensitively.
     */
    private boolean enterMultipleTurn(PhoneCallAnswer lastAnswer) {
        return lastAnswer != null && lastAnswer.getIntention() != null &&
                !ActionType.STOP.getText().equalsIgnoreCase(lastAnswer.getIntention().getAction()) &&
                !ActionType.SHOW_CONTACT_NUMBER.getText().equalsIgnoreCase(lastAnswer.getIntention().getAction());
    }

    /**
     * True only when the previous session ended according to IntentionUtils and the query was
     * already judged a single name.
     */
    private boolean isMultiturnSingleName(PhoneCallAnswer lastAnswer, boolean isSingleName) {
        return lastAnswer != null && lastAnswer.getIntention() != null &&
                IntentionUtils.lastSessionEnd(lastAnswer.getIntention().getAction()) && isSingleName;
    }

    /**
     * Queries of six or more characters are never treated as a single name. A shorter query counts
     * when any of its lowercased pinyin readings, including polyphone variants, matches a
     * contact's name pinyin. Without contact data the answer is false.
     */
    private boolean isSingleName(String query, ContactData contactData) {
        if (query.length() >= 6) {
            return false;
        }

        if (contactData != null) {
            for (PinyinSegmenter.PinyinCombination combination : PinyinSegmenter.getInstance()
                    .segmentsWithPolyphone(query, true)) {
                Set<Contact> contacts = contactData.getContactsByNamePinyin(combination.getPlainKey().toLowerCase());
                if (contacts != null && contacts.size() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads context.server_intention.data. A missing level gives null, and malformed JSON is
     * logged and also gives null.
     */
    public static PhoneCallIntention parseFromContextJS(JSONObject contextJS) {
        PhoneCallIntention serverIntention = null;
        if (contextJS != null && contextJS.optJSONObject("server_intention")
                != null && contextJS.optJSONObject("server_intention").optJSONObject("data") != null) {
            try {
                serverIntention = GSON.fromJson(contextJS.optJSONObject("server_intention").
                        optJSONObject("data").toString(), PhoneCallIntention.class);
            } catch (JsonSyntaxException e) {
                LOGGER.warn("parse context server_intention, exception {}", e);
            }
        }
        return serverIntention;
    }

    /**
     * use to parse phone call domain.
     *
     * @param query query text
     * @param containAux containAux flag passed to the matcher
     * @param contextJS request context
     * @param nluConfig nlu config
     * @return PhoneCallIntention
     */
    public PhoneCallIntention parse(String query, Boolean containAux, JSONObject contextJS, JSONObject nluConfig) {
        // Uses a default PhoneCallRequestEnv, so the device app is whatever that default holds.
        return parse(query, containAux, contextJS, nluConfig, new PhoneCallRequestEnv());
    }


    /**
     * use to set contactData.
     *
     * @param contactData contact data
     */
    public void setContactData(ContactData contactData) {
        this.contactData = contactData;
    }

    public PhoneCallIntention parse(String query, Boolean containAux,
                                    JSONObject contextJS, JSONObject nluConfig,
                                    PhoneCallRequestEnv phoneCallRequestEnv) {
        PhoneCallIntention lastServerIntention = parseFromContextJS(contextJS);

        DeviceApp deviceApp = phoneCallRequestEnv.getDeviceApp();

        PhoneCallIntention answerIntention = null;
        PhoneCallAnswer lastAnswer = null;
        // The previous answer is the first element of last_answer.data. A missing or empty array,
        // or JSON that fails to parse, leaves lastAnswer null, and the private parse then treats
        // the request as a fresh turn.
        if (contextJS != null && contextJS.length() > 0) {
            LOGGER.debug("last contextJS {}, phoneCallRequestEnv {}", contextJS, GSON.toJson(phoneCallRequestEnv));
            if (contextJS.optJSONObject("last_answer") != null) {
                JSONObject lastAnswerJson = contextJS.optJSONObject("last_answer");
                JSONObject lastAnswerData = null;
                if (lastAnswerJson.optJSONArray("data") != null && lastAnswerJson.optJSONArray("data").length() > 0) {
                    lastAnswerData = lastAnswerJson.optJSONArray("data").optJSONObject(0);
                }
                try {
                    if (lastAnswerData != null) {
                        lastAnswer = GSON.fromJson(lastAnswerData.toString(), PhoneCallAnswer.class);
                    }
                } catch (JsonSyntaxException e) {
                    LOGGER.warn("parse context last_answer failed, exception {}", e);
                }
            }
            LOGGER.debug("last answer {}", GSON.toJson(lastAnswer));

            // The ringing flag is only logged and does not change parsing.
            if (contextJS.optJSONObject("device_status") != null) {
                boolean isRinging = contextJS.optJSONObject("device_status").optBoolean("phonecall_is_ringing");
                if (isRinging) {
                    LOGGER.info("phonecallIsRinging {}", isRinging);
                }
            }

        }

        String originQuery = null;
        JSONObject rewriter = null;
        if (contextJS != null && contextJS.optJSONObject("rewriter") != null) {
            rewriter = contextJS.optJSONObject("rewriter");
            if (rewriter != null && rewriter.optJSONObject("phonecall") != null) {
                JSONObject rewriterResult = rewriter.optJSONObject("phonecall");
                originQuery = rewriterResult.optString("origin_query", null);
            }
        }

        // When the context carries an origin_query that differs from query, both texts are parsed.
        // Slots from query are flagged as rewritten and listed first, the origin_query slots
        // follow, and action and score come from the query parse.
        if (originQuery != null && !originQuery.equals(query)) {
            answerIntention = this.parse(query, containAux, lastAnswer, deviceApp);
            PhoneCallIntention rewriterAnswer = this.parse(originQuery, containAux, lastAnswer, deviceApp);
            List<SlotRet> slots = new ArrayList<>();
            for (SlotRet slot : answerIntention.getSlotRets()) {
                slot.setQrw(true);
                slots.add(slot);
            }
            slots.addAll(rewriterAnswer.getSlotRets());
            answerIntention.setSlotRets(slots);
        } else {
            answerIntention = this.parse(query, containAux, lastAnswer, deviceApp);
        }

        // Example: a server intention scoring 0.8 beats a local result scoring 0.3. When either
        // score is exactly 0.5 the local result is kept, and it then inherits the server's
        // useContactModelMatcher flag.
        if (answerIntention == null) {
            return lastServerIntention;
        } else if (lastServerIntention != null && lastServerIntention.getScore() > 0.5 && answerIntention.getScore() < 0.5) {
            return lastServerIntention;
        } else if (lastServerIntention != null) {
            answerIntention.setUseContactModelMatcher(lastServerIntention.isUseContactModelMatcher());
        }
        return answerIntention;
    }

    private PhoneCallIntention parse(String query, Boolean containAux, PhoneCallAnswer lastAnswer, DeviceApp deviceApp) {
        PhoneCallIntention answerIntention;
        // Computed before the branch, though only the follow-up matcher uses it.
        boolean singleName = isSingleName(query, contactData);
        if (enterMultipleTurn(lastAnswer)) {
            answerIntention = this.reMatcher.parse(query, lastAnswer, singleName);
            PhoneCallIntention bestBothMatch = this.matcher.parse(query, containAux, deviceApp);
            // Ties keep the ReQueryMatcher result, since the plain match must score strictly
            // higher to replace it.
            if (bestBothMatch.getScore() > answerIntention.getScore()) {
                answerIntention = bestBothMatch;
            }
        } else {
            answerIntention = this.matcher.parse(query, containAux, deviceApp);
        }

        // The device-specific adjustment runs before the action is normalized through
        // ActionType.fromString, so it sees the matcher's action string as produced.
        ClientAdapter.adaptParser(deviceApp, answerIntention);
        String action = answerIntention.getAction();
        answerIntention.setAction(ActionType.fromString(action));

        return answerIntention;
    }
}
