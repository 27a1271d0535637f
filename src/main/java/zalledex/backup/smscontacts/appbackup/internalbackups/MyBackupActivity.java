/*
 * Hosts two tabs that list backups, one backed by PhoneMemoryBackupListActivity and one by
 * SDCardBackupListActivity, opens on the tab the caller chose, and restyles the tab strip whenever
 * the selection changes. Each resume also loads an interstitial ad and schedules a check that
 * shows it three seconds later, but only while Internal_Menu_activity.secopfb is set. The handler,
 * the runnable and the ad field tie these callbacks together, and both onPause and the dismiss
 * callback cancel a pending check.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;
import android.widget.TextView;

import zalledex.backup.smscontacts.appbackup.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MyBackupActivity extends TabActivity {

    TabHost tabHost;

    TabHost.TabSpec spec;
    Intent intent;

    /**
     * Tab index from the "selected" extra: 0, the default, is Phone Memory and 1 is SD Card,
     * following the order in which the tabs are added below.
     */
    int selected;

    /**
     * Held statically so other screens can reach this activity while it is open; cleared at
     * destroy.
     */
    public static Activity my_backup_activity;

    private InterstitialAd interstitialAdFB;

    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_backup);

        my_backup_activity = this;

        Intent intent = getIntent();
        selected = intent.getIntExtra("selected", 0);

        tabHost = findViewById(android.R.id.tabhost);

        spec = tabHost.newTabSpec("Phone Memory");
        spec.setIndicator("Phone Memory");
        this.intent = new Intent(this, PhoneMemoryBackupListActivity.class);
        spec.setContent(this.intent);
        tabHost.addTab(spec);


        spec = tabHost.newTabSpec("SD Card");
        spec.setIndicator("SD Card");
        this.intent = new Intent(this, SDCardBackupListActivity.class);

        spec.setContent(this.intent);
        tabHost.addTab(spec);


        // The current tab is set before styling so that the loop below marks the caller's choice
        // rather than the first tab.
        tabHost.setCurrentTab(selected);
        // getTabHost returns the same host found by android.R.id.tabhost, so this local shadows
        // the field without changing which widget gets styled.
        TabHost tabHost = getTabHost();

        // Every tab first gets the plain color and a white title, then only the current one gets
        // the tab_background drawable. The change listener repeats this so the previously selected
        // tab loses its drawable.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            this.tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#09061D")); // unselected
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(Color.parseColor("#ffffff"));
        }
        this.tabHost.getTabWidget().getChildAt(this.tabHost.getCurrentTab()).setBackground(getResources().getDrawable(R.drawable.tab_background)); //selected
        TextView tv = tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
        tv.setTextColor(Color.parseColor("#ffffff"));

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                TabHost tabHost = getTabHost();
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    MyBackupActivity.this.tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#09061D")); // unselected
                    TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }
                MyBackupActivity.this.tabHost.getTabWidget().getChildAt(MyBackupActivity.this.tabHost.getCurrentTab()).setBackground(getResources().getDrawable(R.drawable.tab_background)); //selected
                TextView tv = tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }


    /**
     * Each call replaces interstitialAdFB with a new ad object and starts loading it.
     * showFBInterstitial shows it only once isAdLoaded reports true.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the shared flag stops later scheduled checks from showing another ad
                // until other code sets it again. The reload prepares the next ad.
                Internal_Menu_activity.secopfb = false;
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

    //    SHOW FB INTERSTITIAL
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Runs on the main thread through handler three seconds after resume. It does nothing unless
     * the shared flag is set and the ad has loaded.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Internal_Menu_activity.secopfb) {
                showFBInterstitial();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume creates a new ad and checks it 3 seconds later. An ad that has not loaded
        // by then is not shown. onPause removes a check still pending.
        loadFBInterstitialAd();
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points to this instance, so a newer
        // instance that has already registered itself keeps its reference.
        if (my_backup_activity == this) my_backup_activity = null;
    }
}
