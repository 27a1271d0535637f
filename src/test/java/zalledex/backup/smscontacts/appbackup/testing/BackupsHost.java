package zalledex.backup.smscontacts.appbackup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import zalledex.backup.smscontacts.appbackup.Menu_Activity;
import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;

/**
 * What the device gives the app (storage permission, the media provider, installed apps, a card)
 * and the user's taps: open a screen from the launcher, tap a view, answer a dialog. AsyncTask work
 * runs on a background executor that settle() drains with the main looper.
 */
public final class BackupsHost {

    static PausedExecutorService background;

    /** Grants the permissions and serves the media authority, with no media rows yet. */
    public static void boot() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppHost.setUp();
        MediaHost.rows.clear();
        Robolectric.setupContentProvider(MediaHost.class, "media");
    }

    /** Inserts an SD card (SdCardHost) and returns the app's files dir on it. */
    public static File card() {
        SdCardHost.insert(ShadowEnvironment.addExternalDir("1234-5678"));
        return RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[1];
    }

    /** Installs an app whose APK is a copy of a real one (the app's own resource APK). */
    public static File install(String pkg, String label, boolean system) throws Exception {
        File apk = AppsHost.install(pkg, label, null, system, "");
        Files.copy(AppsHost.ownApk().toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }

    public static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** Launcher (after the intro was seen), "Phone and SD card backups", then the menu entry given. */
    public static <T extends Activity> T open(int menuButton) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Menu_Activity.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("isLaunched", true).commit();
        Activity launcher = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        return tap(tap(launcher, R.id.button_internal_backups), menuButton);
    }

    /** Taps a view and returns the screen it opened. */
    public static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** The screen last started from an activity, created as Android would, its work settled. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the dialog on show with its positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The row view at a position of a list, laid out as on screen. */
    public static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(Activity screen, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
