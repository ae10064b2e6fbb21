/*
 * Turns a phone-call answer into an ordered list of device instructions and returns it as JSON
 * through APIUtils.toJsonString. The five-argument buildInstructions first decides whether a toast
 * and a speak instruction lead the list. buildOthers then picks the action-specific instructions,
 * such as calls, messages, contact lists and shortcuts, by comparing the answer's action string
 * with ActionType values. genShowContacts, genShowMessage, genContacts and genLauncher turn
 * PhoneItem lists into Phone payloads, and each instruction built in this class carries the
 * caller's dialog id in its header. Instructions are linked through dependence-success lists, and
 * a screen-unlock check can be placed ahead of the whole body.
 */
package com.xiaomi.ai.domain.phonecall;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.CallMode;
import com.xiaomi.ai.domain.phonecall.common.CardType;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.DeviceConfig;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallAnswer;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.common.ResponseStrategy;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.util.EmergencyNumberUtils;
import com.xiaomi.ai.domain.phonecall.util.Instruction3_0Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class InstructionHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(InstructionHelper.class);
    private static final String CONTACT_ICON_URL_5 =
            "https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png";
    private static final String CONTACT_ICON_URL =
            "http://cdn.example/ai-open-file-service/phonecall_icons/" +
                    "com.android.contacts.png?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807" +
                    "&Signature=YOUR_SIGNATURE";
    private static final String CONTACT_ICON_DESCRIPTION = "联系人";
    /**
     * Gson instance that maps camelCase Java field names to lower_case_with_underscores JSON keys.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /**
     * String forms of the three ActionType values that open call-history views.
     */
    private static final List<String> viewHistoryActionTypeList = Arrays.asList(ActionType.VIEW_ALL_CALLS.toString(), ActionType.VIEW_MISSED_CALLS.toString(), ActionType.VIEW_OUTGOING_CALLS.toString());
    /**
     * Payload instances that serve only to read their NamespaceName annotation for
     * toastSpeakInstructionNames. They must stay declared above that list because static fields
     * initialize in textual order, and a null here would make buildInstructionName throw.
     */
    private static final SpeechSynthesizer.Speak speak = new SpeechSynthesizer.Speak();
    private static final Template.Toast toast = new Template.Toast();
    /**
     * Public list of the qualified "namespace.name" strings of the speak and toast payload types;
     * an entry is "" if its type lacks the NamespaceName annotation.
     */
    public static final List<String> toastSpeakInstructionNames = Arrays.asList(buildInstructionName(speak), buildInstructionName(toast));


    /**
     * Builds a screen-unlock check that carries dialogId and gives it a one-element
     * dependence-success list holding speakInstruction. The check is then appended to
     * dependentList, which belongs to the caller.
     */
    private void addCheckUnlockDependency(String dialogId, Instruction speakInstruction, ArrayList<Instruction> dependentList) {
        Instruction checkUnlockInstruction = APIUtils.buildInstruction(new Sys.CheckScreenUnlocked());
        checkUnlockInstruction.setHeader(((InstructionHeader) checkUnlockInstruction.getHeader()).setDialogId(dialogId));
        List<Instruction> list = new ArrayList();
        list.add(speakInstruction);
        checkUnlockInstruction.setDependenceSuccess(list);
        dependentList.add(checkUnlockInstruction);
    }

    /**
     * Gives instruction a fresh dependence-success list whose single entry is
     * dependencyInstruction. Callers pass the pair in different orders, so the argument order
     * decides which instruction holds the link.
     */
    private void addDependencyForInstruction(Instruction instruction, Instruction dependencyInstruction) {
        List<Instruction> list = new ArrayList();
        list.add(dependencyInstruction);
        instruction.setDependenceSuccess(list);
    }

    /**
     * Returns null when openMic is false, so callers must null-check the result before adding it;
     * otherwise it returns an ExpectSpeech instruction tagged with dialogId.
     */
    private Instruction buildExpectSpeech(String dialogId, boolean openMic) {
        Instruction instruction = null;
        if (openMic) {
            instruction = APIUtils.buildInstruction(new SpeechRecognizer.ExpectSpeech());
            instruction.setHeader(((InstructionHeader) instruction.getHeader()).setDialogId(dialogId));
        }
        return instruction;
    }

    /**
     * Reads the NamespaceName annotation from the payload's runtime class and joins its namespace
     * and name with a dot.
     */
    private static String buildInstructionName(InstructionPayload instructionPayload) {
        String namespace = null;
        String name = null;
        NamespaceName nsName = instructionPayload.getClass().getAnnotation(NamespaceName.class);
        if (nsName != null) {
            namespace = nsName.namespace();
            name = nsName.name();
        }

        // A missing annotation leaves namespace null, so the method returns "" rather than a
        // dotted name.
        if (namespace == null) {
            return "";
        } else {
            return namespace + "." + name;
        }
    }

    /**
     * Chooses the action-specific instructions for the answer and returns them in send order,
     * without the toast, speak and open-mic entries the caller adds itself; it may also append one
     * screen-unlock check to dependentList. Any action matched by none of the branches falls
     * through to a ShowContacts list, while MESSAGE_DISCARD and MESSAGE_WITHOUT_CONTACT add
     * nothing.
     */
    private List<Instruction> buildOthers(String dialogId, PhoneCallAnswer answer, DeviceApp deviceApp, boolean needCheckUnlock, Instruction speakInstruction, Instruction toastInstruction, List<Instruction> dependentList, int contactSeries, boolean isSelectDefaultCard) {
        List<Instruction> list = new ArrayList();
        String action = answer.getAction();
        List<SlotRet> slots = answer.getIntention().getSlotRets();
        List<PhoneItem> phoneItems = answer.getContent().getPhoneList();
        // Assumes the intention carries nick-name info and a non-null card type; buildInstructions
        // defaults a null card type before calling here.
        String nickName = answer.getIntention().getNickNameInfo().getNickName();
        String cardType = answer.getIntention().getCardType().name();
        PhoneCallIntention intention = answer.getIntention();
        boolean isEmergencyNumber = false;
        NameType nameType;
        // The name type of the first slot applies to every contact built below; with no slots it
        // defaults to NORMAL.
        if (slots != null && slots.size() > 0) {
            nameType = slots.get(0).getNameType();
        } else {
            nameType = NameType.NORMAL;
        }

        // The icon depends only on contactSeries: 505100000 or more picks the https source, and
        // anything lower, including the -1 passed by the two-argument buildInstructions, picks the
        // other one.
        List<Template.ImageSource> imageSources = Arrays.asList(new Template.ImageSource[]{contactSeries >= 505100000 ? new Template.ImageSource("https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png") : new Template.ImageSource("http://cdn.example/ai-open-file-service/phonecall_icons/" + "com.android.contacts.png?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807" + "&Signature=YOUR_SIGNATURE")});
        Template.Image image = new Template.Image("联系人", imageSources);
        Instruction<?> instruction;

        InstructionPayload payload;
        InstructionHeader header;
        Phone.MakeCall makeCallPayload;

        Phone.Contact contact;
        Phone.CardType phoneCardType;
        // PLAY dials only the first phone item, and an empty phone list makes get(0) throw.
        // Phone.CardType.valueOf needs the domain card type's enum name to match a Phone.CardType
        // constant, or it throws IllegalArgumentException.
        if (action.equals(ActionType.PLAY.toString())) {
            PhoneItem item = phoneItems.get(0);
            String contactName = item.getName();
            String number = item.getNumber();
            String userId = item.getUserId();
            contact = (new Phone.Contact(contactName, number, userId)).setTag(item.getTag()).setAutoDial(item.isAutoDial());
            phoneCardType = Phone.CardType.valueOf(cardType);
            payload = (new Phone.MakeCall(phoneCardType)).setContact(contact).setSkillIcon(image);
            // Hands-free is the only call mode copied onto the payload; any other mode leaves the
            // payload at its default.
            if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                ((Phone.MakeCall) payload).setCallMode(Phone.CallMode.HANDS_FREE);
            }

            instruction = APIUtils.buildInstruction(payload);
            header = instruction.getHeader();
            instruction.setHeader(header.setDialogId(dialogId));
            // The emergency flag is read at the end of the method to skip the screen-unlock check
            // for emergency numbers.
            isEmergencyNumber = EmergencyNumberUtils.isEmergencyNumber(item.getNumber());
            // Here the speak instruction holds the MakeCall in its dependence-success list, which
            // is the reverse of the direct-send message branch.
            if (speakInstruction != null) {
                addDependencyForInstruction(speakInstruction, instruction);
            }

            // When contacts are to be shown, the list gets a ShowContacts for all phone items in
            // place of the MakeCall. The MakeCall is still built and may stay referenced from the
            // speak instruction.
            if (intention.isAddShowContacts()) {
                Instruction showContactsInstruction = APIUtils.buildInstruction(this.genShowContacts(phoneItems, nameType, intention, deviceApp, contactSeries));
                showContactsInstruction.setHeader(((InstructionHeader) showContactsInstruction.getHeader()).setDialogId(dialogId));
                list.add(showContactsInstruction);
            }

            if (!intention.isAddShowContacts()) {
                list.add(instruction);
            }
        } else if (action.equals(ActionType.PLAY_STORE.toString())) {
            PhoneItem item = phoneItems.get(0);
            String contactName = item.getName();
            String number = item.getNumber();
            String userId = item.getUserId();
            contact = (new Phone.Contact(contactName, number, userId)).setTag(item.getTag()).setAutoDial(item.isAutoDial());
            phoneCardType = Phone.CardType.valueOf(cardType);
            payload = (new Phone.MakeCall(phoneCardType)).setContact(contact).setSkillIcon(image);
            if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                ((Phone.MakeCall) payload).setCallMode(Phone.CallMode.HANDS_FREE);
            }

            instruction = APIUtils.buildInstruction(payload);
            header = instruction.getHeader();
            instruction.setHeader(header.setDialogId(dialogId));
            isEmergencyNumber = EmergencyNumberUtils.isEmergencyNumber(item.getNumber());
            if (speakInstruction != null) {
                this.addDependencyForInstruction(speakInstruction, instruction);
            }

            // The MakeCall comes before the SetNickname in the returned list.
            list.add(instruction);
            String contactName1 = item.getName();
            Phone.SetNickname setNickNamePayload = (new Phone.SetNickname(contactName1, nickName)).setId(item.getUserId());
            Instruction<?> setNickNameInstruction = APIUtils.buildInstruction(setNickNamePayload);
            InstructionHeader setNickNameHeader = setNickNameInstruction.getHeader();
            setNickNameInstruction.setHeader(setNickNameHeader.setDialogId(dialogId));
            list.add(setNickNameInstruction);
        } else if (action.equals(ActionType.PICK_UP.toString())) {
            payload = new Phone.PickUp();
            instruction = APIUtils.buildInstruction(payload);
            header = instruction.getHeader();
            instruction.setHeader(header.setDialogId(dialogId));
            list.add(instruction);
        } else if (action.equals(ActionType.HANG_UP.toString())) {
            payload = new Phone.HangUp();
            instruction = APIUtils.buildInstruction(payload);
            header = instruction.getHeader();
            instruction.setHeader(header.setDialogId(dialogId));
            list.add(instruction);
        } else {
            InstructionHeader makeCallHeader;
            Instruction<?> makeCallInstruction;
            // The four recent-call actions build a MakeCall with no contact, and the call type
            // says which recent entry to dial. For example, PLAY_RECENT_MISSED_CALLS yields
            // CallType.RECENT_MISSED_CALL.
            if (action.equals(ActionType.PLAY_RECENT_MISSED_CALLS.toString())) {
                phoneCardType = Phone.CardType.valueOf(cardType);
                makeCallPayload = (new Phone.MakeCall(phoneCardType)).setCallType(Phone.CallType.RECENT_MISSED_CALL).setSkillIcon(image);
                makeCallInstruction = APIUtils.buildInstruction(makeCallPayload);
                makeCallHeader = makeCallInstruction.getHeader();
                makeCallInstruction.setHeader(makeCallHeader.setDialogId(dialogId));
                if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                    ((Phone.MakeCall) makeCallInstruction.getPayload()).setCallMode(Phone.CallMode.HANDS_FREE);
                }

                // As in PLAY, the speak instruction holds the call in its dependence-success list.
                if (speakInstruction != null) {
                    addDependencyForInstruction(speakInstruction, makeCallInstruction);
                }

                list.add(makeCallInstruction);
            } else if (action.equals(ActionType.PLAY_RECENT_ANSWERED_CALLS.toString())) {
                phoneCardType = Phone.CardType.valueOf(cardType);
                makeCallPayload = (new Phone.MakeCall(phoneCardType)).setCallType(Phone.CallType.RECENT_ANSWERED_CALL).setSkillIcon(image);
                makeCallInstruction = APIUtils.buildInstruction(makeCallPayload);
                makeCallHeader = makeCallInstruction.getHeader();
                makeCallInstruction.setHeader(makeCallHeader.setDialogId(dialogId));
                if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                    ((Phone.MakeCall) makeCallInstruction.getPayload()).setCallMode(Phone.CallMode.HANDS_FREE);
                }

                if (speakInstruction != null) {
                    addDependencyForInstruction(speakInstruction, makeCallInstruction);
                }

                list.add(makeCallInstruction);
            } else if (action.equals(ActionType.PLAY_RECENT_INCOMING_CALLS.toString())) {
                phoneCardType = Phone.CardType.valueOf(cardType);
                makeCallPayload = (new Phone.MakeCall(phoneCardType)).setCallType(Phone.CallType.RECENT_INCOMING_CALL).setSkillIcon(image);
                makeCallInstruction = APIUtils.buildInstruction(makeCallPayload);
                makeCallHeader = makeCallInstruction.getHeader();
                makeCallInstruction.setHeader(makeCallHeader.setDialogId(dialogId));
                if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                    ((Phone.MakeCall) makeCallInstruction.getPayload()).setCallMode(Phone.CallMode.HANDS_FREE);
                }

                if (speakInstruction != null) {
                    addDependencyForInstruction(speakInstruction, makeCallInstruction);
                }

                list.add(makeCallInstruction);
            } else if (action.equals(ActionType.PLAY_RECENT_OUTGOING_CALLS.toString())) {
                phoneCardType = Phone.CardType.valueOf(cardType);
                makeCallPayload = (new Phone.MakeCall(phoneCardType)).setCallType(Phone.CallType.RECENT_OUTGOING_CALL).setSkillIcon(image);
                makeCallInstruction = APIUtils.buildInstruction(makeCallPayload);
                makeCallHeader = makeCallInstruction.getHeader();
                makeCallInstruction.setHeader(makeCallHeader.setDialogId(dialogId));
                if (intention.getCallMode().equals(CallMode.HAND_FREE)) {
                    ((Phone.MakeCall) makeCallInstruction.getPayload()).setCallMode(Phone.CallMode.HANDS_FREE);
                }

                if (speakInstruction != null) {
                    addDependencyForInstruction(speakInstruction, makeCallInstruction);
                }

                list.add(makeCallInstruction);
            } else {
                Instruction showContactsInstruction;
                // Call-history views open a launcher shortcut, given by a fixed title and id,
                // instead of sending a phone payload.
                if (action.equals(ActionType.VIEW_ALL_CALLS.toString())) {
                    showContactsInstruction = APIUtils.buildInstruction(new Launcher.LaunchShortcut("查看通话记录", "PHONECALL.RECENTS.ALL_CALLS"));
                    InstructionHeader showContactsHeader = (InstructionHeader) showContactsInstruction.getHeader();
                    showContactsInstruction.setHeader(showContactsHeader.setDialogId(dialogId));
                    list.add(showContactsInstruction);
                } else if (action.equals(ActionType.VIEW_MISSED_CALLS.toString())) {
                    showContactsInstruction = APIUtils.buildInstruction(new Launcher.LaunchShortcut("查看未接电话", "PHONECALL.RECENTS.MISSED_CALLS"));
                    InstructionHeader showContactsHeader = (InstructionHeader) showContactsInstruction.getHeader();
                    showContactsInstruction.setHeader(showContactsHeader.setDialogId(dialogId));
                    list.add(showContactsInstruction);
                } else if (action.equals(ActionType.MESSAGE_QUERY_TEXT.toString())) {
                    if (phoneItems.size() > 1 && !intention.isSelectPlayOrder()) {
                        showContactsInstruction = APIUtils.buildInstruction(this.genShowContacts(phoneItems, nameType, intention, deviceApp, contactSeries));
                        showContactsInstruction.setHeader(((InstructionHeader) showContactsInstruction.getHeader()).setDialogId(dialogId));
                        list.add(showContactsInstruction);
                    } else if (intention.isAddShowContacts()) {
                        Template.Launcher launcher = new Template.Launcher();
                        String messageText = "";
                        if (StringUtils.isNotEmpty(answer.getContent().getMessageText())) {
                            messageText = answer.getContent().getMessageText();
                        }

                        // The number is substituted first, then the message text. The message is
                        // "" unless StringUtils.isNotEmpty accepts it, leaving sms_body empty.
                        String intent = "intent:number#Intent;scheme=smsto;action=android.intent.action.SENDTO;launchFlags=0x10000000;S.sms_body=message;end".replace("number", phoneItems.get(0).getNumber()).replace("message", messageText);
                        // Example: number 123 with text hi gives
                        // intent:123#Intent;scheme=smsto;...;S.sms_body=hi;end, launched as an
                        // activity of the com.android.mms package.
                        launcher.setIntent(new Template.AndroidIntent("activity", "com.android.mms", intent));
                        Phone.SelectSimCard selectSimCardPayload = new Phone.SelectSimCard(Phone.PhoneOperationType.SEND_MESSAGE, launcher);
                        List<Template.ImageSource> messageImageSources = Arrays.asList(new Template.ImageSource[]{new Template.ImageSource("https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png")});
                        Template.Image newImage = new Template.Image("发短信", messageImageSources);
                        selectSimCardPayload.setSkillIcon(newImage);
                        // Only the first generated contact is attached, matching the single number
                        // placed in the intent.
                        List<Phone.Contact> phoneList = !phoneItems.isEmpty() ? this.genContacts(phoneItems, nameType).subList(0, 1) : Arrays.asList(new Phone.Contact("", "", ""));

                        selectSimCardPayload.setContacts((List) phoneList);
                        Instruction<?> selectSimCardInstruction = APIUtils.buildInstruction(selectSimCardPayload);
                        InstructionHeader selectSimCardHeader = selectSimCardInstruction.getHeader();
                        selectSimCardInstruction.setHeader(selectSimCardHeader.setDialogId(dialogId));
                        list.add(selectSimCardInstruction);
                    } else {
                        // When neither the contact choice nor the SIM selection applies, a draft
                        // view for the first contact is shown.
                        Phone.ShowMessage showMessagePayload = this.genShowMessage(phoneItems, nameType, intention, answer, Phone.ShowMessageType.MESSAGE_DRAFT);
                        Instruction<?> showMessageInstruction = APIUtils.buildInstruction(showMessagePayload);
                        InstructionHeader showMessageHeader = showMessageInstruction.getHeader();
                        showMessageInstruction.setHeader(showMessageHeader.setDialogId(dialogId));
                        list.add(showMessageInstruction);
                    }
                } else {
                    InstructionPayload messagePayload;
                    InstructionHeader messageHeader;
                    Instruction<?> messageInstruction;
                    if (action.equals(ActionType.MESSAGE_SEND.toString())) {
                        // MESSAGE_SEND follows the same pick-contact and SIM-selection rules as
                        // MESSAGE_QUERY_TEXT; only its last case differs, because it sends
                        // directly.
                        if (phoneItems.size() > 1 && !intention.isSelectPlayOrder()) {
                            showContactsInstruction = APIUtils.buildInstruction(this.genShowContacts(phoneItems, nameType, intention, deviceApp, contactSeries));
                            showContactsInstruction.setHeader(((InstructionHeader) showContactsInstruction.getHeader()).setDialogId(dialogId));
                            list.add(showContactsInstruction);
                        } else if (intention.isAddShowContacts()) {
                            Template.Launcher launcher = new Template.Launcher();
                            String messageText = "";
                            if (StringUtils.isNotEmpty(answer.getContent().getMessageText())) {
                                messageText = answer.getContent().getMessageText();
                            }

                            String intent = "intent:number#Intent;scheme=smsto;action=android.intent.action.SENDTO;launchFlags=0x10000000;S.sms_body=message;end".replace("number", phoneItems.get(0).getNumber()).replace("message", messageText);
                            launcher.setIntent(new Template.AndroidIntent("activity", "com.android.mms", intent));
                            Phone.SelectSimCard selectSimCardPayload = new Phone.SelectSimCard(Phone.PhoneOperationType.SEND_MESSAGE, launcher);
                            List<Template.ImageSource> messageImageSources = Arrays.asList(new Template.ImageSource[]{new Template.ImageSource("https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png")});
                            Template.Image newImage = new Template.Image("发短信", messageImageSources);
                            selectSimCardPayload.setSkillIcon(newImage);
                            List<Phone.Contact> phoneList = !phoneItems.isEmpty() ? this.genContacts(phoneItems, nameType).subList(0, 1) : Arrays.asList(new Phone.Contact("", "", ""));

                            selectSimCardPayload.setContacts((List) phoneList);
                            Instruction selectSimCardInstruction = APIUtils.buildInstruction(selectSimCardPayload);
                            messageHeader = (InstructionHeader) selectSimCardInstruction.getHeader();
                            selectSimCardInstruction.setHeader(messageHeader.setDialogId(dialogId));
                            list.add(selectSimCardInstruction);
                        } else {
                            // A direct send targets every phone item, not just the first, and
                            // passes the message text as it stands.
                            phoneCardType = Phone.CardType.valueOf(cardType);
                            messagePayload = (new Phone.SendMessage(phoneCardType)).setMessage(answer.getContent().getMessageText()).setContacts(this.genContacts(phoneItems, nameType));
                            messageInstruction = APIUtils.buildInstruction(messagePayload);
                            messageHeader = messageInstruction.getHeader();
                            messageInstruction.setHeader(messageHeader.setDialogId(dialogId));
                            // The message instruction is linked to speak and then to toast.
                            // buildInstructions leaves both out of its own list for MESSAGE_SEND,
                            // so here they are appended after the message, in the order message,
                            // toast, speak.
                            if (speakInstruction != null) {
                                addDependencyForInstruction(messageInstruction, speakInstruction);
                            }

                            if (toastInstruction != null) {
                                addDependencyForInstruction(messageInstruction, toastInstruction);
                            }

                            list.add(messageInstruction);
                            if (toastInstruction != null) {
                                list.add(toastInstruction);
                            }
                            list.add(speakInstruction);
                        }
                    } else if (action.equals(ActionType.MESSAGE_WITHOUT_TEXT.toString())) {
                        if (intention.isSelectPlayOrder()) {
                            messagePayload = this.genShowMessage(phoneItems, nameType, intention, answer, Phone.ShowMessageType.MESSAGE_DRAFT);
                            messageInstruction = APIUtils.buildInstruction(messagePayload);
                            messageHeader = messageInstruction.getHeader();
                            messageInstruction.setHeader(messageHeader.setDialogId(dialogId));
                            list.add(messageInstruction);
                        } else {
                            messagePayload = this.genShowContacts(phoneItems, nameType, intention, deviceApp, contactSeries);
                            messageInstruction = APIUtils.buildInstruction(messagePayload);
                            messageHeader = messageInstruction.getHeader();
                            messageInstruction.setHeader(messageHeader.setDialogId(dialogId));
                            list.add(messageInstruction);
                        }
                    } else if (!action.equals(ActionType.MESSAGE_DISCARD.toString()) && !action.equals(ActionType.MESSAGE_WITHOUT_CONTACT.toString())) {
                        if (action.equals(ActionType.VIEW_OUTGOING_CALLS.toString())) {
                            showContactsInstruction = APIUtils.buildInstruction(new Launcher.LaunchShortcut("查看最近拨打", "PHONECALL.RECENTS.OUTGOING_CALLS"));
                            InstructionHeader showContactsHeader = (InstructionHeader) showContactsInstruction.getHeader();
                            showContactsInstruction.setHeader(showContactsHeader.setDialogId(dialogId));
                            list.add(showContactsInstruction);
                        } else {
                            // Catch-all: any other action, such as SHOW_CONTACT_NUMBER or
                            // BROWSE_STORE, lists all phone items as contacts.
                            showContactsInstruction = APIUtils.buildInstruction(this.genShowContacts(phoneItems, nameType, intention, deviceApp, contactSeries));
                            showContactsInstruction.setHeader(((InstructionHeader) showContactsInstruction.getHeader()).setDialogId(dialogId));
                            list.add(showContactsInstruction);
                        }
                    }
                }
            }
        }

        // A device that needs unlocking gets one check instruction, except when a PLAY or
        // PLAY_STORE target is an emergency number. isEmergencyNumber stays false for every other
        // action.
        if (needCheckUnlock && !isEmergencyNumber) {
            Instruction requestInstruction = this.makeCheckUnlock(dialogId);
            dependentList.add(requestInstruction);
        }

        return list;
    }

    /**
     * Builds a speak instruction from toSpeak even when that text is null or empty.
     */
    private Instruction buildSpeak(String dialogId, PhoneCallAnswer intention) {
        String text = intention.getContent().getToSpeak();
        SpeechSynthesizer.Speak tts = new SpeechSynthesizer.Speak(text);
        Instruction instruction = APIUtils.buildInstruction(tts);
        instruction.setHeader(((InstructionHeader) instruction.getHeader()).setDialogId(dialogId));
        return instruction;
    }

    /**
     * Returns null when the display text is null or whitespace-only. The query is attached only
     * when StringUtils.isBlank rejects it.
     */
    private Instruction buildToast(String dialogId, PhoneCallAnswer intention) {
        String text = intention.getContent().getToDisplay();
        String query = intention.getIntention().getQuery();
        if (text != null && !text.trim().isEmpty()) {
            Template.Toast eventNoTemplatePayload = new Template.Toast(text);
            if (!StringUtils.isBlank(query)) {
                eventNoTemplatePayload.setQuery(query);
            }

            Instruction instruction = APIUtils.buildInstruction(eventNoTemplatePayload);
            instruction.setHeader(((InstructionHeader) instruction.getHeader()).setDialogId(dialogId));
            return instruction;
        } else {
            return null;
        }
    }

    /**
     * Returns a toast, included only for non-blank display text, followed by a speak instruction
     * that is always present; both are tagged with dialogId.
     */
    private List<Instruction> buildToastAndSpeak(String dialogId, PhoneCallAnswer intention) {
        String toSpeak = intention.getContent().getToSpeak();
        String text = intention.getContent().getToDisplay();
        String query = intention.getIntention().getQuery();
        List<Instruction> list = new ArrayList();
        if (text != null && !text.trim().isEmpty()) {
            Template.Toast eventNoTemplatePayload = new Template.Toast(text);
            if (!StringUtils.isBlank(query)) {
                eventNoTemplatePayload.setQuery(query);
            }

            Instruction eventNoTemplateInstruction = APIUtils.buildInstruction(eventNoTemplatePayload);
            eventNoTemplateInstruction.setHeader(((InstructionHeader) eventNoTemplateInstruction.getHeader()).setDialogId(dialogId));
            list.add(eventNoTemplateInstruction);
        }

        SpeechSynthesizer.Speak tts = new SpeechSynthesizer.Speak(toSpeak);
        Instruction ttsInstruction = APIUtils.buildInstruction(tts);
        ttsInstruction.setHeader(((InstructionHeader) ttsInstruction.getHeader()).setDialogId(dialogId));
        list.add(ttsInstruction);
        return list;
    }

    /**
     * Converts phone items into a ShowContacts payload with a click purpose, call mode, icon,
     * recent-call matching and card type. A null or empty list yields a payload that holds only an
     * empty contact list.
     */
    private Phone.ShowContacts genShowContacts(List<PhoneItem> phoneItems, NameType nameType, PhoneCallIntention intention, DeviceApp deviceApp, int contactSeries) {
        Set<String> names = new HashSet();
        String action = intention.getAction();
        String cardType = intention.getCardType().name();
        Phone.ShowContacts showContactsPayload = new Phone.ShowContacts();
        Template.Image image;
        if (phoneItems != null && !phoneItems.isEmpty()) {
            ArrayList<Phone.Contact> contacts = new ArrayList(phoneItems.size());

            // Every contact shares the single nameType passed in.
            for (int i = 0; i < phoneItems.size(); ++i) {
                PhoneItem item = phoneItems.get(i);
                Phone.NameType phoneNameType = NameType.toPhoneNameType(nameType);
                names.add(item.getName());
                Phone.Contact contact = (new Phone.Contact(item.getName(), item.getNumber(), item.getUserId())).setTag(item.getTag()).setAutoDial(item.isAutoDial()).setNameType(phoneNameType);
                contacts.add(contact);
            }

            // The same contactSeries threshold as in buildOthers decides the icon source.
            Template.ImageSource imageSource = contactSeries >= 505100000 ? new Template.ImageSource("https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png") : new Template.ImageSource("http://cdn.example/ai-open-file-service/phonecall_icons/" + "com.android.contacts.png?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807" + "&Signature=YOUR_SIGNATURE");
            image = new Template.Image("联系人", Arrays.asList(new Template.ImageSource[]{imageSource}));
            // The boolean records whether all items share one name. For example, two numbers both
            // named A give names {A}, size 1, so true; items named A and B give size 2, so false.
            if (names.size() == 1) {
                showContactsPayload = new Phone.ShowContacts(contacts, true);
            } else {
                showContactsPayload = new Phone.ShowContacts(contacts, false);
            }

            // The click purpose is decided in priority order: a contact-detail request, any action
            // starting with MESSAGE, a SIM card type, and finally making a call.
            if (action.equals(ActionType.SHOW_CONTACT_NUMBER.toString())) {
                showContactsPayload.setClickPurpose(Phone.ClickPurpose.CONTACT_DETAIL);
            } else if (action.startsWith("MESSAGE")) {
                showContactsPayload.setClickPurpose(Phone.ClickPurpose.SEND_MESSAGE);
            } else if (CardType.SIM_CARD.getText().equalsIgnoreCase(intention.getCardType().getText())) {
                showContactsPayload.setClickPurpose(Phone.ClickPurpose.ACTIVE_CARD);
            } else {
                showContactsPayload.setClickPurpose(Phone.ClickPurpose.MAKE_CALL);
            }

            // The call mode is compared by text, ignoring case, whereas buildOthers compares the
            // enum values.
            if (intention.getCallMode().getText().equalsIgnoreCase(CallMode.HAND_FREE.getText())) {
                showContactsPayload.setCallMode(Phone.CallMode.HANDS_FREE);
            }

            showContactsPayload.setSkillIcon(image);
            // needMatchRecentAndCall dereferences deviceApp, so deviceApp must be non-null here.
            showContactsPayload.setMatchRecentAndCall(this.needMatchRecentAndCall(action, deviceApp));
            // valueOf throws if the intention's card type name has no Phone.CardType counterpart.
            showContactsPayload.setCardType(Phone.CardType.valueOf(cardType));
        } else {
            showContactsPayload.setContacts(new ArrayList());
        }

        return showContactsPayload;
    }

    /**
     * Builds a message view for the first phone item, or for a contact with empty name, number and
     * id when the list is null or empty. The launcher intent is built from that same contact.
     */
    private Phone.ShowMessage genShowMessage(List<PhoneItem> phoneItems, NameType nameType, PhoneCallIntention intention, PhoneCallAnswer answer, Phone.ShowMessageType showMessageType) {
        String cardType = intention.getCardType().name();
        List<Phone.Contact> contacts = phoneItems != null && !phoneItems.isEmpty() ? this.genContacts(phoneItems, nameType).subList(0, 1) : Arrays.asList(new Phone.Contact("", "", ""));
        Template.Launcher launcher = this.genLauncher(contacts.get(0), answer);
        Phone.ShowMessage showMessagePayload = new Phone.ShowMessage(showMessageType, Phone.CardType.valueOf(cardType), launcher);
        showMessagePayload.setContacts(contacts);
        // The message is set only when the text is non-empty; otherwise the payload field stays
        // unset.
        if (StringUtils.isNotEmpty(answer.getContent().getMessageText())) {
            showMessagePayload.setMessage(answer.getContent().getMessageText());
        }

        Template.ImageSource imageSource = new Template.ImageSource("https://cdn.example/ai-open-file-service/domain_icons/phoneCall.png");
        Template.Image image = new Template.Image("发短信", Arrays.asList(new Template.ImageSource[]{imageSource}));
        showMessagePayload.setSkillIcon(image);
        showMessagePayload.setCardType(Phone.CardType.valueOf(cardType));
        return showMessagePayload;
    }

    /**
     * Builds a standalone screen-unlock check; buildInstructions later links it to the first
     * instruction of the body.
     */
    private Instruction makeCheckUnlock(String dialogId) {
        Instruction checkUnlockInstruction = APIUtils.buildInstruction(new Sys.CheckScreenUnlocked());
        InstructionHeader header = (InstructionHeader) checkUnlockInstruction.getHeader();
        checkUnlockInstruction.setHeader(header.setDialogId(dialogId));
        return checkUnlockInstruction;
    }

    /**
     * Returns true only when the status JSON has a device_status object whose phonecall_setting is
     * false, missing or not readable as a boolean, since optBoolean returns false in those cases.
     */
    private boolean needCheckUnlock(JSONObject jsonDeviceStatus) {
        if (jsonDeviceStatus == null) {
            return false;
        } else {
            JSONObject device_status = jsonDeviceStatus.optJSONObject("device_status");
            return device_status == null ? false : !device_status.optBoolean("phonecall_setting");
        }
    }

    /**
     * Contact-detail and store-browsing actions never match recent calls; for every other action,
     * DeviceConfig decides from the app id whether that strategy is on.
     */
    private boolean needMatchRecentAndCall(String action, DeviceApp deviceApp) {
        return !action.equals(ActionType.SHOW_CONTACT_NUMBER.toString()) && !action.equals(ActionType.BROWSE_STORE.toString()) ? DeviceConfig.useStrategy(ResponseStrategy.MATCH_RECENT_AND_CALL, deviceApp.getAppId()) : false;
    }

    /**
     * Toast and speak are dropped only when all of these hold: an intention is present, a play
     * order is already selected, the action is PLAY, the app enables
     * NO_TOAST_SPEAK_AFTER_SELECT_NUMBER, the request is not Bluetooth, and the default card is
     * selected. If any one fails, they are kept.
     */
    private boolean needToastAndSpeak(PhoneCallRequestEnv request, PhoneCallAnswer intention) {
        PhoneCallIntention intent = intention.getIntention();
        return intent == null || !intent.isSelectPlayOrder() || !ActionType.PLAY.toString().equals(intent.getAction()) || !DeviceConfig.useStrategy(ResponseStrategy.NO_TOAST_SPEAK_AFTER_SELECT_NUMBER, request.getDeviceApp().getAppId()) || request.isBlueTooth() || !request.isSelectDefaultCard();
    }

    /**
     * Convenience form that uses the default device app, passes no device status so no unlock
     * check is added, and passes contactSeries -1, which selects the lower-series icon.
     */
    public String buildInstructions(String dialogId, PhoneCallAnswer intention) throws JsonProcessingException {
        return this.buildInstructions(dialogId, intention, new PhoneCallRequestEnv(DeviceApp.Default()), null, -1);
    }

    /**
     * Maps each phone item, in order, to a Phone.Contact with its tag, auto-dial flag and the
     * given name type; a null list throws on size().
     */
    public ArrayList<Phone.Contact> genContacts(List<PhoneItem> phoneItems, NameType nameType) {
        ArrayList<Phone.Contact> contacts = new ArrayList(phoneItems.size());

        for (int i = 0; i < phoneItems.size(); ++i) {
            PhoneItem item = phoneItems.get(i);
            Phone.NameType phoneNameType = NameType.toPhoneNameType(nameType);
            Phone.Contact contact = (new Phone.Contact(item.getName(), item.getNumber(), item.getUserId())).setTag(item.getTag()).setAutoDial(item.isAutoDial()).setNameType(phoneNameType);
            contacts.add(contact);
        }

        return contacts;
    }

    /**
     * Builds an SMS launcher for the contact's number. MESSAGE_SEND uses a template without
     * sms_body; other actions embed the message text, or "" when the text is null or empty.
     */
    public Template.Launcher genLauncher(Phone.Contact contact, PhoneCallAnswer answer) {
        Template.Launcher launcher = new Template.Launcher();
        String intentStr;
        // Compares with getText() and ignores case, whereas buildOthers compares with toString().
        if (answer.getAction().equalsIgnoreCase(ActionType.MESSAGE_SEND.getText())) {
            intentStr = "intent:number#Intent;scheme=smsto;action=android.intent.action.SENDTO;end";
        } else {
            intentStr = "intent:number#Intent;scheme=smsto;action=android.intent.action.SENDTO;launchFlags=0x10000000;S.sms_body=message;end";
        }

        String code = "";
        if (StringUtils.isNotEmpty(answer.getContent().getMessageText())) {
            code = answer.getContent().getMessageText();
        }

        // Replacing the number first means a message that contains the word number is left intact;
        // String.replace throws if the contact number is null.
        String intent = intentStr.replace("number", contact.getNumber()).replace("message", code);
        launcher.setIntent(new Template.AndroidIntent("activity", "com.android.mms", intent));
        return launcher;
    }

    /**
     * Assembles the full response in this order: an optional unlock check, then toast and speak
     * (not for MESSAGE_SEND), an optional ExpectSpeech, buildOthers' instructions and finally the
     * auxiliary intention, which MESSAGE_DISCARD moves to the front. It changes the passed answer
     * by defaulting a null card type.
     */
    public String buildInstructions(String dialogId, PhoneCallAnswer intention, PhoneCallRequestEnv request, JSONObject jsonDeviceStatus, int contactSeries) throws JsonProcessingException {
        List<Instruction> dependentList = new ArrayList();
        List<Instruction> instructions = new ArrayList();
        DeviceApp deviceApp = request.getDeviceApp();
        String action = intention.getAction();
        Instruction toastInstruction = null;
        Instruction speakInstruction = null;
        if (this.needToastAndSpeak(request, intention)) {
            toastInstruction = this.buildToast(dialogId, intention);
            // For MESSAGE_SEND the toast and speak are still built, but buildOthers decides
            // whether and where they appear.
            if (toastInstruction != null && !action.equals(ActionType.MESSAGE_SEND.toString())) {
                instructions.add(toastInstruction);
            }

            speakInstruction = this.buildSpeak(dialogId, intention);
            if (!action.equals(ActionType.MESSAGE_SEND.toString())) {
                instructions.add(speakInstruction);
            }
        }

        boolean isSelectDefaultCard = request.isSelectDefaultCard();
        Instruction openMicInstruction = this.buildExpectSpeech(dialogId, intention.getContent().isOpenMic());
        // This must run before buildOthers, which calls name() on the card type and would throw on
        // null.
        if (intention.getIntention().getCardType() == null) {
            intention.getIntention().setCardType(CardType.DEFAULT);
        }

        boolean needCheckUnlock = this.needCheckUnlock(jsonDeviceStatus);
        List<Instruction> others = this.buildOthers(dialogId, intention, deviceApp, needCheckUnlock, speakInstruction, toastInstruction, dependentList, contactSeries, isSelectDefaultCard);
        // ExpectSpeech follows toast and speak but comes before the action instructions.
        if (openMicInstruction != null) {
            instructions.add(openMicInstruction);
        }

        // Example: for MESSAGE_DISCARD with toast and speak built, the list becomes auxiliary,
        // toast, speak, then any ExpectSpeech, since buildOthers adds nothing for that action.
        Instruction<Nlp.AuxiliaryIntention> auxiliaryInstruction = Instruction3_0Util.transNlpToAuxiliary(intention.getIntention(), intention.getContent());
        if (intention.getAction().equalsIgnoreCase("MESSAGE_DISCARD")) {
            if (toastInstruction != null) {
                this.addDependencyForInstruction(auxiliaryInstruction, toastInstruction);
            }
            instructions.add(0, auxiliaryInstruction);
            instructions.addAll(others);
        } else {
            // Appending here changes the list buildOthers returned, so the auxiliary instruction
            // ends up last.
            others.add(auxiliaryInstruction);
            instructions.addAll(others);
        }

        List<Instruction> body = new ArrayList();
        // buildOthers adds at most one entry to dependentList. That unlock check goes first in the
        // body and is linked to whichever instruction now heads the list.
        if (dependentList.size() > 0) {
            Instruction instruction = dependentList.get(0);
            body.add(instruction);
            if (instructions.size() > 0) {
                this.addDependencyForInstruction(instruction, instructions.get(0));
            }
        }

        // The body is serialized as one JSON array, and that string is the method's result.
        body.addAll(instructions);
        return APIUtils.toJsonString(body);
    }
}
