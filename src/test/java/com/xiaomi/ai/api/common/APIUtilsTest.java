package com.xiaomi.ai.api.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class APIUtilsTest {

    @Test
    public void readsInstructionsIntoTheirPayloadClasses() throws Exception {
        List<Instruction> instructions = APIUtils.readInstructions("["
                + "{\"header\":{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\",\"id\":\"i1\",\"dialog_id\":\"d1\"},"
                + "\"payload\":{\"text\":\"hello\"}},"
                + "{\"header\":{\"namespace\":\"Map\",\"name\":\"PlanRoute\",\"id\":\"i2\"},"
                + "\"payload\":{\"end_poi\":{\"name\":\"home\",\"latitude\":1.5,\"type\":\"HOME\"},\"trip_mode\":\"WALKING\"}},"
                + "{\"header\":{\"namespace\":\"Foo\",\"name\":\"Bar\",\"id\":\"i3\"},\"payload\":{\"x\":1}}]");

        Instruction<SpeechSynthesizer.Speak> speak = instructions.get(0);
        assertEquals("SpeechSynthesizer.Speak", speak.getFullName());
        assertEquals("d1", speak.getDialogId().get());
        assertEquals("hello", speak.getPayload().getText());
        assertFalse(speak.getPayload().getUrl().isPresent());

        Maps.PlanRoute route = (Maps.PlanRoute) instructions.get(1).getPayload();
        assertEquals(Maps.PoiType.HOME, route.getEndPoi().getType());
        assertEquals(1.5, route.getEndPoi().getLatitude().get(), 0.0);
        assertFalse(route.getEndPoi().getLongitude().isPresent());
        assertEquals(Maps.TripMode.WALKING, route.getTripMode());
        assertFalse(instructions.get(1).getDialogId().isPresent());

        assertTrue(instructions.get(2).getPayload() instanceof JsonNode);
    }

    @Test
    public void writesAbsentOptionalsAsLeftOutAndUnknownEnumsAsDefault() throws Exception {
        Instruction<SpeechSynthesizer.Speak> speak = APIUtils.buildInstruction(new SpeechSynthesizer.Speak("hi"));
        String json = APIUtils.toJsonString(speak);
        assertFalse(json.contains("url"));
        assertTrue(json.contains("\"namespace\":\"SpeechSynthesizer\""));

        Instruction read = APIUtils.readInstruction(json);
        assertEquals("hi", ((SpeechSynthesizer.Speak) read.getPayload()).getText());
        assertEquals(speak.getId(), read.getId());

        Maps.Poi poi = APIUtils.fromJsonString("{\"type\":\"SCHOOL\"}", Maps.Poi.class);
        assertEquals(Maps.PoiType.UNKNOWN, poi.getType());
    }
}
