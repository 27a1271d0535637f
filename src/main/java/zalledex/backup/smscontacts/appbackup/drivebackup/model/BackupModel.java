/*
 * A plain mutable holder with a getter and setter per field and no logic of its own. Nothing is
 * checked or derived, so each value is whatever a caller last set, and the reference fields stay
 * null until set.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.model;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app in the backup lists: its label, package, version, icon and APK file, and
 * whether a backup named label_versionName.apk is already in the backup folder.
 */
public class BackupModel {

    private String app_name;
    private String packgae_name;
    private String version_name;
    private int version_code;
    private Drawable app_icon;
    private File file;
    /**
     * Starts false, so an app reads as not yet backed up until a caller calls setExist(true).
     */
    private boolean exist = false;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackgae_name() {
        return packgae_name;
    }

    public void setPackgae_name(String packgae_name) {
        this.packgae_name = packgae_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public Drawable getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
