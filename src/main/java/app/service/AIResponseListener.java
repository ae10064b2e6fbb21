/*
 * Callback interface through which a single AIResponse result is delivered.
 */
package app.service;

import com.xiaomi.taiyi.sdk.transfer.data.AIResponse;

public interface AIResponseListener {
    void onResponse(AIResponse result);
}
