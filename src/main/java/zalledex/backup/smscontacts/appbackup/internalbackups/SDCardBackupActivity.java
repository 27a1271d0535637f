/*
 * Scans the device's media index to total what could be backed up, and lets the user pick
 * categories before moving on to the next screen. On creation it takes a storage root from the
 * second app-specific external directory and makes a folder for the current day under the base
 * backup folder there. It then runs a background task that fills the static video, image, audio
 * and file path lists with their byte totals and counts non-system installed apps. The results
 * become five rows for the list adapter, and the backup button stays disabled until they exist. On
 * confirm, the button stores the adapter's checked items in the static inputs list and opens
 * Animation_Done_Activity1. Each resume also loads an interstitial ad and schedules an attempt to
 * show it, gated by the Internal_Menu_activity.secopfb flag.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.BackupListAdapter;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.BackupList;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.GridSpacingItemDecoration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The scanning flow runs in a set order: onCreate calls bindview, which builds the folders and
 * starts BackupTotal, and the lifecycle methods drive the interstitial. Instance fields hold view
 * references and byte totals for one screen. The static fields keep the path lists, app data and
 * activity reference reachable as class members after the task ends. A later instance overwrites
 * them when its own bindview and task run.
 */
public class SDCardBackupActivity extends AppCompatActivity {
    /**
     * After bindview, this is the per-day folder inside the base backup folder on the path from
     * getRemovableSDCardPath.
     */
    public static File mediaStorageDir;
    /**
     * Holds the package list that getInstalledPackages returned during appBackup. bindview first
     * sets it to an empty ArrayList, so the clear() in onPreExecute has a list to work on before
     * any scan has run.
     */
    public static List<PackageInfo> appList;
    /**
     * Number of installed packages whose FLAG_SYSTEM bit is clear. It is static and appBackup only
     * ever adds to it, so it must be zeroed before each scan, which onPreExecute does. Without
     * that reset a second scan would add its count on top of the first.
     */
    public static int appCount;
    /**
     * Running totals in bytes, the sum of getFileSize over every counted row.
     */
    long filesSize, videosSize, imagesSize, audiosSize;
    /**
     * Single-column list that shows the five category rows once onPostExecute attaches the
     * adapter.
     */
    RecyclerView recyclerViewBackupdata;
    /**
     * Spinner that onPreExecute makes visible and starts, and onPostExecute stops and hides, so it
     * shows while BackupTotal is running.
     */
    RotateLoading rotateLoading;

    /**
     * Row data for the adapter. onPreExecute clears it and onPostExecute refills it with five
     * BackupList entries, and the adapter is built over this same list object.
     */
    ArrayList<BackupList> backupListsData;
    /**
     * Null until onPostExecute creates it. The backup button reads the checked items from it,
     * which is why the button stays disabled until this adapter exists.
     */
    BackupListAdapter backupListAdapter;
    /**
     * Disabled in onPreExecute and enabled again in onPostExecute. That gating keeps the click
     * handler from calling getCheckedItems on an adapter that has not been built yet.
     */
    Button buttonBackup;

    /**
     * Path lists by category. bindview sets each one to an empty list and onPreExecute clears
     * them. doInBackground replaces videoList, imageList, audioList and filesList with the
     * scanners' new lists, and the click handler replaces inputs with the adapter's checked items.
     * Because these fields are static, the last assignment is what any other class reads.
     */
    public static ArrayList<String> videoList, imageList, audioList, filesList, inputs;

    /**
     * Set to this instance in onCreate right after bindview. BackupTotal's onPostExecute runs on
     * the main thread only after onCreate has returned, so this reference is already set by the
     * time the rows appear.
     */
    public static Activity sdcard_backup_activity;

    /**
     * loadFBInterstitialAd builds a new one on every onResume, so this is null before the first
     * resume. showFBInterstitial checks for null before using it.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Holds what getRemovableSDCardPath returned: the absolute path of the second external files
     * directory, or null when there is none.
     */
    public static String Sdcard_aval;
    public static TextView textViewBackupText;

    /**
     * Created while the activity object is constructed, on the main thread. Runnables posted to it
     * therefore run on that thread, where showing the ad is allowed.
     */
    Handler handler = new Handler();
    /**
     * onResume posts this with a delay. It shows the interstitial only while
     * Internal_Menu_activity.secopfb is true. onInterstitialDismissed sets that flag to false, so
     * after one dismissal later posts do nothing until the flag becomes true again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Internal_Menu_activity.secopfb){
                showFBInterstitial();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup1);
        // bindview must come after setContentView, because it looks up views by id in the layout
        // set just above. Calling it first would leave every findViewById result null.
        bindview();
        sdcard_backup_activity = this;

    }

    /**
     * Wires the views, creates the day's backup folder, resets the shared lists, starts the scan
     * and installs the backup button handler. The order matters: the lists are created before
     * BackupTotal.execute. execute runs onPreExecute at once on this thread, and onPreExecute
     * calls clear() on each list.
     */
    private void bindview() {
        recyclerViewBackupdata = findViewById(R.id.recyclerview_backupdata);
        buttonBackup = findViewById(R.id.floating_backup);
        rotateLoading = findViewById(R.id.rotateloading);

        // A span count of 1 lays the rows out in a single column, so the grid manager behaves like
        // a plain vertical list. setHasFixedSize(true) tells the RecyclerView that adapter changes
        // do not alter its own size, so it can skip relaying itself out.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerViewBackupdata.setHasFixedSize(true);
        recyclerViewBackupdata.setLayoutManager(layoutManager);
        recyclerViewBackupdata.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));

        // The folder name is the current date as a two-digit day, two-digit month and four-digit
        // year joined by hyphens, formatted in the default locale. Each day of use therefore gets
        // its own subfolder, and runs on the same day reuse it because of the exists check below.
        String folderName = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // Worked out once per bindview; the path it returns is the root of both folders built
        // below.
        Sdcard_aval = getRemovableSDCardPath();

        // Sdcard_aval is whatever getRemovableSDCardPath returned, joined with the folder_name
        // resource to form the base backup folder.
        mediaStorageDir = new File(Sdcard_aval + "/" + getResources().getString(R.string.folder_name));
        // File.mkdir creates only the last element of a path, not missing parents. The base folder
        // therefore has to exist before the day folder is made below, so the order of these two
        // checks matters.
        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdir();
        }
        // File's toString is its path, so this concatenation yields the base path, a slash and the
        // day name. From here on mediaStorageDir points at the day folder, and it keeps that value
        // for the rest of the activity's life.
        mediaStorageDir = new File(mediaStorageDir + "/" + folderName);
        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdir();
        }

        // Fresh empty lists must exist before the execute call below. onPreExecute clears each of
        // them and would throw on a null field.
        backupListsData = new ArrayList<>();
        videoList = new ArrayList<>();
        imageList = new ArrayList<>();
        audioList = new ArrayList<>();
        filesList = new ArrayList<>();
        appList = new ArrayList<>();
        inputs = new ArrayList<>();

        // Starts the scan. onPreExecute runs at once on this thread and disables the button before
        // its listener is even set. doInBackground and onPostExecute complete later, after
        // onCreate has returned.
        new BackupTotal().execute();

        buttonBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() empties the list that inputs pointed to before the next assignment. The
                // adapter's checked items then replace it, so after these two lines inputs is
                // whatever getCheckedItems returned.
                inputs.clear();
                inputs = backupListAdapter.getCheckedItems();
                // A non-empty selection leads to a confirmation dialog. An empty one only shows a
                // short toast and leaves the screen as it is.
                if (inputs.size() != 0) {

                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so it ends only through the backup or cancel button.
                    new AlertDialog.Builder(SDCardBackupActivity.this)
                            .setTitle(R.string.app_name)
                            .setCancelable(false)
                            .setMessage("Do you want to take backup?")
                            .setPositiveButton("backup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // startActivity is wrapped so that any exception it throws,
                                    // such as ActivityNotFoundException, appears as a long toast
                                    // with its message and the app does not crash.
                                    try {
                                        Intent intent = new Intent(SDCardBackupActivity.this, Animation_Done_Activity1.class);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(SDCardBackupActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                } else {
                    Toast.makeText(SDCardBackupActivity.this, "Please select atleast one for backup.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Formats a byte count using 1024 as the step between units. digitGroups is floor(log10(size)
     * / log10(1024)), the largest power of 1024 not above size, and it indexes units from 0 for B
     * up to 4 for TB. Example: 5,000,000 gives 6.699 / 3.010 = 2.23, so digitGroups is 2;
     * 5,000,000 / 1,048,576 = 4.768, shown as "4.77 MB".
     */
    public static String readableFileSize(long size) {
        // Zero and negative sizes return the bare string "0" with no unit. This also avoids taking
        // log10 of zero, which is negative infinity, and of a negative number, which is NaN.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern adds the locale's grouping separators and keeps at most two decimals,
        // dropping trailing zeros. Example: 1,024,000 bytes gives digitGroups 1, since 6.010 /
        // 3.010 = 1.997. 1,024,000 / 1024 = 1000, shown as "1,000 KB". 1536 bytes gives "1.5 KB",
        // and 500 bytes gives "500 B".
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    // Counts installed apps that are not system apps
    public void appBackup() {
        // Relies on onPreExecute having zeroed appCount first; this method only adds to it.
        PackageManager pm = getApplicationContext().getPackageManager();
        // Flags 0 asks for the basic PackageInfo of every installed package. The FLAG_SYSTEM test
        // below reads its applicationInfo.
        List<PackageInfo> packageList = pm.getInstalledPackages(0);

        // From here appList refers to the list that the package manager returned, and the empty
        // list made in bindview is no longer held.
        appList = packageList;

        for (int i = 0; i < appList.size(); i++) {
            ApplicationInfo applicationInfo = appList.get(i).applicationInfo;
            // Masking with FLAG_SYSTEM isolates that one bit, and zero means the package is not
            // flagged as a system app. Example: three packages with the bit set and two without
            // leave appCount at 2.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appCount += 1;
            }
        }
    }

    /**
     * Collects video paths from the internal and then the external MediaStore volume into one set,
     * so a path reported by both volumes is returned once. Rows whose path contains the
     * folder_name string are left out; that is the same resource that names the backup folder in
     * bindview. Each row that passes also adds its file length to videosSize.
     */
    public ArrayList<String> getAllVideoMedia() {
        String selection, path = null;
        HashSet<String> videoItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // The projection asks for the DATA column, which holds the file path, plus DISPLAY_NAME;
        // only DATA is read below.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        // Any exception in this block is printed and ends this pass, including the
        // NullPointerException raised when query returns a null cursor. Paths already added stay
        // in the set, and the external query below still runs because it has its own try.
        try {
            // The count check is needed because moveToFirst on an empty cursor returns false, and
            // the do-while would still try to read a row.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // contains is a plain substring test. Any path with the folder name anywhere
                    // in it is skipped, not only paths inside the backup folder.
                    if (!selection.contains(getResources().getString(R.string.folder_name))) {
                        videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        // Adds bytes from getFileSize. A path with no file on disk adds 0 but
                        // is still listed.
                        videosSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second query reads the shared external volume. Its results merge into the same set,
        // so the returned list is the union of both volumes.
        Cursor cursor1 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor1.getCount() != 0) {
                cursor1.moveToFirst();
                do {
                    path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (!path.contains(getResources().getString(R.string.folder_name))) {
                        videoItemHashSet.add(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        videosSize += getFileSize(new File(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))));
                    }
                } while (cursor1.moveToNext());
                cursor1.close();
            } else {
                cursor1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HashSet has no defined order, so the list does not follow cursor order and its order can
        // change between runs.
        return new ArrayList<>(videoItemHashSet);
    }

    /**
     * Same two-volume scan as getAllVideoMedia, run over the Images tables. Images whose path
     * contains the folder name are filtered out with the same substring test, and each passing row
     * adds its length to imagesSize.
     */
    public ArrayList<String> getAllImageMedia() {
        String selection, path = null;
        HashSet<String> imageItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (!selection.contains(getResources().getString(R.string.folder_name))) {
                        imageItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        // Adds bytes. Missing files add 0 and are still listed.
                        imagesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // External image rows join the internal ones in imageItemHashSet, so a path seen on both
        // volumes appears once in the returned list.
        Cursor cursor1 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor1.getCount() != 0) {
                cursor1.moveToFirst();
                do {
                    path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (!path.contains(getResources().getString(R.string.folder_name))) {
                        imageItemHashSet.add(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        imagesSize += getFileSize(new File(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
                    }
                } while (cursor1.moveToNext());
                cursor1.close();
            } else {
                cursor1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The caller stores this as imageList, and its size becomes the count in the Images row.
        return new ArrayList<>(imageItemHashSet);
    }

    /**
     * Audio version of the two-volume scan. Its running total goes to audiosSize, which
     * onPreExecute zeroes before each scan.
     */
    public ArrayList<String> getAllAudioMedia() {
        String selection, path = null;
        HashSet<String> audioItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (!selection.contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        // Size is added for each passing row, in bytes.
                        audiosSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the internal pass failed, because each query sits in its own try block.
        Cursor cursor1 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if (cursor1.getCount() != 0) {
                cursor1.moveToFirst();
                do {
                    path = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    if (!path.contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        audiosSize += getFileSize(new File(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
                    }
                } while (cursor1.moveToNext());
                cursor1.close();
            } else {
                cursor1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned as audioList. The Audios row shows this list's size, so the count is of
        // distinct paths.
        return new ArrayList<>(audioItemHashSet);
    }

    /**
     * Finds documents and other non-media files by MIME type. For each of 35 extensions, first on
     * the internal Files table and then on the external one, it converts the extension to a type
     * with MimeTypeMap. It then queries the rows whose mime_type equals that type, giving up to 70
     * queries. All blocks share one set, so a path found by several queries is listed once and,
     * through the early continue, sized once into filesSize.
     */
    public ArrayList<String> getAllFiles_Media() {
        String selection;
        HashSet<String> FilesItemHashSet = new HashSet<>();

        // MediaStore.Files covers every indexed file, not only media, which is why it can be
        // filtered by mime_type. "internal" names the internal volume; the external volume is
        // queried later through uriFiles1.
        Uri uriFiles = MediaStore.Files.getContentUri("internal");

        // getMimeTypeFromExtension takes the extension without its dot and returns null when the
        // platform table has no entry. The null check below then skips the whole query for that
        // extension.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");

        if (mimeType != null) {
            // A null projection returns all columns. The selection matches rows whose mime_type
            // column equals the bound type string exactly, so a file indexed under a different
            // type string is not found by this query.
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        // selection holds the row's path here and is read only for the folder-name
                        // test. The same column is read again for the set and for the size.
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            // Set.add returns false for a path already seen. In a do-while,
                            // continue jumps to the loop condition, so moveToNext still runs and
                            // the loop moves to the next row instead of repeating this one. A
                            // skipped row adds nothing to filesSize.
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            // Only regular files add to filesSize. The size is in bytes from
                            // getFileSize.
                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    // The cursor is closed on both branches, whether or not it had rows.
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If two extensions map to the same MIME type, the same rows come back again. The set
        // keeps each path once, and only a path new to the set adds to filesSize.
        String mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");

        if (mimeType1 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType1}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every block from here to the end of the method has the same shape: resolve one
        // extension, skip it on null, query, filter by folder name, dedupe through the set, add
        // the size of regular files, close the cursor, catch. Only the extension and the volume
        // URI change from one block to the next.
        String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");

        if (mimeType2 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType2}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each block declares its own local cursor inside its if. A skip or failure in one block
        // therefore leaves nothing behind that the next block reads, apart from the shared set and
        // filesSize.
        String mimeType3 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");

        if (mimeType3 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType3}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Worked example: if this pass finds a.txt of 1000 bytes and b.txt of 2500 bytes, neither
        // seen before, filesSize grows by 3500. With no other files, the Files row would show 3.42
        // KB, because 3500 / 1024 = 3.418.
        String mimeType4 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");

        if (mimeType4 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType4}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A row whose path is a directory still enters the set, so it raises the Files count. The
        // isDirectory test keeps it from adding anything to filesSize.
        String mimeType5 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");

        if (mimeType5 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType5}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A type string that matches nothing in the index gives an empty cursor. getCount is then
        // 0, and the else branch only closes it.
        String mimeType6 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");

        if (mimeType6 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType6}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Deduplication is by exact path string. The same file reached through two different
        // spellings of its path would count as two entries.
        String mimeType7 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");

        if (mimeType7 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType7}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType8 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");

        if (mimeType8 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType8}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType9 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");

        if (mimeType9 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType9}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType10 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");

        if (mimeType10 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType10}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example of the folder filter: with folder_name set to F, a path such as
        // /storage/x/F/day/report.odt contains F and is skipped, while
        // /storage/x/Documents/report.odt passes.
        String mimeType11 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");

        if (mimeType11 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType11}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType12 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");

        if (mimeType12 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType12}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType13 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");

        if (mimeType13 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType13}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType14 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");

        if (mimeType14 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType14}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A zero-length file passes every test and enters the list. It adds 0 bytes, which raises
        // the Files count but not its size.
        String mimeType15 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");

        if (mimeType15 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType15}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType16 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");

        if (mimeType16 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType16}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType17 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");

        if (mimeType17 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType17}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the path and the length from getFileSize are used for these files; their contents
        // are never opened here.
        String mimeType18 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");

        if (mimeType18 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType18}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType19 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");

        if (mimeType19 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType19}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType20 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");

        if (mimeType20 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType20}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType21 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");

        if (mimeType21 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType21}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Archives are sized as single files by their length; nothing here opens them or looks at
        // their contents.
        String mimeType22 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");

        if (mimeType22 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType22}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType23 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");

        if (mimeType23 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType23}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType24 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");

        if (mimeType24 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType24}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType25 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");

        if (mimeType25 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType25}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType26 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");

        if (mimeType26 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType26}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Package files found here belong to the Files category. Installed apps are counted
        // separately by appBackup, which does not look at these paths.
        String mimeType27 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");

        if (mimeType27 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType27}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A one-letter extension is looked up the same way. If the platform table has no type for
        // it, mimeType28 is null and this block is skipped without a query.
        String mimeType28 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");

        if (mimeType28 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType28}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType29 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");

        if (mimeType29 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType29}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Whether this block queries at all depends on the device's MimeTypeMap table, so the set
        // of types scanned can differ from one device to another.
        String mimeType30 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");

        if (mimeType30 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType30}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType31 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");

        if (mimeType31 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType31}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType32 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");

        if (mimeType32 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType32}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType33 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");

        if (mimeType33 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType33}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Last internal pass. After it, FilesItemHashSet holds every passing internal path, and
        // the external passes below add only paths not yet seen.
        String mimeType34 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");

        if (mimeType34 != null) {
            Cursor cursor = getContentResolver().query(uriFiles, null, "mime_type=?", new String[]{mimeType34}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Switches to the external volume's Files table. The 35 extensions that follow repeat the
        // internal list in the same order. The shared set keeps paths already gathered in the
        // internal pass from being listed or sized a second time.
        Uri uriFiles1 = MediaStore.Files.getContentUri("external");

        // Example: a PDF whose path the internal pdf query already returned comes back here. add
        // fails, continue skips it, and filesSize keeps a single copy of its length.
        String mimeType35 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");

        if (mimeType35 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType35}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same folder_name filter applies on this volume, so paths under the base backup
        // folder are kept out of the list here too.
        String mimeType36 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");

        if (mimeType36 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType36}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType37 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");

        if (mimeType37 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType37}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType38 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");

        if (mimeType38 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType38}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType39 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");

        if (mimeType39 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType39}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // filesSize is not reset between volumes. The Files row size is the running total from
        // both the internal and external passes.
        String mimeType40 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");

        if (mimeType40 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType40}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType41 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");

        if (mimeType41 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType41}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The folder_name string is read from resources again for every row. The value does not
        // change, so the filter behaves just as it did in the internal pass.
        String mimeType42 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");

        if (mimeType42 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType42}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType43 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");

        if (mimeType43 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType43}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pages already gathered through another extension whose type string matches this one fail
        // the set add here. They keep their first place in the set, and filesSize is unchanged.
        String mimeType44 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");

        if (mimeType44 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType44}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType45 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");

        if (mimeType45 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType45}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType46 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");

        if (mimeType46 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType46}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rows that pass on this volume but were also indexed on the internal volume under the
        // same path are skipped. Only a path unique to the external volume adds to the list and
        // the total.
        String mimeType47 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");

        if (mimeType47 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType47}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType48 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");

        if (mimeType48 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType48}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType49 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");

        if (mimeType49 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType49}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType50 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");

        if (mimeType50 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType50}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType51 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");

        if (mimeType51 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType51}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any exception in this block, a null cursor included, is printed and ends only this
        // extension's external pass; the blocks below still run.
        String mimeType52 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");

        if (mimeType52 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType52}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType53 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");

        if (mimeType53 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType53}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType54 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");

        if (mimeType54 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType54}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType55 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");

        if (mimeType55 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType55}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType56 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");

        if (mimeType56 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType56}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same archive handling as the internal rar block: each matching path is one entry, sized
        // by its own length.
        String mimeType57 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");

        if (mimeType57 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType57}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType58 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");

        if (mimeType58 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType58}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType59 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");

        if (mimeType59 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType59}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType60 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");

        if (mimeType60 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType60}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType61 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");

        if (mimeType61 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType61}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A package file seen in the internal apk pass is skipped here through the failed add, so
        // it is not sized twice.
        String mimeType62 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");

        if (mimeType62 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType62}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The extension is the same string as in the internal c block, so if the lookup returned
        // null there it returns null here too, and both blocks are skipped together.
        String mimeType63 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");

        if (mimeType63 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType63}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType64 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");

        if (mimeType64 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType64}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType65 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");

        if (mimeType65 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType65}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType66 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");

        if (mimeType66 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType66}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType67 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");

        if (mimeType67 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType67}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimeType68 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");

        if (mimeType68 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType68}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final query. Once it ends, the set holds the union of all passing paths from every query
        // whose type resolved.
        String mimeType69 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");

        if (mimeType69 != null) {
            Cursor cursor = getContentResolver().query(uriFiles1, null, "mime_type=?", new String[]{mimeType69}, null);

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        selection = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!selection.contains(getResources().getString(R.string.folder_name))) {
                            if (!FilesItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)))) continue;

                            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))).isDirectory()) {
                                filesSize += getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The set becomes filesList, and its size is the Files row count, covering both volumes
        // and every extension whose type resolved.
        return new ArrayList<>(FilesItemHashSet);
    }

    /**
     * Returns the size in bytes, which readableFileSize formats. A missing path or a directory
     * gives 0, because isFile()
     * is false for both. The videosSize, imagesSize, audiosSize and filesSize totals are sums of
     * these values.
     */
    public static long getFileSize(File file) {
        long fileSize = 0;
        if (file.isFile()) {
            fileSize = file.length();
        } else {
            return 0;
        }

        return fileSize;
    }

    // Uses the second external files dir, if any, as the removable SD card path
    public String getRemovableSDCardPath() {

        final String SECONDARY_STORAGE = System.getenv("SECONDARY_STORAGE");
        final String EXTERNAL_STORAGE_DOCOMO = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        final String EXTERNAL_SDCARD_STORAGE = System.getenv("EXTERNAL_SDCARD_STORAGE");
        final String EXTERNAL_SD_STORAGE = System.getenv("EXTERNAL_SD_STORAGE");
        final String EXTERNAL_STORAGE = System.getenv("EXTERNAL_STORAGE");

        String sdCardPath = null;
        Map<Integer, String> dirTypes = new HashMap<Integer, String>();
        dirTypes.put(0, SECONDARY_STORAGE);
        dirTypes.put(1, EXTERNAL_STORAGE_DOCOMO);
        dirTypes.put(2, EXTERNAL_SDCARD_STORAGE);
        dirTypes.put(3, EXTERNAL_SD_STORAGE);
        dirTypes.put(4, EXTERNAL_STORAGE);

        File[] dirs = null;
        // getExternalFilesDirs exists only from KITKAT (API 19). On older versions dirs stays null
        // and the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passing null asks for the top of the app's own files directory on each volume rather
            // than a named subfolder. Any path returned therefore lies inside this app's area of
            // that volume.
            dirs = getExternalFilesDirs(null);
        }

        int len = dirTypes.size();

        for (int i = 0; i < len; i++) {
            // getExternalFilesDirs puts primary storage at index 0 and any secondary volumes after
            // it, with a null entry for a volume that is not available. Index 1 is therefore the
            // first secondary volume. When the array has only one entry, or that entry is null,
            // sdCardPath stays null.
            if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                sdCardPath = dirs[1].getAbsolutePath();
            }
        }
        // Returns null when no secondary volume is found, and otherwise an absolute path.
        return sdCardPath;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and calls finish() on this activity. As the
        // activity leaves the screen, onPause removes any pending ad runnable.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }


    /**
     * Builds a new interstitial for the placement id in the fb_interstitial2 string resource,
     * attaches the listener and starts loading. Loading runs asynchronously, so isAdLoaded may
     * still be false when the runnable fires 3000 ms later. In that case nothing is shown.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing Internal_Menu_activity.secopfb stops this runnable, and any later post
                // of it, from showing the ad again until the flag becomes true again.
                Internal_Menu_activity.secopfb = false;
                // A new load is requested right after dismissal, so an ad can be ready for a later
                // show call.
                interstitialAdFB.loadAd();
                // Removes any runnable still queued on the handler, so it cannot fire after the ad
                // has been dismissed.
                handler.removeCallbacks(runnable);
            }

            // Load errors are ignored. The ad simply stays unloaded, and showFBInterstitial then
            // skips it.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows nothing if the ad object was never built or has not finished loading. There is no
     * retry here; the next chance comes from the next post made in onResume.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces interstitialAdFB with a fresh object and starts its load before
        // posting the delayed runnable that may show it.
        loadFBInterstitialAd();
        // Each resume posts the runnable again with a 3000 ms delay. onPause or a dismissed
        // interstitial removes a pending post.
        handler.postDelayed(runnable,3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable here keeps the show attempt from running while the activity is not
        // in the foreground. The next onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * Runs the whole scan off the main thread. onPreExecute resets the shared state on the main
     * thread, and doInBackground calls the four scanners and appBackup on a worker thread.
     * onPostExecute then turns the results into rows back on the main thread. As an inner class,
     * it reads and writes the activity's fields directly.
     */
    class BackupTotal extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The resets are needed because the scanners only add to the size fields and appBackup
            // only adds to appCount. Without them a second run would report the sums of both runs.
            backupListsData.clear();
            videosSize = 0;
            imagesSize = 0;
            audiosSize = 0;
            filesSize = 0;
            appCount = 0;
            videoList.clear();
            imageList.clear();
            audioList.clear();
            filesList.clear();
            appList.clear();
            // The button stays unusable until onPostExecute creates the adapter that its click
            // handler reads from.
            buttonBackup.setEnabled(false);
            buttonBackup.setClickable(false);
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Each scanner fills its own size total as it goes, and the list it returns replaces
            // the static field's previous list. Views must not be touched here, because this
            // method runs off the main thread.
            videoList = getAllVideoMedia();
            imageList = getAllImageMedia();
            audioList = getAllAudioMedia();
            filesList = getAllFiles_Media();
            // appBackup replaces appList and adds to appCount, which becomes the count shown in
            // the Apps row.
            appBackup();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Each row takes a label, a formatted byte total, the item count as a string, false,
            // and the path list. Example: three video paths totalling 5,000,000 bytes give a
            // Videos row showing "4.77 MB" and "3".
            backupListsData.add(new BackupList("Videos", readableFileSize(videosSize), String.valueOf(videoList.size()), false, videoList));
            backupListsData.add(new BackupList("Images", readableFileSize(imagesSize), String.valueOf(imageList.size()), false, imageList));
            backupListsData.add(new BackupList("Audios", readableFileSize(audiosSize), String.valueOf(audioList.size()), false, audioList));
            backupListsData.add(new BackupList("Files", readableFileSize(filesSize), String.valueOf(filesList.size()), false, filesList));
            // The Apps row has no byte total, shown as "-", and a null path list. Its count is
            // appCount.
            backupListsData.add(new BackupList("Apps", "-", String.valueOf(appCount), false, null));
            // The adapter is created only at this point, over backupListsData, so getCheckedItems
            // in the click handler can work only from here on.
            backupListAdapter = new BackupListAdapter(SDCardBackupActivity.this, backupListsData);
            recyclerViewBackupdata.setAdapter(backupListAdapter);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // Re-enabling comes last, after the adapter is attached, so a click always finds it in
            // place.
            buttonBackup.setEnabled(true);
            buttonBackup.setClickable(true);
        }
    }
}
