package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.database.Cursor;
import android.provider.MediaStore;

import zalledex.backup.smscontacts.appbackup.R;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * The audio playlists of MediaStore with their songs: each playlist row holds a member element per
 * song, naming the song by its file path, so that ImportTask can find it again on any device.
 */
public class PlaylistExporter
        extends SimpleExporter
{

    public final static String NAME   = "playlists";
    public final static int    NAMEID = R.string.playlists;
    public final static int    ID     = 5;

    public PlaylistExporter(ExportTask exportTask)
    {
        super("playlist", MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, exportTask);
        projection = new String[]{MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
    }

    @Override
    protected void writeChildren(XmlSerializer xml, Cursor row) throws IOException
    {
        Cursor members = exportTask.getContext().getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", row.getLong(0)),
                new String[]{MediaStore.Audio.Playlists.Members.DATA,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (members == null)
        {
            return;
        }
        while (members.moveToNext())
        {
            xml.startTag(null, "member");
            xml.attribute(null, MediaStore.Audio.Playlists.Members.DATA, members.getString(0));
            xml.attribute(null, MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                    members.getString(1));
            xml.endTag(null, "member");
        }
        members.close();
    }

    /**
     * Songs that are not on the device at restore are left out of their playlists.
     */
    @Override
    public boolean maybeIncomplete()
    {
        return true;
    }
}
