/*
 * Defines the Select instruction, which tells the client to pick an entry from a list, and
 * SelectTarget, which names that list. Every field starts empty, and each setter wraps its
 * argument with ofNullable and returns the same object for chaining.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

public class Selector {
    @NamespaceName(name = "Select", namespace = "Selector")
    public static class Select implements InstructionPayload {

        /**
         * 选择列表索引
         */
        private Optional<Integer> index = Optional.empty();

        /**
         * 请使用poi_id字段代替,如果有poi_id则替代name
         */
        @Deprecated
        private Optional<String> name = Optional.empty();

        /**
         * 选择的列表类型
         */
        private Optional<SelectTarget> target = Optional.empty();

        /**
         * 如果指令为选择地图搜索poi时，使用poi_id字段
         */
        private Optional<String> poi_id = Optional.empty();

        public Optional<Integer> getIndex() {
            return index;
        }

        /**
         * @deprecated
         */
        @Deprecated
        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getPoiId() {
            return poi_id;
        }

        public Optional<SelectTarget> getTarget() {
            return target;
        }

        /**
         * The parameter is a primitive int, so autoboxing never yields null and the index is
         * always present after this call. This setter therefore cannot clear the index back to
         * empty.
         */
        public Select setIndex(int index) {
            this.index = Optional.ofNullable(index);
            return this;
        }

        /**
         * @deprecated
         */
        @Deprecated
        public Select setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * For a map search pick, set this together with target MAP_NAVIGATION_LIST. A null
         * argument leaves poi_id empty.
         */
        public Select setPoiId(String poi_id) {
            this.poi_id = Optional.ofNullable(poi_id);
            return this;
        }

        public Select setTarget(SelectTarget target) {
            this.target = Optional.ofNullable(target);
            return this;
        }
    }

    public enum SelectTarget {
        /**
         * When Jackson's read-unknown-as-default feature is enabled, an unrecognized target value
         * is read as UNKNOWN instead of failing.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 地图搜索结果列表
         */
        MAP_NAVIGATION_LIST(0),
        /**
         * 车位列表
         */
        PARKING_SPACE(1),
        /**
         * 音乐专辑列表
         */
        MUSIC_PLAY_LIST(2),
        /**
         * 模板应用列表
         */
        TEMPLATE_APPLICATION_LIST(3),
        /**
         * 方向选择
         */
        PARKING_DIRECTION(4),
        /**
         * 组合(有/无餐厅)地址列表
         */
        MULTI_ADDRESS_LIST(5);

        /**
         * Numeric code of each constant, -1 for UNKNOWN and 0 to 5 for the rest in declaration
         * order. It is set only by the constructor, and it differs from the constant name that
         * Jackson writes by default.
         */
        private int id;
        SelectTarget(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
