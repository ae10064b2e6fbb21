package share.files;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;

import app.storage.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class CustomFileTest {
    @Test
    public void aDownloadsDocumentWithAPrefixedIdGivesNoFileInsteadOfThrowing() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app);
        String authority = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);

        assertNull(CustomFile.fromUri(DocumentsContract.buildDocumentUri(authority, "msf:1000000033")));
    }
}
