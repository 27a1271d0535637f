/*
 * Lists the dated backup folders kept on a removable SD card. onCreate finds the card through
 * getRemovableSDCardPath. With a card it makes sure the backup folder exists and starts MyTask;
 * without one it only shows the no-card text. MyTask clears mybackuplist on the UI thread, fills
 * and sorts it off that thread, then in onPostExecute hands it to an SDCardBackupListAdapter or
 * shows the empty-list text. The static fields expose the live instance and its empty-list view to
 * other classes until onDestroy clears them.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.SDCardBackupListAdapter;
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
import java.util.HashMap;

public class SDCardBackupListActivity extends AppCompatActivity {
    public static Activity sdcard_backup_list_activity;
    public static TextView textViewEmptyList;
    File mediaStorageDir;
    RecyclerView recyclerViewMyBackups;
    SDCardBackupListAdapter myBackupListAdapter;
    RotateLoading rotateLoading;
    TextView textViewNoSdcard;
    ArrayList<MyBackupList> mybackuplist;
    boolean sdcard_Aval = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdcard_backuplist);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept in a static field so this running instance can be reached without passing a
        // reference; it points at the latest created instance until that one is destroyed.
        sdcard_backup_list_activity = this;
        recyclerViewMyBackups = findViewById(R.id.recyclerview_mybackups);
        textViewEmptyList = findViewById(R.id.text_no_backups);
        textViewNoSdcard = findViewById(R.id.text_no_sdcard);
        rotateLoading = findViewById(R.id.rotateloading);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // Tells RecyclerView that item changes never alter its own size, so it skips relaying out
        // itself on updates.
        recyclerViewMyBackups.setHasFixedSize(true);
        recyclerViewMyBackups.setLayoutManager(gridLayoutManager);
        recyclerViewMyBackups.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));
        mybackuplist = new ArrayList<>();
        String removable_sdcard_path = getRemovableSDCardPath();
        // The text "null" counts as no card, along with null and empty. Before KitKat
        // getRemovableSDCardPath returns null, so those devices always get the no-card message.
        if (removable_sdcard_path == null || removable_sdcard_path.isEmpty() || removable_sdcard_path.equals("null")) {
            sdcard_Aval = false;
        } else {
            sdcard_Aval = true;
        }
        if (sdcard_Aval) {
            String folder_main = getResources().getString(R.string.folder_name);
            mediaStorageDir = new File(removable_sdcard_path + "/" + folder_main);
            if (!mediaStorageDir.exists()) {
                // mkdir makes only this last folder and its result is not checked. If the folder
                // still does not exist, MyTask finds no directory and the empty-list text appears.
                mediaStorageDir.mkdir();
            }
            new MyTask().execute();
        } else if (!sdcard_Aval) {
            textViewNoSdcard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the absolute path of the second entry from getExternalFilesDirs, or null when there
     * is none or the platform is older than KitKat. Every pass of the loop assigns that same
     * value, so the map's five entries only set how many passes run.
     */
    public String getRemovableSDCardPath() {

        String value = null;
        String secondStorage = System.getenv("SECONDARY_STORAGE");
        String docomoStorage = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        String sdcardStorage = System.getenv("EXTERNAL_SDCARD_STORAGE");
        String sdStorage = System.getenv("EXTERNAL_SD_STORAGE");
        String externalStorage = System.getenv("EXTERNAL_STORAGE");

        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, secondStorage);
        map.put(1, docomoStorage);
        map.put(2, sdcardStorage);
        map.put(3, sdStorage);
        map.put(4, externalStorage);

        File[] externalStorageFiles;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // the second external files dir, if any, lies on the removable card
            externalStorageFiles = getExternalFilesDirs(null);
        } else {
            externalStorageFiles = null;
        }

        int size = map.size();
        for (int i = 0; i < size; i++) {
            // Both checks are needed: fewer than two entries means no second storage, and an entry
            // for storage that is not currently mounted comes back as null.
            if (externalStorageFiles != null && externalStorageFiles.length > 1 && null != externalStorageFiles[1]) {
                value = externalStorageFiles[1].getAbsolutePath();
            } else {
                value = null;
            }
        }


        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a closed screen go; a newer instance keeps its own references.
        if (sdcard_backup_list_activity == this) {
            sdcard_backup_list_activity = null;
            textViewEmptyList = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        SDCardBackupListActivity.this.finish();
    }

    class MyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts as an empty array so the length check has a non-null value when the backup path
         * is not a directory. listFiles can still return null on an I/O error, hence the null
         * check as well.
         */
        File[] fileList = new File[0];

        public void onPreExecute() {
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();
            // Runs on the UI thread before the scan, so the list holds only this scan's entries.
            mybackuplist.clear();
        }

        public Void doInBackground(Void... params) {
            File file = new File(mediaStorageDir.toString());
            if (file.isDirectory()) {
                fileList = file.listFiles();
            }
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    Date folderDate = null;
                    try {
                        // Folder names are read as dd-MM-yyyy, e.g. "05-03-2021". The parser is
                        // lenient and reads only a prefix, so "32-01-2021" becomes 1 Feb 2021 and
                        // "05-03-2021x" still parses. A name that fails leaves the date null, and
                        // the entry is left out, as the sort below needs a date on every entry.
                        folderDate = new SimpleDateFormat("dd-MM-yyyy").parse(fileList[i].getName());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    File childfile = new File(fileList[i].getAbsolutePath());
                    // A plain file keeps null, so it is neither listed nor deleted.
                    File[] childfiles = null;
                    if (childfile.isDirectory()) {
                        childfiles = childfile.listFiles();
                    }
                    ArrayList<String> filelist = new ArrayList<>();
                    if (childfiles != null) {
                        if (childfiles.length > 0) {
                            for (File child : childfiles) {
                                filelist.add(child.getAbsolutePath());
                            }
                        } else if (childfiles.length == 0) {
                            // An empty backup folder is removed from disk and left out of the
                            // list.
                            childfile.delete();
                            continue;
                        }
                    }
                    // Plain files and folders whose names do not parse are skipped here. Each kept
                    // entry pairs the folder path, its date and its children's absolute paths.
                    if (folderDate != null && childfiles != null)
                        mybackuplist.add(new MyBackupList(fileList[i].getAbsolutePath(), folderDate, filelist));
                }
                // Runs once after the loop, oldest date first. For example, folders 10-02-2021 and
                // 05-03-2021 come out with 10-02-2021 first, whatever order listFiles gave them.
                // Folders with equal dates keep their listing order, since Collections.sort is
                // stable.
                Collections.sort(mybackuplist, new Comparator<MyBackupList>() {
                    public int compare(MyBackupList t1, MyBackupList t2) {
                        //Ascending order
                        return t1.getFolderDate().compareTo(t2.getFolderDate());
                    }
                });
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An adapter is attached only when entries exist; otherwise the recycler stays without
            // one and the empty-list text shows instead.
            if (mybackuplist.size() > 0) {
                textViewEmptyList.setVisibility(View.INVISIBLE);
                myBackupListAdapter = new SDCardBackupListAdapter(SDCardBackupListActivity.this, mybackuplist);
                recyclerViewMyBackups.setAdapter(myBackupListAdapter);
            } else if (mybackuplist.size() == 0) {
                textViewEmptyList.setVisibility(View.VISIBLE);
            }
            // The spinner is stopped on either branch, so it goes away whatever the scan found.
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
        }
    }
}
