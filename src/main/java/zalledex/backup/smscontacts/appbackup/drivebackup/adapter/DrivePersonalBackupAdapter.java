/*
 * Lists Drive file metadata in rows showing the file's name, its stored description and its size.
 * It works on the caller's ArrayList directly, so the count, the rows and remove all act on that
 * same list. Row views are inflated once and reused.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;

/**
 * The personal backup files in the Drive folder "Personal Backup": name, description (what was
 * exported and when) and size per row. The list is the caller's own, so remove() changes it too.
 */
public class DrivePersonalBackupAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<File> list;

    public DrivePersonalBackupAdapter(Context context, ArrayList<File> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public File getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int position) {
        // Removes from the shared list without notifying the list view; the caller calls
        // notifyDataSetChanged for the row to disappear, and later positions shift down by one.
        list.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drive_file, parent, false);
        }
        // The description is whatever text was stored with the upload; the size is Drive's byte
        // count, shown in the platform's short rounded form with a unit chosen by its magnitude.
        File file = list.get(position);
        ((TextView) convertView.findViewById(R.id.drive_row_name)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.drive_row_detail)).setText(file.getDescription());
        ((TextView) convertView.findViewById(R.id.drive_row_size)).setText(Formatter.formatShortFileSize(context, file.getSize()));
        return convertView;
    }
}
