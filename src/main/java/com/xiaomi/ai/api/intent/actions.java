/*
 * Converts intent actions between typed Java objects and flat JSON objects. The outer class only
 * groups static nested action classes. A nested class holds a primary entity and, depending on the
 * class, a second required entity or one to three optional entities kept in Optional fields. Its
 * static read walks the entity descriptors of an action.ActionName in order: the first fills the
 * primary slot and later ones fill the remaining slots by position, each decoded through
 * IntentUtils.readWrapName and readIntentionEntity. Its static write starts from a new ObjectNode
 * made by IntentUtils.objectMapper, passes each entity with a literal name to writeWrapName and
 * merges the resulting fields, skipping empty optionals.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

/**
 * callable actions
 */
public class actions {
    /**
     * ZoomOutMinimum
     */
    public static class ZoomOutMinAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity as seen by getObject and write. The constructor also hands the same
         * reference to IntentionAction1, but setObject changes only this field, so write
         * serialises whatever was stored here last.
         */
        @Required
        private A object;

        /**
         * Keeps two references to one entity, the one passed through super and the local field;
         * both start identical and only the local one is reassigned by setObject.
         */
        public ZoomOutMinAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the first entity descriptor alone. Its key is passed with rawData
         * to readWrapName and its entity name tells readIntentionEntity what to decode;
         * descriptors after the first are never consumed. The three checked exceptions come
         * straight from the IntentUtils calls, since nothing here catches them.
         */
        public static ZoomOutMinAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // A fresh iterator is advanced once; on an action name with no entities, next() throws
            // NoSuchElementException before any JSON is examined.
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            // The diamond infers the type argument from readIntentionEntity's result, but the
            // method returns the raw type, so callers see getObject() through the erased
            // IntentionEntity bound.
            return new ZoomOutMinAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Serialises the primary entity under the literal name "object", independent of the key
         * the descriptor carried when the action was read.
         */
        public static JsonNode write(ZoomOutMinAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Every call starts from a new, empty node created by the shared mapper, so repeated
            // writes never accumulate members from earlier calls.
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            // setAll copies the wrapper's fields into result and replaces any field of the same
            // name; the cast requires writeWrapName to return an ObjectNode here, otherwise a
            // ClassCastException is thrown before anything is merged.
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this so calls can be chained; the reference handed to the superclass at
         * construction is not touched by this setter.
         */
        @Required
        public ZoomOutMinAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * ZoomOut
     */
    public static class ZoomOutAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Same primary-entity field as in the other single-entity classes: read by getObject and
         * write, replaced only through setObject.
         */
        @Required
        private A object;

        /**
         * The entity is stored without checks, so whatever is passed here, null included, is what
         * write later hands to writeIntentionEntity.
         */
        public ZoomOutAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the first descriptor of actionName is decoded; a name listing several entities
         * still yields a one-entity action, and one listing none makes next() throw
         * NoSuchElementException.
         */
        public static ZoomOutAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomOutAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The result holds just the members that writeWrapName produces for "object"; there is no
         * optional slot to test, unlike the Turn classes further down.
         */
        public static JsonNode write(ZoomOutAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            // Merging through setAll keeps the output flat: the wrapper's fields become top-level
            // members of result rather than a nested child.
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter; the entity given here is what the next write call serialises.
         */
        @Required
        public ZoomOutAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * ZoomInMaximum
     */
    public static class ZoomInMaxAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity, set by the constructor or setObject and emitted by write under "object".
         */
        @Required
        private A object;

        public ZoomInMaxAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Uses the first descriptor's key to locate the entity in rawData through readWrapName and
         * its entity name to choose the decoding in readIntentionEntity; nothing else in rawData
         * is consulted.
         */
        public static ZoomInMaxAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomInMaxAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Output depends only on the current object field: one call to writeIntentionEntity, one
         * to writeWrapName with "object", then a merge into a new node.
         */
        public static JsonNode write(ZoomInMaxAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            // The ObjectNode cast is not checked at compile time; any other node type from
            // writeWrapName fails here with ClassCastException.
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining; the argument is stored unchecked, so a null entity is later
         * passed on to writeIntentionEntity by write.
         */
        @Required
        public ZoomInMaxAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * ZoomIn
     */
    public static class ZoomInAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity for getObject and write; the reference given to the superclass
         * constructor is only its initial value.
         */
        @Required
        private A object;

        public ZoomInAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes a one-entity action from the head of the descriptor list; an empty list makes
         * next() throw NoSuchElementException and extra descriptors are left unread.
         */
        public static ZoomInAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomInAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Writes the object member only. Because the name is the literal "object", a descriptor
         * that used another key on read does not change the key written here.
         */
        public static JsonNode write(ZoomInAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Replaces the entity that write emits and returns this for chaining.
         */
        @Required
        public ZoomInAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Watch
     */
    public static class WatchAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity emitted under "object"; setObject is the only method that changes it
         * after construction.
         */
        @Required
        private A object;

        public WatchAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the first descriptor, resolves its key in rawData through readWrapName and
         * constructs the action from the decoded entity; later descriptors are ignored.
         */
        public static WatchAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new WatchAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Builds a new flat object containing only the members produced for the "object" wrapper.
         */
        public static JsonNode write(WatchAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            // setAll merges rather than nests, and the cast fails with ClassCastException if
            // writeWrapName returns a node other than an ObjectNode.
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chainable; the new entity is what getObject and the next write return.
         */
        @Required
        public WatchAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Upgrade
     */
    public static class UpgradeAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity; the constructor stores the same reference here and in IntentionAction1.
         */
        @Required
        private A object;

        public UpgradeAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * A one-slot read: the key and entity name of the first descriptor drive the lookup and
         * decoding, and an empty descriptor list throws NoSuchElementException from next().
         */
        public static UpgradeAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UpgradeAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The output key is fixed to "object"; the entity's JSON comes from writeIntentionEntity
         * and its wrapping from writeWrapName.
         */
        public static JsonNode write(UpgradeAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this so further setters can be chained after construction.
         */
        @Required
        public UpgradeAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Unlock
     */
    public static class UnlockAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity read by write; replaced only via setObject.
         */
        @Required
        private A object;

        public UnlockAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Consumes exactly one descriptor. Given a name with entities [(k, n)], rawData and k go
         * to readWrapName and the result is decoded as entity name n.
         */
        public static UnlockAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UnlockAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Emits a single wrapped "object" member merged into a fresh node; no state of the action
         * is changed.
         */
        public static JsonNode write(UnlockAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Setter returning this; the next write serialises the entity passed here.
         */
        @Required
        public UnlockAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Uninstall
     */
    public static class UninstallAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Primary entity serialised under "object"; setObject is its only mutator after
         * construction.
         */
        @Required
        private A object;

        public UninstallAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the head of the descriptor list is used; a missing head throws
         * NoSuchElementException, and trailing entries have no effect.
         */
        public static UninstallAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UninstallAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Writes the object member and nothing else, merging the ObjectNode returned by
         * writeWrapName into a new root.
         */
        public static JsonNode write(UninstallAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter; only this class's field changes, not the reference passed to super at
         * construction.
         */
        @Required
        public UninstallAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * TurnUp
     */
    public static class TurnUpAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional second slot, named "target" in JSON. Both constructors assign it, so it starts
         * as an empty Optional unless a caller passes a different Optional to the two-argument
         * constructor.
         */
        private Optional<B> target;

        @Required
        private A object;

        /**
         * Starts with an empty target; read fills it afterwards through setTarget when a second
         * descriptor exists.
         */
        public TurnUpAction(A object) {
            super(object);
            this.target = Optional.empty();

            this.object = object;
        }

        /**
         * The first descriptor becomes the required object; a second one, if present, becomes the
         * target whatever its key, because slots are matched by position. Descriptors beyond two
         * are ignored.
         */
        public static TurnUpAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The iterator is held in a local so the optional lookup continues after the entry
            // already consumed for the object.
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnUpAction result = new TurnUpAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // hasNext guards the optional slot: an action name with exactly one descriptor
            // produces a TurnUpAction whose target stays empty.
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setTarget(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * Writes "object" first and then "target" only when present, so an action read from a
         * one-descriptor name comes out with the object member alone.
         */
        public static JsonNode write(TurnUpAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getTarget().isPresent()) {
                // The parameter is a raw TurnUpAction, so getTarget().get() is typed Object; the
                // cast restores the IntentionEntity type that getObject already yields through its
                // erased bound.
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTarget().get()), "target"));
            }

            return result;
        }

        /**
         * Reports the optional slot's JSON name together with its current Optional; the name
         * matches the literal write uses for this slot.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("target", target);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTarget() {
            return target;
        }

        @Required
        public TurnUpAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Takes a bare entity and wraps it, which is how read fills the slot after the
         * one-argument constructor has run.
         */
        public TurnUpAction setTarget(B object) {
            this.target = Optional.ofNullable(object);
            return this;
        }

        /**
         * The caller's Optional replaces the empty one assigned just before; it must not be null,
         * because write calls isPresent on it directly.
         */
        public TurnUpAction(A object, Optional<B> target) {
            super(object);
            this.target = Optional.empty();
            this.object = object;
            this.target = target;
        }
    }

    /**
     * TurnOn
     */
    public static class TurnOnAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional second slot, named "source" in JSON; it is assigned in both constructors.
         */
        private Optional<B> source;
        @Required
        private A object;

        /**
         * Leaves source empty; read fills it through setSource only when the action name lists a
         * second entity.
         */
        public TurnOnAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * Position decides the slot: the first descriptor is the object and the second, if any,
         * the source, whatever key it carries. A third descriptor is never consumed.
         */
        public static TurnOnAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnOnAction result = new TurnOnAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // Without a second descriptor this block is skipped and source keeps the empty
            // Optional from the constructor.
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * Emits "object" and, when the source is present, a "source" member merged into the same
         * flat node.
         */
        public static JsonNode write(TurnOnAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getSource().isPresent()) {
                // The cast is needed because the raw parameter type makes getSource().get() return
                // Object.
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getSource().get()), "source"));
            }

            return result;
        }

        /**
         * Exposes the optional slot's JSON name and value, using the same "source" literal as
         * write.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getSource() {
            return source;
        }

        @Required
        public TurnOnAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into the source Optional; read calls this after construction for the
         * second descriptor.
         */
        public TurnOnAction setSource(B object) {
            this.source = Optional.ofNullable(object);
            return this;
        }

        /**
         * Stores the given Optional over the empty default; a null argument would make write's
         * isPresent call throw NullPointerException.
         */
        public TurnOnAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * TurnOff
     */
    public static class TurnOffAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional "source" slot; both constructors assign it, starting from an empty Optional.
         */
        private Optional<B> source;
        @Required
        private A object;

        /**
         * One-argument form: source is empty until setSource is called.
         */
        public TurnOffAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * Reads one required and at most one optional entity; with descriptors [(k1, n1), (k2,
         * n2)], k1/n1 build the object and k2/n2 become the source.
         */
        public static TurnOffAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnOffAction result = new TurnOffAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // Skipped when the action name carries a single entity, leaving source empty.
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * The source member is written only when present, so an empty slot produces no "source"
         * key at all.
         */
        public static JsonNode write(TurnOffAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getSource().isPresent()) {
                // Cast back to IntentionEntity because get() on the raw Optional yields Object.
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getSource().get()), "source"));
            }

            return result;
        }

        /**
         * Returns the slot name "source" with the current Optional, the same pairing write uses.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getSource() {
            return source;
        }

        @Required
        public TurnOffAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity and returns this; read uses it to fill the slot from the second
         * descriptor.
         */
        public TurnOffAction setSource(B object) {
            this.source = Optional.ofNullable(object);
            return this;
        }

        /**
         * The supplied Optional is kept as is and must be non-null, since write tests it with
         * isPresent.
         */
        public TurnOffAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * TurnDown
     */
    public static class TurnDownAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional "target" slot, assigned by both constructors.
         */
        private Optional<B> target;
        @Required
        private A object;

        /**
         * target begins empty; setTarget or the two-argument constructor are the ways to fill it.
         */
        public TurnDownAction(A object) {
            super(object);
            this.target = Optional.empty();
            this.object = object;
        }

        /**
         * The second descriptor, when present, fills target by position regardless of its key; a
         * third and later descriptor are never read.
         */
        public static TurnDownAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnDownAction result = new TurnDownAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // Guard for the optional entity: a one-entity action name yields an action with an
            // empty target.
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setTarget(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * Writes the object member, then the target member only if present.
         */
        public static JsonNode write(TurnDownAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getTarget().isPresent()) {
                // Raw parameter type means get() returns Object here, hence the IntentionEntity
                // cast.
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTarget().get()), "target"));
            }

            return result;
        }

        /**
         * Pairs the literal "target" with the current Optional, matching write's member name.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("target", target);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTarget() {
            return target;
        }

        @Required
        public TurnDownAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps and stores the target; used by read after construction.
         */
        public TurnDownAction setTarget(B object) {
            this.target = Optional.ofNullable(object);
            return this;
        }

        /**
         * The given Optional overrides the empty assignment above and is required to be non-null
         * for write.
         */
        public TurnDownAction(A object, Optional<B> target) {
            super(object);
            this.target = Optional.empty();
            this.object = object;
            this.target = target;
        }
    }

    /**
     * Transfer
     */
    public static class TransferAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>, C extends IntentionEntity<?, ?>> extends IntentionAction3Option<A, B, C> {
        /**
         * Optional "to" slot of type B, filled by the second descriptor; unlike from it gets its
         * empty value from this initializer rather than the constructors.
         */
        private Optional<B> to = Optional.empty();
        /**
         * Optional "from" slot of type C, filled by the third descriptor; each constructor assigns
         * it.
         */
        private Optional<C> from;
        @Required
        private A object;

        /**
         * Both optional slots start empty: to from its initializer and from by the assignment
         * below.
         */
        public TransferAction(A object) {
            super(object);
            this.from = Optional.empty();

            this.object = object;
        }

        /**
         * Descriptors map to slots by position: first object, second to, third from. A name with
         * two descriptors therefore sets only to, and from can never be supplied without to.
         * Further descriptors are ignored.
         */
        public static TransferAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TransferAction result = new TransferAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // Each optional read is guarded separately on the same iterator, so the second check
            // can only see a third descriptor.
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setTo(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setFrom(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }

            return result;
        }

        /**
         * Writes up to three members in the order object, to, from, skipping any optional that is
         * empty.
         */
        public static JsonNode write(TransferAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getTo().isPresent()) {
                // Casts are needed because the raw parameter makes the Optional contents typed
                // Object.
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTo().get()), "to"));
            }
            if (action.getFrom().isPresent()) {
                result.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getFrom().get()), "from"));
            }

            return result;
        }

        /**
         * Slot 2 reports to and slot 3 reports from, the same order in which read fills them.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("to", to);
        }

        @Override
        public Pair<String, Optional<C>> __3() {
            return Pair.of("from", from);
        }

        public Optional<C> getFrom() {
            return from;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTo() {
            return to;
        }

        /**
         * Wraps the entity into from; read calls it for the third descriptor.
         */
        public TransferAction setFrom(C object) {
            this.from = Optional.ofNullable(object);
            return this;
        }

        @Required
        public TransferAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into to; read calls it for the second descriptor.
         */
        public TransferAction setTo(B object) {
            this.to = Optional.ofNullable(object);
            return this;
        }

        /**
         * Full constructor; both Optionals are stored as given and must be non-null, since write
         * calls isPresent on each.
         */
        public TransferAction(A object, Optional<B> to, Optional<C> from) {
            super(object);
            this.from = Optional.empty();
            this.object = object;
            this.to = to;
            this.from = from;
        }
    }

    /**
     * Four-slot action: a required object plus optional from, to and with entities, typed B, C and
     * D in that order.
     */
    public static class TakeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>, C extends IntentionEntity<?, ?>, D extends IntentionEntity<?, ?>> extends IntentionAction4Option<A,B,C,D> {
        @Required
        private A object;

        /**
         * The optional fields declared below are already empty when this body runs, because field
         * initializers execute right after super() regardless of where they appear in the class.
         */
        public TakeAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Optional slots for the second, third and fourth descriptors; each starts empty and write
         * omits it while empty.
         */
        private Optional<B> from = Optional.empty();
        private Optional<C> to = Optional.empty();
        private Optional<D> with = Optional.empty();

        /**
         * Reads up to four descriptors in order: the second fills from, the third to, the fourth
         * with. The variable e is reused at each step and a fifth descriptor is never consumed.
         */
        public static TakeAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            // new TakeAction without type arguments is a raw construction, so the slot types are
            // not checked at compile time.
            TakeAction action = new TakeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            if(iter.hasNext()){
                e = iter.next();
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
         * Reads the private fields directly rather than through getters, emitting object and then
         * each present optional under its literal name.
         */
        public static JsonNode write(TakeAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.from.isPresent()){
                // The casts turn the raw Optional contents, typed Object, back into
                // IntentionEntity for writeIntentionEntity.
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
         * Stores all three Optionals as given, replacing the empty initializer values; none may be
         * null because write calls isPresent on each.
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
         * Wraps the entity for the from slot; read fills this from the second descriptor.
         */
        public TakeAction setFrom(B entity) {
            this.from = Optional.ofNullable(entity);
            return this;
        }

        @Required
        public A getObject() { return object; }

        @Required
        public TakeAction setObject(A object) {
            this.object = object;
            return this;
        }

        public Optional<C> getTo() { return to; }

        /**
         * Wraps the entity for the to slot; read fills this from the third descriptor.
         */
        public TakeAction setTo(C entity) {
            this.to = Optional.ofNullable(entity);
            return this;
        }

        public Optional<D> getWith() { return with; }

        /**
         * Wraps the entity for the with slot; read fills this from the fourth descriptor.
         */
        public TakeAction setWith(D entity) {
            this.with = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * Single-entity action whose entity is written under the JSON name "object".
     */
    public static class SwitchAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1; setObject later updates only the
         * local field.
         */
        public SwitchAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor only; an action name with no entities makes next() throw
         * NoSuchElementException.
         */
        public static SwitchAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            // Raw construction without type arguments; the returned action's entity type is
            // unchecked.
            return new SwitchAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * Reads the private field directly and merges the "object" wrapper's fields into a new
         * flat node.
         */
        public static JsonNode write(SwitchAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Returns this; write picks up the replaced entity on its next call.
         */
        @Required
        public SwitchAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class SubscribeAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SubscribeAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Reads the first descriptor's key and entity name to decode the entity; other descriptors
         * are not consulted.
         */
        public static SubscribeAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new SubscribeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * Produces a new node holding only the fields of the "object" wrapper; the ObjectNode cast
         * fails with ClassCastException for any other node type.
         */
        public static JsonNode write(SubscribeAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Chained setter for the entity that write emits.
         */
        @Required
        public SubscribeAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Single-entity action; the entity is stored in this class's own field for write.
     */
    public static class StopReadAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StopReadAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * One descriptor in, one entity out; a second descriptor, if present, is ignored.
         */
        public static StopReadAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StopReadAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * Merges the wrapped "object" fields into a fresh root, so no nested wrapper node is left
         * in the output.
         */
        public static JsonNode write(StopReadAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Replaces the entity and returns this.
         */
        @Required
        public StopReadAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Single-entity action serialised under the fixed name "object".
     */
    public static class StopAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StopAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Uses the head of the descriptor list; an empty list fails with NoSuchElementException
         * from next().
         */
        public static StopAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StopAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * The output's only members are those writeWrapName creates for "object".
         */
        public static JsonNode write(StopAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Chainable setter; does not touch the reference given to the superclass constructor.
         */
        @Required
        public StopAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Single-entity action; getObject, setObject and write all work on the local object field.
     */
    public static class StartAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public StartAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Decodes the single entity from the first descriptor; the checked exceptions come
         * straight from the IntentUtils calls.
         */
        public static StartAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new StartAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * Builds the flat output from the "object" wrapper alone.
         */
        public static JsonNode write(StartAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Returns this for chaining.
         */
        @Required
        public StartAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Two-slot action: a required object and an optional "when" entity.
     */
    public static class SleepAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        /**
         * The one-argument constructor leaves when at the empty value of its field initializer,
         * which has already run by the time this body executes.
         */
        public SleepAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Optional "when" slot, empty until read finds a second descriptor or a setter or
         * constructor supplies one.
         */
        private Optional<B> when = Optional.empty();

        /**
         * The first descriptor builds the object; a second, whatever its key, fills when. Later
         * descriptors are never read.
         */
        public static SleepAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            SleepAction action = new SleepAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // Skipped for single-entity names, so when stays empty and write omits it.
            if(iter.hasNext()){
                e = iter.next();
                action.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        /**
         * Emits object and, only when present, when; the cast on when.get() is needed because the
         * raw parameter makes it Object.
         */
        public static JsonNode write(SleepAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.when.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.when.get()),"when"));
            }
            return node;
        }

        /**
         * Reports "when" with the current Optional, the same name write uses.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        /**
         * Stores the given Optional over the empty initializer value; it must be non-null because
         * write calls isPresent on it.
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
         * Wraps the entity into when and returns this; read calls it for the second descriptor.
         */
        public SleepAction setWhen(B entity) {
            this.when = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class SingAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SingAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor only; any further descriptors have no effect.
         */
        public static SingAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> p = actionName.getEntities().iterator().next();
            return new SingAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, p.getKey()), p.getValue()));
        }

        /**
         * Writes one merged "object" wrapper into a new node; repeated calls give independent
         * nodes.
         */
        public static JsonNode write(SingAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            return node;
        }

        @Required
        public A getObject() { return object; }

        /**
         * Chained setter for the serialised entity.
         */
        @Required
        public SingAction setObject(A object) {
            this.object = object;
            return this;
        }

    }

    /**
     * Two-slot action with a required object and an optional "when" entity.
     */
    public static class ShutdownAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        /**
         * when is not assigned here; it keeps the empty Optional from its initializer, which runs
         * right after super().
         */
        public ShutdownAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Optional slot filled by the second descriptor during read.
         */
        private Optional<B> when = Optional.empty();

        /**
         * Slots are filled by position: first descriptor to object, second to when. A third
         * descriptor is ignored.
         */
        public static ShutdownAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            ShutdownAction action = new ShutdownAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // Without a second descriptor when stays empty, so write later emits the object member
            // alone.
            if(iter.hasNext()){
                e = iter.next();
                action.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        /**
         * Writes object, then when if present, both merged flat into one root.
         */
        public static JsonNode write(ShutdownAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.when.isPresent()){
                // Cast required because a raw ShutdownAction exposes when.get() as Object.
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.when.get()),"when"));
            }
            return node;
        }

        /**
         * Pairs "when" with its Optional, matching write's literal.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        /**
         * The Optional must be non-null; write calls isPresent on it directly.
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
         * Wraps the entity and returns this; read uses it for the second descriptor.
         */
        public ShutdownAction setWhen(B entity) {
            this.when = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * Two-slot action: required object plus optional "target" entity.
     */
    public static class SetUpAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        /**
         * target keeps the empty value of its field initializer, which has already run when this
         * body executes.
         */
        public SetUpAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Optional "target" slot; write emits it only when present.
         */
        private Optional<B> target = Optional.empty();

        /**
         * First descriptor to object, second to target by position; a third descriptor is never
         * consumed.
         */
        public static SetUpAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            SetUpAction action = new SetUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // Single-descriptor names leave target empty.
            if(iter.hasNext()){
                e = iter.next();
                action.setTarget(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        /**
         * Emits object, then target only if present; the Optional content is cast because the raw
         * parameter types it as Object.
         */
        public static JsonNode write(SetUpAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.target.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.target.get()),"target"));
            }
            return node;
        }

        /**
         * Reports "target" with its Optional, consistent with write.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("target", target);
        }

        /**
         * Stores the given Optional as is; passing null would make write's isPresent call throw
         * NullPointerException.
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
         * Wraps the entity into target; read calls this for the second descriptor.
         */
        public SetUpAction setTarget(B entity) {
            this.target = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class SetAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A,B> {
        @Required
        private A object;

        /**
         * source remains at its empty initializer value; only setSource or the two-argument
         * constructor fill it.
         */
        public SetAction(A object){
            super(object);
            this.object = object;
        }

        /**
         * Optional "source" slot, omitted by write while empty.
         */
        private Optional<B> source = Optional.empty();

        /**
         * The second descriptor, whatever its key, becomes the source; descriptors beyond two are
         * left unread.
         */
        public static SetAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = actionName.getEntities().iterator();
            Pair<String, action.EntityName> e = iter.next();
            SetAction action = new SetAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            // Skipped for one-entity action names, keeping source empty.
            if(iter.hasNext()){
                e = iter.next();
                action.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, e.getKey()), e.getValue()));
            }
            return action;
        }

        /**
         * Writes object and, if present, source into one flat node; the source value is cast
         * because the raw type hides B.
         */
        public static JsonNode write(SetAction a) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(a.object),"object"));
            if(a.source.isPresent()){
                node.setAll((ObjectNode)IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity)a.source.get()),"source"));
            }
            return node;
        }

        /**
         * Returns "source" with the current Optional, the same literal write uses.
         */
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        /**
         * The given Optional replaces the empty default and must be non-null for write.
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
         * Wraps the entity; read uses it for the second descriptor.
         */
        public SetAction setSource(B entity) {
            this.source = Optional.ofNullable(entity);
            return this;
        }

    }

    /**
     * Two-slot action: required object plus optional recipient "to".
     */
    public static class SendAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional recipient slot; its initializer makes it empty for the one-argument
         * constructor.
         */
        private Optional<B> to = Optional.empty();
        @Required
        private A object;

        /**
         * to is not set here and stays at its initializer value.
         */
        public SendAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First descriptor to object, second to the recipient by position, whatever its key;
         * descriptors past the second are ignored.
         */
        public static SendAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            // The object is decoded and the action constructed before the optional descriptor is
            // looked at, so an exception there leaves no partial action returned.
            SendAction action = new SendAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // The recipient is optional. Without a second entry, "to" stays Optional.empty() from
            // its field initialiser.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setTo(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        public static JsonNode write(SendAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            // The cast assumes writeWrapName returns a ObjectNode. Any other node type fails here
            // with ClassCastException. putAll merges the wrapper's fields into root rather than
            // nesting them.
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // The recipient member is added only when present, so an action without one serialises
            // to the object member alone.
            if (action.to.isPresent()) {
                root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.to.get()), "to"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("to", to);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTo() {
            return to;
        }

        /**
         * Chained setter for the required entity; the reference given to super at construction is
         * not updated.
         */
        @Required
        public SendAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the value with Optional.of, so after this call getTo() reports a present value.
         */
        public SendAction setTo(B to) {
            this.to = Optional.of(to);
            return this;
        }

        /**
         * Takes the Optional as given. Passing Optional.empty() leaves the action with no recipient,
         * exactly as the one-argument constructor does.
         */
        public SendAction(A object, Optional<B> to) {
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class SearchAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SearchAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Takes only the first descriptor; an empty descriptor list makes next() throw
         * NoSuchElementException.
         */
        public static SearchAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            // Raw construction; the entity's type argument is not checked at compile time.
            SearchAction action = new SearchAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Writes the object under the fixed name "object". The cast assumes writeWrapName returns
         * a ObjectNode.
         */
        public static JsonNode write(SearchAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining.
         */
        @Required
        public SearchAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Two-slot action: required object plus optional "with" entity.
     */
    public static class ScanAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional "with" slot, empty from its initializer until read or a setter fills it.
         */
        private Optional<B> with = Optional.empty();
        @Required
        private A object;

        /**
         * Leaves with at its initializer's empty value.
         */
        public ScanAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The second descriptor fills with by position, regardless of its key; a third is never
         * read.
         */
        public static ScanAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ScanAction action = new ScanAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // Without a second entity, "with" stays Optional.empty() and write omits it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setWith(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Writes object and, only when present, with; putAll merges the wrapper fields flat into
         * root.
         */
        public static JsonNode write(ScanAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.with.isPresent()) {
                // The cast is needed because a raw ScanAction types with.get() as Object.
                root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.with.get()), "with"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("with", with);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getWith() {
            return with;
        }

        @Required
        public ScanAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into with; read uses this for the second descriptor.
         */
        public ScanAction setWith(B with) {
            this.with = Optional.of(with);
            return this;
        }

        /**
         * An empty Optional here means no "with" entity is written.
         */
        public ScanAction(A object, Optional<B> with) {
            super(object);
            this.object = object;
            this.with = with;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class RunAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RunAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor; the iterator is not used again, so later descriptors are
         * ignored.
         */
        public static RunAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RunAction action = new RunAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Merges the "object" wrapper's fields into a new root; the ObjectNode cast fails with
         * ClassCastException for another node type.
         */
        public static JsonNode write(RunAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chainable setter for the entity write emits.
         */
        @Required
        public RunAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action; its entity lives in the local object field.
     */
    public static class RotateAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RotateAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * One descriptor decoded into the object; an empty list throws NoSuchElementException from
         * next().
         */
        public static RotateAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RotateAction action = new RotateAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Serialises under the fixed key "object". The cast assumes a ObjectNode comes back from
         * writeWrapName.
         */
        public static JsonNode write(RotateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this; only the local field changes.
         */
        @Required
        public RotateAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class RestoreAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RestoreAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the first descriptor's key and entity name; nothing else in root
         * is read.
         */
        public static RestoreAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RestoreAction action = new RestoreAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Output holds only the fields of the "object" wrapper, merged flat.
         */
        public static JsonNode write(RestoreAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter.
         */
        @Required
        public RestoreAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class RequireAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RequireAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the head descriptor is decoded; trailing descriptors have no effect.
         */
        public static RequireAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RequireAction action = new RequireAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Produces a new flat node from the "object" wrapper alone.
         */
        public static JsonNode write(RequireAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Replaces the entity and returns this.
         */
        @Required
        public RequireAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class RepostAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RepostAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes one entity from the first descriptor; an empty descriptor list fails in next().
         */
        public static RepostAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RepostAction action = new RepostAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Merges the "object" wrapper's fields into a fresh root.
         */
        public static JsonNode write(RepostAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chainable setter; the superclass reference set at construction is not touched.
         */
        @Required
        public RepostAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Two-slot action: required object plus optional recipient "to".
     */
    public static class ReplyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional recipient, empty from its initializer until read finds a second descriptor.
         */
        private Optional<B> to = Optional.empty();
        @Required
        private A object;

        /**
         * to is left at its initializer's empty value.
         */
        public ReplyAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First descriptor to object, second to the recipient by position; a third descriptor is
         * ignored.
         */
        public static ReplyAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ReplyAction action = new ReplyAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // Without a second descriptor the recipient stays empty and write omits it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setTo(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Emits object, then to only when present, both merged flat into root.
         */
        public static JsonNode write(ReplyAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.to.isPresent()) {
                // Cast needed because to.get() is Object under the raw parameter type.
                root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.to.get()), "to"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("to", to);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTo() {
            return to;
        }

        @Required
        public ReplyAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into to and returns this; read calls it for the second descriptor.
         */
        public ReplyAction setTo(B to) {
            this.to = Optional.of(to);
            return this;
        }

        /**
         * Accepts an already wrapped Optional, which may be empty.
         */
        public ReplyAction(A object, Optional<B> to) {
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class RegisterAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RegisterAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the first descriptor only; others are left unconsumed.
         */
        public static RegisterAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RegisterAction action = new RegisterAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Builds the flat output from the "object" wrapper.
         */
        public static JsonNode write(RegisterAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining.
         */
        @Required
        public RegisterAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action; write uses the local object field.
     */
    public static class RefreshAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RefreshAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes the head descriptor; NoSuchElementException from next() when the list is empty.
         */
        public static RefreshAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RefreshAction action = new RefreshAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * One merged "object" wrapper per call, in a new root each time.
         */
        public static JsonNode write(RefreshAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter for the serialised entity.
         */
        @Required
        public RefreshAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class RecoverAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RecoverAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First descriptor only; its key locates the entity in root and its entity name drives
         * decoding.
         */
        public static RecoverAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RecoverAction action = new RecoverAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(RecoverAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Replaces the entity and returns this.
         */
        @Required
        public RecoverAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class RecommendAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RecommendAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the first descriptor; remaining descriptors are ignored.
         */
        public static RecommendAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RecommendAction action = new RecommendAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Output has only the members produced for "object".
         */
        public static JsonNode write(RecommendAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chainable setter.
         */
        @Required
        public RecommendAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Two-slot action: required object plus optional "from" entity.
     */
    public static class ReceiveAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        /**
         * Optional "from" slot, empty from its initializer until read or a setter fills it.
         */
        private Optional<B> from = Optional.empty();
        @Required
        private A object;

        /**
         * from keeps its initializer's empty value here.
         */
        public ReceiveAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The second descriptor, whatever its key, fills from; descriptors beyond two are never
         * read.
         */
        public static ReceiveAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ReceiveAction action = new ReceiveAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // No second entity leaves "from" as Optional.empty(), and write then omits it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setFrom(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Emits object and, when present, from, merged flat into root with putAll.
         */
        public static JsonNode write(ReceiveAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.from.isPresent()) {
                // Cast required because the raw parameter types from.get() as Object.
                root.putAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.from.get()), "from"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("from", from);
        }

        public Optional<B> getFrom() {
            return from;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Wraps with Optional.of, so getFrom() reports a present value afterwards.
         */
        public ReceiveAction setFrom(B from) {
            this.from = Optional.of(from);
            return this;
        }

        /**
         * Chained setter for the required entity.
         */
        @Required
        public ReceiveAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * An empty Optional leaves the action without a "from" entity.
         */
        public ReceiveAction(A object, Optional<B> from) {
            super(object);
            this.object = object;
            this.from = from;
        }
    }


    /**
     * Single-entity action serialised under "object".
     */
    public static class PlayAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and passes it to IntentionAction1; setObject later updates
         * only the local copy.
         */
        public PlayAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor only. The unchecked warning comes from the raw PlayAction
         * construction below.
         */
        @SuppressWarnings("unchecked")
        public static PlayAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // iterator().next() throws NoSuchElementException when the action name lists no
            // entities.
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PlayAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * The root starts as a new object node from the shared mapper. The wrapped entity is cast
         * to ObjectNode, so writeWrapName must return that node type here.
         */
        public static JsonNode write(PlayAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining.
         */
        @Required
        public PlayAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class PauseAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PauseAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the first descriptor's key and entity name; warnings from the raw
         * construction are suppressed.
         */
        @SuppressWarnings("unchecked")
        public static PauseAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PauseAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Merges the fields of the "object" wrapper into a new root node.
         */
        public static JsonNode write(PauseAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            // The cast fails with ClassCastException if writeWrapName returns anything but an
            // ObjectNode.
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter for the entity write emits.
         */
        @Required
        public PauseAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class PostAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PostAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the head descriptor is read; further descriptors have no effect.
         */
        @SuppressWarnings("unchecked")
        public static PostAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PostAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Writes one flat object built from the "object" wrapper.
         */
        public static JsonNode write(PostAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Replaces the entity and returns this.
         */
        @Required
        public PostAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action whose entity is named "to" instead of "object", both in __1 and in
     * write.
     */
    public static class PayAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        /**
         * The required entity, stored as to; getTo and write read it.
         */
        @Required
        private A to;

        /**
         * Passes the entity to IntentionAction1 and keeps it locally as to.
         */
        public PayAction(A to) {
            super(to);
            this.to = to;
        }

        // The required entity is serialized under "to" instead of "object".
        @Override
        public Pair<String, A> __1() {
            return Pair.of("to", to);
        }

        /**
         * The first descriptor's key is used for the lookup, so read does not depend on it being
         * "to"; write always emits "to".
         */
        @SuppressWarnings("unchecked")
        public static PayAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // An empty descriptor list makes next() throw NoSuchElementException.
            final Pair<String, action.EntityName> to =
                    name.getEntities().iterator().next();
            return new PayAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, to.getKey()),
                            to.getValue()));
        }

        /**
         * Serialises under the literal "to", matching the name __1 reports.
         */
        public static JsonNode write(PayAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.to), "to"));
            return root;
        }

        @Required
        public A getTo() {
            return to;
        }

        /**
         * Returns this; only the local to field changes.
         */
        @Required
        public PayAction setTo(A to) {
            this.to = to;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class PinAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PinAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes one entity from the first descriptor; the rest are ignored.
         */
        @SuppressWarnings("unchecked")
        public static PinAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PinAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * New root holding only the merged "object" wrapper fields.
         */
        public static JsonNode write(PinAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter.
         */
        @Required
        public PinAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class OpenAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public OpenAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First descriptor only; NoSuchElementException from next() on an empty list.
         */
        @SuppressWarnings("unchecked")
        public static OpenAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new OpenAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Merges the "object" wrapper into a fresh node.
         */
        public static JsonNode write(OpenAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining.
         */
        @Required
        public OpenAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object"; its static read method shares the name of
     * the class but is an ordinary decoder.
     */
    public static class ReadAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ReadAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the head descriptor; later descriptors are not consumed.
         */
        @SuppressWarnings("unchecked")
        public static ReadAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ReadAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * One merged "object" wrapper in a new root.
         */
        public static JsonNode write(ReadAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter for the entity write emits.
         */
        @Required
        public ReadAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class ProjectAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ProjectAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor's entity; an empty list throws NoSuchElementException.
         */
        @SuppressWarnings("unchecked")
        public static ProjectAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ProjectAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Builds the flat output from the "object" wrapper alone.
         */
        public static JsonNode write(ProjectAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Replaces the entity and returns this.
         */
        @Required
        public ProjectAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class MeasureAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public MeasureAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First descriptor only; its key and entity name drive the lookup and decoding.
         */
        @SuppressWarnings("unchecked")
        public static MeasureAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new MeasureAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Merges the "object" wrapper fields into a new root.
         */
        public static JsonNode write(MeasureAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chainable setter.
         */
        @Required
        public MeasureAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class ReInputAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ReInputAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the head descriptor; further descriptors have no effect.
         */
        @SuppressWarnings("unchecked")
        public static ReInputAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ReInputAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Output holds only the "object" wrapper's fields.
         */
        public static JsonNode write(ReInputAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this for chaining.
         */
        @Required
        public ReInputAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Two-slot action: required object plus optional "when" entity.
     */
    public static class RebootAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;

        /**
         * Optional "when" slot; its initializer value is replaced by every constructor, because
         * both end up in the two-argument one.
         */
        private Optional<B> when = Optional.empty();

        /**
         * Stores the given Optional as is; it must be non-null because write calls isPresent on
         * it.
         */
        public RebootAction(A object, Optional<B> when) {
            super(object);
            this.object = object;
            this.when = when;
        }

        /**
         * Delegates with an empty Optional, so the one-argument form behaves like passing
         * Optional.empty() explicitly.
         */
        public RebootAction(A object) {
            this(object, Optional.empty());
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getWhen() {
            return when;
        }

        @Required
        public RebootAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into when; read calls it for the second descriptor.
         */
        public RebootAction setWhen(B when) {
            this.when = Optional.ofNullable(when);
            return this;
        }

        /**
         * First descriptor to object, second to when by position, whatever its key; a third is
         * ignored.
         */
        @SuppressWarnings("unchecked")
        public static RebootAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            final Pair<String, action.EntityName> object = it.next();
            final RebootAction instance = new RebootAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));

            // Skipped for single-entity names, leaving when empty.
            if (it.hasNext()) {
                final Pair<String, action.EntityName> when = it.next();
                instance.setWhen(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, when.getKey()), when.getValue()));
            }
            return instance;
        }

        /**
         * Writes object and, only if present, when into one flat root.
         */
        public static JsonNode write(RebootAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            if (instance.when.isPresent()) {
                // Cast needed because when.get() is Object under the raw parameter type.
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.when.get()), "when"));
            }
            return root;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class LoginAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public LoginAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Decodes the first descriptor only; the unchecked warning comes from the raw
         * construction.
         */
        @SuppressWarnings("unchecked")
        public static LoginAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new LoginAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(LoginAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Chained setter.
         */
        @Required
        public LoginAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class OptimizeAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public OptimizeAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * One descriptor, one entity; an empty descriptor list makes next() throw
         * NoSuchElementException.
         */
        @SuppressWarnings("unchecked")
        public static OptimizeAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new OptimizeAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * Builds a new flat node from the "object" wrapper.
         */
        public static JsonNode write(OptimizeAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Returns this; the reference passed to super at construction stays as it was.
         */
        @Required
        public OptimizeAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class ModifyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;

        /**
         * Optional "source" slot; both constructors end up assigning it through the two-argument
         * one.
         */
        private Optional<B> source = Optional.empty();

        /**
         * Stores the Optional unchanged; it must not be null because write calls isPresent on it.
         */
        public ModifyAction(A object, Optional<B> source) {
            super(object);
            this.object = object;
            this.source = source;
        }

        /**
         * Delegates with an empty source.
         */
        public ModifyAction(A object) {
            this(object, Optional.empty());
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getSource() {
            return source;
        }

        @Required
        public ModifyAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the entity into source; read calls it for the second descriptor.
         */
        public ModifyAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        /**
         * First descriptor to object, second to source by position; descriptors beyond two are
         * never read.
         */
        @SuppressWarnings("unchecked")
        public static ModifyAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            final Pair<String, action.EntityName> object = it.next();
            final ModifyAction instance = new ModifyAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));

            // A one-entity action name leaves source empty.
            if (it.hasNext()) {
                final Pair<String, action.EntityName> source = it.next();
                instance.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, source.getKey()), source.getValue()));
            }
            return instance;
        }

        /**
         * Writes object, then source only when present, both merged flat.
         */
        public static JsonNode write(ModifyAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            if (instance.source.isPresent()) {
                // The raw parameter type makes source.get() Object, hence the cast.
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.source.get()), "source"));
            }
            return root;
        }
    }

    /**
     * Two-slot action whose required entity is named "content" and whose optional entity is
     * "from".
     */
    public static class OrderAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        /**
         * Required entity under the name "content"; getContent, __1 and write all use this field.
         */
        @Required
        private A content;

        /**
         * Optional "from" slot, assigned by the two-argument constructor that both constructors
         * reach.
         */
        private Optional<B> from = Optional.empty();

        /**
         * Stores content locally and in IntentionAction1, and keeps the given Optional, which must
         * be non-null for write.
         */
        public OrderAction(A content, Optional<B> from) {
            super(content);
            this.content = content;
            this.from = from;
        }

        /**
         * Delegates with an empty from.
         */
        public OrderAction(A content) {
            this(content, Optional.empty());
        }

        // The required entity is serialized under "content" instead of "object".
        @Override
        public Pair<String, A> __1() {
            return Pair.of("content", content);
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("from", from);
        }

        @Required
        public A getContent() {
            return content;
        }

        public Optional<B> getFrom() {
            return from;
        }

        @Required
        public OrderAction setContent(A content) {
            this.content = content;
            return this;
        }

        /**
         * Wraps the entity into from; read uses this for the second descriptor.
         */
        public OrderAction setFrom(B from) {
            this.from = Optional.ofNullable(from);
            return this;
        }

        /**
         * The first descriptor builds the content and a second, whatever its key, fills from;
         * further descriptors are ignored.
         */
        @SuppressWarnings("unchecked")
        public static OrderAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            // next() throws NoSuchElementException if the action name lists no entities.
            final Pair<String, action.EntityName> content = it.next();
            final OrderAction instance = new OrderAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, content.getKey()), content.getValue()));

            // Without a second descriptor, from stays empty and write emits content alone.
            if (it.hasNext()) {
                final Pair<String, action.EntityName> from = it.next();
                instance.setFrom(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, from.getKey()), from.getValue()));
            }
            return instance;
        }

        /**
         * Writes "content" first, then "from" if present; these literals match __1 and __2.
         */
        public static JsonNode write(OrderAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            // The content member uses the fixed name "content" rather than the descriptor key seen
            // on read.
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.content), "content"));
            if (instance.from.isPresent()) {
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.from.get()), "from"));
            }
            return root;
        }
    }


    /**
     * Single-entity action serialised under "object".
     */
    public static class LockAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public LockAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Typed setter returning LockAction<A>, so chaining keeps the type argument.
         */
        @Required
        public LockAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Decodes the first descriptor only; other descriptors are not consumed.
         */
        public static LockAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // An empty descriptor list makes next() throw NoSuchElementException.
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new LockAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final LockAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            // The cast to ObjectNode throws ClassCastException if writeWrapName returns any other node
            // type.
            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }

    }

    /**
     * Single-entity action written under "object".
     */
    public static class ListenAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Keeps the entity locally for write and passes it to IntentionAction1.
         */
        public ListenAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Returns this with its type argument, for chaining.
         */
        @Required
        public ListenAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Head descriptor only; its key locates the entity and its entity name drives decoding.
         */
        public static ListenAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new ListenAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * With a wildcard parameter, object keeps its IntentionEntity bound, so no cast is needed.
         */
        public static JsonNode write(final ListenAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            // Merges the "object" wrapper's fields flat into the new node.
            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Two-slot action: required object plus optional "about" entity.
     */
    public static class LikeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        /**
         * Optional "about" slot; the one-argument constructor leaves it at this empty initializer.
         */
        private Optional<B> about = Optional.empty();

        /**
         * Stores the given Optional over the empty initializer; it must be non-null because write
         * calls isPresent on it.
         */
        public LikeAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.about = b;
        }

        /**
         * about keeps its empty initializer value.
         */
        public LikeAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public LikeAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        /**
         * Wraps the entity into about and returns this; read calls it for the second descriptor.
         */
        public LikeAction<A, B> setAbout(B b) {
            this.about = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getAbout() {
            return about;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("about", about);
        }


        /**
         * First descriptor to object, second to about by position, whatever its key; a third is
         * never read.
         */
        public static LikeAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final LikeAction action = new LikeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            // Skipped for single-entity names, leaving about empty.
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setAbout(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }


        /**
         * Writes object and, when present, about into one flat node.
         */
        public static JsonNode write(final LikeAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.about.isPresent()) {
                objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.about.get()), "about"));
            }

            return objectNode;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class LiftUpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Keeps the entity locally and passes it to IntentionAction1.
         */
        public LiftUpAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Typed chained setter; only the local field changes.
         */
        @Required
        public LiftUpAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Decodes the first descriptor; further descriptors are ignored.
         */
        public static LiftUpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new LiftUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Wildcard parameter, so the entity is used without a cast.
         */
        public static JsonNode write(final LiftUpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            // Merges the "object" wrapper into the new root.
            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Single-entity action whose entity is named "to" in both __1 and write.
     */
    public static class JumpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        /**
         * Required entity stored as to.
         */
        @Required
        private A to;

        /**
         * Stores the entity as to and passes it to IntentionAction1.
         */
        public JumpAction(A a) {
            super(a);
            to = a;
        }

        /**
         * Typed setter returning this; the next write emits the new entity under "to".
         */
        @Required
        public JumpAction<A> setTo(A a) {
            this.to = a;
            return this;
        }

        @Required
        public A getTo() {
            return to;
        }

        // Name and value of the first entity.
        @Override
        public Pair<String, A> __1() {
            return Pair.of("to", to);
        }


        /**
         * The first descriptor's key drives the lookup; write still emits the literal "to".
         */
        public static JumpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new JumpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Serialises the to field with no cast, since the wildcard keeps its bound.
         */
        public static JsonNode write(final JumpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            // The "to" literal here matches the name __1 reports.
            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.to), "to"));

            return objectNode;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class InstallAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public InstallAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Typed chained setter.
         */
        @Required
        public InstallAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Head descriptor only; an empty list throws NoSuchElementException.
         */
        public static InstallAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new InstallAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Builds a new flat node from the "object" wrapper.
         */
        public static JsonNode write(final InstallAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class InformAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Keeps the entity for write and passes it to the superclass.
         */
        public InformAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Returns this with its type argument.
         */
        @Required
        public InformAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Decodes the first descriptor; others have no effect.
         */
        public static InformAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new InformAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Merges the "object" wrapper's fields into a fresh node.
         */
        public static JsonNode write(final InformAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class HangUpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public HangUpAction(A a) {
            super(a);
            object = a;
        }

        /**
         * Chained setter; only the local field changes.
         */
        @Required
        public HangUpAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * First descriptor only; next() throws NoSuchElementException on an empty list.
         */
        public static HangUpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new HangUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Produces a flat node holding only the "object" wrapper's fields.
         */
        public static JsonNode write(final HangUpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }


    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class FullScreenAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Keeps the entity locally and passes it to the superclass.
         */
        public FullScreenAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public FullScreenAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Decodes the head descriptor; trailing descriptors are ignored.
         */
        public static FullScreenAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new FullScreenAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Merges the "object" wrapper into a new root.
         */
        public static JsonNode write(final FullScreenAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class ExitAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public ExitAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public ExitAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * One descriptor decoded; an empty list fails in next().
         */
        public static ExitAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new ExitAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Builds the output from the "object" wrapper alone.
         */
        public static JsonNode write(final ExitAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Two-slot action: required object plus optional "targetCollection" entity.
     */
    public static class EditAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        /**
         * Optional slot, empty from its initializer unless the two-argument constructor or a
         * setter replaces it.
         */
        private Optional<B> targetCollection = Optional.empty();

        /**
         * Stores the given Optional as is; it must be non-null because write calls isPresent on
         * it.
         */
        public EditAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.targetCollection = b;
        }

        /**
         * targetCollection keeps its empty initializer value.
         */
        public EditAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public EditAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        /**
         * Wraps the entity and returns this; read calls it for the second descriptor.
         */
        public EditAction<A, B> setTargetCollection(B b) {
            this.targetCollection = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTargetCollection() {
            return targetCollection;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("targetCollection", targetCollection);
        }


        /**
         * First descriptor to object, second to targetCollection by position; descriptors beyond
         * two are ignored.
         */
        public static EditAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final EditAction action = new EditAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            // A single-entity action name leaves the collection empty.
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setTargetCollection(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }

        /**
         * Writes object and, if present, targetCollection into one flat node.
         */
        public static JsonNode write(final EditAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.targetCollection.isPresent()) {
                objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.targetCollection.get()), "targetCollection"));
            }

            return objectNode;
        }

    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class DownloadAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public DownloadAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DownloadAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Head descriptor only; other descriptors are not consumed.
         */
        public static DownloadAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DownloadAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(final DownloadAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class DowndipAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Keeps the entity for write and passes it to IntentionAction1.
         */
        public DowndipAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DowndipAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Decodes the first descriptor; an empty list throws NoSuchElementException.
         */
        public static DowndipAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DowndipAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Builds a flat node from the "object" wrapper alone.
         */
        public static JsonNode write(final DowndipAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Two-slot action: required object plus optional "about" entity.
     */
    public static class DislikeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        /**
         * Optional "about" slot, empty until read, a setter or the two-argument constructor fills
         * it.
         */
        private Optional<B> about = Optional.empty();

        /**
         * The given Optional replaces the empty initializer and must be non-null for write.
         */
        public DislikeAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.about = b;
        }

        /**
         * about stays at its empty initializer value.
         */
        public DislikeAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DislikeAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        /**
         * Wraps the entity into about; read uses it for the second descriptor.
         */
        public DislikeAction<A, B> setAbout(B b) {
            this.about = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getAbout() {
            return about;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("about", about);
        }


        /**
         * First descriptor to object, second to about by position, whatever its key; a third is
         * never read.
         */
        public static DislikeAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final DislikeAction action = new DislikeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            // Skipped for one-entity names, leaving about empty.
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setAbout(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }


        /**
         * Emits object and, only when present, about, merged flat.
         */
        public static JsonNode write(final DislikeAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.about.isPresent()) {
                objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.about.get()), "about"));
            }

            return objectNode;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class DisconnectAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public DisconnectAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DisconnectAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * First descriptor only; trailing descriptors are ignored.
         */
        public static DisconnectAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DisconnectAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Merges the "object" wrapper into a fresh node.
         */
        public static JsonNode write(final DisconnectAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class DeleteAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        /**
         * Optional "source" slot, empty from its initializer unless filled later.
         */
        private Optional<B> source = Optional.empty();

        
        /**
         * source keeps its empty initializer value.
         */
        public DeleteAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The object is decoded and the action built before the second descriptor is examined;
         * that descriptor, whatever its key, becomes the source, and a third is never read.
         */
        public static DeleteAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            // Decoded as IntentionEntity<?, ?>, so the diamond below infers a wildcard-based type.
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            DeleteAction ret = new DeleteAction<>(object);
            // Without a second descriptor, source stays empty.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_source = iter.next();
                IntentionEntity<?, ?> source = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_source.getKey()),pair_source.getValue());
                ret.setSource(source);
            }
            return ret;
        }

        public static JsonNode write(DeleteAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // The "object" field is always written. The cast to ObjectNode assumes writeWrapName returns
            // that node type; any other type fails with ClassCastException.
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // The source member is written only when present.
            if(action.source.isPresent()){
                ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.source.get()),"source"));
            }
            return ret;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source",source);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSource() {
            return source;
        }

        @Required
        public DeleteAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        /**
         * Wraps the entity into source and returns this; read calls it for the second descriptor.
         */
        public DeleteAction setSource(
             B source
        ){
            this.source = Optional.ofNullable(source);
            return this;
        } 

        /**
         * Stores the given Optional as is; it must be non-null because write calls isPresent on
         * it.
         */
        public DeleteAction(
            A object, 
            Optional<B> source
        ){
            super(object);
            this.object = object;
            this.source = source;
        } 
    }
    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class DeactivateAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        /**
         * Optional "source" slot, empty from its initializer.
         */
        private Optional<B> source = Optional.empty();

        
        /**
         * source keeps its empty initializer value.
         */
        public DeactivateAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * First descriptor builds the object, a second, by position, fills source; further
         * descriptors are ignored.
         */
        public static DeactivateAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            // Decoding the object first means an empty descriptor list fails in next() before
            // anything is built.
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            DeactivateAction ret = new DeactivateAction<>(object);
            // A single-entity action name leaves source empty.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_source = iter.next();
                IntentionEntity<?, ?> source = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_source.getKey()),pair_source.getValue());
                ret.setSource(source);
            }
            return ret;
        }

        /**
         * Writes object and, if present, source into one flat node.
         */
        public static JsonNode write(DeactivateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // The cast gives the Object from the raw Optional the type writeIntentionEntity
            // receives for the object.
            if(action.source.isPresent()){
                ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.source.get()),"source"));
            }
            return ret;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source",source);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSource() {
            return source;
        }

        @Required
        public DeactivateAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        /**
         * Wraps the entity; read uses it for the second descriptor.
         */
        public DeactivateAction setSource(
             B source
        ){
            this.source = Optional.ofNullable(source);
            return this;
        } 

        /**
         * The given Optional replaces the empty initializer and must be non-null for write.
         */
        public DeactivateAction(
            A object, 
            Optional<B> source
        ){
            super(object);
            this.object = object;
            this.source = source;
        } 
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class CreateAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CreateAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Decodes the first descriptor only; remaining descriptors are left on the iterator.
         */
        public static CreateAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            // next() above throws NoSuchElementException when the list is empty, so this decode
            // only runs with at least one descriptor.
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CreateAction<>(object);
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(CreateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CreateAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action written under "object".
     */
    public static class ContinuePlayAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ContinuePlayAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Head descriptor only; its key locates the entity and its entity name drives decoding.
         */
        public static ContinuePlayAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ContinuePlayAction<>(object);
        }

        /**
         * Builds the flat output from the "object" wrapper alone.
         */
        public static JsonNode write(ContinuePlayAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ContinuePlayAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class ContinueAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ContinueAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * One descriptor decoded; an empty list throws NoSuchElementException from next().
         */
        public static ContinueAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ContinueAction<>(object);
        }

        /**
         * Merges the "object" wrapper into a fresh node.
         */
        public static JsonNode write(ContinueAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ContinueAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action written under "object".
     */
    public static class ConnectAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ConnectAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * First descriptor only; further descriptors have no effect.
         */
        public static ConnectAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ConnectAction<>(object);
        }

        /**
         * Produces a flat node holding the "object" wrapper's fields.
         */
        public static JsonNode write(ConnectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ConnectAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class ConfirmAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ConfirmAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Decodes the head descriptor; trailing descriptors are not consumed.
         */
        public static ConfirmAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ConfirmAction<>(object);
        }

        /**
         * Merges the "object" wrapper's fields into a new root.
         */
        public static JsonNode write(ConfirmAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ConfirmAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action written under "object".
     */
    public static class CompareAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CompareAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * First descriptor only; an empty list fails in next().
         */
        public static CompareAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CompareAction<>(object);
        }

        /**
         * Builds one flat node from the "object" wrapper.
         */
        public static JsonNode write(CompareAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CompareAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class CollectAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CollectAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * One descriptor is decoded into the object; the rest are ignored.
         */
        public static CollectAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CollectAction<>(object);
        }

        /**
         * Merges the "object" wrapper into a fresh node.
         */
        public static JsonNode write(CollectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CollectAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action written under "object".
     */
    public static class CloseAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CloseAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Head descriptor only; next() throws NoSuchElementException on an empty list.
         */
        public static CloseAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CloseAction<>(object);
        }

        /**
         * Produces a new flat node from the "object" wrapper.
         */
        public static JsonNode write(CloseAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CloseAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class CleanAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CleanAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Decodes the first descriptor; later descriptors are not read.
         */
        public static CleanAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CleanAction<>(object);
        }

        /**
         * Merges the "object" wrapper's fields into a new root.
         */
        public static JsonNode write(CleanAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CleanAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    /**
     * Two-slot action: required object plus optional "sourceCollection" entity.
     */
    public static class CheckAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        /**
         * Optional slot, empty from its initializer until read, a setter or the two-argument
         * constructor fills it.
         */
        private Optional<B> sourceCollection = Optional.empty();

        
        public CheckAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * First descriptor to object, second to sourceCollection by position, whatever its key; a
         * third is never read.
         */
        public static CheckAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            CheckAction ret = new CheckAction<>(object);
            // A single-entity action name leaves sourceCollection empty.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_sourceCollection = iter.next();
                IntentionEntity<?, ?> sourceCollection = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_sourceCollection.getKey()),pair_sourceCollection.getValue());
                ret.setSourceCollection(sourceCollection);
            }
            return ret;
        }

        /**
         * Writes object and, only if present, sourceCollection into one flat node.
         */
        public static JsonNode write(CheckAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // An empty Optional produces no "sourceCollection" member at all.
            if(action.sourceCollection.isPresent()){
                ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.sourceCollection.get()),"sourceCollection"));
            }
            return ret;
        }

        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("sourceCollection",sourceCollection);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSourceCollection() {
            return sourceCollection;
        }

        @Required
        public CheckAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        /**
         * Wraps the entity and returns this; read uses it for the second descriptor.
         */
        public CheckAction setSourceCollection(
             B sourceCollection
        ){
            this.sourceCollection = Optional.ofNullable(sourceCollection);
            return this;
        } 

        /**
         * The given Optional is stored as is and must be non-null, since write calls isPresent on
         * it.
         */
        public CheckAction(
            A object, 
            Optional<B> sourceCollection
        ){
            super(object);
            this.object = object;
            this.sourceCollection = sourceCollection;
        } 
    }
    /**
     * Two-entity action in which both object and to are required; there is no optional slot.
     */
    public static class CancelSendingAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2<A,B>{
        @Required
        private A object;

        /**
         * Second required entity, named "to" in __2 and write.
         */
        @Required
        private B to;

        
        /**
         * Takes both entities at once; only object goes to IntentionAction1, while to is kept
         * locally.
         */
        public CancelSendingAction(
            A object, 
            B to
        ){
            super(object);
            this.object = object;
            this.to = to;
        } 

        /**
         * Requires at least two descriptors: the first becomes object and the second to, by
         * position. A third is ignored.
         */
        public static CancelSendingAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            // Both descriptors are fetched before any decoding, so an action name with only one
            // entity fails here with NoSuchElementException before any JSON is read.
            Pair<String, action.EntityName> pair_to = iter.next();

            // Object is decoded before to, so a failure decoding the object stops before the
            // second entity is touched.
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            IntentionEntity<?, ?> to = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_to.getKey()),pair_to.getValue());


            // Construction happens only after both entities have been decoded.
            return new CancelSendingAction<>(object, to);
        }

        /**
         * Both members are always written, object first and then to.
         */
        public static JsonNode write(CancelSendingAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // No presence check is needed: to is a plain required field, though a null set through
            // setTo would reach writeIntentionEntity.
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.to),"to"));
            return ret;
        }

        /**
         * Reports "to" with the plain entity rather than an Optional, as this class extends
         * IntentionAction2.
         */
        @Override
        public Pair<String, B> __2() {
            return Pair.of("to",to);
        }

        @Required
        public A getObject() {
            return object;
        }
        @Required
        public B getTo() {
            return to;
        }

        @Required
        public CancelSendingAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        /**
         * Replaces the second required entity and returns this.
         */
        @Required
        public CancelSendingAction setTo(
            B to
        ){
            this.to = to;
            return this;
        }
    }
    /**
     * Single-entity action serialised under "object".
     */
    public static class CancelOpenAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CancelOpenAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Decodes the first descriptor only; an empty list throws NoSuchElementException.
         */
        public static CancelOpenAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CancelOpenAction<>(object);
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(CancelOpenAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CancelOpenAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }


    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class CancelDeleteAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional "source" slot with no initializer; both constructors assign it.
         */
        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        /**
         * Wraps the entity into source and returns this; read calls it for the second descriptor.
         */
        public CancelDeleteAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        /**
         * First descriptor to object, second to source by position; descriptors beyond two are
         * ignored.
         */
        public static CancelDeleteAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelDeleteAction res = new CancelDeleteAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // Skipped for single-entity names, leaving source as the empty Optional set by the
            // constructor.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        /**
         * Writes object and, only when present, source into one flat node.
         */
        public static JsonNode write(CancelDeleteAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // The raw parameter type makes source.get() Object, hence the cast.
            if (action.source.isPresent()) {
                node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelDeleteAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Sets source to empty; read fills it afterwards when there is a second descriptor.
         */
        public CancelDeleteAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * The caller's Optional replaces the empty assignment; it must be non-null for write.
         */
        public CancelDeleteAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class CancelCreateAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * Head descriptor only; the iterator is not advanced again.
         */
        public static CancelCreateAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCreateAction res = new CancelCreateAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Builds a flat node from the "object" wrapper.
         */
        public static JsonNode write(CancelCreateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCreateAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public CancelCreateAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class CancelCollectAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * Decodes the first descriptor; an empty list fails in next().
         */
        public static CancelCollectAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCollectAction res = new CancelCollectAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(CancelCollectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCollectAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Keeps the entity locally and passes it to the superclass.
         */
        public CancelCollectAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class CancelCloseAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * One descriptor decoded; trailing descriptors have no effect.
         */
        public static CancelCloseAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCloseAction res = new CancelCloseAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Produces a new flat node from the "object" wrapper.
         */
        public static JsonNode write(CancelCloseAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCloseAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public CancelCloseAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Single-entity action written under "object".
     */
    public static class CancelAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * First descriptor only; NoSuchElementException from next() on an empty list.
         */
        public static CancelAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelAction res = new CancelAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Merges the "object" wrapper into a fresh node.
         */
        public static JsonNode write(CancelAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Keeps the entity locally for write and passes it to the superclass.
         */
        public CancelAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Two-slot action: required object plus optional "when" entity.
     */
    public static class BootAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional "when" slot with no initializer; both constructors assign it.
         */
        private Optional<B> when;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", this.when);
        }

        public Optional<B> getWhen() {
            return this.when;
        }

        /**
         * Wraps the entity into when and returns this; read calls it for the second descriptor.
         */
        public BootAction setWhen(B when) {
            this.when = Optional.ofNullable(when);
            return this;
        }

        /**
         * First descriptor to object, second to when by position, whatever its key; a third is
         * never consumed.
         */
        public static BootAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            BootAction res = new BootAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // A one-entity action name leaves when empty.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        /**
         * Writes object and, if present, when into one flat node.
         */
        public static JsonNode write(BootAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // An empty when means no "when" member is emitted.
            if (action.when.isPresent()) {
                node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.when.get()), "when"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public BootAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Sets when to empty; read fills it afterwards when a second descriptor exists.
         */
        public BootAction(A object) {
            super(object);
            this.when = Optional.empty();
            this.object = object;
        }

        /**
         * The given Optional replaces the empty assignment and must be non-null, since write calls
         * isPresent on it.
         */
        public BootAction(A object, Optional<B> when) {
            super(object);
            this.when = Optional.empty();
            this.object = object;
            this.when = when;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class BlockAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * Decodes the first descriptor only; further descriptors are ignored.
         */
        public static BlockAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            BlockAction res = new BlockAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(BlockAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public BlockAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public BlockAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Two-slot action whose required entity is named "about" and whose optional entity is
     * "source".
     */
    public static class AskAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional "source" slot with no initializer; both constructors assign it.
         */
        private Optional<B> source;

        /**
         * Required entity under the name "about"; __1, getAbout and write all use this field.
         */
        @Required
        private A about;

        // Key and value of the first entity
        @Override
        public Pair<String, A> __1() {
            return Pair.of("about", this.about);
        }

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        /**
         * Wraps the entity into source; read uses it for the second descriptor.
         */
        public AskAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        /**
         * The first descriptor builds about and the second, whatever its key, fills source;
         * descriptors beyond two are ignored.
         */
        public static AskAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AskAction res = new AskAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // Skipped for single-entity names, leaving source empty.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        /**
         * Writes "about" first and then "source" if present, the same names __1 and __2 report.
         */
        public static JsonNode write(AskAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The required entity is emitted under "about" rather than "object".
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.about), "about"));
            if (action.source.isPresent()) {
                node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getAbout() {
            return this.about;
        }

        @Required
        public AskAction setAbout(A about) {
            this.about = about;
            return this;
        }

        /**
         * Sets source to empty; read fills it later when the action name has a second entity.
         */
        public AskAction(A about) {
            super(about);
            this.source = Optional.empty();
            this.about = about;
        }

        /**
         * The given Optional replaces the empty assignment and must be non-null for write.
         */
        public AskAction(A about, Optional<B> source) {
            super(about);
            this.source = Optional.empty();
            this.about = about;
            this.source = source;
        }
    }

    /**
     * Two-entity action in which both object and to are required.
     */
    public static class ApplyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2<A, B> {

        @Required
        private A object;

        /**
         * Second required entity, reported as "to" by __2 and written under the same name.
         */
        @Required
        private B to;

        // Key and value of the second entity
        @Override
        public Pair<String, B> __2() {
            return Pair.of("to", this.to);
        }

        /**
         * Needs at least two descriptors: the first becomes object and the second to. A third is
         * never read.
         */
        public static ApplyAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            // Fetching the second descriptor before decoding means a one-entity action name fails
            // here with NoSuchElementException.
            Pair<String, action.EntityName> s_entity = entityNames.next();
            // Java evaluates constructor arguments left to right, so the object is decoded before
            // the to entity.
            ApplyAction res = new ApplyAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()),
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            return res;
        }

        /**
         * Always writes both members, object then to, merged flat into a new node.
         */
        public static JsonNode write(ApplyAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // The to member is written without a presence check because the field is a plain
            // required entity.
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.to), "to"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public B getTo() {
            return this.to;
        }

        @Required
        public ApplyAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Replaces the second required entity and returns this.
         */
        @Required
        public ApplyAction setTo(B to) {
            this.to = to;
            return this;
        }

        /**
         * Only object goes to IntentionAction2's constructor; to is kept locally and reported
         * through __2.
         */
        public ApplyAction(A object, B to) {
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    /**
     * Single-entity action serialised under "object".
     */
    public static class AnswerAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        /**
         * Decodes the head descriptor; an empty list throws NoSuchElementException.
         */
        public static AnswerAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AnswerAction res = new AnswerAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        /**
         * Merges the "object" wrapper's fields into a new node.
         */
        public static JsonNode write(AnswerAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AnswerAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Stores the entity locally and in IntentionAction1.
         */
        public AnswerAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class AdjustUpAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional "source" slot with no initializer; both constructors assign it.
         */
        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        /**
         * Wraps the entity into source and returns this; read calls it for the second descriptor.
         */
        public AdjustUpAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        /**
         * First descriptor to object, second to source by position; descriptors beyond two are
         * ignored.
         */
        public static AdjustUpAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AdjustUpAction res = new AdjustUpAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // A single-entity action name leaves source empty.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        /**
         * Writes object and, only when present, source into one flat node.
         */
        public static JsonNode write(AdjustUpAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.source.isPresent()) {
                node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AdjustUpAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Sets source to empty until read or setSource fills it.
         */
        public AdjustUpAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * The caller's Optional replaces the empty assignment; it must be non-null because write
         * calls isPresent on it.
         */
        public AdjustUpAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * Two-slot action: required object plus optional "source" entity.
     */
    public static class AdjustRightAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional "source" slot with no initializer; both constructors assign it.
         */
        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        /**
         * Wraps the entity into source; read uses it for the second descriptor.
         */
        public AdjustRightAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        /**
         * The second descriptor, whatever its key, becomes the source; a third is never consumed.
         */
        public static AdjustRightAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AdjustRightAction res = new AdjustRightAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // Skipped for one-entity names, keeping source empty.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        /**
         * Writes object, then source if present, merged flat.
         */
        public static JsonNode write(AdjustRightAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.source.isPresent()) {
                node.setAll((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AdjustRightAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Starts with an empty source.
         */
        public AdjustRightAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * The given Optional replaces the empty assignment and must be non-null for write.
         */
        public AdjustRightAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }


  /**
   * 1实体1可选实体动作，添加实体，可指定集合
   *
   * @param <A> 下层实体
   * @param <B> 可选的集合实体
   */
  public static class AddAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object"; setObject changes only this field, not the reference
     * passed to super.
     */
    @Required
    private A object;

    /**
     * Optional "collection" slot, empty from its initializer until read, setCollection or the
     * two-argument constructor fills it.
     */
    private Optional<B> collection = Optional.empty();

    /**
     * collection keeps its empty initializer value.
     */
    public AddAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to collection by position, whatever its key; descriptors
     * beyond two are ignored.
     */
    public static AddAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The iterator's type is inferred by var; it is reused so the optional lookup starts after
      // the object's descriptor.
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AddAction addAction = new AddAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // A one-entity action name leaves collection empty and write then omits it.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        addAction.setCollection(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return addAction;
    }

    /**
     * Writes object and, only when present, collection into one flat node.
     */
    public static JsonNode write(AddAction addAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(addAction.object), "object"));
      // The cast on collection.get() is needed because the raw parameter type makes it Object.
      if (addAction.collection.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) addAction.collection.get()),
                "collection"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("collection", collection);
    }

    public Optional<B> getCollection() {
      return collection;
    }

    @Required
    public A getObject() {
      return object;
    }

    /**
     * Wraps the entity into collection; read calls it for the second descriptor.
     */
    public AddAction setCollection(B entity) {
      collection = Optional.of(entity);
      return this;
    }

    @Required
    public AddAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * The caller's Optional is stored as given rather than rewrapped. Passing null here would
     * leave collection null, and write would then fail on isPresent.
     */
    public AddAction(A object, Optional<B> collection) {
      super(object);
      this.object = object;
      this.collection = collection;
    }
  }

  /**
   * 1实体1可选实体动作，激活实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class ActivateAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    /**
     * source keeps its empty initializer value.
     */
    public ActivateAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to source by position; a third descriptor is never read.
     */
    public static ActivateAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      ActivateAction activateAction = new ActivateAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // Skipped for single-entity names, leaving source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        activateAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return activateAction;
    }

    /**
     * Writes object and, if present, source into one flat node.
     */
    public static JsonNode write(ActivateAction activateAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(activateAction.object), "object"));
      // An empty source produces no "source" member.
      if (activateAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) activateAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public ActivateAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source; read uses it for the second descriptor.
     */
    public ActivateAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * The given Optional is stored as is. A null here would make write fail on isPresent.
     */
    public ActivateAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体1可选实体动作，向后调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustBackwardAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustBackwardAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to source by position, whatever its key; further
     * descriptors are ignored.
     */
    public static AdjustBackwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustBackwardAction adjustBackwardAction = new AdjustBackwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // A single-entity action name leaves source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustBackwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustBackwardAction;
    }

    /**
     * Writes object and, only when present, source, merged flat into one node.
     */
    public static JsonNode write(AdjustBackwardAction adjustBackwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustBackwardAction.object), "object"));
      if (adjustBackwardAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustBackwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustBackwardAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source and returns this; read calls it for the second descriptor.
     */
    public AdjustBackwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * The given Optional replaces the empty initializer and must be non-null, since write calls
     * isPresent on it.
     */
    public AdjustBackwardAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体1可选实体动作，向下调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustDownAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustDownAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * The second descriptor, whatever its key, fills source; descriptors beyond two are never
     * consumed.
     */
    public static AdjustDownAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustDownAction adjustDownAction = new AdjustDownAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // Skipped for one-entity names, keeping source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustDownAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustDownAction;
    }

    /**
     * Writes object, then source if present, into a new flat node.
     */
    public static JsonNode write(AdjustDownAction adjustDownAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustDownAction.object), "object"));
      if (adjustDownAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustDownAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustDownAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source; read uses it for the second descriptor.
     */
    public AdjustDownAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * Stores the Optional as given; it must be non-null for write.
     */
    public AdjustDownAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体1可选实体动作，向前调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustForwardAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustForwardAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to source by position; a third is ignored.
     */
    public static AdjustForwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustForwardAction adjustForwardAction = new AdjustForwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // A single-entity action name leaves source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustForwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustForwardAction;
    }

    /**
     * Writes object and, only when present, source into one flat node.
     */
    public static JsonNode write(AdjustForwardAction adjustForwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustForwardAction.object), "object"));
      if (adjustForwardAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustForwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustForwardAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source and returns this.
     */
    public AdjustForwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * The given Optional replaces the empty initializer and must be non-null, since write calls
     * isPresent on it.
     */
    public AdjustForwardAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体1可选实体动作，向内调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustInwardAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustInwardAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * The second descriptor, whatever its key, becomes the source; later descriptors are not read.
     */
    public static AdjustInwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustInwardAction adjustInwardAction = new AdjustInwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // Skipped for single-entity names, leaving source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustInwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustInwardAction;
    }

    /**
     * Writes object, then source if present, merged flat.
     */
    public static JsonNode write(AdjustInwardAction adjustInwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustInwardAction.object), "object"));
      if (adjustInwardAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustInwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustInwardAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source; read calls it for the second descriptor.
     */
    public AdjustInwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * Stores the Optional as given; it must be non-null for write.
     */
    public AdjustInwardAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体1可选实体动作，向左调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustLeftAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustLeftAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to source by position, whatever its key; descriptors
     * beyond two are ignored.
     */
    public static AdjustLeftAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustLeftAction adjustLeftAction = new AdjustLeftAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // A one-entity action name leaves source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustLeftAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustLeftAction;
    }

    /**
     * Writes object and, only when present, source into one flat node.
     */
    public static JsonNode write(AdjustLeftAction adjustLeftAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustLeftAction.object), "object"));
      if (adjustLeftAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustLeftAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustLeftAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source and returns this.
     */
    public AdjustLeftAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * The given Optional replaces the empty initializer and must be non-null, since write calls
     * isPresent on it.
     */
    public AdjustLeftAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

  /**
   * 1实体0元素动作，最大化实体
   *
   * @param <A> 下层实体
   */
  public static class AdjustMaxAction<A extends IntentionEntity<?, ?>> extends
      IntentionAction1<A> {

    /**
     * Required entity emitted under "object"; this class has no optional slot.
     */
    @Required
    private A object;

    public AdjustMaxAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * Decodes the first descriptor only; other descriptors are ignored.
     */
    public static AdjustMaxAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // An empty descriptor list makes next() throw NoSuchElementException.
      final var e = actionName.getEntities().iterator().next();
      return new AdjustMaxAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e.getKey())
              , e.getValue()));
    }

    /**
     * Merges the "object" wrapper's fields into a new node.
     */
    public static JsonNode write(AdjustMaxAction adjustMaxAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustMaxAction.object), "object"));
      return r;
    }

    @Required
    public A getObject() {
      return object;
    }

    /**
     * Returns this; only the local field changes.
     */
    @Required
    public AdjustMaxAction setObject(A object) {
      this.object = object;
      return this;
    }
  }

  /**
   * 1实体0元素动作，最小化实体
   *
   * @param <A> 下层实体
   */
  public static class AdjustMinAction<A extends IntentionEntity<?, ?>> extends
      IntentionAction1<A> {

    /**
     * Required entity emitted under "object"; there is no optional slot.
     */
    @Required
    private A object;

    public AdjustMinAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * Head descriptor only; next() throws NoSuchElementException on an empty list.
     */
    public static AdjustMinAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var e = actionName.getEntities().iterator().next();
      return new AdjustMinAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e.getKey())
              , e.getValue()));
    }

    /**
     * Builds one flat node from the "object" wrapper.
     */
    public static JsonNode write(AdjustMinAction adjustMinAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustMinAction.object), "object"));
      return r;
    }

    @Required
    public A getObject() {
      return object;
    }

    /**
     * Chained setter for the entity write emits.
     */
    @Required
    public AdjustMinAction setObject(A object) {
      this.object = object;
      return this;
    }
  }

  /**
   * 1实体1可选实体动作，向外调整实体，可指定来源
   *
   * @param <A> 下层实体
   * @param <B> 可选的来源实体
   */
  public static class AdjustOutwardAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    /**
     * Required entity emitted under "object".
     */
    @Required
    private A object;

    /**
     * Optional "source" slot, empty from its initializer.
     */
    private Optional<B> source = Optional.empty();

    public AdjustOutwardAction(A object) {
      super(object);
      this.object = object;
    }

    /**
     * First descriptor to object, second to source by position; a third descriptor is never
     * consumed.
     */
    public static AdjustOutwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final var ite = actionName.getEntities().iterator();
      final var e1 = ite.next();
      AdjustOutwardAction adjustOutwardAction = new AdjustOutwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // Skipped for single-entity names, leaving source empty.
      if (ite.hasNext()) {
        final var e2 = ite.next();
        adjustOutwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustOutwardAction;
    }

    /**
     * Writes object and, only when present, source into one flat node.
     */
    public static JsonNode write(AdjustOutwardAction adjustOutwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((ObjectNode) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustOutwardAction.object), "object"));
      if (adjustOutwardAction.source.isPresent()) {
        r.setAll((ObjectNode) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustOutwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> __2() {
      return Pair.of("source", source);
    }

    @Required
    public A getObject() {
      return object;
    }

    public Optional<B> getSource() {
      return source;
    }

    @Required
    public AdjustOutwardAction setObject(A object) {
      this.object = object;
      return this;
    }

    /**
     * Wraps the entity into source; read uses it for the second descriptor.
     */
    public AdjustOutwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    /**
     * Stores the Optional as given; it must be non-null because write calls isPresent on it.
     */
    public AdjustOutwardAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }
}
