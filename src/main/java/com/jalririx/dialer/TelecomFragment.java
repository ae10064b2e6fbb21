/*
 * Switches a single child screen in R.id.container to match the current call held by the shared
 * TelecomCallManager. onStart, the call callbacks and the dialer action event all lead to
 * updateTelecomFragment, which maps the call state to a child fragment. Each show method does
 * nothing when currentFragment is already of its type. On creation it requests call-log, contacts
 * and phone-state permissions and fills CallContactCache once they are granted, either at once or
 * when the result event arrives. placeCall dials only when no call is in progress.
 */
package com.jalririx.dialer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.dialer.incallui.ActiveCallFragment;
import com.jalririx.dialer.incallui.InComingCallFragment;
import com.jalririx.dialer.incallui.OutgoingCallFragment;
import com.jalririx.dialer.incallui.SpeedDialpadFragment;

import telecom.TelecomCall;
import app.databus.DataBusClient2;
import app.ui2.SimCardDialogHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

public class TelecomFragment extends Fragment {

    /**
     * Singleton, fetched in onCreate or, if still null, in placeCall.
     */
    public TelecomCallManager telecomManager;
    /**
     * Set by the save-speed-number event, cleared when a call is added or removed, and passed to
     * SpeedDialpadFragment.newInstance.
     */
    public String dialNumber;
    public SubscriptionManager subscriptionManager;
    /**
     * The child most recently shown. The show methods compare its type so the same screen is not
     * replaced again.
     */
    public Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.debug("TelecomFragment", "onCreate");
        // Because null is passed, the base class restores no child fragments from saved state, and
        // onStart picks the child screen again through updateTelecomFragment.
        super.onCreate(null);
        // permissionsPending starts true, so this first request goes ahead. It is cleared at the
        // end of onCreate, so later calls return at once.
        requestTelecomPermissions();
        if (telecomManager == null) {
            telecomManager = TelecomCallManager.getInstance(getContext());
        }

        LiveEventBus.get("action_dialer", String.class).observe(this, this::handleDialerAction);
        LiveEventBus.get("com.lorvalix.intent.action.SAVE_SPEED_NUMBER", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dialNumber = s;
            }
        });
        // observeSticky also delivers the last result posted before this observer was registered.
        LiveEventBus.get("permission_request_result", Map.class)
                .observeSticky(this, this::onPermissionResult);
        permissionsPending = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_telecom, container, false);

        // Each number the manager reports is written back through setDialNumber on the singleton.
        // onDestroy clears this listener.
        telecomManager.setDialNumberListener(new TelecomCallManager.DialNumberListener() {
            @Override
            public void onDialNumberChanged(String number) {
                TelecomCallManager.getInstance(getContext()).setDialNumber(number);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("TelecomFragment","onDestroy");
        super.onDestroy();
        telecomManager.setDialNumberListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the current cache keyword is posted on the
        // emergency-contacts event.
        if (hidden) {
            LiveEventBus.get("action_update_emergency_contacts").post(CallContactCache.getInstance().getKeyword());
        }
    }

    @Override
    public void onStart() {
        LogUtils.debug("TelecomFragment","onStart");
        super.onStart();
        // A missing bundle gives "", so each start overwrites the stored dial number, even with an
        // empty value.
        Bundle bundle = requireActivity().getIntent().getBundleExtra("bundle_key_extra");
        String number = bundle != null ? bundle.getString("tele_number_key") : "";
        TelecomCallManager.getInstance(getContext()).setDialNumber(number);
        // Picks the screen once before the callback is added. From then on the callback keeps it
        // current until onStop removes it.
        updateTelecomFragment();
        telecomManager.addCallback(telecomCallListener);
        DataBusClient2.getInstance(getContext());
    }

    @Override
    public void onStop() {
        LogUtils.debug("TelecomFragment","onStop");
        super.onStop();
        telecomManager.removeCallback(telecomCallListener);
    }

    /**
     * Every callback reruns updateTelecomFragment. In onCallAdded the update runs before the null
     * check, so a null call still refreshes the screen but leaves dialNumber unchanged.
     */
    public final TelecomCallManager.CallCallback telecomCallListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            updateTelecomFragment();
            if (call == null) return;
            dialNumber = null;
            LogUtils.debug("TelecomFragment", "onCallAdded: " + call.getState());
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            dialNumber = null;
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

    private void handleDialerAction(String action) {
        if (action == null) {
            return;
        }
        if (action.equals("com.lorvalix.intent.action.DIALER_UPDATE")) {
            updateTelecomFragment();

        } else if (action.equals("com.lorvalix.intent.action.SWITCH_TO_SPEED_DIALPAD")) {
            showSpeedDialpadFragment();
        }
    }

    /**
     * Expects a map with "requestId" and "permissions" keys and handles only the
     * "telecom_permissions" id. Each permission mapped to true triggers its own load, for example
     * READ_CALL_LOG true and READ_CONTACTS false loads only the call log.
     */
    private void onPermissionResult(Map result) {
        if (result == null) {
            return;
        }

        String requestId = (String) result.get("requestId");
        Map<String, Boolean> permission = (Map<String, Boolean>) result.get("permissions");
        if (permission == null) {
            return;
        }

        if ("telecom_permissions".equals(requestId)) {
            if (permission.containsKey(Manifest.permission.READ_CALL_LOG) &&
                    Boolean.TRUE.equals(permission.get(Manifest.permission.READ_CALL_LOG))) {
                CallContactCache.getInstance().initCallLog(getContext());
            }
            if (permission.containsKey(Manifest.permission.READ_CONTACTS) &&
                    Boolean.TRUE.equals(permission.get(Manifest.permission.READ_CONTACTS))) {
                CallContactCache.getInstance().initContacts(getContext());

            }
            if (permission.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                    Boolean.TRUE.equals(permission.get(Manifest.permission.READ_PHONE_STATE))) {
                LiveEventBus.get("READ_PHONE_STATE", String.class).post("refresh");
            }
        }
    }

    /**
     * Returns without dialing on a null context, on a number that is exactly one space, or on a
     * null or empty number. With no current call it dials through the default voice SIM on
     * dual-SIM devices and through the manager with -1 and false otherwise. During an ongoing call
     * it shows a fixed-text dialog instead.
     */
    public void placeCall(Context context, String number) {
        if (context == null) {
            LogUtils.debug("TelecomFragment", "callEmergencyContacts getContext() == null");
            return;
        }

        if (" ".equals(number)) {
            return;
        }

        if (number == null || number.length() == 0) {
            LogUtils.debug("TelecomFragment", "callEmergencyContacts number is null");
            return;
        }

        if (telecomManager == null) {
            telecomManager = TelecomCallManager.getInstance(context);
        }
        TelecomCall call = telecomManager.getCurrentCall();
        if (call == null) {
            if (SimCardDialogHelper.hasDualSim(context)) {
                if (subscriptionManager == null) {
                    subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                }
                SimCardDialogHelper.callWithDefaultVoiceSim(context, number, subscriptionManager);
            } else {
                TelecomCallManager.getInstance(context).placeCall(context, number, -1, false);
            }
        } else {
            DialogUtil.showCommonDialog(context, "\u5f53\u524d\u6b63\u5728\u901a\u8bdd\u4e2d\uff0c\u8bf7\u7a0d\u540e", Toast.LENGTH_LONG);
        }
    }

    public boolean permissionsPending = true;

    /**
     * When all three permissions are already granted, the data is loaded directly. Otherwise
     * PermissionRequestActivity is started with the request id that onPermissionResult checks for.
     */
    public final void requestTelecomPermissions() {
        if (!permissionsPending) {
            return;
        }
        if (getContext() == null) {
            LogUtils.debug("TelecomFragment", "getContext() == null");
            return;
        }

        if (getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                getContext().checkSelfPermission( Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            refreshPermissionData();
            return;
        }

        Intent intent = new Intent(getContext(), PermissionRequestActivity.class);
        intent.putExtra("extra_permissions", new String[]{
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE
        });
        intent.putExtra("extra_request_id", "telecom_permissions");
        startActivity(intent);
    }

    /**
     * Loads each part independently, so a partial grant still fills whatever is allowed.
     */
    public final void refreshPermissionData() {
        if (getContext() == null) return;

        if (getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initCallLog(getContext());
        }
        if (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            CallContactCache.getInstance().initContacts(getContext());

        }
        if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            LiveEventBus.get("READ_PHONE_STATE", String.class).post("refresh");
        }
    }

    public final void showActiveCallFragment() {
        if (currentFragment instanceof ActiveCallFragment)
            return;
        LogUtils.debug("TelecomFragment","showActiveCallFragment");
        // commit runs the replacement later. currentFragment is set right away, so a repeated call
        // before that still sees the new type and returns.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ActiveCallFragment activeCallFragment = new ActiveCallFragment(requireActivity());
        transaction.replace(R.id.container, activeCallFragment, "miui_call_active").commit();
        currentFragment = activeCallFragment;
    }

    public final void showDialerView() {
        if (currentFragment instanceof DialpadCallLogFragment)
            return;
        LogUtils.debug("TelecomFragment", "showDialerView");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        DialpadCallLogFragment dialpadCallLogFragment = new DialpadCallLogFragment();
        transaction.replace(R.id.container, dialpadCallLogFragment, "miui_dialer").commit();
        currentFragment = dialpadCallLogFragment;
    }

    public final void showInComingCallFragment() {
        if (currentFragment instanceof InComingCallFragment)
            return;
        LogUtils.debug("TelecomFragment", "showInComingCallFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        InComingCallFragment inComingCallFragment = new InComingCallFragment();
        transaction.replace(R.id.container, inComingCallFragment, "miui_call_incoming").commit();
        currentFragment = inComingCallFragment;
    }

    public final void showOutgoingCallFragment() {
        if (currentFragment instanceof OutgoingCallFragment)
            return;
        LogUtils.debug("TelecomFragment", "showOutgoingCallFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        OutgoingCallFragment outgoingCallFragment = new OutgoingCallFragment();
        transaction.replace(R.id.container, outgoingCallFragment, "miui_call_outgoing").commit();
        currentFragment = outgoingCallFragment;
    }

    public final void showSpeedDialpadFragment() {
        if (currentFragment instanceof SpeedDialpadFragment)
            return;
        LogUtils.debug("TelecomFragment", "showSpeedDialpadFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // dialNumber at this moment is the last saved speed number, or null after a call was added
        // or removed.
        SpeedDialpadFragment speedDialpadFragment = SpeedDialpadFragment.newInstance(dialNumber);
        transaction.replace(R.id.container, speedDialpadFragment, "miui_call_speed_dialpad").commit();
        currentFragment = speedDialpadFragment;
    }

    /**
     * No call shows the dialer. State 1 shows the outgoing screen, 2 the incoming screen, and 3
     * and 4 both the active-call screen. Any other state falls back to the dialer, so state 3
     * gives ActiveCallFragment and state 7 gives DialpadCallLogFragment.
     */
    public final void updateTelecomFragment() {
        TelecomCall call = telecomManager.getCurrentCall();
        LogUtils.debug("TelecomFragment", " updateTelecomFragment call: " + call);

        if (call == null) {
            LogUtils.debug("TelecomFragment", "call is null");
            showDialerView();
        } else {
            if (call.getState() == 1) {
                LogUtils.debug("TelecomFragment", "dialing " + call.getState());
                showOutgoingCallFragment();
            } else if (call.getState() == 2) {
                LogUtils.debug("TelecomFragment", "ringing " + call.getState());
                showInComingCallFragment();
            } else if (call.getState() == 3) {
                LogUtils.debug("TelecomFragment", "holding " + call.getState());
                showActiveCallFragment();
            } else if (call.getState() == 4) {
                LogUtils.debug("TelecomFragment", "active " + call.getState());
                showActiveCallFragment();
            } else {
                LogUtils.debug("TelecomFragment", "call state = " + call.getState());
                showDialerView();
            }
        }
    }

}
