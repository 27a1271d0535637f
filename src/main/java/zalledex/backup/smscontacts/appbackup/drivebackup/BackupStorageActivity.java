/*
 * Lets the user move the backup folder between internal storage and a removable SD card, showing a
 * used-space gauge for each and copying the existing backups when they switch. onCreate reads the
 * saved location from SharedPreferenceStorage, marks the matching radio button, and wires the
 * switch button to one of three AsyncTasks: AsyncCopyInternal copies SD files into internal
 * storage, AsyncCopyKitkat copies by plain file paths below Lollipop, and AsyncCopy writes through
 * a Storage Access Framework tree URI. On Lollipop and later that URI is first obtained through
 * showDialog, onActivityResult and updateDirectoryEntries, which save it in SharedPreferenceUri
 * and then start the copy. Each task records the new location when it ends and finishes the
 * activity, and an interstitial ad is loaded on resume and shown by a delayed runnable.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.DiskUtils;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.CircularProgressBar;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.MyRadioGroup;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class BackupStorageActivity extends AppCompatActivity {


    Button buttonSwitch;
    LinearLayout llInternalRadio, llSDcardRadio;
    LinearLayout llIntenal, llSD;
    TextView textViewPath;
    SharedPreferenceUri sharedPreferenceUri;
    SharedPreferenceStorage storage;
    TextView textViewPathSd;
    RadioButton radioButtonInternal, radioButtonSd;
    public CircularProgressBar progressSd, ProgressInternal;
    /**
     * SD usage as a percentage, computed once in onCreate; it stays 0 when no card is present, so
     * the SD gauge then animates to 0.
     */
    public double valProgressSd;
    SharedPreferenceStorage sharedPreferenceStorage;
    /**
     * The pattern has no fraction digits, so a percentage becomes a whole-number string that
     * Integer.valueOf can parse, for example 45.67 becomes "46".
     */
    DecimalFormat df = new DecimalFormat("###");
    Uri mCurrentDirectoryUri;
    private Uri mUri;
    /**
     * Holds the picker prompt built in showDialog so the OK handler can dismiss it.
     */
    public Dialog dialogs;
    private SharedPreferences prefs;
    MyRadioGroup myRadioGroup;
    /**
     * Shared by all three copy tasks: each onPreExecute replaces it and the same task's
     * onPostExecute dismisses it.
     */
    public ProgressDialog dialog;
    String key = "";
    private InterstitialAd interstitialAdFB;
    Handler handler = new Handler();
    /**
     * Posted 3 seconds after each resume and removed on pause or ad dismissal; it shows the ad
     * only while the MainActivityNew.firstopfb flag is still true.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (MainActivityNew.firstopfb) {
                showFBInterstitial();
            }
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_storage);
        // Whole setup runs in one try block, so an exception part way through shows its message in
        // a toast and leaves the later views unwired.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            sharedPreferenceStorage = new SharedPreferenceStorage(this);
            sharedPreferenceUri = new SharedPreferenceUri(this);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            key = getIntent().getStringExtra("key");
            buttonSwitch = findViewById(R.id.buttonSwitch);
            llInternalRadio = findViewById(R.id.llInternalRadio);
            llSDcardRadio = findViewById(R.id.llSDRadio);
            llIntenal = findViewById(R.id.llInternal);
            llSD = findViewById(R.id.llSD);
            textViewPath = findViewById(R.id.textViewPath);
            textViewPathSd = findViewById(R.id.textViewPathSd);
            radioButtonInternal = findViewById(R.id.radioButtonInternal);
            radioButtonSd = findViewById(R.id.radioButtonCard);
            progressSd = findViewById(R.id.circularprogressbarCard);
            ProgressInternal = findViewById(R.id.circularprogressbarInternal);

            textViewPath.setText("Path : " + Environment.getExternalStorageDirectory() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore"));

            // Defaults before the saved location is read; the switch button stays disabled until
            // the user selects the other option.
            radioButtonInternal.setChecked(true);
            llSD.setVisibility(View.GONE);
            llIntenal.setVisibility(View.VISIBLE);
            storage = new SharedPreferenceStorage(this);
            buttonSwitch.setEnabled(false);
            myRadioGroup = findViewById(R.id.myRdioGroup);
            // Any stored location other than "internal" is treated as the SD card.
            if (storage.getLocation().equalsIgnoreCase("internal")) {
                llIntenal.setVisibility(View.VISIBLE);
                llSD.setVisibility(View.GONE);
                radioButtonInternal.setChecked(true);
                radioButtonSd.setChecked(false);
                // Both buttons read "Current", but the one that is not the saved location gets
                // transparent text, so the label shows only beside the active location.
                radioButtonInternal.setText("Current");
                radioButtonSd.setText("Current");
                radioButtonSd.setTextColor(getResources().getColor(R.color.transperent));
            } else {
                llIntenal.setVisibility(View.GONE);
                llSD.setVisibility(View.VISIBLE);
                radioButtonInternal.setChecked(false);
                radioButtonSd.setChecked(true);
                radioButtonSd.setText("Current");
                radioButtonInternal.setText("Current");
                radioButtonInternal.setTextColor(getResources().getColor(R.color.transperent));
            }
            // Fires both when this button is checked and when it is unchecked; the switch button
            // is enabled only when the saved location is not already internal.
            radioButtonInternal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Clears the other button by hand so that only one option stays selected.
                    if (radioButtonInternal.isChecked()) {
                        radioButtonSd.setChecked(false);
                    }
                    if (!storage.getLocation().equalsIgnoreCase("internal")) {
                        buttonSwitch.setEnabled(true);
                    } else {
                        buttonSwitch.setEnabled(false);
                    }
                    llSD.setVisibility(View.GONE);
                    llIntenal.setVisibility(View.VISIBLE);
                    // Replays the internal gauge from zero each time the internal option is
                    // toggled.
                    setProgreeInternal(Integer.valueOf(df.format(DiskUtils.getInternalPercentage())));
                }
            });
            radioButtonSd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any failure in this handler is shown to the user as a toast with the
                    // exception message.
                    try {
                        if (radioButtonSd.isChecked()) {
                            radioButtonInternal.setChecked(false);
                        }
                        if (storage.getLocation().equalsIgnoreCase("removable")) {
                            buttonSwitch.setEnabled(true);
                        } else {
                            buttonSwitch.setEnabled(false);
                        }
                        buttonSwitch.setEnabled(true);
                        llIntenal.setVisibility(View.GONE);
                        llSD.setVisibility(View.VISIBLE);
                        // Replays the SD gauge from the percentage computed in onCreate rather
                        // than from a fresh reading.
                        setProgreeSd(Integer.valueOf(df.format((valProgressSd))));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BackupStorageActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // With a card present the path is shown; without one an error is shown in red, with a
            // longer note when the saved location is the SD card.
            if (SdCardUtility.isSdExist()) {
                textViewPathSd.setText("Path : " + SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore"));
            } else if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                textViewPathSd.setText("Path :  Something went wrong with Sd Card ");
                textViewPathSd.setTextColor(Color.parseColor("#D32F2F"));
            } else {
                textViewPathSd.setText("Path :  Something went wrong with Sd Card" + "\n  If You trying to backup data when your current storage is External Sd Card while Sd Card unexpectedly removed then data will backed up into Internal Storage.");
                textViewPathSd.setTextColor(Color.parseColor("#D32F2F"));
            }
            if (SdCardUtility.isSdExist()) {
                // Used bytes are total minus available, for example 32 GB total and 8 GB free give
                // 24 GB used.
                long sd = SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath()) - SdCardUtility.getAvailableMemorySize(SdCardUtility.getSdPath());
                // Converting both sizes to double before dividing keeps the fraction, so 24 GB
                // over 32 GB gives 75.0 rather than a truncated long quotient.
                valProgressSd = (Double.valueOf(String.valueOf(sd)) / Double.valueOf(String.valueOf(SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath())))) * 100;
            }
            DiskUtils.getTotalInternalMemorySize();
            DiskUtils.getAvailableInternalMemorySize();
            DiskUtils.getUsedInternalMemorySize();

            setProgreeInternal(Integer.valueOf(df.format(DiskUtils.getInternalPercentage())));

            setProgreeSd(Integer.valueOf(df.format((valProgressSd))));

            // Internal choice copies from the card; SD choice needs a card present, then copies by
            // file path below Lollipop or through the saved tree URI, asking for one first when
            // none is stored.
            buttonSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radioButtonInternal.isChecked()) {
                        new AsyncCopyInternal().execute();
                    } else {
                        try {
                            if (SdCardUtility.isSdExist()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    // The internal source folder is created if missing so the copy
                                    // task below has a directory to list.
                                    File file = new File(Constant.BASE_PATH + "BackupRestore");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    new AsyncCopyKitkat().execute();
                                } else {
                                    // An empty stored URI means no tree has been granted yet; the
                                    // picker's result path starts AsyncCopy itself once access is
                                    // granted.
                                    if (sharedPreferenceUri.getUri().equalsIgnoreCase("")) {
                                        showDialog();
                                    } else {
                                        new AsyncCopy().execute();
                                    }
                                }
                            } else {
                                Toast.makeText(BackupStorageActivity.this, "No Sd Card Detected.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BackupStorageActivity.this, "Unable to write in Sd Card", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the background thread of AsyncCopyInternal and copies every entry of the card's
     * BackupRestore folder into internal storage; any exception ends the loop silently, so earlier
     * files stay copied and the rest are skipped.
     */
    public void copyFilesInternals() {
        try {
            File f = new File(SdCardUtility.getSdPath() + "/BackupRestore");

            if (f.exists() && f.isDirectory()) {
                File[] children = f.listFiles();
                for (File f1 : children) {

                    FileUtil.copyFileKit(f.getPath(), f1.getName(), Constant.BASE_PATH + "BackupRestore");
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Animates the SD gauge from 0 to the given percentage, updating the title on every frame and
     * writing used and total sizes into the subtitle at the end.
     */
    public void setProgreeSd(int progress) {
        progressSd.animateProgressTo(0, progress, new CircularProgressBar.ProgressAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationProgress(int progress) {
                progressSd.setTitle(progress + "%");
            }

            @Override
            public void onAnimationFinish() {
                // The card is checked again when the animation ends, so a card removed meanwhile
                // shows "0B/0B" instead of failing on its path.
                if (SdCardUtility.isSdExist()) {
                    long sd = SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath()) - SdCardUtility.getAvailableMemorySize(SdCardUtility.getSdPath());
                    progressSd.setSubTitle(CleanUtil.formatShortFileSize(BackupStorageActivity.this, sd) + "/" + CleanUtil.formatShortFileSize(BackupStorageActivity.this, SdCardUtility.getTotalMemorySize(SdCardUtility.getSdPath())));
                } else {
                    progressSd.setSubTitle("0B/0B");
                }
            }
        });
    }

    /**
     * Same animation for internal storage; the subtitle takes DiskUtils' size strings and appends
     * "GB" to each.
     */
    public void setProgreeInternal(int progress) {
        ProgressInternal.animateProgressTo(0, progress, new CircularProgressBar.ProgressAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationProgress(int progress) {
                ProgressInternal.setTitle(progress + "%");
            }

            @Override
            public void onAnimationFinish() {
                String tot = DiskUtils.getTotalInternalMemorySize();
                String usd = DiskUtils.getUsedInternalMemorySize();
                ProgressInternal.setSubTitle(usd + "GB / " + tot + "GB");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the tree picker started in showDialog. Cancelled picks are ignored,
        // and the location stays unchanged. The grant is persisted, so the stored tree URI still
        // works after the app restarts.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Logged before the SDK check, so the result is recorded even where the grant is not
            // taken.
            Log.w("Tag", String.format("Open Directory result Uri : %s", intent.getData()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                updateDirectoryEntries(intent.getData());
            }
        }
    }

    /**
     * Handles a newly granted tree: the first query reads the tree's root document, and for each
     * row returned it creates or finds the backup folder, saves its URI with the root's name, MIME
     * type and tree URI, starts AsyncCopy and records the SD card as the location. The second
     * query lists the root's children only for logging.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateDirectoryEntries(Uri uri) {
        Cursor cursor = null;
        final ContentResolver resolver = getContentResolver();
        final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId((uri)));
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId((uri)));
        try {
            cursor = resolver.query(documentUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    final String docName = cursor.getString(0);
                    final String docMIME = cursor.getString(1);
                    Log.w("Tav", "found doc =" + docName + ", mime=" + docMIME);
                    mCurrentDirectoryUri = uri;
                    // If createDirectory returns null, toString throws here and the catch below
                    // skips saving the URI and starting the copy for this row.
                    Uri fileUri = createDirectory(uri, prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore"));
                    sharedPreferenceUri.createUriDIR(fileUri.toString(), docName, docMIME, uri.toString(), "No");
                    new AsyncCopy().execute();
                    // Runs right after the copy is started, so the location is already "removable"
                    // while AsyncCopy is still running.
                    storage.change("removable");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when a row throws.
            closeQuietly(cursor);
        }

        try {
            cursor = resolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    final String docName = cursor.getString(0);
                    final String docMIME = cursor.getString(1);
                    Log.w("tag", "found child=" + docName + ", mime=" + docMIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Runs on AsyncCopy's background thread and writes each file in the internal backup folder to
     * the card through the stored tree URI; a missing folder copies nothing, yet the task still
     * records the card as the location.
     */
    public void copyFiles() {
        File f = new File(Constant.BASE_PATH + "BackupRestore");
        if (f.exists() && f.isDirectory()) {
            File[] children = f.listFiles();
            for (File f1 : children) {

                FileUtil.copyFile(f1.getPath(), f1.getName(), Uri.parse(sharedPreferenceUri.getUri()), BackupStorageActivity.this);
            }
        }

    }

    /**
     * Null is ignored and checked exceptions from close are dropped, while runtime exceptions
     * still propagate to the caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * The existence check and the lookup use the fixed folder name BackupRestore, while a newly
     * created folder takes the name passed in. If the picked tree has no such child, findFile
     * yields null and the resulting exception makes the method return null, as any other failure
     * does.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Uri createDirectory(Uri uri, String directory) {
        Uri childUri = null;
        try {
            if (new File(SdCardUtility.getSdPath() + "/BackupRestore").exists()) {
                childUri = DocumentFile.fromTreeUri(this, uri).findFile("BackupRestore").getUri();

                Log.w("Uri", childUri.toString());
                return childUri;
            } else {
                final ContentResolver resolver = getContentResolver();
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                // MIME_TYPE_DIR makes the provider create a folder rather than a file.
                childUri = DocumentsContract.createDocument(resolver, docUri, DocumentsContract.Document.MIME_TYPE_DIR, directory);

                if (childUri != null) {
                    Log.i("tag", String.format("Created directory : %s, Document Uri : %s, Created directory Uri : %s", directory, docUri, childUri));
                } else {
                    Log.w("tag", String.format("Failed to create a directory : %s, Uri %s", directory, docUri));
                    Toast.makeText(this, String.format("Failed to created a directory [%s] : ", directory), Toast.LENGTH_SHORT).show();
                }

                return childUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a local file into the tree as a new document and returns null on success or the
     * exception message on failure. The MIME type is built from exe and the extension, so "a.vcf"
     * with exe "text" gives "text/vcf".
     */
    private String createFile(final String filePath, final String fileName, Uri uri, String exe) {
        DocumentFile selectedDir = DocumentFile.fromTreeUri(this, uri);
        // A name without a dot gives lastIndexOf of -1, so the whole name becomes the subtype.
        String name = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

        try {
            DocumentFile f = selectedDir.createFile(exe + "/" + name, fileName);
            OutputStream os = getContentResolver().openOutputStream(f.getUri());
            FileInputStream inStream = new FileInputStream(filePath + fileName);

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            inStream.close();
            os.flush();
            os.close();
        } catch (final FileNotFoundException e) {
            return e.getMessage();
        } catch (Exception e) {
            return e.getMessage();
        }

        return null;
    }

    /**
     * Shows the explanatory prompt; its OK button opens the system folder picker with request code
     * 1, which onActivityResult expects.
     */
    public void showDialog() {
        dialogs = new Dialog(this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.custom_storage);
        Button ok = dialogs.findViewById(R.id.yes);
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // The persistable flag lets onActivityResult keep the grant with
                // takePersistableUriPermission.
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1);
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    /**
     * Builds a new ad object on every resume and starts loading it at once.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Clearing the shared flag stops the runnable from showing the ad again, and the
                // pending post is removed as well.
                MainActivityNew.firstopfb = false;
                // Starts loading a fresh ad after the shown one is dismissed.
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
        // Shows nothing if the ad has not finished loading when the runnable fires, and the
        // runnable is not posted again until the next resume.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadFBInterstitialAd();
        // Gives the ad 3 seconds to load before the runnable tries to show it.
        handler.postDelayed(runnable, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * Copies from the internal backup folder to the card by file path, for devices below Lollipop
     * that have no tree URI.
     */
    class AsyncCopyKitkat extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BackupStorageActivity.this);
            dialog.setMessage("Coping Files");
            dialog.setTitle("Copy");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread after the copy, recording the card as the location even if
            // the copy threw, since doInBackground only prints the exception.
            super.onPostExecute(aVoid);
            dialog.dismiss();
            storage.change("removable");
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                File f = new File(Constant.BASE_PATH + "BackupRestore");

                if (f.exists() && f.isDirectory()) {
                    File[] children = f.listFiles();
                    for (File f1 : children) {
                        FileUtil.copyFileKit(f.getPath(), f1.getName(), SdCardUtility.getSdPath() + "/BackupRestore");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Copies backups from the card into internal storage and records internal as the location.
     */
    class AsyncCopyInternal extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BackupStorageActivity.this);
            dialog.setMessage("Coping Files");
            dialog.setTitle("Copy");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Recorded regardless of how many files copyFilesInternals managed to copy.
            storage.change("internal");
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... voids) {
            copyFilesInternals();
            return null;
        }
    }

    /**
     * Copies internal backups to the card through the stored tree URI and records the card as the
     * location.
     */
    class AsyncCopy extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BackupStorageActivity.this);
            dialog.setMessage("Coping Files");
            dialog.setTitle("Copy");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Recorded after copyFiles returns; updateDirectoryEntries has already set the same
            // value when it started this task.
            storage.change("removable");
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void... voids) {
            copyFiles();
            return null;
        }
    }
}
