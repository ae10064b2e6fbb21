package com.xiaomi.ai.nlp.factoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Date, number and unit extraction with the parsers that parser.conf.json names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class FactoidExtractorTest {
    private final FactoidExtractor extractor = new FactoidExtractor();

    @Before
    public void init() throws Exception {
        extractor.init(2);
    }

    @After
    public void destroy() throws Exception {
        extractor.destroy();
    }

    @Test
    public void relativeDateTimeIsResolvedAgainstTheCurrentTime() throws Exception {
        List<FactoidEntity> list = extractor.extract("明天下午三点提醒我开会", new DateTime(2026, 3, 31, 9, 0, 0));
        assertEquals(1, list.size());
        assertEquals("明天下午三点", list.get(0).getToken());
        assertEquals("2026-04-01 15:00:00", list.get(0).getRefDateTimeModelMap().get("datetime").getValue());
    }

    @Test
    public void chineseNumbersAndUnitsAreNormalised() throws Exception {
        List<FactoidEntity> number = extractor.extract("音量调到三十");
        assertEquals("30", number.get(0).getRefValues().get("number"));
        List<FactoidEntity> temperature = extractor.extract("温度二十六度");
        assertEquals("26.0", temperature.get(0).getRefValues().get("temperature"));
        assertTrue(extractor.extract("你好").isEmpty());
    }

    @Test
    public void aColonTimeOnTheHourIsATimeAndTwelveAmIsAfterMidnight() throws Exception {
        assertEquals("2026-03-31 03:00:00", datetime(extractAt("3:00开会", null).get(0)));
        assertEquals("2026-03-31 00:30:00", datetime(extractAt("12:30am", null).get(0)));
    }

    @Test
    public void daysWrittenWithRiBeforeHouAreCountedFromToday() throws Exception {
        List<FactoidEntity> list = extractAt("三日后", null);
        assertEquals("三日后", list.get(0).getToken());
        assertEquals("2026-04-03", list.get(0).getRefDateTimeModelMap().get("date").getValue());
    }

    @Test
    public void todayAndTomorrowWithoutANumberIsKept() throws Exception {
        List<FactoidEntity> list = extractAt("今明天下雨吗", null);
        assertEquals(1, list.size());
        assertEquals("今明天", list.get(0).getToken());
    }

    @Test
    public void aDurationBeforeAnOffsetWithQianIsCountedBackwards() throws Exception {
        assertEquals("2026-03-31 07:30:00", datetime(extractAt("一小时三十分钟前", null).get(0)));
    }

    @Test
    public void aMinuteAboveFiftyNineAfterAnHourIsNotAMinute() throws Exception {
        List<FactoidEntity> list = extractAt("三点过七十分", null);
        assertEquals("2026-03-31 03:00:00", datetime(list.get(0)));
    }

    @Test
    public void aLunarDateWithHalfPastAnHourKeepsTheHalf() throws Exception {
        assertEquals("2026-01-26 08:30:00", datetime(extractAt("腊月初八八点半", null).get(0)));
    }

    @Test
    public void thePastHalfYearEndsOnTheReferenceDay() throws Exception {
        List<FactoidEntity> list = extractAt("过去半年", null);
        assertEquals("2026-03-31", list.get(0).getRefDateTimeModelMap().get("date").getEnd());
    }

    @Test
    public void yesterdayEveningForTheLotteryIsYesterdaysDraw() throws Exception {
        List<FactoidEntity> list = extractAt("昨晚八点的双色球", "lottery");
        assertEquals("20260330", list.get(0).getRefValues().get("time"));
    }

    @Test
    public void aYearForAnAlarmIsAdaptedWithoutASubType() throws Exception {
        assertEquals("今年", extractAt("今年", "alarm").get(0).getToken());
    }

    @Test
    public void aChildrensDayForVideosKeepsTheFestivalDate() throws Exception {
        List<FactoidEntity> list = extractAt("六一儿童节的动画片", "video");
        assertEquals("六一儿童节", list.get(0).getToken());
        assertEquals("2026-06-01", list.get(0).getRefDateTimeModelMap().get("date").getValue());
    }

    private List<FactoidEntity> extractAt(String query, String domain) throws Exception {
        // Gives every parser level time to finish in a cold run.
        extractor.setExecTimeOut(10000);
        DateTime now = new DateTime(2026, 3, 31, 9, 0, 0);
        return domain == null ? extractor.extract(query, now)
                : extractor.extract(query, domain, now, TimeZone.getDefault());
    }

    private static String datetime(FactoidEntity entity) {
        return entity.getRefDateTimeModelMap().get("datetime").getValue();
    }
}
