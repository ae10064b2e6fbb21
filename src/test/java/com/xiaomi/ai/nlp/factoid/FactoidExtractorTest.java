package com.xiaomi.ai.nlp.factoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.util.List;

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
}
