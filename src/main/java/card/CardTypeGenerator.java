/*
 * Gives each card class one view type id, keyed by class name and drawn from a counter that starts
 * above the range used by fixed ids.
 */
package card;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CardTypeGenerator {
    public static ConcurrentHashMap<String, Integer> typeNames = new ConcurrentHashMap<>();
    public static AtomicInteger nextTypeId = new AtomicInteger(100000);

    /**
     * Fixed ids must not exceed 100000, the counter's start value, because generated ids begin at
     * 100001.
     */
    public static void checkTypeIdLimit(int id) {
        if (id > 100000) {
            throw new IllegalArgumentException("BaseCardTypeGenerator checkConflict failed ");
        }
    }

    /**
     * The first instance of a class takes the next counter value, for example 100001, and later
     * instances of that class reuse it.
     */
    public static int generateTypeId(BaseCard baseCard) {
        String name = baseCard.getClass().getName();
        Integer typeId = typeNames.get(name);

        if (typeId == null) {
            typeId = nextTypeId.incrementAndGet();
            typeNames.put(name, typeId);
        }

        return typeId;
    }
}
