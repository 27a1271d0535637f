/*
 * Shows a list of strings, one per row, in tDetail, with holder.view visible only on the first
 * row.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.FileListHolder;

import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListHolder> {
    /**
     * Held as passed in, so changes the caller makes to this list show up on the next rebind.
     */
    private ArrayList<String> itemList;
    private Context mcontext;

    public FileListAdapter(Context context, ArrayList<String> modelArrayList) {
        itemList = modelArrayList;
        mcontext = context;
    }

    @NonNull
    @Override
    public FileListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, null);
        return new FileListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final FileListHolder holder, final int position) {
        holder.tDetail.setText(itemList.get(position));
        // Only the first row shows holder.view; a recycled holder hides it again.
        if(position==0)
        {
            holder.view.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return itemList.size();
    }
}
