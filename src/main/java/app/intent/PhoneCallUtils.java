/*
 * Builds call intents and reads the contacts provider: all contacts as JSON, or the contact that
 * owns one number. Each entry point gets the application context from AppContext. The dialing and
 * number-lookup paths return null instead of going on when a required permission is missing.
 */
package app.intent;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import base.AppContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCallUtils {
    public static final String CALL_PREFIX = "tel:";
    private static final String TAG = "PhoneCallUtils";

    /**
     * 创建拨号intent
     *
     * @param phoneNumber 电话号码
     * @param slotId      卡槽id
     * @param subId       subscription id
     * @return 拨号intent，号码为空或无拨号权限时为null
     */
    public static Intent createCallIntent(String phoneNumber, int slotId, long subId) {
        // An empty number or a missing CALL_PHONE permission yields null, so callers must check
        // before starting the activity.
        if (TextUtils.isEmpty(phoneNumber) || !PermissionUtils.checkPermission(AppContext.getContext(), Manifest.permission.CALL_PHONE)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        // For example "123" becomes the URI tel:123.
        intent.setData(Uri.parse(CALL_PREFIX + phoneNumber));
        // -1 in either slotId or subId means no preference and leaves that extra out; slotId 0
        // with subId -1 adds only slot_id.
        if (slotId != -1) {
            intent.putExtra("slot_id", slotId);
        }
        if (subId != -1) {
            intent.putExtra("com.android.phone.ORIGINAL_SIM_ID", subId);
        }
        // Needed because the intent may be started from a non-activity context, which requires a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * get all contacts
     *
     * @return 含"contacts"列表的json，查询失败时为null
     */
    public static JSONObject getContactsJson() throws JSONException {
        JSONObject rootJsonObj = new JSONObject();
        ContentResolver cr = AppContext.getContext().getContentResolver();
        String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                "nickname",
                ContactsContract.CommonDataKinds.Phone.TYPE
        };
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        // map holds each contact's phone_list array by CONTACT_ID, and numSetMap holds the numbers
        // already in it, so repeated rows for one contact merge into one item.
        HashMap<String, JSONArray> map = new HashMap<>();
        HashMap<String, Set<String>> numSetMap = new HashMap<>();
        JSONArray contactList = new JSONArray();
        // A null cursor means the query failed and the whole result is null, while zero rows give
        // an empty contacts list.
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String usrid = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String nickName = cursor.getString(cursor.getColumnIndex("nickname"));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
            int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            // Later rows for a known contact only add a number not seen yet, and their name and
            // nickname are ignored. For example rows (1, "123"), (1, "123"), (1, "456") give one
            // contact with two phones.
            if (map.containsKey(usrid)) {
                JSONArray phoneList = map.get(usrid);
                Set<String> phoneSet = numSetMap.get(usrid);
                if (phoneSet != null && !phoneSet.contains(number)) {
                    phoneSet.add(number);
                    JSONObject phoneItem = new JSONObject();
                    phoneItem.put("number", number);
                    phoneItem.put("type", phoneType);
                    phoneList.put(phoneItem);
                }
            } else {
                JSONObject contactItem = new JSONObject();
                // Added to the list before its fields are set; the array holds the object itself,
                // so the later puts still show up.
                contactList.put(contactItem);
                contactItem.put("user_id", usrid);
                contactItem.put("name", name);
                if (!TextUtils.isEmpty(nickName)) {
                    contactItem.put("nick_name", nickName);
                }
                //电话号码 多个
                JSONArray phoneList = new JSONArray();
                contactItem.put("phone_list", phoneList);
                JSONObject phoneItem = new JSONObject();
                phoneList.put(phoneItem);
                phoneItem.put("number", number);
                phoneItem.put("type", phoneType);
                // Seeds the duplicate check with the first number, so a repeated row for it is
                // skipped.
                numSetMap.put(usrid, new HashSet<>(Collections.singletonList(number)));
                map.put(usrid, phoneList);
            }
        }
        cursor.close();
        rootJsonObj.put("contacts", contactList);
        return rootJsonObj;
    }

    /**
     * Returns null without READ_CONTACTS, for an empty number, when nothing matches, or when the
     * query throws. Matching is exact string equality against NORMALIZED_NUMBER, and only the
     * first matching row is used.
     */
    public static Pair<String /*usrid*/, String /*name*/> queryContactNameByNumber(String phoneNumber) {
        if (!PermissionUtils.checkPermission(AppContext.getContext(), Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        Pair<String, String> result = null;

        // The number is passed as a selection argument rather than joined into the SQL, so its
        // characters are not read as query syntax.
        String selection = ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + "=?";

        // try-with-resources closes the cursor even when reading it throws; the catch then logs
        // and leaves result null.
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                selection, new String[]{phoneNumber}, null)) {
            if (cursor != null && cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // The pair holds the contact id first and the display name second.
                result = new Pair<>(contactId, displayName);
            }
        } catch (Exception exception) {
            LogUtils.logError(TAG, "query name with number:" + exception.toString());
        }

        return result;
    }
}
