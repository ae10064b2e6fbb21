/*
 * Recognizes Chinese week expressions (this/next week, a weekday, N weeks before or after, recent,
 * past or future weeks, and spans of N weeks) and turns each match into a WeekEntity holding start
 * and end DateTimes relative to a base time. One combined regex with named groups covers every
 * form. parseEntity finds which group matched and passes the Matcher to a per-form method. That
 * method looks up number entities in baseEntities by match position and builds the entity through
 * makeEntity or inherited helpers such as parseDuration. Week units span day-of-week 1 at start of
 * day to day 7 at end of day, shifted by a whole-week offset.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.WeekEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.MapUtils;
import com.xiaomi.ai.nlp.factoid.utils.NumberConverter;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

/**
 * 一周的概念
 * <p>
 * (这/本/上/下/上上/下下)周末|(这/本/上/下/上上/下下)个周末
 * (这/本/上/下/上上/下下)周|礼拜|星期|周末
 * 周|礼拜|星期日|天
 * (这/本/上/下/上上/下下)个周|礼拜|星期五
 * 礼拜一|星期六
 * 星期天|周天|周日|周五
 * N个周|星期|礼拜
 * N周后
 * （最近/过去/未来/之前/之后/今后）的几个周
 * <p>
 */
public class WeekParser extends DateTimeUnitParser {
    /**
     * The alternatives are joined with "|" and tried left to right at each position, so the
     * weekList form is attempted first. Each literal <Number> marks where a number entity sits,
     * and that entity is later fetched from baseEntities by the group's start. The first
     * alternative allows a repeated unit word, as in 这周周六.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            // this week => 本/这/上/上上/下/下下 个? (周/礼拜/星期)
            // this week saturday/sunday => 本/这/上/上上/下/下下 个? 周/礼拜/星期 六/日
            "(?<weekList>本|这|上|下|上上|下下)个?(?:周|礼拜|星期)?(?:周|礼拜|星期)(?<weekDay1><Number>|日|天气?温?|末)?",
            // saturday/sunday => 周/礼拜/星期 六/日
            "(?:周|礼拜|星期)(?<weekDay2><Number>|日|天|末)",
            // n weeks before/after => n 个? 周|礼拜|星期 前/后/之前/以前/以后/过后
            "(?<weekOffset><Number>)个?(?:周|礼拜|星期)(前|之前|以前|后|之后|以后|过后)",

            // recent week => 最? 近 <recentWeeks> 个? (周|礼拜|星期)
            "最?近(?<recentWeeks><Number>|几)个?(?:周|礼拜|星期)",
            // past week => 过去的? <pastFutureWeeks> 周|礼拜|星期
            // future week => 未来的? <pastFutureWeeks> 周|礼拜|星期
            "(?:过去|未来|之前|之后|今后)的?(?<pastFutureWeeks><Number>|几)个?(?:周|礼拜|星期)",
            // last/next n weeks => 上/前/下/后 <lastNextWeeks> 个? 周|礼拜|星期
            "(?:上|前|下|后)(?<lastNextWeeks><Number>)个?(?:周|礼拜|星期)",

            // n weeks weather => <weekDuration1> 周|礼拜|星期 并且后面紧跟 天气
            "(?<weekDuration1><Number>)个?(?:周|礼拜|星期)(?=天气)",
            // n weeks => <weekDuration2> 周|礼拜|星期 并且后面不能有 <Number>|日|天
            "(?<weekDuration2><Number>)个?(?:周|礼拜|星期)(?!<Number>|日|天)"
    ), "|")
    );

    /**
     * Maps each prefix captured by weekList to a week offset from the base week; for example, 上上
     * gives -2, two weeks back, and 本 and 这 both give the current week.
     */
    private static Map<String, Integer> weekOffsetMap = new HashMap<>();

    static {
        weekOffsetMap.put("本", 0);
        weekOffsetMap.put("这", 0);
        weekOffsetMap.put("上", -1);
        weekOffsetMap.put("下", 1);
        weekOffsetMap.put("上上", -2);
        weekOffsetMap.put("下下", 2);
    }

    /**
     * Number is the only lower-level entity type needed, because every numeric group is resolved
     * through a NumberEntity in baseEntities.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    private DateTime getOffset(DateTime dt, int offset) {
        // Moves by whole weeks and leaves the weekday and time of day unchanged; the duration
        // bounds below build on it.
        return dt.plusWeeks(offset);
    }


    private Entity parseLastNextWeeks(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                      DateTime baseTime) {
        return parseLastNext(text, matcher, baseEntities, baseTime, "lastNextWeeks", GrainType.WEEK);
    }


    private Entity parsePastFutureWeeks(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                        DateTime baseTime) {
        DateTimeUnitEntity entity = parsePastFuture(text, matcher, baseEntities, baseTime, "pastFutureWeeks",
                GrainType.WEEK);
        // A span that reaches past the base time has its start moved one day later.
        if (entity.getEndDateTime().getMillis() > baseTime.getMillis()) {
            entity.setStartDateTime(entity.getStartDateTime().plusDays(1));
        }
        // Checked after the shift above, so both adjustments can apply to the same entity; a start
        // still before the base time moves the whole span one day earlier.
        if (entity.getStartDateTime().getMillis() < baseTime.getMillis()) {
            entity.setStartDateTime(entity.getStartDateTime().plusDays(-1));
            entity.setEndDateTime(entity.getEndDateTime().plusDays(-1));
        }
        return entity;
    }

    private Entity parseRecentWeeks(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                    DateTime baseTime) {
        return parseRecent(text, matcher, baseEntities, baseTime, "recentWeeks");
    }

    private Entity parseWeekDay(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                DateTime baseTime, String groupName) {
        // An offset of 0 anchors to the base week, and -1 as start tells the full overload to
        // compute the text start itself.
        return parseWeekDay(text, matcher, baseEntities, baseTime, groupName, 0, -1);
    }

    private Entity parseWeekDuration(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                     DateTime baseTime, String groupName) {
        return parseDuration(text, matcher, baseEntities, baseTime, groupName, GrainType.WEEK);
    }


    private Entity parseWeekList(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                 DateTime baseTime) {
        String weekList = matcher.group("weekList");
        String weekDay1 = matcher.group("weekDay1");
        // Maps the matcher's start to the entity start via the preceding entities; the result is
        // passed on so the weekday path does not compute it again.
        int start = getStartByLastEntity(matcher.start(), baseEntities);
        // The regex only captures the six mapped prefixes, so the default of 0 is not reached by a
        // normal match.
        int offset = MapUtils.getOrDefault(weekOffsetMap, weekList, 0);
        if (weekDay1 != null) {
            return parseWeekDay(text, matcher, baseEntities, baseTime, "weekDay1", offset, start);
        } else {
            // With no weekday the whole week is returned; for example, 上周 with offset -1 spans day
            // 1 at 00:00 of the previous week through the end of day 7 of that week.
            DateTimeUnitEntity entity = makeEntity(text, matcher, start, getUnitStart(baseTime, offset),
                    getUnitEnd(baseTime, offset));
            entity.setRelative(true);
            return entity;
        }
    }

    private Entity parseWeekOffset(String text, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                   DateTime baseTime) {
        String key = matcher.group();
        // The number sits at the start of the weekOffset group; its value is truncated to an int
        // below, so 1.5周后 moves one week.
        NumberEntity numberEntityTarget = (NumberEntity) baseEntities.get(matcher.start("weekOffset"));
        int value = (int) numberEntityTarget.getValue();
        // Every "before" suffix (前, 之前, 以前) ends with 前 and no "after" suffix does, so 3周前 gives
        // -3 and 3周后 gives +3.
        if (key.endsWith("前")) {
            value *= -1;
        }
        // Start and end are the same instant, the base time shifted by the offset with its time of
        // day kept, which is why the grain is DATETIME rather than WEEK.
        DateTimeUnitEntity entity = makeEntity(text, matcher, "weekOffset", numberEntityTarget,  baseTime.plusWeeks(value), baseTime.plusWeeks(value));
        entity.setDateType(DateType.DATETIME);
        entity.setGrainType(GrainType.DATETIME);
        entity.setSubType(TimeSubType.OFFSET);
        entity.setRelative(true);
        return entity;
    }

    @Override
    public DateTime getDurationEnd(DateTime baseTime, int offset, int ignore) {
        // The third argument is ignored; the bound is the shifted day's end, while
        // getDurationStart gives that day's start.
        return getOffset(baseTime, offset).withTimeAtEndOfDay();
    }

    @Override
    public DateTime getDurationStart(DateTime baseTime, int offset, int ignore) {
        return getOffset(baseTime, offset).withTimeAtStartOfDay();
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Week;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "WeekParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public DateTime getUnitEnd(DateTime baseTime, int offset) {
        // The week's last moment: day-of-week 7 of the shifted week at the end of the day.
        return baseTime.plusWeeks(offset).withDayOfWeek(7).withTimeAtEndOfDay();
    }


    @Override
    public DateTime getUnitStart(DateTime baseTime, int offset) {
        // The week's first moment: day-of-week 1 of the shifted week at the start of the day.
        return baseTime.plusWeeks(offset).withDayOfWeek(1).withTimeAtStartOfDay();
    }

    @Override
    public DateTimeUnitEntity makeEntity(String normalized, Matcher matcher, String groupName,
                                         NumberEntity numberEntityTarget, DateTime start, DateTime end) {
        // The span is widened from the named group using the number entity, not taken from the raw
        // match, because a matched number can differ in length from its text.
        int st = expandStart(matcher, groupName, numberEntityTarget);
        int ed = expandEnd(matcher, groupName, numberEntityTarget);
        return new WeekEntity(st, ed, normalized.substring(st, ed), start, end);
    }

    @Override
    public Entity parseEntity(String normalized, Matcher matcher,
                              TreeMap<Integer, Entity> baseEntities, DateTime baseTime, DebugTool debugger,
                              boolean verbose) {
        // Only one alternative matches at a time, so at most one of these groups is set; weekDay1
        // belongs to the weekList alternative and is handled inside parseWeekList.
        if (matcher.group("weekList") != null) {
            debugMatchingGroup(verbose, debugger, "weekList");
            return parseWeekList(normalized, matcher, baseEntities, baseTime);
        } else if (matcher.group("weekDay2") != null) {
            debugMatchingGroup(verbose, debugger, "weekDay2");
            return parseWeekDay(normalized, matcher, baseEntities, baseTime, "weekDay2");
        } else if (matcher.group("weekOffset") != null) {
            debugMatchingGroup(verbose, debugger, "weekOffset");
            return parseWeekOffset(normalized, matcher, baseEntities, baseTime);
        } else if (matcher.group("recentWeeks") != null) {
            debugMatchingGroup(verbose, debugger, "recentWeeks");
            return parseRecentWeeks(normalized, matcher, baseEntities, baseTime);
        } else if (matcher.group("pastFutureWeeks") != null) {
            debugMatchingGroup(verbose, debugger, "pastFutureWeeks");
            return parsePastFutureWeeks(normalized, matcher, baseEntities, baseTime);
        } else if (matcher.group("lastNextWeeks") != null) {
            debugMatchingGroup(verbose, debugger, "lastNextWeeks");
            return parseLastNextWeeks(normalized, matcher, baseEntities, baseTime);
        } else if (matcher.group("weekDuration1") != null) {
            debugMatchingGroup(verbose, debugger, "weekDuration1");
            return parseWeekDuration(normalized, matcher, baseEntities, baseTime, "weekDuration1");
        } else if (matcher.group("weekDuration2") != null) {
            debugMatchingGroup(verbose, debugger, "weekDuration2");
            return parseWeekDuration(normalized, matcher, baseEntities, baseTime, "weekDuration2");
        }
        // Reached only when no named group participated; callers get null instead of an entity.
        debugMatchingGroup(verbose, debugger, "None");
        return null;
    }

    private Entity parseWeekDay(String normalized, Matcher matcher, TreeMap<Integer, Entity> baseEntities,
                                DateTime baseTime, String groupName, int offset, int start) {
        String key = matcher.group(groupName);
        int index = matcher.start(groupName);
        DateTimeUnitEntity entity;
        // A start of -1 means the caller did not compute it.
        if (start == -1) {
            start = getStartByLastEntity(matcher.start(), baseEntities);
        }
        // 末 yields Saturday through Sunday, days 6 and 7, of the offset week, keeping the base
        // time's time of day, at DAY grain.
        if (key.startsWith("末")) {
            entity = makeEntity(normalized, matcher, start, baseTime.plusWeeks(offset).withDayOfWeek(6),
                    baseTime.plusWeeks(offset).withDayOfWeek(7));
            entity.setGrainType(GrainType.DAY);
        } else if (key.startsWith("日")) {
            DateTime dt = baseTime.plusWeeks(offset).withDayOfWeek(7);
            entity = makeEntity(normalized, matcher, start, dt, dt);
            entity.setDateType(DateType.DATE);
            entity.setGrainType(GrainType.DATE);
        } else if (key.startsWith("天")) {
            // The pattern lets this key be 天, 天气, 天温 or 天气温; for 天气 the span drops those two
            // characters and the whole week is returned, so 下周天气 gives the span 下周 covering next
            // week.
            if (key.endsWith("气")) {
                int end = matcher.end() + start - matcher.start() - 2;
                entity = new WeekEntity(start, end, normalized.substring(start, end),
                        getUnitStart(baseTime, offset),
                        getUnitEnd(baseTime, offset));
                entity.setGrainType(GrainType.WEEK);
            } else {
                DateTime dt = baseTime.plusWeeks(offset).withDayOfWeek(7);
                int end = matcher.end() + start - matcher.start();
                // For 天气温, the two trailing characters 气温 are cut, so the span ends at 天 and still
                // means day 7.
                if (key.endsWith("温")) {
                    end -= 2;
                }
                entity = new WeekEntity(start, end, normalized.substring(start, end),
                        dt, dt);
                entity.setDateType(DateType.DATE);
                entity.setGrainType(GrainType.DATE);
            }
        } else {
            // index is the group's start in matcher coordinates, which is the key the number
            // entity is stored under.
            NumberEntity numberEntityTarget = (NumberEntity) baseEntities.get(index);
            int st = expandStart(matcher, groupName, numberEntityTarget);
            int ed = expandEnd(matcher, groupName, numberEntityTarget);
            double weekDay = numberEntityTarget.getValue();
            int weekDayInt = (int) weekDay;
            // A plain weekday must be an integer from 1 to 6, since day 7 is only reached via 日 or
            // 天; anything else is treated as a weekday digit joined with an hour.
            if ((weekDay != weekDayInt) || weekDay < 1 || weekDay > 6) {
                // the number swallowed the weekday digit together with a time, e.g. 周一五点
                int numberStart = numberEntityTarget.getStart();
                int numberEnd = numberEntityTarget.getEnd();
                // The number's first character is read as the weekday digit and must fall in 1–6,
                // or no entity is produced.
                int weekDayChar = NumberConverter.normalizeDigit(
                        normalized.charAt(numberStart), true);
                if (weekDayChar < 1 || weekDayChar > 6) {
                    return null;
                } else {
                    // The rest of the number text is the hour; for example, for a number read from
                    // 一五, the weekday is 1 and the hour is 5.
                    double result = NumberConverter.parseNumSupportZhDigits(normalized.substring(numberStart + 1, numberEnd)).getKey();
                    int hour = (int) result;
                    int minute;
                    if ((result == hour)) {
                        // e.g. 周一五点
                        if (normalized.length() > numberEnd && normalized.charAt(numberEnd) == '点') {
                            ed = numberEnd + 1;
                            if (normalized.length() > ed && normalized.charAt(ed) == '半') {
                                ed += 1;
                            }
                        } else {
                            return null;
                        }
                        // Checked after ed is set, but any failure returns null, so the widened
                        // span is discarded.
                        if (result < 1 || result > 23) {
                            return null;
                        }
                        // 周一五点半
                        if (normalized.charAt(ed - 1) == '半') {
                            minute = 30;
                        } else {
                            minute = 0;
                        }
                    } else {
                        // minutes are carried in the fractional part, optionally followed by 分
                        minute = (int) (Math.round(result * 100) - hour * 100);
                        // For example, a remainder of 5.3 gives hour 5 and minute round(530) - 500
                        // = 30, i.e. 5:30; rounding absorbs floating-point error from the
                        // multiplication by 100.
                        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                            return null;
                        }
                        // A trailing 分 is included in the span but changes no value.
                        if (normalized.length() > numberEnd && normalized.charAt(numberEnd) == '分') {
                            ed = numberEnd + 1;
                        }
                    }
                    // The weekday digit and the parsed hour and minute are combined into one
                    // instant in the offset week, which is why the grain is DATETIME and the
                    // subtype CONCRETE.
                    DateTime dt = baseTime.plusWeeks(offset).withDayOfWeek(weekDayChar)
                            .withTime(hour, minute, 0);
                    entity = new WeekEntity(st, ed, normalized.substring(st, ed), dt, dt);
                    entity.setDateType(DateType.DATETIME);
                    entity.setGrainType(GrainType.DATETIME);
                    entity.setSubType(TimeSubType.CONCRETE);
                }
            } else {
                // Valid weekday path: the date of that weekday in the offset week, keeping the
                // base time's time of day.
                DateTime dt = baseTime.plusWeeks(offset).withDayOfWeek(weekDayInt);
                entity = makeEntity(normalized, matcher, groupName, numberEntityTarget, dt, dt);
                entity.setDateType(DateType.DATE);
                entity.setGrainType(GrainType.DATE);
            }
        }
        // Every branch that does not return null yields a date relative to the base time.
        entity.setRelative(true);
        return entity;
    }

    @Override
    public DateTimeUnitEntity makeEntity(String normalized, Matcher matcher, int start,
                                         DateTime startDate,
                                         DateTime endDate) {
        // The match is shifted so it begins at start with its length unchanged; callers use this
        // only when the match holds no number token.
        int end = matcher.end() + start - matcher.start();
        return new WeekEntity(start, end, normalized.substring(start, end), startDate, endDate);
    }
}
