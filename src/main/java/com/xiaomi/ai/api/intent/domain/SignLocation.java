/*
 * Holds a geographic location as a DomainType made of optional parts: a hierarchy from country
 * through province, city, district and town down to block, plus names, an address type, a POI
 * property and a correction word. Every field starts empty, and each setter wraps its argument
 * with ofNullable, so passing null resets that part to empty. Setters return this, so a location
 * can be built in one chained expression, and getters return the Optional itself.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

import optional.Optional;

/**
 * 地理位置 DomainType<br>
 *
 */
public class SignLocation implements DomainType {
  /**
   * Empty means the part was never set or was last set to null.
   */
  private Optional<String> country = Optional.empty();

  private Optional<String> province = Optional.empty();

  private Optional<String> city = Optional.empty();

  private Optional<String> district = Optional.empty();

  private Optional<String> town = Optional.empty();

  private Optional<String> block = Optional.empty();

  private Optional<String> extra_name = Optional.empty();

  /**
   * name and extra_name are kept apart from the hierarchy fields, so each can be set without
   * setting any of them.
   */
  private Optional<String> name = Optional.empty();

  /**
   * Typed by NavigationV2.AddressType, so its values come from that enum.
   */
  private Optional<NavigationV2.AddressType> address_type = Optional.empty();

  /**
   * Holds a PoiProperty object rather than a string, unlike most of the other parts.
   */
  private Optional<PoiProperty> poi_property = Optional.empty();

  private Optional<String> correct_word = Optional.empty();

  public Optional<NavigationV2.AddressType> getAddressType() {
    return this.address_type;
  }

  public Optional<String> getBlock() {
    return this.block;
  }

  public Optional<String> getCity() {
    return this.city;
  }

  public Optional<String> getCorrectWord() {
    return this.correct_word;
  }

  public Optional<String> getCountry() {
    return this.country;
  }

  public Optional<String> getDistrict() {
    return this.district;
  }

  public Optional<String> getExtraName() {
    return this.extra_name;
  }

  public Optional<String> getName() {
    return this.name;
  }

  public Optional<PoiProperty> getPoiProperty() {
    return this.poi_property;
  }

  public Optional<String> getProvince() {
    return this.province;
  }

  public Optional<String> getTown() {
    return this.town;
  }

  /**
   * A null argument clears the address type instead of storing null.
   */
  public SignLocation setAddressType(NavigationV2.AddressType addressType) {
    this.address_type = Optional.ofNullable(addressType);
    return this;
  }

  public SignLocation setBlock(String block) {
    this.block = Optional.ofNullable(block);
    return this;
  }

  public SignLocation setCity(String city) {
    this.city = Optional.ofNullable(city);
    return this;
  }

  public SignLocation setCorrectWord(String correctWord) {
    this.correct_word = Optional.ofNullable(correctWord);
    return this;
  }

  public SignLocation setCountry(String country) {
    this.country = Optional.ofNullable(country);
    return this;
  }

  public SignLocation setDistrict(String district) {
    this.district = Optional.ofNullable(district);
    return this;
  }

  public SignLocation setExtraName(String extraName) {
    this.extra_name = Optional.ofNullable(extraName);
    return this;
  }

  /**
   * Sets only name and leaves extra_name unchanged.
   */
  public SignLocation setName(String name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

  /**
   * A null argument leaves poi_property empty, so getPoiProperty never returns null itself.
   */
  public SignLocation setPoiProperty(PoiProperty poiProperty) {
    this.poi_property = Optional.ofNullable(poiProperty);
    return this;
  }

  public SignLocation setProvince(String province) {
    this.province = Optional.ofNullable(province);
    return this;
  }

  public SignLocation setTown(String town) {
    this.town = Optional.ofNullable(town);
    return this;
  }
}
