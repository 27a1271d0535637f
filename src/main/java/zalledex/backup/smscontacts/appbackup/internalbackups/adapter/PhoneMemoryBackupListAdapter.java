/*
 * Lists phone-memory backups by folder date and lets each be restored or deleted. Tapping a row
 * puts its folder list in AppHelper.restore and opens RestoreActivity with the source and the
 * formatted date as extras. The delete icon asks for confirmation, stores the target in
 * deleteFilename and deletePosition, and starts DeleteTask. That task removes the folder through
 * DeleteRecursive behind a modal spinner, then updates the list and
 * PhoneMemoryBackupListActivity's empty-list text.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.PhoneMemoryBackupListActivity;
import zalledex.backup.smscontacts.appbackup.internalbackups.RestoreActivity;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.AppHelper;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.ItemClickListener;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.MyBackupList;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.MyBackupListHolder;

import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PhoneMemoryBackupListAdapter extends RecyclerView.Adapter<MyBackupListHolder> {

    private ArrayList<MyBackupList> itemList;
    private Context mcontext;
    /**
     * These two fields carry one pending delete from the dialog button into DeleteTask's
     * background and finishing steps.
     */
    private File deleteFilename;
    private int deletePosition;

    public PhoneMemoryBackupListAdapter(Context context, ArrayList<MyBackupList> modelArrayList) {
        itemList = modelArrayList;
        mcontext = context;
    }

    @NonNull
    @Override
    public MyBackupListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybackup_list, null);
        return new MyBackupListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyBackupListHolder holder, final int position) {
        // Also formats the RestoreDate extra, so the screen and the extra carry the same text.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        holder.tDate.setText(simpleDateFormat.format(itemList.get(position).getFolderDate()));
        holder.iDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mcontext)
                        .setTitle(R.string.app_name)
                        .setCancelable(false)
                        .setMessage("Do you want to delete backup?")
                        .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // position is the value captured when this row was bound; it stays
                                // current after an earlier removal because the range-change notice
                                // in DeleteTask rebinds the shifted rows.
                                deleteFilename = new File(itemList.get(position).getBackupFilepath());
                                deletePosition = position;
                                new DeleteTask().execute();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create().show();
            }
        });
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AppHelper.restore = itemList.get(position).getBackupFolderList();
                Intent bpIntent = new Intent(mcontext, RestoreActivity.class);
                bpIntent.putExtra("RestoreFrom","PhoneMemory");
                // Sent as text such as "05-03-2021", matching the date shown on the row.
                bpIntent.putExtra("RestoreDate",simpleDateFormat.format(itemList.get(position).getFolderDate()));
                mcontext.startActivity(bpIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class DeleteTask extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        RotateLoading rotateLoading;

        public void onPreExecute() {
            dialog = new Dialog(mcontext);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature must come before setContentView, or Android throws. The
            // transparent background and non-cancelable flag leave only the spinner in view until
            // the task ends.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress_dialog);
            rotateLoading = dialog.findViewById(R.id.rotateloading);
            dialog.show();
            rotateLoading.start();
        }

        public Void doInBackground(Void... params) {
            //for deleting entire folder with files
            DeleteRecursive(deleteFilename);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog != null) {
                // A folder still on disk was not deleted: its row stays and the failure is shown.
                if (deleteFilename.exists()) {
                    Toast.makeText(mcontext,"Backup could not be deleted",Toast.LENGTH_SHORT).show();
                    rotateLoading.stop();
                    dialog.dismiss();
                    return;
                }
                // The row is removed only after the folder is confirmed gone, so list and disk
                // stay in step.
                itemList.remove(deletePosition);
                notifyItemRemoved(deletePosition);
                // Rebinds rows from the removed index to the end so their click handlers capture
                // new positions. For example, deleting row 1 of four shifts rows 2 and 3 to 1 and
                // 2; without this, their delete buttons would still use 2 and 3.
                notifyItemRangeChanged(deletePosition, getItemCount());

                if(itemList.size()==0){
                    // Writes to a static view on PhoneMemoryBackupListActivity, so that activity
                    // must have set it before a delete finishes.
                    PhoneMemoryBackupListActivity.textViewEmptyList.setVisibility(View.VISIBLE);
                }else if(itemList.size()>0){
                    PhoneMemoryBackupListActivity.textViewEmptyList.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(mcontext,"Backup deleted successfully",Toast.LENGTH_SHORT).show();
                rotateLoading.stop();
                dialog.dismiss();
            }
        }
    }

    /**
     * Deletes depth-first, removing files and subfolders before their parent, since File.delete
     * fails on a non-empty directory. Failures are not reported here; onPostExecute judges success
     * by whether the top path still exists.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File file = new File(fileOrDirectory, child);
                if(file.isDirectory()){
                    DeleteRecursive(file);
                }else{
                    file.delete();
                }
            }
        }
        // Also reached for a plain file, which is then deleted directly.
        fileOrDirectory.delete();
    }


}
