/*
 * Collects static telecom helpers for the dialer screen: state and elapsed-time labels for a call,
 * contacts-provider lookups for a number's contact id, type label and photo, a cached-contact
 * avatar search, number normalizing and country-aware formatting, and the SIM chooser dialog. The
 * chooser keeps one AlertDialog and one inflated view in static fields. It reuses the view across
 * shows, replaces a dialog that is still showing, and on an empty number only re-themes an open
 * dialog. Its two rows place the call on slot 0 or 1, and a MainThreadNotifier listener lets
 * events 1 and 2 click those rows. Most dialog sizes are fractions of the window height.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.dialer.R;

import telecom.TelecomCall;
import appinfo.AppInfo;
import voice.MainThreadNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Telecom helpers: call labels, contact lookups, number formatting and the SIM chooser dialog.
 */
public class SimCardDialogHelper {
    /**
     * Columns read from the phone-lookup filter. getContactIdByNumber reads _ID and
     * getNumberTypeLabel reads TYPE and LABEL, each by column name, so dropping a column here
     * makes getColumnIndex return -1 in those readers.
     */
    public static final String[] projection = new String[]{
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.TYPE,
            ContactsContract.PhoneLookup.LABEL,
            ContactsContract.PhoneLookup._ID
    };
    /**
     * Dialog owned by the chooser. showChooseSimDialog replaces it, row one's click clears it
     * after dismissing, and the empty-number path reads it to decide whether to only re-theme.
     */
    public static AlertDialog dialog = null;
    /**
     * Chooser layout, reused across shows while non-null. The dismiss listener and row one's click
     * set it back to null, so the next show inflates a fresh one.
     */
    public static View dialogView = null;
    /**
     * Filled lazily by getTelephonyManager from the first context passed in, then kept for every
     * later call.
     */
    public static TelephonyManager telephonyManager; // Cached telephony manager.
    public static AlertDialog getDialog() {
        return dialog;
    }
   /**
    * Stores and returns the same dialog so a caller can assign and use it in one expression;
    * passing null clears it.
    */
   public static AlertDialog setDialog(AlertDialog dialog) {
        return SimCardDialogHelper.dialog = dialog;
    }
    /**
     * Passing null makes the next showChooseSimDialog inflate a new layout.
     */
    public static View setDialogView(View dialog) {
        View return_dialog = dialog;
        return dialogView = return_dialog;
    }
    /** Get the text to display as a call state. */
    public static String getCallStateText(Context context, int callState) {
        Resources resources = context.getResources();
        switch (callState) {
            case 0:
            case 9:
                return resources.getString(R.string.call_state_connecting);
            case 1:
            case 8:
                return resources.getString(R.string.call_state_dialing);
            case 2:
                return resources.getString(R.string.call_state_call_ringing);
            case 3:
                return resources.getString(R.string.call_state_hold);
            case 4:
                return resources.getString(R.string.call_state_call_active);
            case 7:
                return resources.getString(R.string.call_state_call_ended);
            case 10:
                // Display disconnecting call as ending to the user.
                return resources.getString(R.string.call_state_call_ending);
            default:
                throw new IllegalStateException("Unknown Call State: " + callState);
        }
    }

    /**
     * Gets a label to use for the call. For an active call, the time since it connected is
     * used as the duration. In all other cases, the call state is displayed.
     * The location is prepended when one is given.
     *
     * @param context Context
     * @param call The call.
     * @param callLocation  Location of the number.
     * @return String for display.
     */
    public static String getCallLabel(Context context, TelecomCall call, CharSequence
            callLocation) {
        // For state 4 the connect time is the connect timestamp in milliseconds. For
        // example, a call that connected 75 000 ms ago shows as "01:15".
        String callState;
        if (call.getState() == 4) {
            String elaspedString = DateUtils.formatElapsedTime(
                    (System.currentTimeMillis() - call.getConnectTime()) / 1000);

            // When both the location and the elapsed time are present, they are joined through
            // phone_label_with_info with the location first.
            if (!TextUtils.isEmpty(elaspedString) && !TextUtils.isEmpty(callLocation)) {
                callState = context.getString(R.string.phone_label_with_info, callLocation,
                        elaspedString);
            } else if (TextUtils.isEmpty(elaspedString)) {
                // An empty elapsed text shows the location alone, or an empty string when there is
                // no location either.
                callState = (TextUtils.isEmpty(callLocation) ? "" : (String) callLocation);
            } else {
                callState = elaspedString;
            }
        } else {
            // Every state other than 4 goes through getCallStateText, which throws on unlisted
            // states. The location is then prefixed the same way as for an active call.
            callState = getCallStateText(context, call.getState());
            if (!TextUtils.isEmpty(callLocation)) {
                callState = context.getString(R.string.phone_label_with_info, callLocation, callState);
            }
        }

        return callState;
    }

    // Get the contact's id (_id)
    public static int getContactIdByNumber(ContentResolver contentResolver, String phoneNumber) {
        // Null or empty numbers skip the query. The value 0 means not found, and
        // getContactPhotoByNumber tests for it.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return 0;
        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        // When several contacts match the number, only the first row of the filter result is used.
        Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                }
            } finally {
                // Closed in finally, which also covers the early return from inside the try.
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Obtaining call avatars from cached contacts
     */
    public static Bitmap getCachedContactAvatar(TelecomCall call) {

        // Copies the cache's list first, so the loop walks its own list rather than the cache's.
        List<AppInfo> list = new ArrayList<>();
        List<AppInfo> contacts = com.jalririx.dialer.CallContactCache
                .getInstance()
                .getContacts();
        list.addAll(contacts);
        for (AppInfo appInfo : list) {
            List<Pair<String, String>> pairs = appInfo.getPairs();
            for (Pair<String, String> stringStringPair : pairs) {
                // The call number is compared as-is with each cached number after normalizeNumber
                // strips spaces and dashes. For example, a cached "12 34-56" matches a call number
                // "123456". The first match with a non-null icon wins, and a match without an icon
                // keeps the search going.
                if (call != null && call.getNumber() != null && call.getNumber().
                        equals(normalizeNumber(stringStringPair.second))) {
                    Bitmap icon = appInfo.getIcon();
                    if (icon != null) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }

    public static Bitmap loadContactPhoto(ContentResolver cr, long
            contactId) {
        // The true argument asks for the high-resolution photo when one exists. The stream is null
        // when the contact has no photo, and decodeStream then returns null.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                cr, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), true);
        BitmapFactory.Options
                options = new BitmapFactory.Options();
        options.inPreferQualityOverSpeed = true;
        // inScaled false keeps the stored pixel size instead of scaling the photo to the screen
        // density.
        options.inScaled = false;

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // A close failure is only logged, and the decoded bitmap is still returned.
                    LogUtils.d("TelecomUtils", "IOException : " + e.getMessage());
                }
            }
        }
        if (bitmap != null) {
            // DENSITY_NONE makes drawing use the bitmap's raw pixel size without density scaling.
            bitmap.setDensity(Bitmap.DENSITY_NONE);
        }
        return bitmap;
    }

    /**
     * Runs two provider queries and a decode, hence the worker-thread annotation. A null number,
     * or contact id 0 for no match, returns null.
     */
    @WorkerThread
    public static Bitmap getContactPhotoByNumber(ContentResolver contentResolver,
                                                 String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }

        int contactId = getContactIdByNumber(contentResolver, phoneNumber);
        if (contactId == 0) {
            return null;
        }
        return loadContactPhoto(contentResolver, contactId);
    }

    /**
     * Returns the same value as getDialog.
     */
    public static AlertDialog getCurrentDialog() {
        return dialog;
    }


    /**
     * Formats the provided number as a phone number.
     * Converts the number into its E.164 form, then formats it according to the
     * SIM's country iso name, falling back to the default locale and then to US.
     * @param number The number to format.
     * @return The formatted number, or the number passed in if it could not be formatted.
     */
    public static String formatPhoneNumber(Context context, String number) {
        if (number == null) {
            return "";
        }

        // The SIM country code is upper-cased. Any code whose length is not 2 falls back to the
        // default locale's country, and then to US.
        String countryIso = getTelephonyManager(context).getSimCountryIso().toUpperCase(Locale.US);
        if (countryIso.length() != 2) {
            countryIso = Locale.getDefault().getCountry();
            if (countryIso.length() != 2) {
                countryIso = Locale.US.getCountry();
            }
        }

        // dialString is the E.164 form, or null when the number can't be parsed. formatNumber
        // takes it as the normalized form and returns null on failure, in which case the raw input
        // is returned.
        String dialString = PhoneNumberUtils.formatNumberToE164(number, countryIso);
        String formatNumber = PhoneNumberUtils.formatNumber(number, dialString, countryIso);

        if (!TextUtils.isEmpty(formatNumber)) {
            return formatNumber;
        }
        return number;
    }

    // Number location from MIUI telephony
    public static String getPhoneLocation(Context context, CharSequence number) {
        // Delegates to a vendor telephony library.
        return miui.telephony.PhoneNumberUtils.PhoneNumber.getLocation(context, number);
    }



    public static String getPhoneOperator(Context context, CharSequence number) {
        return miui.telephony.PhoneNumberUtils.PhoneNumber.getOperator(context, number);
    }

    /**
     * Returns the telephony manager to be used to for network/country queries.
     *
     * @param context The context.
     * @return The telephony manager to use.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // Only the first call's context is used; later contexts are ignored once the field is set.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * Queries the users contacts database for the number and if found retrieves
     * the label and type to determine the label name.
     * @param context The context.
     * @param number The phone number
     * @return The label string description.
     */
    public static CharSequence getNumberTypeLabel(Context context, String number) {
        LogUtils.d("TelecomUtils", "getTypeFromNumber, number: " + number);
        if (number == null || number.isEmpty()) {
            return "";
        }

        ContentResolver contentResolver = context.getContentResolver();
        Resources resources = context.getResources();

        // Same lookup as getContactIdByNumber. The first row's TYPE and LABEL go to
        // Phone.getTypeLabel, which returns the stored LABEL for a custom type and a localized
        // standard name otherwise.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContactsContract.CommonDataKinds.Phone
                            .getTypeLabel(resources,
                            cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE)),
                            cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL))
                    );
                }
            } finally {
                cursor.close();
            }
        }
        // No cursor or no matching row yields an empty label.
        return "";
    }
    /**
     * Return true if the phone has two or more active subscriptions.
     */
    public static boolean hasDualSim(Context context) {
        SubscriptionManager manager = SubscriptionManager.from(context);
        // Counts only active subscriptions, so one active SIM or none gives false.
        return manager.getActiveSubscriptionInfoCount() >= 2;
    }

    /**
     * Opens the MIUI permission editor for this app.
     */
    public static void openPermissionEditor(Context context) {
        // Opens a fixed vendor permission-editor activity, passing this app's package name as an
        // extra. It launches on display 0 in a new task, so the context need not be an activity.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(0);
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", context.getPackageName());
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Place call, using the SIM selected as default subscription.
     * @param context The context.
     * @param number The phone number.
     * @param subscriptionManager The subscription manager to use.
     */
    public  static void callWithDefaultVoiceSim(Context context,
                                                String number, SubscriptionManager subscriptionManager) {
        // With no default voice subscription, the chooser dialog takes over placing the call.
        int defaultSubscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        if (SubscriptionManager.INVALID_SUBSCRIPTION_ID == defaultSubscriptionId) {
            // dialog which displays two sim cards to choose
            showChooseSimDialog(context, number);
            return;
        }

        // Without READ_PHONE_STATE the method returns silently and places no call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        List<SubscriptionInfo> list = subscriptionManager.getActiveSubscriptionInfoList();
        if (list != null) {
            // Maps the default subscription id to its slot index, which is what placeCall takes.
            // For example, a default subscription sitting in slot 1 dials through slot 1. If no
            // active subscription matches, no call is placed.
            for (SubscriptionInfo info : list) {
                int subId = info.getSubscriptionId();
                int indexId = info.getSimSlotIndex();
                if (subId == defaultSubscriptionId) {
                    TelecomCallManager.getInstance(context).placeCall(context, number, indexId, false);
                }
            }
        }

    }

    /**
     * Remove spaces and "-" from the phone number.
     * @param number The phone number.
     * @return Phone number string without white space and "-".
     */
    public static String normalizeNumber(String number) {
        // Removes every space and then every dash, so " 12-34 " becomes "1234". trim only strips
        // other leading or trailing whitespace such as tabs. A null number throws.
        Pattern p = Pattern.compile(" ");
        Matcher m = p.matcher(number);
        number = m.replaceAll("");
        number = number.trim();

        p = Pattern.compile("-");
        m = p.matcher(number);
        number = m.replaceAll("");
        number = number.trim();
        return number;
    }

    /**
     * Show the dialog to choose the SIM card to call with.
     * @param context The context in which the method is called.
     * @param number The number to dial.
     */
    public static void showChooseSimDialog(Context context, String number) {
        // Without READ_PHONE_STATE it requests the permission with request code 1 and returns
        // without showing anything, so a later call is needed after the grant. The cast requires
        // an Activity context.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        int userMode = DayNightHelper.getInstance().getUserMode();
        // Inflated only when the static view is null. A view kept from an earlier show is reused,
        // and its click listeners are replaced further down.
        if (dialogView == null) {
            dialogView = inflater.inflate(R.layout.dialog_choose_sim_card, null);
        }
        LinearLayout simCardOneLayout = (LinearLayout) dialogView.findViewById(R.id.sim_card_one);
        LinearLayout simCardOneLinear = (LinearLayout) dialogView
                .findViewById(R.id.sim_card_one_linear);
        LinearLayout simCardTwoLinear = (LinearLayout) dialogView
                .findViewById(R.id.sim_card_two_linear);
        TextView simCardOneDisplayName = dialogView.findViewById(R.id.sim_card_one_display_name);

        TextView simCardTwoDisplayName = dialogView.findViewById(R.id.sim_card_two_display_name);
        // An empty number with a dialog already showing only re-applies theme and sizes, keeping
        // the current dialog and its listeners.
        if (number.equals("")) {
            if (dialog != null && dialog.isShowing()) {
                applyDialogBackground(context, dialogView, userMode);
                applySimCardStyle(context, dialogView, userMode);
                applyLayoutTheme(context, userMode, simCardOneLayout,
                        simCardOneLinear, simCardTwoLinear,
                        simCardOneDisplayName, simCardTwoDisplayName);
                return;
            }
        }

        SubscriptionManager subscriptionManager =
                SubscriptionManager.from(context);
        // Slots 0 and 1 are queried directly. An empty slot gives null, and its row shows an empty
        // name.
        SubscriptionInfo simInfo1 =
                subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
        SubscriptionInfo simInfo2 =
                subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);

        TelecomCallManager telecomCallManager = TelecomCallManager.getInstance(context);

        // Closes an earlier dialog that is still showing in a live window before replacing the
        // static dialog.
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) {
            // The old dismiss listener is removed first. Otherwise closing the old dialog would
            // null dialogView, report the chooser as closed and drop the notifier listener while
            // the new dialog is being built.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();

        applyDialogBackground(context, dialogView, userMode);
        applySimCardStyle(context, dialogView, userMode);
        applyLayoutTheme(context, userMode, simCardOneLayout,
                simCardOneLinear, simCardTwoLinear,
                simCardOneDisplayName, simCardTwoDisplayName);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(simCardOneLayout);
        simCardOneDisplayName.setText(simInfo1 != null ? simInfo1.getDisplayName() : "");
        simCardOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("TelecomUtils", "Call button 1 clicked, placing a call");
                // Row one dials slot 0, and a click with an empty number does nothing. After
                // dismissing, both static fields are cleared.
                if (!TextUtils.isEmpty(number)) {
                    telecomCallManager.placeCall(context, number, 0, false);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                        setDialogView(null);
                        setDialog(null);
                    }
                }
            }
        });

        LinearLayout simCardTwoLayout = (LinearLayout) dialogView.findViewById(R.id.sim_card_two);
        // the size of sim card 2
        ScreenUtil.postLayoutSize(simCardTwoLayout, ScreenUtil.getWindowHeight(context)
                * 52 / 100, ScreenUtil.getWindowHeight(context) * 12 / 100, true);
        // For a window height of 1000 px, the first call passes 520 by 120. This call passes width
        // 0 with the same height of 120.
        ScreenUtil.postLayoutSize(simCardTwoLayout, 0, ScreenUtil.getWindowHeight(context)
                * 12 / 100, true);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(simCardTwoLayout);
        simCardTwoDisplayName.setText(simInfo2 != null ? simInfo2.getDisplayName() : "");
        simCardTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("TelecomUtils", "Call button 2 clicked, placing a call");
                // Row two dials slot 1 and dismisses. The static dialog field is left as it is,
                // and the dismiss listener clears only the view.
                if (!TextUtils.isEmpty(number)) {
                    telecomCallManager.placeCall(context, number, 1, false);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            }
        });

        // Lets notifier events click a row: 1 clicks row one and 2 clicks row two, both returning
        // 0. Any other event returns 1.
        MainThreadNotifier.Listener listener = new MainThreadNotifier.Listener() {
            @Override
            public int onEvent(int event) {
                if (event == 1) { // first SIM
                    simCardOneLayout.callOnClick();
                    return 0;
                } else if (event == 2) { // second SIM
                    simCardTwoLayout.callOnClick();
                    return 0;
                }
                return 1;
            }
        };
        MainThreadNotifier.getInstance().setListener(listener);
        // Runs on every dismiss except the replacement at the top of the next show. It resets
        // dialogView so the next show inflates again, reports the close to the call manager, and
        // removes this show's notifier listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDialogView(null);
                TelecomCallManager.getInstance(context).onSimChooserDismissed();
                MainThreadNotifier.getInstance().removeListener(listener);
            }
        });

        // A reused view may still sit in the old dialog's window. It must be detached before
        // setContentView, because a view can have only one parent and adding it again throws.
        if (dialogView.getParent() != null) {
            ((ViewGroup) (dialogView.getParent())).removeView(dialogView);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show runs first so AlertDialog installs its own layout before the window receives the
        // custom view. Content set before show would be replaced by that setup.
        dialog.show();

        WindowManager.LayoutParams wmLayoutParams = dialog.getWindow().getAttributes();
        // For a window height of 1000 px, the dialog becomes 560 wide by 360 tall.
        wmLayoutParams.height = ScreenUtil.getWindowHeight(context) * 36 / 100;
        wmLayoutParams.width = ScreenUtil.getWindowHeight(context) * 56 / 100;
        dialog.getWindow().setAttributes(wmLayoutParams);
        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range strings, so a failure can't be told apart
     * from a parsed zero.
     */
    public static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtils.d("TelecomUtils", "NumberFormatException : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Builds the rounded background in code, with a corner radius of 3% of window height, e.g. 30
     * px for 1000. Mode 3 picks the night colour and other modes the default colour.
     */
    public static void applyDialogBackground(Context context, View dialogView, int themeMode) {
        LinearLayout topParent = (LinearLayout) dialogView.findViewById(R.id.sim_card_layout);
        GradientDrawable topParentShape = new GradientDrawable();
        // A height of 36% matches the window height that showChooseSimDialog gives the dialog.
        ScreenUtil.postLayoutSize(topParent, 0, ScreenUtil.getWindowHeight(context)
                * 36 / 100, true);
        topParentShape.setCornerRadius(ScreenUtil.getWindowHeight(context) * 3 / 100);
        topParentShape.setShape(GradientDrawable.RECTANGLE);
        if (themeMode == 3) {
            topParentShape.setColor(context.getResources().getColor(R.color.night_contact_detail_bg));
        } else {
            topParentShape.setColor(context.getResources().getColor(R.color.call_iphone_dig_bg));
        }
        dialogView.setBackground(topParentShape);
    }

    /**
     * Each spacer gets 2% of window height in one dimension, while the title height and both SIM
     * icons get 4%. With a window height of 1000, spacers are 20 px and icons 40 by 40. Mode 3
     * switches to the dark icons and a different title colour.
     */
    public static void applySimCardStyle(Context context, View dialogView, int themeMode) {
        Space left_space = (Space) dialogView.findViewById(R.id.left_space);
        Space right_space = (Space) dialogView.findViewById(R.id.right_space);
        Space top_space = (Space) dialogView.findViewById(R.id.top_space);
        Space middle_space = (Space) dialogView.findViewById(R.id.middle_space);
        Space sim_card_two_top_space = (Space) dialogView.findViewById(R.id.sim_card_two_top_space);
        Space bottom_space = (Space) dialogView.findViewById(R.id.bottom_space);

        Space sim_left_space = (Space) dialogView.findViewById(R.id.sim_left_space);
        Space sim_two_left_space = (Space) dialogView.findViewById(R.id.sim_two_left_space);

        Space text_left_space = (Space) dialogView.findViewById(R.id.text_left_space);
        Space text_two_left_space = (Space) dialogView.findViewById(R.id.text_two_left_space);

        ImageView sim_card_one_plone = (ImageView) dialogView.findViewById(R.id.sim_one_image);
        ImageView sim_card_two_plone = (ImageView) dialogView.findViewById(R.id.sim_two_image);
        AutoFitTextView sim_card_title = dialogView.findViewById(R.id.sim_card_title);

        if (themeMode == 3) {
            sim_card_one_plone.setImageResource(R.drawable.sim_card_one_dark);
            sim_card_two_plone.setImageResource(R.drawable.sim_card_two_dark);
            sim_card_title.setTextColor(context.getColor(R.color.call_iphone_text_color));
        } else {
            sim_card_one_plone.setImageResource(R.drawable.sim_card_one);
            sim_card_two_plone.setImageResource(R.drawable.sim_card_two);
            sim_card_title.setTextColor(context.getColor(R.color.pager_title_select_text_color));
        }
        ScreenUtil.postLayoutSize(sim_card_title, 0, ScreenUtil.getWindowHeight(context)
                * 4 / 100, true);

        ScreenUtil.postLayoutSize(left_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);
        ScreenUtil.postLayoutSize(right_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);

        ScreenUtil.postLayoutSize(sim_left_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);
        ScreenUtil.postLayoutSize(sim_two_left_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);

        ScreenUtil.postLayoutSize(text_left_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);
        ScreenUtil.postLayoutSize(text_two_left_space, ScreenUtil.getWindowHeight(context)
                * 2 / 100, 0, true);

        ScreenUtil.postLayoutSize(top_space, 0, ScreenUtil.getWindowHeight(context)
                * 2 / 100, true);
        ScreenUtil.postLayoutSize(middle_space, 0, ScreenUtil.getWindowHeight(context)
                * 2 / 100, true);
        ScreenUtil.postLayoutSize(sim_card_two_top_space, 0, ScreenUtil.getWindowHeight(context)
                * 2 / 100, true);
        ScreenUtil.postLayoutSize(bottom_space, 0, ScreenUtil.getWindowHeight(context)
                * 2 / 100, true);

        ScreenUtil.postLayoutSize(sim_card_one_plone, ScreenUtil.getWindowHeight(context)
                * 4 / 100, ScreenUtil.getWindowHeight(context) * 4 / 100, true);
        ScreenUtil.postLayoutSize(sim_card_two_plone, ScreenUtil.getWindowHeight(context)
                * 4 / 100, ScreenUtil.getWindowHeight(context) * 4 / 100, true);
    }

    /**
     * Runs both on a fresh show and when re-theming an open dialog, so row one's size and both
     * rows' backgrounds and name colours follow the current mode. Row two's size is set only in
     * showChooseSimDialog.
     */
    public static void applyLayoutTheme(Context context, int themeMode, LinearLayout simCardOneLayout,
            LinearLayout simCardOneLinear, LinearLayout simCardTwoLinear,
            TextView simCardOneDisplayName, TextView simCardTwoDisplayName) {
        ScreenUtil.postLayoutSize(simCardOneLayout, ScreenUtil.getWindowHeight(context)
                        * 52 / 100,
                ScreenUtil.getWindowHeight(context) * 12 / 100, true);
        ScreenUtil.postLayoutSize(simCardOneLayout, 0, ScreenUtil.getWindowHeight(context)
                * 12 / 100, true);
        if (themeMode == 3) {
           simCardOneLinear.setBackground(context.getDrawable(R.drawable.sim_card_dark_bg));
           simCardTwoLinear.setBackground(context.getDrawable(R.drawable.sim_card_dark_bg));
           simCardTwoDisplayName.setTextColor(context.getColor(R.color.tel_text_color));
           simCardOneDisplayName.setTextColor(context.getColor(R.color.tel_text_color));
        } else {
           simCardOneLinear.setBackground(context.getDrawable(R.drawable.sim_card_bg));
           simCardTwoLinear.setBackground(context.getDrawable(R.drawable.sim_card_bg));
           simCardTwoDisplayName.setTextColor(context.getColor(R.color.pager_title_select_text_color));
           simCardOneDisplayName.setTextColor(context.getColor(R.color.pager_title_select_text_color));
        }
    }
}
