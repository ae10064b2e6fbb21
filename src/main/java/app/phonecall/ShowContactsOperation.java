/*
 * Builds and refreshes the card that shows contacts for a phone instruction. createCard picks one
 * of three card types from the payload's click purpose and gives each the shared contactGroups
 * map, the dialog id and a callback holding this operation. The setters fill in groups, selection,
 * highlight and the PhoneCallController. updateCard later pushes that controller's groups and
 * slot, plus the title, into the card already created, so setCardPresenter must be called before
 * updateCard.
 */
package app.phonecall;

import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.BaseContactsCard;
import com.xiaomi.voiceassistant.instruction.card.ContactsCard;
import com.xiaomi.voiceassistant.instruction.card.SelectSimCard;
import com.xiaomi.voiceassistant.instruction.card.ShowContactsCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.card.BaseCardOperation;
import app.common.BluetoothStatus;
import app.template.ContactItem;
import card.BaseCard;
import optional.Optional;

public class ShowContactsOperation extends BaseCardOperation<Instruction<Phone.ShowContacts>> {
    /**
     * Stays -1 until setSelectedIndex is called, and is passed to the contact cards as is.
     */
    public int selectedIndex = -1;
    public boolean highlighted = false;
    /**
     * Keyed by Long, with insertion order kept by LinkedHashMap.
     */
    public LinkedHashMap<Long, List<ContactItem>> contactGroups = new LinkedHashMap<>();
    public PhoneCallController cardPresenter;
    public String dialogId;
    public Phone.CallMode callMode;
    public int slotId = -1;

    public ShowContactsOperation(Instruction<Phone.ShowContacts> instruction) {
        super(instruction);
        // Dialog id and call mode are each read when present; a missing one stays null.
        if (null != instruction) {
            if (instruction.getDialogId().isPresent()) {
                dialogId = instruction.getDialogId().get();
            }
            if (instruction.getPayload().getCallMode().isPresent()) {
                callMode = instruction.getPayload().getCallMode().get();
            }
        }
    }

    @Override
    public BaseCard createCard(int slotId) {
        // CONTACT_DETAIL gives a ContactsCard with highlighting off, and ACTIVE_CARD gives a
        // SelectSimCard with a new empty list. An absent or other purpose gives the
        // ShowContactsCard, which also takes highlighted and hasMultipleContacts.
        Optional<Phone.ClickPurpose> clickPurpose = instruction.getPayload().getClickPurpose();
        if (clickPurpose.isPresent() && clickPurpose.get() == Phone.ClickPurpose.CONTACT_DETAIL) {
            return new ContactsCard(slotId, contactGroups, selectedIndex, false,
                    new ContactCardCallback(this), dialogId, true);
        } else if (clickPurpose.isPresent() && clickPurpose.get() == Phone.ClickPurpose.ACTIVE_CARD) {
            return new SelectSimCard(slotId, contactGroups, createEmptyList(),
                    new ActiveCardCallback(this), dialogId, true);
        }
        return new ShowContactsCard(slotId, contactGroups, selectedIndex,
                highlighted, new ContactCardCallback(this), dialogId, hasMultipleContacts(), true);
    }

    public Phone.CallMode getCallMode() {
        return callMode;
    }

    public LinkedHashMap<Long, List<ContactItem>> getContactGroups() {
        return contactGroups;
    }

    public final List<Object> createEmptyList() {
        return new ArrayList<>();
    }

    /**
     * 存在多个联系人
     */
    public final boolean hasMultipleContacts() {
        // True only with Bluetooth connected, at least one repeated name and two or more distinct
        // names. For names A, A, B the set holds 2 names against 3 entries, so the result is true.
        // A, A has one distinct name and A, B has no repeat, so both are false, and a null or
        // empty list is false.
        List<Phone.Contact> contactList = instruction.getPayload().getContacts();
        if (contactList != null) {
            //去重后的名字列表
            Set<String> contactNames = new HashSet<>();
            for (Phone.Contact contact : contactList) {
                contactNames.add(contact.getName());
            }
            return BluetoothStatus.isConnected() && contactNames.size() != contactList.size() && contactNames.size() != 1;
        } else {
            return false;
        }
    }

    public void updateCard() {
        // This local holds the current card, not the groups. It is null before a card exists, and
        // then nothing is updated.
        BaseCard contactGroups = getCard();
        if (contactGroups != null) {
            if (contactGroups instanceof BaseContactsCard) {
                BaseContactsCard contactsCard = (BaseContactsCard) contactGroups;
                // Slot id and contacts come from cardPresenter, not from the slotId or
                // contactGroups fields of this operation.
                contactsCard.updateContacts(cardPresenter.getContactGroups());
                contactsCard.setSlotId(cardPresenter.getSlotId());
                contactsCard.setCallController(cardPresenter);
                contactsCard.setHighlighted(highlighted);
                contactsCard.setTitle(dialogId);
            }
            // This check is separate from the branch above, so a card that matches both types
            // receives both sets of updates.
            if (contactGroups instanceof SelectSimCard) {
                SelectSimCard selectSimCard = (SelectSimCard) contactGroups;
                selectSimCard.setContactMap(cardPresenter.getContactGroups());
                selectSimCard.setTitle(dialogId);
            }
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setContactGroups(LinkedHashMap<Long, List<ContactItem>> contactGroups) {
        this.contactGroups = contactGroups;
    }

    public void setCardPresenter(PhoneCallController cardPresenter) {
        this.cardPresenter = cardPresenter;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public String getName() {
        return "ShowContactsOperation";
    }
}
