package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.content.Context;
import android.preference.PreferenceManager;

import zalledex.backup.smscontacts.appbackup.drivebackup.BackupFilesListAdapter;

import java.io.File;

/**
 * Writes one kind of personal data to backup files. getById makes the exporter of an id, or the
 * one that runs every exporter for id 0.
 */
public abstract class Exporter
{
    /**
     * The exporters in the order of ExporterInfos.ids: dictionary, playlists, settings. FILENAMES
     * are the first words of their files, which LocalBackupFragment reads back as labels.
     */
    private static final int[]    IDS       = {UserDictionaryExporter.ID, PlaylistExporter.ID,
            SettingsExporter.ID};
    private static final int[]    NAMEIDS   = {UserDictionaryExporter.NAMEID,
            PlaylistExporter.NAMEID, SettingsExporter.NAMEID};
    private static final String[] FILENAMES = {"dictionary", "playlists", "settings"};

    public static class ExporterInfos
    {
        public int[]    ids;
        public String[] names;
    }

    protected ExportTask exportTask;
    protected boolean    canceled;
    /**
     * Set by getById.
     */
    int id;

    protected Exporter(ExportTask exportTask)
    {
        this.exportTask = exportTask;
    }

    /**
     * Returns the number of rows written; 0 when there was no data.
     */
    public abstract Integer export() throws Exception;

    public abstract String[] getExportedFilenames();

    public void cancel()
    {
        canceled = true;
    }

    protected boolean isCanceled()
    {
        return canceled || exportTask.isCancelled();
    }

    /**
     * True when a restore of this data may not bring all of it back.
     */
    public boolean maybeIncomplete()
    {
        return false;
    }

    public String getIncompleteDataNames(Context context)
    {
        return context.getString(NAMEIDS[indexOf(id)]);
    }

    /**
     * A new file <name>_<epochMillis>.xml in the personal backup folder, which is made if missing.
     */
    protected File newFile()
    {
        Context context = exportTask.getContext();
        File dir = BackupFilesListAdapter.getDirectory(context,
                PreferenceManager.getDefaultSharedPreferences(context));
        dir.mkdirs();
        return new File(dir, FILENAMES[indexOf(id)] + "_" + System.currentTimeMillis() + ".xml");
    }

    private static int indexOf(int id)
    {
        for (int i = 0; i < IDS.length; i++)
        {
            if (IDS[i] == id)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id of the exporter that wrote a backup file, from the first word of its name; 0 when
     * none did.
     */
    public static int getIdByFilename(String filename)
    {
        for (int i = 0; i < FILENAMES.length; i++)
        {
            if (filename.startsWith(FILENAMES[i] + "_"))
            {
                return IDS[i];
            }
        }
        return 0;
    }

    public static ExporterInfos getExporterInfos(Context context)
    {
        ExporterInfos infos = new ExporterInfos();
        infos.ids = IDS.clone();
        infos.names = new String[IDS.length];
        for (int i = 0; i < IDS.length; i++)
        {
            infos.names[i] = context.getString(NAMEIDS[i]);
        }
        return infos;
    }

    /**
     * Null for an unknown id.
     */
    public static Exporter getById(int id, ExportTask exportTask)
    {
        Exporter exporter;
        switch (id)
        {
            case 0:
                return new EverythingExporter(exportTask);
            case UserDictionaryExporter.ID:
                exporter = new UserDictionaryExporter(exportTask);
                break;
            case PlaylistExporter.ID:
                exporter = new PlaylistExporter(exportTask);
                break;
            case SettingsExporter.ID:
                exporter = new SettingsExporter(exportTask);
                break;
            default:
                return null;
        }
        exporter.id = id;
        return exporter;
    }

    /**
     * Runs every exporter in turn; its count and files are theirs together.
     */
    private static class EverythingExporter
            extends Exporter
    {
        private final Exporter[] exporters = new Exporter[IDS.length];

        EverythingExporter(ExportTask exportTask)
        {
            super(exportTask);
            for (int i = 0; i < IDS.length; i++)
            {
                exporters[i] = getById(IDS[i], exportTask);
            }
        }

        @Override
        public Integer export() throws Exception
        {
            int count = 0;
            for (Exporter exporter : exporters)
            {
                if (isCanceled())
                {
                    break;
                }
                count += exporter.export();
            }
            return count;
        }

        @Override
        public String[] getExportedFilenames()
        {
            String[] filenames = new String[exporters.length];
            for (int i = 0; i < exporters.length; i++)
            {
                filenames[i] = exporters[i].getExportedFilenames()[0];
            }
            return filenames;
        }

        @Override
        public void cancel()
        {
            super.cancel();
            for (Exporter exporter : exporters)
            {
                exporter.cancel();
            }
        }

        @Override
        public boolean maybeIncomplete()
        {
            for (Exporter exporter : exporters)
            {
                if (exporter.maybeIncomplete())
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getIncompleteDataNames(Context context)
        {
            StringBuilder names = new StringBuilder();
            for (Exporter exporter : exporters)
            {
                if (exporter.maybeIncomplete())
                {
                    names.append(names.length() > 0 ? ", " : "")
                         .append(exporter.getIncompleteDataNames(context));
                }
            }
            return names.toString();
        }
    }
}
