/*
 * Holds the date text and delete view of one backup row and forwards taps on the whole row to an
 * ItemClickListener. SDCardBackupListAdapter sets the listener in onBindViewHolder, before any tap
 * can reach onClick, and gives the delete view its own listener.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;

public class MyBackupListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tDate;
    public TextView iDelete;
    private ItemClickListener itemClickListener;

    public MyBackupListHolder(View itemView) {
        super(itemView);
        try {
            tDate = itemView.findViewById(R.id.textview_date);
            iDelete = itemView.findViewById(R.id.imageview_delete);
            // Only the row's own click comes here; taps on iDelete go to the listener the adapter
            // attaches to it.
            itemView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        itemClickListener.onItemClick(view, getLayoutPosition());
    }

    public void setItemClickListener(ItemClickListener ic) {
        this.itemClickListener = ic;
    }
}
