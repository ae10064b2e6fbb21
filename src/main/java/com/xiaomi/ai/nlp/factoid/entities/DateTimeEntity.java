/*
 * Builds one date-time reading by folding in the unit entities matched in a query. An entity with
 * a null grain is an empty shell. The first mergeWith(DateTimeUnitEntity, tag) copies a unit into
 * it. Later calls either refine the start and end times by the unit's grain tag or, for a relative
 * unit, replace them while keeping the year and month already held. mergeWith(DateTimeEntity)
 * joins two built entities into one duration, and toFactoidEntity and toJson read the final
 * fields, cutting the text from the query by span.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 通过粒度标签tag决定是否要覆盖
 */
public class DateTimeEntity extends Entity {
  /**
   * Tags run from finest (1, second) to coarsest (8, year) and are compared numerically, partly
   * through bare literals 1 to 8, so their order must not change.
   */
  public static final int SECOND_TAG_GRAIN = 1;
  public static final int MINUTE_TAG_GRAIN = 2;
  public static final int HOUR_TAG_GRAIN = 3;
  public static final int PART_OF_DAY_TAG_GRAIN = 4;
  public static final int DAY_TAG_GRAIN = 5;
  public static final int WEEK_TAG_GRAIN = 6;
  public static final int MONTH_TAG_GRAIN = 7;
  public static final int YEAR_TAG_GRAIN = 8;

  public static final int EMPTY_TAG_GRAIN = 100;

  private String query;
  private DateType dateType;
  private TimeSubType subType;
  /**
   * Set when a day number was clamped to the month's length, and passed into the date model.
   */
  private boolean exceptional;
  private DateTime startDt;
  private DateTime endDt;
  private DayType dayType;
  private GrainType grainType;
  /**
   * Running total of unit durations, applied to startDt in whole seconds.
   */
  private long durationMillis;
  /**
   * Tag of the first unit merged into the shell, 0 before that. It is raised to part-of-day for a
   * part-of-day day unit and to hour for an hour-overriding minute unit, and the range merge
   * borrows from the other entity only the fields coarser than this tag.
   */
  private int maxTagGrain;
  /**
   * Tag of the latest merge; a relative unit keeps the current year when it is at most 8, and the
   * month as well when it is at most 7.
   */
  private int lastGrain;
  private boolean maxGrainIsRelative;
  private static final String entityTag = "<DateTime>";
  @Override
  public String getEntityTag() {
    return entityTag;
  }

  /**
   * A null grain makes an empty shell that isValid rejects and the first merge fills in.
   */
  public DateTimeEntity(String q, DateTime dt, GrainType grain) {
    super(0, 0, null);
    query = q;
    startDt = dt;
    endDt = dt;
    grainType = grain;
    dayType = DayType.MORNING;
    durationMillis = 0;
    maxTagGrain = 0;
  }

  public boolean isValid() {
    return grainType != null;
  }

  /**
   * The merged span and startDt come from other, while endDt stays this entity's; when this
   * entity's first unit was absolute and finer, endDt takes each coarser field from other's start.
   * Example: this is 3:00 with hour tag 3, and other has day tag 5 and a day type other than
   * MORNING or EARLY_MORNING; year, month and day come from other, and the hour becomes 15.
   */
  public void mergeWith(DateTimeEntity other) {
    setStart(other.getStart());
    query = other.query;
    startDt = other.startDt;
    if (grainType == null) {
      // entity是个空壳，直接复制other
      setEnd(other.getEnd());
      endDt = other.endDt;
      dateType = other.dateType;
      grainType = other.grainType;
      dayType = other.dayType;
      subType = other.subType;
    } else {
      // entity不是空壳，进行合并
      if (maxTagGrain < other.maxTagGrain && !maxGrainIsRelative) {
        // 用other的开始时间补全endDt中缺少的更大粒度
        if (maxTagGrain < 8) {
          endDt = endDt.withYear(other.startDt.getYear());
        }
        if (maxTagGrain < 7) {
          endDt = endDt.withMonthOfYear(other.startDt.getMonthOfYear());
        }
        if (maxTagGrain < 6) {
          // When both apply, the day of month set next overrides this day-of-week change.
          endDt = endDt.withDayOfWeek(other.startDt.getDayOfWeek());
        }
        if (maxTagGrain < 5) {
          endDt = endDt.withDayOfMonth(other.startDt.getDayOfMonth());
        }
        if (maxTagGrain < 4) {
          // Hours of 12 and up are left as they are.
          if (other.dayType != DayType.MORNING && other.dayType != DayType.EARLY_MORNING) {
            if (endDt.getHourOfDay() < 12) {
              endDt = endDt.plusHours(12);
            }
          }
        }
        if (maxTagGrain < 3) {
          endDt = endDt.withHourOfDay(other.startDt.getHourOfDay());
        }
        if (maxTagGrain < 2) {
          endDt = endDt.withMinuteOfHour(other.startDt.getMinuteOfHour());
        }
        if (maxTagGrain < 1) {
          endDt = endDt.withSecondOfMinute(other.startDt.getSecondOfMinute());
        }
      }

      // 合并后的时间是区间
      dateType = DateType.DURATION;
      grainType = GrainType.ARBITRARY;
    }
  }

  @Override
  public List<FactoidEntity> toFactoidEntity() {
    Map<String, DateTimeModel> dateModelMap = new HashMap<>();
    DateTimeModel model = DateTime.getDateModel(startDt, endDt, dateType, exceptional);
    model.setGrain(grainType);
    if (subType != null) {
      model.setSubType(subType);
    }
    // dateType must be set, since its type string keys the single map entry.
    dateModelMap.put(dateType.getType(), model);
    // The superclass holds no text, so it is cut from the query by the span.
    return Collections.singletonList(new FactoidEntity(this.getStart(), this.getEnd(),
        query.substring(this.getStart(), this.getEnd()), null, dateModelMap));
  }

  @Override
  public JsonObject toJson() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("start_idx", this.getStart());
    jsonObject.addProperty("end_idx", this.getEnd());
    jsonObject.addProperty("text", this.query.substring(this.getStart(), this.getEnd()));
    TimeZone tz = startDt.getTimeZone();
    jsonObject.addProperty("start_dt", startDt.toString(dateType.getFormat(), tz));
    jsonObject.addProperty("end_dt", endDt.toString(dateType.getFormat(), tz));
    jsonObject.addProperty("date_type", dateType.toString());
    jsonObject.addProperty("day_type", dayType.toString());
    jsonObject.addProperty("grain_type", grainType.toString());
    if (subType != null) {
      jsonObject.addProperty("sub_type", subType.toString());
    }

    return jsonObject;
  }

  /**
   * Folds one unit in; tags 1, 2 and 5 cast otherEntity to SecondEntity, MinuteEntity and
   * DayEntity in the branches that use them. Relative units replace the times, and the others
   * refine them by tag.
   */
  public void mergeWith(DateTimeUnitEntity otherEntity, int tagGrain) {
    DateTime otherStartDt = otherEntity.getStartDateTime();
    DateTime otherEndDt = otherEntity.getEndDateTime();
    GrainType curGrain = otherEntity.getGrainType();
    DateType curDateType = otherEntity.getDateType();
    TimeSubType curSubType = otherEntity.getSubType();
    // -1 by default when the unit has no duration, which the >= 0 and > 0 checks below skip.
    long curDurationMillis = otherEntity.getDurationMillis();
    boolean isRelative = otherEntity.isRelative();

    if (this.grainType == null) {
      // entity是个空壳，直接复制other
      this.setStart(otherEntity.getStart());
      this.setEnd(otherEntity.getEnd());
      this.startDt = otherStartDt;
      this.endDt = otherEndDt;
      // A day number past the month's length is clamped, e.g. 31 becomes 30 in a 30-day month; 0
      // or less keeps the unit's own dates.
      if (tagGrain == DAY_TAG_GRAIN) {
        int dayNum = ((DayEntity) otherEntity).getDateNumber();
        int maxDateNum = endDt.getMaxDayOfMonth();
        dayNum = Math.min(dayNum, maxDateNum);
        if (dayNum > 0) {
          startDt = startDt.withDayOfMonth(dayNum);
          endDt = endDt.withDayOfMonth(dayNum);
        }
      }
      this.grainType = curGrain;
      if (curGrain == GrainType.DATE) {
        startDt = startDt.withTimeAtStartOfDay();
        endDt = endDt.withTimeAtEndOfDay();
      }
      this.dateType = curDateType;
      if (tagGrain == DAY_TAG_GRAIN) {
        this.dayType = ((DayEntity) otherEntity).getDayType();
      }
      this.subType = otherEntity.getSubType();
      if (curDurationMillis > 0) {
        durationMillis += curDurationMillis;
      }
      maxTagGrain = tagGrain;
      // A larger rank means the later range merge borrows fewer fields from the other entity.
      if (tagGrain == DAY_TAG_GRAIN && otherEntity.getGrainType() == GrainType.PARTOFDAY) {
        maxTagGrain = PART_OF_DAY_TAG_GRAIN;
      }
      if (maxTagGrain == MINUTE_TAG_GRAIN && otherEntity instanceof MinuteEntity) {
        if (((MinuteEntity) otherEntity).isOverrideHour()) {
          maxTagGrain = HOUR_TAG_GRAIN;
        }
      }
      this.maxGrainIsRelative = isRelative;
      lastGrain = tagGrain;
    } else {
      // entity不是空壳，进行合并
      this.setEnd(otherEntity.getEnd());
      if (isRelative) {
        // 更新Entity的时间信息
        this.grainType = curGrain;
        this.dateType = curDateType;
        if (tagGrain == DAY_TAG_GRAIN) {
          this.dayType = ((DayEntity) otherEntity).getDayType();
        }
        this.subType = curSubType;
        // 保持上组数据的年月信息
        if (lastGrain <= YEAR_TAG_GRAIN) {
          if (startDt != null && endDt != null) {
            otherStartDt = otherStartDt.withYear(startDt.getYear());
            otherEndDt = otherEndDt.withYear(endDt.getYear());
          }
        }
        if (lastGrain <= MONTH_TAG_GRAIN) {
          if (startDt != null && endDt != null) {
            otherStartDt = otherStartDt.withMonthOfYear(startDt.getMonthOfYear());
            otherEndDt = otherEndDt.withMonthOfYear(endDt.getMonthOfYear());
          }
        }
        this.startDt = otherStartDt;
        this.endDt = otherEndDt;
        // Moves an offset by the duration collected before, e.g. 7200000 ms becomes 7200
        // seconds; the suffix picks the direction.
        if (durationMillis > 0) {
          if (subType == TimeSubType.OFFSET) {
            if (otherEntity.getText().endsWith("后")) {
              // With "后" the end moves forward, and with "前" the start moves back; both ends then
              // share that one instant, and any other suffix leaves the copied times.
              this.startDt = endDt = endDt.plusSeconds((int) (durationMillis / 1000));
            } else if (otherEntity.getText().endsWith("前")) {
              this.startDt = endDt = startDt.plusSeconds(-(int) (durationMillis / 1000));
            }
          }
        }
      } else {
        // A tag outside 1 to 8 matches no case, so only dateType is rederived below.
        switch (tagGrain) {
          case SECOND_TAG_GRAIN:
            SecondEntity second = (SecondEntity) otherEntity;
            // With a full date-time only the second changes and the end collapses onto the start.
            // Otherwise the duration is added, e.g. 60000 ms held plus 30000 ms puts the end 90
            // seconds after the start, and a unit without one (-1) changes nothing.
            if (grainType == GrainType.DATETIME) {
              // 完整的时间信息
              startDt = endDt = startDt.withSecondOfMinute(second.getSecondNumber());
              subType = TimeSubType.CONCRETE;
            } else {
              // 累积的时长信息
              if (curDurationMillis >= 0) {
                durationMillis += curDurationMillis;
                endDt = startDt.plusSeconds((int) (durationMillis / 1000));
                grainType = GrainType.SECOND;
              }
            }
            break;
          case MINUTE_TAG_GRAIN:
            MinuteEntity minute = (MinuteEntity) otherEntity;
            // The hour comes from the unit's times, normalized by the current day type; 24 or more
            // rolls over, e.g. 25 becomes 1:00 on the next day.
            if (minute.isOverrideHour()) {
              int realHour = DateTime.normalizeHour(dayType, otherStartDt.getHourOfDay());
              int realHourEnd = DateTime.normalizeHour(dayType, otherEndDt.getHourOfDay());
              // 只取other的小时，超过24小时的部分顺延到后一天
              this.startDt = this.startDt.withHourOfDay(realHour % 24);
              if (realHour >= 24) {
                this.startDt = startDt.plusDays(realHour / 24);
              }
              this.endDt = this.endDt.withHourOfDay(realHourEnd % 24);
              if (realHourEnd >= 24) {
                this.endDt = endDt.plusDays(realHourEnd / 24);
              }
            }
            if (grainType == GrainType.DATETIME || minute.isOverrideHour()) {
              // 完整的时间信息
              startDt = endDt = startDt.withMinuteOfHour(minute.getMinuteNumber()).withSecondOfMinute(0);
              grainType = GrainType.DATETIME;
              subType = TimeSubType.CONCRETE;
            } else {
              // 累积的时长信息
              if (curDurationMillis >= 0) {
                durationMillis += curDurationMillis;
                endDt = startDt.plusSeconds((int) (durationMillis / 1000));
                grainType = GrainType.MINUTE;
              }
            }
            break;
          case HOUR_TAG_GRAIN:
            // A unit with a duration extends the end; one without (-1) is a clock time whose
            // normalized hour, minute and second go onto both ends, rolling past 24 as above.
            if (curDurationMillis >= 0) {
              durationMillis += curDurationMillis;
              endDt = startDt.plusSeconds((int) (durationMillis / 1000));
            } else {
              int realHour = DateTime.normalizeHour(dayType, otherStartDt.getHourOfDay());
              int realHourEnd = DateTime.normalizeHour(dayType, otherEndDt.getHourOfDay());
              this.startDt = this.startDt.withTime(realHour % 24, otherStartDt.getMinuteOfHour(), otherStartDt.getSecondOfMinute());
              if (realHour >= 24) {
                this.startDt = startDt.plusDays(realHour / 24);
              }
              this.endDt = this.endDt.withTime(realHourEnd % 24, otherEndDt.getMinuteOfHour(), otherEndDt.getSecondOfMinute());
              if (realHourEnd >= 24) {
                this.endDt = endDt.plusDays(realHourEnd / 24);
              }
            }
            this.grainType = curGrain;
            this.subType = curSubType;
            break;
          case DAY_TAG_GRAIN:
            DayEntity day = (DayEntity) otherEntity;
            // A DayEntity never given a number has 0 here and takes the else branch.
            int dayNum = day.getDateNumber();
            // Clamped to the current end's month, e.g. 31 becomes 28 in a 28-day February.
            int maxDateNum = endDt.getMaxDayOfMonth();
            dayNum = Math.min(dayNum, maxDateNum);
            if (dayNum > 0) {
              startDt = startDt.withDayOfMonth(dayNum);
              endDt = endDt.withDayOfMonth(dayNum);
              if (dayNum < day.getDateNumber()) {
                //更新为最大天数，但认为是不可用值
                this.exceptional = true;
              }
            } else {
              // Without a number, a part-of-day unit copies its time-of-day range onto the current
              // dates, and other units add a positive duration.
              if (curGrain == GrainType.PARTOFDAY) {
                startDt = startDt.withTime(otherStartDt.getHourOfDay(), otherStartDt.getMinuteOfHour(), otherStartDt.getSecondOfMinute());
                endDt = endDt.withTime(otherEndDt.getHourOfDay(), otherEndDt.getMinuteOfHour(), otherEndDt.getSecondOfMinute());
              } else {
                if (curDurationMillis > 0) {
                  durationMillis += curDurationMillis;
                  endDt = startDt.plusSeconds((int) (durationMillis / 1000));
                }
              }
            }
            subType = curSubType;
            grainType = curGrain;
            dayType = day.getDayType();
            break;
          case WEEK_TAG_GRAIN:
            if (curDurationMillis > 0) {
              durationMillis += curDurationMillis;
              endDt = startDt.plusSeconds((int) (durationMillis / 1000));
            }
            break;
          case MONTH_TAG_GRAIN:
            // 开始时间取该月第一天
            startDt = startDt.withMonthOfYear(otherStartDt.getMonthOfYear()).withMinDayOfMonth();
            // 先设为1号再换月份，避免日期超出目标月的天数，然后取该月最后一天
            endDt = endDt.withDayOfMonth(1)
                .withMonthOfYear(otherEndDt.getMonthOfYear())
                .withMaxDayOfMonth();
            grainType = curGrain;
            break;
          case YEAR_TAG_GRAIN:
            // 利用otherTime来设置
            startDt = otherStartDt;
            endDt = otherEndDt;
            grainType = curGrain;
            break;
        }

        // The final grain picks the date type: DATE also widens to whole days, and any grain other
        // than DATE or DATETIME gives a duration.
        if (grainType == GrainType.DATE) {
          dateType = DateType.DATE;
          startDt = startDt.withTimeAtStartOfDay();
          endDt = endDt.withTimeAtEndOfDay();
        } else if (grainType == GrainType.DATETIME) {
          dateType = DateType.DATETIME;
        } else {
          dateType = DateType.DURATION;
        }
      }
    }
    lastGrain = tagGrain;
  }
}
