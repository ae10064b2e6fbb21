package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class Phone {

    public enum CardType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DEFAULT(0),
        CARD_ONE(1),
        CARD_TWO(2),
        SIM_CARD(3);

        private int id;

        CardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum CallMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DEFAULT(0),
        HANDS_FREE(1);

        private int id;

        CallMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ClickPurpose {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MAKE_CALL(0),
        SEND_MESSAGE(1),
        CONTACT_DETAIL(2),
        ACTIVE_CARD(3);

        private int id;

        ClickPurpose(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum NameType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        NORMAL(0),
        DIGIT(1),
        FAMOUS(2),
        RELATIVE(3),
        YELLOW_PAGE(4);

        private int id;

        NameType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum CallType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        RECENT_OUTGOING_CALL(0),
        RECENT_INCOMING_CALL(1),
        RECENT_MISSED_CALL(2),
        RECENT_ANSWERED_CALL(3);

        private int id;

        CallType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum PhoneOperationType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MAKE_CALL(0),
        SEND_MESSAGE(1);

        private int id;

        PhoneOperationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ShowMessageType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MESSAGE_DRAFT(0);

        private int id;

        ShowMessageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * A contact and the number to use.
     */
    public static class Contact {
        @Required
        private String name;
        @Required
        private String number;
        private String id;
        private Optional<String> tag = Optional.empty();
        private Optional<Boolean> auto_dial = Optional.empty();
        private Optional<NameType> name_type = Optional.empty();

        public Contact() {
        }

        public Contact(String name, String number, String id) {
            this.name = name;
            this.number = number;
            this.id = id;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getNumber() {
            return number;
        }

        public String getId() {
            return id;
        }

        public Optional<String> getTag() {
            return tag;
        }

        public Optional<Boolean> isAutoDial() {
            return auto_dial;
        }

        public Optional<NameType> getNameType() {
            return name_type;
        }

        @Required
        public Contact setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public Contact setNumber(String number) {
            this.number = number;
            return this;
        }

        public Contact setId(String id) {
            this.id = id;
            return this;
        }

        public Contact setTag(String tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

        public Contact setAutoDial(boolean autoDial) {
            this.auto_dial = Optional.ofNullable(autoDial);
            return this;
        }

        public Contact setNameType(NameType nameType) {
            this.name_type = Optional.ofNullable(nameType);
            return this;
        }
    }

    /**
     * A nickname the user gave a contact.
     */
    public static class NicknameInfo {
        @Required
        private String name;
        @Required
        private String nickname;

        public NicknameInfo() {
        }

        public NicknameInfo(String name, String nickname) {
            this.name = name;
            this.nickname = nickname;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getNickname() {
            return nickname;
        }
    }

    /**
     * A name found in the query, with what stood around it.
     */
    public static class NameSlot {
        @Required
        private String name;
        private String prefix;
        private String suffix;
        private Boolean qrw;
        private NameType name_type;
        private Boolean offline_asr;

        public NameSlot() {
        }

        public NameSlot(String name, String prefix, String suffix, Boolean qrw, NameType nameType, Boolean offlineAsr) {
            this.name = name;
            this.prefix = prefix;
            this.suffix = suffix;
            this.qrw = qrw;
            this.name_type = nameType;
            this.offline_asr = offlineAsr;
        }

        @Required
        public String getName() {
            return name;
        }

        public Boolean isQrw() {
            return qrw;
        }

        public Boolean isOfflineAsr() {
            return offline_asr;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public NameType getNameType() {
            return name_type;
        }
    }

    /**
     * The phone intention of a query, as the engine and the on-device solver read it.
     */
    public static class PhoneIntention {
        @Required
        private String action;
        private String name;
        private List<NameSlot> name_slots;
        @Required
        private CardType card_type;
        private Optional<Integer> blocked_round = Optional.empty();
        private Optional<String> query = Optional.empty();
        private Optional<String> norm_tag = Optional.empty();
        private Optional<String> tag = Optional.empty();
        private Optional<Integer> chosen_index = Optional.empty();
        private Optional<List<String>> disable_instructions = Optional.empty();
        private Optional<Boolean> had_chosen = Optional.empty();
        private Optional<Boolean> multiple_turn = Optional.empty();
        private Optional<NicknameInfo> nickname_info = Optional.empty();
        private Optional<List<Contact>> contacts = Optional.empty();
        private Optional<String> tail_numbers = Optional.empty();
        private Optional<CallMode> call_mode = Optional.empty();
        private Optional<String> message_text = Optional.empty();

        public PhoneIntention() {
        }

        public PhoneIntention(String action, String name, List<NameSlot> nameSlots, CardType cardType) {
            this.action = action;
            this.name = name;
            this.name_slots = nameSlots;
            this.card_type = cardType;
        }

        @Required
        public String getAction() {
            return action;
        }

        public String getName() {
            return name;
        }

        public List<NameSlot> getNameSlots() {
            return name_slots;
        }

        @Required
        public CardType getCardType() {
            return card_type;
        }

        public Optional<Integer> getBlockedRound() {
            return blocked_round;
        }

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getNormTag() {
            return norm_tag;
        }

        public Optional<String> getTag() {
            return tag;
        }

        public Optional<Integer> getChosenIndex() {
            return chosen_index;
        }

        public Optional<List<String>> getDisableInstructions() {
            return disable_instructions;
        }

        public Optional<Boolean> isHadChosen() {
            return had_chosen;
        }

        public Optional<Boolean> isMultipleTurn() {
            return multiple_turn;
        }

        public Optional<NicknameInfo> getNicknameInfo() {
            return nickname_info;
        }

        public Optional<List<Contact>> getContacts() {
            return contacts;
        }

        public Optional<String> getTailNumbers() {
            return tail_numbers;
        }

        public Optional<CallMode> getCallMode() {
            return call_mode;
        }

        public Optional<String> getMessageText() {
            return message_text;
        }

        public PhoneIntention setBlockedRound(int blockedRound) {
            this.blocked_round = Optional.ofNullable(blockedRound);
            return this;
        }

        public PhoneIntention setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public PhoneIntention setNormTag(String normTag) {
            this.norm_tag = Optional.ofNullable(normTag);
            return this;
        }

        public PhoneIntention setTag(String tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

        public PhoneIntention setChosenIndex(int chosenIndex) {
            this.chosen_index = Optional.ofNullable(chosenIndex);
            return this;
        }

        public PhoneIntention setDisableInstructions(List<String> disableInstructions) {
            this.disable_instructions = Optional.ofNullable(disableInstructions);
            return this;
        }

        public PhoneIntention setHadChosen(boolean hadChosen) {
            this.had_chosen = Optional.ofNullable(hadChosen);
            return this;
        }

        public PhoneIntention setMultipleTurn(boolean multipleTurn) {
            this.multiple_turn = Optional.ofNullable(multipleTurn);
            return this;
        }

        public PhoneIntention setNicknameInfo(NicknameInfo nicknameInfo) {
            this.nickname_info = Optional.ofNullable(nicknameInfo);
            return this;
        }

        public PhoneIntention setContacts(List<Contact> contacts) {
            this.contacts = Optional.ofNullable(contacts);
            return this;
        }

        public PhoneIntention setCallMode(CallMode callMode) {
            this.call_mode = Optional.ofNullable(callMode);
            return this;
        }
    }

    /**
     * Call the contact on the SIM card card_type.
     */
    @NamespaceName(name = "MakeCall", namespace = "Phone")
    public static class MakeCall implements InstructionPayload {
        @Required
        private CardType card_type;
        private Optional<Contact> contact = Optional.empty();
        private Optional<CallMode> call_mode = Optional.empty();
        private Optional<Template.Image> skill_icon = Optional.empty();
        private Optional<CallType> call_type = Optional.empty();

        public MakeCall() {
        }

        public MakeCall(CardType cardType) {
            this.card_type = cardType;
        }

        @Required
        public CardType getCardType() {
            return card_type;
        }

        public Optional<Contact> getContact() {
            return contact;
        }

        public Optional<CallMode> getCallMode() {
            return call_mode;
        }

        public Optional<Template.Image> getSkillIcon() {
            return skill_icon;
        }

        public MakeCall setContact(Contact contact) {
            this.contact = Optional.ofNullable(contact);
            return this;
        }

        public MakeCall setCallMode(CallMode callMode) {
            this.call_mode = Optional.ofNullable(callMode);
            return this;
        }

        public MakeCall setCallType(CallType callType) {
            this.call_type = Optional.ofNullable(callType);
            return this;
        }

        public MakeCall setSkillIcon(Template.Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }
    }

    /**
     * Show contacts to pick from; a click does click_purpose.
     */
    @NamespaceName(name = "ShowContacts", namespace = "Phone")
    public static class ShowContacts implements InstructionPayload {
        @Required
        private List<Contact> contacts;
        private boolean one_person;
        private Optional<ClickPurpose> click_purpose = Optional.empty();
        private Optional<CallMode> call_mode = Optional.empty();
        private Optional<Template.Image> skill_icon = Optional.empty();
        private Optional<Boolean> match_recent_and_call = Optional.empty();
        private Optional<CardType> card_type = Optional.empty();

        public ShowContacts() {
        }

        public ShowContacts(List<Contact> contacts, boolean onePerson) {
            this.contacts = contacts;
            this.one_person = onePerson;
        }

        @Required
        public List<Contact> getContacts() {
            return contacts;
        }

        public boolean isOnePerson() {
            return one_person;
        }

        public Optional<ClickPurpose> getClickPurpose() {
            return click_purpose;
        }

        public Optional<CallMode> getCallMode() {
            return call_mode;
        }

        public Optional<CardType> getCardType() {
            return card_type;
        }

        @Required
        public ShowContacts setContacts(List<Contact> contacts) {
            this.contacts = contacts;
            return this;
        }

        public ShowContacts setClickPurpose(ClickPurpose clickPurpose) {
            this.click_purpose = Optional.ofNullable(clickPurpose);
            return this;
        }

        public ShowContacts setCallMode(CallMode callMode) {
            this.call_mode = Optional.ofNullable(callMode);
            return this;
        }

        public ShowContacts setSkillIcon(Template.Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public ShowContacts setMatchRecentAndCall(boolean matchRecentAndCall) {
            this.match_recent_and_call = Optional.ofNullable(matchRecentAndCall);
            return this;
        }

        public ShowContacts setCardType(CardType cardType) {
            this.card_type = Optional.ofNullable(cardType);
            return this;
        }
    }

    /**
     * Pick the SIM card for a call or message.
     */
    @NamespaceName(name = "SelectSimCard", namespace = "Phone")
    public static class SelectSimCard implements InstructionPayload {
        @Required
        private PhoneOperationType operation;
        @Required
        private Template.Launcher launcher;
        private Optional<Template.Image> skill_icon = Optional.empty();
        private Optional<List<Contact>> contacts = Optional.empty();

        public SelectSimCard() {
        }

        public SelectSimCard(PhoneOperationType operation, Template.Launcher launcher) {
            this.operation = operation;
            this.launcher = launcher;
        }

        public SelectSimCard setSkillIcon(Template.Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public SelectSimCard setContacts(List<Contact> contacts) {
            this.contacts = Optional.ofNullable(contacts);
            return this;
        }
    }

    /**
     * Give a contact a nickname.
     */
    @NamespaceName(name = "SetNickname", namespace = "Phone")
    public static class SetNickname implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String nickname;
        private Optional<String> id = Optional.empty();

        public SetNickname() {
        }

        public SetNickname(String name, String nickname) {
            this.name = name;
            this.nickname = nickname;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getNickname() {
            return nickname;
        }

        public Optional<String> getId() {
            return id;
        }

        public SetNickname setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }
    }

    /**
     * Show a message draft to the contact.
     */
    @NamespaceName(name = "ShowMessage", namespace = "Phone")
    public static class ShowMessage implements InstructionPayload {
        @Required
        private ShowMessageType type;
        @Required
        private CardType card_type;
        @Required
        private Template.Launcher launcher;
        private Optional<List<Contact>> contacts = Optional.empty();
        private Optional<String> message = Optional.empty();
        private Optional<Template.Image> skill_icon = Optional.empty();

        public ShowMessage() {
        }

        public ShowMessage(ShowMessageType type, CardType cardType, Template.Launcher launcher) {
            this.type = type;
            this.card_type = cardType;
            this.launcher = launcher;
        }

        @Required
        public ShowMessage setCardType(CardType cardType) {
            this.card_type = cardType;
            return this;
        }

        public ShowMessage setContacts(List<Contact> contacts) {
            this.contacts = Optional.ofNullable(contacts);
            return this;
        }

        public ShowMessage setMessage(String message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

        public ShowMessage setSkillIcon(Template.Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }
    }

    /**
     * Send a message to the contacts.
     */
    @NamespaceName(name = "SendMessage", namespace = "Phone")
    public static class SendMessage implements InstructionPayload {
        @Required
        private CardType card_type;
        private Optional<String> message = Optional.empty();
        private Optional<List<Contact>> contacts = Optional.empty();

        public SendMessage() {
        }

        public SendMessage(CardType cardType) {
            this.card_type = cardType;
        }

        public SendMessage setMessage(String message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

        public SendMessage setContacts(List<Contact> contacts) {
            this.contacts = Optional.ofNullable(contacts);
            return this;
        }
    }

    /**
     * Answer the ringing call.
     */
    @NamespaceName(name = "PickUp", namespace = "Phone")
    public static class PickUp implements InstructionPayload {
        public PickUp() {
        }
    }

    /**
     * End the call.
     */
    @NamespaceName(name = "HangUp", namespace = "Phone")
    public static class HangUp implements InstructionPayload {
        public HangUp() {
        }
    }

    /**
     * Context: the phone action in progress and its contacts.
     */
    @NamespaceName(name = "LocalCallingData", namespace = "Phone")
    public static class LocalCallingData implements ContextPayload {
        private Optional<String> action = Optional.empty();
        private Optional<List<Contact>> contacts = Optional.empty();

        public LocalCallingData() {
        }

        public LocalCallingData setAction(String action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public LocalCallingData setContacts(List<Contact> contacts) {
            this.contacts = Optional.ofNullable(contacts);
            return this;
        }
    }
}
