/*
 * Drives the personal-data backup screen through Robolectric the way a user would: it opens the
 * screen from the dashboard, taps tiles, answers dialogs and reads back toasts, files and provider
 * rows. Fake content providers for the user dictionary, media and settings authorities stand in
 * for the device data, and exports land as name_time.xml files in the BackupRestore folder.
 * AsyncTask work goes to a paused executor, so every tap helper ends in settle(), which alternates
 * the main looper and that executor until both are drained. Each test seeds rows() or writes files
 * with backup() before calling open().
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.provider.MediaStore.Audio;
import android.provider.Settings;
import android.provider.UserDictionary.Words;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.view.FilePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Scanner;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.testing.AppHost;
import zalledex.backup.smscontacts.appbackup.testing.ContentHost;

/** The personal data backups (BackupActivity), opened from the dashboard's Personal tile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBackupTest {
    /**
     * The playlist collection URI: its rows are seeded, cleared before a restore and read back
     * afterwards.
     */
    private static final Uri PLAYLISTS = Audio.Playlists.EXTERNAL_CONTENT_URI;
    /**
     * Holds queued AsyncTask work until settle() runs it, so a test can inspect the progress
     * dialog before the work finishes.
     */
    private PausedExecutorService background;
    private ContentHost dictionary, media, settings;
    /**
     * The folder where exports land and where backup() writes prepared files; only() and holds()
     * read from it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "BackupRestore");
    /**
     * Path of the seeded audio file, set by rows(); the playlist export must name it in its member
     * element.
     */
    private String song;

    @Before
    public void setUp() {
        background = new PausedExecutorService();
        // Without this override, AsyncTask work would not run through the paused executor, and
        // settle() could not drain it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // a device grants reading storage with writing it
        shadowOf(AppHost.setUp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each host answers for one authority, so a test can seed rows into it and inspect them
        // later.
        dictionary = ContentHost.register("user_dictionary");
        media = ContentHost.register("media");
        settings = ContentHost.register("settings");
    }

    /** A word, a setting and a playlist of one song. */
    private void rows() {
        row(dictionary, Words.CONTENT_URI, Words.WORD, "zalledex", Words.FREQUENCY, "250");
        row(settings, Settings.System.CONTENT_URI, "name", "screen_brightness", "value", "120");
        song = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3").getPath();
        // The inserted URI ends with the new row's id, which the playlist member below uses as its
        // audio_id.
        Uri audio = row(media, Audio.Media.EXTERNAL_CONTENT_URI, "_data", song);
        Uri road = row(media, PLAYLISTS, "name", "Road");
        // Members live under the playlist's own URI, for example .../playlists/<id>/members, and
        // point at the song by both id and path.
        row(media, Uri.withAppendedPath(road, "members"), "audio_id", audio.getLastPathSegment(),
                "_data", song, "play_order", "1");
    }

    @Test
    public void exportsEachKind() throws Exception {
        rows();
        BackupActivity screen = open();
        // Everything includes playlists, so the incomplete-data warning is expected and confirmed.
        backUp(screen, R.id.everything, true);
        // the storage root as the app read it once (Constant), the same on a device
        assertEquals("Exported Into : " + Constant.BASE_PATH + folder.getName(), ShadowToast.getTextOfLatestToast());
        holds("dictionary", "word=\"zalledex\"", "frequency=\"250\"");
        holds("settings", "name=\"screen_brightness\"", "value=\"120\"");
        holds("playlists", "name=\"Road\"", "<member _data=\"" + song + "\"");

        // Backing up each kind a second time must add a file rather than overwrite one, so every
        // kind ends with exactly two timestamped files.
        backUp(screen, R.id.dictionary, false);
        backUp(screen, R.id.playlist, true);
        backUp(screen, R.id.settings, false);
        for (String name : new String[]{"dictionary", "playlists", "settings"}) {
            assertEquals(name, 2, folder.list((d, n) -> n.matches(name + "_\\d+\\.xml")).length);
        }
    }

    @Test
    public void saysWhenThereIsNoData() {
        backUp(open(), R.id.settings, false);
        assertEquals("There was no data to back up.", ShadowToast.getTextOfLatestToast());
        // Passes when the export creates no folder, and also when it creates one but leaves it
        // empty.
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void settingHidesIncompleteDataWarning() {
        SettingActivity prefs = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Preference hide = prefs.findPreference("hideincompletedatawarnings");
        ListView list = prefs.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // The preference is matched by identity against the list's items, because a click
            // needs its row position.
            if (list.getItemAtPosition(i) == hide) {
                list.performItemClick(null, i, i);
            }
        }
        rows();
        // With the warning hidden, answer(false) expects the progress dialog straight after Yes; a
        // warning dialog would fail that check.
        backUp(open(), R.id.playlist, false);
        assertEquals(1, folder.list().length);
    }

    @Test
    public void restoreTabListsByDayDeletesAndShares() throws Exception {
        // The first two files fall on the same day, one second apart, so the first one is the
        // newest and is listed first; the third file is three days older.
        File newest = backup("dictionary", noon(0) + 1000);
        File settingsFile = backup("settings", noon(0));
        File older = backup("playlists", noon(-3));
        ContentHost.forgetFileProviderRoots();
        BackupActivity screen = open();
        ExpandableListView list = restoreTab(screen);
        // One group per day: today and three days ago.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(list.getChildAt(0), 0, 0); // the newest day opens
        settle();
        assertEquals(Arrays.asList(newest.getName(), settingsFile.getName()),
                Arrays.asList(text(list, 1), text(list, 2)));

        tapRow(list, 1, "Send by email");
        // The started activity is a chooser that wraps the real ACTION_SEND intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("zalledex.backup.smscontacts.appbackup.provider", stream.getAuthority());
        // Reading the shared URI through the resolver checks that the provider serves the file's
        // own content, the line written by backup().
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertEquals("<dictionary/>", new Scanner(in).nextLine());
        }

        tapRow(list, 2, "Delete file");
        yes();
        assertFalse(settingsFile.exists());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // After the deletion the visible rows are today's header, its one remaining file, and then
        // the older day's header at row 2.
        list.getChildAt(2).performLongClick(); // the older day
        menu("Delete all backups of this day");
        yes();
        assertFalse(older.exists());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void importsPickedFiles() throws Exception {
        rows();
        BackupActivity screen = open();
        backUp(screen, R.id.everything, true);
        dictionary.rows(Words.CONTENT_URI).clear();
        // Only the playlists are cleared and the audio row is kept, so the restored member must
        // link back to that same row.
        media.rows(PLAYLISTS).clear();

        // the Restore tab's Restore action
        ExpandableListView list = restoreTab(screen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        // Row 0 is the day header, so the search for the dictionary file starts at row 1.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (text(list, i).equals(only("dictionary").getName())) {
                tapRow(list, i, "Restore");
            }
        }
        assertEquals("zalledex", dictionary.rows(Words.CONTENT_URI).get(0).getAsString(Words.WORD));

        // the Backup tab's file picker (the host has no /mnt/sdcard to browse: the file is ticked)
        tab(screen, 0);
        screen.findViewById(R.id.selectFile).performClick();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        picker.markFiles(Collections.singletonList(only("playlists").getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        settle();
        assertEquals("1 rows restored from " + only("playlists").getName(), ShadowToast.getTextOfLatestToast());
        ContentValues road = media.rows(PLAYLISTS).get(0);
        assertEquals("Road", road.getAsString("name"));
        // The restored playlist may get a new id, so its members are looked up under the id it now
        // has.
        ContentValues member = media.rows(Uri.withAppendedPath(PLAYLISTS, road.getAsString("_id") + "/members")).get(0);
        assertEquals(media.rows(Audio.Media.EXTERNAL_CONTENT_URI).get(0).getAsString("_id"), member.getAsString("audio_id"));
    }

    @Test
    public void exportFromRestoreTabShowsInItsList() {
        rows();
        ExpandableListView list = restoreTab(open());
        list.getRootView().findViewById(R.id.multiple_actions).performClick();
        // The floating action asks the same question as the Everything tile, playlist warning
        // included.
        answer(true);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // A single export writes three files on the same day, so they appear as three children of
        // one group.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    // --- the user's taps

    private BackupActivity open() {
        // The screen is reached from the dashboard's Personal tile, and the intent that tile
        // starts is used to build it, so any extras it carries are kept.
        MainActivityNew dashboard = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        dashboard.findViewById(R.id.personal).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private void tab(BackupActivity screen, int page) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(page).performClick();
        settle();
    }

    private ExpandableListView restoreTab(BackupActivity screen) {
        tab(screen, 1);
        return screen.findViewById(R.id.list);
    }

    /** A tile of the Backup tab, Yes on its question, OK on the incomplete-data warning if any. */
    private void backUp(BackupActivity screen, int tile, boolean warning) {
        screen.findViewById(tile).performClick();
        answer(warning);
    }

    private void answer(boolean warning) {
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.yes).performClick();
        if (warning) {
            // Only a backup that includes playlists shows this warning, and its message must name
            // them.
            assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("Playlists"));
            yes();
        }
        // A progress dialog as the latest dialog shows that the work has started and that no
        // further question is pending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        settle();
    }

    /** Taps a file row of the list and picks an entry of the menu it opens. */
    private void tapRow(ExpandableListView list, int position, String entry) {
        // The row's list position serves as both the click position and the view argument; the id
        // is 0.
        list.performItemClick(list.getChildAt(position), position, 0);
        menu(entry);
    }

    private void menu(String entry) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // The entry is matched by its label; if no label matches, nothing is clicked and the
            // next assertions fail.
            if (menu.getListView().getItemAtPosition(i).toString().equals(entry)) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        settle();
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    // --- data

    private static Uri row(ContentHost host, Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        // The arguments alternate between column and value, so an odd count would overrun the
        // array.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return host.insert(uri, values);
    }

    /** Noon of a day counted from today, on this machine's clock. */
    private static long noon(int days) {
        Calendar day = Calendar.getInstance();
        // For example, -3 gives noon three days before today in this machine's time zone, which
        // lands on a different list day than noon(0).
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private File backup(String name, long time) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name + "_" + time + ".xml");
        // The content is one line, <name/>, which the email test reads back through the provider.
        Files.write(file.toPath(), ("<" + name + "/>\n").getBytes());
        return file;
    }

    private File only(String name) {
        // The trailing underscore keeps one kind's name from matching files whose names only begin
        // with it; exactly one match is required.
        File[] files = folder.listFiles((d, n) -> n.startsWith(name + "_"));
        assertEquals(1, files.length);
        return files[0];
    }

    private void holds(String name, String... attributes) throws Exception {
        String xml = new String(Files.readAllBytes(only(name).toPath()), "UTF-8");
        for (String attribute : attributes) {
            // The whole XML is the failure message, so a failing run shows what the export
            // actually wrote.
            assertTrue(xml, xml.contains(attribute));
        }
    }

    private static String text(ExpandableListView list, int position) {
        // List rows, both day headers and file rows, are plain TextViews whose text is the day or
        // the file name.
        return ((TextView) list.getChildAt(position)).getText().toString();
    }
}
