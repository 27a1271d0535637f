/*
 * Runs a backup screen: onCreate binds the layout's views into static fields and starts the inner
 * Backup task, whose worker thread walks SDCardBackupActivity.inputs and, for each category label
 * it finds, scans MediaStore or the installed packages and copies what it finds. Videos, images,
 * audio and documents are read from the internal and external volumes. Rows whose path contains
 * the folder_name text are passed over, and each remaining file is copied to the path that target
 * picks inside a per-type folder under mediaStorageDir, unless that path already exists. Installed
 * non-system apps are copied as APK files into a dated folder under Sdcard_aval. copyFile_ raises
 * the static copyFailed flag on a failed copy, and onPreExecute clears that flag, the shared lists
 * and the counter before any scan runs. When the task ends, BackupDone, which reads only static
 * fields, swaps the progress views for the success animation and a message chosen by that flag.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import static zalledex.backup.smscontacts.appbackup.internalbackups.Animation_Done_Activity.target;

import zalledex.backup.smscontacts.appbackup.R;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Keeps its views and itself in static fields so that the static BackupDone can update the screen
 * after the inner Backup task ends; a later onCreate overwrites these fields, so they then refer
 * to the most recently created instance.
 */
public class Animation_Done_Activity1 extends AppCompatActivity {
    /**
     * Working folder of appBackup_: it is reassigned three times while the nested backup folders
     * are built, and ends as the app folder that each APK is written into. No other method reads
     * it.
     */
    File outputFile = null;

    /** Set when a copy of this run failed, so that BackupDone does not tell of success. */
    static boolean copyFailed;

    /**
     * Copies one file through NIO channels. A failure while opening, transferring or closing
     * deletes the empty or partial target, so a later run copies it again, and sets copyFailed.
     */
    public static void copyFile_(File sourceFile, File destFile) throws IOException {
        // The empty target is created before the try block, so an IOException from createNewFile
        // is thrown to the caller instead of being handled by the catch below.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        // The outer catch takes Throwable, so an unreadable source or an unwritable target only
        // skips this one file, leaving no target behind.
        try {
            try {
                // The source is opened first; if that fails, both channels are still null, the
                // finally closes nothing, and the catch deletes the empty target made above.
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();

                // One transferFrom call is asked to move source.size() bytes into the target
                // starting at position 0. Because the output stream was opened in truncating mode,
                // the target holds only what this call writes. For a 4096-byte source the call is
                // made with position 0 and count 4096.
                destination.transferFrom(source, 0, source.size());
            } finally {
                // The finally closes the channels on success and failure alike, and a channel that
                // was never opened is null and passed over. An exception from a close reaches the
                // outer catch like any other failure.
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        } catch (Throwable throwable) {
            // Deleting here covers every failure after the target was created, whether it is still
            // empty, partly written, or fully written but not closed cleanly, so a failed file
            // leaves nothing for the callers' exists check to find.
            destFile.delete();
            copyFailed = true;
        }
    }

    /**
     * Static so that BackupDone and the task's onProgressUpdate can reach the views; onCreate
     * assigns them from the layout, and they refer to the views of the instance created last.
     */
    public static TextView textViewBackupText, textView1, textView2;
    public static RelativeLayout relativeLayoutBackup, relativeLayoutMyBackups;
    public static LottieAnimationView lottieAnimationViewSuccess;
    /**
     * The running activity, held statically so that BackupDone can read resources through it and
     * the click listener can finish it; onCreate sets it and nothing in this class clears it.
     */
    public static Activity Animation_Done_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; without it each lookup would
        // return null.
        setContentView(R.layout.activity_animation__done1_);

        // A failure in these lookups is shown as a long toast with the exception message, and
        // onCreate carries on, so the task below is started either way.
        try {
            Animation_Done_Activity = this;
            textViewBackupText = findViewById(R.id.textview_message);
            relativeLayoutBackup = findViewById(R.id.relativelayout_backup_restore);
            lottieAnimationViewSuccess = findViewById(R.id.animation_success);
            relativeLayoutMyBackups = findViewById(R.id.relativelayout_mybackups);
            textView1 = findViewById(R.id.textview1);
            textView2 = findViewById(R.id.textview2);
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
        }

        // execute calls onPreExecute at once on this thread, which clears the shared lists,
        // counter and copyFailed, and then runs doInBackground on a worker thread; the view fields
        // are assigned above so that the later UI callbacks find them.
        new Backup().execute();

        // Tapping this layout finishes the activity held in the static field; finishing does not
        // cancel the task, which keeps running until its scans end.
        relativeLayoutMyBackups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Animation_Done_Activity != null) {
                    Animation_Done_Activity.finish();
                }
            }
        });
    }

    /**
     * Scans the internal and then the external video tables, copies each file outside the
     * folder_name paths into the video folder under mediaStorageDir, and returns every distinct
     * path it chose to back up, whether or not a copy was made or succeeded. It runs on the task's
     * worker thread, and each volume has its own try, so the external scan still runs when the
     * internal one throws.
     */
    public ArrayList<String> getAllVideoMedia_() {
        // Keyed on the full path string, so one path reported by both volumes is kept once, while
        // two different paths count twice even if they hold the same file.
        HashSet<String> videoItemHashSet = new HashSet<>();                //contains non-duplicate video list
        // The loop reads only DATA and looks it up by column name, so neither the order of this
        // array nor the DISPLAY_NAME entry affects the result.
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME};

        // The internal volume is scanned first. If the query returns null, getCount throws a
        // NullPointerException, the catch below prints it, and the method moves on to the external
        // volume.
        Cursor cursor_ = this.getContentResolver().query(
                MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            // moveToFirst followed by a do-while reads the first row before any test, so the loop
            // may only be entered when the cursor has at least one row; an empty table goes
            // straight to close and no video folder is made.
            if (cursor_.getCount() != 0) {
                // mediaStorageDir is read when the scan runs, so it has to be set before the task
                // starts; the video folder is one level below it.
                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                String folderName = getResources().getString(R.string.video_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                // mkdir creates only the last folder of the path, so mediaStorageDir itself must
                // already exist; the exists check lets later runs reuse the folder.
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor_.moveToFirst();
                do {

                    // files already inside the backup folder are skipped
                    String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    // contains is a case-sensitive substring test on the whole path, so a path
                    // holding the folder_name text anywhere, in any parent folder or in the file
                    // name, is passed over, while one that spells it in another case is not. A
                    // null DATA value throws here, and the catch ends this volume's scan.
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        // The path is recorded before any copy is tried. It stays in the result
                        // even if the copy fails.
                        videoItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));

                        File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                        // The target is keyed by file name. Two sources of the same name in
                        // different folders get "name" and "name (1)" (see target).
                        File destFile = target(file1, sourceFile);

                        // Existing targets are never overwritten. This makes repeated runs
                        // incremental, and a target of the source's size is not copied again.
                        if (!destFile.exists()) {
                            // copyFile_ handles open, transfer and close failures itself and only
                            // raises copyFailed, so one unreadable video does not stop the loop
                            // from moving on to the next row.
                            File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);

                        }
                    }

                } while (cursor_.moveToNext());

                cursor_.close();
            } else {
                cursor_.close();
            }
        } catch (Exception exception) {
            // Errors are only printed; the paths added before the failure stay in the set, and the
            // external volume is still scanned.
            exception.printStackTrace();
        }

        // The external store writes into the same folder as the internal one. Files already copied
        // from the internal pass are skipped by the exists check, and the set absorbs repeated
        // paths.
        Cursor cursor__ = this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            // An empty external table only closes the cursor; the paths gathered from the internal
            // table are still returned.
            if (cursor__.getCount() != 0) {

                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                String folderName = getResources().getString(R.string.video_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor__.moveToFirst();
                do {
                    String data = cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    // Paths containing the folder_name text are passed over here as well; if the
                    // video folder's own path contains that text, copies from earlier runs that
                    // MediaStore has indexed are excluded and never copied onto themselves.
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        videoItemHashSet.add(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));

                        File sourceFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                        // The existence check below is made on this returned path, so whether a
                        // row is copied depends only on what target returns, not on the source's
                        // name alone.
                        File destFile = target(file1, sourceFile);
                        if (!destFile.exists()) {
                            File sourceImageFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);

                        }
                    }
                } while (cursor__.moveToNext());

                cursor__.close();
            } else {
                cursor__.close();
            }
        } catch (Exception ex) {
            // A failure in the external pass is printed, and the set gathered so far, including
            // every internal path, is still returned.
            ex.printStackTrace();
        }
        // The set is copied into a new ArrayList, so the order follows HashSet iteration rather
        // than MediaStore's; doInBackground stores this list as videoList in place of the old one.
        return new ArrayList<>(videoItemHashSet);
    }

    /**
     * Runs the same two-pass scan as getAllVideoMedia_ over the image tables, copying into the
     * image folder under mediaStorageDir, and returns the distinct paths it chose to back up;
     * doInBackground stores them as imageList.
     */
    public ArrayList<String> getAllImageMedia_() {
        HashSet<String> imageItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME};

        // Internal images come first; when this table has no rows, getCount is 0 and the cursor is
        // only closed, so this pass makes no image folder.
        Cursor cursor_ = this.getContentResolver().query(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            if (cursor_.getCount() != 0) {
                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                // image_folder_name is a separate resource from the video, audio and file folder
                // names, so each category gets its own folder under mediaStorageDir; if two of
                // these resources held the same text, those categories would share one folder.
                String folderName = getResources().getString(R.string.image_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor_.moveToFirst();
                do {

                    String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    // No sort order is passed to the query, so rows come in the provider's default
                    // order. That order matters only when target returns the same path for two
                    // rows: the first row is copied and the later one finds the path taken.
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        imageItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));

                        File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                        File destFile = target(file1, sourceFile);
                        if (!destFile.exists()) {
                            File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);

                        }
                    }
                } while (cursor_.moveToNext());

                cursor_.close();
            } else {
                cursor_.close();
            }
        } catch (Exception exception) {
            // A failure stops only the internal pass; the external query below still runs, into
            // the same set.
            exception.printStackTrace();
        }

        // The external pass shares the target folder, so a file copied from the internal store is
        // not copied again.
        Cursor cursor__ = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            // Checked before moveToFirst for the same reason as in the internal pass: the do-while
            // reads a row before it tests anything.
            if (cursor__.getCount() != 0) {

                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                String folderName = getResources().getString(R.string.image_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor__.moveToFirst();
                do {
                    String data = cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        imageItemHashSet.add(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));

                        File sourceFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                        File destFile = target(file1, sourceFile);

                        // A target that already exists is left untouched and raises no flag, so an
                        // image present from an earlier run counts as backed up whatever its
                        // content.
                        if (!destFile.exists()) {
                            File sourceImageFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);
                        }
                    }
                } while (cursor__.moveToNext());

                cursor__.close();
            } else {
                cursor__.close();
            }
        } catch (Exception ex) {
            // Printed only; the returned list then holds the internal paths and any external ones
            // gathered before the failure.
            ex.printStackTrace();
        }
        // The returned paths include files skipped because their target existed and files whose
        // copy failed; only copyFailed records failures.
        return new ArrayList<>(imageItemHashSet);
    }

    /**
     * Same two-pass scan as the video and image methods, over the audio tables and into the audio
     * folder under mediaStorageDir; doInBackground stores the result as audioList.
     */
    public ArrayList<String> getAllAudioMedia_() {

        HashSet<String> audioItemHashSet = new HashSet<String>();
        String[] projection = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.Media.DISPLAY_NAME};

        // Only DATA and DISPLAY_NAME are asked for; the internal table is read first and the
        // external one after it, both into audioItemHashSet.
        Cursor cursor_ = this.getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            if (cursor_.getCount() != 0) {

                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                // audio_folder_name is read in both passes, so internal and external audio files
                // end up in the same folder.
                String folderName = getResources().getString(R.string.audio_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor_.moveToFirst();
                do {

                    String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                    // The folder_name resource is read again on every row; its value does not
                    // change during a run, so every row of both passes is tested against the same
                    // text.
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));

                        File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                        File destFile = target(file1, sourceFile);

                        // Only absent targets are copied; copyFile_ creates the target and, on
                        // failure, deletes it again, so this test lets the next run try that file
                        // once more.
                        if (!destFile.exists()) {
                            File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);

                        }
                    }
                } while (cursor_.moveToNext());

                cursor_.close();
            } else {
                cursor_.close();
            }
        } catch (Exception exception) {
            // Printed only; rows after the failing one are not scanned, but the external pass
            // still runs.
            exception.printStackTrace();
        }

        // The external pass shares the target folder with the internal one.
        Cursor cursor__ = this.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        try {
            // Internal and external rows end in the same set, so a path that both tables report is
            // returned once.
            if (cursor__.getCount() != 0) {

                String filePath = SDCardBackupActivity.mediaStorageDir.toString();

                String folderName = getResources().getString(R.string.audio_folder_name);
                File file1 = new File(filePath + "/" + folderName);
                if (!file1.exists()) {
                    file1.mkdir();
                }

                cursor__.moveToFirst();
                do {
                    String data = cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                    if (!data.contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));

                        File sourceFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                        File destFile = target(file1, sourceFile);

                        // Tested on the path target returned for this external row; a file copied
                        // in the internal pass is skipped here when target returns that same path.
                        if (!destFile.exists()) {
                            File sourceImageFile = new File(cursor__.getString(cursor__.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
                            File destImageFile = destFile;
                            copyFile_(sourceImageFile, destImageFile);

                        }
                    }
                } while (cursor__.moveToNext());

                cursor__.close();
            } else {
                cursor__.close();
            }
        } catch (Exception ex) {
            // A failure here leaves the internal audio paths, and any external ones read before
            // it, in the returned list.
            ex.printStackTrace();
        }
        // Returns a new list on each call; the caller replaces audioList with it rather than
        // adding to it.
        return new ArrayList<>(audioItemHashSet);
    }

    /**
     * Backs up documents, archives and other file types by querying MediaStore's Files table once
     * per extension and volume. Each extension is turned into a MIME type, the internal volume is
     * scanned for every listed extension first and the external volume after it, and each matching
     * row outside the folder_name paths is copied into the file folder under mediaStorageDir. The
     * query selects by MIME type, so the extension list only decides which types are asked for; a
     * file is found by whatever type MediaStore recorded for it. Every block feeds one set, which
     * is returned as a list.
     */
    public ArrayList<String> getAllFiles_Media_() {

        // One set for both volumes and every type, so a path returned by two queries, for example
        // when two extensions share a MIME type, is listed once.
        HashSet<String> fileItemHashSet = new HashSet<String>();
        // These method-wide variables are reused by every internal block; the external blocks
        // declare their own cursor and MIME variable.
        String mimeType;
        Cursor cursor;
        String folderName, filePath;

        //# pdf
        Uri mediaUri = MediaStore.Files.getContentUri("internal");
        // getMimeTypeFromExtension takes the extension without a dot and returns null when the
        // platform knows no type for it; that null skips the whole block, so no query runs for
        // this type.
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        if (mimeType != null) {
            // A null projection returns every column, and the MIME type is bound to the ?
            // placeholder, so only rows whose stored type equals it exactly are returned; the
            // Files table mixes all kinds of files, and this selection is what narrows it.
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                // When no row matches, the cursor is only closed; the file folder is made only
                // inside a block that found at least one row.
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    // Every block computes this same folder from mediaStorageDir and
                    // file_folder_name, so all document types from both volumes share it; mkdir
                    // creates it in the first block with rows and later exists checks find it.
                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        // Rows whose path contains the folder_name text are passed over before
                        // being recorded, so they appear neither as copies nor in the returned
                        // list.
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            // The path is recorded before the directory test, so a row naming a
                            // folder is listed in the result although nothing is copied for it.
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            // The target is keyed by file name. A later file of the same name and
                            // another size, from any extension pass or either volume, gets
                            // "name (1)" (see target).
                            File destFile = target(file1, sourceFile);

                            // This test keeps copyFile_ from opening a folder as a stream, which
                            // would fail, delete the empty target and raise copyFailed. A row
                            // reaches it with a folder path only if MediaStore stored the block's
                            // type for that folder.
                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                // A failure ends only this type's scan of this volume; the next block makes its
                // own query, and the paths recorded so far stay in the set.
                exception.printStackTrace();
            }
        }

        //# pdf

        //# doc
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        // mimeType is reassigned for each block, so a null result here skips only this block and
        // never reuses the pdf type looked up above.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    // filePath and folderName are the method-wide variables; each block overwrites
                    // them with the same values, so every document type lands in one folder.
                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# doc

        //# ppt
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        // ppt and pps are looked up in separate blocks; if MimeTypeMap gives both the same type,
        // the pps block repeats this query, the set ignores the repeated paths, and the exists
        // check on target's path decides whether anything is copied again.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ppt

        //# xls
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        // Every document type goes into the single file folder, so files of different types but
        // the same name meet there and only target keeps them apart.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            // The directory test asks the file system, not MediaStore. A stale row
                            // whose file has been removed is neither a directory nor an existing
                            // target, so it goes to copyFile_, whose failed open deletes the empty
                            // target and raises copyFailed.
                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xls

        //# txt
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        // Rows are matched on their stored MIME type, so a text file under another extension is
        // found here if MediaStore typed it this way, and a .txt file stored with another type is
        // not.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# txt

        //# zip
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        // Archives are copied byte for byte like any other file; nothing in this method opens or
        // checks their content.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    // copyFile_ moves the whole archive with one channel transfer;
                                    // this class uses no buffer of its own for it.
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# zip

        //# xml
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");
        // Blocks run in the order written, so the order decides which query first records a path
        // and first copies it, but not the final list, since the set keeps one entry per path.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xml

        //# docx
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        // A large document is copied inside this loop on the worker thread; the progress label
        // stays at the files text until the whole method returns.
        if (mimeType != null) {
            // The type is passed as a bound selection argument, so long type strings with dots and
            // hyphens need no quoting or escaping in the query.
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            // target decides the destination from the file folder and the source
                            // file; everything after this line depends only on whether that
                            // returned path exists.
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# docx

        //# xhtml
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");
        // If the lookup for xhtml returns null on a device, this block is skipped without touching
        // the folder, the set or copyFailed.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }

                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xhtml

        //# html
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");
        // html and htm commonly map to the same type; when they do, the htm block below repeats
        // this query, its rows add nothing to the set, and whether they are copied again depends
        // on whether target returns a path that already exists.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }

                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# html

        //# htm
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");
        // Runs the same selection as the html block whenever both extensions yield the same type;
        // the set keeps one entry per path either way.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }

                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# htm

        //# odt
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        // Each block reads the folder path and resources again and opens its own cursor, so a
        // block can be removed or moved without changing the others.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //#odt

        //# ods
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");
        // A type that no MediaStore row carries gives an empty cursor; the block then only closes
        // it and leaves no folder or path behind.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ods

        //# pps
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");
        // The null projection asks for every column, so DATA is included whenever the provider has
        // it; getColumnIndexOrThrow would otherwise throw IllegalArgumentException and the catch
        // would end the block.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# pps

        //# odp
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");
        // A file the app may not read fails at the open inside copyFile_, which removes the empty
        // target and raises copyFailed; the next row is then handled as usual.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# odp

        //# pptx
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        // Called from doInBackground, each block's query and copies run on the worker thread, so a
        // long scan delays only the final BackupDone, not the UI.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# pptx

        //# xlsx
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        // copyFailed is one flag for the whole run, so a single failed spreadsheet copy here
        // changes the final message, with no record kept of which file failed.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xlsx

        //# rtf
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        // HashSet.add returns false for a path already present and changes nothing else, so a
        // repeated row only costs its exists check and, when the target is absent, another copy
        // attempt.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rtf

        //# cer
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");
        // Certificate files, like every other type here, are copied as plain bytes; nothing in
        // this method reads or installs them.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {

                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cer

        //# css
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");
        // The file folder is created only inside a block that found rows, so on a device where no
        // listed type has rows on either volume, no file folder is made at all.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# css

        //# rss
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");
        // moveToNext returns false after the last row, which ends the do-while; a cursor of one
        // row therefore runs the loop body exactly once.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rss

        //# tex
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");
        // The exists test is made against the file system at copy time, so a target made earlier
        // in this same run, by another block or volume, also counts as present.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# tex

        //# rar
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        // Each archive is copied in full before the next row is read; nothing here limits file
        // size, so free space under mediaStorageDir bounds what fits, and a transfer that fails
        // for lack of space is undone by copyFile_.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rar

        //# deb
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");
        // When MimeTypeMap has no type for an extension on a given device, its block does nothing,
        // so the set of types backed up can differ from one device to another.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# deb

        //# tar
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");
        // Rows are copied one at a time in the order the provider returns them; a failed copy does
        // not stop later rows, but an exception outside copyFile_ ends this block's remaining
        // rows.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# tar

        //# csv
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
        // A target deleted by the user after a backup is absent again, so the next run copies that
        // file once more.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# csv

        //# mdb
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");
        // getCount is valid before any move, since a fresh cursor sits before its first row; the
        // count covers every row the selection matched.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# mdb

        //# apk
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        // Stored APK files found here go to the file folder, while appBackup_ copies installed
        // apps separately into the dated app folder under Sdcard_aval, so one APK can end up in
        // both places when Files and Apps are both chosen.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {

                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# apk

        //# c
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");
        // Extensions are looked up exactly as written, in lower case; for short source-code
        // extensions such as c the mapping may be missing on some devices, in which case the block
        // is skipped.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# c

        //# cpp
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");
        // Source folders are not rebuilt under the file folder by this code; only target's result
        // decides where a copy goes.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cpp

        //# h
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");
        // An exception thrown by target reaches this block's catch and ends its remaining rows,
        // the same as a failure from the cursor.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# h

        //# java
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");
        // The block makes no write to SDCardBackupActivity itself; its paths reach filesList only
        // through the list this method returns.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# java

        //# cur
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");
        // cur and ico are separate blocks; if both map to the same type, the second one repeats
        // the first one's query, as html and htm can.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cur

        //# ico
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");
        // Small icon files are handled exactly like large archives: one transferFrom call each,
        // with no check of content or size before the copy.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ico

        //# msi
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");
        // Last internal block; when it ends, each internal row of the listed types has been seen,
        // and the external pass that follows can only add paths it reports itself.
        if (mimeType != null) {
            cursor = getContentResolver()
                    .query(mediaUri, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType}, null);
            try {
                if (cursor.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor.moveToFirst();
                    do {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# msi

        Uri mediaUri_ = MediaStore.Files.getContentUri("external");

        //# pdf
        String mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        // The external volume is queried through its own Uri and its own mimeType_ variable,
        // repeating the same extensions in the same order after every internal block has finished.
        if (mimeType_ != null) {
            // cursor_ is declared inside each block, unlike cursor in the internal pass, so it
            // goes out of scope when its block ends and each block starts with its own variable.
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    // The do-while needs at least one row, which the getCount test just above
                    // guarantees.
                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        // The exclusion uses the same resource as the internal blocks, so external
                        // paths containing the folder_name text are passed over too, which keeps
                        // indexed copies from earlier runs from being copied again.
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            // The directory test matters on this volume as on the internal one:
                            // without it a folder row of this type would reach copyFile_, fail to
                            // open and raise copyFailed.
                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                // Printed only; the next external block still runs, and the set keeps what was
                // recorded so far.
                exception.printStackTrace();
            }
        }
        //# pdf

        //# doc
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        // A document reported by both volumes under the same path was already handled by the
        // internal pass; here its target exists when target returns the same path, and the row is
        // skipped.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# doc

        //# ppt
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        // mimeType_ is reassigned per block like mimeType above, so each external block tests its
        // own lookup only.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ppt

        //# xls
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        // The lookup result for an extension does not change within a run, so each external block
        // asks for the same type its internal counterpart did.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xls

        //# txt
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        // Folder creation is repeated here because blocks share no state beyond the method
        // variables; if the internal pass found no rows of any type, an external block is the
        // first place the file folder can be made.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# txt

        //# zip
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        // The directory test comes after target has been called, so target is asked for a path
        // even for rows that are never copied.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# zip

        //# xml
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xml");
        // Each row's path is read four times from the cursor, for the test, the set, the source
        // and the copy; all four reads return the same value for the current row.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xml

        //# docx
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        // Copies made here and in the internal pass share the file folder; nothing in this method
        // records which volume or type block produced a copy.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }
                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# docx

        //# xhtml
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xhtml");
        // If the xhtml lookup returns null on a device, this block is skipped and such files are
        // found only through another block whose type MediaStore stored for them, if any.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xhtml

        //# html
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html");
        // This pass and the htm pass below run the same query when both extensions give one type;
        // the second run can add nothing new to the set.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }

                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# html

        //# htm
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("htm");
        // When this block repeats the html query, each row reaches the exists check again; a row
        // whose earlier copy failed gets a second attempt here, since its target was deleted.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# htm

        //# odt
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        // The three OpenDocument types are separate blocks, each with its own query, so removing
        // one from the list affects only files of that type.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //#odt

        //# ods
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ods");
        // A getCount of 0 closes the cursor and leaves the folder and the set untouched; the next
        // block starts from the same state.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);
                                }
                            }
                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ods

        //# pps
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pps");
        // pps follows ppt by several blocks; if they share a type, the rows found here were first
        // handled there.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }
                        }

                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# pps

        //# odp
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odp");
        // A source that vanished between the query and the copy still gets an empty target from
        // copyFile_, which the failed open then deletes, raising copyFailed.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# odp

        //# pptx
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        // The progress label shows the files text for the whole of this method, including this
        // external pass, since doInBackground publishes only once per category.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# pptx

        //# xlsx
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        // A failure to read one spreadsheet raises copyFailed for the whole run, and BackupDone's
        // message then says some files could not be backed up.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# xlsx

        //# rtf
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf");
        // The list is built from the set once, after the last external block, so nothing the
        // internal blocks recorded is lost when an external block fails.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rtf

        //# cer
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cer");
        // Certificate files found on this volume land in the same file folder as those found on
        // the internal one, and a path both report is recorded once.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {

                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {

                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {

                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cer

        //# css
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("css");
        // createNewFile in copyFile_ runs outside its catch, so if the file folder is missing at
        // copy time the exception reaches this block's catch and ends its remaining rows.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# css

        //# rss
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rss");
        // Every block in this pass follows the same steps, look up the type, query, make the
        // folder, walk the rows, close, so a change to that pattern has to be made in each of
        // them.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rss

        //# tex
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tex");
        // An exists check that finds a file counts the row as done; the content of that file is
        // not compared with the source.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# tex

        //# rar
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        // The copy of a large archive holds the worker thread until it ends, and the next row is
        // read only afterwards.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# rar

        //# deb
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("deb");
        // The selection argument array holds one value, and the provider compares the whole stored
        // type string with it.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# deb

        //# tar
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("tar");
        // Each extension costs two queries, one per volume, whether or not the first one found any
        // rows.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# tar

        //# csv
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
        // A CSV file whose stored type differs from the one MimeTypeMap returns is not found here,
        // though another block may find it if its stored type is one of theirs.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# csv

        //# mdb
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mdb");
        // If this lookup returns null, the internal mdb block above was skipped as well, since
        // both read the same mapping.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# mdb

        //# apk
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        // This block covers APK files that MediaStore lists on the external volume; appBackup_
        // reads installed apps from the package manager instead of from this query.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# apk

        //# c
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("c");
        // The c, cpp, h and java blocks depend on MimeTypeMap knowing source-code extensions;
        // where it returns null, both the internal and the external block for that extension do
        // nothing.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }
                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# c

        //# cpp
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cpp");
        // cpp files that MediaStore typed under another type are missed here, since the match is
        // on the stored type, not on the .cpp suffix.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }
                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cpp

        //# h
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("h");
        // A header that shares its base name with a file of another type, such as a .h next to a
        // .c, still has a different file name, because the extension is part of the name target is
        // given.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# h

        //# java
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("java");
        // Like every external block, this one reads mediaStorageDir and the resources again, so it
        // works even when no earlier block made the folder.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# java

        //# cur
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("cur");
        // If cur and ico resolve to one type, the ico block below repeats this query, and copies
        // that failed here get a second attempt there, since their targets were deleted.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# cur

        //# ico
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ico");
        // Every external block catches its own exception, so one failing type does not prevent the
        // remaining types, including msi below, from being scanned.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {
                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# ico

        //# msi
        mimeType_ = MimeTypeMap.getSingleton().getMimeTypeFromExtension("msi");
        // The last external block; after it the set holds each path recorded by both volumes and
        // every type block, and the method turns it into the returned list.
        if (mimeType_ != null) {
            Cursor cursor_ = getContentResolver()
                    .query(mediaUri_, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{mimeType_}, null);
            try {
                if (cursor_.getCount() != 0) {
                    filePath = SDCardBackupActivity.mediaStorageDir.toString();

                    folderName = getResources().getString(R.string.file_folder_name);
                    File file1 = new File(filePath + "/" + folderName);
                    if (!file1.exists()) {
                        file1.mkdir();
                    }

                    cursor_.moveToFirst();
                    do {

                        String data = cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (!data.contains(getResources().getString(R.string.folder_name))) {
                            fileItemHashSet.add(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));

                            File sourceFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            File destFile = target(file1, sourceFile);

                            if (!sourceFile.isDirectory()) {
                                if (!destFile.exists()) {
                                    File sourceImageFile = new File(cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                                    File destImageFile = destFile;
                                    copyFile_(sourceImageFile, destImageFile);

                                }
                            }

                        }
                    } while (cursor_.moveToNext());

                    cursor_.close();
                } else {
                    cursor_.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        //# msi

        return new ArrayList<>(fileItemHashSet);
    }

    /**
     * Copies the package file of every installed non-system app into
     * Sdcard_aval/folder_name/date/app_folder_name, naming each copy after the app's label. The
     * folders are made one level at a time, and an existing copy of the same name is deleted and
     * rewritten, so a second run on the same day replaces that day's copies. It also refills
     * SDCardBackupActivity.appList and counts the apps it tries to copy in appCount.
     */
    public void appBackup_() {

        // Day, month and four-digit year joined by hyphens, taken in the default time zone through
        // Calendar.getInstance; two runs on one day share a folder, runs on different days get
        // separate folders.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        String currentDateTime = dateFormat.format(calendar.getTime());

        // Sdcard_aval is the root for app backups, whereas media and files go under
        // mediaStorageDir; both are read from SDCardBackupActivity when this method runs.
        String root = SDCardBackupActivity.Sdcard_aval;
        String folderName = getResources().getString(R.string.folder_name);
        outputFile = new File(root + "/" + folderName);
        // Each mkdir makes one level, so the three folders must be made in this order, root
        // folder, date folder, app folder, and Sdcard_aval itself must already exist.
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        // outputFile is reused as the running folder: after these steps it names
        // root/folder_name/date, and after the next ones root/folder_name/date/app folder.
        folderName = outputFile.toString();
        // A second run on the same day finds this folder and reuses it, and its app copies replace
        // the first run's copies of the same name.
        outputFile = new File(folderName + "/" + currentDateTime);
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        String folderAppName = outputFile.toString();
        String mediaStype = getResources().getString(R.string.app_folder_name);
        String appFolderPath = folderAppName + "/" + mediaStype;
        outputFile = new File(appFolderPath);
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }

        // getInstalledPackages with flags 0 returns every installed package without extra data;
        // the result replaces the appList that onPreExecute cleared.
        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        SDCardBackupActivity.appList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < SDCardBackupActivity.appList.size(); i++) {
            PackageInfo packageInfo = SDCardBackupActivity.appList.get(i);

            // FLAG_SYSTEM marks apps on the system image, including updated ones, so only apps
            // installed by the user are copied. appCount is raised before the copy is tried, so it
            // also counts apps whose copy fails.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                SDCardBackupActivity.appCount++;
                // The name is the app's display label plus .apk, so two apps with the same label
                // write to the same file, and the one later in the list replaces the earlier one.
                String appFileName = packageInfo.applicationInfo.loadLabel(packageManager).toString() + ".apk";

                String appOutputFolderPath = outputFile.getPath();

                File destinationFile = new File(appOutputFolderPath + "/" + appFileName);
                try {

                    // A copy from an earlier run on the same day is deleted and recreated, so the
                    // stream below writes into an empty file.
                    if (destinationFile.exists()) {
                        destinationFile.delete();
                        destinationFile.createNewFile();
                    } else {
                        destinationFile.createNewFile();
                    }

                    // publicSourceDir is the package's public APK path, and only that file is
                    // read. try-with-resources closes both streams even when a read or write
                    // throws.
                    try (InputStream input = new FileInputStream((new File(packageInfo.applicationInfo.publicSourceDir)));
                         OutputStream output = new FileOutputStream(destinationFile)) {
                        // The file moves in 1024-byte chunks: a 2500-byte APK takes reads of 1024,
                        // 1024 and 452 bytes, then read returns -1 and the loop ends.
                        byte[] buffer = new byte[1024];
                        for (; ; ) {
                            int length = input.read(buffer);
                            // On a 1024-byte buffer read blocks until it gets at least one byte or
                            // reaches the end, so it returns -1 at the end and never 0 here; the
                            // <= test stops on either.
                            if (length <= 0)
                                break;
                            output.write(buffer, 0, length);
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Runs on the UI thread from onPostExecute and reads only static fields, so onCreate must have
     * assigned them. It hides the progress layout and texts, shows the success animation and the
     * layout that closes the screen, and sets the final message.
     */
    public static void BackupDone() {
        relativeLayoutBackup.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.INVISIBLE);
        lottieAnimationViewSuccess.setVisibility(View.VISIBLE);
        relativeLayoutMyBackups.setVisibility(View.VISIBLE);
        // copyFailed chooses between the two texts, and the path shown is Sdcard_aval followed by
        // folder_name whichever categories were chosen. Resources are read through the static
        // activity field because this static method has no instance of its own.
        textViewBackupText.setText((copyFailed ? "Some files could not be backed up. Backup done to path : \n" : "Backup done successfully to path : \n") + SDCardBackupActivity.Sdcard_aval + "/" + Animation_Done_Activity.getResources().getString(R.string.folder_name));
    }


    /**
     * An inner, non-static AsyncTask, so doInBackground can call the scan methods of the enclosing
     * activity; it holds a reference to that activity until it finishes.
     */
    class Backup extends AsyncTask<Integer, String, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before the worker starts, so the counter, lists and
            // copyFailed are reset before any scan writes to them; appBackup_ then raises appCount
            // once per non-system app.
            SDCardBackupActivity.appCount = 0;
            // The result lists are emptied so that a category not chosen in this run shows no
            // paths from an earlier one; chosen categories replace their list with a new one in
            // doInBackground.
            SDCardBackupActivity.videoList.clear();
            SDCardBackupActivity.imageList.clear();
            SDCardBackupActivity.audioList.clear();
            SDCardBackupActivity.filesList.clear();
            // appList stays empty unless Apps is chosen, since only appBackup_ assigns it.
            SDCardBackupActivity.appList.clear();
            copyFailed = false;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call passes one string, so values[0] is the whole update; this
            // runs on the UI thread, where changing the text is allowed.
            textViewBackupText.setText(values[0]);
        }

        @Override
        public Void doInBackground(Integer... voids) {
            // Walks the chosen categories in order and tests each entry with contains for all five
            // labels, so an entry holding several labels runs several backups, and a repeated
            // entry runs its backup again.
            for (int i = 0; i < SDCardBackupActivity.inputs.size(); i++) {
                if (SDCardBackupActivity.inputs.get(i).contains("Videos")) {
                    // publishProgress posts the text to the UI thread and returns at once, so the
                    // label changes shortly after the scan has started.
                    publishProgress("Backing up videos");
                    // The returned list replaces videoList rather than being merged into it, so a
                    // repeated Videos entry leaves only the last scan's list.
                    SDCardBackupActivity.videoList = getAllVideoMedia_();
                }
                if (SDCardBackupActivity.inputs.get(i).contains("Images")) {
                    publishProgress("Backing up images");
                    SDCardBackupActivity.imageList = getAllImageMedia_();
                }
                if (SDCardBackupActivity.inputs.get(i).contains("Audios")) {
                    publishProgress("Backing up audios");
                    SDCardBackupActivity.audioList = getAllAudioMedia_();
                }
                if (SDCardBackupActivity.inputs.get(i).contains("Files")) {
                    publishProgress("Backing up files");
                    SDCardBackupActivity.filesList = getAllFiles_Media_();
                }
                // Apps returns no list here; appBackup_ stores the package list in appList and
                // counts apps in appCount itself.
                if (SDCardBackupActivity.inputs.get(i).contains("Apps")) {
                    publishProgress("Backing up apps");
                    appBackup_();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, which BackupDone needs because it changes
            // views; it is not called if the task was cancelled.
            BackupDone();

        }
    }

}
