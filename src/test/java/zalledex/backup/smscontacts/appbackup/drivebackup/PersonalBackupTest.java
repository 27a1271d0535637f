package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.UserDictionary.Words;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.ExportTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.Exporter;
import zalledex.backup.smscontacts.appbackup.drivebackup.parser.ImportTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Export: user dictionary words to a backup file; import: the file back after the words are gone. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBackupTest {

    /** The device's user dictionary (Robolectric has none): words kept in memory. */
    public static class Dictionary extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Words._ID, Words.WORD, Words.FREQUENCY, Words.LOCALE});
            for (int i = 0; i < rows.size(); i++) {
                ContentValues v = rows.get(i);
                cursor.addRow(new Object[]{i + 1, v.get(Words.WORD), v.get(Words.FREQUENCY), v.get(Words.LOCALE)});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        public int delete(Uri uri, String s, String[] a) {
            int count = rows.size();
            rows.clear();
            return count;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        public String getType(Uri uri) { return null; }
    }

    @Test
    public void exportsWordsAndImportsThemBack() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "user_dictionary";
        Robolectric.buildContentProvider(Dictionary.class).create(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        for (String word : new String[]{"zalledex", "robolectric"}) {
            ContentValues values = new ContentValues();
            values.put(Words.WORD, word);
            values.put(Words.FREQUENCY, 250);
            values.put(Words.LOCALE, "en_US");
            resolver.insert(Words.CONTENT_URI, values);
        }

        // The User dictionary button: ids[0] of the exporter infos.
        ExportTask export = new ExportTask(new ProgressDialog(activity), null, Exporter.getExporterInfos(activity).ids[0]);
        run(export.execute());
        File file = new File(export.getExporter().getExportedFilenames()[0]);
        assertTrue(file.getName(), file.getName().matches("dictionary_\\d+\\.xml"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exported Into"));
        BackupFilesListAdapter list = new BackupFilesListAdapter(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        assertEquals(file, list.getChild(0, 0));

        resolver.delete(Words.CONTENT_URI, null, null);
        run(new ImportTask(new ProgressDialog(activity), list.getChild(0, 0), 100).execute());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 rows restored"));
        Cursor words = resolver.query(Words.CONTENT_URI, null, null, null, null);
        assertEquals(2, words.getCount());
        words.moveToPosition(1);
        assertEquals("robolectric", words.getString(1));
        assertEquals("250", words.getString(2));
        words.close();
    }

    private static void run(AsyncTask<?, ?, ?> task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
