/*
 * Finds day-level time expressions in a sentence and turns each match into a DayEntity that holds
 * a start and an end DateTime. One combined regex of named alternatives runs over text in which
 * numbers appear as the literal token <Number>. parseEntity checks which named group took part in
 * the match and hands off to the parse method for that form. A number token is resolved by looking
 * up the group's start offset in the lowLevelEntities map. Word forms are resolved through two
 * static tables, one giving a part of day and one giving a day offset from today, and all ranges
 * are computed from the supplied current DateTime.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.DayEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.MapUtils;
import com.xiaomi.ai.nlp.factoid.utils.Pair;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class DayParser extends DateTimeUnitParser {

    /**
     * Only Number entities are fed to this parser; the <Number> tokens in the pattern refer to
     * their positions.
     */
    private static List<EntityType> lowLevelEntityTypes =
            Collections.singletonList(EntityType.Number);

    /**
     * Maps each part-of-day word, and each of the ten day-plus-part forms, to a DayType. Every
     * word in the partOfDay and abbrDayPart alternatives has a key here, so parsePartOfDay and
     * parseAbbrDayPart always find an entry for a matched word.
     */
    private static Map<String, DayType> dayTypeMap;
    static {
        dayTypeMap = new HashMap<>();
        dayTypeMap.put("早上", DayType.MORNING);
        dayTypeMap.put("早晨", DayType.MORNING);
        dayTypeMap.put("晨间", DayType.MORNING);
        dayTypeMap.put("下午", DayType.AFTERNOON);
        dayTypeMap.put("晚上", DayType.NIGHT);
        dayTypeMap.put("夜间", DayType.NIGHT);
        dayTypeMap.put("夜晚", DayType.NIGHT);
        dayTypeMap.put("中午", DayType.NOON);
        dayTypeMap.put("午间", DayType.NOON);
        dayTypeMap.put("上午", DayType.FORENOON);
        dayTypeMap.put("傍晚", DayType.EVENING);
        dayTypeMap.put("黄昏", DayType.EVENING);
        dayTypeMap.put("凌晨", DayType.EARLY_MORNING);
        dayTypeMap.put("半夜", DayType.EARLY_MORNING);

        // These combined forms store only their part of day here; the day shift for the same keys
        // is kept in dayOffsetMap.
        dayTypeMap.put("今早", DayType.MORNING);
        dayTypeMap.put("今早上", DayType.MORNING);
        dayTypeMap.put("明早", DayType.MORNING);
        dayTypeMap.put("明早上", DayType.MORNING);

        dayTypeMap.put("今晚", DayType.NIGHT);
        dayTypeMap.put("今晚上", DayType.NIGHT);
        dayTypeMap.put("明晚", DayType.NIGHT);
        dayTypeMap.put("明晚上", DayType.NIGHT);
        dayTypeMap.put("昨晚", DayType.NIGHT);
        dayTypeMap.put("昨晚上", DayType.NIGHT);
    }

    /**
     * Day offsets from today: 0 is today and negative values are past days. Both parseDayList and
     * parseAbbrDayPart read this map, and parseAbbrDayPart unboxes its result directly, so each
     * abbrDayPart word must keep an entry.
     */
    private static Map<String, Integer> dayOffsetMap = new HashMap<>();
    static {
        dayOffsetMap.put("今天",  0);
        dayOffsetMap.put("今日",  0);
        dayOffsetMap.put("今儿个", 0);
        dayOffsetMap.put("今儿", 0);
        dayOffsetMap.put("明天",  1);
        dayOffsetMap.put("明日",  1);
        dayOffsetMap.put("明儿个", 1);
        dayOffsetMap.put("明儿", 1);
        dayOffsetMap.put("昨天",  -1);
        dayOffsetMap.put("昨日", -1);
        dayOffsetMap.put("昨儿个", -1);
        dayOffsetMap.put("昨儿", -1);
        dayOffsetMap.put("前天", -2);
        dayOffsetMap.put("后天", 2);
        dayOffsetMap.put("大前天", -3);
        dayOffsetMap.put("大后天", 3);
        dayOffsetMap.put("大大前天", -4);
        dayOffsetMap.put("大大后天", 4);
        // This compound resolves to +3. In the dayList alternation it is listed before 明天, so at
        // the same position the longer phrase is tried first and wins.
        dayOffsetMap.put("明天的后天", 3);
        dayOffsetMap.put("今早", 0);
        dayOffsetMap.put("今早上", 0);
        dayOffsetMap.put("明早", 1);
        dayOffsetMap.put("明早上", 1);
        dayOffsetMap.put("今晚", 0);
        dayOffsetMap.put("今晚上", 0);
        dayOffsetMap.put("明晚", 1);
        dayOffsetMap.put("明晚上", 1);
        dayOffsetMap.put("昨晚", -1);
        dayOffsetMap.put("昨晚上", -1);
    }

    // (?:...) 的是不捕捉分组，也就是说匹配的东西不会保存下来
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(

            //单个数字日期,带日或号
            "(?<numberDay1><Number>)(?:日(?!半?(?:前|之前|以前|后|之后|以后|过后))|号)",
            //单个数字日期,和月份连用
            "(?<=<Number>月)(?<numberDay2><Number>)",
            //今天、明天、昨天等
            String.format("(?<dayList>%s)", StringUtils.join(Arrays.asList(
                    "明天的后天", "今天", "今日", "今儿个", "今儿", "明天", "明日", "明儿个", "明儿",
                    "昨天", "昨日", "昨儿个", "昨儿", "前天", "后天", "大前天", "大大前天",
                    "大后天", "大大后天"
            ), "|")),
            //三天后的时间
            "(?<dayOffset><Number>)(?:天|日)半?(前|之前|以前|后|之后|以后|过后)",
            //早上
            String.format("(?<partOfDay>%s)", StringUtils.join(Arrays.asList(
                    "早上", "早晨", "晨间", "下午", "晚上", "中午", "午间", "上午", "傍晚", "黄昏", "凌晨", "半夜", "夜间", "夜晚"
            ), "|")),
            //今早上
            String.format("(?<abbrDayPart>%s)", StringUtils.join(Arrays.asList(
                    "今早上", "今早", "明早上", "明早", "今晚上", "今晚", "明晚上", "明晚", "昨晚上", "昨晚"
            ), "|")),
            //这个月底
            String.format("(?<monthLastDay>%s)", StringUtils.join(Arrays.asList(
                    "这个月底", "这月底", "本月底", "月底",
                    "这个月末", "这月末", "本月末", "月末",
                    "这个月的最后一天", "这个月最后一天", "本月的最后一天", "本月最后一天"
            ), "|")),
            "(?:最近|这|近)(?<recentDays><Number>|几)(?:天|日)",
            "(?:过去|未来|之前|之后|今后)的?(?<pastFutureDays><Number>|几|半)(?:天|日)",
            "(?:前|后|接下来|将来)(?<lastNextDays><Number>|几)(?:天|日)",
            "今明(?<todayTomorrow><Number>|)天?",
            "(?<futureTwoDays>明后天?)",
            "(?<recent>最近|近期|这段时间)",
            "(?<dayDuration><Number>)天半?"
    ),"|"));

    @Override
    public String getName() {
        return "DayParser";
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Day;
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    /**
     * Start of the day offset days from now, for example offset -1 gives yesterday at 00:00:00.
     */
    @Override
    public DateTime getUnitStart(DateTime currDatetime, int offset) {
        return currDatetime.plusDays(offset).withTimeAtStartOfDay();
    }

    @Override
    public DateTime getUnitEnd(DateTime currDatetime, int offset) {
        // The end is set with second precision at 23:59:59 of the shifted day, not at the last
        // millisecond.
        return currDatetime.plusDays(offset).withTime(23,59,59);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String sentence, Matcher m, int differEntityStart,
                                         DateTime startDateTime, DateTime endDateTime) {
        // The span keeps the match's length but starts at the given offset into sentence, for
        // example a 2-character match with start 5 yields substring [5, 7).
        int start = differEntityStart;
        int end = start + m.end() - m.start();
        return new DayEntity(start, end, sentence.substring(start, end), startDateTime, endDateTime);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String sentence, Matcher m, String groupName,
                                         NumberEntity numEntity,
                                         DateTime startDateTime, DateTime endDateTime) {
        // The span comes from expandStart and expandEnd, which receive the group name and the
        // number entity, instead of from the raw match offsets.
        int start = expandStart(m, groupName, numEntity);
        int end = expandEnd(m, groupName, numEntity);
        return new DayEntity(start, end, sentence.substring(start, end),
                startDateTime, endDateTime);
    }

    /**
     * The DayType is looked up by the matched word; callers pass only words from the partOfDay or
     * abbrDayPart groups, and every one of them is a key in dayTypeMap.
     */
    private Pair<DateTime, DateTime> getPartOfDayDuration(DateTime currentDateTime, String partOfDay) {
        return DateTime.getPartOfDayDuration(currentDateTime, dayTypeMap.get(partOfDay));
    }

    private Entity parseLastNextDays(String sentence, Matcher m,
                                     TreeMap<Integer, Entity> lowLevelEntities,
                                     DateTime currentDateTime) {
        // Day-grain case of the shared last/next logic, keyed by the lastNextDays group.
        return parseLastNext(sentence, m, lowLevelEntities, currentDateTime,
                "lastNextDays", GrainType.DAY);
    }

    @Override
    public Entity parseEntity(String sentence, Matcher m,
                              TreeMap<Integer, Entity> lowLevelEntities,
                              DateTime currentDateTime,
                              DebugTool debugTool, boolean debug) {
        // In one match only the alternative that matched leaves its named groups non-null, so this
        // chain selects exactly that form. The regex decides which form wins at a position: a
        // lookahead keeps <Number>日 followed by 前 or 后 out of numberDay1 so it reaches dayOffset,
        // and <Number>天后 is taken by dayOffset before the trailing dayDuration alternative can
        // match.
        if (m.group("numberDay1") != null) {
            debugMatchingGroup(debug, debugTool, "numberDay1");
            return parseNumberDay(sentence, m, lowLevelEntities, currentDateTime, "numberDay1");
        } else if (m.group("numberDay2") != null) {
            debugMatchingGroup(debug, debugTool, "numberDay2");
            return parseNumberDay(sentence, m, lowLevelEntities, currentDateTime, "numberDay2");
        } else if (m.group("dayList") != null) {
            debugMatchingGroup(debug, debugTool, "dayList");
            return parseDayList(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("dayOffset") != null) {
            debugMatchingGroup(debug, debugTool, "dayOffset");
            return parseDayOffset(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("partOfDay") != null) {
            debugMatchingGroup(debug, debugTool, "partOfDay");
            return parsePartOfDay(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("abbrDayPart") != null) {
            debugMatchingGroup(debug, debugTool, "abbrDayPart");
            return parseAbbrDayPart(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("monthLastDay") != null) {
            debugMatchingGroup(debug, debugTool, "monthLastDay");
            return parseMonthLastDay(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("recentDays") != null) {
            debugMatchingGroup(debug, debugTool,"recentDays");
            return parseRecentDays(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("pastFutureDays") != null) {
            debugMatchingGroup(debug, debugTool, "pastFutureDays");
            return parsePastFutureDays(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("lastNextDays") != null) {
            debugMatchingGroup(debug, debugTool, "lastNextDays");
            return parseLastNextDays(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("todayTomorrow") != null) {
            debugMatchingGroup(debug, debugTool, "todayTomorrow");
            return parseTodayTomorrow(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("futureTwoDays") != null) {
            debugMatchingGroup(debug, debugTool, "futureTwoDays");
            return parseFutureTwoDays(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("recent") != null) {
            debugMatchingGroup(debug, debugTool, "recent");
            return parseRecentStr(sentence, m, lowLevelEntities, currentDateTime);
        } else if (m.group("dayDuration") != null) {
            debugMatchingGroup(debug, debugTool, "dayDuration");
            return parseDayDuration(sentence, m, lowLevelEntities, currentDateTime);
        } else {
            // No known group took part, so no entity is produced.
            debugMatchingGroup(debug, debugTool, "None");
            return null;
        }
    }

    private Entity parseNumberDay(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                  DateTime currentDateTime, String lowLevelEntityType) {
        // The Number entity is found by the start offset of the group, which is where its <Number>
        // token sits.
        NumberEntity numberEntity = (NumberEntity)lowLevelEntities.get(m.start(lowLevelEntityType));
        int dateNumber = (int) numberEntity.getValue();

        // Day numbers outside 1..31 give no entity, for example 32号 returns null.
        if (dateNumber < 1 || dateNumber > 31) {
            return null;
        }
        // Both bounds are currentDateTime; the day itself is carried by setDateNumber and marked
        // CONCRETE.
        DayEntity dayEntity = (DayEntity)makeEntity(sentence, m, lowLevelEntityType, numberEntity,
                currentDateTime, currentDateTime);
        dayEntity.setDateNumber(dateNumber);
        dayEntity.setDateType(DateType.DATE);
        dayEntity.setGrainType(GrainType.DATE);
        dayEntity.setSubType(TimeSubType.CONCRETE);
        return dayEntity;
    }

    private Entity parseDayList(String sentence, Matcher m,
                                TreeMap<Integer, Entity> lowLevelEntities,
                                DateTime currentDateTime) {
        String dayList = m.group("dayList");
        // The default of 0 applies only to a dayList word with no map entry; each listed word has
        // one.
        int offset = MapUtils.getOrDefault(dayOffsetMap, dayList, 0);
        // The start is adjusted by getStartByLastEntity using the low-level entities, instead of
        // taking the raw match start.
        int start = getStartByLastEntity(m.start(), lowLevelEntities);
        // For example 前天 gives offset -2, so the range runs from 00:00:00 to 23:59:59 two days
        // before today.
        DateTime startTime = getUnitStart(currentDateTime, offset);
        DateTime endTime = getUnitEnd(currentDateTime, offset);
        DayEntity dayEntity = (DayEntity)makeEntity(sentence, m, start, startTime, endTime);
        dayEntity.setDateType(DateType.DATE);
        dayEntity.setGrainType(GrainType.DATE);
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseDayOffset(String sentence, Matcher m,
                                  TreeMap<Integer, Entity> lowLevelEntities,
                                  DateTime currentDateTime) {
        NumberEntity numberEntity = (NumberEntity)lowLevelEntities.get(m.start("dayOffset"));
        int offset = (int) numberEntity.getValue();
        // Any 前 in the matched text (前, 之前, 以前) means the past; 后, 之后, 以后 and 过后 all move forward.
        // An optional 半 is matched but does not change the offset.
        boolean before = m.group().contains("前");
        DateTime startTime, endTime;
        // Both bounds are the same instant and keep the current time of day, for example 3天前 at
        // 10:00 gives 10:00 three days earlier.
        if (before) {
            startTime = currentDateTime.plusDays(-1 * offset);
            endTime = currentDateTime.plusDays(-1 * offset);
        } else {
            startTime = currentDateTime.plusDays(offset);
            endTime = currentDateTime.plusDays(offset);
        }

        DayEntity dayEntity = (DayEntity)makeEntity(sentence, m, "dayOffset",
                numberEntity, startTime, endTime);
        dayEntity.setDateType(DateType.DATE);
        dayEntity.setGrainType(GrainType.DATE);
        dayEntity.setSubType(TimeSubType.OFFSET);
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parsePartOfDay(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                  DateTime currentDateTime) {
        String partOfDay = m.group("partOfDay");
        // The start is adjusted with getStartByLastEntity, and the range is this part of the
        // current day as given by getPartOfDayDuration.
        int start = getStartByLastEntity(m.start(), lowLevelEntities);
        Pair<DateTime, DateTime> dateTime = getPartOfDayDuration(currentDateTime, partOfDay);
        DayEntity dayEntity = (DayEntity) makeEntity(sentence, m, start, dateTime.getKey(), dateTime.getValue());
        dayEntity.setGrainType(GrainType.PARTOFDAY);
        dayEntity.setDayType(dayTypeMap.get(partOfDay));
        return dayEntity;
    }

    private Entity parseAbbrDayPart(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                    DateTime currentDateTime) {
        String abbrDayPart = m.group("abbrDayPart");
        int differEntityStart = getStartByLastEntity(m.start(), lowLevelEntities);
        // The day shift is applied first and the part of day is computed on the shifted date, for
        // example 明晚 takes offset 1 and then the NIGHT range of tomorrow.
        int offset = dayOffsetMap.get(abbrDayPart);
        DateTime beginDateTime = currentDateTime.plusDays(offset);
        Pair<DateTime, DateTime> dateTime = getPartOfDayDuration(beginDateTime, abbrDayPart);
        DayEntity dayEntity = (DayEntity) makeEntity(sentence, m, differEntityStart,
                dateTime.getKey(), dateTime.getValue());
        dayEntity.setGrainType(GrainType.PARTOFDAY);
        dayEntity.setDayType(dayTypeMap.get(abbrDayPart));
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseMonthLastDay(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                     DateTime currentDateTime) {
        int differEntityStart = getStartByLastEntity(m.start(), lowLevelEntities);
        // The bounds run from the start to the end of the day returned by withMaxDayOfMonth.
        DateTime beginDateTime = currentDateTime.withMaxDayOfMonth();
        DayEntity dayEntity = (DayEntity) makeEntity(sentence, m, differEntityStart,
                beginDateTime.withTimeAtStartOfDay(), beginDateTime.withTimeAtEndOfDay());
        // dateNumber is the month's last day number, for example 30 in a 30-day month.
        dayEntity.setDateNumber(currentDateTime.getMaxDayOfMonth());
        dayEntity.setDateType(DateType.DATE);
        dayEntity.setGrainType(GrainType.DATE);
        dayEntity.setSubType(TimeSubType.CONCRETE);
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseRecentDays(String sentence,
                                   Matcher m,
                                   TreeMap<Integer, Entity> lowLevelEntities,
                                   DateTime currentDateTime) {
        DateTimeUnitEntity recentEntity = parseRecent(sentence, m, lowLevelEntities,
                currentDateTime, "recentDays");
        // The range from parseRecent is widened to whole days, from the start of its first day to
        // the end of its last day.
        recentEntity.setStartDateTime(recentEntity.getStartDateTime().withTimeAtStartOfDay());
        recentEntity.setEndDateTime(recentEntity.getEndDateTime().withTimeAtEndOfDay());
        return recentEntity;
    }

    private Entity parsePastFutureDays(String sentence, Matcher m,
                                       TreeMap<Integer, Entity> lowLevelEntities,
                                       DateTime currentTime) {
        DateTimeUnitEntity pastFutureDays = parsePastFuture(sentence, m, lowLevelEntities,
                currentTime, "pastFutureDays", GrainType.DAY);
        // Twelve hours in milliseconds, 43,200,000, which fits in an int before it is widened to
        // long.
        long midday = 12 * 60 * 60 * 1000;
        // If the range ends more than half a day after now, both bounds move one day later. If it
        // ends more than half a day before now, both move one day earlier. A forward shift only
        // pushes the end further past now, so at most one of the two checks changes the range.
        if (pastFutureDays.getEndDateTime().getMillis() > currentTime.getMillis() + midday) {
            pastFutureDays.setStartDateTime(pastFutureDays.getStartDateTime().plusDays(1));
            pastFutureDays.setEndDateTime(pastFutureDays.getEndDateTime().plusDays(1));
        }
        if (pastFutureDays.getEndDateTime().getMillis() < currentTime.getMillis() - midday) {
            pastFutureDays.setStartDateTime(pastFutureDays.getStartDateTime().plusDays(-1));
            pastFutureDays.setEndDateTime(pastFutureDays.getEndDateTime().plusDays(-1));
        }
        return pastFutureDays;
    }

    private Entity parseTodayTomorrow(String sentence, Matcher m,
                                      TreeMap<Integer, Entity> lowLevelEntities,
                                      DateTime currentDateTime) {
        // The number is looked up at the group's start. When the group matched empty there is no
        // Number there, numberEntity is null, and the span is taken from the match start instead.
        int groupNo = m.start("todayTomorrow");
        NumberEntity numberEntity = (NumberEntity)lowLevelEntities.get(groupNo);
        // The range covers today from 00:00 through the end of tomorrow, whether or not a number
        // is present.
        DateTimeUnitEntity dayEntity = numberEntity == null
                ? makeEntity(sentence, m, getStartByLastEntity(m.start(), lowLevelEntities),
                        currentDateTime.withTimeAtStartOfDay(), currentDateTime.plusDays(1).withTimeAtEndOfDay())
                : makeEntity(sentence, m, "todayTomorrow", numberEntity,
                        currentDateTime.withTimeAtStartOfDay(), currentDateTime.plusDays(1).withTimeAtEndOfDay());
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseFutureTwoDays(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                      DateTime currentDateTime) {
        int start = getStartByLastEntity(m.start(), lowLevelEntities);
        // 明后 covers two days: the start of tomorrow through the end of the day after tomorrow.
        DateTimeUnitEntity dayEntity = makeEntity(sentence, m, start,
                currentDateTime.plusDays(1).withTimeAtStartOfDay(),
                currentDateTime.plusDays(2).withTimeAtEndOfDay());
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseRecentStr(String sentence, Matcher m, TreeMap<Integer, Entity> lowLevelEntities,
                                  DateTime currentDateTime) {
        int start = getStartByLastEntity(m.start(), lowLevelEntities);
        // Five calendar days centred on today, for example on the 10th the range is the start of
        // the 8th through the end of the 12th.
        DateTimeUnitEntity dayEntity = makeEntity(sentence, m, start,
                currentDateTime.plusDays(-2).withTimeAtStartOfDay(),
                currentDateTime.plusDays(2).withTimeAtEndOfDay());
        // Marked RECENT grain instead of DATE, because the range spans several days.
        dayEntity.setGrainType(GrainType.RECENT);
        dayEntity.setRelative(true);
        return dayEntity;
    }

    private Entity parseDayDuration(String sentence, Matcher m,
                                    TreeMap<Integer, Entity> lowLevelEntities,
                                    DateTime currentTime) {
        // The base range comes from the shared parseDuration logic with day grain.
        DateTimeUnitEntity dayDurationEntity = parseDuration(sentence, m,
                lowLevelEntities, currentTime, "dayDuration", GrainType.DAY);
        // The end moves one day later after parseDuration builds the range.
        dayDurationEntity.setEndDateTime(dayDurationEntity.getEndDateTime().plusDays(1));
        return dayDurationEntity;
    }

    @Override
    public DateTime getDurationStart(DateTime start, int size, int doubleHalfDuration) {
        // A negative size moves one day less, for example size 3 adds 3 days and size -2 moves
        // back 1 day. Each unit of doubleHalfDuration adds 12 hours.
        return start.plusDays(size < 0 ? size+1: size)
                .plusHours(doubleHalfDuration * 12);
    }

    @Override
    public DateTime getDurationEnd(DateTime end, int size, int doubleHalfDuration) {
        // A positive size moves one day less, for example size 3 adds 2 days and size -2 moves
        // back 2 days. Each unit of doubleHalfDuration again adds 12 hours.
        return end.plusDays(size > 0 ? size-1: size)
                .plusHours(doubleHalfDuration * 12);
    }
}
