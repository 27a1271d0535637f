/*
 * Base for screens that call setUpToolbar and setUpTabs after setContentView. The layout must hold
 * R.id.toolbar, which becomes the support action bar with a back arrow and the given title, and
 * R.id.tablayout, which is bound to the given ViewPager. Pressing the arrow finishes the screen.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.graphics.Color;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import zalledex.backup.smscontacts.appbackup.R;

import com.tompee.funtablayout.FunTabLayout;
import com.tompee.funtablayout.SimpleTabAdapter;

/**
 * The screens with a Toolbar whose home arrow closes them, and with their pages in FunTabLayout
 * tabs styled as BackupActivity's.
 */
public class ToolbarActivity extends AppCompatActivity {

    protected void setUpToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar is called, or that
        // call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    protected void setUpTabs(ViewPager viewPager, int count) {
        FunTabLayout funTabLayout = findViewById(R.id.tablayout);
        funTabLayout.setTabVisibleCount(count);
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
            // The arrow closes the screen rather than opening a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
