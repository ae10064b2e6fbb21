package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;

import java.lang.reflect.InvocationTargetException;

import json.JsonObject;
import lombok.val;
import optional.Optional;

public class actions {

  /**
   * 1实体1可选实体动作，添加实体，可指定集合
   *
   * @param <A> 下层实体
   * @param <B> 可选的集合实体
   */
  public static class AddAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends
      IntentionAction2Option<A, B> {

    @Required
    private A object;

    private Optional<B> collection = Optional.empty();

    public AddAction(A object) {
      super(object);
      this.object = object;
    }

    public static AddAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Only the first entry of the action name's entity iterator is required. An action name with
      // no entities makes ite.next() throw NoSuchElementException before anything is read.
      val ite = actionName.getEntities().iterator();
      // The first entity entry is always read as the object. Its key names the wrapper field
      // inside jsonNode, and its value is passed as the second argument to readIntentionEntity.
      val e1 = ite.next();
      AddAction addAction = new AddAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      // A second entity entry, when present, becomes the collection. Any entries after the second
      // are never read.
      if (ite.hasNext()) {
        val e2 = ite.next();
        addAction.setCollection(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return addAction;
    }

    public static JsonNode write(AddAction addAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      // The object is always written under the "object" wrapper name, even if it is null. This
      // holds whatever key the action name used when reading, so read and write key names need not
      // match.
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(addAction.object), "object"));
      // The collection is written only when present, so an empty collection leaves no "collection"
      // field in the output. Both fields are merged into one object by setAll. If the object's
      // wrapper also produced a "collection" key, the later call would overwrite it.
      if (addAction.collection.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) addAction.collection.get()),
                "collection"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
      // The option is reported under the name "collection". It matches the wrapper name that write
      // uses for this field.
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
     * This always wraps the entity as present, so it cannot clear the collection. The
     * four-argument-style constructor is the way to set an empty value.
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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public ActivateAction(A object) {
      super(object);
      this.object = object;
    }

    public static ActivateAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // This follows the same entity-order rule as AddAction.read: the first entry is the object
      // and the optional second entry is the source. With no entries, next() throws.
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      ActivateAction activateAction = new ActivateAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        activateAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return activateAction;
    }

    public static JsonNode write(ActivateAction activateAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(activateAction.object), "object"));
      // The source is written under "source" only when present. The object is always written under
      // "object".
      if (activateAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) activateAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
      // The option name "source" must stay equal to the wrapper name used in write.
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
     * This always marks the source as present. Use the two-argument constructor to keep it empty.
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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustBackwardAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustBackwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The first entity entry is the object, and a second one, if any, is the source. Further
      // entries are ignored, and an empty entity set throws on next().
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustBackwardAction adjustBackwardAction = new AdjustBackwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustBackwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustBackwardAction;
    }

    public static JsonNode write(AdjustBackwardAction adjustBackwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustBackwardAction.object), "object"));
      // An empty source produces no "source" field in the output.
      if (adjustBackwardAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustBackwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustBackwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustDownAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustDownAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The entity order is the first entry as the object and an optional second entry as the
      // source. An empty entity set throws on next().
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustDownAction adjustDownAction = new AdjustDownAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustDownAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustDownAction;
    }

    public static JsonNode write(AdjustDownAction adjustDownAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustDownAction.object), "object"));
      // The source field is written only when present.
      if (adjustDownAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustDownAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustDownAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustForwardAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustForwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The first entry is the object and the optional second entry is the source. Extra entries
      // are ignored.
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustForwardAction adjustForwardAction = new AdjustForwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustForwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustForwardAction;
    }

    public static JsonNode write(AdjustForwardAction adjustForwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustForwardAction.object), "object"));
      // The source field is omitted when empty.
      if (adjustForwardAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustForwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustForwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustInwardAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustInwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The first entry is the object and the optional second entry is the source. An empty entity
      // set throws.
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustInwardAction adjustInwardAction = new AdjustInwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustInwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustInwardAction;
    }

    public static JsonNode write(AdjustInwardAction adjustInwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustInwardAction.object), "object"));
      // The source field is omitted when empty.
      if (adjustInwardAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustInwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustInwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustLeftAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustLeftAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The first entry is the object and the optional second entry is the source. An empty entity
      // set throws.
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustLeftAction adjustLeftAction = new AdjustLeftAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustLeftAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustLeftAction;
    }

    public static JsonNode write(AdjustLeftAction adjustLeftAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustLeftAction.object), "object"));
      // The source field is omitted when empty.
      if (adjustLeftAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustLeftAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustLeftAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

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

    @Required
    private A object;

    public AdjustMaxAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustMaxAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Only the first entity entry is used and any others are ignored. With no entries, next()
      // throws NoSuchElementException.
      val e = actionName.getEntities().iterator().next();
      return new AdjustMaxAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e.getKey())
              , e.getValue()));
    }

    public static JsonNode write(AdjustMaxAction adjustMaxAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      // The output holds just the "object" field, whatever key the action name used on reading.
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustMaxAction.object), "object"));
      return r;
    }

    @Required
    public A getObject() {
      return object;
    }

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

    @Required
    private A object;

    public AdjustMinAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustMinAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Only the first entity entry is read. An empty entity set throws on next().
      val e = actionName.getEntities().iterator().next();
      return new AdjustMinAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e.getKey())
              , e.getValue()));
    }

    public static JsonNode write(AdjustMinAction adjustMinAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustMinAction.object), "object"));
      return r;
    }

    @Required
    public A getObject() {
      return object;
    }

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

    @Required
    private A object;

    private Optional<B> source = Optional.empty();

    public AdjustOutwardAction(A object) {
      super(object);
      this.object = object;
    }

    public static AdjustOutwardAction read(JsonNode jsonNode, action.ActionName actionName)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The first entry is the object and the optional second entry is the source. An empty entity
      // set throws.
      val ite = actionName.getEntities().iterator();
      val e1 = ite.next();
      AdjustOutwardAction adjustOutwardAction = new AdjustOutwardAction<>(IntentUtils
          .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e1.getKey())
              , e1.getValue()));
      if (ite.hasNext()) {
        val e2 = ite.next();
        adjustOutwardAction.setSource(IntentUtils
            .readIntentionEntity(IntentUtils.readWrapName(jsonNode, e2.getKey())
                , e2.getValue()));
      }
      return adjustOutwardAction;
    }

    public static JsonNode write(AdjustOutwardAction adjustOutwardAction)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      JsonObject r = IntentUtils.objectMapper.createObjectNode();
      r.setAll((JsonObject) IntentUtils
          .writeWrapName(IntentUtils.writeIntentionEntity(adjustOutwardAction.object), "object"));
      // The source field is written only when present.
      if (adjustOutwardAction.source.isPresent()) {
        r.setAll((JsonObject) IntentUtils
            .writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) adjustOutwardAction.source.get()),
                "source"));
      }
      return r;
    }

    @Override
    public Pair<String, Optional<B>> optionPair() {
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

    public AdjustOutwardAction setSource(B entity) {
      source = Optional.of(entity);
      return this;
    }

    public AdjustOutwardAction(A object, Optional<B> source) {
      super(object);
      this.object = object;
      this.source = source;
    }
  }

}
