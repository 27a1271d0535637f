/*
 * Shows backup categories as checkable rows with size, item count and an icon picked from the
 * title. Check states live in mSparseBooleanArray, keyed by adapter position. The shared
 * mCheckedChangeListener writes them, and both binding and getCheckedItems read them back. Tapping
 * a row with files puts its file list in AppHelper.filelist and opens FileListActivity with the
 * title as the "ListTitle" extra.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.FileListActivity;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.AppHelper;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.BackupList;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.BackupListHolder;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.ItemClickListener;

import java.util.ArrayList;

public class BackupListAdapter extends RecyclerView.Adapter<BackupListHolder> {
    public ArrayList<BackupList> itemList;
    public Context mcontext;
    /**
     * Positions never stored read as false, so rows start unchecked.
     */
    public SparseBooleanArray mSparseBooleanArray;
    /**
     * One listener serves every row; it learns which row fired from the Integer position kept in
     * the button's tag.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
        }
    };

    public BackupListAdapter(Context context, ArrayList<BackupList> modelArrayList) {
        itemList = modelArrayList;
        mcontext = context;
        mSparseBooleanArray = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public BackupListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_list, null);
        return new BackupListHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final BackupListHolder holder, final int position) {
        holder.tTitle.setText(itemList.get(position).getbTitle());
        // The "-" placeholder is shown bare, while real values get a label: a size of "2 MB"
        // becomes "Size: 2 MB", and an item count of "12" becomes "12 Items".
        if (itemList.get(position).getbSize().equals("-")) {
            holder.tSize.setText(itemList.get(position).getbSize());
        } else if (!itemList.get(position).getbSize().equals("-")) {
            holder.tSize.setText("Size: " + itemList.get(position).getbSize());
        }
        if (itemList.get(position).getbItems().equals("-")) {
            holder.tItems.setText(itemList.get(position).getbItems());
        } else if (!itemList.get(position).getbItems().equals("-")) {
            holder.tItems.setText(itemList.get(position).getbItems() + " Items");
        }
        // The first matching word wins, so a title holding both "Videos" and "Images" gets the
        // video icon. A title with none of the words leaves whatever icon the holder already had.
        if (itemList.get(position).getbTitle().contains("Videos")) {
            holder.iItem.setImageResource(R.drawable.video);
        } else if (itemList.get(position).getbTitle().contains("Images")) {
            holder.iItem.setImageResource(R.drawable.images);
        } else if (itemList.get(position).getbTitle().contains("Audios")) {
            holder.iItem.setImageResource(R.drawable.audio);
        } else if (itemList.get(position).getbTitle().contains("Files")) {
            holder.iItem.setImageResource(R.drawable.files);
        } else if (itemList.get(position).getbTitle().contains("Apps")) {
            holder.iItem.setImageResource(R.drawable.apps);
        }
        // The tag is set before setChecked because a recycled checkbox still carries the listener.
        // Any event setChecked fires then writes under the new position, and with the value just
        // read from there, so stored states stay as they were.
        holder.checkBoxSelectsingle.setTag(position);
        holder.checkBoxSelectsingle.setChecked(mSparseBooleanArray.get(position));
        holder.checkBoxSelectsingle.setOnCheckedChangeListener(mCheckedChangeListener);
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Uses the position handed to the listener and does nothing for a row whose file
                // list is null or empty.
                if (itemList.get(position).getBackupFilesList() != null &&
                        itemList.get(position).getBackupFilesList().size() > 0) {
                    AppHelper.filelist = itemList.get(position).getBackupFilesList();
                    Intent bpIntent = new Intent(mcontext, FileListActivity.class);
                    bpIntent.putExtra("ListTitle", itemList.get(position).getbTitle());
                    mcontext.startActivity(bpIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Walks row indexes in order, so checked titles come back in list order; with rows 0 and 2
     * checked, it returns those two titles.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> selectedItemsContent = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (mSparseBooleanArray.get(i) == true) {
                selectedItemsContent.add(itemList.get(i).getbTitle());
            }
        }

        return selectedItemsContent;

    }
}
