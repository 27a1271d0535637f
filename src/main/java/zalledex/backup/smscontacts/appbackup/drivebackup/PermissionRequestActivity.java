package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;

/**
 * Asks for Constant.ALL_REQUIRED_PERMISSION. MainActivityNew starts it for result 100: the result
 * is RESULT_OK when every permission was granted and RESULT_CANCELED otherwise, which closes
 * MainActivityNew.
 */
public class PermissionRequestActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the pending request is still answered, so it is not asked
        // twice.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, Constant.ALL_REQUIRED_PERMISSION, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result means the request was interrupted, which counts as a refusal.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            setResult(granted ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
