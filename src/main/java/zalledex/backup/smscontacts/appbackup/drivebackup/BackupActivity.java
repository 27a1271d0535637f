/*
 * Hosts a three-page ViewPager holding Backup, Restore and Google Drive fragments, with a
 * FunTabLayout tab strip. onCreate stores the activity in the public static fields INSTANCE and
 * instace, and the intent's "key" and "type" extras in static fields. onResume loads a Facebook
 * interstitial and posts a runnable that shows it after 3 seconds if MainActivityNew.firstopfb is
 * set and the ad has loaded; onPause cancels that runnable, and dismissing the ad clears the flag.
 * Dialog id 1 is a license dialog whose accept button calls setContent, which swaps in a list
 * layout and points the static DIR at the backup folder for BackupFilesListAdapter.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DrivePersonalFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.HomePersonalBackupFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.LocalBackupFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tompee.funtablayout.FunTabLayout;
import com.tompee.funtablayout.SimpleTabAdapter;

import java.io.File;

public class BackupActivity extends AppCompatActivity  {
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Assigned only in setContent and stays null until then.
     */
    public static File DIR;
    /**
     * Evaluated once, when the class is loaded.
     */
    public static final String STANDARD_DIRNAME = Environment.getExternalStorageDirectory() + "/" + "BackupRestore/";
    public BackupFilesListAdapter listAdapter;
    /**
     * Static, so each new BackupActivity overwrites them; getStringExtra yields null when an extra
     * is missing.
     */
    public static String key = "", type = "";
    Context context;
    public static BackupActivity INSTANCE;
    private SharedPreferenceStorage sharedPreferenceStorage;
    SharedPreferenceUri sharedPreferenceUri;
    private Animation animHide;
    private Animation animShow;
    Handler handler = new Handler();

    private InterstitialAd interstitialAdFB;

    /**
     * Runs on the main thread, posted with a 3000 ms delay in onResume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (MainActivityNew.firstopfb) {
                showFBInterstitial();
            }

        }
    };


    /**
     * position counts from 0 to 2, in the page order set by setupViewPager.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        INSTANCE = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_list);

        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        type = intent.getStringExtra("type");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        instace = this;


        FunTabLayout funTabLayout = findViewById(R.id.tablayout);
        funTabLayout.setTabVisibleCount(5);

        funTabLayout.setUpWithAdapter(new SimpleTabAdapter.Builder(this)
                .setViewPager(viewPager)

                .setTabPadding(8, 8, 8, 8)
                .setTabSelectedTextColor(Color.WHITE)
                .setTabIndicatorHeight(5)
                .setTabIndicatorColor(Color.WHITE)
                .setTabBackgroundResId(R.drawable.ripple)
                .build());


    }

    public static BackupActivity instace;

    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter calls getItem only for a page that has no fragment in the fragment
        // manager yet; any position above 1 gets the Drive fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return HomePersonalBackupFragment.newInstance(position);
                } else if (position == 1) {
                    return LocalBackupFragment.newInstance(position);
                } else {
                    return DrivePersonalFragment.newInstance(position);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {

                // Titles follow the same order as getItem.
                return (position == 0 ? "Backup" : (position == 1 ? "Restore" : "Google Drive"));
            }
        };
        viewPager.setAdapter(adapter);
    }

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
    }

    @Override
    @SuppressLint("ResourceType")
    public Dialog onCreateDialog(int id) {
        // Only id 1 builds a dialog; 2 and every other id fall through to the framework default.
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.dialog_licenseagreement);
                builder.setNegativeButton(R.string.button_decline, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int arg1) {
                        di.cancel();
                        BackupActivity.this.finish();
                    }
                });
                builder.setPositiveButton(R.string.button_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int arg1) {
                        di.dismiss();
                        BackupActivity.this.setContent();
                    }
                });
                // Returning true consumes every key while the dialog is shown; back cancels it and
                // finishes the activity, the same as decline.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            di.cancel();
                            BackupActivity.this.finish();
                        }
                        return true;
                    }
                });
                return builder.create();
            case 2:
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Replaces the whole content view, so the toolbar and pager set up in onCreate are no longer
     * shown, and the toolbar is bound again from the new layout.
     */
    public void setContent() {
        sharedPreferenceStorage = new SharedPreferenceStorage(this);
        sharedPreferenceUri = new SharedPreferenceUri(this);
        setContentView(R.layout.floating_button_layout);
        Toolbar listToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(listToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ((TextView) findViewById(R.id.title)).setText("My Backups");

        initAnimation();

        final ExpandableListView list = findViewById(R.id.list);

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // This local shadows the field assigned a few lines above.
        SharedPreferenceStorage sharedPreferenceStorage =new SharedPreferenceStorage(this);

        String path = null;
        // Any location other than "removable" uses the external storage root; "removable" uses
        // Constant.TEMP_PATH when an SD card exists and the external root when none does.
        if(!sharedPreferenceStorage.getLocation().equalsIgnoreCase("removable")){
            path = Environment.getExternalStorageDirectory() + "/";
        }else {
            if (SdCardUtility.isSdExist()){
                path = Constant.TEMP_PATH;
            }else  {
                path = Environment.getExternalStorageDirectory() + "/";
            }
        }
        // Reads the "backuppath" key with default "BackupRestore", e.g. external root + "/" +
        // "BackupRestore"; STANDARD_DIRNAME is used only when the joined string is empty.
        path = path + sp.getString("backuppath", "BackupRestore");
        DIR = new File(TextUtils.isEmpty(path) ? STANDARD_DIRNAME : path);
        listAdapter = new BackupFilesListAdapter(this, sp);
        list.setAdapter(listAdapter);

        // Long-pressing an item in the list opens this activity's context menu.
        registerForContextMenu(list);

    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes the activity; the transition override then picks
        // the slide animations.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void loadFBInterstitialAd() {
        // A new ad object is made on each onResume, replacing the previous reference.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing firstopfb stops later runnables from showing the ad again;
                // removeCallbacks drops a pending one, and loadAd fetches the next ad.
                MainActivityNew.firstopfb = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onAdLoaded(Ad arg0) {

            }

            @Override
            public void onError(Ad arg0, AdError arg1) {

            }

            @Override
            public void onInterstitialDisplayed(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }

        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Nothing is shown if the ad is still loading when the 3-second delay ends.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        loadFBInterstitialAd();

        // The delay is in milliseconds, so the ad check runs 3 seconds after each resume.
        handler.postDelayed(runnable, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts it again.
        handler.removeCallbacks(runnable);
    }
}
