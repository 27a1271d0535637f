package zalledex.backup.smscontacts.appbackup.drivebackup.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Drive id of the "Personal Backup" folder in the "driveFolderPref" preferences file.
 * SessionDrivePersonalBackupFolderId reads the same value. Without a saved id it reads "".
 */
public class SessionDriveFolderId {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    static final String PREF_NAME = "driveFolderPref";
    public static final String KEY_FOLDER_ID = "folderId";

    public SessionDriveFolderId(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public String getDriveFolderID()
    {
        return pref.getString(KEY_FOLDER_ID, "");
    }

    public void AddDriveId(String id)
    {
        editor.putString(KEY_FOLDER_ID, id);
        editor.commit();
    }

    public void ClearDriveId()
    {
        editor.remove(KEY_FOLDER_ID);
        editor.commit();
    }
}
