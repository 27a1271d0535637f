/*
 * Shows a backup success screen: a local HTML page in a WebView, a spinning image, then the backup
 * path from the "path" extra and a Done button that closes the screen. When the rotation ends, its
 * listener posts two delayed steps: the text fades in after 200 ms and the button appears after
 * 700 ms. All setup runs inside one try block, so if any step throws, the rest of the setup is
 * skipped and the stack trace is printed.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.R;

public class AnimationActivity extends AppCompatActivity {

    ImageView imageView;
    TextView textView ;
    public Animation animShow;
    LinearLayout linearLayout ;
    /**
     * Replaced by the "path" extra in onCreate; without that extra it becomes null, and the text
     * shows "null" as the path.
     */
    String path ="";
    Button buttonDone ;
    WebView webView ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_animation);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Intent intent = getIntent();
            webView = findViewById(R.id.web);
            webView.loadUrl("file:///android_asset/success.html");
            path = intent.getStringExtra("path");
            buttonDone = findViewById(R.id.buttonDone);
            animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
            textView = findViewById(R.id.path);
            textView.setText("Backup Successful....\nBackup Path: \n"+path);
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception lands in the catch below, and the remaining setup does not run.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            imageView = findViewById(R.id.imageView);
            linearLayout  = findViewById(R.id.ll);
            buttonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Final so the anonymous listener can reference it. The listener is attached right
            // after start, before the animation's first frame runs, so the end callback is not
            // missed.
            final Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            imageView.startAnimation(rotation);
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}

                @Override
                @SuppressLint("WrongConstant")
                public void onAnimationEnd(Animation animation) {

                    // Posted, not slept: the text shows 200 ms and the button 700 ms after the
                    // rotation ends, while the main thread stays free to draw.
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textView.startAnimation(animShow);
                            // Made visible as the fade-in starts, so the text stays hidden until
                            // the delayed step runs.
                            textView.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    buttonDone.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonDone.setVisibility(View.VISIBLE);
                        }
                    }, 700);

                }

                @Override public void onAnimationRepeat(Animation animation) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
