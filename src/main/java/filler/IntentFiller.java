package filler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeNode;
import search.intent.ScoredIntent;

/**
 * Copies the slots on a lattice's best path into the intention's fields of the same name (a slot
 * "app_name" fills a field "app_name" or "appName"): strings and numbers are set, booleans parsed,
 * enums looked up by name, lists appended to; every slot is also recorded in a ScoredIntent's
 * intention info. Slots named in skipSlots and "eps" tokens are left out.
 */
public final class IntentFiller {

    private IntentFiller() {
    }

    public static <T> void fill(Lattice lattice, T intention, Class<T> clazz, Set<?> skipSlots) {
        LatticeNode node = lattice.getBos().getNext();
        while (node != null && node != lattice.getEos()) {
            Entity2 entity = node.getEntity();
            String slot = entity.getSlot();
            if (slot != null && !"eps".equals(slot) && !skipSlots.contains(slot)) {
                Field field = findField(clazz, slot);
                if (field != null) {
                    setField(field, intention, entity.getSlotValue());
                }
                if (intention instanceof ScoredIntent) {
                    ((ScoredIntent) intention).getIntentionInfo().addProperty(slot, entity.getSlotValue());
                }
            }
            node = node.getNext();
        }
    }

    private static Field findField(Class<?> clazz, String slot) {
        String camel = toCamel(slot);
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(slot) || f.getName().equals(camel)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String toCamel(String slot) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : slot.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setField(Field field, Object target, String value) {
        try {
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(target, value);
            } else if (type == int.class || type == Integer.class) {
                field.set(target, Integer.parseInt(value));
            } else if (type == double.class || type == Double.class) {
                field.set(target, Double.parseDouble(value));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(target, Boolean.parseBoolean(value));
            } else if (type.isEnum()) {
                field.set(target, Enum.valueOf((Class<Enum>) type, value.toUpperCase()));
            } else if (List.class.isAssignableFrom(type)) {
                List<Object> list = (List<Object>) field.get(target);
                if (list == null) {
                    list = new ArrayList<>();
                    field.set(target, list);
                }
                list.add(value);
            }
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // a value that does not fit the field leaves it as it was
        }
    }
}
