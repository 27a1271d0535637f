/*
 * Exports the system settings table at Settings.System.CONTENT_URI through SimpleExporter, passing
 * "setting" as the first argument; it carries ID 6.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.provider.Settings;

import zalledex.backup.smscontacts.appbackup.R;

public class SettingsExporter extends SimpleExporter
{

    public final static String NAME   = "settings";
    public final static int    NAMEID = R.string.settings;
    public final static int    ID     = 6;

    public SettingsExporter(ExportTask exportTask)
    {
        super("setting", Settings.System.CONTENT_URI,
                exportTask);
    }

}
