/*
 * Runs the phone memory and SD card backup screens end to end on a Robolectric device that
 * BackupsHost supplies: media rows in MediaHost, installed apps, an inserted card and taps on
 * views. Each test opens a screen from the launcher with open(), then reads or ticks RecyclerView
 * rows through row(), line() and tick(). It presses the floating button and answers the dialog
 * with confirm(), then follows to the next screen with next() and checks the files on disk and the
 * message shown. confirm() and next() drain the main looper and the AsyncTask executor, so the
 * copies exist by the time they are asserted. Backups are dated folders under "Backup Restore";
 * restore tests build such folders by hand with backup().
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.testing.ContentHost;
import zalledex.backup.smscontacts.appbackup.testing.MediaHost;
import zalledex.backup.smscontacts.appbackup.testing.RealTabs;

/** The phone memory and SD card backups, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdCardHost.CardContextImpl.class, RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Children.class})
public class InternalBackupsTest {

    // Same day-month-year form as the folder a backup made today is written to; every backup
    // assertion builds its path from it.
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    // APK file of the non-system app "Notes"; the backed-up copies are compared to its length.
    File apk;

    @Before
    public void device() throws Exception {
        // Must run first: boot() clears the MediaHost rows, installs a fresh paused executor and
        // grants permissions, so the rows added below are the only media the screens see.
        boot();
        // FileProvider's cached roots are dropped so the content URIs asserted later resolve
        // against this run's storage.
        ContentHost.forgetFileProviderRoots();
        // Sizes are picked to show each unit in the list: 2048 reads "2 KB", 3072 "3 KB", 512 "512
        // B"; the internal video still counts under Videos.
        MediaHost.add("internal", "video", "DCIM/clip.mp4", "video/mp4", 2048);
        MediaHost.add("external", "images", "DCIM/photo.jpg", "image/jpeg", 3072);
        MediaHost.add("external", "audio", "Music/song.mp3", "audio/mpeg", 512);
        // Files totals notes.pdf 1024 plus page.html 1024 = 2048, shown as "Size: 2 KB | 2 Items".
        MediaHost.add("external", "file", "Download/notes.pdf", "application/pdf", 1024);
        // html and htm share its MIME type, so its row comes back for both: counted once
        MediaHost.add("external", "file", "Download/page.html", "text/html", 1024);
        // A user app, so it is listed under Apps and backed up; with the app's own APK it makes
        // the "2 Items".
        apk = install("com.example.notes", "Notes", false);
        // A system app: not counted under Apps and not backed up (see the System.apk assertion).
        install("com.example.system", "System", true);
    }

    // Joins a row's title, size and item count with " | " so one assertion checks a whole row;
    // Apps shows "-" for its size.
    static String line(Activity screen, int list, int position) {
        View row = row(screen, list, position);
        return text(row, R.id.textview_title) + " | " + text(row, R.id.textview_size) + " | " + text(row, R.id.textview_items);
    }

    // Clicks each row's checkbox; in the backup screens positions 0 to 4 are Videos, Images,
    // Audios, Files, Apps.
    static void tick(Activity screen, int list, int... positions) {
        for (int p : positions) row(screen, list, p).findViewById(R.id.checkbox_select_single).performClick();
    }

    @Test
    public void phoneMemoryBackup() {
        PhoneMemoryBackupActivity screen = open(R.id.button_phone_backup);
        int list = R.id.recyclerview_backupdata;
        assertEquals("Videos | Size: 2 KB | 1 Items", line(screen, list, 0));
        assertEquals("Images | Size: 3 KB | 1 Items", line(screen, list, 1));
        assertEquals("Audios | Size: 512 B | 1 Items", line(screen, list, 2));
        assertEquals("Files | Size: 2 KB | 2 Items", line(screen, list, 3));
        assertEquals("Apps | - | 2 Items", line(screen, list, 4));
        // Ticks Videos, Files and Apps; Images is left out, so no Images folder may be created.
        tick(screen, list, 0, 3, 4);
        screen.findViewById(R.id.floating_backup).performClick();
        // confirm() answers the backup dialog and settles the copy work before next() opens the
        // done screen.
        confirm();
        Animation_Done_Activity done = next(screen);
        // Each ticked category gets its own "Backup Restore <category>" folder inside the day
        // folder.
        File day = storage("Backup Restore/" + TODAY);
        assertEquals(2048, new File(day, "Backup Restore Videos/clip.mp4").length());
        assertEquals(1024, new File(day, "Backup Restore Files/notes.pdf").length());
        assertFalse(new File(day, "Backup Restore Images").exists());
        // APKs are saved under the app label, and the copy must be as long as the installed file.
        assertEquals(apk.length(), new File(day, "Backup Restore Apps/Notes.apk").length());
        // The app's own APK is saved too, under its label.
        assertTrue(new File(day, "Backup Restore Apps/Backup Restore.apk").isFile());
        assertFalse(new File(day, "Backup Restore Apps/System.apk").exists());
        // The message names the "Backup Restore" root, not the day folder.
        assertEquals("Backup done successfully to path : \n" + storage("Backup Restore"), text(done, R.id.textview_message));
    }

    @Test
    public void sdCardBackup() {
        // Inserts the card and returns the app's files dir on it; the SD backup root lies under
        // that dir.
        File card = card();
        SDCardBackupActivity screen = open(R.id.button_sdcard_backup);
        int list = R.id.recyclerview_backupdata;
        assertEquals("Videos | Size: 2 KB | 1 Items", line(screen, list, 0));
        assertEquals("Files | Size: 2 KB | 2 Items", line(screen, list, 3));
        assertEquals("Apps | - | 2 Items", line(screen, list, 4));
        // Ticks Images, Audios and Apps this time.
        tick(screen, list, 1, 2, 4);
        screen.findViewById(R.id.floating_backup).performClick();
        confirm();
        Animation_Done_Activity1 done = next(screen);
        File day = new File(card, "Backup Restore/" + TODAY);
        assertEquals(3072, new File(day, "Backup Restore Images/photo.jpg").length());
        assertEquals(512, new File(day, "Backup Restore Audios/song.mp3").length());
        assertFalse(new File(day, "Backup Restore Videos").exists());
        assertEquals(apk.length(), new File(day, "Backup Restore Apps/Notes.apk").length());
        // An SD card backup writes nothing under phone storage.
        assertFalse(storage("Backup Restore/" + TODAY).exists());
        assertEquals("Backup done successfully to path : \n" + card + "/Backup Restore", text(done, R.id.textview_message));
    }

    // Both backups: two photos of one name in different folders are both kept; a file that cannot
    // be read leaves no file in the backup, and the end screen says so.
    @Test
    public void backupCopies() throws Exception {
        // A second photo.jpg in another folder, 1000 bytes beside the 3072-byte one; its copy gets
        // " (1)" before the extension.
        MediaHost.add("external", "images", "Pictures/photo.jpg", "image/jpeg", 1000);
        // The media row stays listed while its file is deleted, so that audio copy fails.
        MediaHost.add("external", "audio", "Music/gone.mp3", "audio/mpeg", 256).delete();
        PhoneMemoryBackupActivity phone = open(R.id.button_phone_backup);
        tick(phone, R.id.recyclerview_backupdata, 1, 2);
        phone.findViewById(R.id.floating_backup).performClick();
        confirm();
        Animation_Done_Activity phoneDone = next(phone);
        File day = storage("Backup Restore/" + TODAY);
        assertEquals(3072, new File(day, "Backup Restore Images/photo.jpg").length());
        assertEquals(1000, new File(day, "Backup Restore Images/photo (1).jpg").length());
        assertFalse(new File(day, "Backup Restore Audios/gone.mp3").exists());
        assertEquals("Some files could not be backed up. Backup done to path : \n" + storage("Backup Restore"), text(phoneDone, R.id.textview_message));
        // Same two-photo and missing-file case, now backed up to the card.
        File card = card();
        SDCardBackupActivity sd = open(R.id.button_sdcard_backup);
        tick(sd, R.id.recyclerview_backupdata, 1, 2);
        sd.findViewById(R.id.floating_backup).performClick();
        confirm();
        Animation_Done_Activity1 sdDone = next(sd);
        day = new File(card, "Backup Restore/" + TODAY);
        assertEquals(3072, new File(day, "Backup Restore Images/photo.jpg").length());
        assertEquals(1000, new File(day, "Backup Restore Images/photo (1).jpg").length());
        assertFalse(new File(day, "Backup Restore Audios/gone.mp3").exists());
        assertEquals("Some files could not be backed up. Backup done to path : \n" + card + "/Backup Restore", text(sdDone, R.id.textview_message));
    }

    // Fakes a backup: under root, makes "Backup Restore/<date>" with each relative path as a
    // 100-byte file (parents made first) and returns the day folder; restore lists these as "Size:
    // 100 B".
    static File backup(File root, String date, String... files) throws Exception {
        File day = new File(root, "Backup Restore/" + date);
        for (String f : files) {
            new File(day, f).getParentFile().mkdirs();
            Files.write(new File(day, f).toPath(), new byte[100]);
        }
        return day;
    }

    @Test
    public void myBackups() throws Exception {
        File card = card();
        // Two phone backups and one card backup; the card's Memo.apk is then overwritten with a
        // real archive so its restore can offer an install.
        File older = backup(storage(""), "01-02-2024", "Backup Restore Images/photo.jpg");
        backup(storage(""), "05-03-2024", "Backup Restore Videos/clip.mp4");
        File onCard = backup(card, "07-08-2024", "Backup Restore Audios/song.mp3", "Backup Restore Apps/Memo.apk");
        Files.copy(apk.toPath(), new File(onCard, "Backup Restore Apps/Memo.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // opening SD card backup makes today's folder there, empty: no backup to list
        open(R.id.button_sdcard_backup);
        // My backups holds phone and SD tabs as child activities; the current one is the phone
        // list.
        MyBackupActivity screen = open(R.id.button_phone_mybackups);
        Activity phone = screen.getLocalActivityManager().getCurrentActivity();
        int list = R.id.recyclerview_mybackups;
        assertEquals("01-02-2024", text(row(phone, list, 0), R.id.textview_date));
        assertEquals("05-03-2024", text(row(phone, list, 1), R.id.textview_date));
        // Delete asks first; once confirmed, the folder is removed, the list drops to one row and
        // a toast reports it.
        row(phone, list, 0).findViewById(R.id.imageview_delete).performClick();
        confirm();
        assertFalse(older.exists());
        assertEquals(1, rows(phone, list));
        assertEquals("05-03-2024", text(row(phone, list, 0), R.id.textview_date));
        assertEquals("Backup deleted successfully", ShadowToast.getTextOfLatestToast());
        // Tapping the second tab switches to the SD card list; settle() lets it load before it is
        // read.
        screen.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        Activity sd = screen.getLocalActivityManager().getCurrentActivity();
        assertTrue(sd instanceof SDCardBackupListActivity);
        // Only the dated card backup is listed, not the empty folder for today.
        assertEquals(1, rows(sd, list));
        assertEquals("07-08-2024", text(row(sd, list, 0), R.id.textview_date));
        // restored from the card, its APK is offered for install
        row(sd, list, 0).performClick();
        RestoreActivity restore = next(sd);
        // In a restore list rows are Apps, Audios, Files, Images, Videos, so 0 is Apps.
        tick(restore, R.id.recyclerview_backupdata, 0);
        restore.findViewById(R.id.floating_restore).performClick();
        confirm();
        Activity done = next(restore);
        Intent install = shadowOf(done).getNextStartedActivity();
        // On the card the APK is outside external storage, so its URI uses the provider's "root"
        // path plus the file's encoded absolute path.
        assertEquals("content://zalledex.backup.smscontacts.appbackup.provider/root"
                + Uri.fromFile(new File(onCard, "Backup Restore Apps/Memo.apk")).getEncodedPath(), install.getData().toString());
    }

    @Test
    public void myBackupsBesideOtherEntries() throws Exception {
        File card = card();
        backup(storage(""), "05-03-2024", "Backup Restore Videos/clip.mp4");
        // A folder named "old" is not read as a date, so it is not listed.
        backup(storage(""), "old", "Backup Restore Images/photo.jpg");
        File notes = storage("Backup Restore/notes.txt");
        Files.write(notes.toPath(), new byte[100]);
        backup(card, "07-08-2024", "Backup Restore Audios/song.mp3");
        backup(card, "old", "Backup Restore Images/photo.jpg");
        File cardNotes = new File(card, "Backup Restore/notes.txt");
        Files.write(cardNotes.toPath(), new byte[100]);
        // a folder not named by a date and a plain file are no backups: not listed, kept on disk
        MyBackupActivity screen = open(R.id.button_phone_mybackups);
        Activity phone = screen.getLocalActivityManager().getCurrentActivity();
        int list = R.id.recyclerview_mybackups;
        // Of the phone entries only the dated folder makes a row; the plain file stays on disk.
        assertEquals(1, rows(phone, list));
        assertEquals("05-03-2024", text(row(phone, list, 0), R.id.textview_date));
        assertTrue(notes.isFile());
        screen.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        Activity sd = screen.getLocalActivityManager().getCurrentActivity();
        assertEquals("07-08-2024", text(row(sd, list, 0), R.id.textview_date));
        assertTrue(cardNotes.isFile());
    }

    @Test
    public void categoryList() {
        // Tapping a row itself, not its checkbox, opens that category's file list; Images lists
        // the one photo by its full path.
        PhoneMemoryBackupActivity screen = open(R.id.button_phone_backup);
        row(screen, R.id.recyclerview_backupdata, 1).performClick();
        FileListActivity files = next(screen);
        assertEquals("Images", text(files, R.id.textview_title));
        assertEquals(1, rows(files, R.id.recyclerview_filedata));
        assertEquals(storage("DCIM/photo.jpg").getPath(), text(row(files, R.id.recyclerview_filedata, 0), R.id.textview_filelist));
    }

    /** My backups, the first phone memory backup. */
    static RestoreActivity firstBackup() {
        // Opens My backups and taps the first phone row; callers create the backup beforehand with
        // backup().
        MyBackupActivity backups = open(R.id.button_phone_mybackups);
        Activity phone = backups.getLocalActivityManager().getCurrentActivity();
        row(phone, R.id.recyclerview_mybackups, 0).performClick();
        return next(phone);
    }

    @Test
    public void restore() throws Exception {
        // One file per category; Memo.apk is then overwritten with a real archive so it can be
        // offered for install.
        File day = backup(storage(""), "05-03-2024", "Backup Restore Videos/clip.mp4", "Backup Restore Images/photo.jpg",
                "Backup Restore Audios/song.mp3", "Backup Restore Files/notes.pdf", "Backup Restore Apps/Memo.apk");
        Files.copy(apk.toPath(), new File(day, "Backup Restore Apps/Memo.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        RestoreActivity screen = firstBackup();
        int list = R.id.recyclerview_backupdata;
        // The title carries the backup folder's date.
        assertEquals("Restore (05-03-2024)", text(screen, R.id.textview_title));
        assertEquals("Apps | - | 1 Items", line(screen, list, 0));
        assertEquals("Audios | Size: 100 B | 1 Items", line(screen, list, 1));
        assertEquals("Videos | Size: 100 B | 1 Items", line(screen, list, 4));
        // Ticks Apps, Files, Images and Videos; Audios is left, so song.mp3 must not appear in
        // Music.
        tick(screen, list, 0, 2, 3, 4);
        screen.findViewById(R.id.floating_restore).performClick();
        confirm();
        Animation_RestoreDone_Activity done = next(screen);
        // Each category restores to its public folder: Videos to Movies, Images to Pictures,
        // Audios to Music, Files to Documents.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4").isFile());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg").isFile());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3").exists());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "notes.pdf").isFile());
        // The restored APK is offered as ACTION_VIEW with the package-archive type, through a
        // provider URI under "external" with spaces encoded as %20.
        Intent install = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://zalledex.backup.smscontacts.appbackup.provider/external/Backup%20Restore/05-03-2024/Backup%20Restore%20Apps/Memo.apk", install.getData().toString());
        assertEquals("Restore done Successfully from path : \n" + storage("Backup Restore"), text(done, R.id.textview_message));
        // a later restore without Apps ticked offers no APK
        RestoreActivity again = firstBackup();
        // Only Audios ticked: song.mp3 is now restored and no install is started.
        tick(again, list, 1);
        again.findViewById(R.id.floating_restore).performClick();
        confirm();
        Activity doneAgain = next(again);
        assertNull(shadowOf(doneAgain).getNextStartedActivity());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3").isFile());
    }

    // A backup file that is gone when the restore copies it leaves no file behind, and the end
    // screen says so.
    @Test
    public void failedRestoreCopy() throws Exception {
        File day = backup(storage(""), "05-03-2024", "Backup Restore Images/pic.jpg");
        RestoreActivity screen = firstBackup();
        tick(screen, R.id.recyclerview_backupdata, 0);
        // Deleted after the restore screen listed it, so the row stays but its copy fails.
        new File(day, "Backup Restore Images/pic.jpg").delete();
        screen.findViewById(R.id.floating_restore).performClick();
        confirm();
        Activity done = next(screen);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic.jpg").exists());
        assertEquals("Some files could not be restored. Restore done from path : \n" + storage("Backup Restore"), text(done, R.id.textview_message));
    }

    @Test
    public void nothingTicked() throws Exception {
        // With no row ticked the button only shows a toast, for backup and then for restore.
        PhoneMemoryBackupActivity screen = open(R.id.button_phone_backup);
        screen.findViewById(R.id.floating_backup).performClick();
        assertEquals("Please select atleast one for backup.", ShadowToast.getTextOfLatestToast());
        backup(storage(""), "05-03-2024", "Backup Restore Images/photo.jpg");
        RestoreActivity restore = firstBackup();
        restore.findViewById(R.id.floating_restore).performClick();
        assertEquals("Please select atleast one for restore.", ShadowToast.getTextOfLatestToast());
    }
}
