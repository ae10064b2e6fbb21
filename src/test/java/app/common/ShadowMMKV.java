package app.common;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV keeps its store in a native library, which the host JVM can't load: this shadow keeps each
 * store in memory, with the SharedPreferences surface the app uses (PreferenceHelper and the
 * others reading MMKV stores). As MMKV does, it refuses a store until initialize() has run in the
 * process (here: for the test's application).
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, MMKV> instances = new HashMap<>();
    private static Object initializedFor;
    private final Map<String, Object> values = new HashMap<>();

    @org.robolectric.annotation.RealObject
    private MMKV realMmkv;

    /**
     * As in a new process: no stores, MMKV not initialised.
     */
    public static synchronized void reset() {
        instances.clear();
        initializedFor = null;
    }

    /**
     * Each test starts with empty stores.
     */
    public static void setUp() {
        reset();
    }

    @Implementation
    protected static String initialize(android.content.Context context) {
        initializedFor = RuntimeEnvironment.getApplication();
        return context.getFilesDir().getAbsolutePath();
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String id) {
        return mmkvWithID(id, 1);
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String id, int mode) {
        if (initializedFor != RuntimeEnvironment.getApplication()) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV mmkv = instances.get(id);
        if (mmkv == null) {
            mmkv = ReflectionHelpers.callConstructor(MMKV.class,
                    ReflectionHelpers.ClassParameter.from(long.class, (long) instances.size() + 1));
            instances.put(id, mmkv);
        }
        return mmkv;
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    @Implementation
    protected synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        values.putAll(all);
        return all.size();
    }

    @Implementation
    protected synchronized boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    @Implementation
    protected synchronized String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    @Implementation
    protected synchronized int getInt(String key, int defValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    @Implementation
    protected synchronized long getLong(String key, long defValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    @Implementation
    protected synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Implementation
    protected synchronized Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    @Implementation
    protected SharedPreferences.Editor edit() {
        return realMmkv;
    }


    @Implementation
    protected synchronized SharedPreferences.Editor putBoolean(String key, boolean value) {
        values.put(key, value);
        return realMmkv;
    }

    @Implementation
    protected synchronized SharedPreferences.Editor putString(String key, String value) {
        values.put(key, value);
        return realMmkv;
    }

    @Implementation
    protected synchronized SharedPreferences.Editor putInt(String key, int value) {
        values.put(key, value);
        return realMmkv;
    }

    @Implementation
    protected synchronized SharedPreferences.Editor putLong(String key, long value) {
        values.put(key, value);
        return realMmkv;
    }

    @Implementation
    protected synchronized SharedPreferences.Editor remove(String key) {
        values.remove(key);
        return realMmkv;
    }

    @Implementation
    protected synchronized SharedPreferences.Editor clear() {
        values.clear();
        return realMmkv;
    }

    @Implementation
    protected boolean commit() {
        return true;
    }

    @Implementation
    protected void apply() {
    }
}
