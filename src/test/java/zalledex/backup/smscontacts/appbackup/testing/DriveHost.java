package zalledex.backup.smscontacts.appbackup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

import drivestub.DriveServer;
import zalledex.backup.smscontacts.appbackup.Menu_Activity;
import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivityNew;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;

/**
 * Google Drive as the host gives it to the Drive screens: the Drive stand-in server
 * (stubs/drivestub) on a folder and the user's Google account picked in the account chooser; the
 * rest of the device is BackupsHost's. External storage is the folder the app resolved
 * Constant.BASE_PATH to (once per class loader), emptied for each test.
 */
public final class DriveHost {
    public static final Account ACCOUNT = new Account("user@example.com", "com.google");
    private static DriveServer server;

    private DriveHost() {
    }

    public static void start(java.io.File folder) throws IOException {
        java.io.File storage = new java.io.File(Constant.BASE_PATH);
        if (storage.exists()) {
            Files.walk(storage.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        BackupsHost.boot();
        server = DriveServer.start(folder, 0);
        System.setProperty(GoogleAccountCredential.URL_PROPERTY, server.getUrl());
        // AsyncTask.execute(Runnable) (the Drive deletes) runs as the AsyncTasks do, on the executor settle() drains
        defaultExecutor(BackupsHost.background);
    }

    public static void stop() {
        server.stop();
        System.clearProperty(GoogleAccountCredential.URL_PROPERTY);
        defaultExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private static void defaultExecutor(Executor executor) {
        ReflectionHelpers.callStaticMethod(AsyncTask.class, "setDefaultExecutor", ReflectionHelpers.ClassParameter.from(Executor.class, executor));
    }

    /** The network is lost: the Drive no longer answers at its address. */
    public static void offline() {
        server.stop();
    }

    /** The dashboard, opened from the launcher by a returning user. */
    public static MainActivityNew dashboard() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Menu_Activity.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("isLaunched", true).commit();
        return BackupsHost.tap(Robolectric.buildActivity(Menu_Activity.class).setup().get(), R.id.button_dashboard);
    }

    /** The user has linked ACCOUNT (AddDriveActivity records it so). */
    public static void linked() {
        new SessionDrive(RuntimeEnvironment.getApplication()).logInDrive(true, ACCOUNT.toString());
    }

    /** Answers each account chooser the activity (or its fragments) opened: the user picks ACCOUNT. */
    public static void chooseAccount(Activity activity) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent chosen = new Intent()
                    .putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT.name)
                    .putExtra(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT.type);
            shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, chosen);
            BackupsHost.settle();
        }
    }

    /** The user's Drive, through the same client the app builds. */
    public static DriveServiceHelper drive() {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                RuntimeEnvironment.getApplication(), Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(ACCOUNT);
        return new DriveServiceHelper(new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName("Backup and Restore").build());
    }

    /** The names in a Drive folder, waiting up to 10 s for deletes the app runs in the background. */
    public static List<String> names(File folder, int expected) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            names.clear();
            for (File f : drive().getFileListInFolder(folder)) {
                names.add(f.getName());
            }
            if (names.size() == expected) {
                break;
            }
            Thread.sleep(100);
        }
        return names;
    }
}
