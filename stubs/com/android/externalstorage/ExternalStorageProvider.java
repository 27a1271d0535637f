// Stand-in for the system's ExternalStorageProvider (authority com.android.externalstorage.documents)
// as it serves a removable SD card: Robolectric has no card and no documents provider. This one
// serves one folder, the card's root, as a volume whose id is the folder's name. Document ids
// are "<volume>:<path below the root>", so the tree URI that ACTION_OPEN_DOCUMENT_TREE returns for
// the whole card is content://com.android.externalstorage.documents/tree/<volume>%3A.
// It speaks the documents protocol (DocumentsContract: query a document or its children, the
// create and delete calls, open for read or write) as a plain ContentProvider, because
// Robolectric's ContentResolver queries providers in the pre-O form that DocumentsProvider refuses.
// Tests and the start register it with Robolectric: SdCardHost.insert in src/test/java.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    // DocumentsContract's call methods and extra (hidden constants of the platform)
    private static final String METHOD_CREATE_DOCUMENT = "android:createDocument";
    private static final String METHOD_DELETE_DOCUMENT = "android:deleteDocument";
    private static final String EXTRA_URI = "uri";

    private static final String[] DEFAULT_ROOT_PROJECTION = {Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS,
            Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES};
    private static final String[] DEFAULT_DOCUMENT_PROJECTION = {Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    private final File root;
    private final String volume;

    /** @param root the card's root folder; its name is the volume id (e.g. "1234-5678") */
    public ExternalStorageProvider(File root) {
        this.root = root;
        this.volume = root.getName();
    }

    /** The tree URI of the whole card, as the folder picker returns it. */
    public Uri getTreeUri() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, volume + ":");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileFor(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(volume + ":")) {
            throw new FileNotFoundException("No volume for " + documentId);
        }
        String path = documentId.substring(volume.length() + 1);
        File file = path.isEmpty() ? root : new File(root, path);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing " + documentId);
        }
        return file;
    }

    private String idFor(File file) {
        String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
        return volume + ":" + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String mimeOf(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return mime == null ? "application/octet-stream" : mime;
    }

    private void addRow(MatrixCursor cursor, File file) {
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE;
        if (file.isDirectory()) {
            flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
        }
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, idFor(file))
                .add(Document.COLUMN_MIME_TYPE, mimeOf(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.equals(root) ? volume : file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length());
    }

    /** root, document/<id>, tree/<tree>/document/<id> and either with /children. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (!path.isEmpty() && "root".equals(path.get(0))) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DEFAULT_ROOT_PROJECTION);
            cursor.newRow()
                    .add(Root.COLUMN_ROOT_ID, volume)
                    .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD | Root.FLAG_LOCAL_ONLY)
                    .add(Root.COLUMN_TITLE, "SD card")
                    .add(Root.COLUMN_DOCUMENT_ID, volume + ":")
                    .add(Root.COLUMN_AVAILABLE_BYTES, root.getUsableSpace());
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION);
        try {
            File file = fileFor(DocumentsContract.getDocumentId(uri));
            if ("children".equals(path.get(path.size() - 1))) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        addRow(cursor, child);
                    }
                }
            } else {
                addRow(cursor, file);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            Uri uri = extras.getParcelable(EXTRA_URI);
            if (METHOD_CREATE_DOCUMENT.equals(method)) {
                String id = createDocument(DocumentsContract.getDocumentId(uri),
                        extras.getString(Document.COLUMN_MIME_TYPE), extras.getString(Document.COLUMN_DISPLAY_NAME));
                Bundle out = new Bundle();
                out.putParcelable(EXTRA_URI, DocumentsContract.isTreeUri(uri)
                        ? DocumentsContract.buildDocumentUriUsingTree(uri, id)
                        : DocumentsContract.buildDocumentUri(AUTHORITY, id));
                return out;
            } else if (METHOD_DELETE_DOCUMENT.equals(method)) {
                File file = fileFor(DocumentsContract.getDocumentId(uri));
                if (!delete(file)) {
                    throw new IllegalStateException("Failed to delete " + file);
                }
                return new Bundle();
            }
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return super.call(method, arg, extras);
    }

    private String createDocument(String parentId, String mimeType, String displayName) throws FileNotFoundException {
        File parent = fileFor(parentId);
        // like the system's provider, a name already taken becomes "name (1).ext"
        File file = new File(parent, displayName);
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName;
        String ext = dot > 0 ? displayName.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(parent, base + " (" + n + ")" + ext);
        }
        try {
            boolean made = Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile();
            if (!made) {
                throw new IllegalStateException("Failed to create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file, e);
        }
        return idFor(file);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeOf(fileFor(DocumentsContract.getDocumentId(uri)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }
}
