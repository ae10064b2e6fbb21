package com.xiaomi.ai.domain.mobileapp.parser;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The query and word blacklists, bundled and given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class BlackResourceTest {

    @Test
    public void theBundledEntriesStillBlockAfterExtraStreamsAreLoaded() throws Exception {
        BlackResource resource = new BlackResource();
        resource.init(Collections.singletonList(new ByteArrayInputStream(
                "关掉吧\tquery干预\n".getBytes(StandardCharsets.UTF_8))));

        assertTrue(resource.matchBlackQuery("关掉吧"));
        assertTrue(resource.matchBlackWord("应用"));
    }
}
