/*
 * Lists the dated backup folders kept under one folder on external storage and shows them in a
 * single-column list. onCreate wires the views, creates that folder if it is absent, and then
 * starts MyTask. MyTask clears the list on the UI thread and scans the folder on a background
 * thread. When it finishes, it either attaches a new adapter or shows the empty-list text. The two
 * public statics point at the latest instance and its empty-list view while that instance is
 * alive.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.PhoneMemoryBackupListAdapter;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.GridSpacingItemDecoration;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.MyBackupList;

import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhoneMemoryBackupListActivity extends AppCompatActivity {

    /**
     * Both statics are assigned in onCreate, so they point at the most recently created instance
     * until onDestroy clears them.
     */
    public static TextView textViewEmptyList;
    public static Activity phone_backup_list_activity;
    RecyclerView recyclerViewMyBackups;
    PhoneMemoryBackupListAdapter myBackupListAdapter;
    /**
     * Filled on the background thread by doInBackground and read on the UI thread in
     * onPostExecute; onPreExecute clears it first, so each run starts empty.
     */
    ArrayList<MyBackupList> mybackuplist;
    File mediaStorageDir;
    RotateLoading rotateLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_memory_backuplist);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        phone_backup_list_activity = this;
        recyclerViewMyBackups = findViewById(R.id.recyclerview_mybackups);
        textViewEmptyList = findViewById(R.id.text_no_backups);
        rotateLoading = findViewById(R.id.rotateloading);

        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerViewMyBackups.setHasFixedSize(true);
        recyclerViewMyBackups.setLayoutManager(gridLayoutManager);
        recyclerViewMyBackups.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));

        mybackuplist = new ArrayList<>();

        // The folder path is the external storage root, a "/", and the folder_name string
        // resource; mkdir creates only that last level.
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        String fname = getResources().getString(R.string.folder_name);
        mediaStorageDir = new File(path + "/" + fname);

        // The mkdir result is ignored; if it fails, isDirectory in the task is false and the list
        // stays empty.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        new MyTask().execute();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a closed screen go; a newer instance keeps its own references.
        if (phone_backup_list_activity == this) {
            phone_backup_list_activity = null;
            textViewEmptyList = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    class MyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starting from an empty array lets the length check skip the scan when the folder is not
         * a directory; the null check covers listFiles returning null.
         */
        File[] fileList = new File[0];

        public void onPreExecute() {
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();
            mybackuplist.clear();
        }

        public Void doInBackground(Void... args) {
            File file = new File(mediaStorageDir.toString());
            if (file.isDirectory()) {
                fileList = file.listFiles();
            }

            if (fileList != null && fileList.length > 0) {

                for (int i = 0; i < fileList.length; i++) {

                    // Folder names are parsed as dd-MM-yyyy, so "05-03-2024" becomes 5 March 2024.
                    // A name that does not parse leaves date null, and the entry is left out.
                    Date date = null;
                    try {
                        date = (new SimpleDateFormat("dd-MM-yyyy")).parse(fileList[i].getName());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A child that is not a directory keeps null, so a plain file at this level is
                    // neither listed nor deleted.
                    File backupFolder = new File(fileList[i].getAbsolutePath());
                    File[] backupFiles = null;
                    if (backupFolder.isDirectory()) {
                        backupFiles = backupFolder.listFiles();
                    }

                    // An entry needs both a parsed date and at least one child, and each child's
                    // absolute path is collected into it.
                    if (date != null && backupFiles != null && backupFiles.length > 0) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        if (backupFiles != null) {
                            if (backupFiles.length > 0) {
                                for (File backupFile : backupFiles) arrayList.add(backupFile.getAbsolutePath());
                            } else if (backupFiles.length == 0) {
                                backupFolder.delete();
                            }
                        }
                        mybackuplist.add(new MyBackupList(fileList[i].getAbsolutePath(), date, arrayList));
                    } else if (backupFiles != null && backupFiles.length == 0) {
                        backupFolder.delete();
                    }
                }

                // Sorting is ascending by parsed date, so 01-01-2024 comes before 05-03-2024,
                // whatever the listing order was.
                Collections.sort(mybackuplist, new Comparator<MyBackupList>() {
                    @Override
                    public int compare(MyBackupList t1, MyBackupList t2) {
                        return t1.getFolderDate().compareTo(t2.getFolderDate());
                    }
                });
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        public void onPostExecute(Void saved) {
            super.onPostExecute(saved);

            // An adapter is created only for a non-empty list; with no entries, the recycler keeps
            // whatever adapter it had, which on first run is none.
            if (mybackuplist.size() > 0) {
                textViewEmptyList.setVisibility(View.INVISIBLE);
                myBackupListAdapter = new PhoneMemoryBackupListAdapter(PhoneMemoryBackupListActivity.this, mybackuplist);
                recyclerViewMyBackups.setAdapter(myBackupListAdapter);
            } else if (mybackuplist.size() == 0) {
                textViewEmptyList.setVisibility(View.VISIBLE);
            }

            // The spinner is stopped on both branches, so it never keeps spinning after a scan.
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
        }
    }
}
