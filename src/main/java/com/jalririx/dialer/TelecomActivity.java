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
import app.call.Call2;
import app.databus.DataBusClient2;
import app.dialer.TelecomUtils;
import app.display3.AppDisplayInfoManager;

import com.blankj.utilcode.util.n_2;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.telecom.TelecomManager;
import com.jalririx.common.utils.DialogUtils;
import com.jalririx.common.utils.Logger2;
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
    public TelecomManager telecomManager;
    public Fragment currentFragment;
    public BlurLinearLayout rootLayout;
    public boolean initialLaunch = true;
    public String speedDialNumber;
    public SubscriptionManager subscriptionManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger2.logDebug("TelecomActivity", "onCreate");
        super.onCreate(null);
        requestStartupPermissions();
        telecomManager = TelecomManager.getInstance(getApplicationContext());
        telecomManager.setDialNumberListener(phoneNumber -> {
            TelecomManager.getInstance(TelecomActivity.this).setDialNumber(phoneNumber);
            if (!n_2.e(phoneNumber)) {
                resetDialpadFragment();
            }
        });
        setContentView(R.layout.activity_telecom);
        handleCallIntent(this.getIntent());
        rootLayout = findViewById(R.id.bll_root);

        LiveEventBus.get("action_dialer", String.class).observe(this, this::handleDialerAction);

        LiveEventBus.get("com.lorvalix.intent.action.SAVE_SPEED_NUMBER", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String number) {
                speedDialNumber = number;
            }
        });
        initialLaunch = false;
    }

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
            CallLogManager.getInstance().loadCallLogs(getApplicationContext());
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            CallLogManager.getInstance().loadContacts(getApplicationContext());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger2.logDebug("TelecomActivity", "onNewIntent");
        super.onNewIntent(intent);
        handleCallIntent(intent);
    }

    @Override
    public void onPause() {
        Logger2.logDebug("TelecomActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            CallLogManager.getInstance().loadCallLogs(getApplicationContext());
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            CallLogManager.getInstance().loadContacts(getApplicationContext());
        }

        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, place the pending call through TelecomManager.
            Logger2.logDebug("TelecomActivity", "call via Permission.");
            telecomManager.dial(TelecomActivity.this, telecomManager.getPendingNumber(),
                    telecomManager.getPendingSubscriptionId(), false);
        }
    }

    @Override
    public void onRestart() {
        Logger2.logDebug("TelecomActivity", "onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        Logger2.logDebug("TelecomActivity", "onResume");
        super.onResume();
        rootLayout.refreshBackground();
        TelecomManager.getInstance(TelecomActivity.this).setCurrentPage(getClass().getName());
    }

    @Override
    public void onStart() {
        Logger2.logDebug("TelecomActivity", "onStart");
        super.onStart();

        Bundle bundle = this.getIntent().getBundleExtra("bundle_key_extra");
        String phoneNumber = "";
        if (bundle != null) {
            phoneNumber = bundle.getString("tele_number_key");
        }
        TelecomManager.getInstance(TelecomActivity.this).setDialNumber(phoneNumber);
        if (!n_2.e(phoneNumber)) {
            resetDialpadFragment();
        }

        updateTelecomFragment();
        telecomManager.addCallCallback(callListener);

        DataBusClient2.getInstance(this);
    }

    @Override
    public void onStop() {
        Logger2.logDebug("TelecomActivity", "onStop");
        super.onStop();
        TelecomManager.getInstance(TelecomActivity.this).notifyUiStopped();
        telecomManager.removeCallCallback(callListener);
    }

    @Override
    public void onDestroy() {
        Logger2.logDebug("TelecomActivity", "onDestroy");
        super.onDestroy();
        // Drop the listener so the activity is not leaked
        telecomManager.setDialNumberListener(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!WorkModeHelper.getInstance().isNormalMode()) {
            int appId = AppDisplayInfoManager.getInstance().getAppId();
            int displayMode = AppDisplayInfoManager.getInstance().getDisplayMode();
            DataBusClient2.getInstance(this)
                    .sendAppState(appId, 4, false, displayMode, System.currentTimeMillis(), null);
        }
    }

    public final void handleCallIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        String numberToCall = intent.getStringExtra("tel_item_data");
        if (TextUtils.isEmpty(numberToCall)) {
            Logger2.logDebug("TelecomActivity", "callEmergencyContacts number is null");
            return;
        }
        if (null == telecomManager.getCurrentCall()) {
            if (TelecomUtils.hasMultipleActiveSims(this)) {
                if (subscriptionManager == null) {
                    subscriptionManager = (SubscriptionManager) hostContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                }
                TelecomUtils.placeCallWithDefaultSim(this, numberToCall, subscriptionManager);
            } else {
                TelecomManager.getInstance(hostContext).dial(TelecomActivity.this, numberToCall,
                        -1, false);
            }
        } else {
            DialogUtils.showDialogText(this, "当前正在通话中，请稍后", 1);
        }
    }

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

    public final TelecomManager.CallCallback callListener = new TelecomManager.CallCallback() {

        @Override
        public void onCallAdded(Call2 call) {
            super.onCallAdded(call);
            updateTelecomFragment();
            if (call == null) {
                return;
            }
            speedDialNumber = null;
            Logger2.logDebug("TelecomActivity", "onCallAdded: " + call.getState());
        }

        @Override
        public void onCallRemoved(Call2 call) {
            super.onCallRemoved(call);
            speedDialNumber = null;
            updateTelecomFragment();
        }

        @Override
        public void onStateChanged(Call2 call, int state) {
            super.onStateChanged(call, state);
            updateTelecomFragment();
        }

        @Override
        public void onCallUpdated(Call2 call) {
            super.onCallUpdated(call);
            updateTelecomFragment();
        }
    };

    /**
     * Update the UI layout while the status of the call changes
     */
    public final void updateTelecomFragment() {
        Call2 call = telecomManager.getCurrentCall();
        Logger2.logDebug("TelecomActivity", "updateTelecomFragment" + "\nCurrentFragment: " + currentFragment + "\ncall: " + call);
        if (null == call) {
            Logger2.logDebug("TelecomActivity", "call is null");
            showDialerViewPager();
        } else {
            if (call.getState() == 1) {
                Logger2.logDebug("TelecomActivity", "dialing " + call.getState());
                showOutgoingCallFragment();
            } else if (call.getState() == 2) {
                Logger2.logDebug("TelecomActivity", "ringing " + call.getState());
                showInComingCallFragment();
            } else if (call.getState() == 3) {
                Logger2.logDebug("TelecomActivity", "holding " + call.getState());
                showActiveCallFragment();
            } else if (call.getState() == 4) {
                Logger2.logDebug("TelecomActivity", "active " + call.getState());
                showActiveCallFragment();
            } else {
                Logger2.logDebug("TelecomActivity", "call state = " + call.getState());
                showDialerViewPager();
            }
        }
    }

    public final void showDialerViewPager() {
        if (currentFragment instanceof DialpadCallLogFragment) {
            return;
        }
        Logger2.logDebug("TelecomActivity", "showDialerViewPager");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        DialpadCallLogFragment dialpadCallLogFragment = new DialpadCallLogFragment();
        fragTrans.replace(R.id.container, dialpadCallLogFragment, "miui_dialer").commit();
        currentFragment = dialpadCallLogFragment;
    }

    public final void resetDialpadFragment() {
        if (currentFragment != null && currentFragment instanceof DialpadCallLogFragment) {
            ((DialpadCallLogFragment) currentFragment).resetView();
        }
    }

    public final void showActiveCallFragment() {
        if (currentFragment instanceof ActiveCallFragment) {
            return;
        }

        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }

        Logger2.logDebug("TelecomActivity", "showActiveCallFragment");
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

    public final void showInComingCallFragment() {
        if (currentFragment instanceof InComingCallFragment) {
            return;
        }
        Logger2.logDebug("TelecomActivity", "showInComingCallFragment");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        InComingCallFragment inComingCallFragment = new InComingCallFragment();
        fragTrans.replace(R.id.container, inComingCallFragment, "miui_call_incoming").commit();
        currentFragment = inComingCallFragment;
    }

    public final void showOutgoingCallFragment() {
        if (currentFragment instanceof OutgoingCallFragment) {
            return;
        }
        Logger2.logDebug("TelecomActivity", "showOutgoingCallFragment");
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        OutgoingCallFragment outgoingCallFragment = new OutgoingCallFragment();
        fragTrans.replace(R.id.container, outgoingCallFragment, "miui_call_outgoing").commit();
        currentFragment = outgoingCallFragment;
    }
}
