/*
 * Hosts the in-car phone screen and swaps one fragment at a time in R.id.container: a
 * dialpad/call-log page, the outgoing, incoming or active call page, or a speed dialpad. The
 * choice of fragment follows the state of TelecomCallManager's current call. updateTelecomFragment
 * re-evaluates that state on each call callback between onStart and onStop, and on a DIALER_UPDATE
 * event. Launch intents can carry a number to call ("tel_item_data") or a number to prefill
 * ("tele_number_key" inside "bundle_key_extra"). Startup permissions gate the CallContactCache
 * loads.
 */
package com.jalririx.dialer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import telecom.TelecomCall;
import app.databus.DataBusClient2;
import com.miui.carlink.castfwk.CastController;
import app.ui2.SimCardDialogHelper;
import appstate.AppDisplayInfo;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.BlurLinearLayout;
import com.jalririx.dialer.incallui.ActiveCallFragment;
import com.jalririx.dialer.incallui.InComingCallFragment;
import com.jalririx.dialer.incallui.OutgoingCallFragment;
import com.jalririx.dialer.incallui.SpeedDialpadFragment;

/**
 * Telecom main activity.
 */
public class TelecomActivity extends BaseCarFocusActivity {
    /**
     * Process-wide call manager, fetched once in onCreate and used for the callback registration,
     * call placement and current-call lookups.
     */
    public TelecomCallManager telecomManager;
    /**
     * The fragment last put into the container; each show method checks it first and returns
     * early, so a repeated state does not rebuild the page. It is set right after commit, before
     * the transaction runs.
     */
    public Fragment currentFragment;
    public BlurLinearLayout rootLayout;
    /**
     * Cleared at the end of onCreate, so requestStartupPermissions does nothing when called after
     * that.
     */
    public boolean initialLaunch = true;
    /**
     * Last number saved through the SAVE_SPEED_NUMBER event; it seeds a newly created speed
     * dialpad and is cleared whenever a call is added or removed.
     */
    public String speedDialNumber;
    /**
     * Created lazily on the first dual-SIM call in handleCallIntent, then reused.
     */
    public SubscriptionManager subscriptionManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.logDebug("TelecomActivity", "onCreate");
        // Passing null means no saved state is handed to the superclass.
        super.onCreate(null);
        requestStartupPermissions();
        telecomManager = TelecomCallManager.getInstance(getApplicationContext());
        // A non-empty number stores the value and also clears the dialpad page through
        // resetDialpadFragment. An empty or null number only stores it.
        telecomManager.setDialNumberListener(phoneNumber -> {
            TelecomCallManager.getInstance(TelecomActivity.this).setDialNumber(phoneNumber);
            if (!StringUtils.isEmpty(phoneNumber)) {
                resetDialpadFragment();
            }
        });
        setContentView(R.layout.activity_telecom);
        // A page rebuilt from saved state keeps its launch intent, whose call was placed already.
        if (savedInstanceState == null) {
            handleCallIntent(this.getIntent());
        }
        rootLayout = findViewById(R.id.bll_root);

        // Action strings from the event bus reach handleDialerAction only while this activity's
        // lifecycle is active, because observe is bound to the activity.
        LiveEventBus.get("action_dialer", String.class).observe(this, this::handleDialerAction);

        LiveEventBus.get("com.lorvalix.intent.action.SAVE_SPEED_NUMBER", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String number) {
                speedDialNumber = number;
            }
        });
        initialLaunch = false;
    }

    /**
     * Requests all three read permissions together if any of them is missing. Independently, it
     * loads the call log or contacts into CallContactCache for each permission that is already
     * granted; onRequestPermissionsResult repeats those loads once the user answers.
     */
    public final void requestStartupPermissions() {
        if (!initialLaunch) {
            return;
        }

        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE
            };
            requestPermissions(permissions, 1);
        }
        // Load the call logs and contacts for permissions already granted
        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initCallLog(getApplicationContext());
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initContacts(getApplicationContext());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.logDebug("TelecomActivity", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getBundleExtra("bundle_key_extra");
        TelecomCallManager.getInstance(TelecomActivity.this).setDialNumber(bundle != null ? bundle.getString("tele_number_key") : "");
        handleCallIntent(intent);
    }

    @Override
    public void onPause() {
        LogUtils.logDebug("TelecomActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initCallLog(getApplicationContext());
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initContacts(getApplicationContext());
        }

        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, place the pending call through TelecomCallManager.
            LogUtils.logDebug("TelecomActivity", "call via Permission.");
            telecomManager.placeCall(TelecomActivity.this, telecomManager.getPendingNumber(),
                    telecomManager.getPendingSlot(), false);
        }
    }

    @Override
    public void onRestart() {
        LogUtils.logDebug("TelecomActivity", "onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        LogUtils.logDebug("TelecomActivity", "onResume");
        super.onResume();
        // Setting the top activity here and clearing it to null in onStop marks this page as the
        // visible one only between those two calls.
        rootLayout.refreshBlur();
        TelecomCallManager.getInstance(TelecomActivity.this).setTopActivity(getClass().getName());
    }

    @Override
    public void onStart() {
        LogUtils.logDebug("TelecomActivity", "onStart");
        super.onStart();

        Bundle bundle = this.getIntent().getBundleExtra("bundle_key_extra");
        String phoneNumber = "";
        if (bundle != null) {
            phoneNumber = bundle.getString("tele_number_key");
        }
        TelecomCallManager.getInstance(TelecomActivity.this).setDialNumber(phoneNumber);
        if (!StringUtils.isEmpty(phoneNumber)) {
            resetDialpadFragment();
        }

        updateTelecomFragment();
        telecomManager.addCallback(callListener);

        DataBusClient2.getInstance(this);
    }

    @Override
    public void onStop() {
        LogUtils.logDebug("TelecomActivity", "onStop");
        super.onStop();
        TelecomCallManager.getInstance(TelecomActivity.this).setTopActivity(null);
        telecomManager.removeCallback(callListener);
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("TelecomActivity", "onDestroy");
        super.onDestroy();
        // Drop the listener so the activity is not leaked
        telecomManager.setDialNumberListener(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Outside the normal work mode, the back press is also reported to CastController with the
        // current app id and display mode.
        if (!WorkModeHelper.getInstance().isNormalWorkMode()) {
            int appId = AppDisplayInfo.getInstance().getCurrentAppId();
            int displayMode = AppDisplayInfo.getInstance().getDisplayMode();
            CastController.sendAppStateChanged(appId, 4, false, displayMode, null, false);
        }
    }

    /**
     * Places the call requested by "tel_item_data" only when no call is in progress. A null intent
     * or an empty number returns with nothing done. With two SIMs, the call goes through the
     * default-voice-SIM helper. Otherwise the manager places it with slot -1. During an existing
     * call, a dialog is shown instead, saying a call is in progress and to try later.
     */
    public final void handleCallIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        String numberToCall = intent.getStringExtra("tel_item_data");
        if (TextUtils.isEmpty(numberToCall)) {
            LogUtils.logDebug("TelecomActivity", "callEmergencyContacts number is null");
            return;
        }
        if (null == telecomManager.getCurrentCall()) {
            if (SimCardDialogHelper.hasDualSim(this)) {
                if (subscriptionManager == null) {
                    subscriptionManager = (SubscriptionManager) hostContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                }
                SimCardDialogHelper.callWithDefaultVoiceSim(this, numberToCall, subscriptionManager);
            } else {
                TelecomCallManager.getInstance(hostContext).placeCall(TelecomActivity.this, numberToCall,
                        -1, false);
            }
        } else {
            DialogUtil.showCommonDialog(this, "当前正在通话中，请稍后", 1);
        }
    }

    /**
     * Only two action strings are acted on; any other value is ignored.
     */
    private void handleDialerAction(String intent) {
        if (null == intent) {
            return;
        }

        if (intent.equals("com.lorvalix.intent.action.DIALER_UPDATE")) {
            updateTelecomFragment();
        } else if (intent.equals("com.lorvalix.intent.action.SWITCH_TO_SPEED_DIALPAD")) {
            showSpeedDialpadFragment();
        }
    }

    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {

        // The page is refreshed before the null check, so even a null call re-syncs the UI.
        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            updateTelecomFragment();
            if (call == null) {
                return;
            }
            speedDialNumber = null;
            LogUtils.logDebug("TelecomActivity", "onCallAdded: " + call.getState());
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            speedDialNumber = null;
            updateTelecomFragment();
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            super.onStateChanged(call, state);
            updateTelecomFragment();
        }

        @Override
        public void onCallUpdated(TelecomCall call) {
            super.onCallUpdated(call);
            updateTelecomFragment();
        }
    };

    /**
     * Update the UI layout while the status of the call changes
     */
    public final void updateTelecomFragment() {
        TelecomCall call = telecomManager.getCurrentCall();
        LogUtils.logDebug("TelecomActivity", "updateTelecomFragment" + "\nCurrentFragment: " + currentFragment + "\ncall: " + call);
        if (null == call) {
            LogUtils.logDebug("TelecomActivity", "call is null");
            showDialerViewPager();
        } else {
            if (call.getState() == 1) {
                LogUtils.logDebug("TelecomActivity", "dialing " + call.getState());
                showOutgoingCallFragment();
            } else if (call.getState() == 2) {
                LogUtils.logDebug("TelecomActivity", "ringing " + call.getState());
                showInComingCallFragment();
            } else if (call.getState() == 3) {
                LogUtils.logDebug("TelecomActivity", "holding " + call.getState());
                showActiveCallFragment();
            } else if (call.getState() == 4) {
                LogUtils.logDebug("TelecomActivity", "active " + call.getState());
                showActiveCallFragment();
            } else {
                LogUtils.logDebug("TelecomActivity", "call state = " + call.getState());
                showDialerViewPager();
            }
        }
    }

    /**
     * replace drops every fragment in the container, hidden ones included, and a fresh
     * DialpadCallLogFragment is built each time this runs after a different page.
     */
    public final void showDialerViewPager() {
        if (currentFragment instanceof DialpadCallLogFragment) {
            return;
        }
        LogUtils.logDebug("TelecomActivity", "showDialerViewPager");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        DialpadCallLogFragment dialpadCallLogFragment = new DialpadCallLogFragment();
        fragTrans.replace(R.id.container, dialpadCallLogFragment, "miui_dialer").commit();
        currentFragment = dialpadCallLogFragment;
    }

    /**
     * Acts only when the dialpad page is current; otherwise the stored dial number is read when
     * that page is created.
     */
    public final void resetDialpadFragment() {
        if (currentFragment != null && currentFragment instanceof DialpadCallLogFragment) {
            ((DialpadCallLogFragment) currentFragment).resetView();
        }
    }

    /**
     * Unlike the replace-based pages, this page is hidden and shown, not recreated. The previous
     * page is hidden first, and a fragment already tagged "miui_call_active" is shown again
     * instead of adding a second one.
     */
    public final void showActiveCallFragment() {
        if (currentFragment instanceof ActiveCallFragment) {
            return;
        }

        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }

        LogUtils.logDebug("TelecomActivity", "showActiveCallFragment");
        Fragment activeCallFragment = getSupportFragmentManager().findFragmentByTag("miui_call_active");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (activeCallFragment == null) {
            activeCallFragment = new ActiveCallFragment(TelecomActivity.this);
            transaction.add(R.id.container, activeCallFragment, "miui_call_active").commit();
        } else {
            transaction.show(activeCallFragment).commit();
        }


        currentFragment = activeCallFragment;
    }

    /**
     * 显示拨号面板
     */
    public final void showSpeedDialpadFragment() {
        if (currentFragment instanceof SpeedDialpadFragment) {
            return;
        }

        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("miui_call_speed_dialpad");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = SpeedDialpadFragment.newInstance(speedDialNumber);
            transaction.add(R.id.container, fragment, "miui_call_speed_dialpad").commit();
        } else {
            transaction.show(fragment).commit();
        }

        currentFragment = fragment;
    }

    /**
     * Replaces the whole container, which also removes any hidden active or speed-dial fragment,
     * so those are created anew the next time they are needed.
     */
    public final void showInComingCallFragment() {
        if (currentFragment instanceof InComingCallFragment) {
            return;
        }
        LogUtils.logDebug("TelecomActivity", "showInComingCallFragment");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        InComingCallFragment inComingCallFragment = new InComingCallFragment();
        fragTrans.replace(R.id.container, inComingCallFragment, "miui_call_incoming").commit();
        currentFragment = inComingCallFragment;
    }

    /**
     * Replaces the container just like the incoming page; its guard keeps repeated dialing-state
     * callbacks from rebuilding the fragment.
     */
    public final void showOutgoingCallFragment() {
        if (currentFragment instanceof OutgoingCallFragment) {
            return;
        }
        LogUtils.logDebug("TelecomActivity", "showOutgoingCallFragment");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        OutgoingCallFragment outgoingCallFragment = new OutgoingCallFragment();
        fragTrans.replace(R.id.container, outgoingCallFragment, "miui_call_outgoing").commit();
        currentFragment = outgoingCallFragment;
    }
}
