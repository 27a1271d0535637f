/*
 * Lists SD-card backups as rows showing their date, deletes a backup folder after the user
 * confirms, and opens the restore screen when a row is tapped. Confirming a delete stores the
 * target folder and row position in the fields deleteFilename and deletePosition, then starts
 * DeleteTask. DeleteTask shows a progress dialog, deletes the folder recursively in the
 * background, and removes the row only if the folder is gone afterwards. Tapping a row puts that
 * backup's folder list into the static AppHelper.restore and starts RestoreActivity with the
 * source and formatted date as extras.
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
import zalledex.backup.smscontacts.appbackup.internalbackups.RestoreActivity;
import zalledex.backup.smscontacts.appbackup.internalbackups.SDCardBackupListActivity;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.AppHelper;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.ItemClickListener;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.MyBackupList;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.MyBackupListHolder;

import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SDCardBackupListAdapter extends RecyclerView.Adapter<MyBackupListHolder> {
    public Context mcontext;
    /**
     * Written by the delete confirmation just before DeleteTask starts, and read by DeleteTask in
     * doInBackground and onPostExecute.
     */
    public File deleteFilename;
    public int deletePosition;
    public ArrayList<MyBackupList> itemList;

    public SDCardBackupListAdapter(Context context, ArrayList<MyBackupList> itemList) {
        this.itemList = itemList;
        this.mcontext = context;
    }

    @NonNull
    @Override
    public MyBackupListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybackup_list, null);
        return new MyBackupListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBackupListHolder holder, final int position) {

        // Day-month-year pattern with two-digit day and month and four-digit year; the row click
        // listener below reuses the same formatter for the RestoreDate extra.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        holder.tDate.setText(simpleDateFormat.format(itemList.get(position).getFolderDate()));

        holder.iDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mcontext)
                        .setTitle(R.string.app_name)
                        .setCancelable(false)
                        .setMessage("Do you want to delete backup?")
                        .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // which is the dialog button id, not the list position
                                int pos = holder.getAdapterPosition();
                                // NO_POSITION means the row is no longer in the adapter, so
                                // returning here avoids indexing itemList with -1.
                                if (pos == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Both fields must be set before execute() because DeleteTask
                                // takes its target from them rather than from parameters.
                                deleteFilename=new File(itemList.get(pos).getBackupFilepath());
                                deletePosition=pos;
                                new DeleteTask().execute();

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        dialog.dismiss();
                    }
                })
                        .create()
                        .show();
            }
        });


        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                // The folder list travels through the static AppHelper.restore, not the intent;
                // only the source tag and the formatted date go in as extras.
                AppHelper.restore=itemList.get(pos).getBackupFolderList();

                Intent intent = new Intent(mcontext, RestoreActivity.class);
                intent.putExtra("RestoreFrom","SDCard");
                intent.putExtra("RestoreDate",simpleDateFormat.format(itemList.get(pos).getFolderDate()));
                mcontext.startActivity(intent);

            }
        });

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog and
     * list changes stay on the UI thread while the file deletion does not.
     */
    class DeleteTask extends AsyncTask<Void, Void, Void> {
        RotateLoading rotateLoading;
        Dialog dialog;

        DeleteTask() {

        }

        @Override
        public void onPreExecute() {
            dialog = new Dialog(mcontext);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires requestWindowFeature before setContentView, so this call must stay
            // ahead of the layout being set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_progress_dialog);

            rotateLoading = dialog.findViewById(R.id.rotateloading);
            dialog.show();
            rotateLoading.start();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Delete results are not checked here; success is judged afterwards in onPostExecute
            // by whether the folder still exists.
            DeleteRecursive(deleteFilename);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (dialog != null) {
                // A folder still on disk was not deleted: its row stays and the failure is shown.
                if (deleteFilename.exists()) {
                    Toast.makeText(mcontext, "Backup could not be deleted", Toast.LENGTH_SHORT).show();
                    rotateLoading.stop();
                    dialog.dismiss();
                    return;
                }

                // Removing before notifying keeps getItemCount() in step with the change; for
                // example, deleting position 1 of 4 leaves 3 items, and the range change rebinds
                // from position 1 so later rows get their new positions.
                itemList.remove(deletePosition);
                notifyItemRemoved(deletePosition);
                notifyItemRangeChanged(deletePosition, getItemCount());

                // Shows the activity's static empty-list text when the last backup is removed, and
                // hides it otherwise.
                if (itemList.size()==0){
                    SDCardBackupListActivity.textViewEmptyList.setVisibility(View.VISIBLE);
                }else if (itemList.size()>0){
                    SDCardBackupListActivity.textViewEmptyList.setVisibility(View.INVISIBLE);
                }

                Toast.makeText(mcontext, "Backup deleted successfully", Toast.LENGTH_SHORT).show();

                rotateLoading.stop();
                dialog.dismiss();
            }
        }
    }

    /**
     * Depth first: files inside a directory are deleted, subdirectories are handled by recursion,
     * and the entry itself is deleted last, since File.delete fails on a directory that still has
     * contents.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File newChildFile = new File(fileOrDirectory, child);
                if (newChildFile.isDirectory()) {
                    DeleteRecursive(newChildFile);
                } else {
                    newChildFile.delete();
                }
            }
        }

        fileOrDirectory.delete();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


}
