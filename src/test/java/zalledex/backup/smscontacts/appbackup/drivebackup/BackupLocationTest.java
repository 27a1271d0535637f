/*
 * Tests the backup location screen, the settings screen and where backups land, with an SD card
 * simulated by a temp folder named as a volume id. The folder is served by the external-storage
 * documents provider and appears as the app's second external files dir through the shadow in
 * @Config. The phone's and card's sizes are registered with ShadowStatFs, so the usage figures are
 * fixed. Tests switch to the card through the storage dialog and a picked document tree, move
 * backups both ways, write app and personal backups to the card, handle a missing card and check
 * several preferences where they are read. Helpers tap tiles, preferences and rows, and read and
 * write small UTF-8 files.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.next;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.settle;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.tap;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.text;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.UserDictionary.Words;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.BackupSystemFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.BackupModel;
import zalledex.backup.smscontacts.appbackup.testing.AppsHost;
import zalledex.backup.smscontacts.appbackup.testing.ContentHost;

/** The backup location (phone or SD card) and the settings, reached from the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardHost.CardContextImpl.class)
public class BackupLocationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * The phone's backup folder; switching the location moves its files to or from the card's
     * BackupRestore folder.
     */
    private final File internal = new File(Constant.BASE_PATH + "BackupRestore");

    @Before
    public void setUp() throws Exception {
        AppsHost.boot();
        app = RuntimeEnvironment.getApplication();
        // the phone's storage as the device reports it: 32 GiB, 60 % used (blocks of 4096 bytes)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8388608, 3355443, 3355443);
    }

    @Test
    public void switchesTheLocationToTheCardAndBack() throws Exception {
        File card = tmp.newFolder("1234-5678");
        ExternalStorageProvider provider = insert(card);
        // A backup already on the phone, which the switch must copy to the card.
        write(new File(internal, "Demo_1.0.apk"), "demo");
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();

        BackupStorageActivity screen = tap(dash, R.id.textViewLocation);
        assertTrue(screen.radioButtonInternal.isChecked());
        // 8388608 blocks of 4096 B make 32 GiB; 3355443 free blocks are about 12.8 GiB, so 19.2
        // GB, 60 %, is used.
        assertEquals("60% 19.2GB / 32.0GB", screen.ProgressInternal.getContentDescription());
        // 262144 blocks of 4096 B make 1 GiB; 65536 free blocks are 256 MiB, so 768 MB, 75 %, is
        // used.
        assertEquals("75% 768 MB/1.00 GB", screen.progressSd.getContentDescription());
        // The card path comes from the card's root, the second external files dir.
        assertEquals("Path : " + card + "/BackupRestore", text(screen, R.id.textViewPathSd));
        switchToCard(screen, provider);
        assertEquals("demo", read(new File(card, "BackupRestore/Demo_1.0.apk")));
        assertEquals("removable", new SharedPreferenceStorage(app).getLocation());
        // the picked tree stays writable after a restart
        List<UriPermission> grants = app.getContentResolver().getPersistedUriPermissions();
        // Exactly one persisted grant, on the tree the picker returned.
        assertEquals(1, grants.size());
        assertEquals(provider.getTreeUri(), grants.get(0).getUri());
        assertTrue(grants.get(0).isWritePermission());

        // a backup made while on the card comes back with the switch to the phone
        write(new File(card, "BackupRestore/Notes_2.0.apk"), "notes");
        // The dashboard is reused; each tap opens a new location screen.
        screen = tap(dash, R.id.textViewLocation);
        assertTrue(screen.radioButtonSd.isChecked());
        // The selected card option is drawn in a visible colour.
        assertNotEquals(Color.TRANSPARENT, screen.radioButtonSd.getCurrentTextColor());
        screen.radioButtonInternal.performClick();
        settle();
        assertEquals("60% 19.2GB / 32.0GB", screen.ProgressInternal.getContentDescription());
        assertTrue(screen.buttonSwitch.isEnabled());
        // Switching to the phone needs no dialog or picker; settle lets the copy finish.
        screen.buttonSwitch.performClick();
        settle();
        assertEquals("notes", read(new File(internal, "Notes_2.0.apk")));
        assertEquals("internal", new SharedPreferenceStorage(app).getLocation());

        // to the card again, in the folder picked before: the backups there are written over, not doubled
        write(new File(internal, "Demo_1.0.apk"), "new");
        screen = tap(dash, R.id.textViewLocation);
        // No dialog or picker is answered on this switch, so the earlier tree is reused.
        screen.radioButtonSd.performClick();
        screen.buttonSwitch.performClick();
        settle();
        // Set equality: one Demo and one Notes file, with Demo written over by the newer content.
        assertEquals(new HashSet<>(Arrays.asList("Demo_1.0.apk", "Notes_2.0.apk")),
                new HashSet<>(Arrays.asList(new File(card, "BackupRestore").list())));
        assertEquals("new", read(new File(card, "BackupRestore/Demo_1.0.apk")));
    }

    @Test
    public void newBackupsLandOnTheCard() throws Exception {
        File card = tmp.newFolder("1234-5678");
        ExternalStorageProvider provider = insert(card);
        AppsHost.install("com.example.demo", "Demo", "1.0", false, "demo apk");
        // Registered before the insert below puts one word in the user dictionary for the export.
        ContentHost.register("user_dictionary");
        ContentValues word = new ContentValues();
        word.put(Words.WORD, "zalledex");
        app.getContentResolver().insert(Words.CONTENT_URI, word);
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        switchToCard(tap(dash, R.id.textViewLocation), provider);

        MainActivity apps = backUp(dash, "Demo");
        settle();
        // The app backup's path extra points to the card folder.
        assertEquals(card + "/BackupRestore/", shadowOf(apps).getNextStartedActivity().getStringExtra("path"));
        assertEquals("demo apk", read(new File(card, "BackupRestore/Demo_1.0.apk")));

        // a personal export: the user dictionary
        BackupActivity personal = tap(dash, R.id.personal);
        personal.findViewById(R.id.dictionary).performClick();
        // Confirming the export dialog starts it; settle waits for the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();
        assertEquals("Exported Into : " + card + "/BackupRestore", ShadowToast.getTextOfLatestToast());
        // Only files named dictionary_ count, and exactly one must exist.
        File[] exported = new File(card, "BackupRestore").listFiles((dir, name) -> name.startsWith("dictionary_"));
        assertEquals(1, exported.length);
        assertTrue(read(exported[0]).contains("zalledex"));

        // deleted from the Restore tab, it is gone from the card too
        ((ViewGroup) ((ViewGroup) personal.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
        settle();
        ExpandableListView list = personal.findViewById(R.id.list);
        // Clicking position 0 expands the first group, so position 1 is its first exported file.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Dialog item 1 deletes, and the positive button confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Delete file
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(exported[0].exists());
        // No file of that name is left in the BackupRestore folder under Constant.TEMP_PATH
        // either.
        assertFalse(new File(Constant.TEMP_PATH + "BackupRestore", exported[0].getName()).exists());
    }

    @Test
    public void overrideOnTheCardReplacesTheOldBackupThere() throws Exception {
        File card = tmp.newFolder("1234-5678");
        ExternalStorageProvider provider = insert(card);
        // an older backup of this app (label "Backup Restore"), copied to the card by the switch
        File old = new File(internal, "Backup Restore_0.9.apk");
        old.getParentFile().mkdirs();
        // The app's own APK is used so its label matches the installed app backed up below.
        Files.copy(AppsHost.ownApk().toPath(), old.toPath());
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        switchToCard(tap(dash, R.id.textViewLocation), provider);
        // Pressing the override preference turns it on before the backup.
        press(tap(dash, R.id.setting), "override");

        backUp(dash, "Backup Restore");
        settle();
        // The card copy of 0.9 is replaced, while the phone's original is left in place.
        assertFalse(new File(card, "BackupRestore/Backup Restore_0.9.apk").exists());
        assertTrue(old.exists());
    }

    @Test
    public void withoutACardNothingIsMoved() throws Exception {
        write(new File(internal, "Demo_1.0.apk"), "demo");
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        BackupStorageActivity screen = tap(dash, R.id.textViewLocation);
        // Without insert the shadow returns only the primary dir, so the card path and sizes fall
        // back to these texts.
        assertEquals("Path :  Something went wrong with Sd Card ", text(screen, R.id.textViewPathSd));
        assertEquals("0% 0B/0B", screen.progressSd.getContentDescription());
        screen.radioButtonSd.performClick();
        screen.buttonSwitch.performClick();
        settle();
        // The switch stops at a toast: no dialog, no picker, the screen stays open and the
        // location stays internal.
        assertEquals("No Sd Card Detected.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals("internal", new SharedPreferenceStorage(app).getLocation());
    }

    @Test
    public void settingsAreKeptAndReadWhereTheyAreUsed() throws Exception {
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        SettingActivity settings = tap(dash, R.id.setting);
        // By default the backup path is BackupRestore under external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/BackupRestore", find(settings, "backuppath").getSummary());
        // Each press toggles one preference; the effects are checked below.
        press(settings, "systemapp");
        press(settings, "showautonotification");
        press(settings, "hideincompletedatawarnings");
        settings.onBackPressed();
        // Back from settings starts the dashboard explicitly.
        assertEquals(MainActivityNew.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // no system apps tab
        MainActivity apps = tap(dash, R.id.Apps);
        ViewPager pager = apps.findViewById(R.id.viewpager);
        // Without the system tab there are three pages, with Restore at index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Restore", pager.getAdapter().getPageTitle(1));

        // auto backup on, its notice off: an installed app is backed up with a toast only
        AppsHost.install("com.example.notes", "Notes", "2.0", false, "notes apk");
        // The package-added broadcast triggers the automatic backup.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        settle();
        assertEquals("Backup Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("notes apk", read(new File(internal, "Notes_2.0.apk")));
        // With the notice off nothing is started on the application.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the playlists export (data maybe incomplete) runs without the warning first
        BackupActivity personal = tap(dash, R.id.personal);
        // Reset so the toast checked below comes from the export.
        ShadowToast.reset();
        personal.findViewById(R.id.playlist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        settle();
        // The export runs straight to its result, with no warning dialog in between.
        assertEquals("There was no data to back up.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheLocationAndDriveScreensAndShowTheLinkedAccount() throws Exception {
        File card = tmp.newFolder("1234-5678");
        ExternalStorageProvider provider = insert(card);
        MainActivityNew dash = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        dash.findViewById(R.id.setting).performClick();
        // A controller is kept so the settings screen can be paused and resumed around the switch.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(dash).getNextStartedActivity()).setup();
        SettingActivity settings = controller.get();
        assertEquals("Current : Internal Storage", find(settings, "swichstorage").getSummary());
        press(settings, "swichstorage");
        controller.pause();
        switchToCard(next(settings), provider);
        // Resuming refreshes the summaries, which now show the card.
        controller.resume();
        assertEquals("Current : Sd Card", find(settings, "swichstorage").getSummary());
        assertEquals(card + "/BackupRestore", find(settings, "backuppath").getSummary());

        press(settings, "googledrive");
        AddDriveActivity drive = next(settings);
        // Opening the Drive screen finishes the settings screen.
        assertTrue(settings.isFinishing());
        drive.mCallApiButton.performClick();
        Intent chooser = shadowOf(drive).getNextStartedActivity();
        // Answers the account chooser as if an account had been picked.
        shadowOf(drive).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        settle();
        // A picked account changes the button to Finish.
        assertEquals("Finish", drive.mCallApiButton.getText().toString());

        settings = tap(dash, R.id.setting);
        Preference account = find(settings, "googledrive");
        assertTrue(account.getSummary().toString().contains("user@example.com"));
        // A linked account is shown in the summary and the preference is disabled.
        assertFalse(account.isEnabled());
    }

    /**
     * Wraps SdCardHost.insert and also registers the card's size with ShadowStatFs.
     */
    private static ExternalStorageProvider insert(File card) {
        ExternalStorageProvider provider = SdCardHost.insert(card);
        // the card as the device reports it: 1 GiB, 75 % used
        ShadowStatFs.registerStats(card, 262144, 65536, 65536);
        return provider;
    }

    /** On the location screen: the card, Switch, the custom_storage dialog, the picked tree. */
    private static void switchToCard(BackupStorageActivity screen, ExternalStorageProvider provider) throws Exception {
        // Selecting the card must enable Switch before it is clicked.
        screen.radioButtonSd.performClick();
        assertTrue(screen.buttonSwitch.isEnabled());
        screen.buttonSwitch.performClick();
        // Confirms the storage dialog, which must then ask for a document tree.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Returns the provider's tree as the pick; settle lets the copy to the card finish.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(provider.getTreeUri()));
        settle();
    }

    /** The Apps tab: ticks the app, then the bottom bar's Backup. */
    private static MainActivity backUp(MainActivityNew dash, String label) throws Exception {
        MainActivity apps = tap(dash, R.id.Apps);
        // The user-apps tab is the BackupSystemFragment whose "system" argument is false; a
        // fragment without the argument counts as system, and with no match tab stays null.
        BackupSystemFragment tab = null;
        for (Fragment fragment : apps.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackupSystemFragment && !fragment.getArguments().getBoolean("system", true)) {
                tab = (BackupSystemFragment) fragment;
            }
        }
        ListView list = tab.getView().findViewById(R.id.listView);
        // Settle first so the list has loaded before its adapter is read.
        settle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((BackupModel) list.getAdapter().getItem(i)).getApp_name())) {
                // getView builds a row for item i whether or not it is laid out, and its checkbox
                // is clicked for every row with a matching label.
                list.getAdapter().getView(i, null, list).findViewById(R.id.appCheck).performClick();
            }
        }
        // The callers settle afterwards to let the backup finish.
        tab.getView().findViewById(R.id.btn).performClick();
        return apps;
    }

    private static Preference find(PreferenceActivity settings, String key) {
        // findPreference returns null for an unknown key.
        return settings.findPreference(key);
    }

    /** Taps the row of a preference. */
    private static void press(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        int row = 0;
        // Adapter items are compared by identity with the preference; an unknown key runs off the
        // end of the adapter.
        while (list.getAdapter().getItem(row) != find(settings, key)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    private static void write(File file, String text) throws Exception {
        // Creates the parent folders first, so the file can go anywhere under the card or the
        // phone's folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8, the encoding write uses.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
