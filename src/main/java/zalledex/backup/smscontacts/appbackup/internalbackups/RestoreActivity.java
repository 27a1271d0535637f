/*
 * Shows what one backup holds, grouped into Videos, Images, Audios, Files and Apps, and lets the
 * user check groups to restore. onCreate reads the RestoreFrom and RestoreDate extras and sorts
 * the shared AppHelper.restore path list in place. It then starts BackupTotal, which sorts each
 * path into a group by substring, counts and sizes that group's files off the UI thread, and
 * builds the adapter. The restore button stays disabled from the task's onPreExecute until its
 * onPostExecute. After that, a click copies the checked items into the static inputs and, once the
 * dialog is confirmed, opens Animation_RestoreDone_Activity. The static fields keep the latest
 * instance, the per-group path lists and the selection beyond the activity's own references.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.BackupListAdapter;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.AppHelper;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.BackupList;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.GridSpacingItemDecoration;

import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RestoreActivity extends AppCompatActivity {

    public static RestoreActivity restore_activity;
    public static String restoreFrom;

    public static ArrayList<String> videoList;
    public static ArrayList<String> imageList;
    public static ArrayList<String> audioList;
    public static ArrayList<String> filesList;
    /**
     * Each group list is recreated in onCreate and cleared in onPreExecute, so it reflects only
     * the latest instance's scan.
     */
    static ArrayList<String> appList;
    static ArrayList<String> apks;
    public static ArrayList<String> inputs;
    public static boolean apps = false;

    TextView textViewTitle;
    RecyclerView recyclerViewBackupdata;
    BackupListAdapter backupListAdapter;
    ArrayList<BackupList> backupListsData;
    RotateLoading rotateLoading;
    Button buttonRestore;


    /**
     * Byte totals per group, reset in onPreExecute and added to in doInBackground; Apps has no
     * total.
     */
    long videosSize, imagesSize, audiosSize, filesSize;

    /**
     * Picks the power of 1024 as floor(log10(size) / log10(1024)). For example, 1536 gives 1, so
     * 1536 / 1024 = 1.5 prints "1.5 KB"; 1048576 gives 2 and prints "1 MB". Zero or a negative
     * size returns "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the length in bytes, which readableFileSize formats. Directories and missing paths
     * give 0.
     */
    public static long getFileSize(final File file) {
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        }
        return size;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        restore_activity = this;
        // Stays null if the starting intent carries no RestoreFrom extra.
        restoreFrom = getIntent().getStringExtra("RestoreFrom");

        textViewTitle = findViewById(R.id.textview_title);
        recyclerViewBackupdata = findViewById(R.id.recyclerview_backupdata);
        buttonRestore = findViewById(R.id.floating_restore);
        rotateLoading = findViewById(R.id.rotateloading);
        // Java string concatenation turns a missing RestoreDate extra into the text "null" inside
        // the parentheses.
        String text = textViewTitle.getText() + " (" + getIntent().getStringExtra("RestoreDate") + ")";
        textViewTitle.setText(text);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerViewBackupdata.setHasFixedSize(true);
        recyclerViewBackupdata.setLayoutManager(gridLayoutManager);
        recyclerViewBackupdata.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));

        // These are fresh lists, so statics from an earlier instance are replaced rather than
        // reused.
        backupListsData = new ArrayList<>();
        videoList = new ArrayList<>();
        imageList = new ArrayList<>();
        audioList = new ArrayList<>();
        filesList = new ArrayList<>();
        appList = new ArrayList<>();
        apks = new ArrayList<>();
        inputs = new ArrayList<>();

        // The shared list is sorted in place by natural String order, so the new order also holds
        // for any other reader of AppHelper.restore.
        Collections.sort(AppHelper.restore, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        new BackupTotal().execute();

        buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputs.clear();
                // The button is enabled only after onPostExecute has assigned backupListAdapter,
                // so it is set here. inputs is then replaced by the adapter's list, and the clear
                // above empties only the previous list object.
                inputs = backupListAdapter.getCheckedItems();
                // An empty selection shows a toast instead of the confirmation dialog.
                if (inputs.size() != 0) {
                    new AlertDialog.Builder(RestoreActivity.this)
                            .setTitle(R.string.app_name).setCancelable(false).setMessage("Do you want to restore from backup?")
                            .setPositiveButton("restore", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This screen is not finished, so it stays beneath the started
                                    // activity.
                                    startActivity(new Intent(RestoreActivity.this, Animation_RestoreDone_Activity.class));
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (inputs.size() == 0) {
                    Toast.makeText(RestoreActivity.this, "Please select atleast one for restore.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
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
    class BackupTotal extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. Resetting here makes each run start
            // from zero totals and empty lists, while inputs keeps its last selection.
            videosSize = 0;
            imagesSize = 0;
            audiosSize = 0;
            filesSize = 0;
            backupListsData.clear();
            videoList.clear();
            imageList.clear();
            audioList.clear();
            filesList.clear();
            appList.clear();
            apks.clear();
            // Keeps clicks out while the lists are being rebuilt; only onPostExecute turns the
            // button back on.
            buttonRestore.setEnabled(false);
            buttonRestore.setClickable(false);
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();
        }


        @Override
        public Void doInBackground(Void... voids) {
            // The five keyword checks are separate ifs, not else-if, so a path containing both
            // "Images" and "Files" is scanned under both groups and adds two rows.
            for (int k = 0; k < AppHelper.restore.size(); k++) {

                String path = AppHelper.restore.get(k);

                if (path.contains("Videos")) {
                    File[] files = new File[0];
                    // The group list is cleared for every matching path, but videosSize is not. So
                    // when two paths contain "Videos", each row's count covers only its own path,
                    // while its size includes the earlier paths too.
                    videoList.clear();
                    File folder = new File(path);
                    if (folder.isDirectory()) {
                        files = folder.listFiles();
                    }
                    // A null listing adds no row. An empty listing, or a path that is not a
                    // directory and so keeps the empty array, calls delete on the path and still
                    // adds a row with size "0" and count 0.
                    if (files != null) {
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                videoList.add(files[i].getAbsolutePath());
                                // getFileSize counts only regular files, so a subfolder adds its
                                // path to the list but 0 bytes to the total.
                                videosSize = videosSize + getFileSize(new File(files[i].getAbsolutePath()));
                            }
                        } else if (files.length == 0) {
                            folder.delete();
                        }
                        backupListsData.add(new BackupList("Videos", readableFileSize(videosSize), String.valueOf(videoList.size()), false, videoList));
                    }
                }
                if (path.contains("Images")) {
                    File[] files = new File[0];
                    imageList.clear();
                    File folder = new File(path);
                    if (folder.isDirectory()) {
                        files = folder.listFiles();
                    }
                    if (files != null) {
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                imageList.add(files[i].getAbsolutePath());
                                imagesSize = imagesSize + getFileSize(new File(files[i].getAbsolutePath()));
                            }
                        } else if (files.length == 0) {
                            folder.delete();
                        }
                        backupListsData.add(new BackupList("Images", readableFileSize(imagesSize), String.valueOf(imageList.size()), false, imageList));
                    }
                }
                if (path.contains("Audios")) {
                    File[] files = new File[0];
                    audioList.clear();
                    File folder = new File(path);
                    if (folder.isDirectory()) {
                        files = folder.listFiles();
                    }
                    if (files != null) {
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                audioList.add(files[i].getAbsolutePath());
                                audiosSize = audiosSize + getFileSize(new File(files[i].getAbsolutePath()));
                            }
                        } else if (files.length == 0) {
                            folder.delete();
                        }
                        backupListsData.add(new BackupList("Audios", readableFileSize(audiosSize), String.valueOf(audioList.size()), false, audioList));
                    }
                }
                if (path.contains("Files")) {
                    File[] files = new File[0];
                    filesList.clear();
                    File folder = new File(path);
                    if (folder.isDirectory()) {
                        files = folder.listFiles();
                    }
                    if (files != null) {
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                filesList.add(files[i].getAbsolutePath());
                                filesSize = filesSize + getFileSize(new File(files[i].getAbsolutePath()));
                            }
                        } else if (files.length == 0) {
                            folder.delete();
                        }
                        backupListsData.add(new BackupList("Files", readableFileSize(filesSize), String.valueOf(filesList.size()), false, filesList));
                    }
                }
                if (path.contains("Apps")) {
                    File[] files = new File[0];
                    appList.clear();
                    File folder = new File(path);
                    if (folder.isDirectory()) {
                        files = folder.listFiles();
                    }
                    if (files != null) {
                        if (files.length > 0) {
                            for (File apk : files) appList.add(apk.getAbsolutePath());
                        } else if (files.length == 0) {
                            folder.delete();
                        }
                        // Apps rows show "-" for size because APK sizes are never summed; only the
                        // count is reported.
                        backupListsData.add(new BackupList("Apps", "-", String.valueOf(appList.size()), false, appList));
                    }
                }
            }
            // Rows are ordered by title string, giving Apps, Audios, Files, Images, Videos,
            // whatever order the paths came in.
            Collections.sort(backupListsData, new Comparator<BackupList>() {
                @Override
                public int compare(BackupList t1, BackupList t2) {
                    return t1.getbTitle().compareTo(t2.getbTitle());
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is built even when no rows were added, so the click handler always has
            // an adapter to read once the button is enabled.
            backupListAdapter = new BackupListAdapter(RestoreActivity.this, backupListsData);
            recyclerViewBackupdata.setAdapter(backupListAdapter);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            buttonRestore.setEnabled(true);
            buttonRestore.setClickable(true);
        }
    }
}
