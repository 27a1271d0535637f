/*
 * Shows Drive items in rows of three texts, read from the model at each position: name, a detail
 * line and size. Subclasses change only the middle line by overriding detail, which getView calls
 * for each row. The adapter keeps the caller's list rather than a copy, so its count and rows
 * always follow that list.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveModel;

import java.util.List;

/**
 * The APKs in the Drive folder: name, version and size per row. The list is the caller's own, so
 * remove() changes it too.
 */
public class DriveAdapter<T extends DriveModel> extends BaseAdapter {

    private final Context context;
    private final List<T> list;

    public DriveAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int position) {
        // Only drops the item from the shared list and does not notify the list view, so the
        // caller must call notifyDataSetChanged for the row to vanish; later positions shift down
        // by one.
        list.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row; all three texts are set below on new
            // and reused rows alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drive_file, parent, false);
        }
        T model = list.get(position);
        ((TextView) convertView.findViewById(R.id.drive_row_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.drive_row_detail)).setText(detail(model));
        ((TextView) convertView.findViewById(R.id.drive_row_size)).setText(model.getSize());
        return convertView;
    }

    /** The row's second line: the version. */
    protected String detail(T model) {
        return model.getVersion();
    }
}
