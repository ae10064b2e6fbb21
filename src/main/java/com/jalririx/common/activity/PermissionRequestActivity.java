package com.jalririx.common.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user for the runtime permissions in the extra "extra_permissions" and posts the
 * answer on the bus key "permission_request_result" as a map with "requestId" (the extra
 * "extra_request_id") and "permissions" (permission name to granted), then finishes.
 */
public class PermissionRequestActivity extends Activity {
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getStringExtra("extra_request_id");
        String[] permissions = getIntent().getStringArrayExtra("extra_permissions");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Map<String, Boolean> granted = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("requestId", requestId);
        result.put("permissions", granted);
        LiveEventBus.get("permission_request_result", Map.class).post(result);
        finish();
    }
}
