/*
 * Shows a QR-code scan page for a connection step and hands each decoded code to the host
 * activity. startCameraScan first asks for the camera permission under request code 103. Once the
 * permission is granted, it claims the shared connect type "wifi_p2p_alraren_connect_scan", sets
 * isScanConnecting and resumes the scan preference. Decoded codes reach onScanCodeResult through
 * the callback that onCreatePreferences registers. onPause and onResume stop and restart the
 * camera, and onDestroy sets the connect type back to "none" if no scan result was accepted in the
 * meantime.
 */
package com.jalririx.launcher.settings.phone.yilian.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.QrCodeConnectProgressPerference;
import com.jalririx.launcher.settings.phone.preference.QrCodeScanZxingPreference;
import com.jalririx.launcher.settings.phone.yilian.YiLianQrCodeConnectActivity;

import com.journeyapps.barcodescanner.BarcodeResult;

public class QrCodeScanConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
    /**
     * Controls for the host's bottom button. The two-argument constructor sets it, and onAttach
     * replaces it when the host activity implements the interface; otherwise it stays null.
     */
    public BaseGalderaActivity.ConnectViewCallback activityCallback;
    public QrCodeScanZxingPreference scanPreference ;
    public QrCodeConnectProgressPerference progressPreference;
    /**
     * Passed to the progress preference. Being final, it is fixed at construction and is false
     * whenever the no-argument constructor is used, as it is when the framework recreates the
     * fragment.
     */
    public final boolean isConnectMode;
    /**
     * True from the moment startCameraScan claims the connect type until the host accepts a scan
     * result; resetConnectType reads it to decide whether that claim must be undone.
     */
    public boolean isScanConnecting = false;

    public QrCodeScanConnectFragment(BaseGalderaActivity.ConnectViewCallback callback, boolean isConnectMode) {
        activityCallback = callback;
        this.isConnectMode = isConnectMode;
    }

    public QrCodeScanConnectFragment() {
        isConnectMode = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            activityCallback = (BaseGalderaActivity.ConnectViewCallback) context;
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_qr_code_wlan_scan_connect);
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRaMode(isConnectMode);
            progressPreference.setStateFullyConnected();
            progressPreference.setStatusText(getString(R.string.yi_lian_qr_code_connect_title_desc), false);
        }
        scanPreference = findPreference("qr_code_zxing");
        if (null != scanPreference) {
            // Each decoded barcode from the scan preference is routed to onScanCodeResult.
            scanPreference.setCallback(this::onScanCodeResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("QrCodeScanConnectFragment", "onDestroy mIsScanConnecting:" + isScanConnecting + " currentConnectType:" + ConnectTypeUtil.getCurrentType());
        // The scan may have claimed the global connect type; leaving without an accepted result
        // frees it for other connection paths.
        resetConnectType();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("QrCodeScanConnectFragment", "onPause");
        if (null != scanPreference) {
            // Stops the camera while the page is hidden; onResume starts it again only if the
            // preference is visible.
            scanPreference.pauseScan();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because startCameraScan asks for just the camera
        // permission under code 103. A denial leaves the scan idle until startCameraScan is called
        // again.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("QrCodeScanConnectFragment", "onResume");
        if (null != scanPreference) {
            scanPreference.resumeIfVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != activityCallback) {
            activityCallback.setButtonText(getString(R.string.yi_lian_phone_qrcode_connect_title));
            activityCallback.setButtonEnabled(true);
        }
    }

    public final void onScanCodeResult(BarcodeResult result) {
        LogUtils.debug("QrCodeScanConnectFragment", "processOnScanCodeResult result:" + result.getText());
        FragmentActivity activity = getHostActivity();
        // When the host accepts the result, the flag is cleared so onDestroy keeps the connect
        // type for the connection now under way. A rejected result, or a host of another type,
        // leaves the flag set, so the type is reset later.
        if (activity instanceof YiLianQrCodeConnectActivity) {
            if (((YiLianQrCodeConnectActivity) activity).onScanResult(result)) {
                isScanConnecting = false;
            }
        }
        if (null != scanPreference) {
            // The camera is released after every decoded code, whether or not the host accepted
            // it.
            scanPreference.releaseScan();
        }
    }

    public final void resetConnectType() {
        // Only undoes this fragment's own claim. A different connect type set elsewhere is left
        // untouched even while isScanConnecting is still true.
        if (isScanConnecting && "wifi_p2p_alraren_connect_scan".equals(ConnectTypeUtil.getCurrentType())) {
            ConnectTypeUtil.setConnectType("none");
        }
    }

    public void startCameraScan() {
        LogUtils.debug("QrCodeScanConnectFragment", "startCameraScan");
        FragmentActivity activity = requireActivity();
        // Without the permission, the method returns right after requesting it; on a grant,
        // onRequestPermissionsResult calls back into this method.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.debug("QrCodeScanConnectFragment", ">>>>>has no camera permission, ready to request");
            String[] perms = {android.Manifest.permission.CAMERA};
            requestPermissions(perms, 103);
            return;
        }
        if (scanPreference != null) {
            // Any type other than "none" means a connection is already claimed, so the hint is
            // shown and the scan does not start. For example, a second call after a successful
            // start finds "wifi_p2p_alraren_connect_scan" and shows the hint.
            if (!ConnectTypeUtil.getCurrentType().equals("none")) {
                ToastUtils.showToastRes(getHostActivity(), R.string.galdera_connected_hint, Toast.LENGTH_SHORT);
                return;
            }
            ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect_scan");
            isScanConnecting = true;
            scanPreference.resumeScan();
        }
    }
}
