/*
 * Shows the name, version, icon and APK size of the package named by the "pack" extra, and copies
 * that package's APK into a backup folder. onCreate resolves the package through PackageManager
 * and stores name, versionName, pkg and apkFile in fields that the inner FileSaveTask reads later.
 * The backup button starts FileSaveTask, which picks a destination from the API level, the saved
 * storage location and whether an SD card exists. If the override preference is set, it first
 * calls deleteExistinApk to remove an older APK of the same package, then copies the bytes.
 * onPostExecute reports the outcome and shows the backup button again on failure, while the
 * auto-backup preference, which is on by default, makes the screen report success at once and hide
 * that button.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppsReceverActivity extends Activity {
    TextView mTextSize;
    TextView mTextVersion;
    TextView mTextTitle;
    TextView mTextSuccess;
    TextView mTextName;
    ImageView mImageView;
    LinearLayout mLLOpen;
    LinearLayout mLLBackup;
    ProgressBar progress;
    /**
     * name and versionName together form the backup file name; packageName is replaced in onCreate
     * by the "pack" extra, which is null when the intent lacks it.
     */
    String name,versionName,packageName="";
    private PackageManager pm;
    public  File apkFile;
    public SharedPreferences prefs;
    SharedPreferenceStorage sharedPreferenceStorage;
    SharedPreferenceUri sharedPreferenceUri;
    /**
     * Package name as reported by PackageInfo, passed to deleteExistinApk to match archives
     * already in the backup folder.
     */
    public String pkg="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_recever);

        sharedPreferenceStorage = new SharedPreferenceStorage(this);
        sharedPreferenceUri = new SharedPreferenceUri(this);

        Intent intent = getIntent();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // If the lookup below throws NameNotFoundException, a toast is shown and the backup button
        // is hidden, as there is no APK to copy. name, versionName and apkFile then stay null.
        packageName = intent.getStringExtra("pack");

        mImageView = findViewById(R.id.image);
        progress = findViewById(R.id.progressBar2);

        mTextName = findViewById(R.id.name);
        mTextTitle = findViewById(R.id.TitleName);
        mTextSuccess = findViewById(R.id.success);
        mTextVersion = findViewById(R.id.version);
        mTextSize = findViewById(R.id.size);

        mLLBackup = findViewById(R.id.LLBackup);
        mLLOpen = findViewById(R.id.LLOpen);

        pm = getApplicationContext().getPackageManager();
        try {
            // Both lookups use flags 0; if either throws, the rest of the block is skipped and the
            // views keep their layout defaults.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, 0);
            PackageInfo pi = getPackageManager().getPackageInfo(packageName,0);
            Drawable icon = pm.getApplicationIcon(ai);
            name = String.valueOf(pm.getApplicationLabel(ai));
            versionName =pi.versionName;
            pkg =pi.packageName;
            // publicSourceDir is the APK path other apps can read; its length in bytes is turned
            // by formatFileSize into a localized size string for mTextSize.
            apkFile =new File(pi.applicationInfo.publicSourceDir);
            mTextSize.setText(Formatter.formatFileSize(this,apkFile.length()));
            mImageView.setImageDrawable(icon);
            mTextTitle.setText(name);
            mTextName.setText(name);
            mTextVersion.setText("Version : "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "error in getting icon", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            mLLBackup.setVisibility(View.GONE);
        }


        mLLOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // so the tap then does nothing.
                Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                if (i != null) {
                    startActivity(i);
                }
            }
        });

        mLLBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each tap because an AsyncTask instance can be executed
                // only once.
                new FileSaveTask().execute();
            }
        });

        // KEY_AUTO_BACKUP defaults to true, so with no stored value the button is hidden and
        // success is reported without this activity copying anything; the toast path always starts
        // at Constant.BASE_PATH, whatever the storage location is.
        if(prefs.getBoolean(SettingActivity.KEY_AUTO_BACKUP,true)){
            mLLBackup.setVisibility(View.GONE);
            mTextSuccess.setText("Backup Successful.");
            Toast.makeText(this, "Backup Successful... Location : "+ Constant.BASE_PATH  + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore")  + File.separator, Toast.LENGTH_LONG).show();
            mTextSuccess.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies the APK off the main thread. onPostExecute treats any non-null result as success. The
     * result is null when a copy fails.
     */
    private class FileSaveTask extends AsyncTask<Void, Integer, File> {

        @Override
        public void onPreExecute() {
            // Made visible here and hidden again in onPostExecute.
            progress.setVisibility(View.VISIBLE);
            mTextSuccess.setText("Backing up....");
        }
        @Override
        public File doInBackground(Void... params) {
            File path;
            File copiedFile;
            // For example, name "Notes" and versionName "2.1" give "Notes_2.1.apk".
            String filename = name + "_" + versionName + ".apk";
            // Destinations: on Lollipop and later, "internal" writes under Constant.BASE_PATH; any
            // other location goes through FileUtil.copyFile and the saved tree URI when an SD card
            // exists, and falls back to BASE_PATH when none does. Below Lollipop, "internal" uses
            // BASE_PATH and any other location writes directly under SdCardUtility.getSdPath().
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                    // KEY_OVERRIDE defaults to false; when set, the first older APK found for the
                    // same package is deleted before copying.
                    if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                        deleteExistinApk(AppsReceverActivity.this, pkg);

                    }
                    // KEY_BACKUP_PATH defaults to "BackupRestore", giving BASE_PATH +
                    // "BackupRestore" + separator.
                    path = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                    // The result of mkdirs is not checked; if the folder still cannot be used,
                    // createNewFile or the stream throws and the task returns null.
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    String pathName = path.getPath();
                    copiedFile = new File(pathName + "/" + filename);
                    try {
                        // createNewFile returns false for an existing file, and the
                        // FileOutputStream then truncates it, so a backup with the same name is
                        // overwritten.
                        copiedFile.createNewFile();
                        // try-with-resources closes both streams even when a read or write throws.
                        try (FileInputStream in = new FileInputStream(apkFile);
                             FileOutputStream out = new FileOutputStream(copiedFile)) {
                            // Copies in 1024-byte chunks; read returns -1 at the end of the
                            // stream, which ends the loop.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    // Only 0 is ever published, right before returning, so the bar does not follow
                    // the bytes copied.
                    publishProgress(0);
                    // The folder is returned; onPostExecute rebuilds the location text from
                    // preferences rather than using this value.
                    return path;
                } else {
                    if (SdCardUtility.isSdExist()) {
                        if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                            deleteExistinApk(AppsReceverActivity.this, pkg);

                        }
                        // Removable storage is written through the stored document tree URI
                        if (FileUtil.copyFile(apkFile.getPath(), filename,
                                Uri.parse(sharedPreferenceUri.getUri()), AppsReceverActivity.this)) {

                            publishProgress(0);
                            // The source apkFile stands for success here because the copy went
                            // through a document URI and there is no File for the result.
                            return apkFile;
                        }
                        // copyFile returning false leads to null and so to the failure branch of
                        // onPostExecute.
                        publishProgress(0);
                        return null;

                    } else {
                        if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                            deleteExistinApk(AppsReceverActivity.this, pkg);

                        }
                        // Lollipop or later with no SD card present: falls back to the same
                        // BASE_PATH folder as the internal branch.
                        path = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        String pathName = path.getPath();
                        copiedFile = new File(pathName + "/" + filename);
                        try {
                            copiedFile.createNewFile();
                            try (FileInputStream in = new FileInputStream(apkFile);
                                 FileOutputStream out = new FileOutputStream(copiedFile)) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }

                        publishProgress(0);
                        return path;
                    }
                }
            } else {
                // Below Lollipop the "internal" handling repeats the same steps as above.
                if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                    if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                        deleteExistinApk(AppsReceverActivity.this, pkg);

                    }
                    path = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    String pathName = path.getPath();
                    copiedFile = new File(pathName + "/" + filename);
                    try {
                        copiedFile.createNewFile();
                        try (FileInputStream in = new FileInputStream(apkFile);
                             FileOutputStream out = new FileOutputStream(copiedFile)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    publishProgress(0);
                    return path;
                } else {
                    // Below Lollipop, a non-internal location is written as a plain File path
                    // under getSdPath(), without checking isSdExist or using the tree URI.
                    if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                        deleteExistinApk(AppsReceverActivity.this, pkg);

                    }
                    path = new File(SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    String pathName = path.getPath();
                    copiedFile = new File(pathName + "/" + filename);
                    try {
                        copiedFile.createNewFile();
                        try (FileInputStream in = new FileInputStream(apkFile);
                             FileOutputStream out = new FileOutputStream(copiedFile)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    publishProgress(0);
                    return path;

                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values){
            // values[0] is 0 on every call from doInBackground.
            progress.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(File result){
            if(progress!=null){
                progress.setVisibility(View.GONE);
            }
            if(result!=null){
                mTextSuccess.setText("Backup Successful.");
                String s;
                // The location text uses the same rules as deleteExistinApk: internal gives
                // BASE_PATH, otherwise an existing SD card gives getSdPath() + "/" + folder, else
                // BASE_PATH.
                if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                    s = Constant.BASE_PATH  + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                } else {
                    if (SdCardUtility.isSdExist()) {
                        s = SdCardUtility.getSdPath() + "/"  + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    } else {
                        s = Constant.BASE_PATH  + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    }
                }
                Toast.makeText(AppsReceverActivity.this, "Backup Successful... Location : " + s, Toast.LENGTH_LONG).show();
                mTextSuccess.setVisibility(View.VISIBLE);
            }
            else{
                mTextSuccess.setVisibility(View.GONE);
                // The button is shown again so the user can retry.
                mLLBackup.setVisibility(View.VISIBLE);
                Toast.makeText(AppsReceverActivity.this, "App backup failed", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Searches the current backup folder for the first APK whose embedded package name equals pkg,
     * ignoring case, and deletes it. It returns true after a deletion and also when nothing
     * matches, and returns false only when an exception was caught; the callers in FileSaveTask
     * ignore the result. context supplies the PackageManager used to parse archives.
     */
    public boolean deleteExistinApk(Context context, String pkg) {
        File backupDir;
        try {
            PackageInfo packageInfo;

            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                backupDir = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);

            } else {
                if (SdCardUtility.isSdExist()) {
                    backupDir = new File(SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                } else {
                    backupDir = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                }
            }

            // Creating the folder here means a first run lists an empty folder instead of a
            // missing one.
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            if ((backupDir.exists()) && (backupDir.isDirectory())) {
                // listFiles returns null on an I/O error; the loop then throws a
                // NullPointerException, which the catch below turns into false.
                File[] flist = backupDir.listFiles();
                for (File f : flist) {
                    // Empty files and names not ending in ".apk" are skipped before parsing. Of the
                    // GET_ACTIVITIES result, only packageName is read.
                    if (f.length() > 0 && f.getPath().endsWith(".apk")) {
                        // getPackageArchiveInfo parses the file as a package archive and returns
                        // null when it cannot.
                        packageInfo = context.getPackageManager().getPackageArchiveInfo(f.getPath(), PackageManager.GET_ACTIVITIES);

                        if (packageInfo != null) {
                            ApplicationInfo appInfo = packageInfo.applicationInfo;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                if (appInfo.packageName.equalsIgnoreCase(pkg)) {
                                    // On Lollipop and later, deletion goes through
                                    // FileUtil.deleteFile with the saved tree URI, which reaches
                                    // files on removable storage; older versions delete the File
                                    // directly.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        FileUtil.deleteFile(f, false, context, Uri.parse(sharedPreferenceUri.getUri()));
                                    } else {
                                        f.delete();
                                    }
                                    // Returning on the first match means at most one archive is
                                    // removed per call.
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
