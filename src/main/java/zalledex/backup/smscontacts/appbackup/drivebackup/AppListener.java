/*
 * Backs up a newly installed app's APK when the system reports an added package. onReceive reads
 * the package's label, version name and APK path into fields. It then either starts FileSaveTask
 * (auto backup, on by default) or, with auto backup off and notifications on, opens
 * AppsReceverActivity. FileSaveTask picks the target folder from the storage-location setting and
 * SD card presence, can first remove an older backup of the same package through deleteExistinApk,
 * copies the APK and reports the outcome on the main thread. Both deleteExistinApk and the task
 * read fields that onReceive fills, so they work only after onReceive has run.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppListener extends BroadcastReceiver {
    private PackageManager pm;
    public SharedPreferences prefs;
    public String pkg = "";
    public File  apkFile ;
    Context context ;
    Intent notificationIntent ;

    String versionName ;
    String name ;
    SharedPreferenceStorage sharedPreferenceStorage  ;
    SharedPreferenceUri sharedPreferenceUri ;

    /**
     * Resolves the backup folder from the storage-location setting: "internal" uses the internal
     * base path, otherwise the SD card if present, else the internal base path, each with the
     * folder name from settings (default "BackupRestore"). It deletes the first non-empty .apk
     * there whose package name matches pkg, ignoring case. Returns true after deleting a match and
     * also when none matches; returns false only when an exception is caught, for example when
     * listFiles returns null.
     */
    public boolean deleteExistinApk(Context context, String pkg){
        try {
            File file = null ;
            if(sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")){
                file = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
            }
            else{
                if(SdCardUtility.isSdExist()){
                    file = new File(SdCardUtility.getSdPath()+"/"+prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                }
                else{
                    file = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                }
            }
            // A missing folder is created, so the scan below simply finds it empty.
            if (!file.exists()) {
                file.mkdirs();
            }

            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File apk : files) {
                    // Empty files are skipped before any parsing, as is anything not ending in
                    // ".apk".
                    if (apk.length() <= 0) {
                        continue;
                    }

                    if (!apk.getPath().endsWith(".apk")) {
                        continue;
                    }

                    // Parses the archive's manifest; null means the file could not be read as a
                    // package, and it is skipped.
                    PackageInfo p = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);

                    if (null != p) {
                        ApplicationInfo ai = p.applicationInfo;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            if (ai.packageName.equalsIgnoreCase(pkg)) {

                                // From Lollipop on, the file is removed through FileUtil with the
                                // saved storage URI; earlier versions delete it directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    FileUtil.deleteFile(apk,false,context, Uri.parse(sharedPreferenceUri.getUri()));
                                }else {
                                    apk.delete();
                                }
                                // Stops at the first match, so at most one file is removed per
                                // call.
                                return true ;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false ;
        }
        return true ;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because FileSaveTask and deleteExistinApk use it later.
        this.context = context ;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // For data "package:com.example.notes" this yields "com.example.notes".
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            sharedPreferenceStorage = new SharedPreferenceStorage(context);
            sharedPreferenceUri = new SharedPreferenceUri(context);
            notificationIntent = new Intent(context,AppsReceverActivity.class);
            // Needed because the activity is started from a receiver's context, not from an
            // Activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pkg = packageName;
            notificationIntent.putExtra("pack",packageName);

            pm = context.getApplicationContext().getPackageManager();
            // If the lookup fails, name, versionName and apkFile keep their previous values, which
            // are null on a fresh receiver, and the steps below still run.
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,0);

                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                pm.getApplicationIcon(applicationInfo);
                name = String.valueOf(pm.getApplicationLabel(applicationInfo));
                 versionName = pInfo.versionName;
                pkg = pInfo.packageName;
                // publicSourceDir is the installed APK path that the task copies.
                apkFile = new File(pInfo.applicationInfo.publicSourceDir);



            }catch (PackageManager.NameNotFoundException e){
                Toast.makeText(context, "error in getting icon", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Auto backup counts as on when the setting was never saved; the task then decides
            // after the copy whether to open AppsReceverActivity.
            if(prefs.getBoolean(SettingActivity.KEY_AUTO_BACKUP,true)){
                FileSaveTask fileSaveTask = new FileSaveTask();
                fileSaveTask.execute();

            }
            else{
                // With auto backup off, notifications (on by default) open AppsReceverActivity
                // without making any copy.
                if(prefs.getBoolean(SettingActivity.KEY_SHOW_Notification,true)){
                    context.startActivity(notificationIntent);

                }

            }

        }


    }
    /**
     * Runs the copy off the main thread and returns null on failure or a non-null File on success;
     * onPostExecute turns that into a toast or the AppsReceverActivity screen.
     */
    private class FileSaveTask extends AsyncTask<Void, Integer, File> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public File doInBackground(Void... params) {
            // The backup name is the label, an underscore and the version name: label "Notes" and
            // version "2.1" give "Notes_2.1.apk". If the lookup in onReceive failed, both parts
            // are "null".
            String fileName  = name+"_"+versionName+".apk";
            // From Lollipop on, an SD card target goes through FileUtil.copyFile with the saved
            // URI; below Lollipop every target is written with plain File streams.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                if(sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")){

                    // Override is off by default. When it is on, an older backup of the same
                    // package, such as "Notes_2.0.apk", is deleted before the new file is written.
                    if(prefs.getBoolean(SettingActivity.KEY_OVERRIDE,false)){
                        deleteExistinApk(context,pkg);
                    }

                    File file = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    String destPath = file.getPath();
                    try {
                        File destFile = new File(destPath + "/" + fileName);
                        // createNewFile returns false for an existing file; FileOutputStream then
                        // truncates it, so a backup with the same name is overwritten.
                        destFile.createNewFile();
                        // try-with-resources closes both streams even when a read or write throws.
                        try (InputStream in = new FileInputStream(apkFile);
                             OutputStream out = new FileOutputStream(destFile)) {
                            // Copy the bits from input stream to output stream
                            byte[] buf = new byte[1024];
                            int len;
                            // read returns -1 at end of file, which ends the loop; each pass
                            // writes only the len bytes actually read.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException ex) {

                        ex.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    publishProgress(0);
                    // Returns the folder, not the copied file; a failed copy returns null.
                    return file;

                }

                else{
                    // For a non-internal location, the SD card is used when present; otherwise the
                    // branch below falls back to the internal base folder.
                    if(SdCardUtility.isSdExist()){
                        try {

                            if(prefs.getBoolean(SettingActivity.KEY_OVERRIDE,false)){
                                deleteExistinApk(context,pkg);
                            }
                            // Returns the source APK on success and null on failure.
                            if(FileUtil.copyFile(apkFile.getPath(),fileName,Uri.parse(sharedPreferenceUri.getUri()),context)){
                                publishProgress(0);
                                return apkFile ;

                            }
                            publishProgress(0);
                            return null ;

                        }
                        catch (Exception e){
                            e.printStackTrace();
                            return null ;
                        }
                    }
                    else {

                        // No SD card, so the backup goes to the internal base folder exactly as in
                        // the internal branch.
                        if(prefs.getBoolean(SettingActivity.KEY_OVERRIDE,false)){
                            deleteExistinApk(context,pkg);
                        }

                        File file = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        String destPath = file.getPath();
                        try {
                            File destFile = new File(destPath + "/" + fileName);
                            destFile.createNewFile();
                            try (InputStream in = new FileInputStream(apkFile);
                                 OutputStream out = new FileOutputStream(destFile)) {
                                // Copy the bits from input stream to output stream
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            }
                        } catch (FileNotFoundException ex) {

                            ex.printStackTrace();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }

                        publishProgress(0);
                        return file;
                    }
                }
            }

            else{

                // Below Lollipop, the same location setting picks between the internal base folder
                // and a folder on the SD path.
                if(sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")){

                    if(prefs.getBoolean(SettingActivity.KEY_OVERRIDE,false)){
                        deleteExistinApk(context,pkg);
                    }

                    File file = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    String destPath = file.getPath();
                    try {
                        File destFile = new File(destPath + "/" + fileName);
                        destFile.createNewFile();
                        try (InputStream in = new FileInputStream(apkFile);
                             OutputStream out = new FileOutputStream(destFile)) {
                            // Copy the bits from input stream to output stream
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException ex) {

                        ex.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    publishProgress(0);
                    return file;

                }

                else{

                    if(prefs.getBoolean(SettingActivity.KEY_OVERRIDE,false)){
                        deleteExistinApk(context,pkg);
                    }

                    // The SD folder is built from SdCardUtility.getSdPath and the folder name
                    // setting.
                    File file = new File(SdCardUtility.getSdPath()+"/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH,"BackupRestore")+File.separator);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    String destPath = file.getPath();
                    try {
                        File destFile = new File(destPath + "/" + fileName);
                        destFile.createNewFile();
                        try (InputStream in = new FileInputStream(apkFile);
                             OutputStream out = new FileOutputStream(destFile)) {
                            // Copy the bits from input stream to output stream
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException ex) {

                        ex.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    publishProgress(0);
                    return file;

                }
            }

        }

        /**
         * Runs on the main thread. A failed backup (null) shows a failure toast. Otherwise, with
         * notifications on, it opens AppsReceverActivity, or else it shows a toast.
         */
        @Override
        public void onPostExecute(File result) {
            if(result == null){
                Toast.makeText(context, "App backup failed", Toast.LENGTH_LONG).show();
            }
            else if(prefs.getBoolean(SettingActivity.KEY_SHOW_Notification,true)){
                // notificationIntent already carries the package name and FLAG_ACTIVITY_NEW_TASK
                // from onReceive.
                context.startActivity(notificationIntent);

            }
            else{
                Toast.makeText(context, "Backup Created Successfully", Toast.LENGTH_LONG).show();

            }

        }

    }



}
