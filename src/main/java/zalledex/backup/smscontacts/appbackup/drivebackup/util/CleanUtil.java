/*
 * Static helpers for a cleaning screen: they format a byte count as a short localized size string,
 * delete a file or directory tree, ask the system to kill a package's background processes, and
 * delete the files named by junk entries. The methods share no state and can be called in any
 * order.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.MyApplication;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;

public class CleanUtil {

    /**
     * Divides by 1024 while the value exceeds 900, moving to the next unit each time. It then
     * keeps two decimals below 10, one below 100 and none above that. Example: 1,000,000 bytes
     * becomes 976.56 KB, then 0.95 MB, and is formatted as "0.95" with the megabyte suffix. A null
     * context yields an empty string.
     */
    public static String formatShortFileSize(Context context, long bytes) {
        if (context == null) {
            return "";
        }

        float result = bytes;
        int suffix = R.string.byte_short;
        if (result > 900) {
            suffix = R.string.kilo_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.mega_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.giga_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.tera_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.peta_byte_short;
            result = result / 1024;
        }
        String value;
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            value = String.format("%.2f", result);
        } else if (result < 100) {
            value = String.format("%.1f", result);
        } else {
            value = String.format("%.0f", result);
        }

        return context.getResources().getString(
                R.string.clean_file_size_suffix, value, context.getString(suffix));
    }

    /**
     * Deletes depth-first and stops at the first child that fails, so any children deleted before
     * it stay deleted. A missing file makes delete return false.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            // A folder that cannot be listed cannot be emptied.
            if (children == null) {
                return false;
            }
            for (String aChildren : children) {
                boolean success = deleteFile(new File(file, aChildren));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return file.delete();
    }

    public static void killAppProcesses(String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return;
        }
        ActivityManager am = (ActivityManager)MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(pkgName);
    }

    /**
     * Deletes each listed path that exists. A directory is removed only if it is already empty,
     * and failed deletions are ignored.
     */
    public static void freeJunkInfos(ArrayList<JunkInfo> junkInfos, Handler handler) {
        for (JunkInfo info : junkInfos) {
            File file = new File(info.mPath);
            if (file.exists())
                file.delete();
        }
    }
}
