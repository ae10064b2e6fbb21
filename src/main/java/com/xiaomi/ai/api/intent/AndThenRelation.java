package com.xiaomi.ai.api.intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Intents to carry out one after the other.
 */
public class AndThenRelation extends IntentsWithRelation {
    private final List<IntentsWithRelation> relations;

    public AndThenRelation(List<IntentsWithRelation> relations) {
        this.relations = relations;
    }

    public List<IntentsWithRelation> getRelations() {
        return relations;
    }

    @Override
    public List<Intention> intents() {
        List<Intention> intents = new ArrayList<>();
        for (IntentsWithRelation r : relations) {
            intents.addAll(r.intents());
        }
        return intents;
    }

    @Override
    public List<IntentExecutor> executors() {
        List<IntentExecutor> executors = new ArrayList<>();
        for (IntentsWithRelation r : relations) {
            executors.addAll(r.executors());
        }
        return executors;
    }

    @Override
    public List<SelfRelation> relationFlatten() {
        List<SelfRelation> flat = new ArrayList<>();
        for (IntentsWithRelation r : relations) {
            flat.addAll(r.relationFlatten());
        }
        return flat;
    }
}
