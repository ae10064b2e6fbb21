package payload;

import com.xiaomi.ai.api.common.InstructionPayload;

/**
 * Payload of the Template.ScenesTitle instructions made when a Template.Scenes is expanded: the
 * name of one scene group, and whether it is the first title of the scenes.
 */
public class ScenesTitlePayload implements InstructionPayload {
    public String title;
    public boolean first;

    public ScenesTitlePayload() {
    }

    public ScenesTitlePayload(String title, boolean first) {
        this.title = title;
        this.first = first;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFirst() {
        return first;
    }
}
