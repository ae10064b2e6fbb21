/*
 * Sends the requested player action to the bound service, using the command and token held in
 * InterceptorInfo, and reports the outcome. intercept picks the action and parameters,
 * executeAction packs them as JSON in a Bundle and calls executeAsync, and onResultBundle maps the
 * reply code to onSuccess or onError.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.netease.cloudmusic.third.api.contract.ICMApiCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONObject;

public class ExecuteActionInterceptor implements Interceptor {
    public InterceptorInfo filterInfo;
    public Callback callback;

    @Override
    public void intercept(@NonNull InterceptorInfo filterInfo, @NonNull Callback callback) {
        this.filterInfo = filterInfo;
        this.callback = callback;

        // A missing action or target returns without calling the callback.
        if (filterInfo.getAction() == null || this.filterInfo.getActionTarget() == null) {
            return;
        }
        // When an object node is present, the action is always sent as "play", and its "param"
        // child, if non-null, is cast to ObjectNode and supplies the parameters.
        if (filterInfo.getObjectNode() != null) {
            ObjectNode objectNode = null;
            JsonNode params = filterInfo.getObjectNode().r("param");
            if (params != null) {
                objectNode = (ObjectNode) params;
            }
            executeAction("play", this.filterInfo.getActionTarget(), objectNode, this.filterInfo.getPlayMode());
        } else {
            executeAction(this.filterInfo.getAction(), this.filterInfo.getActionTarget(), null, this.filterInfo.getPlayMode());
        }
    }

    /**
     * Builds the "data" JSON from action, actionTarget, an optional flat param map and playMode,
     * then adds a fixed channel string to the Bundle.
     */
    public final void executeAction(String action, String actionTarget, ObjectNode objectNode, int playMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("actionTarget", actionTarget);
        if (objectNode != null) {
            Map<String, Object> paramMap = new HashMap<>();
            Iterator<Map.Entry<String, JsonNode>> fields = objectNode.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> next = fields.next();
                if (next.getValue() != null) {
                    // Each parameter value is flattened to text with asText, and null values are
                    // skipped.
                    paramMap.put(next.getKey(), next.getValue().asText());
                }

            }
            map.put("param", paramMap);
        }
        // A playMode of 0 or less is left out; for example, mode 0 after a disconnect sends no
        // playMode key.
        if (playMode > 0) {
            map.put("playMode", playMode);
        }

        JSONObject jsonObject = new JSONObject(map);
        Bundle params = new Bundle();
        params.putString("data", jsonObject.toString());
        params.putString("channel", "xiaomi");

        LogUtils.i("WyyMusicPlayerV2:ExecuteActionInterceptor", "params=" + params.toString());
        if (filterInfo.getService() != null) {
            try {
                filterInfo.getService().executeAsync(filterInfo.getCmd(), filterInfo.getToken(), params, new ICMApiCallback.Stub() {
                    @Override
                    public void onReturn(Bundle bundle) {
                        onResultBundle(bundle);
                    }
                });
            } catch (RemoteException e) {
                LogUtils.e("WyyMusicPlayerV2:ExecuteActionInterceptor","RemoteException:" + e.getMessage());
                // A remote failure is reported as -1 with the exception message.
                callback.onError(-1, e.getMessage());
            }
        } else {
            LogUtils.e("WyyMusicPlayerV2:ExecuteActionInterceptor","error mFilterInfo.getService() == null");
        }
    }

    public final void onResultBundle(Bundle bundle) {
       // A null reply produces no callback.
       if(bundle == null){
            return;
        }

        int code = bundle.getInt("code");
        // No default is given, so msg may be null when passed to onError.
        String msg = bundle.getString("msg");
        LogUtils.i("WyyMusicPlayerV2:ExecuteActionInterceptor", "executeAsync cmd="+ filterInfo.getCmd() + ", code = " + code + "......msg = " + msg);
        if (code == 200){
            callback.onSuccess();
        }else{
            callback.onError(code,msg);
        }
    }
}
