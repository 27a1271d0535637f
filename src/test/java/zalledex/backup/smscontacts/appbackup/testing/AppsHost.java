package zalledex.backup.smscontacts.appbackup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;

/**
 * The device of the app-backup tests (BackupsHost's, see boot) and its installed apps: a package
 * whose APK is a file the host writes, and the app's own APK (a real archive the platform parses).
 */
public final class AppsHost {

    private AppsHost() {
    }

    /**
     * BackupsHost.boot(), with the external storage kept at the folder Constant.BASE_PATH was
     * resolved to (once per class loader), as on a device; returns its backup folder, emptied.
     */
    public static File boot() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.BASE_PATH));
        ContentHost.forgetFileProviderRoots();
        BackupsHost.boot();
        File folder = new File(Constant.BASE_PATH + Constant.BACKUP_FOLDER_NAME);
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
        return folder;
    }

    /** Installs an app whose APK holds the given bytes, written to a file of the host. */
    public static File install(String pkg, String label, String version, boolean system, String bytes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getDir("host-apps", 0), pkg + ".apk");
        Files.write(apk.toPath(), bytes.getBytes("UTF-8"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    /** The app's own installed APK: an archive of package and label "Backup Restore", version 1.0. */
    public static File ownApk() {
        return new File(RuntimeEnvironment.getApplication().getPackageResourcePath());
    }

    /** The first view under root showing exactly this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
