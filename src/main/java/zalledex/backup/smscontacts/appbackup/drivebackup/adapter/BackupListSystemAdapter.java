/*
 * Backs BackupSystemFragment's app list: each row shows one BackupModel and a checkbox, and both
 * selections are SparseBooleanArrays keyed by row position. getSelected and getSelectedCheckBox
 * walk the list and return the models whose position is marked, in list order. Ticking or
 * unticking a row, selectAllCheckBox and resetSelectedCheckBox call back into the fragment to show
 * or hide its bottom bar. The action-mode methods change only their own array and redraw nothing.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.BackupSystemFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.BackupModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app rows of BackupSystemFragment. It keeps two separate selections: the action mode's
 * (setSelected, selectAll, resetSelected, read by getSelected) and the row checkboxes'
 * (selectAllCheckBox, resetSelectedCheckBox, read by getSelectedCheckBox), which the bottom bar
 * acts on.
 */
public class BackupListSystemAdapter extends BaseAdapter {

    private Context context;
    private List<BackupModel> list;
    private BackupSystemFragment fragment;
    /**
     * Both arrays are keyed by position, not by app, so a marked position points to whatever model
     * sits at that position in the list.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();
    private SparseBooleanArray selectedCheckBox = new SparseBooleanArray();

    public BackupListSystemAdapter(Context context, List<BackupModel> list, BackupSystemFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BackupModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<BackupModel> getSelected() {
        return collect(selected);
    }

    public List<BackupModel> getSelectedCheckBox() {
        return collect(selectedCheckBox);
    }

    private List<BackupModel> collect(SparseBooleanArray positions) {
        List<BackupModel> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // get returns false for an absent key, and positions at or past the end of the list
            // are never read.
            if (positions.get(i)) {
                items.add(list.get(i));
            }
        }
        return items;
    }

    /**
     * Only the action-mode selection changes; no row is redrawn and the checkboxes stay as they
     * were.
     */
    public void selectAll() {
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, true);
        }
    }

    public void resetSelected() {
        selected.clear();
    }

    public void setSelected(int position, boolean checked) {
        // A false entry is stored rather than deleted; collect treats it the same as no entry.
        selected.put(position, checked);
    }

    /**
     * Ticks every row and shows the bottom bar.
     */
    public void selectAllCheckBox() {
        for (int i = 0; i < list.size(); i++) {
            selectedCheckBox.put(i, true);
        }
        notifyDataSetChanged();
        fragment.setVisibility(true);
    }

    /**
     * Unticks every row and hides the bottom bar.
     */
    public void resetSelectedCheckBox() {
        selectedCheckBox.clear();
        notifyDataSetChanged();
        fragment.setVisibility(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_row, parent, false);
        }
        BackupModel item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(item.getApp_icon());
        ((TextView) convertView.findViewById(R.id.appName)).setText(item.getApp_name());
        ((TextView) convertView.findViewById(R.id.appDetail)).setText("Version : " + item.getVersion_name()
                + "   Size : " + CleanUtil.formatShortFileSize(context, item.getFile().length()));
        convertView.findViewById(R.id.appBackedUp).setVisibility(item.isExist() ? View.VISIBLE : View.GONE);

        CheckBox checkBox = convertView.findViewById(R.id.appCheck);
        // The checkbox is set before the new listener is attached, and the listener is an
        // OnClickListener, which setChecked does not fire, so binding a row never changes the
        // selection.
        checkBox.setChecked(selectedCheckBox.get(position));
        // Each bind replaces the listener, so a recycled row acts on the position it now shows.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkboxes and the action mode are two selections; ticking a row ends an
                // open action mode.
                if (fragment.getActionMode() != null) {
                    fragment.getActionMode().finish();
                }
                if (((CheckBox) view).isChecked()) {
                    selectedCheckBox.put(position, true);
                } else {
                    // Uses delete rather than put(false) so that size() counts only ticked rows,
                    // which the bar's visibility below depends on.
                    selectedCheckBox.delete(position);
                    // Unticks the select-all box while keeping the other rows ticked.
                    fragment.uncheckSelectAll();
                }
                // The bar stays shown while at least one row is ticked.
                fragment.setVisibility(selectedCheckBox.size() > 0);
            }
        });
        return convertView;
    }
}
