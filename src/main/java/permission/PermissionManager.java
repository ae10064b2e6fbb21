/*
 * Keeps one shared table of permission groups, keyed by each group's first permission and each
 * holding a granted flag. The constructor fills the table through initPermissions with every flag
 * false. refreshPermissionStates then recomputes the flags from an Activity, so it must run before
 * the flags are read.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * description : 权限管理
 */
public class PermissionManager {
    /**
     * Created eagerly when the class loads. Because the constructor is public, other instances
     * with their own tables can also exist.
     */
    public static final PermissionManager instance = new PermissionManager();
    /**
     * getPermissionStates returns this map itself, so callers share it and see later refreshes.
     * HashMap iteration order is unspecified.
     */
    public final Map<String, PermissionState> permissionStates = new HashMap<>();

    public PermissionManager() {
        initPermissions();
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Each group is reset to false first. It becomes true only when its first permission is
     * granted and, if the group has a second, that one is too; for example, location needs both
     * fine and coarse.
     */
    public void refreshPermissionStates(Activity activity) {
        for (Map.Entry<String, PermissionState> entry : permissionStates.entrySet()) {
            PermissionState state = entry.getValue();
            String[] permissions = state.getPermissions();
            state.setGranted(false);
            // Each group must hold at least one name, because permissions[0] is read
            // unconditionally.
            if (activity.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (permissions.length >= 2) {
                if (activity.checkSelfPermission(permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                    state.setGranted(true);
                }
            } else {
                state.setGranted(true);
            }
        }
    }

    public Map<String, PermissionState> getPermissionStates() {
        return permissionStates;
    }

    /**
     * Declared final so that the call from the constructor cannot run an override. Clearing first
     * means calling it again resets every flag to false.
     */
    public final void initPermissions() {
        permissionStates.clear();
        permissionStates.put(Manifest.permission.RECORD_AUDIO, new PermissionState(new String[]{Manifest.permission.RECORD_AUDIO}, false));
        permissionStates.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionState(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, false));
        permissionStates.put(Manifest.permission.CALL_PHONE, new PermissionState(new String[]{Manifest.permission.CALL_PHONE}, false));
        permissionStates.put(Manifest.permission.READ_CONTACTS, new PermissionState(new String[]{Manifest.permission.READ_CONTACTS}, false));
        permissionStates.put(Manifest.permission.READ_CALL_LOG, new PermissionState(new String[]{Manifest.permission.READ_CALL_LOG}, false));
        permissionStates.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionState(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, false));
        permissionStates.put(Manifest.permission.READ_PHONE_STATE, new PermissionState(new String[]{Manifest.permission.READ_PHONE_STATE}, false));
        permissionStates.put(Manifest.permission.READ_CALENDAR, new PermissionState(new String[]{Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR}, false));
        permissionStates.put(Manifest.permission.BLUETOOTH, new PermissionState(new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_SCAN}, false));
    }

}
