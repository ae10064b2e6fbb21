/*
 * Checks and requests runtime permissions for the app. checkBasicPermissions reports whether every
 * basic permission, plus the extra ones above API 30, is granted. requestMissingPermissions asks
 * for the missing ones under request code 1, and the grant outcome arrives later through the
 * activity's permission result callback. Other helpers check or request a single permission, check
 * a vendor alarm permission and open a vendor permission editor screen.
 */
package com.jalririx.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final String[] basicPermissions = new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String[] extraPermissions = new String[] {
    };
    public static final String[] callPermissions = new String[] {
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    };

    public static final String[] microphonePermissionGroup = new String[] {
        Manifest.permission_group.MICROPHONE,
    };

    /**
     * The denied permissions are collected only to be logged; the result is true only when none is
     * denied.
     */
    public static boolean checkBasicPermissions(Context context) {
        List<String> deniedList = new ArrayList<>();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            for (String per : extraPermissions) {
                int checkResult = context.checkSelfPermission(per);
                if(checkResult != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("PermissionUtils", "permission denied: " + per);
                    deniedList.add(per);
                }
            }
        }

        for(String per : basicPermissions) {
            int checkResult = context.checkSelfPermission(per);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("PermissionUtils", "permission denied: " + per);
                deniedList.add(per);
            }        
        }
        
        return deniedList.size() == 0;
    }

    /**
     * Returns true only for PERMISSION_GRANTED, and logs the result.
     */
    public static boolean checkPermission(Context context, String permission) {  
        boolean result = false;
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        LogUtils.d("PermissionUtils", "result = " + result);

        return result;
    }

    /**
     * checkCallingOrSelfPermission also succeeds when the process making an incoming IPC call
     * holds the permission, not only this app.
     */
    public static boolean checkAlarmPermission(Context context) {
        boolean bPermit = false;
        if (PackageManager.PERMISSION_GRANTED ==  context.checkCallingOrSelfPermission("miui.permission.ACCESS_ALARM_PROVIDER")) {
            bPermit = true;
        }else {
            bPermit = false;
        }

        return  bPermit;
    }

    /**
     * Returns the names of the missing permissions, basic ones first. A non-empty list means a
     * request was started, not that it was answered.
     */
    public static List requestMissingPermissions(Activity activity) {
        List permissionsList = new ArrayList();
        LogUtils.d("PermissionUtils", "build version: " + Build.VERSION.SDK_INT);
        for (String per : basicPermissions) {
            if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(per);
            }
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            for (String per : extraPermissions) {
                if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(per);
                }
            }
        }


        if (!permissionsList.isEmpty()) {
            String[] array = new String[permissionsList.size()];
            permissionsList.toArray(array);
            for(int i = 0; i < array.length; i++) {
                LogUtils.d("PermissionUtils", "permission denied: " + array[i]);
            }

            // requestPermissions returns at once; the answer reaches the activity's
            // onRequestPermissionsResult with request code 1.
            activity.requestPermissions(array, 1);
        }
        return permissionsList;
    }
    /**
     * Returns true only when the permission is already granted. False means either a null activity
     * or a request just started, whose outcome arrives asynchronously under requestCode.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        boolean result = false;
        if (activity == null) {
            return result;
        }

         if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(
                new String[] {permission},
                requestCode
            );
        } else {
            result = true;
        }

        return result;
    }

    public static void openPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.miui.securitycenter","com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", context.getPackageName());
        context.startActivity(intent);
    }
}
