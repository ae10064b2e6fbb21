package com.xiaomi.ai.api.intent;

/**
 * The DSL name mapping IntentUtils loads by name: resolves each kind of name to the class of this
 * package that carries it (actions in {@link actions}, entities and their types in the domain
 * package, slot value types in slots.Miai).
 */
public class AIApiNameMapping implements ApiNameMapping {
    private static final String PACKAGE = "com.xiaomi.ai.api.intent.";

    @Override
    public Class findClass(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        if ("general".equals(name)) {
            return general.class;
        }
        if (name.startsWith("IntentionEntity.")) {
            return load(PACKAGE + "domain." + name.substring("IntentionEntity.".length()));
        }
        if (name.startsWith("Miai.")) {
            return load(PACKAGE + "slots.Miai$" + name.substring("Miai.".length()));
        }
        if (name.startsWith("Enum.")) {
            return null;
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            return load(PACKAGE + "domain." + name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
        Class action = load(PACKAGE + "actions$" + name);
        return action != null ? action : load(PACKAGE + "domain." + name);
    }

    private static Class load(String className) {
        try {
            return Class.forName(className, false, AIApiNameMapping.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
