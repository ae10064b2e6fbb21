/*
 * Routes card update messages to listeners. register pairs a filter with a listener, and dispatch
 * asks each registered filter, in registration order, whether it accepts the message's intent
 * string, then calls the paired listener. All three methods lock the same dispatcher, and one
 * shared instance is reached through getInstance.
 */
package app.pritano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDispatcher {
    public Map<CardFilter, CardListener> listeners = new HashMap<>();
    public List<CardFilter> filters = new ArrayList<>();

    public static CardDispatcher getInstance() {
        return CardDispatcher.Holder.instance;
    }

    public synchronized void register(CardFilter filter, CardListener listener) {
        listeners.put(filter, listener);
        filters.add(filter);
    }

    /**
     * A listener must not register or unregister from inside onCardUpdate, because that changes
     * the filter list while it is being iterated. A filter registered twice is visited twice, so
     * its listener runs twice for one message.
     */
    public synchronized void dispatch(CardUpdateMsg message) {
        for (CardFilter filter : filters) {
            if (filter.accept(message.getIntent())) {
                CardListener listener = listeners.get(filter);
                if (listener == null) {
                    continue;
                }
                listener.onCardUpdate(message);
            }
        }
    }

    public synchronized void unregister(CardFilter filter) {
        filters.remove(filter);
        listeners.remove(filter);
    }

    // Holds the shared dispatcher instance.
    public static class Holder {
        public static CardDispatcher instance = new CardDispatcher();
    }
}
