/*
 * Signs the user into a Google account with the Drive file scope and builds a Drive client for
 * that account. A tap on the button checks the network, then requestSignIn launches the sign-in
 * screen. onActivityResult passes an OK result to handleSignInResult, whose success or failure
 * listener updates the text, button and progress bar. The button label carries the screen's state:
 * after success it reads "Finish" and the next tap closes the screen, while any other label starts
 * sign-in again. On success the account is also passed to SessionDrive and stored in this
 * activity's preferences.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

public class AddDriveActivity extends AppCompatActivity {
    private static final String TAG = "MainActivityNewUpdate";

    /**
     * Request code for Google Sign-in
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;

    /**
     * Button text
     */
    private static final String BUTTON_TEXT = "Add Account";

    /**
     * Shared preferences key
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";

    /**
     * Created in onCreate; the sign-in success listener hands it the account's string form through
     * logInDrive.
     */
    SessionDrive sessionDrive ;
    /**
     * Helper to perform Drive API calls
     */
    private DriveServiceHelper mDriveServiceHelper;

    /**
     * The click handler reads its label as state: "Add Account" at start, "Retry" after a failed
     * or cancelled sign-in, and "Finish" after success.
     */
    public Button mCallApiButton;
    public TextView mOutputText ;

    /**
     * Hidden in onCreate and hidden again by both sign-in listeners.
     */
    ProgressBar progressBar ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_drive);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCallApiButton = findViewById(R.id.buttonAddAccount);
        mOutputText = findViewById(R.id.textAccount);

        mCallApiButton.setText(BUTTON_TEXT);
        sessionDrive = new SessionDrive(this);

        mCallApiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the success listener sets "Finish", so this branch runs only after a
                // successful sign-in; the comparison ignores case.
                if(mCallApiButton.getText().toString().equalsIgnoreCase("Finish")){
                    finish();
                }
                else{
                    if(isDeviceOnline()){
                        // Only the sign-in result (onActivityResult) re-enables the button, so
                        // repeated taps cannot launch several sign-in screens at once.
                        mCallApiButton.setEnabled(false);
                        mOutputText.setText("Connecting to Drive API ...");
                        requestSignIn();
                    }
                    else{
                        // The sign-in screen is not launched offline, and the button stays enabled
                        // so the user can tap again once connected.
                        mCallApiButton.setEnabled(true);
                        mOutputText.setText("Unable to connect..Please Check your internet connection");
                    }

                }

            }

        });
        progressBar = findViewById(R.id.progressBarConnecting) ;
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Starts a sign-in activity using {@link #REQUEST_CODE_SIGN_IN}.
     */
    public void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");

        // Asks for the default sign-in data plus the email address and the DRIVE_FILE scope, the
        // same scope the credential requests in handleSignInResult.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link
     * #requestSignIn()}.
     */
    private void handleSignInResult(Intent result) {
        // Turns the returned intent into a Task; its listeners are added without an executor, so
        // they run on the main thread and may change the views directly.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.getEmail());

                        // Use the authenticated account to sign in to the Drive service.
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(
                                        AddDriveActivity.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());  //To chose which account from Multiple accounts available

                        // getPreferences is this activity's own private preference file, separate
                        // from the default shared preferences; the stored value is
                        // Account.toString(), not the bare email.
                        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                        sessionDrive.logInDrive(true,googleSignInAccount.getAccount().toString());
                        editor.putString(PREF_ACCOUNT_NAME, googleSignInAccount.getAccount().toString());
                        editor.apply();
                        // Builds the Drive API client from the Android HTTP transport, a Gson JSON
                        // parser and the credential bound to the chosen account.
                        Drive googleDriveService =
                                new Drive.Builder(
                                        AndroidHttp.newCompatibleTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Backup and Restore")
                                        .build();

                        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                        mOutputText.setText("Connected");
                        mCallApiButton.setVisibility(View.VISIBLE);
                        // From now on the click handler finishes the activity instead of signing
                        // in again.
                        mCallApiButton.setText("Finish");
                        progressBar.setVisibility(View.GONE);
                        mCallApiButton.setEnabled(true);

                    }


                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.e(TAG, "Unable to sign in.", exception);
                        mOutputText.setText("Unable to sign in.");
                        mCallApiButton.setVisibility(View.VISIBLE);
                        // Any label other than "Finish" makes the next tap run the online check
                        // and sign-in again.
                        mCallApiButton.setText("Retry");
                        mCallApiButton.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in request code is handled; results for other codes go to super and are
        // otherwise ignored.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled sign-in (non-OK result) or a null intent shows the failure state, so
                // the user can retry.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleSignInResult(data);
                } else {
                    // Unlike the failure listener, this branch leaves the button's visibility and
                    // the progress bar as they are.
                    mOutputText.setText("Unable to sign in.");
                    mCallApiButton.setText("Retry");
                    mCallApiButton.setEnabled(true);
                }
                break;
        }
    }


    /**
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    public boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
    @Override
    public void onBackPressed() {
        // Back opens MainActivityNew, finishes this activity and applies the slide-in and
        // slide-out animations.
        startActivity(new Intent(this,MainActivityNew.class));
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onBackPressed();
    }


}
