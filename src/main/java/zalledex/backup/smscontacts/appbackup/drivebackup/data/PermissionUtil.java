/*
 * Checks that the app holds every permission in Constant.ALL_REQUIRED_PERMISSION, one by one.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.data;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * True when every permission of Constant.ALL_REQUIRED_PERMISSION is granted.
     */
    public static boolean isAllPermissionGranted(Context context) {
        for (String permission : Constant.ALL_REQUIRED_PERMISSION) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted, so later ones are not checked.
                return false;
            }
        }
        // An empty permission list also reaches this line and yields true.
        return true;
    }
}
