/*
 * Recognises festival and solar-term names, optionally preceded by a year entity and, for
 * festivals only, followed by part-of-day and hour entities, and turns each match into a
 * FestivalEntity. Earlier parsers supply Year, Day and Hour entities in a map keyed by start
 * offset. A named group's start position is used to look up the entity it covered. parseEntity
 * routes on whichever name group matched, and both routes end in parseFestival, which takes the
 * year and name group names as arguments. Without an explicit year, a date that is already over on
 * the reference day is recomputed for the following year.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.DayEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.FestivalEntity;
import com.xiaomi.ai.nlp.factoid.entities.HourEntity;
import com.xiaomi.ai.nlp.factoid.entities.YearEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.utils.FestivalCalculator;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

/**
 * FestivalParser is responsible for parsing
 * date-time expressions that are related to festivals or
 * solar terms, optionally with a year, part of day and hour.
 */
public class FestivalParser extends RegexBasedParser {
    /**
     * Two alternatives joined with "|". A name that fits both lists at the same position is taken
     * by the festival alternative, because it is listed first.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(constructPatterns(), "|"));
    private static List<EntityType> lowLevelEntityTypes =
            Arrays.asList(
                    EntityType.Year,
                    EntityType.Day,
                    EntityType.Hour);

    private static List<String> constructPatterns() {
        List<String> patterns = new ArrayList<>();
        // <Year>, <Day> and <Hour> stand for the low-level entity types listed below, and an
        // optional 的 may sit between the year and the name.
        patterns.add("(?<fesYear><Year>)?的?(?<festival>" +
                StringUtils.join(FestivalCalculator.getAllFestivals(), "|") +
                ")(?<partOfDay><Day>)?(?<hour><Hour>)?");
        // Solar terms take only an optional year: a following part of day or hour is not part of
        // this alternative.
        patterns.add("(?<solarTermYear><Year>)?的?(?<solarTerm>" +
                StringUtils.join(FestivalCalculator.getAllSolarTerms(), "|") +
                ")");
        return patterns;
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Festival;
    }

    /**
     * Return list of low level entity types
     * @return  The list of low level entity types for FestivalParser is [Year, Day, Hour]
     */
    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "FestivalParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Parse entity according to matching group
     */
    @Override
    public Entity parseEntity(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime,
                              DebugTool debugTool, boolean timeExpressionAnalyzer) {
        // The festival group exists only in the first alternative and solarTerm only in the
        // second, so at most one branch fires.
        if (null != match.group("festival")) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "festival");
            return parseFestival(text, match, lowLevelEntities, referenceTime, "fesYear", "festival");
        } else if (match.group("solarTerm") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "solarTerm");
            return parseSolarTerms(text, match, lowLevelEntities, referenceTime);
        }

        debugMatchingGroup(timeExpressionAnalyzer, debugTool, "None");
        return null;
    }

    private Entity parseFestival(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
                                     DateTime referenceTime, String fesTimeType, String fesType) {
        boolean yearGiven = false;
        int year = referenceTime.getYear();

        int startPosition = getStartByLastEntity(match.start(), lowLevelEntities);
        // Provisional end, which is replaced whenever a year, part of day or hour group is
        // present.
        int endPosition = startPosition + match.group().length();

        if (match.group(fesTimeType) != null) {
            // The cast assumes the entity starting at the year group's offset is a YearEntity.
            YearEntity yearEntity = (YearEntity) lowLevelEntities.get(match.start(fesTimeType));
            year = yearEntity.getStartDateTime().getYear();
            startPosition = expandStart(match, fesTimeType, yearEntity);
            endPosition = expandEnd(match, fesTimeType, yearEntity);
            yearGiven = true;
        }

        String festival = match.group(fesType);
        // If no part of day or hour follows, dayType stays null and hour stays -1 in the resulting
        // entity.
        DayType dayType = null;
        int hour = -1;

        Map<String, DateTime> results = new HashMap<String, DateTime>();
        switch (fesType) {
            case "festival":
                // One surface name can normalise to several festivals, and each festival to
                // several types. Each computed date is stored under its festival, so a later type
                // overwrites an earlier one for the same festival.
                Set<String> festivals = FestivalCalculator.getNormFestivals(festival);
                for (String fes : festivals) {
                    Set<String> fesTypes = FestivalCalculator.getFesTypes(fes);
                    for (String type : fesTypes) {
                        DateTime r = FestivalCalculator.getFestivalByType(fes, type, year);
                        // Roll-over example: with a reference of 1 Oct 10:00 and a computed date
                        // of 29 Sep of the same year, the end of 29 Sep is earlier, so the date
                        // for year + 1 is used. A festival falling on the reference day itself is
                        // kept, because its end of day is later than the reference.
                        if (!yearGiven && r != null && r.withTimeAtEndOfDay().getMillis() < referenceTime.getMillis()) {
                            r = FestivalCalculator.getFestivalByType(fes, type, year + 1);
                        }
                        if (r != null) {
                            if (match.group("partOfDay") != null) {
                                DayEntity dayEntity = (DayEntity) lowLevelEntities.get(match.start("partOfDay"));
                                dayType = dayEntity.getDayType();
                                endPosition = expandEnd(match, "partOfDay", dayEntity);
                            }
                            if (match.group("hour") != null) {
                                HourEntity hourEntity = (HourEntity) lowLevelEntities.get(match.start("hour"));
                                hour = hourEntity.getStartDateTime().getHourOfDay();
                                // An hour given without a part of day defaults to MORNING.
                                if (dayType == null) {
                                    dayType = DayType.MORNING;
                                }
                                endPosition = expandEnd(match, "hour", hourEntity);
                            }
                            results.put(fes, r);
                        }
                    }
                }
                break;
            case "solarTerm":
                DateTime solarTerm = FestivalCalculator.getSolarTerm(festival, year);
                if (!yearGiven && solarTerm != null && solarTerm.withTimeAtEndOfDay().getMillis() < referenceTime.getMillis()) {
                    solarTerm = FestivalCalculator.getSolarTerm(festival, year + 1);
                }
                if (solarTerm != null) {
                    results.put(festival, solarTerm);
                }
                break;
            default:
                // Only "festival" and "solarTerm" are passed in by the two callers here.
                return null;
        }

        // Null when the calculator returned no date for any candidate, so a recognised name alone
        // does not produce an entity.
        if (results.isEmpty()) {
            return null;
        }
        FestivalEntity festivalEntity = new FestivalEntity(startPosition, endPosition,
                text.substring(startPosition, endPosition), results, dayType, hour);
        return festivalEntity;
    }

    private Entity parseSolarTerms(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities,
                                      DateTime referenceTime) {
        // Reuses the festival path with the solar-term group names. That path's "solarTerm" case
        // reads no part of day or hour, so dayType stays null and hour stays -1.
        return parseFestival(text, match, lowLevelEntities, referenceTime, "solarTermYear", "solarTerm");
    }
}
