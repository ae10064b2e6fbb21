/*
 * Builds a table of solar term dates by checking every day from BASE_YEAR-BASE_MONTH-BASE_DAY
 * through the end of year 2100. For each day, calSolarTerm picks the one term that can fall in
 * that half of the month and computes that term's day with daysOfSolarTerm and dayToDate. It
 * reports a match only when that computed day equals the current day. main opens solar_terms.conf
 * under the working directory's resources folder, outputSolarTerms writes one line per match and
 * flushes, and main then closes the file.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SolarTermGenerator {
  private static final int BASE_YEAR = 1901;
  private static final int BASE_MONTH = 1;
  private static final int BASE_DAY = 1;

  /**
   * Milliseconds added for year 1970; each further year adds one SOLAR_YEAR_IN_MILLISEC, so every
   * year is a straight-line step from this base.
   */
  private static final double FIRST_XIAOHAN_FROM_EPOCH = 4.39320e8;
  private static final double SOLAR_YEAR_IN_MILLISEC = 3.15569259747e10;
  /**
   * Offsets in minutes from each year's base, indexed in parallel with SOLAR_TERM_NAMES. Both
   * arrays hold 24 entries, matching the indexes 0 to 23 that calSolarTerm produces.
   */
  private static double[] SOLAR_TERM_INFO_TABLE =
      new double[] {
          0.0,
          21208.24,
          42467.01,
          63835.73,
          85337.11,
          107014.43,
          128866.98,
          150921.21,
          173149.30,
          195551.09,
          218071.54,
          240693.20,
          263342.68,
          285989.12,
          308562.77,
          331033.37,
          353350.09,
          375494.33,
          397447.42,
          419210.10,
          440794.79,
          462224.19,
          483532.02,
          504757.96
      };

  private static final String[] SOLAR_TERM_NAMES =
      new String[] {
          "小寒",
          "大寒",
          "立春",
          "雨水",
          "惊蛰",
          "春分",
          "清明",
          "谷雨",
          "立夏",
          "小满",
          "芒种",
          "夏至",
          "小暑",
          "大暑",
          "立秋",
          "处暑",
          "白露",
          "秋分",
          "寒露",
          "霜降",
          "立冬",
          "小雪",
          "大雪",
          "冬至"
      };

  private static int calSolarTerm(DateTime date) {
    int year = date.getYear();
    int month = date.getMonthOfYear();
    int day = date.getDayOfMonth();
    // Each month has two slots: days 1 to 15 take the even index and later days the odd one, so
    // month 3 with a day above 15 gives (3 - 1) * 2 + 1 = 5, which is 春分. The day is reported only
    // if the computed term date equals it; otherwise the method returns -1.
    int solarTermIndex = (month - 1) << 1;
    if (day > 15) {
      ++solarTermIndex;
    }
    double offset = SOLAR_TERM_INFO_TABLE[solarTermIndex];
    int d = daysOfSolarTerm(year, offset);
    DateTime dt = dayToDate(d);
    if (year == dt.getYear() && month == dt.getMonthOfYear() && day == dt.getDayOfMonth()) {
      return solarTermIndex;
    }
    return -1;
  }

  // 把自1970年1月1日起的天数转换为日期
  private static DateTime dayToDate(int d) {
    // Uses only integer arithmetic and returns a date at 00:00:00; calSolarTerm compares just its
    // year, month and day.
    int j = d + 2472632;
    int g = (j * 4 + 3) / 146097;
    j = -(146097 * g) / 4 + j;
    int dg = (j * 4 + 3) / 1461;
    d = -(1461 * dg) / 4 + j;
    int mtp = 5;
    int mt = (mtp * d + 2) / 153;
    d = -((153 * mt + 2) / 5) + d + 1;
    int m = -mt / 10 * 12 + (mt + 3);
    int y = 100 * g + dg - 4800 + mt / 10;
    return new DateTime(y, m, d, 0, 0, 0);
  }

  private static int daysOfSolarTerm(int year, double offsetMinute) {
    int baseYear = 1970;
    // Years before 1970 give a negative distance. That is why the day count uses Math.floor: an
    // int cast would round toward zero and land one day late.
    double distance = (year - baseYear) * SOLAR_YEAR_IN_MILLISEC + FIRST_XIAOHAN_FROM_EPOCH;
    // The result is floored to whole days since the epoch, in UTC milliseconds.
    return (int) Math.floor((distance + offsetMinute * 60000.0) / (1000 * 60 * 60 * 24));
  }

  public static void main(String args[]) throws IOException {
    // FileWriter replaces any existing file at this path.
    String filePath = System.getProperty("user.dir") + "/src/main/resources/solar_terms.conf";
    BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));
    outputSolarTerms(bw);
    bw.close();
  }

  private static void outputSolarTerms(BufferedWriter bw) throws IOException {
    DateTime startDate = new DateTime(BASE_YEAR, BASE_MONTH, BASE_DAY, 0, 0, 0);
    // The end date keeps the current time of day, so the last day still passes the millisecond
    // check, because each visited date starts at 00:00:00.
    DateTime endDate = new DateTime().withYear(2100).withMonthOfYear(12).withDayOfMonth(31);
    while (startDate.getMillis() <= endDate.getMillis()) {
      int solarTermIndex = calSolarTerm(startDate);
      if (solarTermIndex < 0) {
        startDate = startDate.plusDays(1);
        continue;
      }

      String solarTerm = SOLAR_TERM_NAMES[solarTermIndex];
      // 清明 is written with 清明节 as an alternative name, joined by |.
      if (solarTerm.equals("清明")) {
        solarTerm = "清明|清明节";
      }
      // Each line is year,MMDD,name, with month and day zero-padded to two digits.
      bw.write(String.format("%d,%02d%02d,%s\n",
          startDate.getYear(),
          startDate.getMonthOfYear(),
          startDate.getDayOfMonth(),
          solarTerm));

      startDate = startDate.plusDays(1);
    }
    bw.flush();
  }
}
