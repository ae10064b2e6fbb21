package telecom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.text.TextUtils;

import miui.telephony.PhoneNumberUtils;

/**
 * One phone call as the app's screens see it: an android.telecom.Call from InCallServiceImpl,
 * with the contact name, photo, number location and operator looked up once when the call is
 * added. getState() is the android.telecom.Call state (1 dialing, 2 ringing, 3 holding, 4 active,
 * 7 disconnected, 9 connecting).
 */
public class TelecomCall {
    private final Call call;
    private String displayName;
    private Uri photoUri;
    private String location;
    private String operator;

    public TelecomCall(Context context, Call call) {
        this.call = call;
        String number = getNumber();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0);
                        String photo = cursor.getString(1);
                        photoUri = photo == null ? null : Uri.parse(photo);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        location = PhoneNumberUtils.PhoneNumber.getLocation(context, number);
        operator = PhoneNumberUtils.PhoneNumber.getOperator(context, number);
    }

    public Call getCall() {
        return call;
    }

    public int getState() {
        return call.getState();
    }

    /**
     * The number from the call's handle, e.g. "10086" for tel:10086; "" when the network gave none.
     */
    public String getNumber() {
        Call.Details details = call.getDetails();
        if (details == null || details.getHandle() == null) {
            return "";
        }
        return details.getHandle().getSchemeSpecificPart();
    }

    /**
     * The contact's name, or null when the number is not in the contacts.
     */
    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getLocation() {
        return location;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Wall-clock time in milliseconds at which the call became active, 0 before that.
     */
    public long getConnectTime() {
        Call.Details details = call.getDetails();
        return details == null ? 0 : details.getConnectTimeMillis();
    }

    public void answer() {
        call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    public void disconnect() {
        call.disconnect();
    }

    public void hold() {
        call.hold();
    }

    public void unhold() {
        call.unhold();
    }

    public void playDtmfTone(char digit) {
        call.playDtmfTone(digit);
    }

    public void stopDtmfTone() {
        call.stopDtmfTone();
    }

    @Override
    public String toString() {
        return "TelecomCall{state=" + getState() + ", number=" + getNumber() + ", name=" + displayName + "}";
    }
}
