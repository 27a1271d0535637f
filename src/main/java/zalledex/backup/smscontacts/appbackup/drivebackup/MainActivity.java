package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.BackupSystemFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DriveFragment;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.RestoreFragment;

/**
 * The app-backup screen. Tabs: user apps, system apps (only with the systemapp setting), restore
 * (the backed-up APKs) and Google Drive. MainActivityNew starts it with the extra "key": "App"
 * opens the user apps, "System" the system apps.
 */
public class MainActivity extends ToolbarActivity {

    public static MainActivity instance;
    /**
     * FlagBackSysrunning is raised while an app list loads. isChange is raised by a Drive
     * download and makes the restore tab reload.
     */
    public static boolean FlagBackRunning = false, FlagBackSysrunning = false, isChange = false;
    public SharedPreferences prefs;
    private ViewPager viewPager;

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already find it.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        setUpToolbar("App Backup");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // DriveFragment reads the same setting with the same default to find the restore tab.
        final boolean showSystem = prefs.getBoolean(SettingActivity.KEY_SHOW_SYSTEM_APP, true);

        viewPager = findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return showSystem ? 4 : 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    BackupSystemFragment fragment = BackupSystemFragment.newInstance(position);
                    // The user apps: the same list without FLAG_SYSTEM.
                    fragment.getArguments().putBoolean("system", false);
                    return fragment;
                } else if (showSystem && position == 1) {
                    return BackupSystemFragment.newInstance(position);
                } else if (position == getCount() - 2) {
                    return RestoreFragment.newInstance(position);
                } else {
                    return DriveFragment.newInstance(position);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "Apps";
                } else if (showSystem && position == 1) {
                    return "System Apps";
                }
                return position == getCount() - 2 ? "Restore" : "Google Drive";
            }
        };
        viewPager.setAdapter(adapter);
        if (showSystem && "System".equals(getIntent().getStringExtra("key"))) {
            viewPager.setCurrentItem(1);
        }

        setUpTabs(viewPager, adapter.getCount());
    }
}
