package com.xiaomi.ai.api.intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Any one of several intents (each a SelfRelation).
 */
public class OrRelation extends IntentsWithRelation {
    private final List<SelfRelation> selfRelations;

    public OrRelation(List<SelfRelation> selfRelations) {
        this.selfRelations = selfRelations;
    }

    public List<SelfRelation> getSelfRelations() {
        return selfRelations;
    }

    @Override
    public List<Intention> intents() {
        List<Intention> intents = new ArrayList<>();
        for (SelfRelation r : selfRelations) {
            intents.addAll(r.intents());
        }
        return intents;
    }

    @Override
    public List<IntentExecutor> executors() {
        List<IntentExecutor> executors = new ArrayList<>();
        for (SelfRelation r : selfRelations) {
            executors.addAll(r.executors());
        }
        return executors;
    }

    @Override
    public List<SelfRelation> relationFlatten() {
        return new ArrayList<>(selfRelations);
    }
}
