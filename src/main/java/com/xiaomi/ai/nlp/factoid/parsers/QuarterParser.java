/*
 * Recognizes quarter-hour expressions (刻, 刻钟) in the pattern string where Number entities are
 * already tagged, and turns them into MinuteEntity objects. RegexBasedParser.parse passes each
 * match to parseEntity, which picks a branch by the one named group that matched. Past/future,
 * offset and duration handling go through DateTimeUnitParser helpers, while the duration and unit
 * overrides here scale a unit count by 15 minutes. A "<hour>点<quarters>" number is turned into a
 * concrete time of day instead of a duration.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.MinuteEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class QuarterParser extends DateTimeUnitParser {
  private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(
              EntityType.Number);
  /**
   * The leftmost match wins, so "过<Number>刻" begins at 过 and is read as an offset. At the same
   * start the earlier alternative wins, so "<Number>刻后" is an offset before the bare duration can
   * claim "<Number>刻".
   */
  private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
          "(?:过去|未来|之前|之后)(?<pastFutureQuarters><Number>|几)刻钟?",
          "过(?<quarterOffset1><Number>)刻钟?",
          "(?<quarterOffset2><Number>)刻钟?(?:前|之前|以前|后|之后|以后|过后)",
          "(?<quarterDuration><Number>)刻钟?"
          ),
          "|"));

  private Entity parsePastFutureQuarters(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate) {
    // Past/future uses MINUTE grain, unlike offsets, which use DATETIME.
    return parsePastFuture(query, match, lowLevelEntities, referenceDate, "pastFutureQuarters",
            GrainType.MINUTE);
  }

  private Entity parseQuarterDuration(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate) {
    // parseDuration builds the entity, but the minute count is set below from the Number's own
    // value; for example, 3 quarters gives 45.
    MinuteEntity retEntity = (MinuteEntity) parseDuration(query, match, lowLevelEntities, referenceDate,
            "quarterDuration", GrainType.MINUTE);

    // lowLevelEntities is keyed by pattern-string position, so the group's start finds the Number
    // entity behind the tag.
    NumberEntity numberEntity = (NumberEntity) lowLevelEntities.get(match.start("quarterDuration"));
    double minute = numberEntity.getValue();
    String numberText = numberEntity.getText();
    if (!numberText.contains("点")) {
      retEntity.setMinuteNumber((int) (minute * 15));
    } else {
      // "<hour>点<quarters>" is read as a concrete time of day
      String[] items = numberText.split("点");
      // "3点2" splits into "3" and "2". "3点" yields one item because String.split drops trailing
      // empties, so null is returned and parse copies the text untagged.
      if (items.length != 2) {
        return null;
      }
      int hour = (int) (double) NumberConverter.parseNumSupportZhDigits(items[0]).getKey();
      int minute15 = (int) (double) NumberConverter.parseNumSupportZhDigits(items[1]).getKey();
      // "3点2" becomes 03:30 on the reference day. An hour outside 0–23 or quarters outside 0–3
      // keep the parseDuration entity, with no minute count set.
      if (hour >= 0 && hour <= 23 && minute15 >= 0 && minute15 <= 3) {
        DateTime unitStart = referenceDate.withHourOfDay(hour).withMinuteOfHour(minute15 * 15);
        // A concrete time is a single instant, so start and end are the same.
        DateTime unitEnd = unitStart;
        retEntity = (MinuteEntity) makeEntity(query, match, "quarterDuration", numberEntity, unitStart, unitEnd);
        retEntity.setMinuteNumber(minute15 * 15);
        retEntity.setDateType(DateType.DATETIME);
        retEntity.setGrainType(GrainType.DATETIME);
        retEntity.setSubType(TimeSubType.CONCRETE);
        retEntity.setOverrideHour(true);
      }
    }
    // Applies to both the duration result and the concrete-time result.
    retEntity.setRelative(false);
    return retEntity;
  }

  private  Entity parseQuarterOffset(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate, String groupName) {
    return parseOffset(query, match, lowLevelEntities, referenceDate, groupName, GrainType.DATETIME);
  }

  @Override
  public EntityType getEntityType() {
    return EntityType.Minute;
  }

  @Override
  public String getName() {
    return "QuarterParser";
  }

  @Override
  public List<EntityType> getLowLevelEntityTypes() {
    return lowLevelEntityTypes;
  }

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public Entity parseEntity(String query, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
          DateTime referenceDate, DebugTool debugTool, boolean enableDebug) {
    // Only one group is non-null per match; a null return makes parse copy the matched text
    // through untagged.
    if (match.group("pastFutureQuarters") != null) {
      debugMatchingGroup(enableDebug, debugTool, "pastFutureQuarters");
      return parsePastFutureQuarters(query, match, lowLevelEntities, referenceDate);
    } else if (match.group("quarterOffset1") != null) {
      debugMatchingGroup(enableDebug, debugTool, "quarterOffset1");
      return parseQuarterOffset(query, match, lowLevelEntities, referenceDate, "quarterOffset1");
    } else if (match.group("quarterOffset2") != null) {
      debugMatchingGroup(enableDebug, debugTool, "quarterOffset2");
      return parseQuarterOffset(query, match, lowLevelEntities, referenceDate, "quarterOffset2");
    } else if (match.group("quarterDuration") != null) {
      debugMatchingGroup(enableDebug, debugTool, "quarterDuration");
      return parseQuarterDuration(query, match, lowLevelEntities, referenceDate);
    } else {
      debugMatchingGroup(enableDebug, debugTool, "None");
    }
    return null;
  }

  @Override
  public DateTimeUnitEntity makeEntity(String query, Matcher match, int unitStart, DateTime unitStartTime,
          DateTime unitEndTime) {
    int start = unitStart;
    // The end is the start plus the match's length measured in the pattern string.
    int end = match.end() - match.start() + start;
    return new MinuteEntity(start, end, query.substring(start, end), unitStartTime, unitEndTime);
  }

  @Override
  public DateTimeUnitEntity makeEntity(String query, Matcher match, String groupName, NumberEntity innerEntity,
          DateTime unitStartTime, DateTime unitEndTime) {
    // Positions come from expandStart and expandEnd, so the text is cut from the original query.
    int start = expandStart(match, groupName, innerEntity);
    int end = expandEnd(match, groupName, innerEntity);
    return new MinuteEntity(start, end, query.substring(start, end), unitStartTime, unitEndTime);
  }

  @Override
  public DateTime getDurationEnd(DateTime startDate, int duration, int subtype) {
    // Scales the unit count to minutes and ignores subtype; for example, a duration of 2 lands 30
    // minutes later.
    return startDate.plusMinutes(duration * 15);
  }

  @Override
  public DateTime getDurationStart(DateTime startDate, int duration, int subtype) {
    // Moves forward by the same amount as getDurationEnd.
    return startDate.plusMinutes(duration * 15);
  }

  @Override
  public DateTime getUnitEnd(DateTime startDate, int unit) {
    // Seconds are pinned to 59 here and to 0 in getUnitStart, so a unit spans its whole final
    // minute.
    return startDate.plusMinutes(unit * 15).withSecondOfMinute(59);
  }

  @Override
  public DateTime getUnitStart(DateTime startDate, int unit) {
    return startDate.plusMinutes(unit *15 ).withSecondOfMinute(0);
  }
}
