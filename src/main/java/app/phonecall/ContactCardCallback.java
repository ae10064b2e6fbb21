/*
 * Holds the ShowContactsOperation that created it, as the callback of the contact cards.
 */
package app.phonecall;

import com.xiaomi.voiceassistant.instruction.card.BaseContactsCard;

public final class ContactCardCallback implements BaseContactsCard.Callback {
    public final ShowContactsOperation operation;

    public ContactCardCallback(ShowContactsOperation operation) {
        this.operation = operation;
    }
}
