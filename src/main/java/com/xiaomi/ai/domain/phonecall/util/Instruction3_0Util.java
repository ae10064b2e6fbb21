/*
 * Converts phone-call instructions between two forms: a JSON context whose "items" array holds
 * header/payload instructions (Nlp.AuxiliaryIntention, SpeechSynthesizer.Speak,
 * SpeechRecognizer.ExpectSpeech, Template.Toast), and the domain's PhoneCallIntention and
 * PhoneCallAnswer objects. The inbound path runs buildOfflineContextForProto3 to
 * transContextToAnswer, which fills a ParsedInstructions in one pass through
 * parseInstructionsFromContext and then maps the parts with transIntentionToPhoneCallIntention and
 * updateIntentionToPhoneCallContent. The outbound path (genAuxiliaryInstruction,
 * transNlpToAuxiliary) maps back through transPhoneCallIntentionToIntention and wraps the result
 * with APIUtils.buildInstruction. All members are static and share only the logger and Gson
 * instance. Parse failures are logged rather than thrown, and the caller gets null or an unchanged
 * context.
 */
package com.xiaomi.ai.domain.phonecall.util;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.InstructionHelper;
import com.xiaomi.ai.domain.phonecall.common.CallMode;
import com.xiaomi.ai.domain.phonecall.common.CardType;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.NickNameInfo;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallAnswer;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallContent;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.json.JSONArray;
import org.json.JSONObject;


public class Instruction3_0Util {
    private static final Logger LOGGER = LoggerFactory.getLogger(Instruction3_0Util.class);
    /**
     * Snake-case naming means camelCase fields map to underscore keys, e.g. a field toSpeak is
     * read and written as "to_speak". It is used both to serialize PhoneCallAnswer and to
     * deserialize PhoneCallIntention, so JSON handled here must use underscore keys.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Parses the raw string and delegates to auxiliaryObjToIntention. Malformed JSON is caught and
     * logged, and the method returns null, the same result as a well-formed object that is not a
     * phone intention.
     */
    public static Phone.PhoneIntention auxiliaryJsToIntention(String json) {
        Phone.PhoneIntention intention = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            intention = auxiliaryObjToIntention(jsonObject);
        } catch (Exception e) {
            LOGGER.error("parse auxiliary json fail:{}", e);
        }

        return intention;
    }


    /**
     * Accepts the object only when header.namespace is "Nlp", header.name is "AuxiliaryIntention"
     * and payload.type equals the PHONE intention type. optString yields an empty string for
     * missing keys, so absent fields fail the checks instead of throwing. Any mismatch, a missing
     * "intention" or a mapping error returns null.
     */
    public static Phone.PhoneIntention auxiliaryObjToIntention(JSONObject object) {
        try {
            JSONObject jsonObject3 = object.optJSONObject("header");
            JSONObject jsonObject4 = object.optJSONObject("payload");
            if (jsonObject3 != null && jsonObject4 != null && jsonObject3.optString("namespace").equals("Nlp") && jsonObject3.optString("name").equals("AuxiliaryIntention") && jsonObject4.optString("type").equals(Nlp.IntentionType.PHONE.toString())) {
                JSONObject jsonObject5 = jsonObject4.optJSONObject("intention");
                if (jsonObject5 != null) {
                    return APIUtils.fromJsonString(jsonObject5.toString(), Phone.PhoneIntention.class);
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse auxiliary json fail:{}", e);
        }

        return null;
    }


    /**
     * Mutates and returns the same context object. With no phone intention in its items, it comes
     * back untouched. Otherwise it gains "last_answer": {"data": [answer]} and loses "items".
     */
    public static JSONObject buildOfflineContextForProto3(JSONObject offlineContext) {
        PhoneCallAnswer answer = transContextToAnswer(offlineContext);
        if (answer == null) {
            return offlineContext;
        } else {
            try {
                JSONObject lastAnswer = new JSONObject();
                JSONArray dataArray = new JSONArray();
                // Round-trips through a Gson string so the answer is embedded as a JSONObject with
                // underscore keys, not as a Java object.
                JSONObject answerJson = new JSONObject(GSON.toJson(answer));
                dataArray.put(answerJson);
                lastAnswer.put("data", dataArray);
                offlineContext.put("last_answer", lastAnswer);
                // The raw instruction list is dropped after its content has been folded into
                // last_answer. If an exception occurs before this step, the context may already
                // hold last_answer while still keeping items.
                if (offlineContext.has("items")) {
                    offlineContext.remove("items");
                }
            } catch (Exception e) {
                LOGGER.error("build 3.0 offline context fail,exception:{}", e.getMessage());
            }

            return offlineContext;
        }
    }

    /**
     * The object must be PhoneCallIntention JSON with underscore keys, because of the GSON naming
     * policy. It is converted to the API intention and wrapped as a PHONE auxiliary intention
     * instruction.
     */
    public static Instruction genAuxiliaryInstruction(JSONObject object) {
        PhoneCallIntention phoneCallIntention = GSON.fromJson(object.toString(), PhoneCallIntention.class);
        Phone.PhoneIntention intention = transPhoneCallIntentionToIntention(phoneCallIntention);
        ObjectNode intentionNode = (ObjectNode)APIUtils.toJsonNode(intention);
        Nlp.AuxiliaryIntention auxiliaryIntention = new Nlp.AuxiliaryIntention(Nlp.IntentionType.PHONE, intentionNode);
        return APIUtils.buildInstruction(auxiliaryIntention);
    }


    /**
     * Scans items in order and returns the payload of the first SpeechRecognizer.ExpectSpeech.
     * getJSONObject throws when an item lacks header or payload. That ends the whole scan in the
     * catch, which returns null even if a later item would have matched.
     */
    public static SpeechRecognizer.ExpectSpeech getExpectSpeechFromContext(JSONObject object) {
        Object ret = null;
        if(object == null) return null;

        try {
            JSONObject headPayloadJObj = null;
            if (object.has("items") && object.get("items") instanceof JSONArray) {
                JSONArray items = object.getJSONArray("items");
                for(int index = 0,size = items.length();index < size;index++) {
                    headPayloadJObj = items.getJSONObject(index);
                    JSONObject headJSON = headPayloadJObj.getJSONObject("header");
                    JSONObject payloadJSON = headPayloadJObj.getJSONObject("payload");
                    if (headJSON == null || payloadJSON == null || !headJSON.getString("namespace").equals("SpeechRecognizer") || !headJSON.getString("name").equals("ExpectSpeech"))
                        continue;
                    return APIUtils.fromJsonString(payloadJSON.toString(), SpeechRecognizer.ExpectSpeech.class);
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse instructions fail, msg:{}", e.getMessage());
        }

        // Reached only when nothing matched or an exception was caught; ret is still null here.
        return (SpeechRecognizer.ExpectSpeech)ret;
    }


    /**
     * Same scan as getExpectSpeechFromContext, except that the item must also carry payload.type
     * PHONE. The returned value is the parsed "intention" sub-object, not the whole payload.
     */
    public static Phone.PhoneIntention getPhoneIntentionFromContext(JSONObject object) {
        Object ret = null;
        if(object == null) return null;

        try {

            JSONObject headPayloadJObj = null;
            if (object.has("items") && object.get("items") instanceof JSONArray) {
                JSONArray items = object.getJSONArray("items");
                for(int index = 0,size = items.length();index < size;index++) {
                    headPayloadJObj = items.getJSONObject(index);
                    JSONObject headJSON = headPayloadJObj.getJSONObject("header");
                    JSONObject payloadJSON = headPayloadJObj.getJSONObject("payload");
                    if (headJSON == null || payloadJSON == null || !headJSON.getString("namespace").equals("Nlp") || !headJSON.getString("name").equals("AuxiliaryIntention") || !headPayloadJObj.getJSONObject("payload").optString("type").equals(Nlp.IntentionType.PHONE.toString()))
                        continue;
                    JSONObject intentionJSON = payloadJSON.getJSONObject("intention");
                    if(intentionJSON == null) continue;
                    return APIUtils.fromJsonString(intentionJSON.toString(), Phone.PhoneIntention.class);
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse instructions fail, msg:{}", e.getMessage());
        }

        return (Phone.PhoneIntention)ret;
    }



    /**
     * Returns the first SpeechSynthesizer.Speak payload in items, or null on no match or a parse
     * failure.
     */
    public static SpeechSynthesizer.Speak getSpeakFromContext(JSONObject object) {
        Object ret = null;
        if(object == null) return null;

        try {
            JSONObject headPayloadJObj = null;
            if (object.has("items") && object.get("items") instanceof JSONArray) {
                JSONArray items = object.getJSONArray("items");
                for(int index = 0,size = items.length();index < size;index++) {
                    headPayloadJObj = items.getJSONObject(index);
                    JSONObject headJSON = headPayloadJObj.getJSONObject("header");
                    JSONObject payloadJSON = headPayloadJObj.getJSONObject("payload");
                    if (headJSON == null || payloadJSON == null || !headJSON.getString("namespace").equals("SpeechSynthesizer") || !headJSON.getString("name").equals("Speak"))
                        continue;
                    return APIUtils.fromJsonString(payloadJSON.toString(), SpeechSynthesizer.Speak.class);
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse instructions fail,msg:{}", e.getMessage());
        }

        return (SpeechSynthesizer.Speak)ret;
    }



    /**
     * Returns the first Template.Toast payload in items, or null on no match or a parse failure.
     */
    public static Template.Toast getToastFromContext(JSONObject object) {
        Object ret = null;
        if(object == null) return null;

        try {

            JSONObject headPayloadJObj = null;
            if (object.has("items") && object.get("items") instanceof JSONArray) {
                JSONArray items = object.getJSONArray("items");
                for(int index = 0,size = items.length();index < size;index++) {
                    headPayloadJObj = items.getJSONObject(index);
                    JSONObject headJSON = headPayloadJObj.getJSONObject("header");
                    JSONObject payloadJSON = headPayloadJObj.getJSONObject("payload");
                    if (headJSON == null || payloadJSON == null || !headJSON.getString("namespace").equals("Template") || !headJSON.getString("name").equals("Toast"))
                        continue;
                    return APIUtils.fromJsonString(payloadJSON.toString(), Template.Toast.class);
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse instructions fail, msg:{}", e.getMessage());
        }

        return (Template.Toast)ret;
    }



    /**
     * Single pass that fills every instruction kind at once. When several items of one kind
     * appear, each setter call overwrites the previous one, so the last occurrence wins. An
     * exception stops the pass, but values already set on instructions stay.
     */
    public static void parseInstructionsFromContext(JSONObject object,ParsedInstructions instructions) {
        if(object == null) return;
        try {

            JSONObject headPayloadJObj = null;
            if (object.has("items") && object.get("items") instanceof JSONArray) {
                JSONArray items = object.getJSONArray("items");
                for(int index = 0,size = items.length();index < size;index++) {
                    headPayloadJObj = items.getJSONObject(index);
                    JSONObject headJSON = headPayloadJObj.getJSONObject("header");
                    JSONObject payloadJSON = headPayloadJObj.getJSONObject("payload");
                    // Non-PHONE auxiliary intentions are skipped, and so is a PHONE one without an
                    // "intention" object. The other branches are not tried for such an item.
                    if (headJSON != null & payloadJSON != null && headJSON.getString("namespace").equals("Nlp") && headJSON.getString("name").equals("AuxiliaryIntention")) {
                        if (!headPayloadJObj.getJSONObject("payload").optString("type").equals(Nlp.IntentionType.PHONE.toString()))
                            continue;
                        JSONObject intentionJSON = payloadJSON.getJSONObject("intention");
                        if(intentionJSON == null) continue;
                        instructions.setIntention(APIUtils.fromJsonString(intentionJSON.toString(), Phone.PhoneIntention.class));
                    } else if (headJSON != null & payloadJSON != null && headJSON.getString("namespace").equals("SpeechSynthesizer") && headJSON.getString("name").equals("Speak")) {
                        instructions.setSpeak(APIUtils.fromJsonString(payloadJSON.toString(), SpeechSynthesizer.Speak.class));
                    } else if (headJSON != null & payloadJSON != null && headJSON.getString("namespace").equals("SpeechRecognizer") && headJSON.getString("name").equals("ExpectSpeech")) {
                        instructions.setExpectSpeech(APIUtils.fromJsonString(payloadJSON.toString(), SpeechRecognizer.ExpectSpeech.class));
                    } else {
                        // Fallback branch. Only Template.Toast items are kept, and every other
                        // header combination is ignored.
                        if (headJSON == null | payloadJSON == null || !headJSON.getString("namespace").equals("Template") || !headJSON.getString("name").equals("Toast"))
                            continue;
                        instructions.setToast(APIUtils.fromJsonString(payloadJSON.toString(), Template.Toast.class));
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("parse instructions fail, msg:{}", e.getMessage());
        }

    }


    /**
     * Returns null whenever no PHONE intention was found, even if speak or toast items exist.
     * Toast text becomes toDisplay and speak text becomes toSpeak. The mere presence of
     * ExpectSpeech sets openMic; its fields are not read.
     */
    public static PhoneCallAnswer transContextToAnswer(JSONObject context) {
        ParsedInstructions object = new ParsedInstructions();
        parseInstructionsFromContext(context, object);
        Phone.PhoneIntention _intention = object.getIntention();
        if (_intention == null) {
            return null;
        } else {
            Template.Toast toast = object.getToast();
            SpeechSynthesizer.Speak speak = object.getSpeak();
            SpeechRecognizer.ExpectSpeech expectSpeech = object.getExpectSpeech();
            PhoneCallAnswer answer = new PhoneCallAnswer();
            answer.setAction(_intention.getAction());
            PhoneCallIntention phoneCallIntention = transIntentionToPhoneCallIntention(_intention);
            PhoneCallContent content = new PhoneCallContent();
            if (toast != null) {
                content.setToDisplay(toast.getText());
            }

            if (speak != null) {
                content.setToSpeak(speak.getText());
            }

            if (expectSpeech != null) {
                content.setOpenMic(true);
            }

            // Runs after the toast, speak and mic fields are set, and adds the contacts and
            // message text carried by the intention itself.
            updateIntentionToPhoneCallContent(_intention, content);
            answer.setContent(content);
            answer.setIntention(phoneCallIntention);
            return answer;
        }
    }

    /**
     * Maps the API intention onto the domain type field by field. Optional fields are copied only
     * when present, so the domain defaults remain otherwise. The card type goes through lowercase
     * text, e.g. CARD_ONE becomes "card_one" before CardType.fromString. getCardType() must be
     * non-null.
     */
    public static PhoneCallIntention transIntentionToPhoneCallIntention(Phone.PhoneIntention _intention) {
        PhoneCallIntention result = new PhoneCallIntention();
        result.setAction(_intention.getAction());
        result.setCardType(CardType.fromString(_intention.getCardType().toString().toLowerCase()));
        if (_intention.getBlockedRound().isPresent()) {
            result.setProcessingRound(_intention.getBlockedRound().get());
        }

        result.setName(_intention.getName());
        if (_intention.getQuery().isPresent()) {
            result.setQuery(_intention.getQuery().get());
        }

        if (_intention.getNormTag().isPresent()) {
            result.setNormTag(_intention.getNormTag().get());
        }

        if (_intention.getTag().isPresent()) {
            result.setTag(_intention.getTag().get());
        }

        if (_intention.getChosenIndex().isPresent()) {
            result.setPlayOrder(_intention.getChosenIndex().get());
        }

        // This condition mirrors transPhoneCallIntentionToIntention, which sets both
        // disableInstructions and hadChosen when selectPlayOrder is true. Either signal restores
        // it. The disabled list must be exactly the two toastSpeakInstructionNames, in the same
        // order.
        if (_intention.getDisableInstructions().isPresent() && ((List) _intention.getDisableInstructions().get()).size() == 2 && ((String)((List) _intention.getDisableInstructions().get()).get(0)).equals(InstructionHelper.toastSpeakInstructionNames.get(0)) && ((String)((List) _intention.getDisableInstructions().get()).get(1)).equals(InstructionHelper.toastSpeakInstructionNames.get(1))
                || _intention.isHadChosen().isPresent() && _intention.isHadChosen().get()) {
            result.setSelectPlayOrder(true);
        }

        if (_intention.isMultipleTurn().isPresent()) {
            result.setRequery(_intention.isMultipleTurn().get());
        }

        // Each name slot becomes a SlotRet, keeping the order. The API name type is converted
        // through NameType.toNameType.
        if (_intention.getNameSlots() != null) {
            ArrayList slotRets = new ArrayList();
            Iterator slotIterator = _intention.getNameSlots().iterator();

            while(slotIterator.hasNext()) {
                Phone.NameSlot slot = (Phone.NameSlot)slotIterator.next();
                Phone.NameType nameType = slot.getNameType();
                SlotRet slotRet = new SlotRet(slot.getName(), slot.getPrefix(), slot.getSuffix(), slot.isQrw(), slot.isOfflineAsr());
                slotRet.setNameType(NameType.toNameType(nameType));
                slotRets.add(slotRet);
            }

            result.setSlotRets(slotRets);
        }

        if (_intention.getNicknameInfo().isPresent()) {
            Phone.NicknameInfo nicknameInfo = _intention.getNicknameInfo().get();
            result.setNickNameInfo(new NickNameInfo(nicknameInfo.getNickname(), nicknameInfo.getName()));
        }

        Phone.Contact contact;
        if (_intention.getContacts().isPresent()) {
            // The loop's update clause runs after each contact is fetched: it overwrites name2 and
            // appends the number. With contacts A(111) and B(222), name2 ends as "B", and 111 then
            // 222 are appended to the yellow-page numbers.
            for(Iterator contactIterator = ((List) _intention.getContacts().get()).iterator(); contactIterator.hasNext(); result.getContact().setName2(contact.getName()).getYellowPageNumbers().add(contact.getNumber())) {
                contact = (Phone.Contact)contactIterator.next();
            }
        }

        if (_intention.getTailNumbers().isPresent()) {
            result.setTailNumber(_intention.getTailNumbers().get());
        }

        // Compared by id, and only hands-free is mapped. Any other call mode leaves the result's
        // call mode as constructed.
        if (_intention.getCallMode().isPresent() && _intention.getCallMode().get().getId() == Phone.CallMode.HANDS_FREE.getId()) {
            result.setCallMode(CallMode.HAND_FREE);
        }

        if (_intention.getMessageText().isPresent()) {
            result.setMessageText(_intention.getMessageText().get());
        }

        // The score is fixed at 0.9 for every converted intention, whatever its source.
        result.setScore(0.9D);
        return result;
    }

    /**
     * Matches the domain name type to the API enum by case-insensitive name. A null or unmatched
     * type falls back to NORMAL.
     */
    private static Phone.NameType transNameType(NameType type) {
        if (type != null) {
            if (type.toString().equalsIgnoreCase(Phone.NameType.NORMAL.toString())) {
                return Phone.NameType.NORMAL;
            }

            if (type.toString().equalsIgnoreCase(Phone.NameType.DIGIT.toString())) {
                return Phone.NameType.DIGIT;
            }

            if (type.toString().equalsIgnoreCase(Phone.NameType.FAMOUS.toString())) {
                return Phone.NameType.FAMOUS;
            }

            if (type.toString().equalsIgnoreCase(Phone.NameType.RELATIVE.toString())) {
                return Phone.NameType.RELATIVE;
            }

            if (type.toString().equalsIgnoreCase(Phone.NameType.YELLOW_PAGE.toString())) {
                return Phone.NameType.YELLOW_PAGE;
            }
        }

        return Phone.NameType.NORMAL;
    }

    /**
     * Builds the API intention and then replaces its contacts with the content's phone list,
     * copying name, number, userId as id, and tag. content.getPhoneList() is iterated directly, so
     * it must be non-null.
     */
    public static Instruction<Nlp.AuxiliaryIntention> transNlpToAuxiliary(PhoneCallIntention intention, PhoneCallContent content) {
        Phone.PhoneIntention phoneIntention = transPhoneCallIntentionToIntention(intention);
        ArrayList contacts = new ArrayList();
        Iterator itemIterator = content.getPhoneList().iterator();

        while(itemIterator.hasNext()) {
            PhoneItem item = (PhoneItem)itemIterator.next();
            Phone.Contact contact = new Phone.Contact();
            contact.setName(item.getName());
            contact.setNumber(item.getNumber());
            contact.setId(item.getUserId());
            contact.setTag(item.getTag());
            contacts.add(contact);
        }

        phoneIntention.setContacts(contacts);
        ObjectNode intentionNode = (ObjectNode)APIUtils.toJsonNode(phoneIntention);
        Nlp.AuxiliaryIntention auxiliaryIntention = new Nlp.AuxiliaryIntention(Nlp.IntentionType.PHONE, intentionNode);
        return APIUtils.buildInstruction(auxiliaryIntention);
    }

    /**
     * Card text is matched case-insensitively against three names, and anything else becomes
     * DEFAULT. getCardType() and getSlotRets() must both be non-null, because each is dereferenced
     * without a check.
     */
    public static Phone.PhoneIntention transPhoneCallIntentionToIntention(PhoneCallIntention intention) {
        Phone.CardType cardType = Phone.CardType.DEFAULT;
        if (intention.getCardType().getText().equalsIgnoreCase("CARD_ONE")) {
            cardType = Phone.CardType.CARD_ONE;
        } else if (intention.getCardType().getText().equalsIgnoreCase("CARD_TWO")) {
            cardType = Phone.CardType.CARD_TWO;
        } else if (intention.getCardType().getText().equalsIgnoreCase("SIM_CARD")) {
            cardType = Phone.CardType.SIM_CARD;
        }

        ArrayList nameSlots = new ArrayList();
        Iterator slotIterator = intention.getSlotRets().iterator();

        while(slotIterator.hasNext()) {
            SlotRet slotRet = (SlotRet)slotIterator.next();
            Phone.NameType nameType = transNameType(slotRet.getNameType());
            Phone.NameSlot nameSlot = new Phone.NameSlot(slotRet.getSlot(), slotRet.getPrefix(), slotRet.getSuffix(), slotRet.getQrw(), nameType, slotRet.getOfflineAsr());
            nameSlots.add(nameSlot);
        }

        Phone.PhoneIntention phoneIntention = new Phone.PhoneIntention(intention.getAction(), intention.getName(), nameSlots, cardType);
        // chosenIndex is always set from playOrder, while other optional fields are set only when
        // non-empty.
        phoneIntention.setChosenIndex(intention.getPlayOrder());
        // Selection is encoded as both the disabled toast/speak instruction names and hadChosen.
        // Either one is read back as selectPlayOrder in transIntentionToPhoneCallIntention.
        if (intention.isSelectPlayOrder()) {
            phoneIntention.setDisableInstructions(InstructionHelper.toastSpeakInstructionNames);
            phoneIntention.setHadChosen(intention.isSelectPlayOrder());
        }

        phoneIntention.setBlockedRound(intention.getProcessingRound());
        phoneIntention.setMultipleTurn(intention.isRequery());
        // Only hands-free is carried over. Other modes leave the API call mode unset.
        if (intention.getCallMode() != null && intention.getCallMode().equals(CallMode.HAND_FREE)) {
            phoneIntention.setCallMode(Phone.CallMode.HANDS_FREE);
        }

        if (StringUtils.isNotEmpty(intention.getTag())) {
            phoneIntention.setTag(intention.getTag());
        }

        if (StringUtils.isNotEmpty(intention.getNormTag())) {
            phoneIntention.setNormTag(intention.getNormTag());
        }

        NickNameInfo nickNameInfo;
        // Nickname info is copied only when the domain object has it.
        if (intention.getNickNameInfo() != null) {
            nickNameInfo = intention.getNickNameInfo();
            phoneIntention.setNicknameInfo(new Phone.NicknameInfo(nickNameInfo.getName(), nickNameInfo.getNickName()));
        }

        if (StringUtils.isNotEmpty(intention.getQuery())) {
            phoneIntention.setQuery(intention.getQuery());
        }

        return phoneIntention;
    }

    /**
     * Converts the intention's contacts into PhoneItems, copying the optional tag and autoDial
     * only when present. The phone list is replaced only when at least one contact exists, so an
     * absent or empty contact list leaves the content's existing list untouched.
     */
    public static void updateIntentionToPhoneCallContent(Phone.PhoneIntention intention, PhoneCallContent content) {
        ArrayList phoneList = new ArrayList();
        if (intention.getContacts().isPresent()) {
            Iterator contactIterator = ((List) intention.getContacts().get()).iterator();

            while(contactIterator.hasNext()) {
                Phone.Contact contact = (Phone.Contact)contactIterator.next();
                PhoneItem item = new PhoneItem();
                item.setName(contact.getName());
                item.setNumber(contact.getNumber());
                if (contact.getTag().isPresent()) {
                    item.setTag(contact.getTag().get());
                }

                item.setUserId(contact.getId());
                if (contact.isAutoDial().isPresent()) {
                    item.setAutoDial(contact.isAutoDial().get());
                }

                phoneList.add(item);
            }
        }

        if (phoneList.size() > 0) {
            content.setPhoneList(phoneList);
        }

        // Message text is copied only when present, leaving any existing value otherwise.
        if (intention.getMessageText().isPresent()) {
            content.setMessageText(intention.getMessageText().get());
        }

    }
}
