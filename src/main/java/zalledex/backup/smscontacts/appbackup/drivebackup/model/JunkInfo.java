package zalledex.backup.smscontacts.appbackup.drivebackup.model;

/**
 * A junk file found for cleaning; CleanUtil.freeJunkInfos deletes the file at mPath.
 */
public class JunkInfo {
    public String mPath;
}
