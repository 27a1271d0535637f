/*
 * Builds a backup-selection screen that counts the videos, images, audio files, document-like
 * files and user-installed apps on the device, and shows each category with its item count and
 * total size. onCreate calls bindview, which prepares a folder named after the current day under
 * the backup folder, creates the shared static lists and starts BackupTotal. That task's
 * onPreExecute zeroes the totals and disables the backup button, doInBackground runs the four
 * MediaStore scans and appBackup, and onPostExecute turns the results into five BackupList rows
 * for the adapter. The button puts the adapter's checked items into the static inputs list and,
 * after a confirmation dialog, opens Animation_Done_Activity. Separately, onResume loads an
 * interstitial ad and schedules a check that shows it while a flag held by Internal_Menu_activity
 * is set, and onPause cancels that check.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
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
import java.util.HashSet;
import java.util.List;

/**
 * Scan results are kept in static fields, so they belong to the class rather than to one instance:
 * a later scan by any instance replaces the path lists and resets appCount. The long size totals
 * are instance fields and only hold meaningful values after BackupTotal has finished.
 */
public class PhoneMemoryBackupActivity extends AppCompatActivity {

    /**
     * Starts a backup after confirmation. It is disabled from onPreExecute until onPostExecute has
     * installed the adapter, so a tap cannot reach its handler before backupListAdapter exists.
     */
    Button floating_backup;
    /**
     * Rows shown by the list. onPreExecute clears them and onPostExecute refills them with exactly
     * five entries, in the order Videos, Images, Audios, Files, Apps.
     */
    ArrayList<BackupList> backupListsData;
    RecyclerView recyclerview_backupdata;
    /**
     * Null until the first onPostExecute. Each scan builds a new adapter over backupListsData, and
     * the button handler reads the checked rows from it.
     */
    BackupListAdapter backupListAdapter;
    RotateLoading rotateloading;

    /**
     * Selection handed on when the backup button is pressed: it holds whatever getCheckedItems
     * returned for the last tap, and it stays in this static field after Animation_Done_Activity
     * is started.
     */
    public static ArrayList<String> inputs;
    /**
     * Path lists per category. bindview creates them empty, onPreExecute clears them, and
     * doInBackground replaces each with the new list returned by its scan, so until a scan
     * finishes the field holds an empty list.
     */
    public static ArrayList<String> filesList;
    public static ArrayList<String> videoList;
    public static ArrayList<String> imageList;
    public static ArrayList<String> audioList;

    /**
     * Running totals in bytes, as returned by getFileSize. They are zeroed in onPreExecute and
     * only added to while scanning.
     */
    long videosSize, imagesSize, audiosSize, filesSize;

    /**
     * Holds the result of the last getInstalledPackages call, system apps included. appCount is
     * the number of those packages without FLAG_SYSTEM; appBackup only ever increments it, so a
     * correct count depends on onPreExecute first setting it to 0.
     */
    public static List<PackageInfo> appList;
    public static int appCount;

    /**
     * After bindview this points at the dated subfolder, not at the top backup folder.
     */
    public static File mediaStorageDir;
    //Show Interstitial Ads
    Handler handler = new Handler();
    /**
     * Posted by onResume with a 3000 ms delay and removed by onPause. The handler field above is
     * created along with the activity, so it is tied to the main thread's looper and the run
     * happens there, where showing the ad is allowed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // secopfb is a static flag on Internal_Menu_activity; the ad is only offered while it
            // is true, and dismissing an ad clears it.
            if (Internal_Menu_activity.secopfb) {
                showFBInterstitial();
            }
        }
    };
    /**
     * Replaced by a new instance each time onResume calls loadFBInterstitialAd; showFBInterstitial
     * and the dismissal callback both read whichever instance is current.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Runs bindview on every creation, so a configuration change that recreates the activity, such
     * as rotation, also rechecks the dated folder, replaces the static lists with new empty ones
     * and starts a new scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_memory_backup);
        // Hides the status bar for this window while the screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindview();
    }

    /**
     * Wires the list and loader views, makes sure the current day's folder exists, creates the
     * shared lists and starts BackupTotal, then attaches the button handler. The lists have to
     * exist before execute, because onPreExecute clears them at once and would fail on a null
     * field.
     */
    private void bindview() {
        recyclerview_backupdata = findViewById(R.id.recyclerview_backupdata);
        // A grid with a span count of 1 lays the rows out as a single column, one card per
        // category.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PhoneMemoryBackupActivity.this, 1);
        // Tells RecyclerView that its own size does not change with its content; that fits here,
        // since each scan attaches a new adapter rather than editing the old one.
        recyclerview_backupdata.setHasFixedSize(true);
        recyclerview_backupdata.setLayoutManager(gridLayoutManager);
        recyclerview_backupdata.addItemDecoration(new GridSpacingItemDecoration(3, 3, false));
        rotateloading = findViewById(R.id.rotateloading);
        floating_backup = findViewById(R.id.floating_backup);
        // Formatted as two-digit day, two-digit month and four-digit year joined by dashes, so
        // every run on the same calendar day resolves to the same subfolder and mkdir is skipped
        // the second time.
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // The top folder is named by the folder_name resource; the video, image and audio scans
        // skip any path containing that same string, which keeps this folder's contents out of
        // their counts.
        String path = (Environment.getExternalStorageDirectory()) + "/" + getResources().getString(R.string.folder_name);
        mediaStorageDir = new File(path);
        // File.mkdir creates only the last path element, which is why the top folder is made
        // before its dated child. The boolean result is ignored, so a failed mkdir leaves
        // mediaStorageDir pointing at a folder that does not exist.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        // mediaStorageDir is reassigned from the top folder to the dated child built from it; from
        // here on the top-level File is not held anywhere.
        String mediaStorage = mediaStorageDir + "/" + timeStamp;
        mediaStorageDir = new File(mediaStorage);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        // New lists replace anything an earlier instance left in the static fields, and give
        // onPreExecute something to clear.
        backupListsData = new ArrayList<>();
        videoList = new ArrayList<>();
        imageList = new ArrayList<>();
        audioList = new ArrayList<>();
        filesList = new ArrayList<>();
        appList = new ArrayList<>();
        inputs = new ArrayList<>();
        // execute runs onPreExecute synchronously on this thread before returning, so the button
        // is already disabled when its listener is attached below; only doInBackground moves to a
        // worker thread.
        new BackupTotal().execute();
        floating_backup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The previous selection is emptied, then the field is pointed at the list
                // getCheckedItems returns, so nothing from an earlier tap survives into this one.
                inputs.clear();
                inputs = backupListAdapter.getCheckedItems();
                // Only a non-empty selection reaches the dialog; an empty one goes to the toast
                // below.
                if (inputs.size() != 0) {
                    // setCancelable(false) means the back key or a tap outside does not close the
                    // dialog; only the two buttons do, and each dismisses it first.
                    new AlertDialog.Builder(PhoneMemoryBackupActivity.this).setTitle(R.string.app_name)
                            .setCancelable(false)
                            .setMessage("Do you want to take backup?")
                            .setPositiveButton("backup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Starting the next screen is wrapped so that an exception
                                    // from startActivity is shown as a long toast with its message
                                    // instead of ending the app.
                                    try {
                                        Intent intent = new Intent(PhoneMemoryBackupActivity.this, Animation_Done_Activity.class);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(PhoneMemoryBackupActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (inputs.size() == 0) {
                    // Shown when no category is checked; no dialog is built in that case.
                    Toast.makeText(PhoneMemoryBackupActivity.this, "Please select atleast one for backup.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Collects video file paths from the internal and external MediaStore volumes into a set, so a
     * path reported by both appears once. Each kept file's bytes are added to videosSize. Returns an
     * empty list when neither query finds anything.
     */
    public ArrayList<String> getAllVideoMedia() {
        // Shared by the internal and external passes below; its iteration order decides the order
        // of the returned list, which is therefore unspecified.
        HashSet<String> videoItemHashSet = new HashSet<>();
        // Two columns are requested, and only DATA, the file path, is read from each row.
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // The internal volume is read first. If the query returns null, getCount throws inside the
        // try, the catch prints it, and the external pass below still runs.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            // With rows present, moveToFirst positions the cursor before the do-while, whose body
            // reads a row before calling moveToNext; with none, the cursor is closed unread.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // String.contains is a substring test, so a path with the folder_name text
                    // anywhere in it is skipped, including paths that merely share that text.
                    if (!(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        videoItemHashSet.add((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        // getFileSize gives 0 for anything that is not a regular file, so a row
                        // whose file has gone still adds its path but no bytes.
                        videosSize = videosSize + (getFileSize(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            // An exception in the middle of the loop ends this volume's pass; paths and bytes
            // gathered before it are kept.
            e.printStackTrace();
        }

        // Second pass, over the external volume, into the same set and the same videosSize.
        Cursor cursor1 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor1.getCount() != 0) {
                cursor1.moveToFirst();
                do {
                    // The same folder_name substring check as the internal pass.
                    if (!(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        videoItemHashSet.add((cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        videosSize = videosSize + (getFileSize(new File(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor1.moveToNext());
                // moveToNext returns false after the last row, which ends the loop and reaches
                // this close.
                cursor1.close();
            } else {
                cursor1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the set into a new list, so callers get the paths in the set's iteration order,
        // which is unspecified.
        return new ArrayList<>(videoItemHashSet);
    }

    /**
     * Same scheme as getAllVideoMedia for images: internal volume first, then external, one path
     * per entry, with bytes summed into imagesSize.
     */
    public ArrayList<String> getAllImageMedia() {
        // Image paths from both volumes collect here before being copied into the returned list.
        HashSet<String> imageItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Internal image volume; the structure, cursor handling and exception handling match the
        // video method step for step.
        Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor2.getCount() != 0) {
                cursor2.moveToFirst();
                do {
                    // Paths containing the folder_name text are left out, as in the video scan.
                    if (!(cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        imageItemHashSet.add((cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        // The same file length sum as for videos, into imagesSize; non-files add
                        // 0.
                        imagesSize = imagesSize + (getFileSize(new File(cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor2.moveToNext());
                cursor2.close();
            } else {
                cursor2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // External image volume, read into the same set after the internal one.
        Cursor cursor3 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor3.getCount() != 0) {
                cursor3.moveToFirst();
                do {
                    if (!(cursor3.getString(cursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        imageItemHashSet.add((cursor3.getString(cursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        imagesSize = imagesSize + (getFileSize(new File(cursor3.getString(cursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor3.moveToNext());
                cursor3.close();
            } else {
                cursor3.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when neither volume yielded a kept path; imagesSize then keeps the value it had
        // before the call.
        return new ArrayList<>(imageItemHashSet);
    }

    /**
     * Audio version of the same scan: internal volume, then external, paths containing the
     * folder_name text skipped, each kept file's bytes added to audiosSize, and an empty list when
     * both queries find nothing. Exceptions end only the volume they occur in.
     */
    public ArrayList<String> getAllAudioMedia() {
        HashSet<String> audioItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // Internal audio volume first; a null cursor is caught below and leaves the set as it was.
        Cursor cursor4 = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor4.getCount() != 0) {
                cursor4.moveToFirst();
                do {
                    // Substring check on the path against the folder_name resource, as in the
                    // other two media scans.
                    if (!(cursor4.getString(cursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        audioItemHashSet.add((cursor4.getString(cursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        audiosSize = audiosSize + (getFileSize(new File(cursor4.getString(cursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor4.moveToNext());
                cursor4.close();
            } else {
                cursor4.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // External audio volume, read into the same set.
        Cursor cursor5 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            if (cursor5.getCount() != 0) {
                cursor5.moveToFirst();
                do {
                    if (!(cursor5.getString(cursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                        audioItemHashSet.add((cursor5.getString(cursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                        audiosSize = audiosSize + (getFileSize(new File(cursor5.getString(cursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))));
                    }
                } while (cursor5.moveToNext());
                cursor5.close();
            } else {
                cursor5.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list order follows the set and is unspecified.
        return new ArrayList<>(audioItemHashSet);
    }

    /**
     * Counts document, archive, code and other non-media files by asking the MediaStore Files
     * table for one MIME type at a time: 35 extensions on the internal volume, then the same 35 in
     * the same order on the external one. Each extension goes through MimeTypeMap, and a block is
     * skipped when no type comes back. All 70 passes share filesItemHashSet and filesSize, and the
     * method returns the set's paths as a new list.
     */
    public ArrayList<String> getAllFiles_Media() {
        HashSet<String> filesItemHashSet = new HashSet<>();
        // Files table of the internal volume, reused by the first 35 blocks.
        Uri uri = MediaStore.Files.getContentUri("internal");
        // MimeTypeMap returns null for an extension it does not know, and the whole block is
        // skipped in that case.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        if (mimeType != null) {
            // A null projection returns every column; the selection matches MIME_TYPE exactly,
            // with the ? filled from the one-element args array.
            Cursor cursor6 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType}, null);
            try {
                // No matching rows: the cursor is closed without moving and the method goes on to
                // the next extension.
                if (cursor6.getCount() != 0) {
                    cursor6.moveToFirst();
                    // Inside this do-while a continue jumps to the while condition, so moveToNext
                    // still runs and a duplicate path just moves the cursor on.
                    do {
                        // Paths containing the folder_name text are dropped before they reach the
                        // set.
                        if (!(cursor6.getString(cursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            // If two extensions map to the same MIME type, the same rows come back
                            // again: the set keeps one copy of each path, and only a path new to
                            // the set adds its size.
                            if (!filesItemHashSet.add((cursor6.getString(cursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            // Only a path that was new to the set gets this far.
                            File file = new File((cursor6.getString(cursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            // A directory row stays in the set and in the returned list; it only
                            // adds no bytes, so it raises the Files count without raising the
                            // Files size.
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor6.moveToNext());
                    cursor6.close();
                } else {
                    cursor6.close();
                }
            } catch (Exception e) {
                // A failure here ends only this extension's pass; the next block still runs with
                // the set and the total as they stood.
                e.printStackTrace();
            }
        }


        // doc lookup. Each of the following blocks repeats the pdf block's row handling with its
        // own extension and cursor variable; none depends on another except through the shared set
        // and filesSize.
        String mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        if (mimeType1 != null) {
            Cursor cursor7 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType1}, null);
            try {
                if (cursor7.getCount() != 0) {
                    cursor7.moveToFirst();
                    do {
                        if (!(cursor7.getString(cursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor7.getString(cursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor7.getString(cursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor7.moveToNext());
                    cursor7.close();
                } else {
                    cursor7.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // ppt lookup against the same internal uri. The provider is queried again for every
        // extension, so this volume receives up to 35 separate queries, one per known type.
        String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        if (mimeType2 != null) {
            Cursor cursor8 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType2}, null);
            try {
                if (cursor8.getCount() != 0) {
                    cursor8.moveToFirst();
                    do {
                        if (!(cursor8.getString(cursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor8.getString(cursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor8.getString(cursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor8.moveToNext());
                    cursor8.close();
                } else {
                    cursor8.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xls lookup. filesSize is zeroed only in onPreExecute, so each block keeps adding to the
        // running total left by the blocks above it.
        String mimeType3 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        if (mimeType3 != null) {
            Cursor cursor9 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType3}, null);
            try {
                if (cursor9.getCount() != 0) {
                    cursor9.moveToFirst();
                    do {
                        if (!(cursor9.getString(cursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor9.getString(cursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor9.getString(cursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor9.moveToNext());
                    cursor9.close();
                } else {
                    cursor9.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // txt lookup. When the type is known but nothing matches, getCount is 0 and the cursor is
        // closed before any read.
        String mimeType4 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        if (mimeType4 != null) {
            Cursor cursor10 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType4}, null);
            try {
                if (cursor10.getCount() != 0) {
                    cursor10.moveToFirst();
                    do {
                        if (!(cursor10.getString(cursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor10.getString(cursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor10.getString(cursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor10.moveToNext());
                    cursor10.close();
                } else {
                    cursor10.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // zip lookup. DATA is found by name through getColumnIndexOrThrow, so the order of the
        // columns the null projection returns does not matter; a missing column would throw and
        // end this pass.
        String mimeType5 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        if (mimeType5 != null) {
            Cursor cursor11 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType5}, null);
            try {
                if (cursor11.getCount() != 0) {
                    cursor11.moveToFirst();
                    do {
                        if (!(cursor11.getString(cursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor11.getString(cursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor11.getString(cursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor11.moveToNext());
                    cursor11.close();
                } else {
                    cursor11.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xml lookup. A query that returns null throws at getCount inside the try, so this
        // extension contributes nothing and the method carries on with the next block.
        String mimeType6 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");
        if (mimeType6 != null) {
            Cursor cursor12 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType6}, null);
            try {
                if (cursor12.getCount() != 0) {
                    cursor12.moveToFirst();
                    do {
                        if (!(cursor12.getString(cursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor12.getString(cursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor12.getString(cursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor12.moveToNext());
                    cursor12.close();
                } else {
                    cursor12.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // docx lookup, separate from doc. If both extensions resolve to the same type, the same
        // rows come back twice and the set check drops the second copy without adding its bytes.
        String mimeType7 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        if (mimeType7 != null) {
            Cursor cursor13 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType7}, null);
            try {
                if (cursor13.getCount() != 0) {
                    cursor13.moveToFirst();
                    do {
                        if (!(cursor13.getString(cursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor13.getString(cursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor13.getString(cursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor13.moveToNext());
                    cursor13.close();
                } else {
                    cursor13.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xhtml lookup. Paths gathered here join the same unordered set, so in the returned list
        // they are not grouped by extension.
        String mimeType8 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");
        if (mimeType8 != null) {
            Cursor cursor14 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType8}, null);
            try {
                if (cursor14.getCount() != 0) {
                    cursor14.moveToFirst();
                    do {
                        if (!(cursor14.getString(cursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor14.getString(cursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor14.getString(cursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor14.moveToNext());
                    cursor14.close();
                } else {
                    cursor14.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // html lookup. Any path the set already holds, from an earlier block with the same type,
        // hits the continue before a File is built.
        String mimeType9 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");
        if (mimeType9 != null) {
            Cursor cursor15 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType9}, null);
            try {
                if (cursor15.getCount() != 0) {
                    cursor15.moveToFirst();
                    do {
                        if (!(cursor15.getString(cursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor15.getString(cursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor15.getString(cursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor15.moveToNext());
                    cursor15.close();
                } else {
                    cursor15.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // htm lookup, right after html. Worked case: a page found under html adds its path and
        // bytes there; if htm yields the same type, that row returns here, add returns false, and
        // filesSize stays unchanged.
        String mimeType10 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");
        if (mimeType10 != null) {
            Cursor cursor16 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType10}, null);
            try {
                if (cursor16.getCount() != 0) {
                    cursor16.moveToFirst();
                    do {
                        if (!(cursor16.getString(cursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor16.getString(cursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor16.getString(cursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor16.moveToNext());
                    cursor16.close();
                } else {
                    cursor16.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // odt lookup. A row whose file is gone still adds its path, because getFileSize returns 0
        // for anything that is not a regular file.
        String mimeType11 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        if (mimeType11 != null) {
            Cursor cursor17 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType11}, null);
            try {
                if (cursor17.getCount() != 0) {
                    cursor17.moveToFirst();
                    do {
                        if (!(cursor17.getString(cursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor17.getString(cursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor17.getString(cursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor17.moveToNext());
                    cursor17.close();
                } else {
                    cursor17.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ods lookup, again testing each path against the folder_name text before touching the
        // set.
        String mimeType12 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");
        if (mimeType12 != null) {
            Cursor cursor18 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType12}, null);
            try {
                if (cursor18.getCount() != 0) {
                    cursor18.moveToFirst();
                    do {
                        if (!(cursor18.getString(cursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor18.getString(cursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor18.getString(cursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor18.moveToNext());
                    cursor18.close();
                } else {
                    cursor18.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pps lookup. Its rows pass through the same name check, set test, directory test and size
        // sum as the blocks above.
        String mimeType13 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");
        if (mimeType13 != null) {
            Cursor cursor19 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType13}, null);
            try {
                if (cursor19.getCount() != 0) {
                    cursor19.moveToFirst();
                    do {
                        if (!(cursor19.getString(cursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name)))) {
                            if (!filesItemHashSet.add((cursor19.getString(cursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor19.getString(cursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor19.moveToNext());
                    cursor19.close();
                } else {
                    cursor19.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // odp lookup against the internal Files uri; each row goes through a name check, then the
        // set test, then the directory test, before its size counts.
        String mimeType14 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");
        if (mimeType14 != null) {
            Cursor cursor20 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType14}, null);
            try {
                if (cursor20.getCount() != 0) {
                    cursor20.moveToFirst();
                    do {
                        if (!(cursor20.getString(cursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor20.getString(cursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor20.getString(cursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor20.moveToNext());
                    cursor20.close();
                } else {
                    cursor20.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pptx lookup. Exceptions are caught per block, so one failing extension cannot stop the
        // lookups that follow it.
        String mimeType15 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        if (mimeType15 != null) {
            Cursor cursor21 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType15}, null);
            try {
                if (cursor21.getCount() != 0) {
                    cursor21.moveToFirst();
                    do {
                        if (!(cursor21.getString(cursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor21.getString(cursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor21.getString(cursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor21.moveToNext());
                    cursor21.close();
                } else {
                    cursor21.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xlsx lookup. A directory recorded under the type is kept in the set but passed over by
        // isDirectory, so it adds to the count shown for Files but not to its size.
        String mimeType16 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        if (mimeType16 != null) {
            Cursor cursor22 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType16}, null);
            try {
                if (cursor22.getCount() != 0) {
                    cursor22.moveToFirst();
                    do {
                        if (!(cursor22.getString(cursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor22.getString(cursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor22.getString(cursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor22.moveToNext());
                    cursor22.close();
                } else {
                    cursor22.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rtf lookup. The extension is resolved through MimeTypeMap right here; nothing is cached
        // between blocks.
        String mimeType17 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        if (mimeType17 != null) {
            Cursor cursor23 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType17}, null);
            try {
                if (cursor23.getCount() != 0) {
                    cursor23.moveToFirst();
                    do {
                        if (!(cursor23.getString(cursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor23.getString(cursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor23.getString(cursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor23.moveToNext());
                    cursor23.close();
                } else {
                    cursor23.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cer lookup, using the same uri, selection form and shared set as every internal block.
        String mimeType18 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");
        if (mimeType18 != null) {
            Cursor cursor24 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType18}, null);
            try {
                if (cursor24.getCount() != 0) {
                    cursor24.moveToFirst();
                    do {
                        if (!(cursor24.getString(cursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor24.getString(cursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor24.getString(cursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor24.moveToNext());
                    cursor24.close();
                } else {
                    cursor24.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // css lookup. The DATA index is looked up by name on every read, so each kept row asks for
        // it three times: for the name check, for the set and for the File.
        String mimeType19 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");
        if (mimeType19 != null) {
            Cursor cursor25 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType19}, null);
            try {
                if (cursor25.getCount() != 0) {
                    cursor25.moveToFirst();
                    do {
                        if (!(cursor25.getString(cursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor25.getString(cursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor25.getString(cursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor25.moveToNext());
                    cursor25.close();
                } else {
                    cursor25.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rss lookup. Rows are read only after moveToFirst on a non-empty cursor, so the first
        // getString always sees a valid position.
        String mimeType20 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");
        if (mimeType20 != null) {
            Cursor cursor26 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType20}, null);
            try {
                if (cursor26.getCount() != 0) {
                    cursor26.moveToFirst();
                    do {
                        if (!(cursor26.getString(cursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor26.getString(cursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor26.getString(cursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor26.moveToNext());
                    cursor26.close();
                } else {
                    cursor26.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tex lookup. An unknown extension yields null, and this block then does nothing, leaving
        // the set and filesSize untouched.
        String mimeType21 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");
        if (mimeType21 != null) {
            Cursor cursor27 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType21}, null);
            try {
                if (cursor27.getCount() != 0) {
                    cursor27.moveToFirst();
                    do {
                        if (!(cursor27.getString(cursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor27.getString(cursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor27.getString(cursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor27.moveToNext());
                    cursor27.close();
                } else {
                    cursor27.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rar lookup. Archives are listed and sized like any other file; their contents are not
        // opened.
        String mimeType22 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        if (mimeType22 != null) {
            Cursor cursor28 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType22}, null);
            try {
                if (cursor28.getCount() != 0) {
                    cursor28.moveToFirst();
                    do {
                        if (!(cursor28.getString(cursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor28.getString(cursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor28.getString(cursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor28.moveToNext());
                    cursor28.close();
                } else {
                    cursor28.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // deb lookup. As for every block, the count shown for Files is the number of distinct
        // paths, not the number of rows returned by all the queries.
        String mimeType23 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");
        if (mimeType23 != null) {
            Cursor cursor29 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType23}, null);
            try {
                if (cursor29.getCount() != 0) {
                    cursor29.moveToFirst();
                    do {
                        if (!(cursor29.getString(cursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor29.getString(cursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor29.getString(cursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor29.moveToNext());
                    cursor29.close();
                } else {
                    cursor29.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tar lookup. getFileSize reads File.length, so the total reflects the bytes on disk at
        // scan time rather than any size column from the provider.
        String mimeType24 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");
        if (mimeType24 != null) {
            Cursor cursor30 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType24}, null);
            try {
                if (cursor30.getCount() != 0) {
                    cursor30.moveToFirst();
                    do {
                        if (!(cursor30.getString(cursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor30.getString(cursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor30.getString(cursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor30.moveToNext());
                    cursor30.close();
                } else {
                    cursor30.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // csv lookup. The selection is an exact match on MIME_TYPE, so a file the provider
        // recorded under another type is not returned here even if its name ends in csv.
        String mimeType25 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
        if (mimeType25 != null) {
            Cursor cursor31 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType25}, null);
            try {
                if (cursor31.getCount() != 0) {
                    cursor31.moveToFirst();
                    do {
                        if (!(cursor31.getString(cursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor31.getString(cursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor31.getString(cursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor31.moveToNext());
                    cursor31.close();
                } else {
                    cursor31.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mdb lookup. Its matches, if any, merge into the same Files row as the documents and
        // archives.
        String mimeType26 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");
        if (mimeType26 != null) {
            Cursor cursor32 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType26}, null);
            try {
                if (cursor32.getCount() != 0) {
                    cursor32.moveToFirst();
                    do {
                        if (!(cursor32.getString(cursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor32.getString(cursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor32.getString(cursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor32.moveToNext());
                    cursor32.close();
                } else {
                    cursor32.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // apk lookup. Package files found here count toward the Files row; they are separate from
        // the installed apps that appBackup counts.
        String mimeType27 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        if (mimeType27 != null) {
            Cursor cursor33 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType27}, null);
            try {
                if (cursor33.getCount() != 0) {
                    cursor33.moveToFirst();
                    do {
                        if (!(cursor33.getString(cursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor33.getString(cursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor33.getString(cursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor33.moveToNext());
                    cursor33.close();
                } else {
                    cursor33.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // c lookup. Single-letter extensions are resolved and queried exactly like the longer
        // ones.
        String mimeType28 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");
        if (mimeType28 != null) {
            Cursor cursor34 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType28}, null);
            try {
                if (cursor34.getCount() != 0) {
                    cursor34.moveToFirst();
                    do {
                        if (!(cursor34.getString(cursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor34.getString(cursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor34.getString(cursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor34.moveToNext());
                    cursor34.close();
                } else {
                    cursor34.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cpp lookup. Each block declares its own cursor and File, so nothing carries from one
        // block to the next except the set and the total.
        String mimeType29 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");
        if (mimeType29 != null) {
            Cursor cursor35 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType29}, null);
            try {
                if (cursor35.getCount() != 0) {
                    cursor35.moveToFirst();
                    do {
                        if (!(cursor35.getString(cursor35.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor35.getString(cursor35.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor35.getString(cursor35.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor35.moveToNext());
                    cursor35.close();
                } else {
                    cursor35.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // h lookup. A path repeated within one query's own rows is also caught by the set, since
        // add is tested before the File is built.
        String mimeType30 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");
        if (mimeType30 != null) {
            Cursor cursor36 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType30}, null);
            try {
                if (cursor36.getCount() != 0) {
                    cursor36.moveToFirst();
                    do {
                        if (!(cursor36.getString(cursor36.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor36.getString(cursor36.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor36.getString(cursor36.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor36.moveToNext());
                    cursor36.close();
                } else {
                    cursor36.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // java lookup. Its rows are excluded, kept or sized by the same three checks as every
        // block: the name check, the set test and isDirectory.
        String mimeType31 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");
        if (mimeType31 != null) {
            Cursor cursor37 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType31}, null);
            try {
                if (cursor37.getCount() != 0) {
                    cursor37.moveToFirst();
                    do {
                        if (!(cursor37.getString(cursor37.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor37.getString(cursor37.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor37.getString(cursor37.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor37.moveToNext());
                    cursor37.close();
                } else {
                    cursor37.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cur lookup. Whether this or any block contributes anything depends on the device's
        // MimeTypeMap and on what the provider has indexed.
        String mimeType32 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");
        if (mimeType32 != null) {
            Cursor cursor38 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType32}, null);
            try {
                if (cursor38.getCount() != 0) {
                    cursor38.moveToFirst();
                    do {
                        if (!(cursor38.getString(cursor38.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor38.getString(cursor38.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor38.getString(cursor38.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor38.moveToNext());
                    cursor38.close();
                } else {
                    cursor38.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ico lookup. Like every block, it fetches the resource string from getResources on each
        // row for the name check.
        String mimeType33 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");
        if (mimeType33 != null) {
            Cursor cursor39 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType33}, null);
            try {
                if (cursor39.getCount() != 0) {
                    cursor39.moveToFirst();
                    do {
                        if (!(cursor39.getString(cursor39.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor39.getString(cursor39.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor39.getString(cursor39.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor39.moveToNext());
                    cursor39.close();
                } else {
                    cursor39.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // msi lookup, the last of the 35 internal blocks; the external pass starts right after it.
        String mimeType34 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");
        if (mimeType34 != null) {
            Cursor cursor40 = getContentResolver().query(uri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType34}, null);
            try {
                if (cursor40.getCount() != 0) {
                    cursor40.moveToFirst();
                    do {
                        if (!(cursor40.getString(cursor40.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((cursor40.getString(cursor40.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((cursor40.getString(cursor40.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (cursor40.moveToNext());
                    cursor40.close();
                } else {
                    cursor40.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Files table of the external volume. The set is not reset, so a path already met on the
        // internal volume is rejected by add here and counted once.
        Uri EXTERNAL_CONTENT_URI_FILES = MediaStore.Files.getContentUri("external");
        // pdf again, now on the external volume, opening the second run of the same 35 extensions
        // in the same order.
        String externalMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        if (externalMimeType != null) {
            Cursor externalMimeTypeFilesCursor = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType}, null);
            try {
                if (externalMimeTypeFilesCursor.getCount() != 0) {
                    externalMimeTypeFilesCursor.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor.getString(externalMimeTypeFilesCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor.getString(externalMimeTypeFilesCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor.getString(externalMimeTypeFilesCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor.moveToNext());
                    externalMimeTypeFilesCursor.close();
                } else {
                    externalMimeTypeFilesCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // doc on the external volume. Each external block mirrors its internal counterpart except
        // for the uri and the variable names.
        String externalMimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        if (externalMimeType1 != null) {
            Cursor externalMimeTypeFilesCursor1 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType1}, null);
            try {
                if (externalMimeTypeFilesCursor1.getCount() != 0) {
                    externalMimeTypeFilesCursor1.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor1.getString(externalMimeTypeFilesCursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor1.getString(externalMimeTypeFilesCursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor1.getString(externalMimeTypeFilesCursor1.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor1.moveToNext());
                    externalMimeTypeFilesCursor1.close();
                } else {
                    externalMimeTypeFilesCursor1.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ppt on the external volume; a known type with no rows just closes the cursor.
        String externalMimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        if (externalMimeType2 != null) {
            Cursor externalMimeTypeFilesCursor2 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType2}, null);
            try {
                if (externalMimeTypeFilesCursor2.getCount() != 0) {
                    externalMimeTypeFilesCursor2.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor2.getString(externalMimeTypeFilesCursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor2.getString(externalMimeTypeFilesCursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor2.getString(externalMimeTypeFilesCursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor2.moveToNext());
                    externalMimeTypeFilesCursor2.close();
                } else {
                    externalMimeTypeFilesCursor2.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xls on the external volume. Bytes from these blocks go into the same filesSize as the
        // internal pass, so the Files row shows one combined total.
        String externalMimeType3 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        if (externalMimeType3 != null) {
            Cursor externalMimeTypeFilesCursor3 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType3}, null);
            try {
                if (externalMimeTypeFilesCursor3.getCount() != 0) {
                    externalMimeTypeFilesCursor3.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor3.getString(externalMimeTypeFilesCursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor3.getString(externalMimeTypeFilesCursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor3.getString(externalMimeTypeFilesCursor3.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor3.moveToNext());
                    externalMimeTypeFilesCursor3.close();
                } else {
                    externalMimeTypeFilesCursor3.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // txt on the external volume. A text file listed on both volumes under the same path
        // appears once in filesList.
        String externalMimeType4 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        if (externalMimeType4 != null) {
            Cursor externalMimeTypeFilesCursor4 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType4}, null);
            try {
                if (externalMimeTypeFilesCursor4.getCount() != 0) {
                    externalMimeTypeFilesCursor4.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor4.getString(externalMimeTypeFilesCursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor4.getString(externalMimeTypeFilesCursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor4.getString(externalMimeTypeFilesCursor4.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor4.moveToNext());
                    externalMimeTypeFilesCursor4.close();
                } else {
                    externalMimeTypeFilesCursor4.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // zip on the external volume. As in every block, the loop advances only through
        // moveToNext, which returns false after the last row and ends the pass.
        String externalMimeType5 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        if (externalMimeType5 != null) {
            Cursor externalMimeTypeFilesCursor5 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType5}, null);
            try {
                if (externalMimeTypeFilesCursor5.getCount() != 0) {
                    externalMimeTypeFilesCursor5.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor5.getString(externalMimeTypeFilesCursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor5.getString(externalMimeTypeFilesCursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor5.getString(externalMimeTypeFilesCursor5.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor5.moveToNext());
                    externalMimeTypeFilesCursor5.close();
                } else {
                    externalMimeTypeFilesCursor5.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xml on the external volume. A failure here is printed and skipped, like its internal
        // twin.
        String externalMimeType6 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");
        if (externalMimeType6 != null) {
            Cursor externalMimeTypeFilesCursor6 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType6}, null);
            try {
                if (externalMimeTypeFilesCursor6.getCount() != 0) {
                    externalMimeTypeFilesCursor6.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor6.getString(externalMimeTypeFilesCursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor6.getString(externalMimeTypeFilesCursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor6.getString(externalMimeTypeFilesCursor6.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor6.moveToNext());
                    externalMimeTypeFilesCursor6.close();
                } else {
                    externalMimeTypeFilesCursor6.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // docx on the external volume. A row whose path fails the name check never reaches the
        // set, so it adds neither to the count nor to the size.
        String externalMimeType7 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        if (externalMimeType7 != null) {
            Cursor externalMimeTypeFilesCursor7 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType7}, null);
            try {
                if (externalMimeTypeFilesCursor7.getCount() != 0) {
                    externalMimeTypeFilesCursor7.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor7.getString(externalMimeTypeFilesCursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor7.getString(externalMimeTypeFilesCursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor7.getString(externalMimeTypeFilesCursor7.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor7.moveToNext());
                    externalMimeTypeFilesCursor7.close();
                } else {
                    externalMimeTypeFilesCursor7.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xhtml on the external volume. The query asks for all columns again, while the row
        // handling reads only DATA.
        String externalMimeType8 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");
        if (externalMimeType8 != null) {
            Cursor externalMimeTypeFilesCursor8 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType8}, null);
            try {
                if (externalMimeTypeFilesCursor8.getCount() != 0) {
                    externalMimeTypeFilesCursor8.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor8.getString(externalMimeTypeFilesCursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor8.getString(externalMimeTypeFilesCursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor8.getString(externalMimeTypeFilesCursor8.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor8.moveToNext());
                    externalMimeTypeFilesCursor8.close();
                } else {
                    externalMimeTypeFilesCursor8.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // html on the external volume; a path returned here that the internal html block already
        // added is dropped by the set.
        String externalMimeType9 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");
        if (externalMimeType9 != null) {
            Cursor externalMimeTypeFilesCursor9 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType9}, null);
            try {
                if (externalMimeTypeFilesCursor9.getCount() != 0) {
                    externalMimeTypeFilesCursor9.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor9.getString(externalMimeTypeFilesCursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor9.getString(externalMimeTypeFilesCursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor9.getString(externalMimeTypeFilesCursor9.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor9.moveToNext());
                    externalMimeTypeFilesCursor9.close();
                } else {
                    externalMimeTypeFilesCursor9.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // htm on the external volume, with the same duplicate handling as the internal htm block.
        String externalMimeType10 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");
        if (externalMimeType10 != null) {
            Cursor externalMimeTypeFilesCursor10 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType10}, null);
            try {
                if (externalMimeTypeFilesCursor10.getCount() != 0) {
                    externalMimeTypeFilesCursor10.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor10.getString(externalMimeTypeFilesCursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor10.getString(externalMimeTypeFilesCursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor10.getString(externalMimeTypeFilesCursor10.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor10.moveToNext());
                    externalMimeTypeFilesCursor10.close();
                } else {
                    externalMimeTypeFilesCursor10.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // odt on the external volume. Directories recorded under the type are listed but not
        // sized.
        String externalMimeType11 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        if (externalMimeType11 != null) {
            Cursor externalMimeTypeFilesCursor11 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType11}, null);
            try {
                if (externalMimeTypeFilesCursor11.getCount() != 0) {
                    externalMimeTypeFilesCursor11.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor11.getString(externalMimeTypeFilesCursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor11.getString(externalMimeTypeFilesCursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor11.getString(externalMimeTypeFilesCursor11.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor11.moveToNext());
                    externalMimeTypeFilesCursor11.close();
                } else {
                    externalMimeTypeFilesCursor11.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ods on the external volume; when the method ends, the returned list holds each distinct
        // path from all 70 queries.
        String externalMimeType12 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");
        if (externalMimeType12 != null) {
            Cursor externalMimeTypeFilesCursor12 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType12}, null);
            try {
                if (externalMimeTypeFilesCursor12.getCount() != 0) {
                    externalMimeTypeFilesCursor12.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor12.getString(externalMimeTypeFilesCursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor12.getString(externalMimeTypeFilesCursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor12.getString(externalMimeTypeFilesCursor12.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor12.moveToNext());
                    externalMimeTypeFilesCursor12.close();
                } else {
                    externalMimeTypeFilesCursor12.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pps on the external volume. Only a non-null type leads to a query.
        String externalMimeType13 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");
        if (externalMimeType13 != null) {
            Cursor externalMimeTypeFilesCursor13 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType13}, null);
            try {
                if (externalMimeTypeFilesCursor13.getCount() != 0) {
                    externalMimeTypeFilesCursor13.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor13.getString(externalMimeTypeFilesCursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor13.getString(externalMimeTypeFilesCursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor13.getString(externalMimeTypeFilesCursor13.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor13.moveToNext());
                    externalMimeTypeFilesCursor13.close();
                } else {
                    externalMimeTypeFilesCursor13.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // odp on the external volume. Each kept row reads DATA three times: once for the name
        // check, once for the set and once for the File.
        String externalMimeType14 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");
        if (externalMimeType14 != null) {
            Cursor externalMimeTypeFilesCursor14 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType14}, null);
            try {
                if (externalMimeTypeFilesCursor14.getCount() != 0) {
                    externalMimeTypeFilesCursor14.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor14.getString(externalMimeTypeFilesCursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor14.getString(externalMimeTypeFilesCursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor14.getString(externalMimeTypeFilesCursor14.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor14.moveToNext());
                    externalMimeTypeFilesCursor14.close();
                } else {
                    externalMimeTypeFilesCursor14.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pptx on the external volume; its bytes join filesSize, which onPostExecute formats with
        // readableFileSize.
        String externalMimeType15 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        if (externalMimeType15 != null) {
            Cursor externalMimeTypeFilesCursor15 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType15}, null);
            try {
                if (externalMimeTypeFilesCursor15.getCount() != 0) {
                    externalMimeTypeFilesCursor15.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor15.getString(externalMimeTypeFilesCursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor15.getString(externalMimeTypeFilesCursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor15.getString(externalMimeTypeFilesCursor15.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor15.moveToNext());
                    externalMimeTypeFilesCursor15.close();
                } else {
                    externalMimeTypeFilesCursor15.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // xlsx on the external volume. A thrown exception leaves earlier additions in place; the
        // set and the total are not rolled back.
        String externalMimeType16 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        if (externalMimeType16 != null) {
            Cursor externalMimeTypeFilesCursor16 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType16}, null);
            try {
                if (externalMimeTypeFilesCursor16.getCount() != 0) {
                    externalMimeTypeFilesCursor16.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor16.getString(externalMimeTypeFilesCursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor16.getString(externalMimeTypeFilesCursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor16.getString(externalMimeTypeFilesCursor16.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor16.moveToNext());
                    externalMimeTypeFilesCursor16.close();
                } else {
                    externalMimeTypeFilesCursor16.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rtf on the external volume, with the same pattern and the same shared state.
        String externalMimeType17 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        if (externalMimeType17 != null) {
            Cursor externalMimeTypeFilesCursor17 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType17}, null);
            try {
                if (externalMimeTypeFilesCursor17.getCount() != 0) {
                    externalMimeTypeFilesCursor17.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor17.getString(externalMimeTypeFilesCursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor17.getString(externalMimeTypeFilesCursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor17.getString(externalMimeTypeFilesCursor17.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor17.moveToNext());
                    externalMimeTypeFilesCursor17.close();
                } else {
                    externalMimeTypeFilesCursor17.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cer on the external volume. The set compares whole path strings, so the same file
        // reached through two different path spellings counts twice.
        String externalMimeType18 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");
        if (externalMimeType18 != null) {
            Cursor externalMimeTypeFilesCursor18 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType18}, null);
            try {
                if (externalMimeTypeFilesCursor18.getCount() != 0) {
                    externalMimeTypeFilesCursor18.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor18.getString(externalMimeTypeFilesCursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor18.getString(externalMimeTypeFilesCursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor18.getString(externalMimeTypeFilesCursor18.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor18.moveToNext());
                    externalMimeTypeFilesCursor18.close();
                } else {
                    externalMimeTypeFilesCursor18.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // css on the external volume; an extension without a known type is skipped here too, not
        // only on the internal pass.
        String externalMimeType19 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");
        if (externalMimeType19 != null) {
            Cursor externalMimeTypeFilesCursor19 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType19}, null);
            try {
                if (externalMimeTypeFilesCursor19.getCount() != 0) {
                    externalMimeTypeFilesCursor19.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor19.getString(externalMimeTypeFilesCursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor19.getString(externalMimeTypeFilesCursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor19.getString(externalMimeTypeFilesCursor19.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor19.moveToNext());
                    externalMimeTypeFilesCursor19.close();
                } else {
                    externalMimeTypeFilesCursor19.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rss on the external volume. getCount is read once to choose between the loop and an
        // immediate close.
        String externalMimeType20 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");
        if (externalMimeType20 != null) {
            Cursor externalMimeTypeFilesCursor20 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType20}, null);
            try {
                if (externalMimeTypeFilesCursor20.getCount() != 0) {
                    externalMimeTypeFilesCursor20.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor20.getString(externalMimeTypeFilesCursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor20.getString(externalMimeTypeFilesCursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor20.getString(externalMimeTypeFilesCursor20.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor20.moveToNext());
                    externalMimeTypeFilesCursor20.close();
                } else {
                    externalMimeTypeFilesCursor20.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tex on the external volume, mirroring the internal tex block.
        String externalMimeType21 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");
        if (externalMimeType21 != null) {
            Cursor externalMimeTypeFilesCursor21 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType21}, null);
            try {
                if (externalMimeTypeFilesCursor21.getCount() != 0) {
                    externalMimeTypeFilesCursor21.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor21.getString(externalMimeTypeFilesCursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor21.getString(externalMimeTypeFilesCursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor21.getString(externalMimeTypeFilesCursor21.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor21.moveToNext());
                    externalMimeTypeFilesCursor21.close();
                } else {
                    externalMimeTypeFilesCursor21.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // rar on the external volume. Archive sizes come from File.length, not from their unpacked
        // contents.
        String externalMimeType22 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        if (externalMimeType22 != null) {
            Cursor externalMimeTypeFilesCursor22 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType22}, null);
            try {
                if (externalMimeTypeFilesCursor22.getCount() != 0) {
                    externalMimeTypeFilesCursor22.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor22.getString(externalMimeTypeFilesCursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor22.getString(externalMimeTypeFilesCursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor22.getString(externalMimeTypeFilesCursor22.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor22.moveToNext());
                    externalMimeTypeFilesCursor22.close();
                } else {
                    externalMimeTypeFilesCursor22.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // deb on the external volume; matches are added to the set, and summed only when new.
        String externalMimeType23 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");
        if (externalMimeType23 != null) {
            Cursor externalMimeTypeFilesCursor23 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType23}, null);
            try {
                if (externalMimeTypeFilesCursor23.getCount() != 0) {
                    externalMimeTypeFilesCursor23.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor23.getString(externalMimeTypeFilesCursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor23.getString(externalMimeTypeFilesCursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor23.getString(externalMimeTypeFilesCursor23.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor23.moveToNext());
                    externalMimeTypeFilesCursor23.close();
                } else {
                    externalMimeTypeFilesCursor23.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tar on the external volume. On the normal path every block ends by closing its cursor,
        // whether or not any row was read.
        String externalMimeType24 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");
        if (externalMimeType24 != null) {
            Cursor externalMimeTypeFilesCursor24 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType24}, null);
            try {
                if (externalMimeTypeFilesCursor24.getCount() != 0) {
                    externalMimeTypeFilesCursor24.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor24.getString(externalMimeTypeFilesCursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor24.getString(externalMimeTypeFilesCursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor24.getString(externalMimeTypeFilesCursor24.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor24.moveToNext());
                    externalMimeTypeFilesCursor24.close();
                } else {
                    externalMimeTypeFilesCursor24.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // csv on the external volume. The exact MIME_TYPE match applies here just as on the
        // internal pass.
        String externalMimeType25 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
        if (externalMimeType25 != null) {
            Cursor externalMimeTypeFilesCursor25 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType25}, null);
            try {
                if (externalMimeTypeFilesCursor25.getCount() != 0) {
                    externalMimeTypeFilesCursor25.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor25.getString(externalMimeTypeFilesCursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor25.getString(externalMimeTypeFilesCursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor25.getString(externalMimeTypeFilesCursor25.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor25.moveToNext());
                    externalMimeTypeFilesCursor25.close();
                } else {
                    externalMimeTypeFilesCursor25.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mdb on the external volume; zero matching rows leave the set and the total untouched.
        String externalMimeType26 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");
        if (externalMimeType26 != null) {
            Cursor externalMimeTypeFilesCursor26 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType26}, null);
            try {
                if (externalMimeTypeFilesCursor26.getCount() != 0) {
                    externalMimeTypeFilesCursor26.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor26.getString(externalMimeTypeFilesCursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor26.getString(externalMimeTypeFilesCursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor26.getString(externalMimeTypeFilesCursor26.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor26.moveToNext());
                    externalMimeTypeFilesCursor26.close();
                } else {
                    externalMimeTypeFilesCursor26.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // apk on the external volume; package files found as files count toward Files, while the
        // Apps row comes from the package manager.
        String externalMimeType27 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        if (externalMimeType27 != null) {
            Cursor externalMimeTypeFilesCursor27 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType27}, null);
            try {
                if (externalMimeTypeFilesCursor27.getCount() != 0) {
                    externalMimeTypeFilesCursor27.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor27.getString(externalMimeTypeFilesCursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor27.getString(externalMimeTypeFilesCursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor27.getString(externalMimeTypeFilesCursor27.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor27.moveToNext());
                    externalMimeTypeFilesCursor27.close();
                } else {
                    externalMimeTypeFilesCursor27.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // c on the external volume; the single-letter extension is handled exactly like the longer
        // ones.
        String externalMimeType28 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");
        if (externalMimeType28 != null) {
            Cursor externalMimeTypeFilesCursor28 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType28}, null);
            try {
                if (externalMimeTypeFilesCursor28.getCount() != 0) {
                    externalMimeTypeFilesCursor28.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor28.getString(externalMimeTypeFilesCursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor28.getString(externalMimeTypeFilesCursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor28.getString(externalMimeTypeFilesCursor28.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor28.moveToNext());
                    externalMimeTypeFilesCursor28.close();
                } else {
                    externalMimeTypeFilesCursor28.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cpp on the external volume, with its own cursor variable and the shared set.
        String externalMimeType29 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");
        if (externalMimeType29 != null) {
            Cursor externalMimeTypeFilesCursor29 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType29}, null);
            try {
                if (externalMimeTypeFilesCursor29.getCount() != 0) {
                    externalMimeTypeFilesCursor29.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor29.getString(externalMimeTypeFilesCursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor29.getString(externalMimeTypeFilesCursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor29.getString(externalMimeTypeFilesCursor29.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor29.moveToNext());
                    externalMimeTypeFilesCursor29.close();
                } else {
                    externalMimeTypeFilesCursor29.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // h on the external volume. A path already added by any earlier block, on either volume,
        // is passed over.
        String externalMimeType30 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");
        if (externalMimeType30 != null) {
            Cursor externalMimeTypeFilesCursor30 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType30}, null);
            try {
                if (externalMimeTypeFilesCursor30.getCount() != 0) {
                    externalMimeTypeFilesCursor30.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor30.getString(externalMimeTypeFilesCursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor30.getString(externalMimeTypeFilesCursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor30.getString(externalMimeTypeFilesCursor30.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor30.moveToNext());
                    externalMimeTypeFilesCursor30.close();
                } else {
                    externalMimeTypeFilesCursor30.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // java on the external volume. The name check, set test and directory test run in that
        // order, so excluded paths never enter the set.
        String externalMimeType31 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");
        if (externalMimeType31 != null) {
            Cursor externalMimeTypeFilesCursor31 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType31}, null);
            try {
                if (externalMimeTypeFilesCursor31.getCount() != 0) {
                    externalMimeTypeFilesCursor31.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor31.getString(externalMimeTypeFilesCursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor31.getString(externalMimeTypeFilesCursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor31.getString(externalMimeTypeFilesCursor31.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor31.moveToNext());
                    externalMimeTypeFilesCursor31.close();
                } else {
                    externalMimeTypeFilesCursor31.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cur on the external volume; whether it finds anything depends on MimeTypeMap knowing the
        // extension.
        String externalMimeType32 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");
        if (externalMimeType32 != null) {
            Cursor externalMimeTypeFilesCursor32 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType32}, null);
            try {
                if (externalMimeTypeFilesCursor32.getCount() != 0) {
                    externalMimeTypeFilesCursor32.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor32.getString(externalMimeTypeFilesCursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor32.getString(externalMimeTypeFilesCursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor32.getString(externalMimeTypeFilesCursor32.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor32.moveToNext());
                    externalMimeTypeFilesCursor32.close();
                } else {
                    externalMimeTypeFilesCursor32.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ico on the external volume. Sizes are summed as long values, so the total stays in bytes
        // until onPostExecute formats it.
        String externalMimeType33 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");
        if (externalMimeType33 != null) {
            Cursor externalMimeTypeFilesCursor33 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType33}, null);
            try {
                if (externalMimeTypeFilesCursor33.getCount() != 0) {
                    externalMimeTypeFilesCursor33.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor33.getString(externalMimeTypeFilesCursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor33.getString(externalMimeTypeFilesCursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor33.getString(externalMimeTypeFilesCursor33.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor33.moveToNext());
                    externalMimeTypeFilesCursor33.close();
                } else {
                    externalMimeTypeFilesCursor33.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // msi on the external volume, the last of the 70 lookups; after it the set holds every
        // distinct path found.
        String externalMimeType34 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");
        if (externalMimeType34 != null) {
            Cursor externalMimeTypeFilesCursor34 = getContentResolver().query(EXTERNAL_CONTENT_URI_FILES, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{externalMimeType34}, null);
            try {
                if (externalMimeTypeFilesCursor34.getCount() != 0) {
                    externalMimeTypeFilesCursor34.moveToFirst();
                    do {
                        if (!(externalMimeTypeFilesCursor34.getString(externalMimeTypeFilesCursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.app_name)))) {
                            if (!filesItemHashSet.add((externalMimeTypeFilesCursor34.getString(externalMimeTypeFilesCursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))))) continue;
                            File file = new File((externalMimeTypeFilesCursor34.getString(externalMimeTypeFilesCursor34.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                            if (file.isDirectory() == false) {
                                filesSize = filesSize + (getFileSize(file));
                            }
                        }
                    } while (externalMimeTypeFilesCursor34.moveToNext());
                    externalMimeTypeFilesCursor34.close();
                } else {
                    externalMimeTypeFilesCursor34.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Copies the set into a new list whose order follows the set's iteration order; with no
        // matches at all the list is empty and nothing was added to filesSize.
        return new ArrayList<>(filesItemHashSet);
    }

    /**
     * Counts installed packages that are not system apps. The full list, system apps included,
     * replaces appList, and appCount grows by one for each package whose flags lack FLAG_SYSTEM.
     * appCount is not reset here, so a second call without onPreExecute in between would add to
     * the old count.
     */
    public void appBackup() {
        PackageManager pm = getApplicationContext().getPackageManager();
        // Flag value 0 asks for no extra package details; the loop below reads only
        // applicationInfo.
        appList = pm.getInstalledPackages(0);
        for (int a = 0; a < appList.size(); a++) {
            PackageInfo packageInfo = appList.get(a);
            // Masking the flags with FLAG_SYSTEM leaves 0 only when that bit is clear, so a
            // package with the bit set gives a nonzero result and is not counted.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                appCount++;
        }
    }

    /**
     * Returns the length in bytes, which readableFileSize formats. Directories and paths that do
     * not exist give 0.
     */
    public static long getFileSize(final File file) {
        // Because of this check, callers can pass any path taken from the provider without testing
        // it first.
        if (file.isFile())
            return file.length();
        return 0;
    }

    /**
     * Formats a byte count with the largest 1024-based unit that keeps the number at least 1.
     * Worked example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, truncated to 1, and 1536/1024 =
     * 1.5, so "1.5 KB"; 5,000,000 gives ≈ 2.23, so group 2, and 5,000,000/1,048,576 ≈ 4.768,
     * printed as "4.77 MB".
     */
    public static String readableFileSize(long size) {
        // Zero and negative sizes return "0" with no unit; they have to stop here because log10 of
        // 0 is negative infinity and of a negative number is NaN.
        if (size <= 0) return "0";
        // The index into this array is the digitGroups value below, from B at 0 up to TB at 4.
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The ratio of logs is the base-1024 logarithm of size, and the int cast truncates it;
        // 1023 gives about 0.9999, so group 0 and a plain byte count.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most two decimals, drops trailing zeros and groups the integer
        // part, so 2048 bytes prints as "2 KB".
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Creates a new interstitial for the placement held in the fb_interstitial2 resource and
     * starts loading it. Only the dismissal callback does anything: it clears the shared flag,
     * loads the next ad and removes any pending run of the runnable.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(PhoneMemoryBackupActivity.this, getResources().getString(R.string.fb_interstitial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            // Load errors are ignored; showFBInterstitial then simply finds no loaded ad and does
            // nothing.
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing secopfb stops the runnable from showing another ad until other code
                // sets the flag again.
                Internal_Menu_activity.secopfb = false;
                // Loads a replacement so that isAdLoaded can become true again for a later check.
                interstitialAdFB.loadAd();
                // Drops any run of the runnable still queued, so no second show follows the
                // dismissed ad from this resume.
                handler.removeCallbacks(runnable);
            }
        });
        // Loading is asynchronous; until it completes, isAdLoaded is false and showFBInterstitial
        // does nothing.
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only when an instance exists and has finished loading; otherwise the call does
     * nothing, and nothing retries it during this resume.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Every resume builds a new ad object, so each return to this screen starts a new load before
     * the delayed check runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        // Gives the ad loaded just above 3000 ms to arrive before the runnable checks it. Each
        // resume posts one run, which onPause removes if it is still pending.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Removing the pending run keeps the delayed check from firing after the screen has left the
     * foreground; the next onResume posts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    /**
     * One scan of the device. As an inner class it writes straight into the activity's fields:
     * onPreExecute on the main thread clears them, doInBackground on a worker thread fills them,
     * and onPostExecute back on the main thread reads them to build the rows. AsyncTask runs these
     * three steps in that order, so the rows are built only from finished results.
     */
    class BackupTotal extends AsyncTask<Void, Void, Void> {

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing the rows first means a rescan starts from an empty list instead of
            // appending five more rows.
            backupListsData.clear();
            // All totals restart at 0, because the scan methods and appBackup only ever add to
            // them.
            videosSize = 0;
            imagesSize = 0;
            audiosSize = 0;
            filesSize = 0;
            appCount = 0;
            videoList.clear();
            imageList.clear();
            audioList.clear();
            filesList.clear();
            // appList is about to be replaced by appBackup; clearing it here empties the list the
            // field held until then.
            appList.clear();
            // Disabled together with showing the spinner, so no backup can be started while the
            // lists are still being built.
            floating_backup.setEnabled(false);
            floating_backup.setClickable(false);
            rotateloading.setVisibility(View.VISIBLE);
            rotateloading.start();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The scans run one after another in this fixed order; each returns a new list that
            // replaces the cleared one and adds to its own size field as it goes.
            videoList = getAllVideoMedia();
            imageList = getAllImageMedia();
            audioList = getAllAudioMedia();
            filesList = getAllFiles_Media();
            // appBackup fills appList and appCount but collects no sizes, which is why the Apps
            // row shows a dash.
            appBackup();
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rows are added in the order the list shows them; each takes a label, the formatted
            // size, the path count as text, false, and the path list.
            backupListsData.add(new BackupList("Videos", readableFileSize(videosSize), String.valueOf(videoList.size()), false, videoList));
            backupListsData.add(new BackupList("Images", readableFileSize(imagesSize), String.valueOf(imageList.size()), false, imageList));
            backupListsData.add(new BackupList("Audios", readableFileSize(audiosSize), String.valueOf(audioList.size()), false, audioList));
            backupListsData.add(new BackupList("Files", readableFileSize(filesSize), String.valueOf(filesList.size()), false, filesList));
            // Apps gets "-" for its size and null for its path list, since the scan collects
            // neither paths nor bytes for apps.
            backupListsData.add(new BackupList("Apps", "-", String.valueOf(appCount), false, null));
            // A new adapter per scan; the click handler reads the checked items from whichever
            // adapter was set last.
            backupListAdapter = new BackupListAdapter(PhoneMemoryBackupActivity.this, backupListsData);
            recyclerview_backupdata.setAdapter(backupListAdapter);
            // The spinner stops and the button comes back only after the adapter is attached,
            // reversing what onPreExecute switched off.
            rotateloading.stop();
            rotateloading.setVisibility(View.GONE);
            floating_backup.setEnabled(true);
            floating_backup.setClickable(true);
        }
    }
}
