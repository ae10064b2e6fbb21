/*
 * Collects per-request client context (privacy consent, a resource-loading wait flag, installed
 * apps, the last answer, device status, foreground app and appended instruction items) and turns
 * it into one JSONObject. toJSON first serialises the whole object through Gson with
 * lower-case-underscore naming. It then puts the org.json fields again under the same snake_case
 * keys. It drops the items key when nothing was appended. Setters may be called in any order
 * before toJSON, and items only ever grows.
 */
package com.xiaomi.ai.edge.common.model;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.common.util.EdgeJsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeRequestContext {

    /**
     * Both boolean fields reach the JSON straight from Gson, as user_allow_privacy and
     * wait_until_resource_loaded. Every other field is overwritten or removed afterwards.
     */
    private boolean userAllowPrivacy = false;
    private boolean waitUntilResourceLoaded = false;

    private JSONArray installedApps = null;
    private JSONObject lastAnswer = null;
    /**
     * Starts as an empty array and is never null, so appending needs no check; entries are only
     * added, never removed.
     */
    private JSONArray items = new JSONArray();

    /**
     * These two fields are package-private, so classes in this package can assign them directly as
     * well as through the setters.
     */
    JSONObject deviceStatus = null;
    JSONObject forcegroundApp = null;

    public JSONObject getDeviceStatus() {
        return deviceStatus;
    }

    public JSONObject getForcegroundApp() {
        return forcegroundApp;
    }

    public JSONArray getInstalledApps() {
        return this.installedApps;
    }

    public JSONObject getLastAnswer() {
        return this.lastAnswer;
    }

    public boolean isUserAllowPrivacy() {
        return this.userAllowPrivacy;
    }

    public boolean isWaitUntilResourceLoaded() {
        return this.waitUntilResourceLoaded;
    }

    public void setDeviceStatus(JSONObject status) {
        this.deviceStatus = status;
    }

    public void setForcegroundApp(JSONObject forcegroundApp) {
        this.forcegroundApp = forcegroundApp;
    }

    public void setInstalledApps(JSONArray installedApps) {
        this.installedApps = installedApps;
    }

    public void setLastAnswer(JSONObject lastAnswer) {
        this.lastAnswer = lastAnswer;
    }

    /**
     * Appends the instruction's toString output, parsed as JSON, at index length, which is the
     * next free slot. Two calls give two entries. A null instruction is ignored. If toString is
     * not valid JSON, the exception is printed and items stays unchanged.
     */
    public void setLastAuxiliaryIntentionOfPhone(Instruction instruction) {
        if (instruction != null) {
            int length = items.length();
            try {
                items.put(length, new JSONObject(instruction.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserAllowPrivacy(boolean allowPrivacy) {
        this.userAllowPrivacy = allowPrivacy;
    }

    public void setWaitUntilResourceLoaded(boolean waitUntilResourceLoaded) {
        this.waitUntilResourceLoaded = waitUntilResourceLoaded;
    }

    /**
     * Returns null after printing the stack trace if serialisation or any put throws.
     */
    public JSONObject toJSON() {
        try {
            // Gson converts names such as forcegroundApp to forceground_app and leaves out null
            // fields by default. For example, with only userAllowPrivacy set to true, this holds
            // user_allow_privacy true, wait_until_resource_loaded false and an items entry.
            JSONObject context = new JSONObject(EdgeJsonUtils.toJsonString(this));
            // Each org.json field is put under the key Gson already used, so the object itself
            // replaces Gson's reflective rendering of it; null fields are skipped because Gson
            // omitted them.
            if (lastAnswer != null) {
                context.put("last_answer", lastAnswer);
            }
            if (deviceStatus != null) {
                context.put("device_status", deviceStatus);
            }

            if (forcegroundApp != null) {
                context.put("forceground_app", forcegroundApp);
            }
            if (installedApps != null) {
                context.put("installed_apps", installedApps);
            }

            // Gson writes the non-null items field even when it is empty, so the key must be
            // removed explicitly to keep it absent.
            if (items.length() > 0) {
                context.put("items", items);
            } else {
                context.remove("items");
            }
            return context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
