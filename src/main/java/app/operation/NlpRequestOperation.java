/*
 * Takes the user query carried inside an NLP construct-request instruction and passes it to the
 * app callback as the requery text during onInit. execute then only reports whether a non-empty
 * query was found, succeeding if so and failing otherwise.
 */
package app.operation;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.Message;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import org.json.JSONException;
import org.json.JSONObject;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class NlpRequestOperation extends BaseOperation<Instruction<Nlp.ConstructRequest>> {
    private static final String TAG = "NlpRequestOperation";
    public String query;

    public NlpRequestOperation(Instruction<Nlp.ConstructRequest> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
        query = parseQuery();
        if (!TextUtils.isEmpty(query)) {
            LogUtils.d(TAG, "set requery: " + query);
            AppRegistry.getAppCallback().setRequery(query);
        }
    }

    @Override
    public OpEnums.OpState execute() {
        if (!TextUtils.isEmpty(query)) {
            return OpEnums.OpState.STATE_SUCCESS;
        }
        return OpEnums.OpState.STATE_FAIL;
    }

    public final String parseQuery() {
        // The request is read as an event message, its payload is reserialised to a JSON string,
        // and the query is taken from that string's query field.
        JsonNode jsonNode = APIUtils.toJsonNode(instruction.getPayload().getRequest());
        String query = null;
        try {
            Message message = APIUtils.readEvent(jsonNode);
            if (message != null) {
                String payload = APIUtils.toJsonString(message.getPayload());
                JSONObject jsonObject = new JSONObject(payload);
                // optString returns an empty string when the key is absent, which execute treats
                // as no query. A parse error instead leaves the value null, with the same result.
                query = jsonObject.optString("query");
            }
        } catch (JsonProcessingException e) {
            LogUtils.e(TAG, "createEventRequest JsonProcessingException", e);
        } catch (JSONException e) {
            LogUtils.e(TAG, "createEventRequest JSONException", e);
        }
        return query;
    }
}
