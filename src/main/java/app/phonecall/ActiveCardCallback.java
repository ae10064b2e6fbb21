/*
 * Holds the ShowContactsOperation that created it, as the callback of the SIM selection card.
 */
package app.phonecall;

import com.xiaomi.voiceassistant.instruction.card.SelectSimCard;

public final class ActiveCardCallback implements SelectSimCard.SelectCallback {
    public final ShowContactsOperation operation;

    public ActiveCardCallback(ShowContactsOperation operation) {
        this.operation = operation;
    }
}
