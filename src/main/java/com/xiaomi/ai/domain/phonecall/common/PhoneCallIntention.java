/*
 * Full parsed state of one phone-call request. It extends ScoredIntent with the spoken name and
 * tag, slot results, corrected name and query, match and dialog status, card type, call mode,
 * device type and the selected contact. Several setters keep derived fields in step. setAction
 * recomputes func from the current slot results through Function.getFinalFunc. setName and
 * setQuery seed fixName and fixQuery, but only while those are empty. setMatchType, setQuery and
 * setUseContactModelMatcher write into the current EventInfo. So slot results must be added before
 * setAction, and any setEventInfo must come before those writes.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;

import java.util.ArrayList;
import java.util.List;

import search.intent.ScoredIntent;

public class PhoneCallIntention extends ScoredIntent {

    private String name;
    private String tag;
    private String normTag;
    private int playOrder;
    private boolean selectPlayOrder;
    private boolean requery;
    private List<SlotRet> slotRets;
    private NickNameInfo nickNameInfo;
    /**
     * Function path reported for this intention. Only the constructors and setAction assign it.
     */
    private String func;
    private String fixName;
    private String fixQuery;
    private MatchType matchType;
    private EventInfo eventInfo;
    private DialogStatus dialogStatus;
    private boolean useContactModelMatcher;
    private String tailNumber;  // 处理"手机尾号为*88"类型

    private int processingRound;
    //云端自定义的卡片类型
    private CardType cardType;
    //通话模式
    private CallMode callMode;
    //目标设备类型
    private ObjectDeviceType objectDeviceType;
    private Contact contact;
    private String messageText;
    private boolean addShowContacts;

	/**
	 * Calls the base-class setQuery directly rather than the override. At this point fixQuery and
	 * eventInfo are still null, and the override reads both.
	 */
	public PhoneCallIntention() {
        super.setQuery("");
        super.setDomain("phonecall");
        super.setAction(ActionType.QUERY.toString());
        super.setScore(0.0);
        super.setComplete(true);

        name = "";
        tag = "";
        normTag = "";
        playOrder = 1;

        requery = false;

        fixName = "";
        fixQuery = "";

        tailNumber = "";
        nickNameInfo = new NickNameInfo();
        slotRets = new ArrayList<>();
        eventInfo = new EventInfo();

        // Must run after eventInfo is created, because setMatchType also writes the match type
        // into it.
        setMatchType(MatchType.MATCH_MISS);

        dialogStatus = DialogStatus.FINISH;
        processingRound = 1;

        // 默认action为query
        func = ActionType.QUERY.getFunc();
        useContactModelMatcher = false;
        //默认使用原有的打开通讯录方式
        cardType = CardType.DEFAULT;
        //默认打开通讯录方式
        callMode = CallMode.DEFAULT;
        //默认物理设备类别为运营商电话
        objectDeviceType = ObjectDeviceType.TELECOM;

        selectPlayOrder = false;
        contact = new Contact();
    }

	/**
	 * Slot results, nickname info and event info are deep-copied through their own copy
	 * constructors; strings and enums are shared. Fields not assigned here keep Java defaults:
	 * dialogStatus, objectDeviceType and messageText are null, processingRound is 0, and
	 * selectPlayOrder and addShowContacts are false. contact is a fresh empty Contact.
	 */
	public PhoneCallIntention(PhoneCallIntention origin) {
        super.setQuery(origin.getQuery());
        super.setDomain(origin.getDomain());
        super.setAction(origin.getAction());
        super.setScore(origin.getScore());
        super.setComplete(origin.isComplete());

        this.name = origin.name;
        this.tag = origin.tag;
        this.normTag = origin.normTag;
        this.playOrder = origin.playOrder;
        this.requery = origin.requery;
        this.fixName = origin.fixName;
        this.fixQuery = origin.fixQuery;
        this.matchType = origin.matchType;

        slotRets = new ArrayList<>();
        this.tailNumber = origin.getTailNumber();
        this.nickNameInfo = new NickNameInfo(origin.nickNameInfo);
        if (origin.slotRets != null) {
            for (SlotRet slotRet : origin.slotRets) {
                slotRets.add(new SlotRet(slotRet));
            }
        }
        this.eventInfo = new EventInfo(origin.eventInfo);
        // func is rebuilt from the action string rather than copied from origin. It becomes
        // whatever ActionType.getFunc gives for that action, not a slot-refined value from
        // Function.getFinalFunc. If ActionType.fromString does not recognise the action, the fixed
        // fallback string stays.
        func = " . . . ";
        if (ActionType.fromString(origin.getAction()) != null) {
            func = ActionType.fromString(origin.getAction()).getFunc();
        }

        this.useContactModelMatcher = origin.isUseContactModelMatcher();

        this.cardType = origin.getCardType();

        this.callMode = origin.getCallMode();

        contact = new Contact();

	}


	/**
	 * Appends to whichever list is current, which after setSlotRets is the caller's list. Adding a
	 * slot does not recompute func, so call setAction again if the first slot changes.
	 */
	public void addSlotRet(SlotRet slotRet) {
	    this.slotRets.add(slotRet);
    }

    public CallMode getCallMode() { return callMode; }

    public CardType getCardType() { return cardType; }

    public Contact getContact() { return contact; }

    public DialogStatus getDialogStatus() { return dialogStatus; }

    public EventInfo getEventInfo() { return eventInfo; }

    public String getFixName() { return fixName; }

    public String getFixQuery() { return fixQuery; }

    public String getFunc() { return func; }

    public MatchType getMatchType() { return matchType; }

	public String getMessageText() { return messageText; }

    public String getName() {
        return  name;
    }

	public NickNameInfo getNickNameInfo() { return nickNameInfo; }

	public String getNormTag() { return normTag; }

    public ObjectDeviceType getObjectDeviceType() { return objectDeviceType; }

    public int getPlayOrder() { return playOrder; }

    public int getProcessingRound() { return processingRound; }

    public List<SlotRet> getSlotRets() { return slotRets; }

    public String getTag() {
        return tag;
    }

    public String getTailNumber() { return tailNumber; }

	public boolean isAddShowContacts() { return addShowContacts; }

	public boolean isRequery() { return requery; }

    public boolean isSelectPlayOrder() {
        return selectPlayOrder;
    }

	public boolean isUseContactModelMatcher() {
		return useContactModelMatcher;
	}

	/**
	 * Stores the enum's text on the base class and derives func from this intention's slot
	 * results. For example, with a first slot of type FAMOUS, setAction(QUERY) sets func to
	 * CALL_CELEBRITY's path; with no slots it sets CALL_CONTACT's path.
	 */
	public void setAction(ActionType actionType) {
        super.setAction(actionType.getText());
        func = Function.getFinalFunc(actionType, this);
	}

    public void setAddShowContacts(boolean addShowContacts) {
        this.addShowContacts = addShowContacts;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

	public void setCardType(CardType cardType) { this.cardType = cardType; }

	public  PhoneCallIntention setContacts(Contact contact) {
		this.contact = contact;
		return this;
	}

	public void setDialogStatus(DialogStatus dialogStatus) { this.dialogStatus = dialogStatus; }

	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

    public void setFixName(String fixName) {
        this.fixName = fixName;
    }

    public void setFixQuery(String fixQuery) {
        this.fixQuery = fixQuery;
    }

    /**
     * Writes through to the current eventInfo. A record installed later by setEventInfo will not
     * carry this match type.
     */
    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
        this.eventInfo.setMatchType(matchType);
    }

    public void setMessageText(String messageText) { this.messageText = messageText; }

    /**
     * fixName follows only the first non-empty name. On a fresh intention, setName("A") then
     * setName("B") leaves name as "B" but fixName as "A". Use setFixName to change fixName
     * afterwards.
     */
    public void setName(String name) {
        this.name = name;

        // 如果fixName为空，则fixName与name相同
        if (this.fixName.isEmpty()) {
            this.fixName = name;
        }
    }

    public void setNickNameInfo(NickNameInfo nickNameInfo) {
        this.nickNameInfo = nickNameInfo;
    }

	public void setNormTag(String normTag) {
		this.normTag = normTag;
	}

    public void setObjectDeviceType(ObjectDeviceType objectDeviceType) {
        this.objectDeviceType = objectDeviceType;
    }

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

    public void setProcessingRound(int processingRound) {
        this.processingRound = processingRound;
    }

    /**
     * Applies the same seeding rule to fixQuery as setName does to fixName. The raw query is also
     * recorded in the current eventInfo.
     */
    @Override
    public void setQuery(String query) {
        super.setQuery(query);
        if (this.fixQuery.isEmpty()) {
            this.fixQuery = query;
        }
        eventInfo.setQuery(query);
    }

    public void setRequery(boolean requery) {
        this.requery = requery;
    }

	public void setSelectPlayOrder(boolean select) {
        this.selectPlayOrder = select;
    }

    /**
     * Replaces the list by reference without recomputing func.
     */
    public void setSlotRets(List<SlotRet> slotRets) {
        this.slotRets = slotRets;
    }


    /**
     * normTag is derived from tag through PhoneType.getNormTag. A later setNormTag overrides it
     * without changing tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
        this.normTag = PhoneType.getNormTag(tag);
    }

    /**
     * Returns this so calls can be chained, as setContacts also does.
     */
    public PhoneCallIntention setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
        return this;
    }

	/**
	 * Also mirrors the flag into the current eventInfo, so a later setEventInfo loses it.
	 */
	public void setUseContactModelMatcher(boolean useContactModelMatcher) {
        this.useContactModelMatcher = useContactModelMatcher;
        this.eventInfo.setUseContactModelMacter(useContactModelMatcher);
	}

    @Override
    public String toString() {
        return "PhoneCallIntention{" +
                "name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", normTag='" + normTag + '\'' +
                ", playOrder=" + playOrder +
                ", selectPlayOrder=" + selectPlayOrder +
                ", requery=" + requery +
                ", slotRets=" + slotRets +
                ", nickNameInfo=" + nickNameInfo +
                ", func='" + func + '\'' +
                ", fixName='" + fixName + '\'' +
                ", fixQuery='" + fixQuery + '\'' +
                ", matchType=" + matchType +
                ", eventInfo=" + eventInfo +
                ", dialogStatus=" + dialogStatus +
                ", useContactModelMatcher=" + useContactModelMatcher +
                ", processingRound=" + processingRound +
                ", cardType=" + cardType +
                ", callMode=" + callMode +
				", objectDeviceType=" + objectDeviceType +
                ", contact=" + contact +
                ", messageText='" + messageText + '\'' +
                ", addShowContacts=" + addShowContacts +
                ", tailNumber='" + tailNumber + '\'' +
                '}';
    }
}
