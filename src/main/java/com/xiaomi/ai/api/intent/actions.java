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
        @Required
        private A object;

        public ZoomOutMinAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair of the action name names the JSON key and entity type of the
         * required object. Further pairs are ignored. An action name with no entities throws
         * NoSuchElementException here.
         */
        public static ZoomOutMinAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomOutMinAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * Writes a single-field node with the entity wrapped under the fixed key "object". The
         * reader takes its key from the action name instead, so both must agree for a round trip.
         */
        public static JsonNode write(ZoomOutMinAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Only this class's field is replaced. The value passed to the super constructor is not
         * touched here.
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
        @Required
        private A object;

        public ZoomOutAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static ZoomOutAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomOutAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(ZoomOutAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public ZoomInMaxAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static ZoomInMaxAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomInMaxAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(ZoomInMaxAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public ZoomInAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static ZoomInAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new ZoomInAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(ZoomInAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public WatchAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static WatchAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new WatchAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(WatchAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public UpgradeAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static UpgradeAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UpgradeAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(UpgradeAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public UnlockAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static UnlockAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UnlockAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(UnlockAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        @Required
        private A object;

        public UninstallAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity pair supplies the key and entity type. An empty entity list throws
         * NoSuchElementException.
         */
        public static UninstallAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Pair<String, action.EntityName> requiredPara = actionName.getEntities().iterator().next();
            return new UninstallAction<>(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
        }

        /**
         * The object is always wrapped under the fixed key "object".
         */
        public static JsonNode write(UninstallAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            return result;
        }

        @Required
        public A getObject() {
            return object;
        }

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
        private Optional<B> target;

        @Required
        private A object;

        /**
         * The target starts empty, so write emits only "object" until setTarget is called.
         */
        public TurnUpAction(A object) {
            super(object);
            this.target = Optional.empty();

            this.object = object;
        }

        /**
         * The entity list of the action name is read by position. The first pair is always the
         * required "object" entity, and a second pair, if present, fills the optional target. An
         * empty entity list makes the first next() throw NoSuchElementException before any JSON is
         * read.
         */
        public static TurnUpAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnUpAction result = new TurnUpAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setTarget(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * The required object is always written under "object". "target" is added only when
         * present, so an unset target yields a single-field node.
         */
        public static JsonNode write(TurnUpAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            // An empty target is skipped entirely rather than written as a null entity.
            if (action.getTarget().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTarget().get()), "target"));
            }

            return result;
        }

        /**
         * The name "target" must match the key written in write so that option-pair consumers and
         * the JSON agree.
         */
        @Override
        public Pair<String, Optional<B>> secondOptionPair() {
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
         * A null argument clears the target to Optional.empty() instead of storing null.
         */
        public TurnUpAction setTarget(B object) {
            this.target = Optional.ofNullable(object);
            return this;
        }

        /**
         * The given Optional replaces the empty default, so it must not be null for write and
         * getTarget callers.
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
        private Optional<B> source;
        @Required
        private A object;

        /**
         * The source starts empty, so write emits only "object" until setSource is called.
         */
        public TurnOnAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * The first entity pair is the required object, and an optional second pair fills
         * "source". An empty entity list throws NoSuchElementException.
         */
        public static TurnOnAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnOnAction result = new TurnOnAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * "source" is written only when present. The key must match the name returned by
         * secondOptionPair.
         */
        public static JsonNode write(TurnOnAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getSource().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getSource().get()), "source"));
            }

            return result;
        }

        /**
         * The name "source" is kept in step with the key used in write.
         */
        @Override
        public Pair<String, Optional<B>> secondOptionPair() {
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
         * A null argument becomes Optional.empty(), so write leaves "source" out.
         */
        public TurnOnAction setSource(B object) {
            this.source = Optional.ofNullable(object);
            return this;
        }

        /**
         * The given Optional replaces the empty default and should not be null.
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
        private Optional<B> source;
        @Required
        private A object;

        /**
         * The source starts empty, so write emits only "object" until setSource is called.
         */
        public TurnOffAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        /**
         * The first entity pair is the required object, and an optional second pair fills
         * "source". An empty entity list throws NoSuchElementException.
         */
        public static TurnOffAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnOffAction result = new TurnOffAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * "source" is written only when present. The key must match the name returned by
         * secondOptionPair.
         */
        public static JsonNode write(TurnOffAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getSource().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getSource().get()), "source"));
            }

            return result;
        }

        /**
         * The name "source" is kept in step with the key used in write.
         */
        @Override
        public Pair<String, Optional<B>> secondOptionPair() {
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
         * A null argument becomes Optional.empty(), so write leaves "source" out.
         */
        public TurnOffAction setSource(B object) {
            this.source = Optional.ofNullable(object);
            return this;
        }

        /**
         * The given Optional replaces the empty default and should not be null.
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
        private Optional<B> target;
        @Required
        private A object;

        /**
         * The target starts empty, so write emits only "object" until setTarget is called.
         */
        public TurnDownAction(A object) {
            super(object);
            this.target = Optional.empty();
            this.object = object;
        }

        /**
         * The first entity pair is the required object, and an optional second pair fills
         * "target". An empty entity list throws NoSuchElementException.
         */
        public static TurnDownAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TurnDownAction result = new TurnDownAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            if (it.hasNext()) {
                Pair<String, action.EntityName> optionals = it.next();
                result.setTarget(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(rawData, optionals.getKey()), optionals.getValue()));
            }
            return result;
        }

        /**
         * "target" is written only when present. The key must match the name returned by
         * secondOptionPair.
         */
        public static JsonNode write(TurnDownAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getTarget().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTarget().get()), "target"));
            }

            return result;
        }

        /**
         * The name "target" is kept in step with the key used in write.
         */
        @Override
        public Pair<String, Optional<B>> secondOptionPair() {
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
         * A null argument becomes Optional.empty(), so write leaves "target" out.
         */
        public TurnDownAction setTarget(B object) {
            this.target = Optional.ofNullable(object);
            return this;
        }

        /**
         * The given Optional replaces the empty default and should not be null.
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
         * This field starts empty at declaration, so both constructors leave "to" unset unless it
         * is assigned.
         */
        private Optional<B> to = Optional.empty();
        private Optional<C> from;
        @Required
        private A object;

        /**
         * Both optionals start empty, so a fresh action writes only "object".
         */
        public TransferAction(A object) {
            super(object);
            this.from = Optional.empty();

            this.object = object;
        }

        /**
         * The entities are read strictly by position: first the required object, then "to", then
         * "from". If the action name lists only two entities, the second always lands in "to",
         * whatever its key is. A third pair is read only after a second one, so "from" can never
         * be set without "to" from this path.
         */
        public static TransferAction read(JsonNode rawData, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> requiredPara = it.next();
            TransferAction result = new TransferAction<>(IntentUtils.readIntentionEntity(
                    IntentUtils.readWrapName(rawData, requiredPara.getKey()), requiredPara.getValue()));
            // The JSON key comes from the action name's pair, not from the literal "to". The
            // pair's key must therefore match what write emits for a read after write to keep the
            // value.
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
         * Keys are written in the fixed order object, to, from. Absent optionals are left out
         * rather than written as null, so the node has one, two or three wrapped fields.
         */
        public static JsonNode write(TransferAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.Y((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(action.getObject()), "object"));
            if (action.getTo().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getTo().get()), "to"));
            }
            if (action.getFrom().isPresent()) {
                result.Y((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) action.getFrom().get()), "from"));
            }

            return result;
        }

        /**
         * The returned name "to" must stay equal to the key used in write, so generic code that
         * walks the option pairs addresses the same field.
         */
        @Override
        public Pair<String, Optional<B>> secondOptionPair() {
            return Pair.of("to", to);
        }

        /**
         * The returned name "from" must stay equal to the key used in write.
         */
        @Override
        public Pair<String, Optional<C>> thirdOptionPair() {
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
         * A null argument becomes an empty Optional, so write later omits "from" instead of
         * failing.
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
         * A null argument becomes an empty Optional, so write later omits "to".
         */
        public TransferAction setTo(B object) {
            this.to = Optional.ofNullable(object);
            return this;
        }

        /**
         * The Optionals are stored as given. Callers pass Optional.empty() rather than null,
         * because write calls isPresent() on them.
         */
        public TransferAction(A object, Optional<B> to, Optional<C> from) {
            super(object);
            this.from = Optional.empty();
            this.object = object;
            this.to = to;
            this.from = from;
        }
    }
}
