package com.xiaomi.ai.domain.mobileapp.util;

import static org.junit.Assert.assertEquals;

import com.xiaomi.ai.domain.mobileapp.common.Device;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import util.Pair2;

/** The app-name and action tokens, loaded from several resource streams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class MobileResourceLoaderTest {

    private static InputStream lines(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aNameLoadedFromALaterStreamLeavesTheActionMappingAsItWas() throws Exception {
        MobileResourceLoader loader = new MobileResourceLoader();
        loader.init(Arrays.asList(
                lines("{\"slot\":\"action\",\"token\":\"打开\",\"norm_token\":\"open\"}\n"
                        + "{\"slot\":\"name\",\"token\":\"微信\",\"norm_token\":\"微信\"}\n"),
                lines("{\"slot\":\"name\",\"token\":\"打开\",\"norm_token\":\"打开\"}\n")));

        assertEquals(Collections.singleton(Pair2.of("open", "action")),
                loader.getDeviceUpdateNTokenSlot("打开", Device.EP30));
    }
}
