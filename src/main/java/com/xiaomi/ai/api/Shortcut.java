/*
 * Carries shortcut skill data in two payloads: Skill is reported as context and GetCoverInfo is
 * sent as an event. Each payload has a required id plus optional free-form Jackson JSON, an array
 * of params for Skill and a single object param for GetCoverInfo. That JSON is passed along
 * without being inspected here.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class Shortcut {
    @NamespaceName(name = "Skill", namespace = "Shortcut")
    public static class Skill implements ContextPayload {
        /**
         * 技能的唯一id
         */
        @Required
        private String id;

        /**
         * 用于描述shortcut命中的唯一词
         */
        private Optional<ArrayNode> params = Optional.empty();

        public Skill() {
        }

        @Required
        public String getId() {
            return id;
        }

        public Optional<ArrayNode> getParams() {
            return params;
        }

        /**
         * 技能的唯一id
         */
        @Required
        public Skill setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * 用于描述shortcut命中的唯一词
         */
        public Skill setParams(ArrayNode params) {
            // A null array resets params to empty. A non-null node is wrapped as the same
            // reference, so later edits to that ArrayNode show through this payload.
            this.params = Optional.ofNullable(params);
            return this;
        }

        public Skill(String id) {
            this.id = id;
        }
    }

    @NamespaceName(name = "GetCoverInfo", namespace = "Shortcut")
    public static class GetCoverInfo implements EventPayload {
        /**
         * 技能的唯一id
         */
        @Required
        private String id;

        private Optional<ObjectNode> param = Optional.empty();

        public GetCoverInfo() {
        }

        @Required
        public String getId() {
            return id;
        }

        public Optional<ObjectNode> getParam() {
            return param;
        }

        /**
         * 技能的唯一id
         */
        @Required
        public GetCoverInfo setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * A null object leaves param empty. Otherwise the given ObjectNode is kept by reference
         * and is not copied.
         */
        public GetCoverInfo setParam(ObjectNode param) {
            this.param = Optional.ofNullable(param);
            return this;
        }

        public GetCoverInfo(String id) {
            this.id = id;
        }
    }
}
