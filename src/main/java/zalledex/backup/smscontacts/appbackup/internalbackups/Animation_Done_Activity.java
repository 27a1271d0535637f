/*
 * Runs a one-shot backup as soon as this screen opens. onCreate keeps its views and itself in
 * static fields and starts the Backup task. The task's worker step reads each entry of
 * PhoneMemoryBackupActivity.inputs and, for each category word it finds, runs a scan. The media
 * scans walk MediaStore rows and copy each file into a category folder under
 * PhoneMemoryBackupActivity.mediaStorageDir; the app scan copies each non-system package's APK
 * into a dated folder. Every media copy goes through target, which picks the destination name, and
 * copyFile_, which records a failure in the static copyFailed flag. When the task ends, BackupDone
 * uses that flag to choose the final message.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.R;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Screen that shows backup progress and then the finished state. The view references and the
 * activity reference are static so that the static BackupDone and the task callbacks can reach
 * them without an instance. A second instance overwrites them, so BackupDone updates whichever
 * instance ran onCreate last.
 */
public class Animation_Done_Activity extends AppCompatActivity {
    /**
     * textViewBackupText is the status line: onProgressUpdate writes each category message to it,
     * and BackupDone writes the result and the backup path. textView1 and textView2 are hidden by
     * BackupDone once the work ends.
     */
    public static TextView textViewBackupText, textView1, textView2;
    /**
     * BackupDone hides relativeLayoutBackup and shows relativeLayoutMyBackups. A tap on
     * relativeLayoutMyBackups finishes the activity.
     */
    public static RelativeLayout relativeLayoutBackup, relativeLayoutMyBackups;
    /**
     * BackupDone makes this visible. onCreate only looks it up and sets no visibility, so its
     * state before the end of the backup comes from the layout.
     */
    public static LottieAnimationView lottieAnimationViewSuccess;
    /**
     * The current instance, kept so that static code can finish it or read its resources.
     * BackupDone reads resources through it, so it has to be set before the task can reach
     * onPostExecute; onCreate sets it before starting the task.
     */
    public static Activity Animation_Done_Activity_2;
    /**
     * Working path for appBackup_. That method rebuilds it one directory level at a time on each
     * call, so it holds the apps folder of the latest app backup. It stays null until the first
     * app backup.
     */
    File outputFile = null;

    /**
     * Wires the views and starts the backup at once, with no user action. Because the task is
     * started on every creation, a recreated activity scans again. On that second run, target
     * finds same-size copies of files that were already backed up, so only new or changed files
     * are copied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. setContentView must come before the lookups below,
        // because findViewById searches this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation__done_);
        try {

            // Set before the task starts because BackupDone, which runs at the task's end, reads
            // resources through this reference.
            Animation_Done_Activity_2 = this;
            // These lookups run on the UI thread before execute is called, so onProgressUpdate and
            // BackupDone, which the task posts back to this thread later, find the fields already
            // set.
            textViewBackupText = findViewById(R.id.textview_message);
            relativeLayoutBackup = findViewById(R.id.relativelayout_backup_restore);
            lottieAnimationViewSuccess = findViewById(R.id.animation_success);
            relativeLayoutMyBackups = findViewById(R.id.relativelayout_mybackups);
            textView1 = findViewById(R.id.textview1);
            textView2 = findViewById(R.id.textview2);

        } catch (Exception e) {
            // A failed lookup shows its exception message as a long toast. Execution then
            // continues, and the task below is still started.
            Toast.makeText(Animation_Done_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // execute calls onPreExecute right away on this thread and only then hands doInBackground
        // to a worker. So the shared lists are cleared and copyFailed is reset before any file is
        // scanned.
        new Backup().execute();

        // This view becomes visible when the backup ends. Tapping it closes this screen.
        relativeLayoutMyBackups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check guards the static reference. Here it holds the current instance,
                // which was stored earlier in this method.
                if (Animation_Done_Activity_2 != null) {
                    Animation_Done_Activity_2.finish();
                }

            }
        });

    }

    /**
     * Copies every video that MediaStore lists, first from the internal volume and then from the
     * external one, into the videos folder under mediaStorageDir. It returns the source paths it
     * took. Each volume has its own try, so an exception during the internal pass still lets the
     * external pass run. The result comes from a set, so a path listed by both volumes appears
     * once, and the order is the set's, not the query's.
     */
    public ArrayList<String> getAllVideoMedia_() {

        // Collects source paths, not destination paths. A path is added before its copy is tried,
        // so it is listed even when the copy is skipped because a same-size file exists, or when
        // the copy fails.
        HashSet<String> videoItemHashSet = new HashSet<>();

        // The DATA column holds each file's absolute path. The skip filter, the set and the copy
        // below all work from that path.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // No selection and no sort order, so this returns every video row of the internal volume
        // in the provider's order. If the query returns null, getCount below throws, and the catch
        // skips this volume.
        Cursor my_cursor_videos = getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            // moveToFirst and the do-while below assume at least one row, which this count check
            // ensures. With no rows, the cursor is only closed, and no folder is created for this
            // volume.
            if (my_cursor_videos.getCount() != 0) {
                // The destination is mediaStorageDir plus the video folder name. mkdir creates one
                // level only, so mediaStorageDir itself must already exist. If it does not, mkdir
                // returns false, and the first copyFile_ call throws when it tries to create its
                // file.
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.video_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                // Positions the cursor on row 0. The do-while then reads a row before each
                // moveToNext, which returns false after the last row and ends the loop.
                my_cursor_videos.moveToFirst();
                do {
                    // Skips any path that contains the backup folder name anywhere in it, so files
                    // that already sit in a backup tree are not copied back in. It is a plain
                    // case-sensitive substring test, so a source folder whose name merely includes
                    // that text is skipped too. A row with a null path makes contains throw, and
                    // the catch then drops the rest of this volume.
                    if (!my_cursor_videos.getString(my_cursor_videos.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                        // Added even if the copy below is skipped. The set removes a path that
                        // both the internal and the external table report.
                        videoItemHashSet.add(my_cursor_videos.getString(my_cursor_videos.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        File from = new File(my_cursor_videos.getString(my_cursor_videos.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // The destination is the flat folder plus the source file name, and the
                        // source directories are dropped. For example, two sources a/x.mp4 and
                        // b/x.mp4 of different sizes go to <folder>/x.mp4 and <folder>/x (1).mp4
                        // (see target).
                        File to = target(createFolder, from);

                        // The exists check makes repeat runs add only new files. A destination
                        // of the source's size is never refreshed.
                        if (!to.exists()) {
                            copyFile_(from, to);
                        }

                    }
                } while (my_cursor_videos.moveToNext());
                // Closed on both branches, so this volume's cursor is released before the next
                // query opens another.
                my_cursor_videos.close();

            } else {
                my_cursor_videos.close();
            }

        } catch (Exception e) {
            // Any exception ends this volume's walk, and later rows are not visited. This includes
            // the IOException that copyFile_ lets out when it cannot create the destination. The
            // method then goes on to the external volume.
            e.printStackTrace();
        }

        // Same walk over the external volume, with the same projection, folder and set. A file
        // that both volumes list is met a second time here; target then returns the copy made in
        // the internal pass, which has the same size, and nothing is copied again.
        Cursor my_cursor_videos_ext = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {

            // An empty external table makes no folder here. The internal pass may still have
            // created the folder.
            if (my_cursor_videos_ext.getCount() != 0) {
                // The same folder as the internal pass, so names taken there count here: an
                // internal clip.mp4 of 5 bytes and an external clip.mp4 of 8 bytes end up as
                // clip.mp4 and clip (1).mp4.
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.video_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                my_cursor_videos_ext.moveToFirst();
                do {

                    // The same folder-name filter as the internal pass, so a backup tree on the
                    // external volume is also left out.
                    if (!my_cursor_videos_ext.getString(my_cursor_videos_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                        videoItemHashSet.add(my_cursor_videos_ext.getString(my_cursor_videos_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        File from = new File(my_cursor_videos_ext.getString(my_cursor_videos_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // Resolved before the exists test. target returns either a free name or a
                        // file of the source's size, so the test below decides between a fresh
                        // copy and an earlier one.
                        File to = target(createFolder, from);

                        // True only when target found a file of equal length, which is taken as
                        // the earlier copy. A free name always leads to a copy.
                        if (!to.exists()) {
                            copyFile_(from, to);
                        }

                    }

                } while (my_cursor_videos_ext.moveToNext());
                // Closing the cursor ends the external pass. The set now holds the paths from both
                // volumes.
                my_cursor_videos_ext.close();

            } else {
                my_cursor_videos_ext.close();
            }

        } catch (Exception e) {
            // An exception here ends only the external walk. The paths collected so far are still
            // returned.
            e.printStackTrace();
        }

        // Turned into a list for the caller, which stores it as
        // PhoneMemoryBackupActivity.videoList.
        return new ArrayList<String>(videoItemHashSet);

    }

    /**
     * Same two-pass scan as getAllVideoMedia_, but over the image tables and into the image
     * folder. Internal rows come first, then external rows, and the source paths from both are
     * returned with each path listed once.
     */
    public ArrayList<String> getAllImageMedia_() {

        // Holds image source paths from both volumes. Paths are added before the copy, so the list
        // does not show whether a copy happened.
        HashSet<String> imageItemHashSet = new HashSet<>();
        // DATA is the absolute file path that the filter, the set and the copy use. The
        // destination name comes from that path through target.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Every image row of the internal volume, unfiltered and unsorted. A null cursor makes
        // getCount throw, and the catch skips this volume.
        Cursor my_cursor_imgs = getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            // With zero rows, only the cursor is closed. The image folder is created only when at
            // least one row exists.
            if (my_cursor_imgs.getCount() != 0) {
                // mediaStorageDir plus the image folder name, made one level deep. If
                // mediaStorageDir is missing, mkdir fails quietly, and the first copy throws in
                // copyFile_.
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.image_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                my_cursor_imgs.moveToFirst();
                do {

                    // Images whose path contains the backup folder name are skipped, so a previous
                    // backup's images are not copied into the new one.
                    if (!my_cursor_imgs.getString(my_cursor_imgs.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {


                        // Recorded before the copy. A row whose copy later fails still appears in
                        // imageList.
                        imageItemHashSet.add(my_cursor_imgs.getString(my_cursor_imgs.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        File from = new File(my_cursor_imgs.getString(my_cursor_imgs.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // For photo.jpg with no file of that name yet in the folder, target
                        // returns photo.jpg. If a 100-byte photo.jpg is there and the source has
                        // 300 bytes, it returns photo (1).jpg.
                        File to = target(createFolder, from);

                        // Copies only when the chosen name is free. An equal-size file at that
                        // name is treated as this image's earlier copy.
                        if (!to.exists()) {
                            copyFile_(from, to);
                        }

                    }

                } while (my_cursor_imgs.moveToNext());
                // The internal image cursor is closed before the external query runs.
                my_cursor_imgs.close();

            } else {
                my_cursor_imgs.close();
            }

        } catch (Exception e) {
            // Prints the exception and moves on to the external images. The internal rows after
            // the failing one are not visited.
            e.printStackTrace();
        }

        // The external volume with the same columns. It writes into the same image folder, so
        // names taken by internal images count when target chooses names here.
        Cursor my_cursor_images_ext = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {

            // No rows: close the cursor and skip the folder step for this volume.
            if (my_cursor_images_ext.getCount() != 0) {
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.image_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                my_cursor_images_ext.moveToFirst();
                do {

                    // Same substring filter on the path as the internal pass.
                    if (!my_cursor_images_ext.getString(my_cursor_images_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {

                        // A path already added from the internal table is not stored twice.
                        imageItemHashSet.add(my_cursor_images_ext.getString(my_cursor_images_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        File from = new File(my_cursor_images_ext.getString(my_cursor_images_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // A file already copied in the internal pass has the same size, so target
                        // returns it, and the exists test below skips the copy.
                        File to = target(createFolder, from);

                        if (!to.exists()) {
                            // Failures are not thrown out of copyFile_ after the destination
                            // exists; they set copyFailed, and the loop goes on to the next image.
                            copyFile_(from, to);
                        }

                    }

                } while (my_cursor_images_ext.moveToNext());
                // Closing the cursor ends the image scan.
                my_cursor_images_ext.close();

            } else {
                my_cursor_images_ext.close();
            }

        } catch (Exception e) {
            // Ends only the external image walk. Paths added so far are kept.
            e.printStackTrace();
        }

        // The caller stores this as PhoneMemoryBackupActivity.imageList. Its order follows the
        // hash set, not the order of the MediaStore rows.
        return new ArrayList<String>(imageItemHashSet);

    }

    /**
     * Audio version of the two-volume scan. Rows from the internal and external audio tables are
     * copied into the audio folder under mediaStorageDir, and each source path is returned once.
     */
    public ArrayList<String> getAllAudioMedia_() {

        // Audio source paths from both volumes. A path appears here whether its copy happened, was
        // skipped or failed.
        HashSet<String> audioItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // All internal audio rows, in provider order. A null result is caught when getCount
        // throws.
        Cursor my_cursor_audio = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, null, null, null);

        try {

            // An empty table means no folder and no rows; the cursor is only closed.
            if (my_cursor_audio.getCount() != 0) {
                // One mkdir level under mediaStorageDir. An existing folder is left as is, so
                // files from earlier runs stay there and are matched by target.
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.audio_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                my_cursor_audio.moveToFirst();
                do {

                    // Paths containing the backup folder name are skipped as in the other scans. A
                    // null path throws here and ends this volume's walk.
                    if (!my_cursor_audio.getString(my_cursor_audio.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(my_cursor_audio.getString(my_cursor_audio.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                        File from = new File(my_cursor_audio.getString(my_cursor_audio.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // song.mp3 of 4 bytes when the folder already holds a 4-byte song.mp3
                        // returns that file, so nothing is copied. With 6 bytes, the result is
                        // song (1).mp3, or a later number if that name is also taken by a
                        // different size.
                        File to = target(createFolder, from);

                        if (!to.exists()) {
                            copyFile_(from, to);
                        }
                    }

                } while (my_cursor_audio.moveToNext());
                // The cursor is released before the external query.
                my_cursor_audio.close();

            } else {
                my_cursor_audio.close();
            }

        } catch (Exception e) {
            // An exception stops the internal audio walk. The external walk below still runs.
            e.printStackTrace();
        }

        // The external audio table, into the same folder and set.
        Cursor my_cursor_audio_ext = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {

            // With no external rows, this pass only closes its cursor.
            if (my_cursor_audio_ext.getCount() != 0) {
                File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.audio_folder_name));
                if (!createFolder.exists()) {
                    createFolder.mkdir();
                }
                my_cursor_audio_ext.moveToFirst();
                do {

                    // The same folder-name filter. Audio inside a backup tree on external storage
                    // is left out.
                    if (!my_cursor_audio_ext.getString(my_cursor_audio_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                        audioItemHashSet.add(my_cursor_audio_ext.getString(my_cursor_audio_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                        File from = new File(my_cursor_audio_ext.getString(my_cursor_audio_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        // A file met in both passes resolves to the copy from the first pass,
                        // because that copy has the same length.
                        File to = target(createFolder, from);

                        if (!to.exists()) {
                            copyFile_(from, to);
                        }

                    }

                } while (my_cursor_audio_ext.moveToNext());
                // Ends the external audio pass.
                my_cursor_audio_ext.close();

            } else {
                my_cursor_audio_ext.close();
            }

        } catch (Exception e) {
            // Ends the external audio walk only. Earlier paths are still returned.
            e.printStackTrace();
        }

        // Stored by the caller as PhoneMemoryBackupActivity.audioList.
        return new ArrayList<String>(audioItemHashSet);
    }

    /**
     * Copies documents, archives and other files found by MIME type. For each extension in a fixed
     * list it asks MimeTypeMap for the type and queries the Files table for rows with exactly that
     * type, first on the internal volume, then the same list on the external one. Every match goes
     * into the files folder under mediaStorageDir and into a single set of source paths. Each
     * extension has its own block and its own try, so a failure in one block does not stop the
     * next.
     */
    public ArrayList<String> getAllFiles_Media_() {

        // One set for every extension and both volumes. A path that matches more than one query is
        // still listed once.
        HashSet<String> videoItemHashSet = new HashSet<>();


        // The Files table of the internal volume. The second half of the method repeats every
        // block with the external volume.
        Uri contentUri_files = MediaStore.Files.getContentUri("internal");
        // getSingleton returns the shared platform map. It turns an extension string into a MIME
        // type string, or null when the map has none.
        MimeTypeMap mime_type = MimeTypeMap.getSingleton();


        // The lookup is by extension, but the query below matches the MIME_TYPE column, so a file
        // is taken when its stored type equals this value, whatever its own name ends with.
        String mimeType_ = mime_type.getMimeTypeFromExtension("pdf");

        // A null type skips the whole block: no query, no folder, no copy.
        if (mimeType_ != null) {
            // The null projection returns all columns, and DATA is found among them by
            // getColumnIndexOrThrow. The type is passed as a bound argument for the single
            // placeholder rather than joined into the selection text. With no sort order, rows
            // come in provider order.
            Cursor c_ = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_}, null);

            try {

                // With no matching rows, the cursor is closed and the folder is not created by
                // this block.
                if (c_.getCount() != 0) {
                    // Every block in both halves points to this same files folder. The mkdir is
                    // repeated in each block that has rows and does nothing once the folder
                    // exists.
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }
                    // Safe to move to the first row only because the count was not zero.
                    c_.moveToFirst();
                    do {

                        // Skips paths that contain the backup folder name, so earlier backups are
                        // not copied into themselves. A null path throws here and ends this block.
                        if (!c_.getString(c_.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {

                            // Recorded before the directory test below, so a directory row that
                            // matches the type is listed even though it is not copied.
                            videoItemHashSet.add(c_.getString(c_.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            // DATA is the absolute path of the file on the device.
                            File from = new File(c_.getString(c_.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            // Within one block, provider order decides which of two same-named
                            // files gets the plain name: the first gets report.pdf, and the next
                            // one of a different size gets report (1).pdf.
                            File to = target(createFolder, from);

                            // Directory rows are left out of the copy, since copyFile_ opens its
                            // source as a file stream.
                            if (!from.isDirectory()) {
                                // A free name leads to a copy. A name holding a file of equal
                                // length is taken as an earlier copy and skipped.
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_.moveToNext());
                    // Closed after the last row, before the next extension's query runs.
                    c_.close();
                } else {
                    c_.close();
                }

            } catch (Exception e) {
                // Prints the exception. Only the rest of this extension's rows are lost; the next
                // block still runs.
                e.printStackTrace();
            }
        }

        // The doc block. This and every later block follow the pdf block's steps and differ only
        // in the extension and the cursor name, so a change to one block's rules has to be made in
        // every block of both halves to keep them alike.
        String mimeType_doc = mime_type.getMimeTypeFromExtension("doc");

        // A missing type for doc skips this block only. The blocks before and after are
        // unaffected.
        if (mimeType_doc != null) {
            // Rows are matched by stored type, so a file named notes.doc whose row records another
            // type is not found here, and a file of this type with another name is.
            Cursor c_doc = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_doc}, null);

            try {

                if (c_doc.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_doc.moveToFirst();
                    do {

                        if (!c_doc.getString(c_doc.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {

                            videoItemHashSet.add(c_doc.getString(c_doc.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_doc.getString(c_doc.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_doc.moveToNext());
                    c_doc.close();
                } else {
                    c_doc.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ppt block. Only the last dot splits a name: deck.v2.ppt, colliding with a
        // different-size file, becomes deck.v2 (1).ppt.
        String mimeType_ppt = mime_type.getMimeTypeFromExtension("ppt");

        if (mimeType_ppt != null) {
            // Same query shape, with this extension's type as the only bound argument.
            Cursor c_ppt = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ppt}, null);

            try {

                if (c_ppt.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ppt.moveToFirst();
                    do {

                        if (!c_ppt.getString(c_ppt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {

                            videoItemHashSet.add(c_ppt.getString(c_ppt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_ppt.getString(c_ppt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_ppt.moveToNext());
                    c_ppt.close();
                } else {
                    c_ppt.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xls block. If sheet.xls holds 100 bytes, sheet (1).xls holds 200 bytes, and the
        // source has 300 bytes, target tries n = 1, then n = 2, and returns sheet (2).xls.
        String mimeType_xls = mime_type.getMimeTypeFromExtension("xls");

        if (mimeType_xls != null) {
            // All rows of the internal volume whose stored type equals the xls type.
            Cursor c_xls = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xls}, null);

            try {

                if (c_xls.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xls.moveToFirst();
                    do {
                        if (!c_xls.getString(c_xls.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xls.getString(c_xls.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_xls.getString(c_xls.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_xls.moveToNext());
                    c_xls.close();
                } else {
                    c_xls.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The txt block. A name that begins with its only dot, such as .txt, has no dot after the
        // first character, so a clash gives .txt (1) with the number at the end.
        String mimeType_txt = mime_type.getMimeTypeFromExtension("txt");

        if (mimeType_txt != null) {
            // Text rows of the internal volume, in provider order.
            Cursor c_txt = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_txt}, null);

            try {

                if (c_txt.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_txt.moveToFirst();
                    do {

                        if (!c_txt.getString(c_txt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_txt.getString(c_txt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_txt.getString(c_txt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_txt.moveToNext());
                    c_txt.close();
                } else {
                    c_txt.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The zip block. A zip already backed up with the same length is skipped. If it has since
        // grown, say from 1000 to 1200 bytes, it is copied again as archive (1).zip, and the older
        // copy stays.
        String mimeType_zip = mime_type.getMimeTypeFromExtension("zip");

        if (mimeType_zip != null) {
            // The zip query, with the same rules as the blocks before it.
            Cursor c_zip = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_zip}, null);

            try {

                if (c_zip.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_zip.moveToFirst();
                    do {

                        if (!c_zip.getString(c_zip.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_zip.getString(c_zip.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_zip.getString(c_zip.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_zip.moveToNext());
                    c_zip.close();
                } else {
                    c_zip.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xml block. Paths with the backup folder name in them are dropped here as in every
        // block, so files already inside a backup tree are not copied again.
        String mimeType_xml = mime_type.getMimeTypeFromExtension("xml");

        if (mimeType_xml != null) {
            // Internal rows whose stored type is the xml type.
            Cursor c_xml = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xml}, null);

            try {

                if (c_xml.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xml.moveToFirst();
                    do {

                        // The filter test and the add into the set share one source line here; the
                        // add still runs only for paths that pass the test.
                        if (!c_xml.getString(c_xml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {                        videoItemHashSet.add(c_xml.getString(c_xml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_xml.getString(c_xml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_xml.moveToNext());
                    c_xml.close();
                } else {
                    c_xml.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The docx block. It is a separate query from doc because rows are matched by type, and
        // each extension gets its own type lookup.
        String mimeType_docx = mime_type.getMimeTypeFromExtension("docx");

        if (mimeType_docx != null) {
            // Rows for the docx type. A path already taken by the doc block would not be added to
            // the set twice.
            Cursor c_docx = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_docx}, null);

            try {

                if (c_docx.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_docx.moveToFirst();
                    do {

                        if (!c_docx.getString(c_docx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {                        videoItemHashSet.add(c_docx.getString(c_docx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_docx.getString(c_docx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_docx.moveToNext());
                    c_docx.close();
                } else {
                    c_docx.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xhtml block. When the platform map has no type for an extension, the block is
        // skipped at the null test, and nothing of that kind is backed up from this volume.
        String mimeType_xhtml = mime_type.getMimeTypeFromExtension("xhtml");

        if (mimeType_xhtml != null) {
            // Runs only when the lookup above gave a type.
            Cursor c_xhtml = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xhtml}, null);

            try {

                if (c_xhtml.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xhtml.moveToFirst();
                    do {

                        if (!c_xhtml.getString(c_xhtml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {                        videoItemHashSet.add(c_xhtml.getString(c_xhtml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_xhtml.getString(c_xhtml.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_xhtml.moveToNext());
                    c_xhtml.close();
                } else {
                    c_xhtml.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The html block. Its rows go into the same files folder as every other type, so names are
        // unique across types only through their extensions.
        String mimeType_html = mime_type.getMimeTypeFromExtension("html");

        if (mimeType_html != null) {
            // Internal rows of the html type.
            Cursor c_html = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_html}, null);

            try {

                if (c_html.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_html.moveToFirst();
                    do {

                        if (!c_html.getString(c_html.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {                        videoItemHashSet.add(c_html.getString(c_html.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_html.getString(c_html.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_html.moveToNext());
                    c_html.close();
                } else {
                    c_html.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The htm block. If htm maps to the same type as html, this query returns the same rows
        // again. The set keeps each path once, and target returns the same-size copy just made, so
        // nothing is copied twice.
        String mimeType_htm = mime_type.getMimeTypeFromExtension("htm");

        if (mimeType_htm != null) {
            // Same query shape as the html block, with this block's type.
            Cursor c_htm = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_htm}, null);

            try {

                if (c_htm.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_htm.moveToFirst();
                    do {

                        if (!c_htm.getString(c_htm.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_htm.getString(c_htm.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_htm.getString(c_htm.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_htm.moveToNext());
                    c_htm.close();
                } else {
                    c_htm.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The odt block. If a row's file no longer exists, its length is 0. If no empty file holds
        // its name, copyFile_ creates the destination, fails to open the source, deletes the
        // destination and sets copyFailed.
        String mimeType_odt = mime_type.getMimeTypeFromExtension("odt");

        if (mimeType_odt != null) {
            // Internal rows of the odt type.
            Cursor c_odt = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_odt}, null);

            try {

                if (c_odt.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_odt.moveToFirst();
                    do {

                        if (!c_odt.getString(c_odt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_odt.getString(c_odt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_odt.getString(c_odt.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_odt.moveToNext());
                    c_odt.close();
                } else {
                    c_odt.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ods block. It has its own try, so an exception here, such as a null path, is printed
        // and the pps block below still runs.
        String mimeType_ods = mime_type.getMimeTypeFromExtension("ods");

        if (mimeType_ods != null) {
            // The ods query, with bound type and no projection.
            Cursor c_ods = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ods}, null);

            try {

                if (c_ods.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ods.moveToFirst();
                    do {

                        if (!c_ods.getString(c_ods.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_ods.getString(c_ods.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_ods.getString(c_ods.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_ods.moveToNext());
                    c_ods.close();
                } else {
                    c_ods.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pps block. The folder is created again only if it is gone, so removing it while a
        // run is in progress lets the next block with rows recreate it.
        String mimeType_pps = mime_type.getMimeTypeFromExtension("pps");

        if (mimeType_pps != null) {
            // Internal rows of the pps type.
            Cursor c_pps = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_pps}, null);

            try {

                if (c_pps.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_pps.moveToFirst();
                    do {

                        if (!c_pps.getString(c_pps.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_pps.getString(c_pps.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_pps.getString(c_pps.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_pps.moveToNext());
                    c_pps.close();
                } else {
                    c_pps.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The odp block. A directory row of this type is added to the set by the step before the
        // directory test and is not copied.
        String mimeType_odp = mime_type.getMimeTypeFromExtension("odp");

        if (mimeType_odp != null) {
            // Internal rows of the odp type.
            Cursor c_odp = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_odp}, null);

            try {

                if (c_odp.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_odp.moveToFirst();
                    do {

                        if (!c_odp.getString(c_odp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_odp.getString(c_odp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_odp.getString(c_odp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_odp.moveToNext());
                    c_odp.close();
                } else {
                    c_odp.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pptx block. The backup folder name is read from resources again for every row, so
        // each row's filter uses the same string.
        String mimeType_pptx = mime_type.getMimeTypeFromExtension("pptx");

        if (mimeType_pptx != null) {
            // Internal rows of the pptx type.
            Cursor c_pptx = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_pptx}, null);

            try {

                if (c_pptx.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_pptx.moveToFirst();
                    do {
                        if (!c_pptx.getString(c_pptx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_pptx.getString(c_pptx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_pptx.getString(c_pptx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_pptx.moveToNext());
                    c_pptx.close();
                } else {
                    c_pptx.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xlsx block. Its cursor is closed on both branches, so an empty result also releases
        // it before the rtf query.
        String mimeType_xlsx = mime_type.getMimeTypeFromExtension("xlsx");

        if (mimeType_xlsx != null) {
            // Internal rows of the xlsx type.
            Cursor c_xlsx = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xlsx}, null);

            try {

                if (c_xlsx.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xlsx.moveToFirst();
                    do {
                        if (!c_xlsx.getString(c_xlsx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xlsx.getString(c_xlsx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_xlsx.getString(c_xlsx.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_xlsx.moveToNext());
                    c_xlsx.close();
                } else {
                    c_xlsx.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rtf block. If two rtf files named letter.rtf of different sizes are listed, the
        // first in provider order keeps the plain name and the second becomes letter (1).rtf.
        String mimeType_rtf = mime_type.getMimeTypeFromExtension("rtf");

        if (mimeType_rtf != null) {
            // Internal rows of the rtf type.
            Cursor c_rtf = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rtf}, null);

            try {

                if (c_rtf.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rtf.moveToFirst();
                    do {
                        if (!c_rtf.getString(c_rtf.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rtf.getString(c_rtf.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_rtf.getString(c_rtf.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_rtf.moveToNext());
                    c_rtf.close();
                } else {
                    c_rtf.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cer block. Its paths go into the set shared with every other block, so the returned
        // list mixes all types from both volumes.
        String mimeType_cer = mime_type.getMimeTypeFromExtension("cer");

        if (mimeType_cer != null) {
            // Internal rows of the cer type.
            Cursor c_cer = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cer}, null);

            try {

                if (c_cer.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cer.moveToFirst();
                    do {

                        if (!c_cer.getString(c_cer.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cer.getString(c_cer.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_cer.getString(c_cer.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_cer.moveToNext());
                    c_cer.close();
                } else {
                    c_cer.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The css block. The type string is passed through selectionArgs, so it is matched as a
        // value rather than parsed as part of the selection.
        String mimeType_css = mime_type.getMimeTypeFromExtension("css");

        if (mimeType_css != null) {
            // Internal rows of the css type.
            Cursor c_css = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_css}, null);

            try {

                if (c_css.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_css.moveToFirst();
                    do {

                        if (!c_css.getString(c_css.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_css.getString(c_css.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_css.getString(c_css.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_css.moveToNext());
                    c_css.close();
                } else {
                    c_css.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rss block. The null projection asks for every column. DATA is then looked up by
        // name, and an unknown column would throw IllegalArgumentException and end the block
        // through its catch.
        String mimeType_rss = mime_type.getMimeTypeFromExtension("rss");

        if (mimeType_rss != null) {
            // Internal rows of the rss type.
            Cursor c_rss = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rss}, null);

            try {

                if (c_rss.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rss.moveToFirst();
                    do {
                        if (!c_rss.getString(c_rss.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rss.getString(c_rss.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_rss.getString(c_rss.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_rss.moveToNext());
                    c_rss.close();
                } else {
                    c_rss.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tex block. On a repeat run, each tex file already copied at its current size is
        // skipped by the exists test, and only new or resized files add copies.
        String mimeType_tex = mime_type.getMimeTypeFromExtension("tex");

        if (mimeType_tex != null) {
            // Internal rows of the tex type.
            Cursor c_tex = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_tex}, null);

            try {

                if (c_tex.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_tex.moveToFirst();
                    do {
                        if (!c_tex.getString(c_tex.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_tex.getString(c_tex.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_tex.getString(c_tex.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_tex.moveToNext());
                    c_tex.close();
                } else {
                    c_tex.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rar block. Copies go through file channels in copyFile_, so a large archive moves in
        // one transfer call rather than a read-write loop.
        String mimeType_rar = mime_type.getMimeTypeFromExtension("rar");

        if (mimeType_rar != null) {
            // Internal rows of the rar type.
            Cursor c_rar = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rar}, null);

            try {

                if (c_rar.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rar.moveToFirst();
                    do {
                        if (!c_rar.getString(c_rar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rar.getString(c_rar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_rar.getString(c_rar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_rar.moveToNext());
                    c_rar.close();
                } else {
                    c_rar.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The deb block. If the files folder cannot be made, createNewFile in copyFile_ throws an
        // IOException that is not caught there; this block's catch ends the walk, and copyFailed
        // is not set for it.
        String mimeType_deb = mime_type.getMimeTypeFromExtension("deb");

        if (mimeType_deb != null) {
            // Internal rows of the deb type.
            Cursor c_deb = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_deb}, null);

            try {

                if (c_deb.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }
                    c_deb.moveToFirst();
                    do {

                        if (!c_deb.getString(c_deb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_deb.getString(c_deb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_deb.getString(c_deb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_deb.moveToNext());
                    c_deb.close();
                } else {
                    c_deb.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tar block. backup.2.tar, clashing with a file of another size, becomes backup.2
        // (1).tar, because only the last dot marks the extension.
        String mimeType_tar = mime_type.getMimeTypeFromExtension("tar");

        if (mimeType_tar != null) {
            // Internal rows of the tar type.
            Cursor c_tar = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_tar}, null);

            try {

                if (c_tar.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_tar.moveToFirst();
                    do {
                        if (!c_tar.getString(c_tar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_tar.getString(c_tar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_tar.getString(c_tar.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_tar.moveToNext());
                    c_tar.close();
                } else {
                    c_tar.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The csv block. Its rows join the same set and folder, and its copies follow the same
        // rule of no overwrite.
        String mimeType_csv = mime_type.getMimeTypeFromExtension("csv");

        if (mimeType_csv != null) {
            // Internal rows of the csv type.
            Cursor c_csv = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_csv}, null);

            try {

                if (c_csv.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_csv.moveToFirst();
                    do {
                        if (!c_csv.getString(c_csv.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_csv.getString(c_csv.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_csv.getString(c_csv.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_csv.moveToNext());
                    c_csv.close();
                } else {
                    c_csv.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The mdb block. Same steps; the type comes from the platform map for this extension.
        String mimeType_mdb = mime_type.getMimeTypeFromExtension("mdb");

        if (mimeType_mdb != null) {
            // Internal rows of the mdb type.
            Cursor c_mdb = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_mdb}, null);

            try {

                if (c_mdb.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_mdb.moveToFirst();
                    do {
                        if (!c_mdb.getString(c_mdb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_mdb.getString(c_mdb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_mdb.getString(c_mdb.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_mdb.moveToNext());
                    c_mdb.close();
                } else {
                    c_mdb.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The apk block. This takes package files of this type found on the volume and puts them
        // in the files folder. It is separate from appBackup_, which copies installed packages
        // into the dated apps folder.
        String mimeType_apk = mime_type.getMimeTypeFromExtension("apk");

        if (mimeType_apk != null) {
            // Internal rows of the apk type.
            Cursor c_apk = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_apk}, null);

            try {

                if (c_apk.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_apk.moveToFirst();
                    do {
                        if (!c_apk.getString(c_apk.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_apk.getString(c_apk.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_apk.getString(c_apk.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_apk.moveToNext());
                    c_apk.close();
                } else {
                    c_apk.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The c block. Single-letter extensions work the same way: main.c, clashing with a
        // different-size file, becomes main (1).c.
        String mimeType_c = mime_type.getMimeTypeFromExtension("c");

        if (mimeType_c != null) {
            // Internal rows of the c type.
            Cursor c_c = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_c}, null);

            try {

                if (c_c.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_c.moveToFirst();
                    do {
                        if (!c_c.getString(c_c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_c.getString(c_c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_c.getString(c_c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_c.moveToNext());
                    c_c.close();
                } else {
                    c_c.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cpp block. A file found here and by another block is copied once, since the second
        // time target returns the equal-size copy.
        String mimeType_cpp = mime_type.getMimeTypeFromExtension("cpp");

        if (mimeType_cpp != null) {
            // Internal rows of the cpp type.
            Cursor c_cpp = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cpp}, null);

            try {

                if (c_cpp.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cpp.moveToFirst();
                    do {
                        if (!c_cpp.getString(c_cpp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cpp.getString(c_cpp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_cpp.getString(c_cpp.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_cpp.moveToNext());
                    c_cpp.close();
                } else {
                    c_cpp.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The h block. util.h, clashing with a file of another size, becomes util (1).h.
        String mimeType_h = mime_type.getMimeTypeFromExtension("h");

        if (mimeType_h != null) {
            // Internal rows of the h type.
            Cursor c_h = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_h}, null);

            try {

                if (c_h.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_h.moveToFirst();
                    do {
                        if (!c_h.getString(c_h.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_h.getString(c_h.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_h.getString(c_h.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_h.moveToNext());
                    c_h.close();
                } else {
                    c_h.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The java block. It follows the same steps and the same skip filter.
        String mimeType_java = mime_type.getMimeTypeFromExtension("java");

        if (mimeType_java != null) {
            // Internal rows of the java type.
            Cursor c_java = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_java}, null);

            try {

                if (c_java.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_java.moveToFirst();
                    do {
                        if (!c_java.getString(c_java.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_java.getString(c_java.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_java.getString(c_java.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_java.moveToNext());
                    c_java.close();
                } else {
                    c_java.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cur block. It is skipped when the map has no type for the extension.
        String mimeType_cur = mime_type.getMimeTypeFromExtension("cur");

        if (mimeType_cur != null) {
            // Internal rows of the cur type.
            Cursor c_cur = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cur}, null);

            try {

                if (c_cur.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cur.moveToFirst();
                    do {
                        if (!c_cur.getString(c_cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cur.getString(c_cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_cur.getString(c_cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_cur.moveToNext());
                    c_cur.close();
                } else {
                    c_cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ico block. Icons are copied here only when their row records this type; image-table
        // rows are handled by getAllImageMedia_ into another folder.
        String mimeType_ico = mime_type.getMimeTypeFromExtension("ico");

        if (mimeType_ico != null) {
            // Internal rows of the ico type.
            Cursor c_ico = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ico}, null);

            try {

                if (c_ico.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ico.moveToFirst();
                    do {
                        if (!c_ico.getString(c_ico.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_ico.getString(c_ico.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_ico.getString(c_ico.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_ico.moveToNext());
                    c_ico.close();
                } else {
                    c_ico.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The msi block, the last of the internal half.
        String mimeType_msi = mime_type.getMimeTypeFromExtension("msi");

        if (mimeType_msi != null) {
            // Internal rows of the msi type.
            Cursor c_msi = getContentResolver().query(contentUri_files, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_msi}, null);

            try {

                if (c_msi.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_msi.moveToFirst();
                    do {
                        if (!c_msi.getString(c_msi.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_msi.getString(c_msi.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_msi.getString(c_msi.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_msi.moveToNext());
                    c_msi.close();
                } else {
                    c_msi.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The external half: the Files table of the external volume, walked with the same
        // extensions in the same order, into the same folder and set as the internal half.
        Uri contentUri_files_ext = MediaStore.Files.getContentUri("external");
        // getSingleton returns the same shared map as before, so each type lookup matches the
        // internal half's.
        MimeTypeMap mime_type_ext = MimeTypeMap.getSingleton();

        // The pdf block for the external volume. A pdf already copied from the internal volume is
        // found at its equal size, so only files the internal table lacked, or that differ in
        // size, are copied.
        String mimeType_pdf_ext = mime_type_ext.getMimeTypeFromExtension("pdf");

        if (mimeType_pdf_ext != null) {
            // External rows whose stored type equals the pdf type.
            Cursor c_pdf_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_pdf_ext}, null);

            try {

                if (c_pdf_ext.getCount() != 0) {

                    // The same files folder as the internal half. The mkdir only matters if no
                    // internal block had rows.
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_pdf_ext.moveToFirst();
                    do {

                        // The same folder-name filter. Because the backup tree may itself be on
                        // this volume, this test is what keeps earlier copies from being scanned
                        // again.
                        if (!c_pdf_ext.getString(c_pdf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_pdf_ext.getString(c_pdf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_pdf_ext.getString(c_pdf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            // Same-named files from both volumes share the folder, so an internal
                            // report.pdf of 10 bytes and an external one of 12 bytes end up as
                            // report.pdf and report (1).pdf.
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_pdf_ext.moveToNext());
                    // The pdf cursor is closed before the doc query.
                    c_pdf_ext.close();
                } else {
                    c_pdf_ext.close();
                }

            } catch (Exception e) {
                // Ends only this block. The doc block still runs.
                e.printStackTrace();
            }
        }

        // The doc block for the external volume. It follows the internal doc block step by step.
        String mimeType_doc_ext = mime_type_ext.getMimeTypeFromExtension("doc");

        if (mimeType_doc_ext != null) {
            // External rows of the doc type.
            Cursor c_doc_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_doc_ext}, null);

            try {

                if (c_doc_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_doc_ext.moveToFirst();
                    do {

                        if (!c_doc_ext.getString(c_doc_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_doc_ext.getString(c_doc_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_doc_ext.getString(c_doc_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_doc_ext.moveToNext());
                    c_doc_ext.close();
                } else {
                    c_doc_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ppt block for the external volume.
        String mimeType_ppt_ext = mime_type_ext.getMimeTypeFromExtension("ppt");

        if (mimeType_ppt_ext != null) {
            // External rows of the ppt type. Names already used by internal ppt copies count in
            // target.
            Cursor c_ppt_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ppt_ext}, null);

            try {

                if (c_ppt_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ppt_ext.moveToFirst();
                    do {

                        if (!c_ppt_ext.getString(c_ppt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_ppt_ext.getString(c_ppt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_ppt_ext.getString(c_ppt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_ppt_ext.moveToNext());
                    c_ppt_ext.close();
                } else {
                    c_ppt_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xls block for the external volume. A file seen in the internal half is skipped here
        // by size.
        String mimeType_xls_ext = mime_type_ext.getMimeTypeFromExtension("xls");

        if (mimeType_xls_ext != null) {
            // External rows of the xls type.
            Cursor c_xls_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xls_ext}, null);

            try {

                if (c_xls_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xls_ext.moveToFirst();
                    do {
                        if (!c_xls_ext.getString(c_xls_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xls_ext.getString(c_xls_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_xls_ext.getString(c_xls_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_xls_ext.moveToNext());
                    c_xls_ext.close();
                } else {
                    c_xls_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The txt block for the external volume. Plain text is matched by stored type as in every
        // block.
        String mimeType_txt_ext = mime_type_ext.getMimeTypeFromExtension("txt");

        if (mimeType_txt_ext != null) {
            // External rows of the txt type.
            Cursor c_txt_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_txt_ext}, null);

            try {

                if (c_txt_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_txt_ext.moveToFirst();
                    do {
                        if (!c_txt_ext.getString(c_txt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_txt_ext.getString(c_txt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_txt_ext.getString(c_txt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_txt_ext.moveToNext());
                    c_txt_ext.close();
                } else {
                    c_txt_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The zip block for the external volume. A zip whose size changed since its copy gets a
        // numbered name, and the older copy stays.
        String mimeType_zip_ext = mime_type_ext.getMimeTypeFromExtension("zip");

        if (mimeType_zip_ext != null) {
            // External rows of the zip type.
            Cursor c_zip_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_zip_ext}, null);

            try {

                if (c_zip_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_zip_ext.moveToFirst();
                    do {
                        if (!c_zip_ext.getString(c_zip_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_zip_ext.getString(c_zip_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_zip_ext.getString(c_zip_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_zip_ext.moveToNext());
                    c_zip_ext.close();
                } else {
                    c_zip_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xml block for the external volume.
        String mimeType_xml_ext = mime_type_ext.getMimeTypeFromExtension("xml");

        if (mimeType_xml_ext != null) {
            // External rows of the xml type.
            Cursor c_xml_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xml_ext}, null);

            try {

                if (c_xml_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xml_ext.moveToFirst();
                    do {
                        if (!c_xml_ext.getString(c_xml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xml_ext.getString(c_xml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

                            File from = new File(c_xml_ext.getString(c_xml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_xml_ext.moveToNext());
                    c_xml_ext.close();
                } else {
                    c_xml_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The docx block for the external volume.
        String mimeType_docx_ext = mime_type_ext.getMimeTypeFromExtension("docx");

        if (mimeType_docx_ext != null) {
            // External rows of the docx type.
            Cursor c_docx_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_docx_ext}, null);

            try {

                if (c_docx_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_docx_ext.moveToFirst();
                    do {
                        if (!c_docx_ext.getString(c_docx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_docx_ext.getString(c_docx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_docx_ext.getString(c_docx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_docx_ext.moveToNext());
                    c_docx_ext.close();
                } else {
                    c_docx_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xhtml block for the external volume. It is skipped when the map has no type.
        String mimeType_xhtml_ext = mime_type_ext.getMimeTypeFromExtension("xhtml");

        if (mimeType_xhtml_ext != null) {
            // External rows of the xhtml type.
            Cursor c_xhtml_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xhtml_ext}, null);

            try {

                if (c_xhtml_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xhtml_ext.moveToFirst();
                    do {
                        if (!c_xhtml_ext.getString(c_xhtml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xhtml_ext.getString(c_xhtml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_xhtml_ext.getString(c_xhtml_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_xhtml_ext.moveToNext());
                    c_xhtml_ext.close();
                } else {
                    c_xhtml_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The html block for the external volume.
        String mimeType_html_ext = mime_type_ext.getMimeTypeFromExtension("html");

        if (mimeType_html_ext != null) {
            // External rows of the html type.
            Cursor c_html_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_html_ext}, null);

            try {

                if (c_html_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_html_ext.moveToFirst();
                    do {
                        if (!c_html_ext.getString(c_html_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_html_ext.getString(c_html_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_html_ext.getString(c_html_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_html_ext.moveToNext());
                    c_html_ext.close();
                } else {
                    c_html_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The htm block for the external volume. If htm and html share a type, these are the html
        // rows again, and no second copies are made.
        String mimeType_htm_ext = mime_type_ext.getMimeTypeFromExtension("htm");

        if (mimeType_htm_ext != null) {
            // External rows of the htm type.
            Cursor c_htm_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_htm_ext}, null);

            try {

                if (c_htm_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_htm_ext.moveToFirst();
                    do {
                        if (!c_htm_ext.getString(c_htm_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_htm_ext.getString(c_htm_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_htm_ext.getString(c_htm_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_htm_ext.moveToNext());
                    c_htm_ext.close();
                } else {
                    c_htm_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The odt block for the external volume.
        String mimeType_odt_ext = mime_type_ext.getMimeTypeFromExtension("odt");

        if (mimeType_odt_ext != null) {
            // External rows of the odt type.
            Cursor c_odt_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_odt_ext}, null);

            try {

                if (c_odt_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_odt_ext.moveToFirst();
                    do {
                        if (!c_odt_ext.getString(c_odt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_odt_ext.getString(c_odt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_odt_ext.getString(c_odt_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_odt_ext.moveToNext());
                    c_odt_ext.close();
                } else {
                    c_odt_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ods block for the external volume. An exception is contained by its own try.
        String mimeType_ods_ext = mime_type_ext.getMimeTypeFromExtension("ods");

        if (mimeType_ods_ext != null) {
            // External rows of the ods type.
            Cursor c_ods_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ods_ext}, null);

            try {

                if (c_ods_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ods_ext.moveToFirst();
                    do {
                        if (!c_ods_ext.getString(c_ods_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_ods_ext.getString(c_ods_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_ods_ext.getString(c_ods_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_ods_ext.moveToNext());
                    c_ods_ext.close();
                } else {
                    c_ods_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pps block for the external volume.
        String mimeType_pps_ext = mime_type_ext.getMimeTypeFromExtension("pps");

        if (mimeType_pps_ext != null) {
            // External rows of the pps type.
            Cursor c_pps_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_pps_ext}, null);

            try {

                if (c_pps_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_pps_ext.moveToFirst();
                    do {
                        if (!c_pps_ext.getString(c_pps_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_pps_ext.getString(c_pps_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_pps_ext.getString(c_pps_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_pps_ext.moveToNext());
                    c_pps_ext.close();
                } else {
                    c_pps_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The odp block for the external volume. Directory rows are listed but not copied.
        String mimeType_odp_ext = mime_type_ext.getMimeTypeFromExtension("odp");

        if (mimeType_odp_ext != null) {
            // External rows of the odp type.
            Cursor c_odp_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_odp_ext}, null);

            try {

                if (c_odp_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_odp_ext.moveToFirst();
                    do {
                        if (!c_odp_ext.getString(c_odp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_odp_ext.getString(c_odp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_odp_ext.getString(c_odp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_odp_ext.moveToNext());
                    c_odp_ext.close();
                } else {
                    c_odp_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pptx block for the external volume.
        String mimeType_pptx_ext = mime_type_ext.getMimeTypeFromExtension("pptx");

        if (mimeType_pptx_ext != null) {
            // External rows of the pptx type.
            Cursor c_pptx_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_pptx_ext}, null);

            try {

                if (c_pptx_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_pptx_ext.moveToFirst();
                    do {
                        if (!c_pptx_ext.getString(c_pptx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_pptx_ext.getString(c_pptx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_pptx_ext.getString(c_pptx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }

                    } while (c_pptx_ext.moveToNext());
                    c_pptx_ext.close();
                } else {
                    c_pptx_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The xlsx block for the external volume.
        String mimeType_xlsx_ext = mime_type_ext.getMimeTypeFromExtension("xlsx");

        if (mimeType_xlsx_ext != null) {
            // External rows of the xlsx type.
            Cursor c_xlsx_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_xlsx_ext}, null);

            try {

                if (c_xlsx_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_xlsx_ext.moveToFirst();
                    do {
                        if (!c_xlsx_ext.getString(c_xlsx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_xlsx_ext.getString(c_xlsx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_xlsx_ext.getString(c_xlsx_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_xlsx_ext.moveToNext());
                    c_xlsx_ext.close();
                } else {
                    c_xlsx_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rtf block for the external volume.
        String mimeType_rtf_ext = mime_type_ext.getMimeTypeFromExtension("rtf");

        if (mimeType_rtf_ext != null) {
            // External rows of the rtf type.
            Cursor c_rtf_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rtf_ext}, null);

            try {

                if (c_rtf_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rtf_ext.moveToFirst();
                    do {
                        if (!c_rtf_ext.getString(c_rtf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rtf_ext.getString(c_rtf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_rtf_ext.getString(c_rtf_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_rtf_ext.moveToNext());
                    c_rtf_ext.close();
                } else {
                    c_rtf_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cer block for the external volume.
        String mimeType_cer_ext = mime_type_ext.getMimeTypeFromExtension("cer");

        if (mimeType_cer_ext != null) {
            // External rows of the cer type.
            Cursor c_cer_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cer_ext}, null);

            try {

                if (c_cer_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cer_ext.moveToFirst();
                    do {
                        if (!c_cer_ext.getString(c_cer_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cer_ext.getString(c_cer_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_cer_ext.getString(c_cer_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_cer_ext.moveToNext());
                    c_cer_ext.close();
                } else {
                    c_cer_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The css block for the external volume.
        String mimeType_css_ext = mime_type_ext.getMimeTypeFromExtension("css");

        if (mimeType_css_ext != null) {
            // External rows of the css type.
            Cursor c_css_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_css_ext}, null);

            try {

                if (c_css_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_css_ext.moveToFirst();
                    do {
                        if (!c_css_ext.getString(c_css_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_css_ext.getString(c_css_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_css_ext.getString(c_css_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_css_ext.moveToNext());
                    c_css_ext.close();
                } else {
                    c_css_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rss block for the external volume.
        String mimeType_rss_ext = mime_type_ext.getMimeTypeFromExtension("rss");

        if (mimeType_rss_ext != null) {
            // External rows of the rss type.
            Cursor c_rss_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rss_ext}, null);

            try {

                if (c_rss_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rss_ext.moveToFirst();
                    do {
                        if (!c_rss_ext.getString(c_rss_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rss_ext.getString(c_rss_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_rss_ext.getString(c_rss_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_rss_ext.moveToNext());
                    c_rss_ext.close();
                } else {
                    c_rss_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tex block for the external volume.
        String mimeType_tex_ext = mime_type_ext.getMimeTypeFromExtension("tex");

        if (mimeType_tex_ext != null) {
            // External rows of the tex type.
            Cursor c_tex_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_tex_ext}, null);

            try {

                if (c_tex_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_tex_ext.moveToFirst();
                    do {
                        if (!c_tex_ext.getString(c_tex_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_tex_ext.getString(c_tex_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_tex_ext.getString(c_tex_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_tex_ext.moveToNext());
                    c_tex_ext.close();
                } else {
                    c_tex_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rar block for the external volume. A failed copy deletes its partial file and sets
        // copyFailed, and the loop goes on.
        String mimeType_rar_ext = mime_type_ext.getMimeTypeFromExtension("rar");

        if (mimeType_rar_ext != null) {
            // External rows of the rar type.
            Cursor c_rar_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_rar_ext}, null);

            try {

                if (c_rar_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_rar_ext.moveToFirst();
                    do {
                        if (!c_rar_ext.getString(c_rar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_rar_ext.getString(c_rar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_rar_ext.getString(c_rar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_rar_ext.moveToNext());
                    c_rar_ext.close();
                } else {
                    c_rar_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The deb block for the external volume.
        String mimeType_deb_ext = mime_type_ext.getMimeTypeFromExtension("deb");

        if (mimeType_deb_ext != null) {
            // External rows of the deb type.
            Cursor c_deb_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_deb_ext}, null);

            try {

                if (c_deb_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_deb_ext.moveToFirst();
                    do {
                        if (!c_deb_ext.getString(c_deb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_deb_ext.getString(c_deb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_deb_ext.getString(c_deb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_deb_ext.moveToNext());
                    c_deb_ext.close();
                } else {
                    c_deb_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tar block for the external volume.
        String mimeType_tar_ext = mime_type_ext.getMimeTypeFromExtension("tar");

        if (mimeType_tar_ext != null) {
            // External rows of the tar type.
            Cursor c_tar_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_tar_ext}, null);

            try {

                if (c_tar_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_tar_ext.moveToFirst();
                    do {
                        if (!c_tar_ext.getString(c_tar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_tar_ext.getString(c_tar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_tar_ext.getString(c_tar_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_tar_ext.moveToNext());
                    c_tar_ext.close();
                } else {
                    c_tar_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The csv block for the external volume.
        String mimeType_csv_ext = mime_type_ext.getMimeTypeFromExtension("csv");

        if (mimeType_csv_ext != null) {
            // External rows of the csv type.
            Cursor c_csv_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_csv_ext}, null);

            try {

                if (c_csv_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_csv_ext.moveToFirst();
                    do {
                        if (!c_csv_ext.getString(c_csv_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_csv_ext.getString(c_csv_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_csv_ext.getString(c_csv_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_csv_ext.moveToNext());
                    c_csv_ext.close();
                } else {
                    c_csv_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The mdb block for the external volume.
        String mimeType_mdb_ext = mime_type_ext.getMimeTypeFromExtension("mdb");

        if (mimeType_mdb_ext != null) {
            // External rows of the mdb type.
            Cursor c_mdb_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_mdb_ext}, null);

            try {

                if (c_mdb_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_mdb_ext.moveToFirst();
                    do {
                        if (!c_mdb_ext.getString(c_mdb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_mdb_ext.getString(c_mdb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_mdb_ext.getString(c_mdb_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_mdb_ext.moveToNext());
                    c_mdb_ext.close();
                } else {
                    c_mdb_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The apk block for the external volume. Package files stored on this volume go to the
        // files folder, not the dated apps folder.
        String mimeType_apk_ext = mime_type_ext.getMimeTypeFromExtension("apk");

        if (mimeType_apk_ext != null) {
            // External rows of the apk type.
            Cursor c_apk_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_apk_ext}, null);

            try {

                if (c_apk_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_apk_ext.moveToFirst();
                    do {
                        if (!c_apk_ext.getString(c_apk_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_apk_ext.getString(c_apk_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_apk_ext.getString(c_apk_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_apk_ext.moveToNext());
                    c_apk_ext.close();
                } else {
                    c_apk_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The c block for the external volume.
        String mimeType_c_ext = mime_type_ext.getMimeTypeFromExtension("c");

        if (mimeType_c_ext != null) {
            // External rows of the c type.
            Cursor c_c_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_c_ext}, null);

            try {

                if (c_c_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_c_ext.moveToFirst();
                    do {
                        if (!c_c_ext.getString(c_c_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_c_ext.getString(c_c_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_c_ext.getString(c_c_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_c_ext.moveToNext());
                    c_c_ext.close();
                } else {
                    c_c_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cpp block for the external volume.
        String mimeType_cpp_ext = mime_type_ext.getMimeTypeFromExtension("cpp");

        if (mimeType_cpp_ext != null) {
            // External rows of the cpp type.
            Cursor c_cpp_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cpp_ext}, null);

            try {

                if (c_cpp_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cpp_ext.moveToFirst();
                    do {
                        if (!c_cpp_ext.getString(c_cpp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cpp_ext.getString(c_cpp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_cpp_ext.getString(c_cpp_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_cpp_ext.moveToNext());
                    c_cpp_ext.close();
                } else {
                    c_cpp_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The h block for the external volume.
        String mimeType_h_ext = mime_type_ext.getMimeTypeFromExtension("h");

        if (mimeType_h_ext != null) {
            // External rows of the h type.
            Cursor c_h_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_h_ext}, null);

            try {

                if (c_h_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_h_ext.moveToFirst();
                    do {
                        if (!c_h_ext.getString(c_h_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_h_ext.getString(c_h_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_h_ext.getString(c_h_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_h_ext.moveToNext());
                    c_h_ext.close();
                } else {
                    c_h_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The java block for the external volume.
        String mimeType_java_ext = mime_type_ext.getMimeTypeFromExtension("java");

        if (mimeType_java_ext != null) {
            // External rows of the java type.
            Cursor c_java_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_java_ext}, null);

            try {

                if (c_java_ext.getCount() != 0) {

                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_java_ext.moveToFirst();
                    do {
                        if (!c_java_ext.getString(c_java_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_java_ext.getString(c_java_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_java_ext.getString(c_java_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_java_ext.moveToNext());
                    c_java_ext.close();
                } else {
                    c_java_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cur block for the external volume.
        String mimeType_cur_ext = mime_type_ext.getMimeTypeFromExtension("cur");

        if (mimeType_cur_ext != null) {
            // External rows of the cur type.
            Cursor c_cur_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_cur_ext}, null);

            try {

                if (c_cur_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_cur_ext.moveToFirst();
                    do {
                        if (!c_cur_ext.getString(c_cur_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_cur_ext.getString(c_cur_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_cur_ext.getString(c_cur_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }


                    } while (c_cur_ext.moveToNext());
                    c_cur_ext.close();
                } else {
                    c_cur_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ico block for the external volume.
        String mimeType_ico_ext = mime_type_ext.getMimeTypeFromExtension("ico");

        if (mimeType_ico_ext != null) {
            // External rows of the ico type.
            Cursor c_ico_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_ico_ext}, null);

            try {

                if (c_ico_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_ico_ext.moveToFirst();
                    do {
                        if (!c_ico_ext.getString(c_ico_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_ico_ext.getString(c_ico_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_ico_ext.getString(c_ico_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_ico_ext.moveToNext());
                    c_ico_ext.close();
                } else {
                    c_ico_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The msi block, the last block of the external half.
        String mimeType_msi_ext = mime_type_ext.getMimeTypeFromExtension("msi");

        if (mimeType_msi_ext != null) {
            // External rows of the msi type.
            Cursor c_msi_ext = getContentResolver().query(contentUri_files_ext, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType_msi_ext}, null);

            try {

                if (c_msi_ext.getCount() != 0) {
                    File createFolder = new File(PhoneMemoryBackupActivity.mediaStorageDir.toString() + "/" + getResources().getString(R.string.file_folder_name));
                    if (!createFolder.exists()) {
                        createFolder.mkdir();
                    }

                    c_msi_ext.moveToFirst();
                    do {
                        if (!c_msi_ext.getString(c_msi_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains(getResources().getString(R.string.folder_name))) {
                            videoItemHashSet.add(c_msi_ext.getString(c_msi_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));


                            File from = new File(c_msi_ext.getString(c_msi_ext.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                            File to = target(createFolder, from);

                            if (!from.isDirectory()) {
                                if (!to.exists()) {
                                    copyFile_(from, to);
                                }
                            }
                        }
                    } while (c_msi_ext.moveToNext());
                    c_msi_ext.close();
                } else {
                    c_msi_ext.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every path taken by any block of either volume, once each, in hash-set order. The caller
        // stores it as PhoneMemoryBackupActivity.filesList.
        return new ArrayList<String>(videoItemHashSet);

    }

    /**
     * Runs the selected scans on a worker thread. Progress values are strings shown in the status
     * line. The callbacks reset the shared state first, publish one message as each category
     * starts, and switch the screen to its done state at the end.
     */
    class Backup extends AsyncTask<Integer, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the worker starts, so a count from an earlier run does
            // not carry over. appBackup_ counts up from this zero.
            PhoneMemoryBackupActivity.appCount = 0;
            // The lists are cleared here, and a selected scan then replaces its list with the one
            // it returns. A category not selected in this run ends up with an empty list rather
            // than an earlier run's paths.
            PhoneMemoryBackupActivity.videoList.clear();
            PhoneMemoryBackupActivity.imageList.clear();
            PhoneMemoryBackupActivity.audioList.clear();
            PhoneMemoryBackupActivity.filesList.clear();
            PhoneMemoryBackupActivity.appList.clear();
            // Cleared so that BackupDone's message reflects only failures from this run.
            copyFailed = false;

        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only the first value is shown. Each publishProgress call below passes a single
            // message, so this is that message.
            textViewBackupText.setText(values[0]);

        }

        @Override
        public Void doInBackground(Integer... voids) {

            // Each entry of inputs is tested against all five category words, so one entry can
            // start several scans. An entry listed twice runs its scans twice: the second pass
            // copies nothing for files whose first copy succeeded, but it rebuilds and replaces
            // the list.
            for (int i = 0; i < PhoneMemoryBackupActivity.inputs.size(); i++) {

                // A case-sensitive substring test: an entry reading Videos or My Videos matches,
                // and videos does not.
                if (PhoneMemoryBackupActivity.inputs.get(i).contains("Videos")) {
                    publishProgress("Backing up videos");
                    // Replaces the shared list with the returned one. The scans run one after
                    // another on this thread, in the order of the tests inside each entry.
                    PhoneMemoryBackupActivity.videoList = getAllVideoMedia_();
                }

                if (PhoneMemoryBackupActivity.inputs.get(i).contains("Images")) {
                    publishProgress("Backing up images");
                    PhoneMemoryBackupActivity.imageList = getAllImageMedia_();
                }

                if (PhoneMemoryBackupActivity.inputs.get(i).contains("Audios")) {
                    publishProgress("Backing up audios");
                    PhoneMemoryBackupActivity.audioList = getAllAudioMedia_();
                }

                if (PhoneMemoryBackupActivity.inputs.get(i).contains("Files")) {
                    publishProgress("Backing up files");
                    PhoneMemoryBackupActivity.filesList = getAllFiles_Media_();
                }

                if (PhoneMemoryBackupActivity.inputs.get(i).contains("Apps")) {
                    publishProgress("Backing up apps");
                    // appBackup_ fills appList and appCount itself instead of returning a list.
                    appBackup_();
                }

            }

            // No result is passed to onPostExecute. Its outcome is in the shared lists, appCount
            // and copyFailed.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after every selected scan has returned, so the views are
            // changed only from that thread.
            BackupDone();
        }
    }

    /**
     * Copies the APK of every installed package that is not flagged as a system app. The
     * destination is external storage root, then the backup folder, then a folder named for
     * today's date, then the apps folder, and each file is named after the app's label. Unlike the
     * media scans, this does not use mediaStorageDir or target, and it overwrites files from an
     * earlier run on the same day.
     */
    public void appBackup_() {

        // Day, month and year with two, two and four digits, separated by dashes, in the default
        // locale. A run on another day makes a new folder, and runs on the same day share one.
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        String dateinString = date.format(Calendar.getInstance().getTime()).toString();

        // mkdir creates one level at a time, so the three levels are made in order from the
        // storage root down. Each level is created only if it is missing.
        outputFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name));
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        // outputFile is reassigned to each deeper level, so after the third step it names the apps
        // folder used below.
        outputFile = new File(outputFile + "/" + dateinString);
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        outputFile = new File(outputFile.toString() + "/" + getResources().getString(R.string.app_folder_name));
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        // The application context's package manager, used both for the list and for loading
        // labels.
        final PackageManager pm = getApplicationContext().getPackageManager();
        // Flags 0 requests the basic package records. The whole list, system packages included, is
        // stored as appList, and the filter below decides what gets copied.
        PhoneMemoryBackupActivity.appList = pm.getInstalledPackages(0);

        for (int i = 0; i < PhoneMemoryBackupActivity.appList.size(); i++) {
            // applicationInfo is read directly for each package in the list.
            PackageInfo pi = PhoneMemoryBackupActivity.appList.get(i);
            // only user-installed apps are backed up
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Counts the non-system packages the loop attempts, whether or not their copy then
                // succeeds.
                PhoneMemoryBackupActivity.appCount = PhoneMemoryBackupActivity.appCount + 1;
                // The label becomes the file name as it stands. Two apps with the same label write
                // the same file, and the one later in the list is what remains.
                String apkName = pi.applicationInfo.loadLabel(pm).toString();
                String file = apkName + ".apk";
                String filePath = outputFile.getPath();
                // The path is built by joining strings, so a label containing a slash points into
                // a subfolder that does not exist, and createNewFile then throws into the catch
                // below.
                File destinationFile = new File(filePath + "/" + file);
                try {
                    // A file left by an earlier run on the same day is deleted and recreated
                    // empty, so the copy always starts from zero bytes rather than adding to old
                    // content.
                    if (destinationFile.exists()) {
                        destinationFile.delete();
                        destinationFile.createNewFile();
                    } else {
                        destinationFile.createNewFile();
                    }
                    // publicSourceDir is the path of the package file the platform exposes for
                    // reading.
                    File sourceFile = new File(pi.applicationInfo.publicSourceDir);
                    // try-with-resources closes both streams, output first, even when a read or
                    // write throws.
                    try (FileInputStream fileInputStream = new FileInputStream(sourceFile);
                         FileOutputStream fileOutputStream = new FileOutputStream(destinationFile)) {
                        // A 1024-byte buffer: a 10,000-byte APK takes nine full reads and one read
                        // of 784 bytes, then a read that returns -1.
                        byte[] buffer = new byte[1024];
                        int len1;
                        // read returns -1 at end of file and ends the loop. For a non-empty buffer
                        // it returns at least one byte otherwise, so the greater-than-zero test
                        // copies the whole file.
                        while ((len1 = fileInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, len1);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A source that cannot be opened leaves the empty destination just created.
                    // The loop goes on with the next package.
                    e.printStackTrace();
                } catch (IOException e) {
                    // Other I/O errors are printed too. copyFailed is left unchanged by this
                    // method.
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Switches the screen to its done state. It is static, so it reads the static views and
     * Animation_Done_Activity_2, which onCreate must have set. It must run on the UI thread, as
     * onPostExecute does.
     */
    @SuppressLint("WrongConstant")
    public static void BackupDone() {
        // Hides the progress area and both helper texts.
        relativeLayoutBackup.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.INVISIBLE);
        // Shows the success animation and the button that closes the screen.
        lottieAnimationViewSuccess.setVisibility(View.VISIBLE);
        relativeLayoutMyBackups.setVisibility(View.VISIBLE);
        // copyFailed picks between the two messages. The path shown is the external storage root
        // plus the backup folder name, which is also where appBackup_ writes. Resources are read
        // through the stored instance because this method has none of its own.
        textViewBackupText.setText((copyFailed ? "Some files could not be backed up. Backup done to path : " : "Backup done successfully to path : ") + "\n" + Environment.getExternalStorageDirectory() + "/" + Animation_Done_Activity_2.getResources().getString(R.string.folder_name));
    }

    /**
     * The file in folder that source is backed up to: its name, or "name (n).ext" for the first n
     * whose file is free or holds a file of source's size (an earlier copy of it), so that two
     * files of the same name from different folders are both kept.
     */
    static File target(File folder, File source) {
        // Only the name part of the source is used, so the source's folders play no part in the
        // destination path.
        String name = source.getName();
        // dot marks where the number goes. It is the last dot if that dot is not the first
        // character; otherwise it is the end of the name. For example, report.pdf becomes report
        // (1).pdf, a.tar.gz becomes a.tar (1).gz, .nomedia becomes .nomedia (1), and README
        // becomes README (1).
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        // The first candidate is the plain name, which is returned when it is free or holds a file
        // of the source's length.
        File to = new File(folder, name);
        // Stops at the first name that is free or whose file has equal length. With a 300-byte
        // source, a 100-byte photo.jpg, a 200-byte photo (1).jpg and a free photo (2).jpg, n goes
        // 1 then 2, and photo (2).jpg is returned. Had photo (1).jpg held 300 bytes, it would be
        // returned, and the caller would skip the copy. A missing source has length 0, so an empty
        // file at the name matches it.
        for (int n = 1; to.exists() && to.length() != source.length(); n++) {
            // Each try builds the name again from the original, so suffixes never stack into forms
            // like x (1) (2).
            to = new File(folder, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        // The result may name an existing file; callers test exists to tell a free name from an
        // earlier copy.
        return to;
    }

    /** Set when a copy of this run failed, so that BackupDone does not tell of success. */
    static boolean copyFailed;

    /**
     * Copies one file. The destination is created before any bytes move. If the copy fails, the
     * empty or partial destination is deleted, so a later run copies that file again, and
     * copyFailed is set; the caller goes on with the next file.
     */
    public static void copyFile_(File source, File destination) throws IOException {

        // Callers have already checked that the destination does not exist. If the copy below
        // fails, the catch deletes it again.
        if (!destination.exists()) {
            // createNewFile runs outside the try. If the folder is missing, it throws an
            // IOException that leaves this method without setting copyFailed, and the caller's
            // catch then ends its walk.
            destination.createNewFile();
        }

        // Declared outside the try so that finally can close whichever of the two channels was
        // opened.
        FileChannel src = null;
        FileChannel dst = null;

        try {

            // Opening the source throws FileNotFoundException for a missing or unreadable file.
            src = new FileInputStream(source).getChannel();

            // Opening the output stream truncates the file just created, so writing starts at its
            // first byte.
            dst = new FileOutputStream(destination).getChannel();

            // Asks for the whole source, from position 0 up to its size at the moment of the call.
            dst.transferFrom(src, 0, src.size());
        } catch (Throwable e) {
            // Catching Throwable covers errors as well as exceptions. The destination is deleted
            // here, before finally closes the channels.
            destination.delete();
            // Read later by BackupDone to choose the failure message. Only onPreExecute clears it.
            copyFailed = true;
        } finally {
            // Each close has its own try, so a failure closing the source does not stop the
            // destination from closing. Close errors are dropped and do not set copyFailed.
            try {
                if (src != null) {
                    src.close();
                }
            } catch (Throwable e) {
            }
            // The destination channel is closed last. If its open failed, it is still null and is
            // skipped.
            try {
                if (dst != null) {
                    dst.close();
                }
            } catch (Throwable e) {
            }
        }
    }

}
