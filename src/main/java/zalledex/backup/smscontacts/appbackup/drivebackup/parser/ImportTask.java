package zalledex.backup.smscontacts.appbackup.drivebackup.parser;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Xml;
import android.widget.Toast;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.Exporter;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Writes the rows of a file made by the exporters back to the content URI the file names. The id
 * is that of the exporter that wrote it (100 for a file picked by hand); the dialog shows its name.
 */
public class ImportTask
        extends BackupTask<Void, Integer>
{
    private final File file;
    private Exception  exception;

    public ImportTask(ProgressDialog pg, File file, int id)
    {
        super(pg);
        this.file = file;
        progressDialog.setTitle(R.string.dialog_import);
        String name = file.getName();
        Exporter.ExporterInfos infos = Exporter.getExporterInfos(pg.getContext());
        for (int i = 0; i < infos.ids.length; i++)
        {
            if (infos.ids[i] == id)
            {
                name = infos.names[i];
            }
        }
        progressDialog.setMessage(name);
    }

    @Override
    public void onPreExecute()
    {
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(Void... voids)
    {
        try
        {
            return importRows();
        }
        catch (Exception e)
        {
            exception = e;
            return -1;
        }
    }

    /**
     * The root element names the URI and the row count, each element below it is a row (its
     * attributes the columns) and an element inside a row is a playlist song (see the exporters).
     */
    private int importRows() throws Exception
    {
        ContentResolver resolver = progressDialog.getContext().getContentResolver();
        XmlPullParser parser = Xml.newPullParser();
        Uri uri = null;
        Uri rowUri = null;
        int count = 0;
        int position = 0;
        int rows = 0;
        try (InputStream in = new FileInputStream(file))
        {
            parser.setInput(in, "UTF-8");
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT && !isCancelled();
                 event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                if (parser.getDepth() == 1)
                {
                    uri = Uri.parse(parser.getAttributeValue(null, "uri"));
                    count = Integer.parseInt(parser.getAttributeValue(null, "count"));
                }
                else if (parser.getDepth() == 2)
                {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < parser.getAttributeCount(); i++)
                    {
                        // The provider gives the row a new id.
                        if (!parser.getAttributeName(i).equals("_id"))
                        {
                            values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    }
                    rowUri = insert(resolver, uri, values);
                    if (rowUri != null)
                    {
                        rows++;
                    }
                    progress(++position, count);
                }
                else if (rowUri != null)
                {
                    addMember(resolver, rowUri, parser);
                }
            }
        }
        return rows;
    }

    /**
     * Null when the provider refuses the row (a setting that apps may not write, say): the other
     * rows still go in.
     */
    private static Uri insert(ContentResolver resolver, Uri uri, ContentValues values)
    {
        try
        {
            return resolver.insert(uri, values);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the song of the member element to the playlist at playlistUri, if the song is on the
     * device.
     */
    private static void addMember(ContentResolver resolver, Uri playlistUri, XmlPullParser parser)
    {
        String path = parser.getAttributeValue(null, MediaStore.Audio.Playlists.Members.DATA);
        Cursor audio = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{path}, null);
        if (audio == null)
        {
            return;
        }
        if (audio.moveToFirst())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audio.getLong(0));
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, parser.getAttributeValue(null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER));
            insert(resolver, Uri.withAppendedPath(playlistUri, "members"), values);
        }
        audio.close();
    }

    @Override
    public void onPostExecute(Integer rows)
    {
        progressDialog.dismiss();
        if (rows > 0)
        {
            Toast.makeText(progressDialog.getContext(), progressDialog.getContext()
                    .getString(R.string.hint_imported, rows, file.getName()), Toast.LENGTH_LONG)
                 .show();
        }
        else if (rows == 0)
        {
            Toast.makeText(progressDialog.getContext(), R.string.hint_noimportdata,
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            exception.printStackTrace();
            Toast.makeText(progressDialog.getContext(), String.format(progressDialog.getContext()
                            .getString(R.string.error_somethingwentwrong), exception.getMessage()),
                    Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(rows);
    }

    @Override
    public void onCancelled()
    {
        progressDialog.dismiss();
        super.onCancelled();
    }
}
