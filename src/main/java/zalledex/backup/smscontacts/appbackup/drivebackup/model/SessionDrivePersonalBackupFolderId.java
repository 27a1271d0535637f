package zalledex.backup.smscontacts.appbackup.drivebackup.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the Drive id of the "Personal Backup" folder that SessionDriveFolderId keeps (the same
 * preferences file and key), for uploads of personal backups. Without a saved id it reads "".
 */
public class SessionDrivePersonalBackupFolderId {

    SharedPreferences pref;
    Context _context;
    int PRIVATE_MODE = 0;

    public SessionDrivePersonalBackupFolderId(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(SessionDriveFolderId.PREF_NAME, PRIVATE_MODE);
    }

    public String getDriveFolderID()
    {
        return pref.getString(SessionDriveFolderId.KEY_FOLDER_ID, "");
    }
}
