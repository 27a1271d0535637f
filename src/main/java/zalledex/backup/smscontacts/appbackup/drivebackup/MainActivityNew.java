/*
 * Acts as the backup app's home screen. onCreate inflates the layout, wires each tile to its
 * backup, scan, settings or storage screen, registers a receiver for package broadcasts, and fills
 * two circular gauges with internal and SD-card usage. Every tile handler sets the static
 * firstopfb flag to true before starting its activity, and onResume publishes the activity through
 * the static instance field. The photo and video tiles read one shared "doNotShow" flag from the
 * MyImageAlertPref preferences and show an alert dialog each time until its checkbox is ticked.
 * Temp-file cleanup runs in an AsyncTask behind a modal progress dialog, and cancelling the
 * permission screen opened with request code 100 closes this screen too.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.Menu_Activity;
import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.DiskUtils;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.PermissionUtil;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Utils;
import zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup.docsbackup_activity;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.white.progressview.CircleProgressView;

import java.io.File;

public class MainActivityNew extends AppCompatActivity {
    LinearLayout external, internal,docs;

    private LinearLayout textViewLocation, llPhotos, llVideos,personal,setting,cleanTemp,scanApk;
/**
 * Holds whichever photo or video alert was built last; each initilize call replaces it, and the
 * yes-button handlers dismiss through this field.
 */
public Dialog ImageDialogs;
    LinearLayout llApps, llSystem, llApk;
    public SharedPreferences prefs;
    /**
     * Set to the current activity on every onResume.
     */
    public static MainActivityNew instance;
    /**
     * Static, so one value is shared by every instance; each tile and dialog handler sets it to
     * true, and nothing in this class sets it back to false.
     */
    public static boolean firstopfb=false;
    /**
     * Created in MyTaskClearTemp.onPreExecute and dismissed in its onPostExecute, so it is only
     * valid while a cleanup task is running.
     */
    public ProgressDialog progDialog;

    SharedPreferenceStorage storage;

    /**
     * Name of the private preferences file that holds the "doNotShow" flag shared by the photo and
     * video dialogs.
     */
    public static String MyIMAGEPREFERENCES = "MyImageAlertPref" ;
    public SharedPreferences sharedpreferences;
    /**
     * A single editor, created in onCreate and reused by both alert dialogs to persist the
     * checkbox choice.
     */
    public SharedPreferences.Editor editor;
    private AppListener appListener;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint({"SetTextI18n", "CommitPrefEdits"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything from the layout to the last listener sits in one try, so an exception midway
        // leaves later tiles unwired, while the permission check after the catch still runs.
        try {
            setContentView(R.layout.activity_main_new);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            internal = findViewById(R.id.internal);
            external = findViewById(R.id.external);
            // The internal and external gauges open BackupStorageActivity with no extras, unlike
            // textViewLocation, which passes key "main".
            internal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    startActivity(new Intent(MainActivityNew.this, BackupStorageActivity.class));
                }
            });
            external.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    startActivity(new Intent(MainActivityNew.this, BackupStorageActivity.class));
                }
            });
            Log.w(">SHA > ", Utils.getCertificateSHA1Fingerprint(this));
            sharedpreferences = getSharedPreferences(MyIMAGEPREFERENCES,
                    Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            final CircleProgressView normalProgressInternal = findViewById(R.id.circle_progress_normalInternal);
            final TextView tvInternalFree = findViewById(R.id.internalFree);
            final TextView tvinternalTotal = findViewById(R.id.internalTotal);
            final CircleProgressView normalProgressExternal = findViewById(R.id.circle_progress_normalExternal);
            final TextView tvExternalFree = findViewById(R.id.externalFree);
            final TextView tvExternalTotal = findViewById(R.id.externalTotal);
            storage = new SharedPreferenceStorage(this);
            // With readAgain false, the defaults from R.xml.pref are written into the default
            // preferences only the first time; later launches keep the user's changed values.
            PreferenceManager.setDefaultValues(this, R.xml.pref, false);
            IntentFilter filter = new IntentFilter(); // Listens for package installs, updates and removals.
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
            // Package broadcasts carry a package: URI as their data, so without this scheme the
            // filter would match none of the actions above.
            filter.addDataScheme("package");
            llApps = findViewById(R.id.Apps);
            llSystem = findViewById(R.id.SystemApps);
            llApk = findViewById(R.id.Apk);
            llApk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    startActivity(new Intent(MainActivityNew.this, ScanApkActivity.class));
                }
            });
            personal=findViewById(R.id.personal);
                    personal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivityNew.firstopfb = true;
                            startActivity(new Intent(MainActivityNew.this, BackupActivity.class));
                        }
                    });

            llPhotos = findViewById(R.id.Photo);
            llVideos=findViewById(R.id.video);
            llVideos.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // True only after the user has ticked the dialog
                                                // checkbox; the photo tile reads the same key, so
                                                // ticking it in either dialog skips both dialogs
                                                // from then on.
                                                if (sharedpreferences.getBoolean("doNotShow", false)) {
                                                    MainActivityNew.firstopfb = true;
                                                    startActivity(new Intent(MainActivityNew.this, VideoListActivity.class));
                                                } else {
                                                    initilizeImageAlert1();
                                                }
                                            }

            });

            llPhotos.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (sharedpreferences.getBoolean("doNotShow", false)) {
                        MainActivityNew.firstopfb = true;
                        startActivity(new Intent(MainActivityNew.this, ImageListActivity.class));
                    } else {
                        initilizeImageAlert();
                    }
                }
            });
            llApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    // The App and System tiles open the same MainActivity, and only the "key"
                    // extra ("App" or "System") tells that screen which list to show.
                    Intent intent = new Intent(MainActivityNew.this, MainActivity.class);
                    intent.putExtra("key", "App");
                    startActivity(intent);
                }
            });
            llSystem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    Intent intent = new Intent(MainActivityNew.this, MainActivity.class);
                    intent.putExtra("key", "System");
                    startActivity(intent);
                }
            });
            docs=findViewById(R.id.docs);
            docs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   MainActivityNew.firstopfb=true;

                    startActivity(new Intent(MainActivityNew.this, docsbackup_activity.class));

                }
            });

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Kept in appListener so that onDestroy can unregister the same receiver object.
            registerReceiver(appListener = new AppListener(), filter);
            initInstances();
            // DiskUtils returns the sizes as strings, and the " GB" suffix is appended here.
            String internalFree = DiskUtils.getAvailableInternalMemorySize();
            String internalTotal = DiskUtils.getTotalInternalMemorySize();
            Double internalPerc = DiskUtils.getInternalPercentage();
            tvInternalFree.setText(internalFree + " GB");
            tvinternalTotal.setText(internalTotal + " GB");
            // intValue truncates, so a usage of 73.9 percent draws the gauge at 73.
            normalProgressInternal.setProgress(internalPerc.intValue());
            if (SdCardUtility.isSdExist()) {
                // Used space is derived as total minus available; for a 64 GB card with 16 GB
                // free, used is 48 GB.
                long used = SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath()) - SdCardUtility.getAvailableMemorySize(SdCardUtility.getSdPath());
                // Total minus used equals the available size again, 16 GB in the example,
                // formatted by CleanUtil.
                tvExternalFree.setText("" + CleanUtil.formatShortFileSize(this, SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath()) - used));
                tvExternalTotal.setText("" + CleanUtil.formatShortFileSize(this, SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath())));
                // Converting both values to double avoids integer division: 48 / 64 * 100.0 gives
                // 75.0, while long division would give 0.
                double sdPerc = Double.valueOf(String.valueOf(used)) / Double.valueOf(String.valueOf(SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath()))) * 100.0;
                // The cast truncates toward zero, like the internal gauge.
                normalProgressExternal.setProgress((int) sdPerc);
            }else{
                // Without an SD card only the labels change; the external gauge keeps the progress
                // set in the layout.
                tvExternalTotal.setText("N/A");
                tvExternalFree.setText("N/A");
            }
            textViewLocation = findViewById(R.id.textViewLocation);
            textViewLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivityNew.firstopfb = true;
                    Intent intent = new Intent(MainActivityNew.this, BackupStorageActivity.class);
                    // The "main" extra and the slide animation set this entry point apart from the
                    // two gauge tiles, which open the same activity.
                    intent.putExtra("key", "main");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the setup above failed, so a missing permission always leads to the
        // permission screen.
        if (!PermissionUtil.isAllPermissionGranted(this)) {
            // Request code 100 is the one onActivityResult checks, so a cancelled permission
            // screen also finishes this activity.
            startActivityForResult(new Intent(this, PermissionRequestActivity.class), 100);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        instance = this;

        // storage is null here only if onCreate threw before assigning it; it is rebuilt only once
        // all permissions are granted.
        if (PermissionUtil.isAllPermissionGranted(this) && null == storage) {
            storage = new SharedPreferenceStorage(this);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // null when onCreate threw before registering it.
        if (appListener != null) {
            unregisterReceiver(appListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 200 is handled; results for any other code are ignored.
        switch (requestCode) {

            case 200:

                if (grantResults.length > 0) {
                    // All three flags are taken from the first grant result.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readExternalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                        if (!cameraAccepted || !writeExternalFile || !readExternalFile) {

                            // On API 23 and above, a denied result closes this screen.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                finish();

                            }

                        }
                }


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        // If the permission screen is cancelled, this screen closes as well.
        if (requestCode == 100 && resultCode == RESULT_CANCELED)
            finish();

    }

    @Override
    public void onBackPressed() {
        try {
            // Back does not return to the previous entry in the stack; it starts Menu_Activity and
            // finishes this screen.
            Intent intent = new Intent(MainActivityNew.this, Menu_Activity.class);
            startActivity(intent);
            finish();



            }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Called from onCreate inside its try, after the storage tiles are wired and before the disk
     * gauges are filled.
     */
    private void initInstances() {
        cleanTemp=findViewById(R.id.cleanTemp);
        cleanTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask can execute only once, so each tap builds a new task.
                new MyTaskClearTemp().execute();
            }
        });
        scanApk=findViewById(R.id.scanApk);
        scanApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityNew.firstopfb=true;
                startActivity(new Intent(MainActivityNew.this, ScanApkActivity.class));
            }
        });
        setting=findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityNew.firstopfb=true;
                startActivity(new Intent(MainActivityNew.this, SettingActivity.class));
            }
        });



    }
    @SuppressLint("StaticFieldLeak")
    class MyTaskClearTemp extends AsyncTask<Integer, Integer, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the dialog is visible while
            // the files are deleted.
            progDialog = new ProgressDialog(MainActivityNew.this);
            progDialog.setMessage("Cleaning Temp Files");
            // Not cancelable, so the user cannot dismiss it before onPostExecute runs.
            progDialog.setCancelable(false);
            progDialog.show();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the dialog that onPreExecute stored in the activity field.
            progDialog.dismiss();
            Toast.makeText(MainActivityNew.this, "Temp files Cleared" , Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(Integer... arg0) {

           try{
               // Only the BackupRestore folder under Constant.TEMP_PATH is cleaned.
               File dir = new File(Constant.TEMP_PATH + "BackupRestore");

               // Any exception thrown while listing or deleting is caught below and printed, and
               // the task still returns its completion string, so the toast is always shown.
               File[] listFile = dir.listFiles();

               // Delete each file inside folder
               for (File file : listFile) {
                   // Deletes only direct children; File.delete fails on a non-empty subdirectory,
                   // and its boolean result is ignored.
                   file.delete();
               }
               // Pauses the worker thread 200 ms before returning, so the dialog stays up at least
               // that long after deletion.
               Thread.sleep(200);
           }catch (Exception e){
               e.printStackTrace();
           }
            return "Task Completed.";
        }

    }

    public void initilizeImageAlert() {
        // A new Dialog is built on every call instead of reusing the previous one.
        ImageDialogs = new Dialog(this);
        ImageDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the image_alert_dialog layout draw its own shape.
        ImageDialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageDialogs.setContentView(R.layout.image_alert_dialog);
        final CheckBox doNotShowAgain = ImageDialogs.findViewById(R.id.checkBox);
        Button yesButton = ImageDialogs.findViewById(R.id.buttonYes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss the dialog and open ImageListActivity; only the checked
                // branch stores the flag that skips this dialog next time.
                if (doNotShowAgain.isChecked()) {
                    // When checkbox checked.
                    editor.putBoolean("doNotShow", true);
                    // commit writes synchronously, so the flag is on disk before the next activity
                    // starts; its boolean result is not checked.
                    editor.commit();
                    ImageDialogs.dismiss();
                    MainActivityNew.firstopfb=true;
                    startActivity(new Intent(MainActivityNew.this, ImageListActivity.class));
                } else {
                    // When checkbox unchecked.
                    ImageDialogs.dismiss();
                    MainActivityNew.firstopfb=true;
                    startActivity(new Intent(MainActivityNew.this, ImageListActivity.class));
                }
            }
        });

        ImageDialogs.show();
    }

    /**
     * Mirrors initilizeImageAlert with the same layout and the same "doNotShow" key, but opens
     * VideoListActivity.
     */
    public void initilizeImageAlert1() {

        ImageDialogs = new Dialog(this);
        ImageDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageDialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageDialogs.setContentView(R.layout.image_alert_dialog);
        final CheckBox doNotShowAgain = ImageDialogs.findViewById(R.id.checkBox);
        Button yesButton = ImageDialogs.findViewById(R.id.buttonYes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doNotShowAgain.isChecked()) {
                    // When checkbox checked.
                    editor.putBoolean("doNotShow", true);
                    // Setting the shared flag here also stops the photo tile from showing its
                    // dialog.
                    editor.commit();
                    ImageDialogs.dismiss();
                    MainActivityNew.firstopfb=true;
                    startActivity(new Intent(MainActivityNew.this, VideoListActivity.class));
                } else {
                    // When checkbox unchecked.
                    ImageDialogs.dismiss();
                    MainActivityNew.firstopfb=true;
                    startActivity(new Intent(MainActivityNew.this, VideoListActivity.class));
                }
            }
        });

        ImageDialogs.show();
    }
}
