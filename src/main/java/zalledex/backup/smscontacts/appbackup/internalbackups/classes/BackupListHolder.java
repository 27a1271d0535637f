/*
 * Holds the views of one selectable backup row and forwards taps on the row to an
 * ItemClickListener. The constructor looks up the checkbox, title, size, item count and image
 * views and registers the holder as the row's click handler; an exception there is printed and
 * leaves later fields unset. The listener must be set through setItemClickListener before the
 * first tap, since onClick calls it without a check.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;

public class BackupListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tTitle;
    public TextView tSize;
    public TextView tItems;
    public ImageView iItem;
    public CheckBox checkBoxSelectsingle;
    ItemClickListener itemClickListener;

    public BackupListHolder(View itemView) {
        super(itemView);
        try {
            checkBoxSelectsingle = itemView.findViewById(R.id.checkbox_select_single);
            tTitle = itemView.findViewById(R.id.textview_title);
            tSize = itemView.findViewById(R.id.textview_size);
            tItems = itemView.findViewById(R.id.textview_items);
            iItem = itemView.findViewById(R.id.imageview_item);

            itemView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // getLayoutPosition gives the position from the latest completed layout, which can differ
        // from the adapter position while updates are pending.
        itemClickListener.onItemClick(view, getLayoutPosition());
    }

    public void setItemClickListener(ItemClickListener ic) {
        this.itemClickListener = ic;
    }
}
