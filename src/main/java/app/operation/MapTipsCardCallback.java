/*
 * Map card callback that holds the operation which built the card and the item list that the card
 * shows.
 */
package app.operation;

import java.util.List;

import com.xiaomi.voiceassistant.instruction.card.MapAppCard;

public final class MapTipsCardCallback implements MapAppCard.MapAppCallback {
    public final MapShowTipsOperation owner;
    public final List items;

    public MapTipsCardCallback(MapShowTipsOperation owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
