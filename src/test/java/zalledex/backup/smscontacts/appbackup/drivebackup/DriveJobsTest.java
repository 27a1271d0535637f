/*
 * Runs the Google Drive flows from the dashboard through DriveServiceHelper. Each test starts
 * DriveHost on a fresh temporary folder and usually links an account with DriveHost.linked. It
 * then seeds Drive through the helper, opens a screen by tapping a tile, answers the sign-in with
 * DriveHost.chooseAccount, and lists, downloads, uploads or deletes through a list row and its
 * option dialog. Downloads land under Constant.BASE_PATH + "BackupRestore/" and are checked by
 * length; Drive contents are checked with DriveHost.names. Failure tests delete files on Drive, go
 * offline or remove the SD card's backup folder, then expect the "Failed....Please Try again."
 * toast. The helpers rely on BackupsHost.settle to finish queued work before anything is read.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup.docsbackup_activity;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DocsDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DriveFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DrivePersonalFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.LocalBackupFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.RestoreFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.SessionDriveFolderId;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.testing.BackupsHost;
import zalledex.backup.smscontacts.appbackup.testing.DriveHost;
import zalledex.backup.smscontacts.appbackup.testing.MediaHost;

/** The Google Drive jobs, from the dashboard, through the real DriveServiceHelper and Drive client against the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriveJobsTest {
    /**
     * Holds DriveHost's folder and every local source file the tests upload. JUnit deletes it
     * after each test, so nothing carries over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startDrive() throws Exception {
        // A new folder per test means Drive starts with no files or folders in every test.
        DriveHost.start(tmp.newFolder("drive"));
    }

    @After
    public void stopDrive() {
        DriveHost.stop();
    }

    /**
     * Scans the activity's support fragment manager and returns the first fragment of the wanted
     * type. If none is attached, it fails with the type's name instead of returning null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static void page(Activity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Settling after the page change lets the new page's fragment and the work it starts run
        // before the caller reads its views.
        BackupsHost.settle();
    }

    /** Names of the rows of a Drive list. */
    private static String rows(Fragment fragment) {
        ListView list = (ListView) view(fragment, R.id.listView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.append(names.length() == 0 ? "" : ",").append(text(list.getAdapter().getView(i, null, list), R.id.drive_row_name));
        }
        return names.toString();
    }

    /** Taps a row of a Drive list, then Download (0) or Delete (1) in the dialog. */
    private static void choose(Fragment fragment, int row, int option) {
        ((ListView) view(fragment, R.id.listView)).performItemClick(null, row, row);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, option, option);
        // The row tap opens the option dialog and the option click starts the download or delete.
        // settle finishes that job before the caller checks files or rows.
        BackupsHost.settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static java.io.File local(String name) {
        // Every download is checked at this path, the BackupRestore folder under
        // Constant.BASE_PATH.
        return new java.io.File(Constant.BASE_PATH + "BackupRestore/" + name);
    }

    private java.io.File file(String name, String content) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists. A second upload of the same
        // Drive name therefore needs a different local file name.
        java.io.File f = tmp.newFile(name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Linking goes through AddDriveActivity. A later Connect on the Drive tab signs in, creates
     * the APK folder on Drive and shows the empty state.
     */
    @Test
    public void linkAnAccount() throws Exception {
        // The Apps tile opens MainActivity, and page index 3 of its ViewPager is the Drive tab.
        MainActivity apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        page(apps, 3);
        DriveFragment tab = fragment(apps, DriveFragment.class);
        assertEquals("Add Account", text(tab.getView(), R.id.buttonAddAccount));
        AddDriveActivity add = BackupsHost.tap(apps, R.id.buttonAddAccount);
        assertTrue(apps.isFinishing());

        add.findViewById(R.id.buttonAddAccount).performClick();
        // chooseAccount answers the account picker. After it, the screen reads "Connected" and
        // SessionDrive holds the chosen account.
        DriveHost.chooseAccount(add);
        assertEquals("Connected", text(add.getWindow().getDecorView(), R.id.textAccount));
        SessionDrive session = new SessionDrive(add);
        assertTrue(session.isDriveLogged());
        assertEquals(DriveHost.ACCOUNT.toString(), session.getAccount());
        // A second tap on the same button, once connected, closes the screen.
        add.findViewById(R.id.buttonAddAccount).performClick();
        assertTrue(add.isFinishing());

        // The Drive tab connects: the app's folder is made on Drive and shown empty
        apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        // With an account linked, the tab's button reads "Connect" instead of "Add Account".
        page(apps, 3);
        tab = fragment(apps, DriveFragment.class);
        assertEquals("Connect", text(tab.getView(), R.id.buttonAddAccount));
        view(tab, R.id.buttonAddAccount).performClick();
        DriveHost.chooseAccount(apps);
        assertNotNull(DriveHost.drive().queryFolderIdApk());
        assertEquals(View.VISIBLE, view(tab, R.id.lyt_not_found).getVisibility());
    }

    /**
     * Seeds the APK folder with a real package file, then checks the row's fields, Download and
     * Delete.
     */
    @Test
    public void apksOnDrive() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        File folder = drive.createFolderForApk();
        java.io.File apk = tmp.newFile("Notes_1.2.apk");
        // Copies the app's own package file so the upload is a full-size APK, which makes the
        // row's size end in "MB".
        Files.copy(new java.io.File(RuntimeEnvironment.getApplication().getPackageResourcePath()).toPath(), apk.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        drive.uploadFile("Notes_1.2.apk", "1.2", apk, folder.getId());

        MainActivity apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        page(apps, 3);
        DriveFragment tab = fragment(apps, DriveFragment.class);
        view(tab, R.id.buttonAddAccount).performClick();
        DriveHost.chooseAccount(apps);
        ListView list = (ListView) view(tab, R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the Drive file name, with the version passed to uploadFile as its detail.
        assertEquals(Arrays.asList("Notes_1.2.apk", "1.2"), Arrays.asList(text(row, R.id.drive_row_name), text(row, R.id.drive_row_detail)));
        assertTrue(text(row, R.id.drive_row_size), text(row, R.id.drive_row_size).endsWith("MB"));

        // Download writes a copy of equal length. It also moves the pager to page 2, whose
        // RestoreFragment then lists one entry.
        choose(tab, 0, 0);
        assertEquals(apk.length(), local("Notes_1.2.apk").length());
        assertEquals(2, ((ViewPager) apps.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((ListView) view(fragment(apps, RestoreFragment.class), R.id.restoreList)).getAdapter().getCount());

        // Delete empties both the tab's list and the Drive folder.
        choose(tab, 0, 1);
        assertEquals("", rows(tab));
        assertEquals(Collections.emptyList(), DriveHost.names(folder, 0));
    }

    /** The card's backup folder on the SD card chosen as the location, then removed from the card. */
    private static void cardFolderRemoved() throws Exception {
        // Creates a BackupRestore directory through DocumentsContract on the card's tree and
        // records it with SharedPreferenceUri. It then switches storage to "removable" and deletes
        // the directory on disk, so the saved location points at a folder that no longer exists.
        Context context = RuntimeEnvironment.getApplication();
        BackupsHost.card();
        java.io.File card = new java.io.File(SdCardUtility.getSdPath());
        // The tree's document id is the card's folder name followed by ":", which is the root of
        // that volume for ExternalStorageProvider.
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, card.getName() + ":");
        Uri dir = DocumentsContract.createDocument(context.getContentResolver(),
                DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)),
                DocumentsContract.Document.MIME_TYPE_DIR, "BackupRestore");
        new SharedPreferenceUri(context).createUriDIR(dir.toString(), card.getName(), DocumentsContract.Document.MIME_TYPE_DIR, tree.toString(), "No");
        new SharedPreferenceStorage(context).change("removable");
        // The delete succeeding also proves that createDocument really made the folder on the
        // card's file system.
        assertTrue(new java.io.File(card, "BackupRestore").delete());
    }

    /** A failed download: told as failed, the screen stays on the Drive page, and no notification. */
    private static void failedOn(Activity screen, int page) {
        assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(page, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        // A failed download must not post any notification, so the NotificationManager shadow must
        // hold zero.
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Two failures on the APK tab: a file deleted on Drive after the list loaded, and a card
     * location whose folder is gone.
     */
    @Test
    @Config(shadows = SdCardHost.CardContextImpl.class)
    public void apkDownloadsThatFailSaySo() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        drive.uploadFile("Notes_1.2.apk", "1.2", file("Notes_1.2.apk", "apk bytes"), drive.createFolderForApk().getId());
        MainActivity apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        page(apps, 3);
        DriveFragment tab = fragment(apps, DriveFragment.class);
        view(tab, R.id.buttonAddAccount).performClick();
        DriveHost.chooseAccount(apps);

        // the file was removed from Drive after the list loaded
        drive.Delete(drive.getFileListInFolder(drive.queryFolderIdApk()).get(0).getId());
        // The row still refers to the deleted file's id, so the download fails.
        choose(tab, 0, 0);
        failedOn(apps, 3);

        // the SD card's backup folder is gone, so the card takes no file
        drive.uploadFile("Notes_1.2.apk", "1.2", file("Notes_1.3.apk", "apk bytes"), drive.queryFolderIdApk().getId());
        // Refresh reloads the list so row 0 is the new upload. The card folder is removed only
        // after that.
        view(tab, R.id.refresh).performClick();
        BackupsHost.settle();
        cardFolderRemoved();
        // Clearing the toast makes sure failedOn reads a toast from this download and not the
        // earlier failure.
        ShadowToast.reset();
        choose(tab, 0, 0);
        failedOn(apps, 3);
    }

    @Test
    public void documents() throws Exception {
        DriveHost.linked();
        // Registers two files in the media store. Their sizes, 1024 and 300 bytes, later show
        // which one was downloaded.
        MediaHost.add("external", "file", "Download/notes.pdf", "application/pdf", 1024);
        MediaHost.add("external", "file", "Documents/todo.txt", "text/plain", 300);
        docsbackup_activity docs = BackupsHost.tap(DriveHost.dashboard(), R.id.docs);
        DriveHost.chooseAccount(docs);
        // After sign-in, both media-store files are listed for backup.
        assertEquals(2, BackupsHost.rows(docs, R.id.recyclerview_filedata));

        docs.findViewById(R.id.docsbackup).performClick();
        BackupsHost.settle();
        assertEquals("Upload Successful", ShadowToast.getTextOfLatestToast());
        page(docs, 1);
        DocsDrive drive = fragment(docs, DocsDrive.class);
        // The rows are sorted before comparing, since Drive's listing order is not fixed here.
        String[] names = rows(drive).split(",");
        Arrays.sort(names);
        assertEquals(Arrays.asList("notes.pdf", "todo.txt"), Arrays.asList(names));

        String first = rows(drive).split(",")[0];
        choose(drive, 0, 0);
        assertEquals(first.equals("notes.pdf") ? 1024 : 300, local(first).length());
        choose(drive, 0, 1);
        assertEquals(Collections.singletonList(names[first.equals("notes.pdf") ? 1 : 0]),
                DriveHost.names(DriveHost.drive().queryFolderIdDocument(), 1));
    }

    /**
     * Photos and Videos each have their own Drive folder and screen, and both go through the same
     * download and delete steps.
     */
    @Test
    public void photosAndVideos() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        File photos = drive.createFolderImage();
        File videos = drive.createFolderVideo();
        drive.uploadFile("beach.jpg", "", file("beach.jpg", "jpeg bytes"), photos.getId());
        // Both contents, "jpeg bytes" and "mp4 bytes!", are 10 bytes, so each download is checked
        // against 10.
        drive.uploadFile("party.mp4", "", file("party.mp4", "mp4 bytes!"), videos.getId());

        MainActivityNew dashboard = DriveHost.dashboard();
        int[] tiles = {R.id.Photo, R.id.video};
        File[] folders = {photos, videos};
        String[] names = {"beach.jpg", "party.mp4"};
        // Each tile shows the notice first; pressing OK starts the screen. Its first fragment is
        // taken as the Drive list.
        for (int i = 0; i < 2; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
            FragmentActivity screen = BackupsHost.next(dashboard);
            DriveHost.chooseAccount(screen);
            Fragment tab = screen.getSupportFragmentManager().getFragments().get(0);
            assertEquals(names[i], rows(tab));
            choose(tab, 0, 0);
            assertEquals(10, local(names[i]).length());
            choose(tab, 0, 1);
            assertEquals("", rows(tab));
            assertEquals(Collections.emptyList(), DriveHost.names(folders[i], 0));
        }
    }

    @Test
    public void personalBackups() throws Exception {
        DriveHost.linked();
        // Named dictionary_ plus the current millis, the same form the temp-cleanup test uses. The
        // content "<words/>" is 8 bytes.
        String name = "dictionary_" + System.currentTimeMillis() + ".xml";
        local(name).getParentFile().mkdirs();
        Files.write(local(name).toPath(), "<words/>".getBytes(StandardCharsets.UTF_8));
        BackupActivity personal = BackupsHost.tap(DriveHost.dashboard(), R.id.personal);
        page(personal, 1);
        DriveHost.chooseAccount(personal);

        // Restore tab: the file's menu, Upload
        LocalBackupFragment restore = fragment(personal, LocalBackupFragment.class);
        // The Restore tab's list groups local files; group 0 is expanded to expose the file.
        ExpandableListView list = (ExpandableListView) view(restore, R.id.list);
        list.expandGroup(0);
        // Measuring at 1080×2400 and laying out creates the child views. getChildAt(1) is then the
        // first file under the group header at flat position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        list.performItemClick(list.getChildAt(1), 1, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the file's menu is the Upload choice. settle lets the upload reach Drive
        // before the folder is queried.
        menu.getListView().performItemClick(null, 2, 0);
        BackupsHost.settle();
        File folder = DriveHost.drive().queryFolderId();
        assertEquals(Collections.singletonList(name), DriveHost.names(folder, 1));

        // Google Drive tab, where the upload led: the file; Download brings it back to the Restore tab
        assertEquals(2, ((ViewPager) personal.findViewById(R.id.viewpager)).getCurrentItem());
        // The upload moved the pager to page 2, the Drive tab, which needs its own sign-in.
        DriveHost.chooseAccount(personal);
        DrivePersonalFragment drive = fragment(personal, DrivePersonalFragment.class);
        assertEquals(name, rows(drive));
        // The local copy is deleted first, so an 8-byte file afterwards can only have come from
        // Drive.
        assertTrue(local(name).delete());
        choose(drive, 0, 0);
        assertEquals(8, local(name).length());
        // Download returns to page 1, and the restore list's first child is the downloaded file.
        assertEquals(1, ((ViewPager) personal.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(local(name), restore.listAdapter.getChild(0, 0));

        // Goes back to the Drive page so the row and its dialog belong to the visible tab before
        // Delete.
        page(personal, 2);
        choose(drive, 0, 1);
        assertEquals(Collections.emptyList(), DriveHost.names(folder, 0));
    }

    @Test
    @Config(shadows = SdCardHost.CardContextImpl.class)
    public void personalDownloadsThatFailSaySo() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        // Uploaded with an empty folder id. The personal tab still lists the file after sign-in.
        drive.uploadFile("contacts.vcf", "", file("contacts.vcf", "BEGIN:VCARD"), "");
        BackupActivity personal = BackupsHost.tap(DriveHost.dashboard(), R.id.personal);
        page(personal, 2);
        DrivePersonalFragment tab = fragment(personal, DrivePersonalFragment.class);
        view(tab, R.id.buttonAddAccount).performClick();
        DriveHost.chooseAccount(personal);
        assertEquals("contacts.vcf", rows(tab));

        // the file was removed from Drive after the list loaded
        drive.Delete(drive.getFileListInFolder(drive.queryFolderId()).get(0).getId());
        // Row 0 points at the file just deleted on Drive, so the download fails on page 2.
        choose(tab, 0, 0);
        failedOn(personal, 2);

        // the SD card's backup folder is gone, so the card takes no file
        drive.uploadFile("contacts.vcf", "", file("contacts2.vcf", "BEGIN:VCARD"), "");
        // Reloads the list to pick up the second upload before the card folder is removed.
        view(tab, R.id.refresh).performClick();
        BackupsHost.settle();
        cardFolderRemoved();
        ShadowToast.reset();
        choose(tab, 0, 0);
        failedOn(personal, 2);
    }

    /**
     * No button is tapped: after idling two seconds the opened Drive tab starts sign-in itself.
     * Answering it creates that tab's folder.
     */
    @Test
    public void driveTabsOpenedDirectlySignIn() throws Exception {
        DriveHost.linked();
        MainActivity apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        page(apps, 3);
        // idleFor runs main-looper work posted up to two seconds ahead, which includes the tab's
        // own sign-in request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DriveHost.chooseAccount(apps);
        assertNotNull(DriveHost.drive().queryFolderIdApk());

        BackupActivity personal = BackupsHost.tap(DriveHost.dashboard(), R.id.personal);
        page(personal, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DriveHost.chooseAccount(personal);
        assertNotNull(DriveHost.drive().queryFolderId());
    }

    @Test
    public void withoutNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means no connection. Each Drive entry point must show the same
        // warning.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivityNew dashboard = DriveHost.dashboard();
        String warning = "Please enable internet connection and restart app for google drive operation";
        BackupsHost.tap(dashboard, R.id.docs);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        BackupActivity personal = BackupsHost.tap(dashboard, R.id.personal);
        // Resetting between steps ensures each assertion reads the toast from the page just
        // opened.
        ShadowToast.reset();
        page(personal, 2);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        MainActivity apps = BackupsHost.tap(dashboard, R.id.Apps);
        ShadowToast.reset();
        page(apps, 3);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());

        AddDriveActivity add = BackupsHost.tap(apps, R.id.buttonAddAccount);
        add.findViewById(R.id.buttonAddAccount).performClick();
        // Offline, the add-account button reports the connection error, starts no picker and
        // leaves Drive without APK or document folders.
        BackupsHost.settle();
        assertEquals("Unable to connect..Please Check your internet connection", text(add.getWindow().getDecorView(), R.id.textAccount));
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(DriveHost.drive().queryFolderIdApk());
        assertNull(DriveHost.drive().queryFolderIdDocument());
    }

    /**
     * Signing in on a Drive with no folders creates the personal folder and saves its id.
     */
    @Test
    public void personalFolderIsMadeOnAnEmptyDrive() throws Exception {
        DriveHost.linked();
        BackupActivity personal = BackupsHost.tap(DriveHost.dashboard(), R.id.personal);
        page(personal, 2);
        view(fragment(personal, DrivePersonalFragment.class), R.id.buttonAddAccount).performClick();
        DriveHost.chooseAccount(personal);
        File folder = DriveHost.drive().queryFolderId();
        assertNotNull(folder);
        // The new folder's id is kept in SessionDriveFolderId, and the empty-state view is shown.
        assertEquals(folder.getId(), new SessionDriveFolderId(personal).getDriveFolderID());
        assertEquals(View.VISIBLE, view(fragment(personal, DrivePersonalFragment.class), R.id.lyt_not_found).getVisibility());
    }

    /**
     * No account is ever linked: one cancelled chooser, then an OK result that carries none.
     */
    @Test
    public void signInWithoutAnAccount() throws Exception {
        MainActivity apps = BackupsHost.tap(DriveHost.dashboard(), R.id.Apps);
        page(apps, 3);
        AddDriveActivity add = BackupsHost.tap(apps, R.id.buttonAddAccount);
        // backed out of the chooser: the button can be tapped again
        add.findViewById(R.id.buttonAddAccount).performClick();
        // A cancelled chooser result leaves the button enabled, so the user can try again.
        shadowOf(add).callOnActivityResult(shadowOf(add).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(add.findViewById(R.id.buttonAddAccount).isEnabled());
        add.findViewById(R.id.buttonAddAccount).performClick();
        // An OK result with an empty Intent names no account. Sign-in fails with "Unable to sign
        // in.", the button becomes Retry, and no session is stored.
        shadowOf(add).callOnActivityResult(shadowOf(add).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        BackupsHost.settle();
        assertEquals("Unable to sign in.", text(add.getWindow().getDecorView(), R.id.textAccount));
        assertEquals("Retry", text(add.getWindow().getDecorView(), R.id.buttonAddAccount));
        assertFalse(new SessionDrive(add).isDriveLogged());
    }

    @Test
    public void documentsBackupWithNoDocuments() throws Exception {
        DriveHost.linked();
        docsbackup_activity docs = BackupsHost.tap(DriveHost.dashboard(), R.id.docs);
        DriveHost.chooseAccount(docs);
        // With no media files listed, Backup only asks for a selection and sends nothing to the
        // document folder.
        docs.findViewById(R.id.docsbackup).performClick();
        BackupsHost.settle();
        assertEquals("Please Select At least one file.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), DriveHost.names(DriveHost.drive().queryFolderIdDocument(), 0));
    }

    // The Documents, Photos and Videos screens tell a failed Drive job as failed.

    @Test
    public void documentsFailuresAreTold() throws Exception {
        DriveHost.linked();
        MediaHost.add("external", "file", "Download/notes.pdf", "application/pdf", 1024);
        java.io.File todo = MediaHost.add("external", "file", "Documents/todo.txt", "text/plain", 300);
        docsbackup_activity docs = BackupsHost.tap(DriveHost.dashboard(), R.id.docs);

        // Backup before the sign-in came back: nothing is sent, and the user is told
        docs.findViewById(R.id.docsbackup).performClick();
        // Backup is tapped before any account was chosen. It fails, and no document folder is
        // created on Drive.
        BackupsHost.settle();
        assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
        assertNull(DriveHost.drive().queryFolderIdDocument());

        // A listed document gone from the phone: the other is still sent, and the failure is told
        DriveHost.chooseAccount(docs);
        assertTrue(todo.delete());
        docs.findViewById(R.id.docsbackup).performClick();
        BackupsHost.settle();
        assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("notes.pdf"), DriveHost.names(DriveHost.drive().queryFolderIdDocument(), 1));

        // The network lost: the download is told as failed
        page(docs, 1);
        // Page 1 holds the Drive list of documents. Going offline makes its download fail.
        DocsDrive drive = fragment(docs, DocsDrive.class);
        DriveHost.offline();
        choose(drive, 0, 0);
        assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosAndVideosFailuresAreTold() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        File photos = drive.createFolderImage();
        drive.uploadFile("beach.jpg", "", file("beach.jpg", "jpeg bytes"), photos.getId());
        drive.uploadFile("hills.jpg", "", file("hills.jpg", "jpeg"), photos.getId());
        drive.uploadFile("party.mp4", "", file("party.mp4", "mp4 bytes!"), drive.createFolderVideo().getId());

        MainActivityNew dashboard = DriveHost.dashboard();
        int[] tiles = {R.id.Photo, R.id.video};
        Fragment[] tabs = new Fragment[2];
        // Signs in on both screens first and keeps their Drive fragments, so both can be used
        // after going offline.
        for (int i = 0; i < 2; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
            FragmentActivity screen = BackupsHost.next(dashboard);
            DriveHost.chooseAccount(screen);
            tabs[i] = screen.getSupportFragmentManager().getFragments().get(0);
        }

        // Two photos downloaded one after the other, before the first has started: each comes down
        for (int row = 0; row < 2; row++) {
            ((ListView) view(tabs[0], R.id.listView)).performItemClick(null, row, row);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        }
        // Both rows were tapped and given Download before any job ran. After settling, both files
        // must be present: 10 bytes for "jpeg bytes" and 4 for "jpeg".
        BackupsHost.settle();
        assertEquals(10, local("beach.jpg").length());
        assertEquals(4, local("hills.jpg").length());

        // The network lost: download and delete are told as failed, and the row stays
        DriveHost.offline();
        for (Fragment tab : tabs) {
            String before = rows(tab);
            choose(tab, 0, 0);
            assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
            choose(tab, 0, 1);
            assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
            assertEquals(before, rows(tab));
        }
    }

    @Test
    @Config(shadows = SdCardHost.CardContextImpl.class)
    public void videoToACardWithoutItsBackupFolder() throws Exception {
        DriveHost.linked();
        DriveServiceHelper drive = DriveHost.drive();
        drive.uploadFile("party.mp4", "", file("party.mp4", "mp4 bytes!"), drive.createFolderVideo().getId());
        // the location is a folder on the card, which the user has since deleted
        cardFolderRemoved();

        // The dashboard is opened only after the location was changed, so the video screen uses
        // the card location.
        MainActivityNew dashboard = DriveHost.dashboard();
        dashboard.findViewById(R.id.video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        FragmentActivity screen = BackupsHost.next(dashboard);
        DriveHost.chooseAccount(screen);
        choose(screen.getSupportFragmentManager().getFragments().get(0), 0, 0);
        assertEquals("Failed....Please Try again.", ShadowToast.getTextOfLatestToast());
    }
}
