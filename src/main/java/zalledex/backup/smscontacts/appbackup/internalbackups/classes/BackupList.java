/*
 * Holds one selectable backup entry: a title, a size and an item count as display strings, a
 * selection flag, and a list of file strings. The constructor stores the caller's list reference
 * itself, and the setters replace fields without checks.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import java.util.ArrayList;

public class BackupList {

    private String bSize;
    private String bItems;
    private String bTitle;
    /**
     * The empty list is replaced by the constructor, so the field holds whatever list the caller
     * passed, null included.
     */
    private ArrayList<String> backupFilesList = new ArrayList<>();
    /**
     * Like the list, this default is overwritten by the constructor argument.
     */
    private boolean selected = false;

    public BackupList(String bTitle,String bSize,String bItems,boolean selected, ArrayList<String> backupFilesList) {
        this.bTitle=bTitle;
        this.bSize = bSize;
        this.bItems = bItems;
        this.selected=selected;
        this.backupFilesList = backupFilesList;
    }

    public String getbSize() {
        return bSize;
    }

    public void setbSize(String bSize) {
        this.bSize = bSize;
    }

    public String getbItems() {
        return bItems;
    }

    public void setbItems(String bItems) {
        this.bItems = bItems;
    }

    public String getbTitle() {
        return bTitle;
    }

    public void setbTitle(String bTitle) {
        this.bTitle = bTitle;
    }

    public ArrayList<String> getBackupFilesList() {
        return backupFilesList;
    }

    public void setBackupFilesList(ArrayList<String> backupFilesList) {
        this.backupFilesList = backupFilesList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
