/*
 * Lists the backup files of the folder getDirectory picks as an expandable list. reset scans the
 * folder, keeps the files whose names carry a timestamp, sorts them newest first and splits them
 * into one group per local calendar day. The vectors days and files are parallel, with index i of
 * each being one group. remove keeps them aligned without rescanning and never touches the disk;
 * reset reads the folder again.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.Exporter;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * The personal backup files (<name>_<epochMillis>.xml in the backup folder), newest first, one
 * group per day. A file row's tag is the id of the exporter that wrote it.
 */
public class BackupFilesListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * days.get(i) is the local midnight shared by every file in files.get(i); reset and removeFile
     * add and drop entries in both together, so the sizes match.
     */
    private final Vector<Date> days = new Vector<>();
    private final Vector<Vector<File>> files = new Vector<>();

    public BackupFilesListAdapter(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        reset();
    }

    /**
     * The backup folder, as the personal backup screens work it out: <external storage>/<backuppath>,
     * or the temp folder while the location is an SD card that is present (ExportTask copies the
     * files on to the card from there).
     */
    public static File getDirectory(Context context, SharedPreferences prefs) {
        // The card path is used only when the location setting is "removable" in any letter case
        // and a card is present. Otherwise the base is the external storage root, so with no
        // backuppath set the folder is <external storage>/BackupRestore.
        String base = new SharedPreferenceStorage(context).getLocation().equalsIgnoreCase("removable")
                && SdCardUtility.isSdExist() ? Constant.TEMP_PATH : Environment.getExternalStorageDirectory() + "/";
        return new File(base + prefs.getString("backuppath", "BackupRestore"));
    }

    /**
     * The epochMillis of <name>_<epochMillis>.xml; -1 for any other file.
     */
    private static long getFileDate(File file) {
        String name = file.getName();
        if (!name.endsWith(".xml")) {
            return -1;
        }
        try {
            // The stamp is the text between the last '_' and ".xml". "sms_1234.xml" gives 1234,
            // and "1234.xml" also gives 1234, since lastIndexOf returns -1 when there is no '_'.
            // "sms_.xml" and "a.xml" fail to parse and give -1.
            return Long.parseLong(name.substring(name.lastIndexOf('_') + 1, name.length() - 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads the backup folder again.
     */
    public void reset() {
        days.clear();
        files.clear();
        Vector<File> backups = new Vector<>();
        File[] list = getDirectory(context, prefs).listFiles();
        // listFiles returns null for a missing or unreadable folder, which leaves the list empty.
        if (list != null) {
            for (File file : list) {
                // A negative stamp such as "x_-5.xml" parses but is dropped along with the -1
                // cases.
                if (getFileDate(file) >= 0) {
                    backups.add(file);
                }
            }
        }
        Collections.sort(backups, new Comparator<File>() {
            public int compare(File a, File b) {
                // Putting b before a sorts newest first; Long.compare avoids the overflow a
                // subtraction could give.
                return Long.compare(getFileDate(b), getFileDate(a));
            }
        });
        Calendar calendar = Calendar.getInstance();
        for (File file : backups) {
            calendar.setTimeInMillis(getFileDate(file));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date day = calendar.getTime();
            // Because the files are sorted, all files of one day are adjacent, so comparing with
            // the last day is enough to decide when to start a new group.
            if (days.isEmpty() || !days.lastElement().equals(day)) {
                days.add(day);
                files.add(new Vector<File>());
            }
            files.lastElement().add(file);
        }
        notifyDataSetChanged();
    }

    public void remove(File file) {
        removeFile(file);
        notifyDataSetChanged();
    }

    public void remove(Vector<File> removed) {
        for (File file : removed) {
            removeFile(file);
        }
        notifyDataSetChanged();
    }

    /**
     * A day left without files goes too.
     */
    private void removeFile(File file) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).remove(file)) {
                if (files.get(i).isEmpty()) {
                    // The emptied group and its day are removed at the same index, keeping the
                    // vectors parallel; a file found in no group changes nothing.
                    files.remove(i);
                    days.remove(i);
                }
                return;
            }
        }
    }

    /**
     * Returns the group's own vector, not a copy, so a caller that changes it changes the adapter.
     */
    public Vector<File> getChildren(int groupPosition) {
        return files.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return files.get(groupPosition).size();
    }

    @Override
    public Date getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public File getChild(int groupPosition, int childPosition) {
        return files.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when a group or file is removed, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_group_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(DateFormat.getDateInstance().format(getGroup(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_child_row, parent, false);
        }
        // The tag is set on every bind, since a recycled row still carries the previous file's id.
        File file = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text1)).setText(file.getName());
        // LocalBackupFragment hands this id to ImportTask.
        convertView.setTag(Exporter.getIdByFilename(file.getName()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
