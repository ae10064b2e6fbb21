/*
 * Serves one fixed JSON content object with an empty to_speak text and open_mic set to false; init
 * always reports success.
 */
package com.xiaomi.ai.domain.mobileapp.provider;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileAppProviderImpl {

    private static final JSONObject CONTENT_JS = new JSONObject();
    static {
        try {
            CONTENT_JS.put("to_speak", "");
            CONTENT_JS.put("open_mic", false);
        } catch (JSONException e) {
            throw new RuntimeException("MobileAppProviderImpl initEdgeBaseAndBlackResource failed");
        }
    }

    public boolean init() {
        return true;
    }

    public JSONObject provide() {
        // The same shared object is returned every time, so any change a caller makes shows up in
        // later calls.
        return CONTENT_JS;
    }
}
