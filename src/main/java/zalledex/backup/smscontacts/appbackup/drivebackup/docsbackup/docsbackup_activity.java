/*
 * Builds a two-tab screen for document backups: the first page hosts DocsFragment and the second
 * DocsDrive, each created with its page index. The activity publishes itself in a static field so
 * that its fragments can reach it.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.ToolbarActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DocsDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DocsFragment;

/**
 * The document backups. Tabs: the documents on the device, uploaded to Drive from there
 * (DocsFragment), and the documents on Drive (DocsDrive).
 */
public class docsbackup_activity extends ToolbarActivity {

    /**
     * Overwritten by each onCreate, so it refers to the most recently created instance of this
     * screen.
     */
    public static docsbackup_activity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already find it.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        setUpToolbar("Documents");

        ViewPager viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that page yet, so after recreation the restored fragments are reused and newInstance
        // does not run again.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? DocsFragment.newInstance(position) : DocsDrive.newInstance(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Backup" : "Google Drive";
            }
        });

        // Uses the same page count of 2 as getCount; the two must change together or tabs and
        // pages stop matching.
        setUpTabs(viewPager, 2);
    }
}
