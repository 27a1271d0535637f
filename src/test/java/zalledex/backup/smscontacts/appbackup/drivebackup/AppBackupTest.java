/*
 * Drives the app-backup screen reached from the dashboard's Apps and System Apps tiles, with two
 * user apps and one system app installed, each with a small APK of known content. Single apps are
 * backed up through a row's option dialog, several through select-all and the bottom bar or
 * through a long-press action mode. Other tests check the system tab and its absence when the
 * systemapp preference is off, and a backup offered for install from the Restore tab. With the
 * location set to an SD card, copies must go to the card folder. The helpers find a tab's list by
 * its fragment argument and tap rows and dialog options.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.BackupSystemFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.RestoreFragment;
import zalledex.backup.smscontacts.appbackup.testing.AppsHost;
import zalledex.backup.smscontacts.appbackup.testing.BackupsHost;

/** The app backups, from the dashboard's Apps and System Apps tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppBackupTest {

    /**
     * A fresh folder per test, used as the card's root in the SD card test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File folder;

    @Before
    public void setUp() throws Exception {
        // folder is where the tests expect the backups, named label_version.apk.
        folder = AppsHost.boot();
        // The last argument is the APK's content, which a backup must reproduce byte for byte;
        // true marks Clock as the only system app.
        AppsHost.install("com.example.notes", "Notes", "2.1", false, "notes apk");
        AppsHost.install("com.example.maps", "Maps", "1.0", false, "maps apk");
        AppsHost.install("com.example.clock", "Clock", "3.0", true, "clock apk");
    }

    /** Opens the dashboard, taps a tile and opens the app-backup screen it starts. */
    private static MainActivity open(int tile) {
        // The tile starts the app-backup screen, which tap returns as MainActivity.
        return BackupsHost.tap(Robolectric.buildActivity(MainActivityNew.class).setup().get(), tile);
    }

    /** The list of the page at this tab. */
    private static ListView page(MainActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments carry their tab index under argument "1". Restore fragments hold
            // restoreList and the others listView; with no fragment for that tab the method
            // returns null.
            if (f.getArguments().getInt("1") == tab) {
                return (ListView) f.getView().findViewById(f instanceof RestoreFragment ? R.id.restoreList : R.id.listView);
            }
        }
        return null;
    }

    /** Taps the tab with this title. */
    private static void tap(View tabs, String title) {
        ((View) AppsHost.findText(tabs, title).getParent()).performClick();
        // settle lets the work started by the tap finish before the caller checks the result.
        BackupsHost.settle();
    }

    /** Taps row, then the option at this index in the dialog that opens. */
    private static void option(ListView list, int row, int option) {
        // getChildAt only reaches laid-out rows, which the tall h1000dp screen in @Config makes
        // room for.
        list.performItemClick(list.getChildAt(row), row, row);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Options are picked by index: in these tests 0 backs up, 1 uninstalls and 2 opens the
        // app's settings details.
        options.performItemClick(null, option, option);
        BackupsHost.settle();
    }

    @Test
    public void appsListsUserAppsAndBacksUpOne() throws Exception {
        // A file already named Maps_1.0.apk in the backup folder makes Maps count as backed up.
        Files.write(new File(folder, "Maps_1.0.apk").toPath(), "maps apk".getBytes("UTF-8"));

        MainActivity activity = open(R.id.Apps);
        ListView list = page(activity, 0);
        // the user apps, the app itself among them, by label; Maps is marked as backed up
        assertEquals(3, list.getChildCount());
        assertEquals("Backup Restore", text(list.getChildAt(0), R.id.appName));
        View maps = list.getChildAt(1);
        assertEquals("Maps", text(maps, R.id.appName));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.appBackedUp).getVisibility());
        View notes = list.getChildAt(2);
        // "notes apk" is 9 bytes, hence the size 9.00 B.
        assertEquals("Version : 2.1   Size : 9.00 B", text(notes, R.id.appDetail));
        assertEquals(View.GONE, notes.findViewById(R.id.appBackedUp).getVisibility());

        option(list, 2, 0);
        // The copy is named Notes_2.1.apk from the label and version and holds the installed APK's
        // bytes.
        assertArrayEquals("notes apk".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "Notes_2.1.apk").toPath()));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), done.getComponent().getClassName());
        AnimationActivity animation = Robolectric.buildActivity(AnimationActivity.class, done).setup().get();
        // The path shown after a backup is the folder followed by a slash.
        assertEquals("Backup Successful....\nBackup Path: \n" + folder + "/", text(animation.getWindow().getDecorView(), R.id.path));

        option(list, 2, 1);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), uninstall.getData());
        option(list, 2, 2);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), details.getData());

        // an app whose APK can no longer be read: the copy fails, and the screen says so
        assertTrue(new File(RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo("com.example.maps", 0).publicSourceDir).delete());
        // Row 1 is Maps, whose APK was just deleted.
        option(list, 1, 0);
        assertEquals("App backup failed", ShadowToast.getTextOfLatestToast());
        // A failed copy starts no AnimationActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectAllWithTheBottomBarReplacesOlderBackups() throws Exception {
        // With override on, a newer backup replaces the older one of the same app.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("override", true).commit();
        File older = new File(folder, "Backup Restore_0.9.apk");
        Files.copy(AppsHost.ownApk().toPath(), older.toPath());

        MainActivity activity = open(R.id.Apps);
        ListView list = page(activity, 0);
        View page = (View) list.getParent();
        ((CheckBox) page.findViewById(R.id.selectAll)).performClick();
        // Advancing the clock by 100 ms runs the posted work that shows the bottom bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llMenuBar).getVisibility());
        // unticking Maps leaves the other rows ticked
        list.getChildAt(1).findViewById(R.id.appCheck).performClick();
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.appCheck)).isChecked());
        page.findViewById(R.id.btn).performClick();
        BackupsHost.settle();

        // The 0.9 copy is gone and a 1.0 copy was written from the app's own APK; Maps was
        // unticked, so it has no file.
        assertFalse(older.exists());
        assertTrue(new File(folder, "Backup Restore_1.0.apk").exists());
        assertTrue(new File(folder, "Notes_2.1.apk").exists());
        assertFalse(new File(folder, "Maps_1.0.apk").exists());
        assertEquals(AnimationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionModeBacksUpTheCheckedRows() throws Exception {
        MainActivity activity = open(R.id.Apps);
        ListView list = page(activity, 0);
        View maps = list.getChildAt(1);
        // A down event with no up, then a wait past the tap and long-press timeouts, makes a long
        // press on the Maps row, which starts the action mode.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, maps.getLeft() + 10, maps.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // Fragment 0 is the user-apps tab, the one that owns the action mode.
        ActionMode mode = ((BackupSystemFragment) activity.getSupportFragmentManager().getFragments().get(0)).getActionMode();
        assertNotNull(mode);
        // In action mode a tap checks Notes, so Maps and Notes are selected and the app itself is
        // not.
        list.performItemClick(list.getChildAt(2), 2, 2);
        mode.getMenu().performIdentifierAction(R.id.action_backup, 0);
        BackupsHost.settle();

        assertTrue(new File(folder, "Maps_1.0.apk").exists());
        assertTrue(new File(folder, "Notes_2.1.apk").exists());
        assertFalse(new File(folder, "Backup Restore_1.0.apk").exists());
    }

    @Test
    public void systemAppsTabBacksUpASystemApp() throws Exception {
        MainActivity activity = open(R.id.SystemApps);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The System Apps tile opens the pager on tab 1.
        assertEquals(1, pager.getCurrentItem());
        ListView list = page(activity, 1);
        assertEquals(1, list.getChildCount());
        assertEquals("Clock", text(list.getChildAt(0), R.id.appName));

        option(list, 0, 0);
        assertArrayEquals("clock apk".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "Clock_3.0.apk").toPath()));
        assertEquals(AnimationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheSystemAppSettingThereIsNoSystemTab() throws Exception {
        // systemapp false removes the system tab, so the Restore tab moves to index 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("systemapp", false).commit();
        MainActivity activity = open(R.id.SystemApps);
        View tabs = activity.findViewById(R.id.tablayout);
        assertNull(AppsHost.findText(tabs, "System Apps"));
        tap(tabs, "Restore");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(R.id.restoreList, page(activity, 1).getId());
        // Tab 0 still lists the three user apps.
        assertEquals(3, page(activity, 0).getChildCount());
    }

    @Test
    public void restoreTabOffersABackupForInstall() throws Exception {
        Files.copy(AppsHost.ownApk().toPath(), new File(folder, "Backup Restore_1.0.apk").toPath());
        // The non-archive file must not be listed, leaving one row.
        Files.write(new File(folder, "broken.apk").toPath(), "not an archive".getBytes("UTF-8"));

        MainActivity activity = open(R.id.Apps);
        View tabs = activity.findViewById(R.id.tablayout);
        tap(tabs, "Restore");
        ListView list = page(activity, 2);
        assertEquals(1, list.getChildCount());
        assertEquals("Backup Restore_1.0.apk", text(list.getChildAt(0), R.id.appName));
        // The version is read from the archive itself, 1.0 for the app's own APK.
        assertEquals("Version : 1.0", text(list.getChildAt(0), R.id.appDetail));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The space in the file name is encoded as %20; the path sits under
        // external/BackupRestore.
        assertEquals("content://zalledex.backup.smscontacts.appbackup.provider/external/BackupRestore/Backup%20Restore_1.0.apk",
                install.getData().toString());
    }

    @Test
    @Config(shadows = SdCardHost.CardContextImpl.class)
    public void onTheCardEverySelectedAppIsCopiedAndOnlyTheCardBackupReplaced() throws Exception {
        // the location set to a card folder, as BackupStorageActivity leaves it
        Context context = RuntimeEnvironment.getApplication();
        // The folder's name is the card's volume id.
        File card = tmp.newFolder("1234-5678");
        // the card's documents provider is a system app with its own APK
        AppsHost.install("com.android.externalstorage", "External Storage", "15", true, "provider apk");
        Uri tree = SdCardHost.insert(card).getTreeUri();
        // Creates the BackupRestore directory at the root of the card's document tree.
        Uri dir = DocumentsContract.createDocument(context.getContentResolver(),
                DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)),
                DocumentsContract.Document.MIME_TYPE_DIR, "BackupRestore");
        new SharedPreferenceUri(context).createUriDIR(dir.toString(), "1234-5678", DocumentsContract.Document.MIME_TYPE_DIR, tree.toString(), "No");
        // "removable" is the location value that sends backups to the card.
        new SharedPreferenceStorage(context).change("removable");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("override", true).commit();
        File onCard = new File(card, "BackupRestore");
        File older = new File(onCard, "Backup Restore_0.9.apk");
        Files.copy(AppsHost.ownApk().toPath(), older.toPath());
        // An older backup in the phone's folder, which must survive because only the card's copy
        // is replaced.
        File internal = new File(folder, "Backup Restore_0.9.apk");
        Files.copy(AppsHost.ownApk().toPath(), internal.toPath());

        MainActivity activity = open(R.id.Apps);
        View page = (View) page(activity, 0).getParent();
        ((CheckBox) page.findViewById(R.id.selectAll)).performClick();
        page.findViewById(R.id.btn).performClick();
        BackupsHost.settle();

        // Exactly these three names: the 0.9 copy on the card is replaced and every user app is
        // copied.
        assertEquals(new HashSet<>(Arrays.asList("Backup Restore_1.0.apk", "Maps_1.0.apk", "Notes_2.1.apk")), new HashSet<>(Arrays.asList(onCard.list())));
        assertTrue(internal.exists());
        // The path handed to the next screen is the card folder with a trailing slash.
        assertEquals(card + "/BackupRestore/", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }
}
