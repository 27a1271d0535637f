/*
 * Feeds a grid view with one cell per label, pairing each label with the image resource at the
 * same index. The cell count comes from the label array alone, and each cell view is inflated once
 * and then reused for other positions.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;

/**
 * A grid of icons with a label under each: strings[i] goes with images[i].
 */
public class CustomAndroidGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final String[] strings;
    private final int[] images;

    public CustomAndroidGridViewAdapter(Context context, String[] strings, int[] images) {
        this.context = context;
        this.strings = strings;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count follows strings only, so images must be at least as long or getView throws
        // ArrayIndexOutOfBoundsException at the first missing index.
        return strings.length;
    }

    @Override
    public String getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is passed in; both views are refilled below, so
            // a reused cell never keeps its old icon or label.
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.personal_grid_image)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.personal_grid_text)).setText(strings[position]);
        return convertView;
    }
}
