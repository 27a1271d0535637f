package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, in the "UriPref" preferences file, the SD card folder the user granted: the tree picked
 * with ACTION_OPEN_DOCUMENT_TREE (the card's root) and the document URI of the backup folder made
 * in it, with that folder's name and MIME type and a flag. Both URIs read "" until one is saved.
 */
public class SharedPreferenceUri {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "UriPref";

    public static final String KEY_DIR_URI = "dirDocUri";
    public static final String KEY_DOC_NAME = "docName";
    public static final String KEY_DOC_MIME = "docMime";
    public static final String KEY_TREE_URI = "treeUri";
    public static final String KEY_FLAG = "flag";

    public SharedPreferenceUri(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createUriDIR(String dirDocUri, String docName, String docMime, String treeUri, String flag) {
        editor.putString(KEY_DIR_URI, dirDocUri);
        editor.putString(KEY_DOC_NAME, docName);
        editor.putString(KEY_DOC_MIME, docMime);
        editor.putString(KEY_TREE_URI, treeUri);
        editor.putString(KEY_FLAG, flag);
        editor.commit();
    }

    /**
     * The backup folder's document URI on the card, or "".
     */
    public String getUri() {
        return pref.getString(KEY_DIR_URI, "");
    }

    /**
     * The picked tree URI (the card's root), or "".
     */
    public String getRootUri() {
        return pref.getString(KEY_TREE_URI, "");
    }
}
