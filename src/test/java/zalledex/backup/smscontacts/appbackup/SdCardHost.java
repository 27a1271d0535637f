package zalledex.backup.smscontacts.appbackup;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of an SD card, for tests and the start: a card folder seen by the app as its
 * second external files dir (<card>/Android/data/<package>/files, through the shadow below, which
 * the test lists in @Config(shadows = SdCardHost.CardContextImpl.class)), and the documents
 * provider that serves the card's tree (stubs/com/android/externalstorage).
 */
public class SdCardHost {

    /**
     * Inserts the card for this test's application: root's name is its volume id (e.g.
     * "1234-5678"). The card's documents provider is a system app, as on a device.
     */
    public static ExternalStorageProvider insert(File root) {
        CardContextImpl.card = root;
        CardContextImpl.owner = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = ExternalStorageProvider.class.getName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        ExternalStorageProvider provider = new ExternalStorageProvider(root);
        ContentProviderController.of(provider).create(info);
        // DocumentsContract.isDocumentUri (DocumentFile) looks documents providers up by intent
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        ApplicationInfo system = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(info.packageName).applicationInfo;
        system.flags |= ApplicationInfo.FLAG_SYSTEM;
        // with its APK, which the system-apps list reads
        system.sourceDir = system.publicSourceDir = "/system/priv-app/ExternalStorageProvider/ExternalStorageProvider.apk";
        return provider;
    }

    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class CardContextImpl extends ShadowContextImpl {
        static File card;
        /** The application the card was inserted for: a later test's application has none. */
        static Application owner;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File primary = getExternalFilesDir(type);
            if (card == null || owner != RuntimeEnvironment.getApplication()) {
                return new File[]{primary};
            }
            File dir = new File(card, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName()
                    + "/files" + (type == null ? "" : "/" + type));
            dir.mkdirs();
            return new File[]{primary, dir};
        }

        @Resetter
        public static void reset() {
            card = null;
            owner = null;
        }
    }
}
