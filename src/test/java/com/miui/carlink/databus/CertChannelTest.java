package com.miui.carlink.databus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import carmessage.CarMessage;

import com.google.protobuf.ByteString;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.xiaomi.devauth.MiDevAuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

/**
 * The car's certificate check (part of the data bus): the car sends its certificate on the CERT
 * channel, the phone has the platform's device-auth service verify it, and a car that fails is
 * asked to be disconnected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class CertChannelTest {

    @Before
    public void setUp() {
        // As DataBusService.start does.
        CertChannel.getInstance().startChannel(RuntimeEnvironment.getApplication(), "127.0.0.1", null);
    }

    @After
    public void tearDown() {
        CertChannel.getInstance().stopChannel();
    }

    private static final String CAR_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDEzCCAfugAwIBAgIUBagmOY98I1IIDSzh1HiikTpJ//MwDQYJKoZIhvcNAQEL\n" +
            "BQAwGDEWMBQGA1UEAwwNY2FyLWhlYWQtdW5pdDAgFw0yNjEyMTgxMzIzMzJaGA8y\n" +
            "MTI2MTEyNDEzMjMzMlowGDEWMBQGA1UEAwwNY2FyLWhlYWQtdW5pdDCCASIwDQYJ\n" +
            "KoZIhvcNAQEBBQADggEPADCCAQoCggEBAMK+SzgPxa6y9qP5nDJJaCKLCVmra868\n" +
            "hjlSoOVV1T24J+mQl4CA2AYcbFTROrdHZyax4GE8OJZR/ZYUy8DsrURoAmKAYOc+\n" +
            "E3wR+b59LPzfxYNuAr+EsTm+4nkfNUpikhWcxGiquZkTnXE1G4GS5n+MPYjcItSD\n" +
            "iRr359+b0GYAvzzG1iGP93Hc8jXhLHgDLqLa96QvWgZWZNUxp3Fs5hTaW9x2tIW5\n" +
            "eITJ3h3cx2oYxXanKLfUBLDh8lreAkjOR4hpPVe/1wk3cJC/BV+DIuC/I16/UQAY\n" +
            "1E/3dRvPnnUUN46L+/wOqbNo2bbZKkqS45RXmAl1irccain+TRn6ia0CAwEAAaNT\n" +
            "MFEwHQYDVR0OBBYEFEOolIuIKybtrppnVr9NqGI8rOP2MB8GA1UdIwQYMBaAFEOo\n" +
            "lIuIKybtrppnVr9NqGI8rOP2MA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQEL\n" +
            "BQADggEBAA77ciKKXV+zZW8HpYp9M8BdPV0AipIW8ZcvMkOhsxWTEFQ32SIcrGBQ\n" +
            "gslzOg/U/7UBu3xTnN00T1l/qfBEYT1ux8BphOCx148vW0MKY99J1qiGeZbYCQuD\n" +
            "tIJ1hgpw/7VSXYnS5CsUMVq8sKSlal4jGbV7A1Q3q0njVHdwptKJp0J8GuipFMKi\n" +
            "S7bZs+IHAltwSEKf64zC+CdsVRTvRjTHhhU34I+8bU7yXSPNWSZrMNS0QWyPWcCY\n" +
            "yVGrKyAR4qBL6GJAxFsHISMnNjCjRgMfKn9el2w6WTO4pTXu4iqhRjY+f/TcNHRs\n" +
            "tYAmbnKrpMTqwSbQgID1AAq1I3R2jSo=\n" +
            "-----END CERTIFICATE-----\n";

    private boolean disconnectAskedAfterCertificate(String pem) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiDevAuthService devAuth = Robolectric.setupService(MiDevAuthService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.xiaomi.devauth", "com.xiaomi.devauth.MiDevAuthService"), devAuth.onBind(null));
        // A car closed by an earlier test may still be reported (as a disconnect) by its channel
        // thread: let that land before the broadcasts are cleared.
        Thread.sleep(500);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Shadows.shadowOf(app).clearBroadcastIntents();
        FakeCar cert = new FakeCar(ChannelType.CERT).connect("127.0.0.1");
        try {
            cert.sendMessage(new CarMessage(message.CertPackets.TYPE_CERTIFICATE, UCarProto.CarCertificate.newBuilder()
                    .setContent(ByteString.copyFrom(Base64.getEncoder().encode(pem.getBytes(StandardCharsets.US_ASCII))))
                    .build().toByteArray()), null);
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                // The channel thread may broadcast meanwhile: a copy is read.
                for (Intent intent : new ArrayList<>(Shadows.shadowOf(app).getBroadcastIntents())) {
                    if ("com.miui.carlink.action.DISCONNECT_WIRELESS_CAST".equals(intent.getAction())) {
                        return true;
                    }
                }
                Thread.sleep(50);
            }
            return false;
        } finally {
            cert.close();
        }
    }

    @Test
    public void carCertificateIsCheckedByTheDeviceAuthService() throws Exception {
        assertEquals(false, disconnectAskedAfterCertificate(CAR_CERTIFICATE));
    }

    @Test
    public void carWithAnUnreadableCertificateIsDisconnected() throws Exception {
        assertEquals(true, disconnectAskedAfterCertificate("-----BEGIN CERTIFICATE-----\nnot a certificate\n-----END CERTIFICATE-----\n"));
    }
}
