package suggestion;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the suggestions of a Suggestion.* instruction into an adapter.
 */
public class SuggestionHelper {

    public static class Result {
        public final OneShotSuggestAdapter adapter;

        public Result(OneShotSuggestAdapter adapter) {
            this.adapter = adapter;
        }

        public OneShotSuggestAdapter getAdapter() {
            return adapter;
        }
    }

    /**
     * Null when the instruction carries no suggestion with a query.
     */
    public static Result fromInstruction(Instruction instruction) {
        if (instruction == null || instruction.getPayload() == null) {
            return null;
        }
        JsonNode payload = APIUtils.getObjectMapper().valueToTree(instruction.getPayload());
        JsonNode items = payload.get("suggestions");
        List<SuggestionBean> beans = new ArrayList<>();
        if (items != null) {
            for (JsonNode item : items) {
                SuggestionBean bean = new SuggestionBean();
                bean.query = item.path("query").asText(null);
                bean.sendQuery = item.path("send_query").asText(bean.query);
                bean.iconUrl = item.path("icon_url").asText(null);
                bean.id = item.path("id").asText(null);
                if (bean.query != null) {
                    beans.add(bean);
                }
            }
        }
        return beans.isEmpty() ? null : new Result(new OneShotSuggestAdapter(beans));
    }
}
