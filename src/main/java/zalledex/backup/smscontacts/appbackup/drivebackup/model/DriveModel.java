package zalledex.backup.smscontacts.appbackup.drivebackup.model;

/**
 * A backed-up APK on Drive as the Drive tab lists it. version is the Drive file's description and
 * size is already formatted for display.
 */
public class DriveModel {

    private String name;
    private String version;
    private String driveId;
    private String extension;
    private String size;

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

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
