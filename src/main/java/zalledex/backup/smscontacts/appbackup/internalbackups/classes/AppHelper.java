/*
 * Static lists shared between screens; the adapter fills restore before starting RestoreActivity.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import java.util.ArrayList;

public class AppHelper {
    public static ArrayList<String> filelist = new ArrayList<>();
    public static ArrayList<String> restore = new ArrayList<>();
}
