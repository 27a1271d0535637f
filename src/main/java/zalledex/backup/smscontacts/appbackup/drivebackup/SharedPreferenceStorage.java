/*
 * Stores the chosen backup storage location as a string in the private "StoragePref" preferences
 * file. getLocation returns "internal" when nothing is stored, and SettingActivity compares the
 * value with "internal" and "removable" ignoring case. clearLoc wipes the file back to that
 * default.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceStorage {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "StoragePref";


    public static final String KEY_LOC = "storage";


    public SharedPreferenceStorage(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void change(String loc)
    {
        editor.putString(KEY_LOC, loc);

        editor.commit();
    }

    public String getLocation()
    {
        return pref.getString(KEY_LOC, "internal");
    }

    public void clearLoc() {
        editor.clear();
        editor.commit();
    }
}
