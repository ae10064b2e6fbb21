/*
 * Pairs a group of permission names with a single granted flag; PermissionManager creates these
 * and sets the flag after checking the group.
 */
package permission;

/**
 * description : 权限授权状态
 */
public class PermissionState {
    /**
     * Stored as given, without a copy.
     */
    public String[] permissions;
    public boolean granted;

    public PermissionState(String[] permissions, boolean granted) {
        this.permissions = permissions;
        this.granted = granted;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
