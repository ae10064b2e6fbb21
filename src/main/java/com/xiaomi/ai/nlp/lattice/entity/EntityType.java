/*
 * Lists the tags a lattice entity can carry, each paired with a short lowercase name. PriorityRule
 * tags the nodes it promotes PRIORITY_ENTITY.
 */
package com.xiaomi.ai.nlp.lattice.entity;

public enum EntityType {

    //匹配的词分类
    INIT_PARSED_ENTITY("init"),
    QC_PARSED_ENTITY("qc"),
    FACTOID_PARSED_ENTITY("factoid"),
    TRANSFORM_PARSED_ENTITY("transform"),
    MERGE_PARSED_ENTITY("merge"),
    NORM_PARSED_ENTITY("norm"),
    CONSTRAINT_PARSED_ENTITY("constraint"),
    HINTS_PARSED_ENTITY("hints"),
    PRIORITY_ENTITY("priority"),
    BIGRAM_ENTITY("bigram"),
    NUMBER_NAME("number_name"),

    ALIAS_ENTITY("alias"),
    FUZZY_SYLLABLES_ENTITY("fuzzy_syllables"),
    ;

    /**
     * The name returned by getEntityType, e.g. "fuzzy_syllables".
     */
    private String entityType;

    EntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityType() {
        return entityType;
    }

}
