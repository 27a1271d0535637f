/*
 * Decides on each start whether to show the intro. With the "isLaunched" flag in MyPrefs unset, it
 * starts AppIntroActivity and finishes at once, never inflating its own layout. Otherwise it shows
 * its layout, and each of its two buttons starts one screen, leaving this activity on the back
 * stack.
 */
package zalledex.backup.smscontacts.appbackup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.drivebackup.AppIntroActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivityNew;
import zalledex.backup.smscontacts.appbackup.internalbackups.Internal_Menu_activity;

/**
 * The launcher. On the first launch it opens the intro, which sets "isLaunched" and opens the
 * dashboard; afterwards it offers the backup dashboard and the phone/SD card backups.
 */
public class Menu_Activity extends AppCompatActivity {

    public static String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false, so a fresh install goes to the intro.
        if (!getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).getBoolean("isLaunched", false)) {
            startActivity(new Intent(this, AppIntroActivity.class));
            finish();
            // finish() does not end onCreate; returning keeps the layout and listeners from being
            // set up on an activity that is closing.
            return;
        }
        setContentView(R.layout.activity_menu);
        findViewById(R.id.button_dashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu_Activity.this, MainActivityNew.class));
            }
        });
        findViewById(R.id.button_internal_backups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu_Activity.this, Internal_Menu_activity.class));
            }
        });
    }
}
