package zalledex.backup.smscontacts.appbackup.drivebackup.model;

/**
 * A photo, video or document on Drive. Like DriveModel, plus the kind of backup ("Image",
 * "Video", "Files") and the Drive file's icon link.
 */
public class DriveMediaModel extends DriveModel {

    private String type;
    private String weblink;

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
