/*
 * Converts intent data between Java objects and JSON, and builds combined slot values and intent
 * relations. Reading parses text to a tree; readIntentsWithRelation reads every intention first so
 * that readRelation can link relation ids to them, and the write methods mirror this layout.
 * Type-specific reading and writing is handed, through reflection, to static read and write
 * methods on classes that the ApiNameMapping resolves from string keys. Two shared Jackson mappers
 * do the generic conversions: one routes null values to MissingRequiredSerializer and the other
 * writes nulls normally. slots and intents report slot metadata by reflecting over field
 * declarations.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.MutableConfigOverride;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;
import com.xiaomi.common.Pair;
import com.xiaomi.ext.ExtensionModule;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.xiaomi.ai.api.intent.action.ActionName;
import com.xiaomi.ai.api.intent.action.EntityName;

import lombok.SneakyThrows;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.ParameterizedType;

/**
 * 关于意图的辅助工具类。包括 IntentsWithRelation, Action, Slot, DialogTask 的 Read 和 Write。
 */
public class IntentUtils {
    /**
     * Default mapper for every generic conversion here; null property values are passed to
     * MissingRequiredSerializer instead of being written as plain null.
     */
    public static ObjectMapper objectMapper;
    /**
     * Same settings as objectMapper except that nulls use Jackson's normal null handling; used
     * only by the AllowNull variants.
     */
    public static ObjectMapper objectMapperAllowNull;
    /**
     * Resolves string keys such as "IntentionEntity.X", "Miai.X", "Enum.X" or "general" to
     * classes. Every reflective read and write in this class depends on it.
     */
    private static ApiNameMapping mapping;

    static {
        // Both mappers are built before mapping is loaded, so they already exist even if the
        // mapping lookup below fails.
        objectMapper = buildObjectMapper(false);
        objectMapperAllowNull = buildObjectMapper(true);
        try {
            // The mapping class is loaded by name and created through its no-argument constructor,
            // so it must exist on this class loader and be instantiable without arguments.
            mapping = (ApiNameMapping) IntentUtils.class.getClassLoader().loadClass("com.xiaomi.ai.api.intent.AIApiNameMapping").newInstance();
        } catch (Throwable e) {
            // Any failure here, including a missing class, aborts class initialization, so the
            // first use of IntentUtils fails with an ExceptionInInitializerError.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Concat several value slots.
     */
    public static <T> Slot<T> and(Slot<T>... values) {
        // The result keeps the values of all the inputs in argument order and records an
        // expression string built from them; see relationApply.
        return relationApply(ValueRelation.and, Arrays.asList(values));
    }

    /**
     * Nested AndThenRelation arguments are flattened, so andThen(andThen(a, b), c) holds the flat
     * list [a, b, c] rather than a nested tree.
     */
    public static AndThenRelation andThen(IntentsWithRelation... intentsWithRelations) {
        return new AndThenRelation(flatten(intentsWithRelations));
    }

    /**
     * allowNull decides only whether nulls are routed to MissingRequiredSerializer; every other
     * setting is the same for both mappers.
     */
    private static ObjectMapper buildObjectMapper(boolean allowNull) {
        // Java类中的成员变量直接序列化为json属性，定义成private也可以。
        DefaultSerializerProvider.Impl serializerProvider = new DefaultSerializerProvider.Impl();
        if (!allowNull) {
            // setNullValueSerializer 是给 DefaultSerializerProvider 设置空值序列化的处理类
            serializerProvider.setNullValueSerializer(new MissingRequiredSerializer());
        }
        // All auto-detection is turned off and then re-enabled for fields of any visibility, so
        // getters and setters are ignored and only fields, private ones included, become JSON
        // properties. Unknown JSON properties are ignored, and unknown enum names map to the
        // enum's default value if one is declared.
        ObjectMapper objectMapper = new ObjectMapper()
                .setSerializerProvider(serializerProvider)
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .setSerializationInclusion(JsonInclude.Include.ALWAYS)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                .registerModule(new ExtensionModule());
        {
            // Optional为Absent时，跳过
            MutableConfigOverride mutableConfigOverride = objectMapper.configOverride(Optional.class);
            // NON_ABSENT is applied to both the value and the content inclusion of Optional
            // properties, which takes precedence over the global ALWAYS setting for that type.
            JsonInclude.Value value = JsonInclude.Value.construct(JsonInclude.Include.NON_ABSENT, JsonInclude.Include.NON_ABSENT);
            mutableConfigOverride.setInclude(value);
            //对于Collection类型的属性如果为null则不进行序列化
            JsonInclude.Value v = JsonInclude.Value.construct(JsonInclude.Include.NON_ABSENT, JsonInclude.Include.NON_ABSENT);
            // The override is per declared type, so it applies to properties declared as List, Set
            // or Map; other property types still follow the global ALWAYS inclusion.
            objectMapper.configOverride(List.class).setInclude(v);
            objectMapper.configOverride(Set.class).setInclude(v);
            //对于Map类型的属性如果为null则不进行序列化
            objectMapper.configOverride(Map.class).setInclude(v);

        }
        return objectMapper;
    }

    /**
     * 拼接字符串数组
     */
    private static String combine(final String... array) {
        // Joins the parts with "." and no leading or trailing dot: ("a", "b", "c") gives "a.b.c",
        // one part is returned unchanged, and no parts give "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                builder.append(".");
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    /**
     * Linear search by id that returns the first match. Unknown or null ids give null, which
     * readRelation then wraps in a SelfRelation as it is.
     */
    private static Intention find(List<Intention> intentions, String intentionId) {
        for (final Intention intention : intentions) {
            if (intention.getId().equals(intentionId)) {
                return intention;
            }
        }
        return null;
    }

    /**
     * Recursion reaches AndThenRelation at any depth, while SelfRelation and OrRelation entries
     * are kept as single elements. Example: [a, AndThen[b, AndThen[c]]] becomes [a, b, c].
     */
    private static List<IntentsWithRelation> flatten(IntentsWithRelation... relations) {
        List<IntentsWithRelation> result = new ArrayList<>();
        for (final IntentsWithRelation relation : relations) {
            if (relation instanceof AndThenRelation) {
                result.addAll(flatten(((AndThenRelation) relation).getRelations().toArray(new IntentsWithRelation[0])));
            } else {
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * 将 Json Node 转成 java 对象。
     *
     * @param value       json 节点
     * @param schemaClass 转成的java类型
     * @param <T>   json转成的类型
     * @return 反序列化对象
     */
    public static <T> T fromJsonNode(final JsonNode value, final Class<T> schemaClass) {
        try {
            // Checked Jackson errors are rethrown as unchecked IllegalArgumentException, so
            // callers such as readSlot and readDialogTask need not handle them.
            return objectMapper.treeToValue(value, schemaClass);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 将json string 转成 java 对象。
     *
     * @param json        json格式字符串
     * @param schemaClass 转成的java类型
     * @param <T>         类型
     * @return 反序列化对象
     */
    public static <T> T fromJsonString(final String json, final Class<T> schemaClass) {
        try {
            // Uses the shared objectMapper, so unknown properties in the text are ignored rather
            // than rejected.
            return objectMapper.readValue(json, schemaClass);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SneakyThrows
    private static Optional<List<String>> getEnumValues(final Class type) {
        // Non-enum classes give an empty Optional, which setTypeInfo stores as "no value list".
        if (!Enum.class.isAssignableFrom(type)) {
            return Optional.empty();
        } else {
            List<String> list = new ArrayList<>();
            Class<?> cls = type;
            Object[] values = cls.getEnumConstants();
            for (final Object ele : values) {
                // Uses toString of each constant, not name(), so an enum that overrides toString
                // reports those strings.
                list.add(ele.toString());
            }
            return Optional.of(list);
        }

    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * domain type 反向获取成员变量信息
     */
    private static List<SlotInfo> getSlotsInfo(Class<?> cls) {
        // Only fields declared directly on cls are inspected; inherited fields are not listed.
        List<SlotInfo> result = new ArrayList<>();
        for (final Field field : cls.getDeclaredFields()) {
            SlotInfo slotInfo = new SlotInfo();
            slotInfo.setName(field.getName());
            // A plain Slot<X> field counts as required. Its type argument is cast to
            // ParameterizedType and then to Class, so the field must declare a concrete type
            // argument. For Slot<List<String>> the raw type List is reported, not String.
            if (Slot.class.isAssignableFrom(field.getType())) {
                slotInfo.setRequired(true);
                //getActualTypeArguments方法获取泛型参数
                ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
                Type type = parameterizedType.getActualTypeArguments()[0];
                if (type instanceof ParameterizedType) {
                    //获取原始类型，确定传入的类型参数的属性
                    setTypeInfo(slotInfo, (Class<?>) ((ParameterizedType) type).getRawType());
                } else {
                    setTypeInfo(slotInfo, (Class<?>) type);
                }
            } else if (Optional.class.isAssignableFrom(field.getType()) && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] instanceof ParameterizedType && Slot.class.isAssignableFrom((Class<?>) ((ParameterizedType) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]).getRawType())) {
                slotInfo.setRequired(false);
                ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
                // Unwraps two levels: from Optional<Slot<X>> it takes X, which is then reduced to
                // its raw class the same way as for required slots.
                Type type = ((ParameterizedType) parameterizedType.getActualTypeArguments()[0]).getActualTypeArguments()[0];
                if (type instanceof ParameterizedType) {
                    setTypeInfo(slotInfo, (Class<?>) ((ParameterizedType) type).getRawType());
                } else {
                    setTypeInfo(slotInfo, (Class<?>) type);
                }
            } else {
                // 不是 Slot 跳过
                continue;
            }
            result.add(slotInfo);
        }
        return result;
    }

    /**
     * Builds one IntentInfo per action name held in the registry cache, in that map's iteration
     * order. slots(...) resolves each name through the registry again.
     */
    public static List<IntentInfo> intents() {
        List<IntentInfo> result = new ArrayList<>();
        for (final ActionName actionName : ActionFormatRegistry.intentFormatCache.values()) {
            IntentInfo intentInfo = new IntentInfo();
            intentInfo.setName(actionName.intentName())
                    .setCategory(actionName.getCategory())
                    .setSubCategory(actionName.getSubCategory())
                    .setSlotsInfo(slots(actionName.toString()));
            result.add(intentInfo);
        }
        return result;
    }

    /**
     * logical not for value relation.
     */
    public static <T> Slot<T> not(Slot<T>... values) {
        // See relationApply: one operand gives a "!"-prefixed expression, and several operands are
        // joined with "&".
        return relationApply(ValueRelation.not, Arrays.asList(values));
    }

    /**
     * or relation，当前只支持连接 Self Relation.
     */
    public static OrRelation or(IntentsWithRelation... intentsWithRelations) {
        // OrRelation children are merged into one flat list instead of being nested.
        // AndThenRelation, or any other relation type, is rejected because an OrRelation holds
        // only SelfRelations.
        List<SelfRelation> selfRelations = new ArrayList<>();
        for (final IntentsWithRelation intentsWithRelation : intentsWithRelations) {
            if (intentsWithRelation instanceof SelfRelation) {
                selfRelations.add((SelfRelation) intentsWithRelation);
            } else if (intentsWithRelation instanceof OrRelation) {
                selfRelations.addAll(((OrRelation) intentsWithRelation).getSelfRelations());
            } else {
                throw new IllegalArgumentException("or relation only connect self relations.");
            }
        }
        return new OrRelation(selfRelations);
    }

    public static IntentionAction readAction(final JsonNode actionNode, final ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Resolves the action class from actionName.getAction() and calls its static
        // read(JsonNode, ActionName). A null lookup result fails here with NullPointerException,
        // and exceptions thrown inside read arrive wrapped in InvocationTargetException.
        Class action = mapping.findClass(actionName.getAction());
        Method readMethod = action.getDeclaredMethod("read", JsonNode.class, ActionName.class);
        return (IntentionAction) readMethod.invoke(null, actionNode, actionName);
    }

    /**
     * 读 dialog task.
     */
    public static DialogTask readDialogTask(JsonNode node) {
        // "name" and "action" are expected to be present; a missing "action" fails at asText()
        // with NullPointerException. The remaining keys are optional and are applied only when
        // present.
        String name = fromJsonNode(node.get("name"), String.class);
        DialogTask.DialogAction dialogAction = DialogTask.DialogAction.read(node.get("action").asText());
        DialogTask task = new DialogTask(name, dialogAction);
        if (node.has("error_type")) {
            task.setError_type(DialogTask.ErrorType.read(node.get("error_type").asText()));
        }
        if (node.has("slots")) {
            // slots are kept as a raw JsonNode; writeDialogTask writes a JsonNode back unchanged
            // instead of unwrapping it into an entity type.
            task.setSlots(fromJsonNode(node.get("slots"), JsonNode.class));
        }
        if (node.has("focus_slots")) {
            // Read as a raw List without element typing, so elements are whatever Jackson maps the
            // JSON values to.
            task.setFocus_slots(fromJsonNode(node.get("focus_slots"), List.class));
        }
        return task;
    }

    public static <T extends EntityType> T readEntityType(final JsonNode entityNode, final String entityName, Optional<String> prop) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // With a property, the class key is "<entity>.<prop>"; without one, the fixed "general"
        // class is used.
        Class<?> cls = prop.isPresent() ? mapping.findClass(entityName + "." + prop.get()) : mapping.findClass("general");
        Method method = cls.getDeclaredMethod("read", JsonNode.class);
        if (prop.isPresent()) {
            // With a property, the node is first reduced by readWrapName to the keys starting with
            // "<prop>." with that prefix removed, which undoes the prefixing done by
            // writeEntityType.
            return (T) method.invoke(null, readWrapName(entityNode, prop.get()));
        } else {
            return (T) method.invoke(null, entityNode);
        }
    }

    public static <S> Intention<S> readIntention(final String json) {
        JsonNode rootNode;
        try {
            // Parse failures become IllegalArgumentException, like the other JSON helpers here.
            rootNode = getObjectMapper().readTree(json);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
        return readIntention(rootNode);
    }

    public static <T extends EntityType> IntentionEntity<T, general> readIntentionEntity(final JsonNode intentionEntityNode, final EntityName entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity's optional property is passed through to the target read method, which
        // decides how to use it.
        Class intentionEntity = mapping.findClass("IntentionEntity." + entityName.getName());
        Method readIntentionEntityMethod = intentionEntity.getDeclaredMethod("read", JsonNode.class, Optional.class);
        return (IntentionEntity<T, general>) readIntentionEntityMethod.invoke(null, intentionEntityNode, entityName.getProp());
    }

    public static IntentsWithRelation readIntentsWithRelation(final JsonNode intentsWithRelationNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The "relation" node is only captured here; the intentions are read first because
        // readRelation resolves "intent" ids against that list.
        JsonNode relationNode = intentsWithRelationNode.get("relation");
        List<Intention> intentions = new ArrayList<>();
        // A node without "intentions" fails here with NullPointerException, because get returns
        // null and the loop cannot iterate it.
        for (final JsonNode intention : intentsWithRelationNode.get("intentions")) {
            intentions.add(readIntention(intention));
        }
        return readRelation(relationNode, intentions);
    }

    /**
     * 递归解析 relation 属性，该模型描述了当前意图与其他意图的关系，
     * 包括自身关系，or 所连接的多个关系结果，andthen所连接的多个关系结果。
     *
     * @param relationNode 关系描述节点
     * @param intentions   意图集合
     * @return 某个意图的关系结果
     */
    public static IntentsWithRelation readRelation(final JsonNode relationNode, final List<Intention> intentions) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Only the first field of the object decides the relation kind. In {"intent": "a",
        // "executor": {...}} the "intent" key must come first, because an object that starts with
        // "executor" reaches the unsupported-key branch. writeRelation emits "intent" first to
        // keep this order.
        Iterator<Map.Entry<String, JsonNode>> root = relationNode.fields();
        if (root.hasNext()) {
            Map.Entry<String, JsonNode> relation = root.next();
            if (relation.getKey().equals("intent")) {
                String intentId = relationNode.get("intent").asText();
                // find returns null for an unknown id, so such a SelfRelation carries a null
                // intention rather than failing here.
                IntentsWithRelation selfRelation = new SelfRelation(find(intentions, intentId));
                if (relationNode.has("executor")) {
                    ((SelfRelation) selfRelation).setExecutor(Optional.ofNullable(readSlot(relationNode.get("executor"), IntentExecutor.class)));
                }
                return selfRelation;
            } else if (relation.getKey().equals("or")) {
                ArrayNode orArray = (ArrayNode) relation.getValue();
                List<SelfRelation> selfRelations = new ArrayList<>();
                for (final JsonNode or : orArray) {
                    // Each element of an "or" array must itself be an "intent" relation; a nested
                    // "or" or "andthen" fails the cast with ClassCastException.
                    selfRelations.add((SelfRelation) readRelation(or, intentions));
                }
                return new OrRelation(selfRelations);
            } else if (relation.getKey().equals("andthen")) {
                ArrayNode andthenArray = (ArrayNode) relation.getValue();
                List<IntentsWithRelation> relations = new ArrayList<>();
                for (final JsonNode andthen : andthenArray) {
                    relations.add(readRelation(andthen, intentions));
                }
                return new AndThenRelation(relations);
            } else {
                throw new IllegalArgumentException("unsupported relation intention, you should update spec version.");
            }
        } else {
            // An empty relation object gives null, not an exception.
            return null;
        }
    }

    public static <T> Slot<T> readSlot(final JsonNode slotNode, Class<?> tClassType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Tries "Miai.<SimpleName>" first and then "Enum.<SimpleName>". Whichever is found only
        // selects this branch; each value is then parsed by the static read(String) method of
        // tClassType itself, not of the looked-up class.
        String miaiName = "Miai." + tClassType.getSimpleName();
        Class miaiType = mapping.findClass(miaiName);
        if (miaiType == null) {
            miaiName = "Enum." + tClassType.getSimpleName();
            miaiType = mapping.findClass(miaiName);
        }
        Slot slot;
        if (miaiType != null) {
            List values = new ArrayList();
            // In this branch every element of "values" must be a JSON string, because read is
            // invoked with a String parameter; other element types fail inside Method.invoke.
            for (final Object ele : fromJsonNode(slotNode.get("values"), List.class)) {
                Method readMethod = tClassType.getDeclaredMethod("read", String.class);
                values.add(readMethod.invoke(null, ele));
            }
            slot = new Slot(values);
        } else if (DomainType.class.isAssignableFrom(tClassType)) {
            List values = new ArrayList();
            for (final JsonNode ele : slotNode.get("values")) {
                // Domain types are bound field by field through the shared objectMapper, one
                // element at a time.
                values.add(fromJsonNode(ele, (Class<T>) tClassType));
            }
            slot = new Slot(values);
        } else if (IntentExecutor.class.isAssignableFrom(tClassType)) {
            List values = new ArrayList();
            for (final JsonNode ele : slotNode.get("values")) {
                values.add(IntentExecutor.read(ele));
            }
            slot = new Slot(values);
        } else {
            // Fallback for other types such as String or Integer: the values become a plain
            // Jackson-mapped list, without conversion to tClassType.
            slot = new Slot<T>(fromJsonNode(slotNode.get("values"), List.class));
        }

        if (slotNode.has("resolution")) {
            List<Resolution> resolutions = new ArrayList<>();
            for (final JsonNode ele : slotNode.get("resolution")) {
                resolutions.add(fromJsonNode(ele, Resolution.class));
            }
            // An empty "resolution" array leaves the slot's resolution absent instead of storing
            // an empty list, which matches relationApply.
            if (!resolutions.isEmpty()) {
                slot.setResolution(Optional.of(resolutions));
            }
        }

        if (slotNode.has("relation")) {
          // ofNullable means an unrecognized relation name, if find returns null for it, leaves
          // the relation absent instead of failing.
          slot.setRelation(Optional.ofNullable(ValueRelation.find(slotNode.get("relation").asText())));
        }

        if (slotNode.has("expression")) {
            slot.setExpression(Optional.of(fromJsonNode(slotNode.get("expression"), String.class)));
        }

        if (slotNode.has("scores")) {
            slot.setScores(Optional.of(fromJsonNode(slotNode.get("scores"), List.class)));
        }

        if (slotNode.has("hits")) {
            slot.setHits(Optional.of(fromJsonNode(slotNode.get("hits"), Integer.class)));
        }
        return slot;
    }

    /**
     * 反序列化 dialog 相关信息，将 slot 中以指定前缀开头的属性去掉前缀后作为 entity 的值。
     */
    public static JsonNode readWrapName(JsonNode slotNode, String slotName) {
        // Example: slotName "poi" turns {"poi.city": "x", "poiid": 1, "other": 2} into {"city":
        // "x"}. The "." in the prefix check keeps "poiid" out, and keys without the prefix are
        // dropped.
        ObjectNode entityNode = objectMapper.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> node = slotNode.fields();
        while (node.hasNext()) {
            Map.Entry<String, JsonNode> next = node.next();
            if (!next.getKey().startsWith(slotName + ".")) {
                continue;
            }
            // Removes slotName plus the dot; a key equal to "<slotName>." alone becomes the
            // empty-string property.
            entityNode.set(next.getKey().substring(slotName.length() + 1), next.getValue());
        }
        return entityNode;
    }

    /**
     * Relation apply on values.
     */
    private static <T> Slot<T> relationApply(ValueRelation valueRelation, List<Slot<T>> values) {
        // Each operand is the slot's expression when present, otherwise value().toString(), so
        // nested results from and/or/not compose into larger expressions.
        String expression = "";
        // A single negated slot gives "!x", or "!(expr)" when that slot already has a relation, so
        // that the negation covers the whole sub-expression.
        if (valueRelation == ValueRelation.not && values.size() == 1) {
            Slot<T> markedValue = values.get(0);
            String operand;
            if (markedValue.getExpression().isPresent()) {
                operand = markedValue.getExpression().get();
            } else {
                operand = markedValue.value().toString();
            }
            if (markedValue.getRelation().isPresent()) {
                expression = "!(" + operand + ")";
            } else {
                expression = "!" + operand;
            }
        } else if (valueRelation == ValueRelation.not) {
            // With several slots, not joins the operands with "&" and adds no "!" mark; the
            // negation is carried only by the relation set on the result.
            for (int i = 0; i < values.size(); i++) {
                Slot<T> markedValue = values.get(i);
                if (i != 0) {
                    expression = expression + "&";
                }
                String operand;
                if (markedValue.getExpression().isPresent()) {
                    operand = markedValue.getExpression().get();
                } else {
                    operand = markedValue.value().toString();
                }
                expression += operand;
            }
        } else {
            for (int i = 0; i < values.size(); i++) {
                Slot<T> markedValue = values.get(i);
                if (i != 0) {
                    // For and/or, the separator is the relation's own name. Example: or(a, b) with
                    // plain values "a" and "b" gives "a" + name + "b".
                    expression += valueRelation.getName();
                }
                String operand;
                if (markedValue.getExpression().isPresent()) {
                    operand = markedValue.getExpression().get();
                } else {
                    operand = markedValue.value().toString();
                }
                // Operands that already hold an and/or relation are put in parentheses to keep
                // their grouping. Negated operands already start with "!" and are left bare.
                if (markedValue.getRelation().isPresent() && markedValue.getRelation().get() != ValueRelation.not) {
                    expression += "(" + operand + ")";
                } else {
                    expression += operand;
                }
            }
        }

        // Values from all inputs are appended in argument order, and their resolutions are merged
        // the same way. With no inputs the expression stays "" and the value list is empty.
        List combineValues = new ArrayList();
        List resolutions = new ArrayList<Resolution>();
        for (final Slot<T> value : values) {
            combineValues.addAll(value.getValues());
            if (value.getResolution().isPresent()) {
                resolutions.addAll(value.getResolution().get());
            }
        }
        Slot newValue = new Slot(combineValues);
        if (!resolutions.isEmpty()) {
            newValue.setResolution(Optional.of(resolutions));
        }
        // Relation and expression are always set on the result, even for a single input, so
        // readSlot and writeSlot see them as present.
        newValue.setRelation(Optional.of(valueRelation));
        newValue.setExpression(Optional.of(expression));
        return newValue;
    }

    /**
     * 从类中获取属性类型信息
     */
    private static void setTypeInfo(SlotInfo slotInfo, Class<?> cls) {
        if (Enum.class.isAssignableFrom(cls)) {
            // Enum classes report type "enum" along with their constant strings.
            slotInfo.setType("enum").setValues(getEnumValues(cls));
        } else if (GeneralType.class.isAssignableFrom(cls)) {
            // General types report "Miai." plus the simple name and take their value list from the
            // first enum-typed field they declare, in reflection order. If they declare none, no
            // value list is set.
            slotInfo.setType("Miai." + cls.getSimpleName());
            for (Field smallField : cls.getDeclaredFields()) {
                if (Enum.class.isAssignableFrom(smallField.getType())) {
                    slotInfo.setValues(getEnumValues(smallField.getType()));
                    break;
                }
            }
        } else {
            // Any other class reports only its simple name, for example "Integer" for
            // Slot<Integer>.
            slotInfo.setType(cls.getSimpleName());
        }
    }

    /**
     * 反向解析 intent 所包含的slot。
     */
    public static List<SlotInfo> slots(final String intentionName) {
        // The given name is normalized through ActionName.newInstance(...).intentName() before the
        // registry lookup, and an unregistered name is rejected with IllegalArgumentException.
        Optional<ActionName> actionNameOpt = ActionFormatRegistry.findActionName(ActionName.newInstance(intentionName).intentName());
        if (!actionNameOpt.isPresent()) {
            throw new IllegalArgumentException("intention name is illegal.");
        }
        ActionName actionName = actionNameOpt.get();
        List<SlotInfo> slotInfoList = new ArrayList<>();
        for (Pair<String, EntityName> pair : actionName.getEntities()) {
            String key = pair.getKey();
            EntityName entityName = pair.getValue();
            if (entityName.getProp().isPresent()) {
                // When the entity has a property, the fields of class "<entity>.<prop>" are listed
                // as "<key>.<prop>.<field>". Example: key "to", entity "E", prop "p", field "city"
                // gives "to.p.city".
                for (SlotInfo info : getSlotsInfo(mapping.findClass(combine(entityName.getName(), entityName.getProp().get())))) {
                    info.setName(combine(key, entityName.getProp().get(),info.getName()));
                    slotInfoList.add(info);
                }
            }
            // The fields of "IntentionEntity.<entity>" are always added as "<key>.<field>", after
            // the property fields. A null class from the mapping fails in getSlotsInfo with
            // NullPointerException.
            Class<?> intentionEntityOpt = mapping.findClass(combine("IntentionEntity", entityName.getName()));
            for (SlotInfo info : getSlotsInfo(intentionEntityOpt)) {
                info.setName(combine(key, info.getName()));
                slotInfoList.add(info);
            }
            intentionEntityOpt.getDeclaredFields();
        }
        return slotInfoList;
    }

    /**
     * convert schema object instance to json node, use to set json property.
     */
    public static <T extends JsonNode> T toJsonNode(final Object obj) {
        // The caller chooses the node subtype T through an unchecked cast; a mismatch shows up as
        // ClassCastException where the result is used. Null fields pass through
        // MissingRequiredSerializer.
        return (T) objectMapper.valueToTree(obj);
    }

    /**
     * 跟toJsonNode的唯一区别是使用未设置空值序列化处理类的 objectMapperAllowNull，属性为空时不做检测
     */
    public static <T extends JsonNode> T toJsonNodeAllowNull(final Object value) {
        return (T) objectMapperAllowNull.valueToTree(value);
    }

    public static String toJsonString(final Object obj, boolean prettyPrint) throws JsonProcessingException {
        return toJsonStringImpl(objectMapper, obj, prettyPrint);
    }

    public static String toJsonStringAllowNull(final Object obj, boolean prettyPrint) throws JsonProcessingException {
        return toJsonStringImpl(objectMapperAllowNull, obj, prettyPrint);
    }

    private static String toJsonStringImpl(final ObjectMapper mapper, final Object obj, boolean prettyPrint) throws JsonProcessingException {
        if (prettyPrint) {
            // Indentation is enabled on a separate writer, so the shared mapper's configuration
            // stays unchanged for other callers.
            return mapper.writer(SerializationFeature.INDENT_OUTPUT).writeValueAsString(obj);
        } else {
            return mapper.writeValueAsString(obj);
        }
    }

    public static JsonNode writeAction(final IntentionAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The mapping key is the simple class name, and the target's static write method must take
        // exactly that class as its parameter type.
        String className = action.getClass().getSimpleName();
        Class clazz = mapping.findClass(className);
        Method actionWriteMethod = clazz.getDeclaredMethod("write", clazz);
        return (JsonNode) actionWriteMethod.invoke(null, action);
    }

    public static JsonNode writeDialogTask(final DialogTask dialogTask) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode dialogTaskNode = objectMapper.createObjectNode();
        // Name, action and focus_slots go through toJsonNode, so null values among them reach
        // MissingRequiredSerializer.
        dialogTaskNode.set("name", IntentUtils.toJsonNode(dialogTask.getName()));
        dialogTaskNode.set("action", IntentUtils.toJsonNode(dialogTask.getAction()));
        // A JsonNode (as produced by readDialogTask) is written unchanged. Any other value must be
        // an EntityType and is written with its property-prefixed keys; otherwise the cast fails
        // with ClassCastException.
        if (dialogTask.getSlots() instanceof JsonNode) {
            dialogTaskNode.set("slots", (JsonNode) dialogTask.getSlots());
        } else {
            dialogTaskNode.set("slots", writeEntityType((EntityType) dialogTask.getSlots()));
        }
        if (dialogTask.getError_type().isPresent()) {
            dialogTaskNode.set("error_type", IntentUtils.toJsonNode(dialogTask.getError_type().get()));
        }
        // focus_slots is always written, unlike error_type, which appears only when present.
        dialogTaskNode.set("focus_slots", IntentUtils.toJsonNode(dialogTask.getFocus_slots()));
        return dialogTaskNode;
    }

    /**
     * 该方法辅助 wrap 一层 properties 信息，
     * 配合 readWrapName 方法对应。
     */
    public static <T extends EntityType> JsonNode writeEntityType(final T entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The mapping key is the canonical name with its package removed, found as the first
        // uppercase letter. Example: "a.b.Outer.Inner" gives "Outer.Inner". This relies on package
        // segments being lowercase.
        String entityTypeClassName = entityType.getClass().getCanonicalName();
        int beginOfClassName = 0;
        for (int i = 0; i < entityTypeClassName.length(); i++) {
            if (entityTypeClassName.charAt(i) >= 'A' && entityTypeClassName.charAt(i) <= 'Z') {
                beginOfClassName = i;
                break;
            }
        }
        // The general class of this package has no uppercase letter, so the search above leaves
        // the index at 0; its key is replaced by "general" to match the key readEntityType uses.
        if (entityTypeClassName.equals("com.xiaomi.ai.api.intent.general")) {
            entityTypeClassName = "general";
        }
        Class clazz = mapping.findClass(entityTypeClassName.substring(beginOfClassName));
        Method method = clazz.getDeclaredMethod("write", clazz);
        // Output keys are prefixed with the simple class name, for example {"city": "x"} from
        // Inner becomes {"Inner.city": "x"}.
        return writeWrapName((JsonNode) method.invoke(null, entityType), entityType.getClass().getSimpleName());
    }

    public static <S> JsonNode writeIntention(final Intention<S> intention) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final S slotSchema = intention.getSlots();
        ObjectNode intentionNode = objectMapper.createObjectNode();
        intentionNode.set("id", toJsonNode(intention.getId()));
        intentionNode.set("name", toJsonNode(intention.getName()));
        intentionNode.set("category", toJsonNode(intention.getCategory()));
        intentionNode.set("sub_category", toJsonNode(intention.getSubCategory()));
        intentionNode.set("info", toJsonNode(intention.getInfo()));
        if (intention.getTask().isPresent()) {
            intentionNode.set("task", intention.getTask().get());
        }
        ObjectNode slots;
        // Slots held as a JsonNode, as readIntention stores them, are used directly and must be an
        // ObjectNode. The "name" fields added below therefore modify the intention's own slots
        // node.
        if (slotSchema instanceof JsonNode) {
            slots = (ObjectNode) slotSchema;
        } else {
            // 如果定义了 action class 类，则通过 writeAction 写出属性。
            Optional<ActionName> actionNameOpt = ActionFormatRegistry.findActionName(intention.getName());
            if (actionNameOpt.isPresent()) {
                slots = (ObjectNode) writeAction((IntentionAction) slotSchema);
            } else {
                // Typed slots need a registered action name; otherwise nothing is written and
                // IllegalArgumentException is thrown.
                throw new IllegalArgumentException(String.format("intent %s is not supported to write.", intention.getName()));
            }
        }
        Iterator<Map.Entry<String, JsonNode>> node = slots.fields();
        while (node.hasNext()) {
            Map.Entry<String, JsonNode> next = node.next();
            // Each slot value must be an ObjectNode. put changes that node in place and returns
            // it, so every slot also carries its own key as "name".
            ObjectNode schema = (ObjectNode) next.getValue();
            schema = schema.put("name", next.getKey());
            slots.set(next.getKey(), schema);
        }
        intentionNode.set("slots", slots);
        return intentionNode;
    }

    public static JsonNode writeIntentionEntity(final IntentionEntity<?, ?> intentionEntity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String className = intentionEntity.getClass().getSimpleName();
        Class clazz = mapping.findClass("IntentionEntity." + className);
        Method intentionEntityWriteMethod = clazz.getDeclaredMethod("write", clazz);
        return (JsonNode) intentionEntityWriteMethod.invoke(null, intentionEntity);
    }

    public static JsonNode writeIntentsWithRelation(final IntentsWithRelation intentsWithRelation) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = objectMapper.createObjectNode();
        ArrayNode intentions = objectMapper.createArrayNode();
        // Every intention is written before the relation tree, which refers to them only by id;
        // this is the same layout readIntentsWithRelation expects.
        for (final Intention intention : intentsWithRelation.intents()) {
            intentions.add(writeIntention(intention));
        }
        root.set("intentions", intentions);
        root.set("relation", writeRelation(intentsWithRelation));
        return root;
    }

    private static <T extends GeneralType<?>> String writeMiai(T t) {
        // Values are written in toString form; readSlot turns these strings back into values
        // through the type's static read(String).
        return t.toString();
    }

    /**
     * 递归写出 relation 属性，该模型描述了当前意图与其他意图的关系，
     * 包括自身关系，or 所连接的多个关系结果，andthen所连接的多个关系结果。
     * @param intentsWithRelation 关系描述
     */
    public static JsonNode writeRelation(final IntentsWithRelation intentsWithRelation) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode relationNode = objectMapper.createObjectNode();
        if (intentsWithRelation instanceof SelfRelation) {
            // "intent" is put before "executor" because readRelation decides the relation kind
            // from the first field only.
            relationNode.put("intent", ((SelfRelation) intentsWithRelation).getIntent().getId());
            if (((SelfRelation) intentsWithRelation).getExecutor().isPresent()) {
                relationNode.set("executor", writeSlot(((SelfRelation) intentsWithRelation).getExecutor().get()));
            }
        } else if (intentsWithRelation instanceof OrRelation) {
            ArrayNode or = objectMapper.createArrayNode();
            // Or-children are always SelfRelations, so each one writes an "intent" object, which
            // readRelation's cast to SelfRelation requires.
            for (final SelfRelation relation : ((OrRelation) intentsWithRelation).getSelfRelations()) {
                or.add(writeRelation(relation));
            }
            relationNode.set("or", or);
        } else if (intentsWithRelation instanceof AndThenRelation) {
            ArrayNode andthen = objectMapper.createArrayNode();
            for (final IntentsWithRelation relation : ((AndThenRelation) intentsWithRelation).getRelations()) {
                andthen.add(writeRelation(relation));
            }
            relationNode.set("andthen", andthen);
        } else {
            // Unknown relation types are rejected instead of being written in a form readRelation
            // could not read.
            throw new IllegalArgumentException("unsupported relation intention, you should update spec version.");
        }
        return relationNode;
    }

    public static <T> ObjectNode writeSlot(final Slot<T> slot) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode slotNode = objectMapper.createObjectNode();
        // The encoding is chosen from the class of slot.value(), and every value in the slot is
        // then written with that same encoding.
        if (slot.value() instanceof GeneralType) {
            ArrayNode values = objectMapper.createArrayNode();
            for (final T next : slot.getValues()) {
                GeneralType gt = (GeneralType) next;
                values.add(writeMiai(gt));
            }
            slotNode.set("values", values);
        } else if (slot.value() instanceof Enum) {
            String clzName = "Enum." + slot.value().getClass().getSimpleName();
            Class clz = mapping.findClass(clzName);
            // When no "Enum.<SimpleName>" class is registered, the enum values fall back to plain
            // Jackson serialization.
            if (clz == null) {
                slotNode.set("values", toJsonNode(slot.getValues()));
            } else {
                ArrayNode values = objectMapper.createArrayNode();
                for (final T next : slot.getValues()) {
                    Method writeMethod = clz.getDeclaredMethod("write", clz);
                    values.add((JsonNode) writeMethod.invoke(null, next));
                }
                slotNode.set("values", values);
            }
        } else if (slot.value() instanceof IntentExecutor) {
            ArrayNode values = objectMapper.createArrayNode();
            for (final T next : slot.getValues()) {
                IntentExecutor intentExecutor = (IntentExecutor) next;
                values.add(IntentExecutor.write(intentExecutor));
            }
            slotNode.set("values", values);
        } else {
            slotNode.set("values", toJsonNode(slot.getValues()));
        }

        if (slot.getResolution().isPresent()) {
            // The Optional itself is passed here, as for expression, scores and hits below, so
            // their JSON form depends on how the mapper serializes that Optional type.
            slotNode.set("resolution", toJsonNode(slot.getResolution()));
        }

        if (slot.getRelation().isPresent()) {
            // The relation is written as its name string, which readSlot maps back through
            // ValueRelation.find.
            slotNode.set("relation", toJsonNode(slot.getRelation().get().getName()));
        }

        if (slot.getExpression().isPresent()) {
            slotNode.set("expression", toJsonNode(slot.getExpression()));
        }

        if (slot.getScores().isPresent()) {
            slotNode.set("scores", toJsonNode(slot.getScores()));
        }

        if (slot.getHits().isPresent()) {
            slotNode.set("hits", toJsonNode(slot.getHits()));
        }

        return slotNode;
    }

    /**
     * 序列化 dialog 相关信息，将 entity 值作为多个属性附带上前缀。
     */
    public static JsonNode writeWrapName(JsonNode entityNode, String entityPrefixName) {
        // Example: prefix "Inner" turns {"city": "x"} into {"Inner.city": "x"}, which is the
        // reverse of readWrapName.
        ObjectNode entityPropertiesNode = objectMapper.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> properties = entityNode.fields();
        while (properties.hasNext()) {
            Map.Entry<String, JsonNode> entry = properties.next();
            entityPropertiesNode.set(entityPrefixName + "." + entry.getKey(), entry.getValue());
        }
        return entityPropertiesNode;
    }

    /**
     * 将节点反序列化为 Intent
     */
    public static <S> Intention<S> readIntention(JsonNode node){
        // Every field goes through fromJsonNode, and the slots stay a raw JsonNode, so the
        // returned Intention's type argument S is a JsonNode whatever the caller chooses.
        String id = fromJsonNode(node.get("id"), String.class);
        String name = fromJsonNode(node.get("name"), String.class);
        JsonNode slotsNode =  fromJsonNode(node.get("slots"), JsonNode.class);
        String category = fromJsonNode(node.get("category"), String.class);
        String subCategory = fromJsonNode(node.get("sub_category"), String.class);
        IntentionInfo info = IntentionInfo.read(node.get("info"));
        Intention intention = new Intention(name, info, slotsNode, category, subCategory, id);
        if (node.has("task")){
            // The task node is stored unchanged; writeIntention writes it back under "task".
            intention.setTask(Optional.ofNullable(node.get("task")));
        }
        return intention;
    }

    public static String toJsonString(final Object obj) throws JsonProcessingException {
        // Uses compact output with the null-checking mapper; the two-argument overload adds pretty
        // printing.
        return objectMapper.writeValueAsString(obj);
    }

    public static String toJsonStringAllowNull(final Object obj) throws JsonProcessingException {
        return objectMapperAllowNull.writeValueAsString(obj);
    }

    public static IntentsWithRelation readIntentsWithRelation(String json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        JsonNode rootNode;
        try {
            // Parse failures become IllegalArgumentException; reflective failures from the read
            // methods propagate unchanged.
            rootNode = getObjectMapper().readTree(json);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
        return readIntentsWithRelation(rootNode);
    }

    /**
     * or relation on value, 允许只有单个值时使用。
     */
    public static <T> Slot<T> or(Slot<T>... values) {
        // Also accepts a single slot; the result then holds that slot's values with its expression
        // and an or relation attached.
        return relationApply(ValueRelation.or, Arrays.asList(values));
    }
}
