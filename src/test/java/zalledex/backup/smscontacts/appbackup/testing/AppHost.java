/*
 * Prepares the Robolectric application as a device would: the app's package gets a signing
 * certificate and every permission the app requires is granted. BackupsHost.boot() calls setUp()
 * at the start of each test.
 */
package zalledex.backup.smscontacts.appbackup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;

/** What the host (a device) gives the app: its signing certificate and the granted permissions. */
public final class AppHost {
    /** A self-signed certificate made with keytool for these runs. */
    private static final String CERT = "MIIBSzCB8aADAgECAgh9rhUd8+p0HDAKBggqhkjOPQQDAjAZMRcwFQYDVQQDEw5CYWNrdXAgUmVzdG9yZTAgFw0yNjEyMTcxMDU3MTRaGA8yMTI2MTEyMzEwNTcxNFowGTEXMBUGA1UEAxMOQmFja3VwIFJlc3RvcmUwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR+u/B2oYsvUgPXMdXvSRd71ThLSGJIazqu+I216whE9m6rJCjh2zBPQbJCrLFxTVGU/F++Fmr+Kf8RoS3fYPUroyEwHzAdBgNVHQ4EFgQUEy9aQTajyU4VDrLh9Ew6//JWPmQwCgYIKoZIzj0EAwIDSQAwRgIhAJrzRCoFvtMAKRXbLIRZlbX1oBvPJMr32Q9UgJUsmskNAiEA6ggdWnVeMwwgWcVAPh9GlcEHtbycNDZmQypyczkfCxw=";

    /**
     * Holds only static helpers, so it is never built.
     */
    private AppHost() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's stored PackageInfo for the app itself is edited in place, not a
        // copy.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The Base64 text is decoded into certificate bytes and replaces any signatures with this
        // single one.
        info.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        // Grants each permission in Constant.ALL_REQUIRED_PERMISSION so the app's permission
        // checks pass.
        shadowOf(app).grantPermissions(Constant.ALL_REQUIRED_PERMISSION);
        return app;
    }
}
