package com.xiaomi.voiceassistant.instruction.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/**
 * The remind time a todo takes from its datetime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class SetTodoModelTest {

    @Test
    public void aDatetimeWithATimeOfDayGivesThatTime() {
        SetTodoModel model = new SetTodoModel();
        String datetime = "2024-05-01T10:30:00+08:00";

        model.resolveRemindType(datetime);
        model.parseRemindTime(datetime);

        assertEquals(SetTodoModel.RemindType.ACCURATE_TIME, model.getRemindType());
        assertEquals(1714530600000L, model.getRemindTime());
    }
}
