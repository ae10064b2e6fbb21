// Stand-in for the platform's device-auth service (the maker's system service, not served
// anywhere): checks a car's certificate as the CERT channel hands it over. 0 when it is a PEM X.509
// certificate that is valid now, -1 otherwise.
package com.xiaomi.devauth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class MiDevAuthService extends Service {
    private final IMiDevAuthInterface.Stub binder = new IMiDevAuthInterface.Stub() {
        @Override
        public int UCarVerifyStart(String deviceKey, String certificate) {
            if (certificate == null) {
                return -1;
            }
            try {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(certificate.getBytes(StandardCharsets.US_ASCII)));
                cert.checkValidity();
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
