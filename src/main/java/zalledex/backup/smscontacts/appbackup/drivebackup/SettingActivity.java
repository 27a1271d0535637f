/*
 * Settings screen built from R.xml.pref that shows where backups go, how much has been cleaned,
 * and the Drive login. The backup path is a root directory plus "/" plus the folder name stored
 * under KEY_BACKUP_PATH, which defaults to "BackupRestore". The root is external storage, or the
 * SD card path when SharedPreferenceStorage says "removable" and a card exists. The storage item
 * opens BackupStorageActivity, and onResume re-reads the location, so the summaries update on
 * return. Any preference change recreates the backup folder, and the interstitial ad follows the
 * same three-second pattern as the scan screen, cancelled in onPause.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileNotFoundException;

public class SettingActivity extends AppCompatPreferenceActivity  {
    /**
     * These keys are passed to findPreference, so they must match the keys declared in the
     * preference XML.
     */
    public static String KEY_SHOW_SYSTEM_APP = "systemapp";
    public static String KEY_AUTO_CLEAN = "autoclean";
    public static String KEY_OVERRIDE = "override";
    public static String KEY_GOOGLE_DRIVE = "googledrive";
    public static String KEY_AUTO_BACKUP = "autobackup";
    public static String KEY_BACKUP_PATH = "backuppath";
    public static String KEY_SHOW_Notification = "showautonotification";
    public static String KEY_SWICH_STORAGE = "swichstorage";
    /**
     * The preference screen's own SharedPreferences; the backup folder name is read from here.
     */
    public SharedPreferences sp;
    public EditTextPreference editText_backup_path;
    /**
     * Root directory with no trailing slash; the folder name is appended after "/".
     */
    public String path = "";

    Context context;
    private SharedPreferenceStorage sharedPreferenceStorage;
    /**
     * Read once in onCreate; onResume reads the location again itself.
     */
    private String loc;
    private SharedPreferenceUri sharedPreferenceUri;

    private Preference preference_switch_storage;

    SessionManager sessionManager;
    private SwitchPreference  switchPreference_auto_clean;
    SessionDrive sessionDrive;
    private Preference preference_google_drive;
    private CheckBoxPreference  checkBoxPreference_override, checkBoxPreference_show_system_app,checkBoxPreference_auto_backup;
    // SharedPreferences keeps its listeners only weakly; this field keeps the one below alive.
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.pref);
        setupActionBar();
        context = this;
        sessionManager = new SessionManager(this);
        sharedPreferenceUri=new SharedPreferenceUri(this);
        sessionDrive = new SessionDrive(this);
        // The internal root is the default. It is replaced only when the location is "removable"
        // and a card is present, so a missing card keeps the internal root.
        path = Environment.getExternalStorageDirectory() + "";
        sp = getPreferenceScreen().getSharedPreferences();

        sharedPreferenceStorage = new SharedPreferenceStorage(this);
        loc = sharedPreferenceStorage.getLocation();

        if (loc.equalsIgnoreCase("removable")) {
            if (SdCardUtility.isSdExist()) {
                path = SdCardUtility.getSdPath();
            }
        }

        editText_backup_path = (EditTextPreference) findPreference(KEY_BACKUP_PATH);
        // Disabled so the user cannot edit it; the change listener below also returns false, which
        // rejects any new value.
        editText_backup_path.setEnabled(false);
        editText_backup_path.setSummary(path + "/" + sp.getString(KEY_BACKUP_PATH, "BackupRestore"));
        editText_backup_path=(EditTextPreference) findPreference(KEY_BACKUP_PATH);
        editText_backup_path.setDefaultValue("BackupRestore");
        preference_switch_storage = findPreference(KEY_SWICH_STORAGE);

        // Any value other than "internal" is labelled Sd Card, even when no card exists and path
        // stayed internal.
        if (loc.equalsIgnoreCase("internal")) {
            preference_switch_storage.setSummary("Current : Internal Storage");
        } else {
            preference_switch_storage.setSummary("Current : Sd Card");
        }

        preference_switch_storage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                                                                         public boolean onPreferenceClick(Preference preference) {
                                                                             Intent i = new Intent(SettingActivity.this, BackupStorageActivity.class);
                                                                             // The "settings" extra tells BackupStorageActivity
                                                                             // it was opened from here.
                                                                             i.putExtra("key", "settings");
                                                                             startActivity(i);
                                                                             overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                             return false;
                                                                         }
                                                                     }
        );

        editText_backup_path.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return false;
            }
        });



        switchPreference_auto_clean = (SwitchPreference) findPreference(KEY_AUTO_CLEAN);
        // The stored SessionManager total is formatted by CleanUtil into a readable size.
        switchPreference_auto_clean.setSummary("Total " + CleanUtil.formatShortFileSize(this, sessionManager.getSpace()) + " RAM Cleaned till");
        preference_google_drive=findPreference(KEY_GOOGLE_DRIVE);


        // Once logged in, the item shows the account and is disabled, so its click listener can
        // only fire while logged out.
        if (sessionDrive.isDriveLogged()) {

            preference_google_drive.setSummary(sessionDrive.getAccount());
            preference_google_drive.setTitle("Google Drive Account" );
            preference_google_drive.setEnabled(false);

        }


        preference_google_drive.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(context, AddDriveActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // finish removes this screen; it is recreated the next time settings opens.
                finish();
                return false;
            }
        });




        // Fires for a change to any key in this screen's preferences, not only the backup path.
        // Each time, it creates the folder under the current root if it is missing and refreshes
        // the summary.
        sp.registerOnSharedPreferenceChangeListener(preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                try {
                    File sd = new File(path + "/" + sp.getString(KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                    if (!sd.exists()) {
                        sd.mkdirs();
                    }
                    editText_backup_path.setSummary(path + "/" + sp.getString(KEY_BACKUP_PATH, "BackupRestore") + File.separator);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Masks the screen size bits of screenLayout and compares them, so large and xlarge screens
     * qualify.
     */
    private static boolean isLargeTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Turns a Storage Access Framework tree Uri into the document Uri of its root and creates a
     * child directory there. It returns the new directory's Uri, or null after a log line and a
     * toast if creation throws FileNotFoundException.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Uri createDirectory(Uri folderUri, String dirName) {
        final ContentResolver resolver = getContentResolver();
        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(folderUri,
                DocumentsContract.getTreeDocumentId(folderUri));
        Uri dirUri;

        try {
            dirUri = DocumentsContract.createDocument(resolver, docUri, DocumentsContract.Document.MIME_TYPE_DIR, dirName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dirUri = null;
        }

        if (dirUri != null) {
            Log.i("tag", String.format("Created directory : %s, Document Uri : %s, Created directory Uri : %s", dirName, docUri, dirUri));
        } else {
            Log.w("tag", String.format("Failed to create a directory : %s, Uri %s", dirName, docUri));
            Toast.makeText(SettingActivity.this,String.format("Failed to created a directory [%s] : ", dirName),Toast.LENGTH_SHORT).show();
        }

        return dirUri;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so both lead to MainActivityNew.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Settings");
        }
    }

    /**
     * Starts MainActivityNew and finishes, instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeTablet(this);


    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume loads a fresh ad and posts the delayed show; onPause cancels the post.
        loadFBInterstitialAd();
        handler.postDelayed(runnable,3000);
        // Re-reads the location because BackupStorageActivity may have changed it. When the
        // location is removable but no card exists, path keeps its previous value.
        if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
            path = Environment.getExternalStorageDirectory() + "";
            preference_switch_storage.setSummary("Current : Internal Storage");
            editText_backup_path.setSummary(path + "/" + sp.getString(KEY_BACKUP_PATH, "BackupRestore"));
        } else  {
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("removable")) {
                if (SdCardUtility.isSdExist()) {
                    path = SdCardUtility.getSdPath();
                }
            }
            preference_switch_storage.setSummary("Current : Sd Card");
            editText_backup_path.setSummary(path + "/" + sp.getString(KEY_BACKUP_PATH, "BackupRestore"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts it again.
        handler.removeCallbacks(runnable);
    }
    Handler handler = new Handler();
    /**
     * Checks the shared flag at run time, so a dismissal on another screen stops this show.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if(MainActivityNew.firstopfb)
            {
                showFBInterstitial();
            }

        }

    };

    private InterstitialAd interstitialAdFB;
    /**
     * Creates a new ad object on every call and starts loading it asynchronously.
     */
    private void loadFBInterstitialAd()
    {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clears the shared flag, loads the next ad and cancels any pending show.
                MainActivityNew.firstopfb =false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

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
        };
        interstitialAdFB.setAdListener(interstitialAdListener);
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {

        // Shows nothing unless an ad finished loading before the delayed runnable fired.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
}
