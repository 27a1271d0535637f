package zalledex.backup.smscontacts.appbackup.drivebackup.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import drivestub.DriveServer;

/** The real Drive client, built as the Drive screens build it, through DriveServiceHelper against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DriveServiceHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DriveServer server;

    @Before
    public void startServer() throws Exception {
        server = DriveServer.start(tmp.newFolder("drive"), 0);
        System.setProperty(GoogleAccountCredential.URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(GoogleAccountCredential.URL_PROPERTY);
    }

    @Test
    public void folderUploadListDownloadDelete() throws Exception {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                RuntimeEnvironment.getApplication(), Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(new Account("user@example.com", "com.google"));
        Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName("Backup and Restore")
                .build();
        DriveServiceHelper helper = new DriveServiceHelper(googleDriveService);

        assertNull(helper.queryFolderIdApk());
        File folder = helper.createFolderForApk();
        assertEquals(folder.getId(), helper.queryFolderIdApk().getId());
        assertNull(helper.queryFolderIdVideo());

        java.io.File apk = tmp.newFile("Notes_1.2.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
        helper.uploadFile(apk.getName(), "1.2", apk, folder.getId());

        List<File> files = helper.getFileListInFolder(folder);
        assertEquals(1, files.size());
        File uploaded = files.get(0);
        assertEquals("Notes_1.2.apk", uploaded.getName());
        assertEquals("1.2", uploaded.getDescription());
        assertEquals("apk", uploaded.getFileExtension());
        assertEquals(9L, (long) uploaded.getSize());
        assertTrue(uploaded.getIconLink() != null);

        java.io.File copy = tmp.newFile("copy.apk");
        helper.downloadFile(uploaded.getId(), copy);
        assertEquals("apk bytes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        helper.Delete(uploaded.getId());
        assertTrue(helper.getFileListInFolder(folder).isEmpty());
    }
}
