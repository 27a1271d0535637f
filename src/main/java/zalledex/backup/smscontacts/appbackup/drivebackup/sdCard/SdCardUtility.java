package zalledex.backup.smscontacts.appbackup.drivebackup.sdCard;

import android.os.StatFs;

import zalledex.backup.smscontacts.appbackup.drivebackup.MyApplication;

import java.io.File;

/**
 * The removable SD card. Like the phone/SD card backups, it takes the app's second external files
 * dir as lying on the card (getExternalFilesDirs(null)[1], "<card>/Android/data/<package>/files")
 * and gives the card's root, the part before "/Android/". No card when that dir is missing.
 */
public class SdCardUtility {

    public static boolean isSdExist() {
        return getSdPath() != null;
    }

    /**
     * The card's root with no trailing "/", or null without a card.
     */
    public static String getSdPath() {
        File[] dirs = MyApplication.getInstance().getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getAbsolutePath();
        int android = path.indexOf("/Android/");
        return android > 0 ? path.substring(0, android) : path;
    }

    public static long getTotalMemorySize(String path) {
        StatFs stat = new StatFs(path);
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableMemorySize(String path) {
        StatFs stat = new StatFs(path);
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
