/*
 * Chooses the batch OTA update-check endpoint by a build flag: when isMotorGy is true it overrides
 * API name, version segment, base URL and URL parameters; otherwise it keeps the superclass base
 * URL and parameters with its own name and version.
 */
package net.fennora.carman.common.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.carman.bridge.BuildConfigBridge;
import net.fennora.carman.common.httpapi.HttpApiOtaBase;
import net.fennora.carman.common.httpapi.request.CheckUpdateBatchOtaRequest;
import net.fennora.carman.common.httpapi.response.CheckUpdateBatchOtaResponse;

public class CheckUpdateBatchOta extends HttpApiOtaBase<CheckUpdateBatchOtaRequest, CheckUpdateBatchOtaResponse> {
    private static final String HEAD_URL = "api/v2/pkg";

    @Override
    @Nullable
    public Class<CheckUpdateBatchOtaResponse> getClazz() {
        return CheckUpdateBatchOtaResponse.class;
    }

    @Override
    public String getApiName() {
        // The two server variants use different naming styles, kebab-case versus camelCase, for
        // the same operation.
        if (BuildConfigBridge.getImpl().isMotorGy()) {
            return "batch-check-update";
        }else {
            return "batchCheckUpdate";
        }
    }

    @Override
    public String getVersion() {
        if (BuildConfigBridge.getImpl().isMotorGy()) {
            return "api/v1.0";
        }else {
            return "api/v2/pkg";
        }
    }

    @Override
    public String getBaseUrl() {
        if (BuildConfigBridge.getImpl().isMotorGy()) {
            // Base URL comes from the active environment rather than the superclass default.
            return BuildConfigBridge.getImpl().getEnvironment().getUrlKymcoTsp();
        } else {
            return super.getBaseUrl();
        }
    }

    @Override
    public String getUrlParams() {
        if (BuildConfigBridge.getImpl().isMotorGy()) {
            // With the flag set this yields "/api/v1.0/batch-check-update.json".
            return "/" + getVersion() + "/" + getApiName() + ".json";
        } else{
            // Otherwise the superclass builds the parameters, using the name and version returned
            // above.
            return super.getUrlParams();
        }
    }
}
