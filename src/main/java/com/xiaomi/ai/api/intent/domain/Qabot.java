/*
 * Maps a Qabot intention entity to and from Jackson JSON trees. The type parameter is chosen at
 * read time by IntentUtils.readEntityType from the node, the name "Qabot" and an optional prefix.
 * Most nested candidate types carry no data, while telltale carries seven optional slots of its
 * own. read builds the instance with that type and then fills the entity, attribute and edls slots
 * only for keys the node has. write starts from the node IntentUtils.writeEntityType produces for
 * the type and adds only the slots that are present, so an absent slot is omitted in both
 * directions.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * T is the concrete entity type held in entity_type. read and write use the raw Qabot type, so the
 * compiler checks none of the generic slot types there, and casts are needed when fields are read
 * back.
 */
public class Qabot<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Marker entity type with no fields: read ignores the node it is given and returns a new
   * instance, and write returns a new empty object node, so a round trip has nothing to keep. The
   * other field-less nested types below follow this same pattern.
   */
  public static class xiehouyu implements EntityType {
    /**
     * The node is not inspected, so any JSON, including one with extra keys, yields a fresh empty
     * value.
     */
    public static xiehouyu read(JsonNode node) {
      return new xiehouyu();
    }

    /**
     * The value argument is unused; the result is a new node from the shared
     * IntentUtils.objectMapper, so callers can add to it without affecting other results.
     */
    public static com.fasterxml.jackson.databind.node.ObjectNode write(xiehouyu value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class translationEnglish implements EntityType {
    public static translationEnglish read(JsonNode node) {
      return new translationEnglish();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(translationEnglish value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotScenic implements EntityType {
    public static touristSpotScenic read(JsonNode node) {
      return new touristSpotScenic();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotScenic value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotProvince implements EntityType {
    public static touristSpotProvince read(JsonNode node) {
      return new touristSpotProvince();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotProvince value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotPlace implements EntityType {
    public static touristSpotPlace read(JsonNode node) {
      return new touristSpotPlace();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotPlace value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotCounty implements EntityType {
    public static touristSpotCounty read(JsonNode node) {
      return new touristSpotCounty();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotCounty value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotCountry implements EntityType {
    public static touristSpotCountry read(JsonNode node) {
      return new touristSpotCountry();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotCountry value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class touristSpotCity implements EntityType {
    public static touristSpotCity read(JsonNode node) {
      return new touristSpotCity();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(touristSpotCity value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class timeTime implements EntityType {
    public static timeTime read(JsonNode node) {
      return new timeTime();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(timeTime value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class timeFestival implements EntityType {
    public static timeFestival read(JsonNode node) {
      return new timeFestival();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(timeFestival value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * The only nested entity type with state: seven independent optional slots, read and written
   * under JSON keys equal to the field names. No slot depends on another, and any subset,
   * including none, may be present.
   */
  public static class telltale implements EntityType {
    /**
     * Every field starts as Optional.empty() rather than null, so write and the getters can call
     * isPresent without a null check, and a freshly constructed telltale serializes to an empty
     * object.
     */
    private Optional<Slot<String>> ref = Optional.empty();
    private Optional<Slot<String>> position = Optional.empty();
    /**
     * order and color hold typed slot values (Miai.Ordinal and Miai.Color); the class token passed
     * in read tells IntentUtils.readSlot which type to produce, while the other five slots are
     * plain strings.
     */
    private Optional<Slot<Miai.Ordinal>> order = Optional.empty();
    private Optional<Slot<String>> reverse = Optional.empty();
    private Optional<Slot<Miai.Color>> color = Optional.empty();
    private Optional<Slot<String>> keywords = Optional.empty();
    private Optional<Slot<String>> status = Optional.empty();

    /**
     * Copies each known key into its slot through IntentUtils.readSlot with the matching value
     * class; a missing key leaves the field empty and unknown keys are ignored. For example, a
     * node with only "ref" and "color" yields ref and color present and the other five empty. The
     * checked reflection exceptions declared here reach the caller unchanged, since nothing
     * catches them.
     */
    public static telltale read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      telltale value = new telltale();

      // has is true for any key present, including one whose value is an explicit JSON null, so
      // such a value is still handed to readSlot rather than skipped.
      if (node.has("ref")) {
        value.setRef(IntentUtils.readSlot(node.get("ref"), String.class));
      }
      if (node.has("position")) {
        value.setPosition(IntentUtils.readSlot(node.get("position"), String.class));
      }
      if (node.has("order")) {
        value.setOrder(IntentUtils.readSlot(node.get("order"), Miai.Ordinal.class));
      }
      if (node.has("reverse")) {
        value.setReverse(IntentUtils.readSlot(node.get("reverse"), String.class));
      }
      if (node.has("color")) {
        value.setColor(IntentUtils.readSlot(node.get("color"), Miai.Color.class));
      }
      if (node.has("keywords")) {
        value.setKeywords(IntentUtils.readSlot(node.get("keywords"), String.class));
      }
      if (node.has("status")) {
        value.setStatus(IntentUtils.readSlot(node.get("status"), String.class));
      }
      return value;
    }

    /**
     * Inverse of read: each present slot is turned into a node by IntentUtils.writeSlot and stored
     * under the same key read looks for, so reading the result back sees the same set of keys.
     * Keys are added in the order ref, position, order, reverse, color, keywords, status, and
     * Jackson's ObjectNode keeps that insertion order in the output.
     */
    public static ObjectNode write(telltale value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();

      if (value.ref.isPresent()) {
        node.set("ref", IntentUtils.writeSlot(value.ref.get()));
      }
      if (value.position.isPresent()) {
        node.set("position", IntentUtils.writeSlot(value.position.get()));
      }
      if (value.order.isPresent()) {
        node.set("order", IntentUtils.writeSlot(value.order.get()));
      }
      if (value.reverse.isPresent()) {
        node.set("reverse", IntentUtils.writeSlot(value.reverse.get()));
      }
      if (value.color.isPresent()) {
        node.set("color", IntentUtils.writeSlot(value.color.get()));
      }
      if (value.keywords.isPresent()) {
        node.set("keywords", IntentUtils.writeSlot(value.keywords.get()));
      }
      if (value.status.isPresent()) {
        node.set("status", IntentUtils.writeSlot(value.status.get()));
      }
      return node;
    }

    /**
     * Getters return the stored Optional itself, never null, since every field is initialized and
     * the setters wrap with ofNullable.
     */
    public Optional<Slot<Miai.Color>> getColor() {
      return this.color;
    }

    public Optional<Slot<String>> getKeywords() {
      return this.keywords;
    }

    public Optional<Slot<Miai.Ordinal>> getOrder() {
      return this.order;
    }

    public Optional<Slot<String>> getPosition() {
      return this.position;
    }

    public Optional<Slot<String>> getRef() {
      return this.ref;
    }

    public Optional<Slot<String>> getReverse() {
      return this.reverse;
    }

    public Optional<Slot<String>> getStatus() {
      return this.status;
    }

    /**
     * Setters wrap with Optional.ofNullable, so passing null clears the slot and write then omits
     * its key. Each returns this so calls chain, as in new telltale().setRef(r).setColor(c).
     */
    public telltale setColor(Slot<Miai.Color> color) {
      this.color = Optional.ofNullable(color);
      return this;
    }

    public telltale setKeywords(Slot<String> keywords) {
      this.keywords = Optional.ofNullable(keywords);
      return this;
    }

    public telltale setOrder(Slot<Miai.Ordinal> order) {
      this.order = Optional.ofNullable(order);
      return this;
    }

    public telltale setPosition(Slot<String> position) {
      this.position = Optional.ofNullable(position);
      return this;
    }

    public telltale setRef(Slot<String> ref) {
      this.ref = Optional.ofNullable(ref);
      return this;
    }

    public telltale setReverse(Slot<String> reverse) {
      this.reverse = Optional.ofNullable(reverse);
      return this;
    }

    public telltale setStatus(Slot<String> status) {
      this.status = Optional.ofNullable(status);
      return this;
    }
  }

  /**
   * From here on the nested types again carry no fields and follow the marker pattern described at
   * xiehouyu.
   */
  public static class surnames implements EntityType {
    public static surnames read(JsonNode node) {
      return new surnames();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(surnames value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class sportsFootballTeam implements EntityType {
    public static sportsFootballTeam read(JsonNode node) {
      return new sportsFootballTeam();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(sportsFootballTeam value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class shoppingBrand implements EntityType {
    public static shoppingBrand read(JsonNode node) {
      return new shoppingBrand();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(shoppingBrand value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class search implements EntityType {
    public static search read(JsonNode node) {
      return new search();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(search value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class recipe implements EntityType {
    public static recipe read(JsonNode node) {
      return new recipe();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(recipe value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class readingBook implements EntityType {
    public static readingBook read(JsonNode node) {
      return new readingBook();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(readingBook value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class plant implements EntityType {
    public static plant read(JsonNode node) {
      return new plant();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(plant value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class phonecallOrganization implements EntityType {
    public static phonecallOrganization read(JsonNode node) {
      return new phonecallOrganization();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(phonecallOrganization value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class personUltraman implements EntityType {
    public static personUltraman read(JsonNode node) {
      return new personUltraman();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(personUltraman value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class person implements EntityType {
    public static person read(JsonNode node) {
      return new person();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(person value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class networds implements EntityType {
    public static networds read(JsonNode node) {
      return new networds();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(networds value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class music implements EntityType {
    public static music read(JsonNode node) {
      return new music();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(music value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class motto implements EntityType {
    public static motto read(JsonNode node) {
      return new motto();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(motto value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class mobileVideoTvSeries implements EntityType {
    public static mobileVideoTvSeries read(JsonNode node) {
      return new mobileVideoTvSeries();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(mobileVideoTvSeries value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class mobileVideoFilm implements EntityType {
    public static mobileVideoFilm read(JsonNode node) {
      return new mobileVideoFilm();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(mobileVideoFilm value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class medicalSpecial implements EntityType {
    public static medicalSpecial read(JsonNode node) {
      return new medicalSpecial();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(medicalSpecial value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class medicalHerbal implements EntityType {
    public static medicalHerbal read(JsonNode node) {
      return new medicalHerbal();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(medicalHerbal value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class medicalFood implements EntityType {
    public static medicalFood read(JsonNode node) {
      return new medicalFood();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(medicalFood value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class medicalDisease implements EntityType {
    public static medicalDisease read(JsonNode node) {
      return new medicalDisease();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(medicalDisease value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class medicalDepartment implements EntityType {
    public static medicalDepartment read(JsonNode node) {
      return new medicalDepartment();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(medicalDepartment value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class invention implements EntityType {
    public static invention read(JsonNode node) {
      return new invention();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(invention value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class event implements EntityType {
    public static event read(JsonNode node) {
      return new event();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(event value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class epidemic implements EntityType {
    public static epidemic read(JsonNode node) {
      return new epidemic();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(epidemic value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class dictionary implements EntityType {
    public static dictionary read(JsonNode node) {
      return new dictionary();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(dictionary value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class constellationZodiac implements EntityType {
    public static constellationZodiac read(JsonNode node) {
      return new constellationZodiac();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(constellationZodiac value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class conception implements EntityType {
    public static conception read(JsonNode node) {
      return new conception();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(conception value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class composition implements EntityType {
    public static composition read(JsonNode node) {
      return new composition();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(composition value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class company implements EntityType {
    public static company read(JsonNode node) {
      return new company();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(company value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class chemistryElement implements EntityType {
    public static chemistryElement read(JsonNode node) {
      return new chemistryElement();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(chemistryElement value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class chemistryCompound implements EntityType {
    public static chemistryCompound read(JsonNode node) {
      return new chemistryCompound();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(chemistryCompound value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class carInstruction implements EntityType {
    public static carInstruction read(JsonNode node) {
      return new carInstruction();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(carInstruction value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class car implements EntityType {
    public static car read(JsonNode node) {
      return new car();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(car value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class baikeSchoolUniversity implements EntityType {
    public static baikeSchoolUniversity read(JsonNode node) {
      return new baikeSchoolUniversity();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(baikeSchoolUniversity value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class arithMathematicsTheorem implements EntityType {
    public static arithMathematicsTheorem read(JsonNode node) {
      return new arithMathematicsTheorem();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(arithMathematicsTheorem value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class arithMathematicalTerm implements EntityType {
    public static arithMathematicalTerm read(JsonNode node) {
      return new arithMathematicalTerm();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(arithMathematicalTerm value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class animal implements EntityType {
    public static animal read(JsonNode node) {
      return new animal();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(animal value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class ancientPoem implements EntityType {
    public static ancientPoem read(JsonNode node) {
      return new ancientPoem();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(ancientPoem value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
  /**
   * Slot holding the entity text. Like attribute and edls, it starts empty and is written only
   * after a setter or read fills it.
   */
  private Optional<Slot<String>> entity = Optional.empty();

  /**
   * Slot for the attribute string, read from and written to the "attribute" key.
   */
  private Optional<Slot<String>> attribute = Optional.empty();

  /**
   * Slot whose value is a list of EntityLinkingInfo entries, stored under the "edls" key.
   */
  private Optional<Slot<List<EntityLinkingInfo>>> edls = Optional.empty();
  
  @Required
  private T entity_type;

  /**
   * Leaves entity_type null; read does not use this constructor.
   */
  public Qabot() {}

  /**
   * Builds the instance in two steps: IntentUtils.readEntityType first resolves the entity type
   * from the node, the name "Qabot" and the prefix, then each of the three slot keys that is
   * present is read and set. A node with none of these keys yields a Qabot whose only data is the
   * entity type.
   */
  public static Qabot read(JsonNode node, Optional<String> prefix) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The type is resolved before any slot is looked at, so if readEntityType throws, no slot is
    // read.
    Qabot entity = new Qabot<EntityType>(IntentUtils.readEntityType(node, "Qabot", prefix));

    if (node.has("entity")) {
      JsonNode jsonNode = node.get("entity");
      entity.setEntity(IntentUtils.readSlot(jsonNode, String.class));
    }
    if (node.has("attribute")) {
      JsonNode jsonNode = node.get("attribute");
      entity.setAttribute(IntentUtils.readSlot(jsonNode, String.class));
    }
    if (node.has("edls")) {
      JsonNode jsonNode = node.get("edls");
      // readSlot receives the raw List class as the value class, which carries no element type.
      entity.setEdls(IntentUtils.readSlot(jsonNode, List.class));
    }

    return entity;
  }

  /**
   * Starts from the node IntentUtils.writeEntityType builds for entity_type and adds the present
   * slots to it. A non-object node there makes the cast throw ClassCastException. If that node
   * already holds a slot key, set replaces the value.
   */
  public static JsonNode write(Qabot value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);

    if (value.entity.isPresent()) {
      // value is a raw Qabot, so the field's Optional yields Object, and this cast restores the
      // slot type for writeSlot. The same holds for the two casts below.
      Slot<String> obj = (Slot<String>) value.entity.get();
      node.set("entity", IntentUtils.writeSlot(obj));
    }
    if (value.attribute.isPresent()) {
      Slot<String> obj = (Slot<String>) value.attribute.get();
      node.set("attribute", IntentUtils.writeSlot(obj));
    }
    if (value.edls.isPresent()) {
      Slot<List<EntityLinkingInfo>> obj = (Slot<List<EntityLinkingInfo>>) value.edls.get();
      node.set("edls", IntentUtils.writeSlot(obj));
    }
    return node;
  }


  /**
   * Overrides the IntentionEntity accessor and returns the same field as getEntityType.
   */
  @Override
  public T entityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getAttribute() {
    return this.attribute;
  }
  /**
   * Getters return the stored Optional, never null, because each field is initialized to empty and
   * the setters wrap with ofNullable.
   */
  public Optional<Slot<List<EntityLinkingInfo>>> getEdls() {
    return this.edls;
  }
  public Optional<Slot<String>> getEntity() {
    return this.entity;
  }
  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  /**
   * Slot setters wrap with Optional.ofNullable, so null clears the slot and write then leaves its
   * key out. Each returns this for chaining.
   */
  public Qabot setAttribute(Slot<String> attribute) {
    this.attribute = Optional.ofNullable(attribute);
    return this;
  }
  public Qabot setEdls(Slot<List<EntityLinkingInfo>> edls) {
    this.edls = Optional.ofNullable(edls);
    return this;
  }
  public Qabot setEntity(Slot<String> entity) {
    this.entity = Optional.ofNullable(entity);
    return this;
  }
  /**
   * Unlike the slot setters, this stores the value as is, so null is accepted and leaves the
   * required type unset.
   */
  @Required
  public Qabot setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  
  /**
   * Constructor used by read to fix the entity type up front; super() runs the IntentionEntity
   * no-argument constructor first.
   */
  public Qabot(T entity_type) {
    super();
    this.entity_type = entity_type;
  }
}
