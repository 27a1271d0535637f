package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.os.Bundle;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.VideoDriveFragment;

/**
 * The video backups on Google Drive (VideoDriveFragment, Drive folder VideoBackupRestore).
 */
public class VideoListActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setUpToolbar("Videos");
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, VideoDriveFragment.newInstance(0))
                    .commit();
        }
    }
}
