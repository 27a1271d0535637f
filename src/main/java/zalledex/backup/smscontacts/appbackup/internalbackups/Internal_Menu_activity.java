/*
 * Four buttons open the phone or SD card backup screen, or MyBackupActivity for the saved backups.
 * All four go through open, so the flag is set the same way whichever button is tapped.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.R;

/**
 * The menu of the phone memory and SD card backups. Every entry sets secopfb before it starts the
 * next screen, which arms that screen's interstitial.
 */
public class Internal_Menu_activity extends AppCompatActivity {

    /**
     * Static, so it is shared across instances and outlives this activity. This class only ever
     * sets it to true and never resets it.
     */
    public static boolean secopfb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_menu);
        findViewById(R.id.button_phone_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(new Intent(Internal_Menu_activity.this, PhoneMemoryBackupActivity.class));
            }
        });
        findViewById(R.id.button_sdcard_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(new Intent(Internal_Menu_activity.this, SDCardBackupActivity.class));
            }
        });
        findViewById(R.id.button_phone_mybackups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same screen serves both lists: the phone button passes "selected" 0 and the
                // SD card button passes 1.
                open(new Intent(Internal_Menu_activity.this, MyBackupActivity.class).putExtra("selected", 0));
            }
        });
        findViewById(R.id.button_sdcard_mybackups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(new Intent(Internal_Menu_activity.this, MyBackupActivity.class).putExtra("selected", 1));
            }
        });
    }

    private void open(Intent intent) {
        // Set before startActivity, so the flag is already true when the next screen is created.
        secopfb = true;
        startActivity(intent);
    }
}
