package zalledex.backup.smscontacts.appbackup.drivebackup.model;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One backed-up APK in the backup folder: the archive's icon, the file, its path, its file name
 * and the archive's version name.
 */
public class RestoreModel {

    private Drawable icon;
    private File file;
    private String path;
    private String name;
    private String version;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
