/*
 * Keeps settings in named SharedPreferences files: a boolean for opening Wi-Fi automatically,
 * string validation messages, and serializable lists stored as Base64 text of Java-serialized
 * bytes. writeList goes through writeObject, which serializes and encodes the list and then stores
 * the text with putString; readList goes through readObject, which reads that text back, decodes
 * it and deserializes it. Every lookup goes through getPrefs, which caches the VALIDATION_MESSAGES
 * file in a static field.
 */
package app.carlink4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ConfigReader {
    /**
     * Reads the same file and key that setAutoOpenWifi writes, and gives false until the value has
     * been set.
     */
    public static Boolean getAutoOpenWifi(Context context){
        SharedPreferences pref = context.getSharedPreferences("PREF_AUTO_OPEN_WIFI", Context.MODE_PRIVATE);
        return pref.getBoolean("KEY_AUTO_OPEN_WIFI", false);
    }

    /**
     * The cast to List<E> is unchecked, so a wrong element type only shows up when the elements
     * are used; a missing key gives null, and any read or decode failure is printed and also gives
     * null.
     */
    public static <E extends Serializable> List<E> readList(Context context, String key, String perfName) {
        try {
            return (List<E>) readObject(context, key, perfName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putString(Context context, String key, String value, String perfName) {
        SharedPreferences pref = getPrefs(context, perfName);
        // commit writes synchronously and blocks until the value is stored, unlike the apply used
        // by clearPrefs and setAutoOpenWifi.
        pref.edit().putString(key, value).commit();
    }

    /**
     * Lazily cached handle for the VALIDATION_MESSAGES file; any other name is looked up again on
     * every call.
     */
    public static SharedPreferences validationPrefs;
    public static SharedPreferences getPrefs(Context context,String name) {
        if(TextUtils.equals("VALIDATION_MESSAGES",name)){
            if(validationPrefs == null){
                validationPrefs = context.getSharedPreferences("VALIDATION_MESSAGES", Context.MODE_PRIVATE);
            }
            return validationPrefs;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValidationMessage(Context context, String key, String validationMessage) {
        putString(context, key, validationMessage, "VALIDATION_MESSAGES");
    }

    public static Map<String, ?> getValidationMessages(Context context) {
        SharedPreferences preferences = getPrefs(context,"VALIDATION_MESSAGES");
        return preferences.getAll();
    }

    public static void writeList(Context context, String key, List<? extends Serializable> list, String perfName) {
        try {
            writeObject(context, key, list, perfName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every key in the file; apply makes the change visible in memory at once and writes
     * it to disk in the background.
     */
    public static void clearPrefs(Context context, String perfName) {
        SharedPreferences.Editor editor = getPrefs(context,perfName).edit();
        editor.clear();
        editor.apply();
    }

    public static void setAutoOpenWifi(Context context, boolean value) {
        SharedPreferences pref = getPrefs(context, "PREF_AUTO_OPEN_WIFI");
        pref.edit().putBoolean("KEY_AUTO_OPEN_WIFI", value).apply();
    }

    public static Object readObject(Context context, String key, String perfName) throws IOException, ClassNotFoundException {
        String str = getString(context, key, null, perfName);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT, which matches the encoding used in writeObject.
        byte[] base64 = Base64.decode(str.getBytes(), 0);
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(base64);
        ObjectInputStream objectInputStream = new ObjectInputStream(arrayInputStream);
        Object obj = objectInputStream.readObject();
        arrayInputStream.close();
        objectInputStream.close();
        return obj;
    }

    public static String getString(Context context, String key, String defValue, String perfName) {
        SharedPreferences pref = getPrefs(context, perfName);
        return pref.getString(key, defValue);
    }

    /**
     * A null object leaves any existing value under key in place rather than removing it.
     */
    public static void writeObject(Context context, String key, Object object, String perfName) throws IOException {
        if (object == null) {
            return;
        }
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = new ObjectOutputStream(arrayOutputStream);
        outputStream.writeObject(object);
        // Base64 turns the serialized bytes into text that a string preference can hold.
        String str = new String(Base64.encode(arrayOutputStream.toByteArray(), 0));
        arrayOutputStream.close();
        outputStream.close();
        putString(context, key, str, perfName);
    }
}
