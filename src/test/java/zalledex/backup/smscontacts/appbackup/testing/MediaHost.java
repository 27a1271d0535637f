package zalledex.backup.smscontacts.appbackup.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as the host serves it under the "media" authority: the video, images
 * and audio media tables and the Files table of the internal and external volumes, with rows for
 * the files a test creates. The Files table holds every row of its volume and honours the
 * MIME_TYPE=? selection.
 */
public class MediaHost extends ContentProvider {

    /** volume, table (video, images, audio or file), path, MIME type. */
    static final List<String[]> rows = new ArrayList<>();

    /** Writes bytes to <external storage>/<path> and adds its row. */
    public static File add(String volume, String table, String path, String mime, int bytes) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        rows.add(new String[]{volume, table, f.getPath(), mime});
        return f;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        MatrixCursor c = new MatrixCursor(new String[]{"_data", "_display_name", "mime_type"});
        for (String[] r : rows) {
            boolean table = seg.get(1).equals("file") || seg.get(1).equals(r[1]);
            if (r[0].equals(seg.get(0)) && table && (args == null || args[0].equals(r[3]))) {
                c.addRow(new Object[]{r[2], new File(r[2]).getName(), r[3]});
            }
        }
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
