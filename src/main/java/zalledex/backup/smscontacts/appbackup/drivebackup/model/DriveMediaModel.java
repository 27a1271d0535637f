package zalledex.backup.smscontacts.appbackup.drivebackup.model;

/**
 * A photo, video or document on Drive. Like DriveModel, plus the kind of backup ("Image",
 * "Video", "Files") and the Drive file's icon link.
 */
public class DriveMediaModel {

    private String name;
    private String version;
    private String driveId;
    private String extension;
    private String size;
    private String type;
    private String weblink;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }
}
