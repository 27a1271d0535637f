package zalledex.backup.smscontacts.appbackup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.internalbackups.Internal_Menu_activity;

/**
 * The launcher: the backup dashboard and the phone/SD card backups.
 */
public class Menu_Activity extends AppCompatActivity {

    public static String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.button_internal_backups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu_Activity.this, Internal_Menu_activity.class));
            }
        });
    }
}
