/*
 * Checks the backup-on-install flow. A dashboard is built so that it registers its package
 * listener. The private install helper then puts an app into the shadow package manager, gives it
 * a launcher activity, broadcasts ACTION_PACKAGE_ADDED and returns the screen the dashboard opened
 * in response. One test covers both auto-backup settings by reading the APK copy in the folder
 * that AppsHost.boot returns. The other checks that an unreadable APK keeps Backup offered, and
 * that a package gone before the screen opens hides Backup. Each test boots AppsHost before
 * building any activity, so the returned folder is where the copies are looked for.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.text;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.testing.AppsHost;
import zalledex.backup.smscontacts.appbackup.testing.BackupsHost;

/** Backup on install: the listener the dashboard registers, and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class BackupOnInstallTest {

    /** The host installs an app with a launcher entry and tells the apps, then shows what opened. */
    private static AppsReceverActivity install(Activity dashboard, String pkg, String label, String version) throws Exception {
        // The APK content passed to AppsHost.install is label + " apk", for example "Notes apk".
        // The tests compare the backup file's bytes against exactly that string.
        Application app = dashboard.getApplication();
        AppsHost.install(pkg, label, version, false, label + " apk");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers the activity pkg + ".Main" with a MAIN/LAUNCHER filter so the package has a
        // launchable entry. The first test's Open click relies on this when it checks which
        // package was started.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // The data URI has the form package:com.example.notes. BackupsHost.next then returns the
        // activity the dashboard started after the broadcast reached its listener.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        return BackupsHost.next(dashboard);
    }

    /**
     * Covers both paths: with auto backup on, the copy is made during install; with it off, the
     * copy is made only when the user taps Backup.
     */
    @Test
    public void aNewAppIsBackedUpAndShownWithOpenAndBackup() throws Exception {
        File folder = AppsHost.boot();
        Application app = RuntimeEnvironment.getApplication();
        Activity dashboard = Robolectric.buildActivity(MainActivityNew.class).setup().get();

        // auto backup on (the default): copied at once, the screen says so
        AppsReceverActivity notes = install(dashboard, "com.example.notes", "Notes", "2.1");
        // The backup is named label_version.apk, so Notes at version 2.1 becomes Notes_2.1.apk in
        // the booted folder.
        assertArrayEquals("Notes apk".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "Notes_2.1.apk").toPath()));
        assertEquals("Notes", text(notes, R.id.name));
        assertEquals("Version : 2.1", text(notes, R.id.version));
        assertEquals("Backup Successful.", text(notes, R.id.success));
        // The copy already exists, so the Backup row is hidden. Open should start the installed
        // package's own activity.
        assertEquals(View.GONE, notes.findViewById(R.id.LLBackup).getVisibility());
        notes.findViewById(R.id.LLOpen).performClick();
        assertEquals("com.example.notes", shadowOf(notes).getNextStartedActivity().getComponent().getPackageName());

        // auto backup off: the screen offers Backup
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autobackup", false).commit();
        // The preference is switched off after the dashboard exists and before this install, so it
        // is read when the broadcast arrives. No Maps_1.0.apk may exist until Backup is tapped.
        AppsReceverActivity maps = install(dashboard, "com.example.maps", "Maps", "1.0");
        File backup = new File(folder, "Maps_1.0.apk");
        assertFalse(backup.exists());
        maps.findViewById(R.id.LLBackup).performClick();
        // settle lets the copy started by the click finish before the file's bytes are read.
        BackupsHost.settle();
        assertArrayEquals("Maps apk".getBytes("UTF-8"), Files.readAllBytes(backup.toPath()));
        assertEquals("Backup Successful.", text(maps, R.id.success));
    }

    /**
     * Failure paths: the screen must not show "Backup Successful." when the copy cannot be made or
     * the package is absent.
     */
    @Test
    public void aBackupThatCannotBeMadeIsNotShownAsMade() throws Exception {
        AppsHost.boot();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autobackup", false).commit();
        Activity dashboard = Robolectric.buildActivity(MainActivityNew.class).setup().get();

        // the app's APK can no longer be read when Backup is tapped
        AppsReceverActivity notes = install(dashboard, "com.example.notes", "Notes", "2.1");
        // Deleting the file at the app's publicSourceDir leaves nothing to copy. The toast and the
        // still-visible Backup row show that no success was reported.
        assertTrue(new File(app.getPackageManager().getApplicationInfo("com.example.notes", 0).publicSourceDir).delete());
        notes.findViewById(R.id.LLBackup).performClick();
        BackupsHost.settle();
        assertEquals("App backup failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.LLBackup).getVisibility());

        // the app is gone by the time the screen opens: nothing to back up
        Intent gone = new Intent(app, AppsReceverActivity.class).putExtra("pack", "com.example.gone");
        // The "pack" extra names a package that was never installed. The screen still opens, but
        // with the Backup row gone.
        AppsReceverActivity screen = Robolectric.buildActivity(AppsReceverActivity.class, gone).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.LLBackup).getVisibility());
    }
}
