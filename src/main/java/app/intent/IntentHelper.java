package app.intent;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Pair;

import app.voice.assistant.AppRegistry;

/**
 * Call intents and the contact behind a phone number.
 */
public class IntentHelper {

    /**
     * ACTION_CALL for the number, on the given SIM slot (-1: the default one) and subscription.
     */
    public static Intent buildCallIntent(String number, int slotId, long subId) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (slotId >= 0) {
            intent.putExtra("slot_id", slotId);
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, String.valueOf(subId));
        }
        return intent;
    }

    /**
     * (contact id, name) of the contact with this number, or null when none has it.
     */
    public static Pair<String, String> parsePhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = AppRegistry.getAppContext().getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Pair<>(cursor.getString(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
