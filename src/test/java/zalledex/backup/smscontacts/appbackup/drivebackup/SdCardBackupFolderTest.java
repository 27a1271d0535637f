package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardHost.CardContextImpl.class)
public class SdCardBackupFolderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backupIsCopiedIntoThePickedCardFolderAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SdCardUtility.isSdExist());
        File card = tmp.newFolder("1234-5678");
        ExternalStorageProvider provider = SdCardHost.insert(card);
        assertEquals(card.getAbsolutePath(), SdCardUtility.getSdPath());

        // as BackupStorageActivity does with the picked tree: make BackupRestore in it, keep both
        Uri tree = provider.getTreeUri();
        ContentResolver resolver = context.getContentResolver();
        Uri folder = DocumentsContract.createDocument(resolver,
                DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)),
                DocumentsContract.Document.MIME_TYPE_DIR, "BackupRestore");
        SharedPreferenceUri spUri = new SharedPreferenceUri(context);
        spUri.createUriDIR(folder.toString(), "1234-5678", DocumentsContract.Document.MIME_TYPE_DIR, tree.toString(), "No");

        File apk = tmp.newFile("Demo_1.0.apk");
        byte[] bytes = "not really an apk".getBytes("UTF-8");
        Files.write(apk.toPath(), bytes);
        assertTrue(FileUtil.copyFile(apk.getPath(), apk.getName(), Uri.parse(spUri.getUri()), context));
        File onCard = new File(SdCardUtility.getSdPath() + "/BackupRestore/Demo_1.0.apk");
        assertArrayEquals(bytes, Files.readAllBytes(onCard.toPath()));

        assertTrue(FileUtil.deleteFile(onCard, false, context, Uri.parse(spUri.getRootUri())));
        assertFalse(onCard.exists());
    }
}
