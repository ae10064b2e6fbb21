/*
 * Maps each entity kind to the names of the parsers that produce it, kept as one comma-separated
 * string; Minute lists two.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum EntityType {
  Number("NumberParser"),
  Age("AgeParser"),
  Level("LevelParser"),
  Rating("RatingParser"),
  SeasonEpisode("SeasonEpisodeParser"),
  Temperature("TemperatureParser"),
  Fraction("FractionParser"),
  Currency("CurrencyParser"),
  MeasureUnit("MeasureUnitParser"),
  Year("YearParser"),
  Month("MonthParser"),
  Week("WeekParser"),
  Day("DayParser"),
  Hour("HourParser"),
  Minute("MinuteParser,QuarterParser"),
  Second("SecondParser"),
  DateTime("DateTimeParser"),
  Festival("FestivalParser"),
  LunarDate("LunarDateParser");

  private String parsers;

  EntityType(String ps) {
    this.parsers = ps;
  }

  /**
   * Splits on commas into a fresh set on every call; no trimming is done, so a space after a comma
   * would stay in the name.
   */
  public Set<String> getParsers() {
    String[] ps = parsers.split(",");
    return new HashSet<>(Arrays.asList(ps));
  }
}
