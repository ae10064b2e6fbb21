/*
 * Shows a settings screen that lists runtime permissions, each labeled granted or denied, and lets
 * the user request or edit each one. The nested fragment maps permission names to preferences and
 * labels them from the states held by PermissionManager. On a click it either opens the permission
 * editor or hands the permission group back to the activity through PermissionCallback. The
 * activity sends the request with code 1. On the result it marks the permission granted, or opens
 * the editor when a denial came back within 300 ms. onResume refreshes the states after 100 ms and
 * relabels the list.
 */
package com.jalririx.launcher.settings.phone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.launcher.R;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionState;

import java.util.HashMap;
import java.util.Map;

import miuix.preference.TextPreference;

/**
 * 权限管理页所在Activity,实现了权限申请结果回调接口
 */
public class PermissionMgrActivity extends BaseSettingsActivity
        implements PermissionCallback, miuix.autodensity.AutoDensityAware {
    /**
     * Also returned by getFragmentTag, so the same string names the log tag and the hosted
     * fragment.
     */
    private static final String TAG = "PermissionMgrActivity";

    // 最后一次请求的时间戳
    private long lastRequestTime;


    // 请求后300ms内即被拒绝时打开权限编辑页
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message is sent with no delay when a denial arrives, so this measures
            // request-to-result time. For example, a result 120 ms after the request gives 120 <
            // 300 and opens the editor, while a result after 2000 ms does nothing.
            if (System.currentTimeMillis() - lastRequestTime < 300) {
                PermissionUtils.openPermissionEditor(PermissionMgrActivity.this);
            }
        }
    };

    // 定义权限管理Fragment
    private UCarPermissionMgrFragment permissionFragment;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public BaseSettingsFragment createFragment() {
        // The reference is kept so that onRequestPermissionsResult and the onResume refresh can
        // reach the fragment. Registering the activity as listener lets fragment clicks reach
        // onPermissionResult.
        permissionFragment = new UCarPermissionMgrFragment();
        permissionFragment.setPermissionListener(this);
        return permissionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取ActionBar  >    设置标题
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            // 设置标题 <权限管理>
            actionBar.setTitle(getResources().getString(R.string.ucar_permission_manager));
        }
    }

    @Override
    public void onFragmentExists(Fragment fragment) {
        // 检查传入的Fragment是否是特定的权限管理Fragment
        if (fragment instanceof UCarPermissionMgrFragment) {
            // An already existing fragment instance is re-bound here, so both the cached reference
            // and the click listener point at this activity.
            permissionFragment = (UCarPermissionMgrFragment) fragment;
            permissionFragment.setPermissionListener(this);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public void onPermissionResult(String[] permissions) {
        // 目录页,针对权限进行申请!
        lastRequestTime = System.currentTimeMillis();
        // Request code 1 must match the check in onRequestPermissionsResult, or results are
        // ignored. lastRequestTime is set first because the 300 ms check reads it.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // The refresh runnable from onResume is posted on this same handler, so this call also
            // drops any refresh still pending.
            timeoutHandler.removeCallbacksAndMessages(null);
            boolean allPermissionsGranted = true;
            // The first denial stops the scan and triggers the timing check. Any value that is
            // neither denied nor granted leaves the method without updating the fragment.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allPermissionsGranted = false;
                    timeoutHandler.sendEmptyMessage(1);
                    break;
                } else if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            if (allPermissionsGranted) {
                // Reached only when no entry was denied.
                permissionFragment.onPermissionsGranted(permissions);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新所有权限状态
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionManager.getInstance().refreshPermissionStates(PermissionMgrActivity.this);
                if (getPermissionFragment() != null) {
                    getPermissionFragment().updatePreferenceStates();
                }
            }
        }, 100);
    }

    private UCarPermissionMgrFragment getPermissionFragment() {
        return permissionFragment;
    }

    /**
     * 真正的目录页
     */
    public static class UCarPermissionMgrFragment extends BaseSettingsFragment
            implements Preference.OnPreferenceClickListener {
        // 定义一个成员变量来存储权限与Preference的映射
        private final Map<String, TextPreference> preferencesByPermission = new HashMap<>();

        // 保持对listener的引用
        private PermissionCallback permissionListener;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Each preference key in the XML must equal the permission string, because clicks look
            // states up by preference key. A missing key stores null, which updatePreferenceStates
            // skips.
            addPreferencesFromResource(R.xml.ucar_permission_mgr);

            // 初始化Preference
            preferencesByPermission.put(Manifest.permission.RECORD_AUDIO, (TextPreference) findPreference(Manifest.permission.RECORD_AUDIO));
            preferencesByPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, (TextPreference) findPreference(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            preferencesByPermission.put(Manifest.permission.CALL_PHONE, (TextPreference) findPreference(Manifest.permission.CALL_PHONE));
            preferencesByPermission.put(Manifest.permission.READ_CONTACTS, (TextPreference) findPreference(Manifest.permission.READ_CONTACTS));
            preferencesByPermission.put(Manifest.permission.READ_CALL_LOG, (TextPreference) findPreference(Manifest.permission.READ_CALL_LOG));
            preferencesByPermission.put(Manifest.permission.ACCESS_FINE_LOCATION, (TextPreference) findPreference(Manifest.permission.ACCESS_FINE_LOCATION));
            preferencesByPermission.put(Manifest.permission.READ_PHONE_STATE, (TextPreference) findPreference(Manifest.permission.READ_PHONE_STATE));
            preferencesByPermission.put(Manifest.permission.READ_CALENDAR, (TextPreference) findPreference(Manifest.permission.READ_CALENDAR));
            preferencesByPermission.put(Manifest.permission.BLUETOOTH, (TextPreference) findPreference(Manifest.permission.BLUETOOTH));

            // Labels and click listeners are set right after the map is filled. A permission
            // without a state entry gets no click listener.
            updatePreferenceStates();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * 已授权时打开权限编辑页, 未授权时申请该权限
         *
         * @param preference The Preference view that was clicked.
         * @return 总是返回true
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // 处理Preference点击事件
            String key = preference.getKey();
            // 从PermissionManager中获取权限状态
            PermissionState permissionState = PermissionManager.getInstance().getPermissionStates().get(key);
            // A null state, meaning the key is unknown to PermissionManager, does nothing. An
            // ungranted state passes its whole permission group to the listener.
            if (permissionState != null && permissionState.isGranted()) {
                PermissionUtils.openPermissionEditor(getContext());
            } else if (permissionState != null) {
                if (permissionListener != null) {
                    permissionListener.onPermissionResult(permissionState.getPermissions());
                }
            }
            return true;
        }

        public void updatePreferenceStates() {
            // 从PermissionManager中获取权限状态
            Map<String, PermissionState> permissionStates = PermissionManager.getInstance().getPermissionStates();
            // The loop runs over the manager's states, not over the map, so only permissions
            // present in both get a label. The context check skips a fragment that is no longer
            // attached.
            for (Map.Entry<String, PermissionState> entry : permissionStates.entrySet()) {
                String permission = entry.getKey();
                PermissionState state = entry.getValue();
                TextPreference preference = preferencesByPermission.get(permission);
                if (preference != null && getContext() != null && state != null) {
                    // 根据权限状态设置Preference的文本
                    preference.setText(state.isGranted() ? getContext().getString(R.string.ucar_granted_title) : getContext().getString(R.string.ucar_denied_title));
                    // 设置点击事件监听器
                    preference.setOnPreferenceClickListener(this);
                }
            }
        }

        public void onPermissionsGranted(String[] permissions) {
            // 根据权限申请结果更新Preference的文本
            if (permissions != null && permissions.length != 0) {
                // Only the first permission of the group is used, so it must be the same string as
                // the preference key. The manager's state is flipped to granted as well, so a
                // later click opens the editor instead of requesting again.
                TextPreference preference = preferencesByPermission.get(permissions[0]);
                if (preference != null) {
                    preference.setText(R.string.ucar_granted_title);
                }
                // 同时更新PermissionState
                PermissionState state = PermissionManager.getInstance().getPermissionStates().get(permissions[0]);
                if (state != null) {
                    state.setGranted(true);
                }
            }
        }

        public void setPermissionListener(PermissionCallback listener) {
            this.permissionListener = listener;
        }
    }

}
