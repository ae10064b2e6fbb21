package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

public class Criteria {
    /**
     * 比较关系
     */
    public enum Relation {
        /**
         * 等于
         */
        EQUALS,
        /**
         * 不等于
         */
        NOT_EQUALS,
        /**
         * 大于
         */
        GREATER,
        /**
         * 小于
         */
        LESS,
        /**
         * 不大于，即小等于
         */
        NOT_GREATER,
        /**
         * 不小于，即大等于
         */
        NOT_LESS,
        /**
         * 在指定集合中
         */
        IN,
        /**
         * 不在指定集合中
         */
        NOT_IN,
    }
}
