/*
 * Keeps a running byte total in the private "backPref" preferences file, starting from 0.
 * updateTotalClean reads the stored total, adds to it and commits, so 1000 plus 500 stores 1500.
 * ClearTotalSpace wipes the file back to 0.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "backPref";

    public static final String KEY_TOTAL="total";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void updateTotalClean(long cacheSize )
    {
        long n = pref.getLong(KEY_TOTAL, 0);
        long res = n + cacheSize;
        editor.putLong(KEY_TOTAL, res);
        editor.commit();

    }

    public long getSpace()
    {
        return pref.getLong(KEY_TOTAL,0);
    }

    public void ClearTotalSpace() {
        editor.clear();
        editor.commit();
    }
}
