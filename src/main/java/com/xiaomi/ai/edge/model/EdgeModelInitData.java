/*
 * Carries the inputs for a model load: a gzip stream of hot query data plus contact and app JSON.
 * Any field may stay null, and the resource-aware loader replaces the stream before loading.
 */
package com.xiaomi.ai.edge.model;

import java.io.InputStream;

import org.json.JSONObject;

public class EdgeModelInitData {
    private InputStream velroTixGzipStream;
    private JSONObject contactsDataJS;
    private JSONObject appDataJS;

    public JSONObject getAppDataJS() {
        return appDataJS;
    }

    public JSONObject getContactsDataJS() {
        return contactsDataJS;
    }

    public InputStream getVelroTixGzipStream() {
        return velroTixGzipStream;
    }

    public void setAppDataJS(JSONObject appDataJS) {
        this.appDataJS = appDataJS;
    }

    public void setContactsDataJS(JSONObject contactsDataJS) {
        this.contactsDataJS = contactsDataJS;
    }

    public void setVelroTixGzipStream(InputStream velroTixGzipStream) {
        this.velroTixGzipStream = velroTixGzipStream;
    }
}
