/*
 * A card for a touch-bar instruction. The constructor keeps the payload and, if the payload's
 * button has a launcher, parses it into QuickAppInfo. Binding passes the payload to the
 * TouchBarViewHolder when it is non-null. parseLauncher copies the quick-app package, path,
 * optional parameters and extra JSON fields. It returns null when the quick-app data is absent,
 * the package or path is null, or parsing throws.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Common;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import card.BaseCard;
import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class TouchBarCard extends BaseCard {
    private static final String TAG = "TemplateTouchBarCard";
    public Instruction<com.xiaomi.ai.api.Template.TouchBar> instruction;
    public com.xiaomi.ai.api.Template.TouchBar touchBar;
    public com.xiaomi.ai.api.Template.Launcher launcher;
    /**
     * Stays null when the payload has no launcher or parseLauncher returns null.
     */
    public QuickAppInfo quickAppInfo;

    public TouchBarCard(int typeId, Instruction<com.xiaomi.ai.api.Template.TouchBar> instruction) {
        super(typeId, TAG);
        this.instruction = instruction;
        this.touchBar = instruction.getPayload();
        // Each level is null-checked in turn, so a missing payload, button or launcher leaves
        // launcher and quickAppInfo null.
        if (instruction.getPayload() != null && instruction.getPayload().getButton() != null &&
                instruction.getPayload().getButton().getLauncher() != null) {
            this.launcher = instruction.getPayload().getButton().getLauncher();
            quickAppInfo = QuickAppInfo.parseLauncher(this.launcher);
        }
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        TouchBarViewHolder viewHolder = (TouchBarViewHolder) holder;
        com.xiaomi.ai.api.Template.TouchBar touchBar = this.touchBar;
        if (touchBar != null) {
            viewHolder.bindTouchBar(touchBar);
        }
    }

    public static class QuickAppInfo {
        public String pkgName;
        public String path;
        /**
         * Null when the launcher carries no extra object; otherwise maps each field name to that
         * field's JSON text.
         */
        public Map<String, String> extras;
        public String parameters;

        public static QuickAppInfo parseLauncher(com.xiaomi.ai.api.Template.Launcher launcher) {
            Optional<Common.GeneralQuickAppInfo> op = launcher.getGeneralQuickApp();
            if (!op.isPresent()) {
                return null;
            }
            try {
                QuickAppInfo info = new QuickAppInfo();
                info.pkgName = op.get().getPkgName();
                info.path = op.get().getPath();
                // parameters stays null when the Optional is empty.
                info.parameters = op.get().getParameters().isPresent() ? op.get().getParameters().get() : null;
                ObjectNode objectNode = op.get().getExtra().isPresent() ? op.get().getExtra().get() : null;
                HashMap<String, String> extras = new HashMap<>();
                if (objectNode != null) {
                    for (Iterator<Map.Entry<String, JsonNode>> it = objectNode.fields(); it.hasNext(); ) {
                        Map.Entry<String, JsonNode> entry = it.next();
                        // JsonNode.toString gives the JSON text, so string values keep their
                        // quotes: {"a":"b","n":1} stores a as "\"b\"" and n as "1".
                        extras.put(entry.getKey(), entry.getValue().toString());
                    }
                    info.extras = extras;
                }
                // Package and path are both required; missing either one discards the parsed info.
                if (info.pkgName != null && info.path != null) {
                    return info;
                }
                return null;
            } catch (Exception e) {
                LogUtils.error(TAG, "parse quick app info error", e);
                return null;
            }
        }
    }

    public static class TouchBarViewHolder extends BaseCardViewHolder {
        protected TouchBarViewHolder() {
            super(null);
        }

        public void bindTouchBar(Template.TouchBar touchBar) {
        }

    }
}
