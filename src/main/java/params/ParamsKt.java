/*
 * Static entry points that forward each call unchanged to ValueDefaults or ValueParser and return
 * its result, with no state or extra checks of their own. The typed getters take a key and a
 * fallback value; the int and long variants also pass two limit arguments along as given.
 */
package params;

public final class ParamsKt {
    public static final int defaultInt() {
        return ValueDefaults.defaultInt();
    }

    public static final String lookupString(String key) {
        return ValueDefaults.lookupString(key);
    }

    public static final int getIntOr(String key, int defaultValue, int intMin, int intMax) {
        return ValueParser.getIntOr(key, defaultValue, intMin, intMax);
    }

    public static final long getLongOr(String key, long defaultValue, long longMin, long longMax) {
        return ValueParser.getLongOr(key, defaultValue, longMin, longMax);
    }

    public static final String getStringOr(String key, String defaultValue) {
        return ValueParser.getStringOr(key, defaultValue);
    }

    public static final boolean getBoolOr(String key, boolean defaultValue) {
        return ValueParser.getBoolOr(key, defaultValue);
    }

    /**
     * These variants also forward isHard and atDefaultValue exactly as received, in the same
     * order.
     */
    public static int getIntDefaulted(String key, int defaultValue, int intMin, int intMax, int isHard, Object atDefaultValue) {
        return ValueParser.getIntDefaulted(key, defaultValue, intMin, intMax, isHard, atDefaultValue);
    }

    public static long getLongDefaulted(String key, long defaultValue, long longMin, long longMax, int isHard, Object atDefaultValue) {
        return ValueParser.getLongDefaulted(key, defaultValue, longMin, longMax, isHard, atDefaultValue);
    }
}
