/*
 * Describes one SD-card backup: its folder path, its date, and its list of folder entry strings.
 * The adapter formats the date for display and the restore extra, deletes the path recursively,
 * and hands the folder list to restore through AppHelper.restore.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import java.util.ArrayList;
import java.util.Date;

public class MyBackupList {

    private Date folderDate;
    private String backupFilepath;
    /**
     * Replaced by the constructor, which keeps the caller's list reference.
     */
    private ArrayList<String> backupFolderList = new ArrayList<>();

    public MyBackupList(String backupFilepath,Date folderDate, ArrayList<String> backupFolderList) {
        this.backupFilepath=backupFilepath;
        this.folderDate=folderDate;
        this.backupFolderList = backupFolderList;
    }

    public ArrayList<String> getBackupFolderList() {
        return backupFolderList;
    }

    public void setBackupFolderList(ArrayList<String> backupFolderList) {
        this.backupFolderList = backupFolderList;
    }

    public String getBackupFilepath() {
        return backupFilepath;
    }

    public void setBackupFilepath(String backupFilepath) {
        this.backupFilepath = backupFilepath;
    }

    public Date getFolderDate() {
        return folderDate;
    }

    public void setFolderDate(Date folderDate) {
        this.folderDate = folderDate;
    }
}
