/*
 * Holds folder names and storage paths shared by the backup code. The absolute paths are built
 * once, from the external storage root, when the class is first loaded, so they stay fixed for the
 * life of the process.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.data;

import android.Manifest;
import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * Permissions treated as required as a group; the array has one entry, external storage write.
     */
    public static String[] ALL_REQUIRED_PERMISSION = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String BACKUP_FOLDER_NAME = "BackupRestore";
    public static final String Document_BACKUP_FOLDER_NAME = "DocumentBackupRestore";
    public static final String Docs_FOLDER_NAME_ONLY = "Personal Backup";
    public static final String PHOTO_BACKUP_FOLDER_NAME = "PhotoBackupRestore";
    public static final String VIDEO_BACKUP_FOLDER_NAME = "VideoBackupRestore";
    /**
     * Nests the personal folder inside the main backup folder, giving BackupRestore/Personal
     * Backup relative to BASE_PATH.
     */
    public static final String PERSONAL_BACKUP_FOLDER_NAME = "BackupRestore" + "/" + "Personal Backup";
    public static final String PERSONAL_BACKUP_FOLDER_NAME_ONLY = "Personal Backup";
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator;
    /**
     * TEMP_PATH ends with a slash, while TEMP_PATH2 names the same hidden folder without the
     * trailing slash.
     */
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory().toString()+ File.separator+"/.TempBackupRestore/";
    public static final String TEMP_PATH2 = Environment.getExternalStorageDirectory().toString()+ File.separator+"/.TempBackupRestore";

    /**
     * Absolute main backup folder with a trailing separator, so a file name can be appended
     * directly.
     */
    public static final String BACKUP_FOLDER = Constant.BASE_PATH + BACKUP_FOLDER_NAME + File.separator;

}
