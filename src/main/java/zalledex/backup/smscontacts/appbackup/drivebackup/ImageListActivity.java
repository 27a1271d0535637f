package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.ImageDriveFragment;

/**
 * The photo backups on Google Drive (ImageDriveFragment, Drive folder PhotoBackupRestore).
 */
public class ImageListActivity extends AppCompatActivity {

    public static ImageListActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a fragment restored there already finds it.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photos");
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ImageDriveFragment())
                    .commit();
        }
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
