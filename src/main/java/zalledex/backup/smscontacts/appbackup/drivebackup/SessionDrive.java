/*
 * Keeps the Google Drive login flag and account name in the private "drivePref" preferences file.
 * logInDrive writes both with a synchronous commit. The getters return false and an empty default
 * while nothing is stored, and ClearDriveLogin wipes both keys.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionDrive {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "drivePref";
    public static final String KEY_logged_in="loggedin";
    public  static final String KEY_ACCOUNT_NAME = "acname";
    public SessionDrive(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void logInDrive(boolean log,String name)
    {
       editor.putBoolean(KEY_logged_in,log);
       editor.putString(KEY_ACCOUNT_NAME,name);
       editor.commit();
    }

    public boolean isDriveLogged()
    {
        return pref.getBoolean(KEY_logged_in,false);
    }

    public String getAccount()
    {
        return pref.getString(KEY_ACCOUNT_NAME,"");
    }
    public void ClearDriveLogin() {
        editor.clear();
        editor.commit();
    }
}
