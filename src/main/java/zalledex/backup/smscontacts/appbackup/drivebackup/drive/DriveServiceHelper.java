package zalledex.backup.smscontacts.appbackup.drivebackup.drive;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Drive v3 calls of the backup screens. Every call is synchronous, so the screens make them
 * from worker threads (AsyncTask). Each kind of backup has its own folder in My Drive, found by
 * name and created when missing.
 */
public class DriveServiceHelper {

    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    private static final String FOLDER_APK = "BackupRestore";
    private static final String FOLDER_DOCUMENT = "DocumentBackupRestore";
    private static final String FOLDER_IMAGE = "PhotoBackupRestore";
    private static final String FOLDER_VIDEO = "VideoBackupRestore";
    private static final String FOLDER_PERSONAL = "Personal Backup";

    /** The fields the lists show: name, description (version), size, extension, icon. */
    private static final String FILE_FIELDS =
            "id, name, mimeType, description, parents, size, fileExtension, iconLink";

    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    public File queryFolderIdApk() throws IOException {
        return queryFolder(FOLDER_APK);
    }

    public File queryFolderIdDocument() throws IOException {
        return queryFolder(FOLDER_DOCUMENT);
    }

    public File queryFolderIdImage() throws IOException {
        return queryFolder(FOLDER_IMAGE);
    }

    public File queryFolderIdVideo() throws IOException {
        return queryFolder(FOLDER_VIDEO);
    }

    /** The personal backup folder. */
    public File queryFolderId() throws IOException {
        return queryFolder(FOLDER_PERSONAL);
    }

    public File createFolderForApk() throws IOException {
        return createFolder(FOLDER_APK);
    }

    public File createFolderDocument() throws IOException {
        return createFolder(FOLDER_DOCUMENT);
    }

    public File createFolderImage() throws IOException {
        return createFolder(FOLDER_IMAGE);
    }

    public File createFolderVideo() throws IOException {
        return createFolder(FOLDER_VIDEO);
    }

    /** Creates the personal backup folder. */
    public File createFolder() throws IOException {
        return createFolder(FOLDER_PERSONAL);
    }

    /**
     * Returns the first folder with this name, or null when there is none.
     */
    private File queryFolder(String name) throws IOException {
        FileList result = mDriveService.files().list()
                .setQ("mimeType = '" + FOLDER_MIME_TYPE + "' and name = '" + name + "' and trashed = false")
                .setSpaces("drive")
                .setFields("files(" + FILE_FIELDS + ")")
                .execute();
        List<File> folders = result.getFiles();
        if (folders.isEmpty()) {
            return null;
        }
        return folders.get(0);
    }

    private File createFolder(String name) throws IOException {
        File metadata = new File()
                .setName(name)
                .setMimeType(FOLDER_MIME_TYPE);
        return mDriveService.files().create(metadata).setFields(FILE_FIELDS).execute();
    }

    /**
     * Returns every file in the folder, page after page.
     */
    public ArrayList<File> getFileListInFolder(File folder) throws IOException {
        ArrayList<File> files = new ArrayList<>();
        String pageToken = null;
        do {
            FileList result = mDriveService.files().list()
                    .setQ("'" + folder.getId() + "' in parents and trashed = false")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(" + FILE_FIELDS + ")")
                    .setPageToken(pageToken)
                    .execute();
            files.addAll(result.getFiles());
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return files;
    }

    public void Delete(String id) throws IOException {
        mDriveService.files().delete(id).execute();
    }

    /**
     * Writes the file's content to file, replacing what it held.
     */
    public void downloadFile(String id, java.io.File file) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);
        try {
            mDriveService.files().get(id).executeMediaAndDownloadTo(outputStream);
        } finally {
            outputStream.close();
        }
    }

    /**
     * Writes the file's content as a new document named name in the folder tree (a document URI
     * of the storage access framework, e.g. the backup folder on the SD card). ext gives the
     * document's type. Returns false when the document could not be created.
     */
    public boolean downloadFileSAF(String id, String ext, Context context, Uri tree, String name) throws IOException {
        DocumentFile folder = DocumentFile.fromTreeUri(context, tree);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        DocumentFile document = folder.createFile(mime != null ? mime : "application/octet-stream", name);
        if (document == null) {
            return false;
        }
        OutputStream outputStream = context.getContentResolver().openOutputStream(document.getUri());
        try {
            mDriveService.files().get(id).executeMediaAndDownloadTo(outputStream);
        } finally {
            outputStream.close();
        }
        return true;
    }

    /**
     * Uploads file under name into the folder parentId, with description (e.g. an app's version).
     * An empty parentId means the personal backup folder, which is created when missing.
     * A failed upload is thrown as a RuntimeException.
     */
    public void uploadFile(String name, String description, java.io.File file, String parentId) {
        String mime = URLConnection.guessContentTypeFromName(name);
        try {
            if (parentId.isEmpty()) {
                File folder = queryFolderId();
                parentId = (folder != null ? folder : createFolder()).getId();
            }
            upload(name, description, file, parentId, mime != null ? mime : "application/octet-stream");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uploads a document with its MIME type. An empty parentId means the documents folder, which
     * is created when missing.
     */
    public void uploadFileDocument(String name, String description, java.io.File file, String parentId, String mime) throws IOException {
        if (parentId.isEmpty()) {
            File folder = queryFolderIdDocument();
            if (folder == null) {
                folder = createFolderDocument();
            }
            parentId = folder.getId();
        }
        upload(name, description, file, parentId, mime);
    }

    private void upload(String name, String description, java.io.File file, String parentId, String mime) throws IOException {
        File metadata = new File()
                .setName(name)
                .setDescription(description)
                .setMimeType(mime)
                .setParents(Collections.singletonList(parentId));
        FileContent content = new FileContent(mime, file);
        mDriveService.files().create(metadata, content).setFields(FILE_FIELDS).execute();
    }
}
