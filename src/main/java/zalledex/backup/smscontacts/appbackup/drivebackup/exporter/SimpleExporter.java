package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes every row of a content URI to one XML file: a root element named after the file that
 * carries the URI and the row count, and one rowTag element per row with a column's value in each
 * attribute (null values are left out).
 * <pre>
 * &lt;dictionary uri="content://user_dictionary/words" count="1"&gt;
 *     &lt;word _id="1" word="hello" frequency="250" locale="en_US" /&gt;
 * &lt;/dictionary&gt;
 * </pre>
 * ImportTask reads it back.
 */
public class SimpleExporter
        extends Exporter
{
    private final String rowTag;
    private final Uri    uri;
    /**
     * The columns written; null for all of them.
     */
    protected String[] projection;
    private   String   filename;

    public SimpleExporter(String rowTag, Uri uri, ExportTask exportTask)
    {
        super(exportTask);
        this.rowTag = rowTag;
        this.uri = uri;
    }

    @Override
    public Integer export() throws Exception
    {
        Cursor cursor = exportTask.getContext().getContentResolver()
                                  .query(uri, projection, null, null, null);
        // No provider for the URI counts as no data.
        if (cursor == null)
        {
            return 0;
        }
        try
        {
            int count = cursor.getCount();
            if (count == 0)
            {
                return 0;
            }
            File file = newFile();
            int position = 0;
            try (FileOutputStream out = new FileOutputStream(file))
            {
                XmlSerializer xml = Xml.newSerializer();
                xml.setOutput(out, "UTF-8");
                xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                xml.startDocument("UTF-8", true);
                String root = file.getName().substring(0, file.getName().lastIndexOf('_'));
                xml.startTag(null, root);
                xml.attribute(null, "uri", uri.toString());
                xml.attribute(null, "count", String.valueOf(count));
                String[] columns = cursor.getColumnNames();
                while (!isCanceled() && cursor.moveToNext())
                {
                    xml.startTag(null, rowTag);
                    for (int i = 0; i < columns.length; i++)
                    {
                        if (!cursor.isNull(i))
                        {
                            xml.attribute(null, columns[i], cursor.getString(i));
                        }
                    }
                    writeChildren(xml, cursor);
                    xml.endTag(null, rowTag);
                    exportTask.progress(++position, count);
                }
                xml.endTag(null, root);
                xml.endDocument();
            }
            // A cancelled export leaves no partial file.
            if (isCanceled())
            {
                file.delete();
            }
            else
            {
                filename = file.getPath();
            }
            return position;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Writes the elements a row holds, inside its element; none here.
     */
    protected void writeChildren(XmlSerializer xml, Cursor row) throws IOException
    {
    }

    /**
     * The file written, or null when there was none.
     */
    @Override
    public String[] getExportedFilenames()
    {
        return new String[]{filename};
    }
}
