/*
 * Restores backed-up media and documents into the device's public folders, optionally offers to
 * reinstall backed-up APKs, and then shows a result screen. onCreate stores the views and the
 * activity itself in static fields and starts Restore, whose background loop reads the chosen
 * categories from RestoreActivity.inputs and copies the paths held in RestoreActivity's lists.
 * When "Apps" was chosen, Restore's onPostExecute starts RestoreApks, which runs loadBackupAPK and
 * then RestoreDone; otherwise RestoreDone runs directly. The static fields must be set before
 * either task calls back.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import zalledex.backup.smscontacts.appbackup.R;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Animation_RestoreDone_Activity extends AppCompatActivity {

    /**
     * These are static so that the static RestoreDone, RestoreApks and helper methods can reach
     * the views. They hold whichever instance ran onCreate last.
     */
    public static TextView textViewBackupText, textView1, textView2;
    public static RelativeLayout relativeLayoutBackup, relativeLayoutMyBackups;
    public static LottieAnimationView lottieAnimationViewSuccess;
    /**
     * The running instance, which static code uses for resources, the package manager and starting
     * install activities.
     */
    public static Activity Animation_Done_Activity;
    /** Set when a copy of this restore failed, so that RestoreDone does not tell of success. */
    static boolean copyFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation__done_);

        try {
            Animation_Done_Activity = this;
            textViewBackupText = findViewById(R.id.textview_message);
            relativeLayoutBackup = findViewById(R.id.relativelayout_backup_restore);
            lottieAnimationViewSuccess = findViewById(R.id.animation_success);
            relativeLayoutMyBackups = findViewById(R.id.relativelayout_mybackups);
            textView1 = findViewById(R.id.textview1);
            textView2 = findViewById(R.id.textview2);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Restore starts only after the views are stored, because its progress and completion
        // callbacks write to them.
        Restore restore = new Restore();
        restore.execute();

        relativeLayoutMyBackups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Animation_Done_Activity != null) {
                    Animation_Done_Activity.finish();
                }
            }
        });

    }


    class Restore extends AsyncTask<Integer, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both flags are static and outlive a run, so they are reset before the background
            // loop sets them again.
            RestoreActivity.apps = false;
            copyFailed = false;
        }

        @Override
        public void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            // Runs on the main thread, which lets the background loop change the status text
            // through publishProgress.
            textViewBackupText.setText(strings[0]);
        }

        @Override
        public Void doInBackground(Integer... integers) {
            // Each input is checked by substring against every category, so one entry can trigger
            // several restores. For example, an input "Images and Videos" would run both
            // videosRestore and imagesRestore, videos first. Repeated entries repeat the copy,
            // which then skips files already present.
            for (int i = 0; i < RestoreActivity.inputs.size(); i++) {
                if (RestoreActivity.inputs.get(i).contains("Videos")) {
                    publishProgress("Restoring videos");
                    videosRestore();
                }
                if (RestoreActivity.inputs.get(i).contains("Images")) {
                    publishProgress("Restoring images");
                    imagesRestore();
                }
                if (RestoreActivity.inputs.get(i).contains("Audios")) {
                    publishProgress("Restoring audios");
                    audiosRestore();
                }
                if (RestoreActivity.inputs.get(i).contains("Files")) {
                    publishProgress("Restoring files");
                    filesRestore();
                }
                if (RestoreActivity.inputs.get(i).contains("Apps")) {
                    // APK handling is deferred: this line only records the choice, and
                    // onPostExecute acts on it once the copies are done.
                    RestoreActivity.apps = true;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reads the flag set in the background loop, so the final screen appears only after
            // the APK stage when one runs.
            if (RestoreActivity.apps) {
                RestoreApks restoreApks = new RestoreApks();
                restoreApks.execute();
            } else {
                RestoreDone();
            }
        }
    }

    //    RESTORE
    public void videosRestore() {
        // Copies every path in RestoreActivity.videoList into the public Movies folder under its
        // own file name. mkdir creates only the last path level.
        File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "");
        if (!myDirectory.exists()) {
            myDirectory.mkdir();
        }
        for (int i = 0; i < RestoreActivity.videoList.size(); i++) {
            try {
                File sd = new File(RestoreActivity.videoList.get(i));
                File NewFile = new File(myDirectory.toString() + "/" + sd.getName());
                // A destination name that already exists is skipped, so restoring twice does not
                // overwrite, and of two backups with the same name only the first is copied.
                // Example: a source ending in clip.mp4 is copied to Movies/clip.mp4 unless that
                // file already exists.
                if (!NewFile.exists()) {
                    File destFile = new File(myDirectory.toString() + "/" + sd.getName());
                    copyFile(sd, destFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends this category's loop. copyFile catches its own I/O errors
                // (setting copyFailed), so those do not stop the loop.
                break;
            }
        }
    }

    /**
     * Same steps as videosRestore, copying RestoreActivity.imageList into the public Pictures
     * folder.
     */
    public void imagesRestore() {
        File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "");
        if (!myDirectory.exists()) {
            myDirectory.mkdir();
        }
        for (int i = 0; i < RestoreActivity.imageList.size(); i++) {
            try {
                File sd = new File(RestoreActivity.imageList.get(i));
                File NewFile = new File(myDirectory.toString() + "/" + sd.getName());
                if (!NewFile.exists()) {
                    File destFile = new File(myDirectory.toString() + "/" + sd.getName());
                    copyFile(sd, destFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Same steps as videosRestore, copying RestoreActivity.audioList into the public Music folder.
     */
    public void audiosRestore() {
        File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "");
        if (!myDirectory.exists()) {
            myDirectory.mkdir();
        }
        for (int i = 0; i < RestoreActivity.audioList.size(); i++) {
            try {
                File sd = new File(RestoreActivity.audioList.get(i));
                File NewFile = new File(myDirectory.toString() + "/" + sd.getName());
                if (!NewFile.exists()) {
                    File destFile = new File(myDirectory.toString() + "/" + sd.getName());
                    copyFile(sd, destFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Same steps as videosRestore, copying RestoreActivity.filesList into the public Documents
     * folder.
     */
    public void filesRestore() {
        File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "");
        if (!myDirectory.exists()) {
            myDirectory.mkdir();
        }
        for (int i = 0; i < RestoreActivity.filesList.size(); i++) {
            try {
                File sd = new File(RestoreActivity.filesList.get(i));
                File NewFile = new File(myDirectory.toString() + "/" + sd.getName());
                if (!NewFile.exists()) {
                    File destFile = new File(myDirectory.toString() + "/" + sd.getName());
                    copyFile(sd, destFile);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Switches the screen to its finished state: it hides the progress layout and both text lines,
     * shows the success animation and the My Backups button, then writes a message naming the
     * backup folder.
     */
    @SuppressLint("WrongConstant")
    public static void RestoreDone() {
        relativeLayoutBackup.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.INVISIBLE);
        lottieAnimationViewSuccess.setVisibility(View.VISIBLE);
        relativeLayoutMyBackups.setVisibility(View.VISIBLE);
        // The folder shown is the app's folder_name under either primary external storage or
        // getRemovableSDCardPath, and the wording depends on copyFailed. A restoreFrom value that
        // matches neither leaves the status text unchanged.
        if (RestoreActivity.restoreFrom.equals("PhoneMemory")) {
            textViewBackupText.setText((copyFailed ? "Some files could not be restored. Restore done from path : \n" : "Restore done Successfully from path : \n") + Environment.getExternalStorageDirectory() + "/" + Animation_Done_Activity.getResources().getString(R.string.folder_name));
        } else if (RestoreActivity.restoreFrom.equals("SDCard")) {
            textViewBackupText.setText((copyFailed ? "Some files could not be restored. Restore done from path : \n" : "Restore done Successfully from path : \n") + getRemovableSDCardPath() + "/" + Animation_Done_Activity.getResources().getString(R.string.folder_name));
        }
    }


//    APK RESTORE
    public static class RestoreApks extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            textViewBackupText.setText("Restoring apps");
            // Runs on the main thread before loading. The list is emptied here and then replaced
            // wholesale by doInBackground.
            RestoreActivity.apks.clear();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // loadBackupAPK also starts the installer activities, so the install prompts are
            // opened from this background thread.
            RestoreActivity.apks = loadBackupAPK();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            RestoreDone();
        }
    }

    /**
     * For each path in RestoreActivity.appList that is a non-empty .apk file the package manager
     * can parse, this adds the path to the returned list. Unless checkInstallApp finds a matching
     * installed app, it also opens the system installer for that file. Empty or unparseable files
     * are left out of the list.
     */
    @SuppressLint("WrongConstant")
    public static ArrayList<String> loadBackupAPK() {
        ArrayList<String> ListAPK = new ArrayList<>();
        int i;
        String publicSourceDir;
        PackageManager packageManager;
        for (i = 0; i < RestoreActivity.appList.size(); i++) {
            File file = new File(RestoreActivity.appList.get(i));
            if (file.length() > 0 && file.getPath().endsWith(".apk")) {
                PackageInfo packageInfo;
                publicSourceDir = file.getPath();
                packageManager = Animation_Done_Activity.getPackageManager();
                // Parsing the archive filters out files that are not valid packages, because
                // getPackageArchiveInfo returns null for them.
                packageInfo = packageManager.getPackageArchiveInfo(publicSourceDir, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    appInfo.sourceDir = publicSourceDir;
                    appInfo.publicSourceDir = publicSourceDir;
                    File mCurrentAPK = new File(publicSourceDir);
                    ListAPK.add(publicSourceDir);
                    // The path is already in the list, so an app found as installed is still
                    // reported but gets no install prompt.
                    if (checkInstallApp(mCurrentAPK)) continue;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // From Android N a file URI cannot be handed to another app. The APK
                            // is therefore shared through the FileProvider registered under this
                            // package's name plus ".provider", with read permission granted to the
                            // installer.
                            Uri apkUri = FileProvider.getUriForFile(Animation_Done_Activity.getBaseContext(), Animation_Done_Activity.getPackageName() + ".provider", mCurrentAPK);
                            Intent mIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                            mIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                            mIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Animation_Done_Activity.startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Older versions accept a plain file URI, and NEW_TASK is set on this
                        // branch only.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(mCurrentAPK), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Animation_Done_Activity.startActivity(intent);
                    }
                }
            }

        }
        return ListAPK;
    }

    /**
     * Returns the absolute path of the second directory from getExternalFilesDirs, which the
     * platform uses for secondary storage such as a removable card. It returns null below KitKat,
     * when fewer than two directories exist, or when that entry is null.
     */
    public static String getRemovableSDCardPath() {
        String secondary_sdcard = System.getenv("SECONDARY_STORAGE");
        String emu_docomo_sdcard = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        String emu_sdcard = System.getenv("EXTERNAL_SDCARD_STORAGE");
        String emu_second_sdcard = System.getenv("EXTERNAL_SD_STORAGE");
        String emu_auto_sdcard = System.getenv("EXTERNAL_STORAGE");
        Map<Integer, String> sdcardlistenv = new HashMap<Integer, String>();
        sdcardlistenv.put(0, secondary_sdcard);
        sdcardlistenv.put(1, emu_docomo_sdcard);
        sdcardlistenv.put(2, emu_sdcard);
        sdcardlistenv.put(3, emu_second_sdcard);
        sdcardlistenv.put(4, emu_auto_sdcard);
        File[] listDirs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listDirs = Animation_Done_Activity.getExternalFilesDirs(null);
        } else {
            listDirs = null;
        }
        String externalSdcardPath = null;
        for (int i = 0, listDirsSize = sdcardlistenv.size(); i < listDirsSize; i++) {
            if (listDirs != null && listDirs.length > 1) {
                if (listDirs[1] == null) {
                    continue;
                }
                externalSdcardPath = listDirs[1].getAbsolutePath();
            }
        }
        return externalSdcardPath;
    }

    /**
     * Returns true when the label of a non-system installed app equals the APK's file name without
     * its extension. Example: /backup/Notes.apk gives "Notes", which matches an app labelled Notes
     * but not one labelled Notes Pro.
     */
    public static boolean checkInstallApp(File file) {
        final PackageManager pm = Animation_Done_Activity.getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // System apps are skipped, so an APK named after a preinstalled app still gets an
            // install prompt.
            boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystemApp) {
                String s = file.toString().substring(file.toString().lastIndexOf("/") + 1)
                        .substring(0, file.toString().substring(file.toString().lastIndexOf("/") + 1).lastIndexOf("."));
                String appName = packageInfo.applicationInfo
                        .loadLabel(pm).toString();
                Log.e("Filename : ", s + " " + appName);
                if (s.equals(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //    COPY FILE
    public static void copyFile(File src, File dst) throws IOException {
        // Creates the target file up front; FileOutputStream then truncates it before writing, and
        // a failed copy deletes it again.
        if (!dst.exists()) {
            dst.createNewFile();
        }

        // The inner finally closes both channels whether or not the transfer succeeds. The outer
        // catch turns any failure, including failing to open either stream, into a deleted target
        // and a set copyFailed.
        FileChannel inChannel, outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            try {
                outChannel = new FileOutputStream(dst).getChannel();
                // Asks for the whole source length, starting at position 0, in a single call.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        } catch (Throwable e) {
            // a failed copy leaves no partial file, so a later restore copies it again
            dst.delete();
            copyFailed = true;
        }
    }


}
