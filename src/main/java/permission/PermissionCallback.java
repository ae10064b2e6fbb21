/*
 * Callback that receives the permission names that resulted from a request.
 */
package permission;

public interface PermissionCallback {
    void onPermissionResult(String[] permissionList);
}
