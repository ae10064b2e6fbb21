/*
 * Holds one lunar calendar date as year, month, day and a leap-month flag, and renders it as
 * Chinese text. Equality and hashing cover all four fields, so instances with the same values are
 * interchangeable as map keys. The setters change those same fields, so an instance must not be
 * mutated while it is stored in a hash-based collection. Every text form is built from LunarUtil
 * helpers (cyclical year name, Chinese month, Chinese day), with the leap marker placed before the
 * month.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import java.io.Serializable;

public class Lunar implements Serializable {
    /**
     * Selects the layout for toString(LunarType): month and day only, the cyclical year without
     * the number, or both forms of the year.
     */
    public enum LunarType {
        yearMonthDay, monthDay, nonNumYear
    }

    private static final long serialVersionUID = 1602338350199825098L;

    /**
     * Leaves every field at zero and leap false until the setters are called.
     */
    public Lunar() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Lunar other = (Lunar) obj;
        if (day != other.day)
            return false;
        if (leap != other.leap)
            return false;
        if (month != other.month)
            return false;
        if (year != other.year)
            return false;
        return true;
    }

    public int getDay() {
        return day;
    }

    /**
     * Treats the second half of a leap month as the following month: leap month 4, day 20 gives 5,
     * while day 15 or earlier gives 4; non-leap dates return month unchanged.
     */
    public int getEffectiveMonth() {
        if (leap && day > 15) {
            return month + 1;
        }
        return month;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + day;
        result = prime * result + (leap ? 1231 : 1237);
        result = prime * result + month;
        result = prime * result + year;
        return result;
    }

    public boolean isLeap() {
        return leap;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLeap(boolean leap) {
        this.leap = leap;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Same layout as toString(LunarType.yearMonthDay): the numeric year, the cyclical name in
        // parentheses, then month and day.
        final StringBuilder builder = new StringBuilder();
        builder.append(this.getYear());
        builder.append("(");
        builder.append(LunarUtil.cyclical(this.getYear()));
        builder.append(")");
        builder.append("年");
        builder.append((this.isLeap()) ? "闰" : "");
        builder.append(LunarUtil.getChnMonth(this.getMonth()));
        builder.append("月");
        builder.append(LunarUtil.getChnDay(this.getDay()));
        return builder.toString();
    }

    /**
     * 
     * @param year
     *            农历年份
     * @param month
     *            农历月份
     * @param day
     *            农历日期
     * @param leap
     *            闰月
     */
    public Lunar(int year, int month, int day, boolean leap) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.leap = leap;
    }

    /**
     * Any format other than monthDay and nonNumYear, null included, falls through to the full
     * layout.
     */
    public String toString(LunarType format) {
        if (format == LunarType.monthDay) {
            final StringBuilder builder = new StringBuilder();
            builder.append((this.isLeap()) ? "闰" : "");
            builder.append(LunarUtil.getChnMonth(this.getMonth()));
            builder.append("月");
            builder.append(LunarUtil.getChnDay(this.getDay()));
            return builder.toString();
        } else if (format == LunarType.nonNumYear) {
            final StringBuilder builder = new StringBuilder();
            builder.append(LunarUtil.cyclical(this.getYear()));
            builder.append("年");
            builder.append((this.isLeap()) ? "闰" : "");
            builder.append(LunarUtil.getChnMonth(this.getMonth()));
            builder.append("月");
            builder.append(LunarUtil.getChnDay(this.getDay()));
            return builder.toString();
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append((this.getYear()));
            builder.append("(");
            builder.append(LunarUtil.cyclical(this.getYear()));
            builder.append(")");
            builder.append("年");
            builder.append((this.isLeap()) ? "闰" : "");
            builder.append(LunarUtil.getChnMonth(this.getMonth()));
            builder.append("月");
            builder.append(LunarUtil.getChnDay(this.getDay()));
            return builder.toString();
        }
    }

    /**
     * Each flag adds its part on its own; with all three false the result is an empty string, and
     * the leap marker appears only when the month is shown.
     */
    public String toString(boolean showYear, boolean showMonth, boolean showDay) {
        final StringBuilder builder = new StringBuilder();
        if (showYear) {
            builder.append(getYear());
            builder.append("(");
            builder.append(LunarUtil.cyclical(this.getYear()));
            builder.append(")");
            builder.append("年");
        }
        if (showMonth) {
            builder.append((this.isLeap()) ? "闰" : "");
            builder.append(LunarUtil.getChnMonth(this.getMonth()));
            builder.append("月");
        }
        if (showDay) {
            builder.append(LunarUtil.getChnDay(this.getDay()));
        }
        return builder.toString();
    }

    /**
     * 农历年
     */
    private int year;
    /**
     * 农历月
     */
    private int month;
    /**
     * 农历日期
     */
    private int day;

    /**
     * Marks month as the intercalary month; it feeds equals, hashCode, the leap marker in text and
     * getEffectiveMonth.
     */
    private boolean leap;
}
