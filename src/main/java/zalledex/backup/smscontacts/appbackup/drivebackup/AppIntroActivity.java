/*
 * Shows three intro slides. When the user presses Done or Skip, it saves "isLaunched" as true in
 * the Menu_Activity.MyPREFERENCES file, opens MainActivityNew and closes the intro. The editor is
 * created in onCreate and shared by both handlers.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.Menu_Activity;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.CustomSlide2;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.CustomSlide3;
import zalledex.backup.smscontacts.appbackup.drivebackup.fragment.CustomSlideLast;

import com.github.paolorotolo.appintro.AppIntro;

public class AppIntroActivity extends AppIntro {
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor editor ;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(Menu_Activity.MyPREFERENCES, MODE_PRIVATE );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        editor = sharedPreferences.edit();
        addSlide(new CustomSlide2());
        addSlide(new CustomSlide3());
        addSlide(new CustomSlideLast());
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Calls the AppIntro handler first, then runs the same save-and-leave steps as Skip.
        super.onDonePressed(currentFragment);
        onFinish();
    }

    @Override
    public void onSkipPressed() {
        // Same steps as onFinish, without calling the AppIntro handler.
        editor.putBoolean("isLaunched",true);
        editor.apply();
        startActivity(new Intent(this,MainActivityNew.class));
        finish();
    }

    public void onFinish() {
        editor.putBoolean("isLaunched",true);
        editor.apply();
        startActivity(new Intent(this,MainActivityNew.class));
        finish();
    }




}
