/*
 * Checks the dashboard's APK scan screen against files placed under external storage: two copies
 * of the app's own APK, one of them in a subfolder, a text file and a non-archive file named .apk.
 * The list must hold only .apk paths and include both copies, the top-level one labelled with the
 * app's name. Each row opens a dialog whose options are picked by index: 0 starts an install view
 * through the app's content provider, 2 shows details with the file path, and 1 deletes the file
 * and drops its row, even for the unparsable archive.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.testing.AppsHost;
import zalledex.backup.smscontacts.appbackup.testing.BackupsHost;

/** The dashboard's APK tile: the archives on external storage, to install, delete or inspect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ApkScanTest {

    /** Taps the row of this file, then the option at this index in the dialog that opens. */
    private static Dialog option(ListView list, File file, int option) {
        // Linear search for the row whose adapter item equals the file's path; an unlisted file
        // runs past the end and getItem throws.
        int row = 0;
        while (!file.getPath().equals(list.getAdapter().getItem(row))) {
            row++;
        }
        // getChildAt counts only laid-out children, so this relies on the row being on screen.
        list.performItemClick(list.getChildAt(row), row, row);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, option, option);
        // The latest dialog is now the one the option opened, such as the details dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanFindsTheArchivesToInstallInspectAndDelete() throws Exception {
        AppsHost.boot();
        File root = Environment.getExternalStorageDirectory();
        File apk = new File(root, "ScanTest/app.apk");
        File old = new File(root, "ScanTest/old/Old.apk");
        old.getParentFile().mkdirs();
        // The app's own APK is a real archive, so it parses and shows the label "Backup Restore".
        Files.copy(AppsHost.ownApk().toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(AppsHost.ownApk().toPath(), old.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(root, "ScanTest/notes.txt").toPath(), "text".getBytes("UTF-8"));
        File broken = new File(root, "ScanTest/broken.apk");
        Files.write(broken.toPath(), "not an archive".getBytes("UTF-8"));

        ScanApkActivity scan = BackupsHost.tap(Robolectric.buildActivity(MainActivityNew.class).setup().get(), R.id.Apk);
        ListView list = scan.mListView;
        int found = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String path = (String) list.getAdapter().getItem(i);
            // notes.txt must not be listed, so every path must end in .apk.
            assertTrue(path, path.endsWith(".apk"));
            if (path.equals(apk.getPath())) {
                found++;
                assertEquals("Backup Restore", BackupsHost.text(list.getChildAt(i), R.id.fname));
            }
            if (path.equals(old.getPath())) {
                found++;
            }
        }
        // Exactly two hits means each copy appears once, including the one in the old/ subfolder.
        assertEquals(2, found);

        option(list, apk, 0);
        Intent install = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a content URI of the app's provider whose path is the file's path relative
        // to the storage root, under "external".
        assertEquals("content://zalledex.backup.smscontacts.appbackup.provider/external/ScanTest/app.apk", install.getData().toString());

        Dialog details = option(list, old, 2);
        String message = BackupsHost.text(details.getWindow().getDecorView(), android.R.id.message);
        assertTrue(message, message.contains("App path : " + old.getPath()));

        // The count is taken before the deletions, so each delete must shrink the list by exactly
        // one: count - 1, then count - 2.
        int count = list.getAdapter().getCount();
        option(list, old, 1);
        assertFalse(old.exists());
        assertEquals(count - 1, list.getAdapter().getCount());
        // an archive that cannot be parsed is deleted too
        option(list, broken, 1);
        assertFalse(broken.exists());
        assertEquals(count - 2, list.getAdapter().getCount());
    }
}
