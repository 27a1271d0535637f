package zalledex.backup.smscontacts.appbackup.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Content providers a device supplies and Robolectric lacks (the user dictionary, the media store,
 * the system settings): rows kept in memory, one table per URI path (so a playlist's members are the
 * table "external/audio/playlists/<id>/members"). An insert gives the row the next _id; a query
 * returns the projection (all columns when null) of the rows matching a "column=?" selection.
 */
public class ContentHost extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long lastId;

    /** Registers a provider for the authority, as the device would have it. */
    public static ContentHost register(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        return Robolectric.buildContentProvider(ContentHost.class).create(info).get();
    }

    /**
     * FileProvider keeps the roots it resolved (external storage among them) in a static, once per
     * JVM; each run here has its own storage, as if it were another device: forget the old roots.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The rows of a table (uri's path), live. */
    public List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = tables.get(uri.getPath());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(uri.getPath(), rows);
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", ++lastId);
        rows(uri).add(row);
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<ContentValues> rows = select(uri, selection, args);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> gone = select(uri, selection, args);
        rows(uri).removeAll(gone);
        return gone.size();
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = new ArrayList<>(rows(uri));
        if (selection != null) {
            String column = selection.substring(0, selection.indexOf('=')).trim();
            for (Iterator<ContentValues> i = rows.iterator(); i.hasNext(); ) {
                if (!args[0].equals(i.next().getAsString(column))) {
                    i.remove();
                }
            }
        }
        return rows;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
