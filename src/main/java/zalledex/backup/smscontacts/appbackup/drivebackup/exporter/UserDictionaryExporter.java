/*
 * Exports user dictionary words from UserDictionary.Words.CONTENT_URI through SimpleExporter,
 * passing "word" as the first argument; it carries ID 4 and NAME "userdictionary".
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.provider.UserDictionary;

import zalledex.backup.smscontacts.appbackup.R;

public class UserDictionaryExporter extends SimpleExporter
{

    public final static String NAME   = "userdictionary";
    public final static int    NAMEID = R.string.userdictionary;
    public final static int    ID     = 4;

    public UserDictionaryExporter(ExportTask exportTask)
    {
        super("word", UserDictionary.Words.CONTENT_URI,
                exportTask);
    }

}
