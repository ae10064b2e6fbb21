/*
 * Wraps a launcher's third-party SDK request as a type name, a recommend flag and, for KUGOU only,
 * rebuilt intent params. fromSdk reads is_recommend first because buildIntentParams returns an
 * empty node when recommend is true.
 */
package app.template;

import com.fasterxml.jackson.databind.node.ArrayNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.APIUtils;

import java.util.Iterator;

public class ThirdPartySdkModel {

    public String type;

    public boolean recommend;

    public ObjectNode params;

    public ObjectNode getParams() {
        return params;
    }

    public final void setParams(ObjectNode params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public static ThirdPartySdkModel fromSdk(Launcher.ThirdPartySDK sdk) {
        ThirdPartySdkModel model = new ThirdPartySdkModel();
        ObjectNode params = sdk.getParams().get();
        model.setType(sdk.getType().name());
        // A missing is_recommend key leaves recommend false.
        JsonNode is_recommend = params.get("is_recommend");
        if (null != is_recommend) {
            model.setRecommend(is_recommend.asBoolean());
        }

        // For any type other than KUGOU, params stays null.
        if (model.getType().equals(Launcher.ThirdPartySDKType.KUGOU.name())) {
            model.setParams(buildIntentParams(model.recommend, params));
        }
        return model;
    }

    // Converts the SDK parameters into an intent node with lower-cased slot names
    public static ObjectNode buildIntentParams(boolean recommend, ObjectNode params) {
        ObjectNode node = APIUtils.getObjectMapper().createObjectNode();
        ArrayNode slots = APIUtils.getObjectMapper().createArrayNode();
        // When recommend is true, everything below is skipped and the empty object is returned.
        if (!recommend) {
            String intent = params.get("intent").asText();
            // STATION maps to play_station, ALBUM to play_album, and SONG or any other value to
            // play.
            switch (intent) {
                case "SONG":
                default:
                    intent = "play";
                    break;
                case "STATION":
                    intent = "play_station";
                    break;
                case "ALBUM":
                    intent = "play_album";
                    break;
            }
            // Each slot object is changed in place: type and name are removed, then slot_struct
            // and a lower-cased name are added, so {"name":"SINGER","type":"x"} becomes
            // {"slot_struct":1,"name":"singer"} with other keys kept.
            ArrayNode jsonNodes = (ArrayNode) params.get("slots");
            Iterator<JsonNode> iterator = jsonNodes.iterator();
            while (iterator.hasNext()) {
                ObjectNode objectNode = (ObjectNode) iterator.next();
                String name = objectNode.get("name").asText();
                objectNode.remove("type");
                objectNode.remove("name");
                objectNode.put("slot_struct", 1);
                objectNode.put("name", name.toLowerCase());
                slots.add(objectNode);

            }
            // The result holds type 1, the source domain, the mapped intent and the rewritten
            // slots array.
            node.put("type", 1);
            node.put("domain", params.get("domain").asText());
            node.put("intent", intent);
            node.set("slots", slots);

        }
        return node;
    }
}
