package com.xiaomi.ai.nlp.contact.common;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class ZhCharPinyinUtilsTest {

    @Test
    public void fuzzyReadingsOfACharacterIncludeTheFAndHSwap() throws Exception {
        ZhCharPinyinUtils utils = new ZhCharPinyinUtils();
        List<String> readings = new ArrayList<>();
        for (ZhCharPinyinUtils.PinyinEntry entry : utils.findEntries('福', true, true)) {
            readings.add(entry.fullPinyin);
        }
        assertTrue(readings.toString(), readings.contains("fu") && readings.contains("hu"));
    }
}
