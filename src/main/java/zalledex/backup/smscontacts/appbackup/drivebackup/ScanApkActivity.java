/*
 * Scans storage for APK files with OverallScanTask, shows scan progress in a text view, then lists
 * the files it found. The task reports through onBegin, onProgress and onFinish, and each callback
 * goes through runOnUiThread before it touches views. onFinish either builds an FlAdapter over the
 * returned paths or shows a no-file message. Tapping a row opens a dialog that installs, deletes
 * or describes that archive. Each onResume loads an interstitial ad and posts a runnable that
 * shows it three seconds later, but only while MainActivityNew.firstopfb is set; dismissing the ad
 * clears that flag.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.callback.IScanCallback;
import zalledex.backup.smscontacts.appbackup.drivebackup.task.OverallScanTask;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ScanApkActivity extends AppCompatActivity {

    /**
     * Rows hold full file paths as strings, so the click handler turns an item back into a File.
     */
    public ListView mListView;
    private Toolbar toolbar;
    /**
     * Stays null until a scan finishes with at least one result; the delete option removes rows
     * through it.
     */
    public FlAdapter mAdapter;
    private InterstitialAd interstitialAdFB;
    /**
     * Shows scan progress, then either disappears or shows the no-file message.
     */
    TextView msg;
    String str;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_apk);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        msg = findViewById(R.id.progress_msg);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow();
        // Runs after setDisplayHomeAsUpEnabled(true), so the toolbar has an up icon to tint white.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);


        mListView = findViewById(R.id.listView1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The item's toString is the path string the scan produced. The position i goes
                // along so that the delete option can remove this exact row.
                final File fileItem = new File(ScanApkActivity.this.mListView.getAdapter().getItem(i).toString());
                dialogAppOption(fileItem, i);
            }
        });

        // The scan starts from onCreate, so a recreated activity scans again.
        startScan();
    }

    private void startScan() {

        try {
            // The callback and this activity, as context, go to the task, and execute() below
            // starts it. The callbacks wrap their view updates in runOnUiThread so they work even
            // when the task calls them off the main thread.
            OverallScanTask overallScanTask = new OverallScanTask(new IScanCallback() {
                @Override
                public void onBegin() {
                    ScanApkActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msg.setText("Waiting For Scan ");

                        }
                    });
                }

                @Override
                public void onProgress(final String fileName) {
                    ScanApkActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Called once per file examined, so the text tracks the file currently
                            // being scanned.
                            msg.setText("Scanning Apk : " + fileName);
                        }
                    });

                }

                @Override
                public void onFinish(final List<String> result) {
                    ScanApkActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a non-empty result swaps the message for the list; an empty one
                            // hides the list instead.
                            if (result.size() > 0) {
                                try {
                                    msg.setVisibility(View.GONE);
                                    // FlAdapter passes the result list to ArrayAdapter and also
                                    // keeps it as fLst, so both hold one list. A later remove()
                                    // therefore shrinks the same list getView reads, and positions
                                    // stay aligned.
                                    mAdapter = new FlAdapter(ScanApkActivity.this, R.layout.activity_pdf_list, result);
                                    mListView.setAdapter(mAdapter);
                                    registerForContextMenu(mListView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // The message view is reused here to tell the user nothing was
                                // found.
                                mListView.setVisibility(View.GONE);
                                msg.setText("No File Found");
                            }
                        }
                    });

                }
            }, this);
            overallScanTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ScanApkActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a three-option dialog for one archive. file is what the options act on, and posi is
     * the row to drop if the file is deleted.
     */
    public void dialogAppOption(final File file, final int posi) {

        final Dialog dialog = new Dialog(ScanApkActivity.this);
        dialog.setContentView(R.layout.custom_dialog_choice);

        // The order matters: the click handler picks the action by index, so 0 installs, 1 deletes
        // and 2 shows details.
        String[] array = {"Restore", "Delete", "Details"};
        ListView listView = dialog.findViewById(R.id.list);
        listView.setPadding(25, 25, 25, 25);
        listView.setAdapter(new ArrayAdapter<String>(ScanApkActivity.this, android.R.layout.simple_list_item_1, array));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("WrongConstant")
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                try {
                    // The option dialog closes before the action runs, so a details dialog or
                    // installer opens without it behind.
                    dialog.dismiss();

                    final PackageManager pm = getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                    // getPackageArchiveInfo does not fill in the source paths, and loadIcon and
                    // loadLabel read the archive's resources from them, so both are set to the
                    // file first. An archive that cannot be parsed gives null here; it has no
                    // icon, and the options still run.
                    Drawable icon = null;
                    if (packageInfo != null) {
                        packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                        packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                        icon = packageInfo.applicationInfo.loadIcon(pm);
                        String appName = (String) packageInfo.applicationInfo.loadLabel(pm);
                    }

                    if (i == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The read grant lets the package installer open the content Uri that
                            // this app owns.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(ScanApkActivity.this,
                                    "zalledex.backup.smscontacts.appbackup.provider",
                                    file), "application/vnd.android.package-archive");

                            startActivity(intent);
                        } else {
                            // Below API 24, a plain file Uri is accepted by the installer.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }

                    } else if (i == 1) {
                        // posi is the row index captured when the dialog opened. That row is
                        // removed from the adapter once the file is deleted.
                        if (file.delete()) {
                            mAdapter.remove(mAdapter.getItem(posi));
                        }
                    } else if (i == 2) {
                        // setCancelable(false) means the dialog closes only through its OK button.
                        // The icon is null when the archive could not be parsed.
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ScanApkActivity.this);
                        dlgAlert.setCancelable(false);
                        dlgAlert.setTitle(file.getName());
                        dlgAlert.setIcon(icon);

                        // File.lastModified returns 0 for a missing file, which shows as the epoch
                        // date.
                        Date lastModDate = new Date(file.lastModified());


                        long size[] = new long[1];
                        // Integer division truncates at each step. For example, 5,500,000 bytes
                        // gives 5371 KB, which is at least 1024, so it prints 5 Mb; 800,000 bytes
                        // gives 781 Kb.
                        size[0] = getFolderSize(file) / 1024;
                        String str;
                        if (size[0] >= 1024) {
                            str = size[0] / 1024 + " Mb";
                        } else {
                            str = size[0] + " Kb";
                        }

                        // The "App Name" line shows the file name, not the label read from the
                        // archive.
                        dlgAlert.setMessage("App Name : " + file.getName()
                                + "\n\n\nApp path : " + file.getAbsolutePath()
                                + "\n\n\nApp Size : " + str
                                +
                                "\n\n\nCreate Date : " + lastModDate);
                        // The listener does nothing; clicking a positive button already closes an
                        // AlertDialog.
                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dlgAlert.show();
                    }


                } catch (Exception e) {
                    // Exceptions from any option are printed and dropped. These include no
                    // activity handling the install intent, or the file lying outside the
                    // provider's paths. The option dialog is already closed by then.
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Returns the total byte count. A directory recurses into each child and sums the results; any
     * other path returns f.length(), so for an APK this is just its size.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    /**
     * Created along with the activity on the main thread, so posted runnables run on the main
     * looper.
     */
    Handler handler = new Handler();
    /**
     * firstopfb is read when the runnable runs, not when it is posted, so a dismissal elsewhere in
     * the meantime stops the show.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (MainActivityNew.firstopfb) {
                showFBInterstitial();
            }

        }

    };

    /**
     * Each call creates a new ad object and replaces the previous reference, so every onResume
     * starts a fresh asynchronous load.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the shared flag stops later runnables here and on other screens from
                // showing the ad again. The next ad then loads and any pending show is cancelled.
                MainActivityNew.firstopfb = false;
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
        // Shows only an ad that finished loading. If loading takes longer than the three-second
        // delay, no ad appears for this resume.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        // Runs showFBInterstitial three seconds after the screen resumes.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Builds list rows for APK paths, using FHolder stored in each row's tag.
     */
    public class FlAdapter extends ArrayAdapter<String> {
        private List<String> fLst;
        private Context adapContext;

        public FlAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            this.fLst = objects;
            this.adapContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FHolder fHold;
            String fName;

            // Only new rows inflate and look up their views; recycled rows get their holder back
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(adapContext, R.layout.activity_pdf_list, null);
                fHold = new FHolder();

                fHold.fNameView = convertView.findViewById(R.id.fname);
                fHold.path = convertView.findViewById(R.id.textViewPath);
                fHold.imgaeView = convertView.findViewById(R.id.image);
                convertView.setTag(fHold);
            } else
                fHold = (FHolder) convertView.getTag();

            File temp = new File(this.fLst.get(position));
            // The plain file name is kept as the label to use when the archive cannot be read.
            fName = temp.getName();

            // The label and icon come from parsing the archive on every getView call. If parsing
            // fails, the row shows the file name, no icon and the path.
            try {
                final PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(this.fLst.get(position), 0);
                packageInfo.applicationInfo.sourceDir = this.fLst.get(position);
                packageInfo.applicationInfo.publicSourceDir = this.fLst.get(position);
                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                CharSequence appName = packageInfo.applicationInfo.loadLabel(pm);
                fHold.fNameView.setText(appName);
                fHold.imgaeView.setImageDrawable(icon);
                fHold.path.setText(this.fLst.get(position));

            } catch (Exception e) {
                fHold.fNameView.setText(fName);
                // Clearing the image matters because a recycled row could otherwise keep the
                // previous row's icon.
                fHold.imgaeView.setImageDrawable(null);
                fHold.path.setText(this.fLst.get(position));

                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the activity; it only caches one row's three
     * views.
     */
    static class FHolder {
        public TextView fNameView;
        public ImageView imgaeView;
        public TextView path;

    }
}
