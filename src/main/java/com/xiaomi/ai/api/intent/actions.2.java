package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;
import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

/**
 * Each nested class pairs a static read(JsonNode, ActionName) with a static write(action). The
 * entity order that read consumes comes from actionName.getEntities(), and write always emits
 * "object" first, then each present optional under its fixed key.
 */
public class actions {
    public static class TakeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>, C extends IntentionEntity<?, ?>, D extends IntentionEntity<?, ?>> extends IntentionAction4Option<A,B,C,D> {
        @Required
        private A object;

        public TakeAction(A object){
            super(object);
            this.object = object;
        }

        private Optional<B> from = Optional.empty();
        private Optional<C> to = Optional.empty();
        private Optional<D> with = Optional.empty();

        public static TakeAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // The first entity pair always becomes the required object. An action name with no
            // entities makes iter.next() throw NoSuchElementException before any JSON is read.
            TakeAction action = new TakeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // Optional slots are filled strictly by position: the second pair goes to from, the
            // third to to, the fourth to with. The key in each pair is not checked against the
            // slot name, so reordering the entities of an ActionName silently moves values between
            // slots. Any pairs past the fourth are ignored.
            if(iter.hasNext()){
                e = iter.next();
                // setFrom wraps with Optional.ofNullable, so a null from readIntentionEntity
                // leaves the slot empty rather than failing.
                action.setFrom(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            if(iter.hasNext()){
                e = iter.next();
                action.setTo(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            if(iter.hasNext()){
                e = iter.next();
                action.setWith(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        /**
         * Output holds only the keys whose slots are present. An action with object and with, but
         * no from or to, writes exactly two keys: "object" and "with".
         */
        public static JsonNode write(TakeAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Each wrapped entity is merged into the result with setAll, so the cast assumes
            // writeWrapName returns an ObjectNode. If two wrappers shared a key, the later one
            // would overwrite the earlier.
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.from.isPresent()){
                // The raw cast is needed because the raw TakeAction parameter erases B to Object
                // on a.from.get().
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.from.get()),"from"));
            }
            if(a.to.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.to.get()),"to"));
            }
            if(a.with.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.with.get()),"with"));
            }
            return node;
        }

        // Key and value of the optional entities, in slot order
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("from", from);
        }

        @Override
        public Pair<String, Optional<C>> __3() {
            return Pair.of("to", to);
        }

        @Override
        public Pair<String, Optional<D>> __4() {
            return Pair.of("with", with);
        }

        /**
         * The Optionals are stored as given. Passing null instead of Optional.empty() makes write
         * throw on isPresent().
         */
        public TakeAction(A object, Optional<B> from, Optional<C> to, Optional<D> with){
            super(object);
            this.object = object;
            this.from = from;
            this.to = to;
            this.with = with;
        }

        public Optional<B> getFrom() { return from; }

        /**
         * Setters return this so calls can be chained, as read does when it fills optional slots
         * one by one.
         */
        public TakeAction setFrom(B entity) {
            this.from = Optional.ofNullable(entity);
            return this;
        }

        @Required
        public A getObject() { return object; }

        /**
         * setObject updates only this class's field. The value handed to super in the constructor
         * is not replaced here, so the two copies can diverge.
         */
        @Required
        public TakeAction setObject(A object) {
            this.object = object;
            return this;
        }

        public Optional<C> getTo() { return to; }

        public TakeAction setTo(C entity) {
            this.to = Optional.ofNullable(entity);
            return this;
        }

        public Optional<D> getWith() { return with; }

        public TakeAction setWith(D entity) {
            this.with = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * A single-entity action: only the object slot exists, and write emits only the "object" key.
     */
    public static class SwitchAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SwitchAction(A object){
            super(object);
            this.object = object;
        }

        public static SwitchAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Only the first entity pair is used and any further pairs are ignored. An empty
            // entity list throws NoSuchElementException.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new SwitchAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(SwitchAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The key is always "object", whatever key the entity was read from. Reading and then
            // writing can therefore rename the wrapper if the ActionName key differs.
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public SwitchAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A single-entity action with the same read and write shape as SwitchAction.
     */
    public static class SubscribeAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SubscribeAction(A object){
            super(object);
            this.object = object;
        }

        public static SubscribeAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The first entity pair supplies the object. An empty entity list throws before the
            // JSON node is touched.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new SubscribeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(SubscribeAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public SubscribeAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A single-entity action. Only the first entity pair is read, and only "object" is written.
     */
    public static class StopReadAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StopReadAction(A object){
            super(object);
            this.object = object;
        }

        public static StopReadAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Extra entity pairs are ignored. An empty entity list throws NoSuchElementException.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StopReadAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(StopReadAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public StopReadAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A single-entity action. Only the first entity pair is read, and only "object" is written.
     */
    public static class StopAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StopAction(A object){
            super(object);
            this.object = object;
        }

        public static StopAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Extra entity pairs are ignored. An empty entity list throws NoSuchElementException.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StopAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(StopAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public StopAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A single-entity action. Only the first entity pair is read, and only "object" is written.
     */
    public static class StartAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StartAction(A object){
            super(object);
            this.object = object;
        }

        public static StartAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Extra entity pairs are ignored. An empty entity list throws NoSuchElementException.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StartAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(StartAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public StartAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A required object plus one optional "when" entity, filled by the second entity pair if there
     * is one.
     */
    public static class SleepAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        public SleepAction(A object){
            super(object);
            this.object = object;
        }

        private Optional<B> when = Optional.empty();

        public static SleepAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // The first pair is required, and an empty entity list throws here.
            SleepAction action = new SleepAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // The second pair goes to when whatever its key is. Pairs after the second are
            // ignored.
            if(iter.hasNext()){
                e = iter.next();
                action.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        public static JsonNode write(SleepAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            // "when" is written only when present, so an absent value round-trips as a missing
            // key, not as null.
            if(a.when.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.when.get()),"when"));
            }
            return node;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        /**
         * A null Optional here makes write fail on isPresent(). Pass Optional.empty() for "no
         * when".
         */
        public SleepAction(A object, Optional<B> when){
            super(object);
            this.object = object;
            this.when = when;
        }

        @Required
        public A getObject() { return object; }

        public Optional<B> getWhen() { return when; }

        @Required
        public SleepAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * A null entity clears the slot through ofNullable.
         */
        public SleepAction setWhen(B entity) {
            this.when = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * A single-entity action. Only the first entity pair is read, and only "object" is written.
     */
    public static class SingAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SingAction(A object){
            super(object);
            this.object = object;
        }

        public static SingAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Extra entity pairs are ignored. An empty entity list throws NoSuchElementException.
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new SingAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        public static JsonNode write(SingAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public SingAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * A required object plus an optional "when" entity, filled by the second entity pair if there
     * is one.
     */
    public static class ShutdownAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        public ShutdownAction(A object){
            super(object);
            this.object = object;
        }

        private Optional<B> when = Optional.empty();

        public static ShutdownAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // The first pair is required, and an empty entity list throws here.
            ShutdownAction action = new ShutdownAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // The second pair fills when by position, not by key. Later pairs are ignored.
            if(iter.hasNext()){
                e = iter.next();
                action.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        public static JsonNode write(ShutdownAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            // An absent when produces no key in the output.
            if(a.when.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.when.get()),"when"));
            }
            return node;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        /**
         * The Optional must be non-null, because write calls isPresent() on it.
         */
        public ShutdownAction(A object, Optional<B> when){
            super(object);
            this.object = object;
            this.when = when;
        }

        @Required
        public A getObject() { return object; }

        public Optional<B> getWhen() { return when; }

        @Required
        public ShutdownAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * A null entity leaves when empty.
         */
        public ShutdownAction setWhen(B entity) {
            this.when = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * A required object plus an optional "target" entity, filled by the second entity pair if
     * there is one.
     */
    public static class SetUpAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        public SetUpAction(A object){
            super(object);
            this.object = object;
        }

        private Optional<B> target = Optional.empty();

        public static SetUpAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // The first pair is required, and an empty entity list throws here.
            SetUpAction action = new SetUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // The second pair fills target by position, not by key. Later pairs are ignored.
            if(iter.hasNext()){
                e = iter.next();
                action.setTarget(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        public static JsonNode write(SetUpAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            // An absent target produces no key in the output.
            if(a.target.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.target.get()),"target"));
            }
            return node;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("target", target);
        }

        /**
         * The Optional must be non-null, because write calls isPresent() on it.
         */
        public SetUpAction(A object, Optional<B> target){
            super(object);
            this.object = object;
            this.target = target;
        }

        @Required
        public A getObject() { return object; }

        public Optional<B> getTarget() { return target; }

        @Required
        public SetUpAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * A null entity leaves target empty.
         */
        public SetUpAction setTarget(B entity) {
            this.target = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * A required object plus an optional "source" entity, filled by the second entity pair if
     * there is one.
     */
    public static class SetAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        public SetAction(A object){
            super(object);
            this.object = object;
        }

        private Optional<B> source = Optional.empty();

        public static SetAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // The first pair is required, and an empty entity list throws here.
            SetAction action = new SetAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // The second pair fills source by position, not by key. Later pairs are ignored.
            if(iter.hasNext()){
                e = iter.next();
                action.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        public static JsonNode write(SetAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            // An absent source produces no key in the output.
            if(a.source.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.source.get()),"source"));
            }
            return node;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        /**
         * The Optional must be non-null, because write calls isPresent() on it.
         */
        public SetAction(A object, Optional<B> source){
            super(object);
            this.object = object;
            this.source = source;
        }

        @Required
        public A getObject() { return object; }

        public Optional<B> getSource() { return source; }

        @Required
        public SetAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * A null entity leaves source empty.
         */
        public SetAction setSource(B entity) {
            this.source = Optional.ofNullable(entity);
            return this;
        }

    }

}
