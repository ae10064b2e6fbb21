package app.template;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.APIUtils;

import java.util.Iterator;

public class ThirdPartySdkModel {

    public String type;

    public boolean recommend;

    public l7.p_2 params;

    public l7.p_2 getParams() {
        return params;
    }

    public final void setParams(l7.p_2 params) {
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

    /**
     * Only KUGOU payloads get converted params; other types keep params null.
     */
    public static ThirdPartySdkModel fromSdk(Launcher.ThirdPartySDK sdk) {
        ThirdPartySdkModel model = new ThirdPartySdkModel();
        l7.p_2 params = sdk.getParams().b();
        model.setType(sdk.getType().name());
        JsonNode is_recommend = params.r("is_recommend");
        // A missing is_recommend key leaves recommend false.
        if (null != is_recommend) {
            model.setRecommend(is_recommend.d());
        }

        if (model.getType().equals(Launcher.ThirdPartySDKType.KUGOU.name())) {
            // Recommend payloads get an empty node, since buildIntentParams fills it only when not
            // recommending.
            model.setParams(buildIntentParams(model.recommend, params));
        }
        return model;
    }

    // Converts the SDK parameters into an intent node with lower-cased slot names
    public static l7.p_2 buildIntentParams(boolean recommend, l7.p_2 params) {
        l7.p_2 node = APIUtils.getObjectMapper().createObjectNode();
        l7.a_2 slots = APIUtils.getObjectMapper().createArrayNode();
        if (!recommend) {
            String intent = params.r("intent").j();
            // SONG and any unknown intent map to play.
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
            l7.a_2 jsonNodes = (l7.a_2) params.r("slots");
            Iterator<JsonNode> iterator = jsonNodes.iterator();
            while (iterator.hasNext()) {
                // The slot nodes are edited in place, so the input params are changed too.
                l7.p_2 objectNode = (l7.p_2) iterator.next();
                String name = objectNode.r("name").j();
                objectNode.a0("type");
                objectNode.a0("name");
                // The original type field is replaced by slot_struct 1, and the name is written
                // back lower-cased, for example "Artist" becomes "artist".
                objectNode.T("slot_struct", 1);
                objectNode.W("name", name.toLowerCase());
                slots.Q(objectNode);

            }
            node.T("type", 1);
            node.W("domain", params.r("domain").j());
            node.W("intent", intent);
            node.d0("slots", slots);

        }
        return node;
    }
}
