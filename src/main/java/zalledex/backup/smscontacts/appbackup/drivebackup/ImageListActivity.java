package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.os.Bundle;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.ImageDriveFragment;

/**
 * The photo backups on Google Drive (ImageDriveFragment, Drive folder PhotoBackupRestore).
 */
public class ImageListActivity extends ToolbarActivity {

    public static ImageListActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a fragment restored there already finds it.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setUpToolbar("Photos");
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ImageDriveFragment())
                    .commit();
        }
    }
}
