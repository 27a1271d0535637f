package zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DocsDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.DocsFragment;

import com.tompee.funtablayout.FunTabLayout;
import com.tompee.funtablayout.SimpleTabAdapter;

/**
 * The document backups. Tabs: the documents on the device, uploaded to Drive from there
 * (DocsFragment), and the documents on Drive (DocsDrive).
 */
public class docsbackup_activity extends AppCompatActivity {

    public static docsbackup_activity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already find it.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Documents");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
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

        FunTabLayout funTabLayout = (FunTabLayout) findViewById(R.id.tablayout);
        funTabLayout.setTabVisibleCount(2);
        funTabLayout.setUpWithAdapter(new SimpleTabAdapter.Builder(this)
                .setViewPager(viewPager)
                .setTabPadding(8, 8, 8, 8)
                .setTabSelectedTextColor(Color.WHITE)
                .setTabIndicatorHeight(5)
                .setTabIndicatorColor(Color.WHITE)
                .setTabBackgroundResId(R.drawable.ripple)
                .build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
