package com.xiaomi.ucar.galdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.IBinder;

import app.galdera.CastListener;
import app.galdera.CastRequest;
import app.galdera.GalderaProxy;

import com.baidu.carlife.mixing.CastConfig;
import com.baidu.carlife.mixing.aidl.IGaldeRaCastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The projection app binds GalderaConnService and hands over its Surface with prepareCast; the
 * request reaches the cast listeners (CarlinkService among them) through GalderaProxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class GalderaConnServiceTest {
    private CastListener listener;

    @After
    public void tearDown() {
        if (listener != null) {
            GalderaProxy.getInstance().removeCastListener(listener);
        }
    }

    @Test
    public void prepareCastFromBoundAppReachesCastListeners() throws Exception {
        final CastRequest[] seen = new CastRequest[1];
        listener = new CastListener() {
            @Override
            public void onConfigChanged(CastRequest config) {
                seen[0] = config;
            }
        };
        GalderaProxy.getInstance().addCastListener(listener);
        GalderaProxy.getInstance().setBoxMode(true);

        GalderaConnService service = Robolectric.buildService(GalderaConnService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        IGaldeRaCastManager manager = IGaldeRaCastManager.Stub.asInterface(binder);
        ImageReader reader = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2);

        manager.prepareCast(new CastConfig(1280, 720, 240, reader.getSurface()));

        assertNotNull(seen[0]);
        assertEquals(1280, seen[0].getWidth());
        assertEquals(720, seen[0].getHeight());
        assertEquals(240, seen[0].getDpi());
        assertSame(reader.getSurface(), seen[0].getSurface());
        // prepareCast leaves box mode, so a later stopCast acts again
        assertFalse(GalderaProxy.getInstance().isBoxMode());
    }

    @Test
    public void nullCastConfigIsIgnored() throws Exception {
        final boolean[] called = {false};
        listener = new CastListener() {
            @Override
            public void onConfigChanged(CastRequest config) {
                called[0] = true;
            }
        };
        GalderaProxy.getInstance().addCastListener(listener);
        GalderaProxy.getInstance().setBoxMode(true);
        GalderaConnService service = Robolectric.buildService(GalderaConnService.class).create().get();

        IGaldeRaCastManager.Stub.asInterface(service.onBind(new Intent())).prepareCast(null);

        assertFalse(called[0]);
        assertTrue(GalderaProxy.getInstance().isBoxMode());
    }
}
