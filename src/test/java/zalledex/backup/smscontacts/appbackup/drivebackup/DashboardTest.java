/*
 * Drives the dashboard the way the menu opens it: the launched flag is already set, and
 * ShadowStatFs reports fixed sizes for the data and external directories. Tests cover the storage
 * figures and the progress circles derived from them, the defaults written to settings, the
 * AppListener registration, and the screen and "key" extra each tile starts. They also cover the
 * photo/video notice dialog, refusal through PermissionRequestActivity, an SD card's sizes and the
 * temp cleanup. assertOpens and answerNotice share ShadowDialog's latest dialog and the
 * dashboard's started-activity queue, so answerNotice only works right after an assertOpens call
 * that left the notice showing.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.backup.smscontacts.appbackup.testing.BackupsHost.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.white.progressview.CircleProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zalledex.backup.smscontacts.appbackup.Menu_Activity;
import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.SdCardHost;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup.docsbackup_activity;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

/** The dashboard (MainActivityNew) as the launcher's menu opens it after the first launch. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * 262144 blocks of 4096 bytes make 1,073,741,824 bytes, which is one GiB. Multiples of GIB are
     * therefore block counts, as registerStats expects.
     */
    private static final int GIB = 262144; // 4096-byte blocks

    private Application app;

    @Before
    public void launchedBefore() {
        boot();
        app = RuntimeEnvironment.getApplication();
        // openDashboard goes through Menu_Activity, which reads isLaunched from this preferences
        // file. Setting it true before any activity is built makes the menu act as it does after a
        // first launch.
        app.getSharedPreferences(Menu_Activity.MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("isLaunched", true).commit();
        // the phone's storage: 8 GiB, 1.5 GiB of it free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * GIB, 3 * GIB / 2, 3 * GIB / 2);
        // Both directories get the same figures: 8 GIB of blocks in total, and 3 * GIB / 2 =
        // 393216 blocks, or 1.5 GiB, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * GIB, 3 * GIB / 2, 3 * GIB / 2);
    }

    /**
     * One dashboard instance serves the whole test. Each tile is clicked in turn, and its started
     * intent is taken off the queue before the next click.
     */
    @Test
    public void showsStorageAndEachTileOpensItsScreen() {
        Activity dashboard = openDashboard();
        // With 1.5 of 8 GiB free, 6.5 GiB are used. 6.5 / 8 = 81.25%, which the circle shows as
        // 81.
        assertEquals("1.5 GB", text(dashboard, R.id.internalFree));
        assertEquals("8.0 GB", text(dashboard, R.id.internalTotal));
        assertEquals(81, ((CircleProgressView) dashboard.findViewById(R.id.circle_progress_normalInternal)).getProgress());
        // No SD card is set up here, so the external fields read N/A even though the external
        // storage directory has stats.
        assertEquals("N/A", text(dashboard, R.id.externalFree));
        assertEquals("N/A", text(dashboard, R.id.externalTotal));
        // the settings' defaults are written, and new installs reach AppListener
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Opening the dashboard writes the settings defaults: path "BackupRestore", auto backup
        // true, and some value under the override key.
        assertEquals("BackupRestore", prefs.getString(SettingActivity.KEY_BACKUP_PATH, null));
        assertTrue(prefs.getBoolean(SettingActivity.KEY_AUTO_BACKUP, false));
        assertTrue(prefs.contains(SettingActivity.KEY_OVERRIDE));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        boolean listens = false;
        // Looks for any registered receiver that is an AppListener and whose filter matches a
        // PACKAGE_ADDED intent with a package: URI. IntentFilter.match returns a negative code
        // when there is no match, so only a match sets listens.
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            listens |= r.broadcastReceiver instanceof AppListener && r.intentFilter.match(app.getContentResolver(), added, false, "test") >= 0;
        }
        assertTrue("AppListener registered", listens);

        // Apps and SystemApps both open MainActivity and are told apart only by the "key" extra,
        // "App" or "System". textViewLocation differs from the other storage tiles by sending key
        // "main".
        assertOpens(dashboard, R.id.Apps, MainActivity.class, "App");
        assertOpens(dashboard, R.id.SystemApps, MainActivity.class, "System");
        assertOpens(dashboard, R.id.docs, docsbackup_activity.class, null);
        assertOpens(dashboard, R.id.personal, BackupActivity.class, null);
        assertOpens(dashboard, R.id.internal, BackupStorageActivity.class, null);
        assertOpens(dashboard, R.id.external, BackupStorageActivity.class, null);
        assertOpens(dashboard, R.id.textViewLocation, BackupStorageActivity.class, "main");
        assertOpens(dashboard, R.id.Apk, ScanApkActivity.class, null);
        assertOpens(dashboard, R.id.scanApk, ScanApkActivity.class, null);
        assertOpens(dashboard, R.id.setting, SettingActivity.class, null);

        // Videos and Photos: the notice first; Photos' "do not show again" box, once ticked, is kept
        assertOpens(dashboard, R.id.video, null, null);
        // Video showed the notice instead of starting a screen. Leaving the box unticked and
        // pressing OK opens VideoListActivity, and Photo must ask again next time.
        answerNotice(dashboard, false, VideoListActivity.class);
        assertOpens(dashboard, R.id.Photo, null, null);
        answerNotice(dashboard, false, ImageListActivity.class);
        assertOpens(dashboard, R.id.Photo, null, null);
        // This time the box is ticked before OK, so the next Photo tap starts ImageListActivity at
        // once. assertOpens resets ShadowDialog first, so a null latest dialog proves none was
        // shown.
        answerNotice(dashboard, true, ImageListActivity.class);
        assertOpens(dashboard, R.id.Photo, ImageListActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());

        // Back from the dashboard starts Menu_Activity and finishes the dashboard itself.
        dashboard.onBackPressed();
        assertEquals(Menu_Activity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Denies every permission the app requires. The dashboard should hand the request to
     * PermissionRequestActivity with request code 100 and close when that activity reports
     * cancellation.
     */
    @Test
    public void refusedStoragePermissionClosesTheDashboard() {
        shadowOf(app).denyPermissions(Constant.ALL_REQUIRED_PERMISSION);
        Activity dashboard = openDashboard();
        ShadowActivity.IntentForResult ask = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(PermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(100, ask.requestCode);

        Activity request = Robolectric.buildActivity(PermissionRequestActivity.class, ask.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertEquals(Constant.ALL_REQUIRED_PERMISSION[0], asked.requestedPermissions[0]);
        // the user refuses
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A single PERMISSION_DENIED result makes the request screen finish with RESULT_CANCELED.
        assertTrue(request.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(request).getResultCode());

        // Delivering that cancelled result back to the dashboard's pending request is what closes
        // the dashboard.
        shadowOf(dashboard).receiveResult(ask.intent, shadowOf(request).getResultCode(), null);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    @Config(shadows = SdCardHost.CardContextImpl.class)
    public void showsTheCardsFreeAndTotal() {
        // card() mounts an SD card through the CardContextImpl shadow named in @Config. Stats are
        // then registered on the path SdCardUtility reports for it.
        card();
        ShadowStatFs.registerStats(SdCardUtility.getSdPath(), 16 * GIB, 4 * GIB, 4 * GIB);
        Activity dashboard = openDashboard();
        assertEquals("4.00 GB", text(dashboard, R.id.externalFree));
        assertEquals("16.0 GB", text(dashboard, R.id.externalTotal));
        // 16 GiB total with 4 GiB free leaves 12 GiB used. 12 / 16 = 75.
        assertEquals(75, ((CircleProgressView) dashboard.findViewById(R.id.circle_progress_normalExternal)).getProgress());
    }

    @Test
    public void cleanTempDeletesTheTempBackupFiles() throws Exception {
        // Two empty xml files are put in Constant.TEMP_PATH + "BackupRestore" for the Clean Temp
        // tile to remove.
        File temp = new File(Constant.TEMP_PATH + "BackupRestore");
        temp.mkdirs();
        assertTrue(new File(temp, "dictionary_1700000000000.xml").createNewFile());
        assertTrue(new File(temp, "settings_1700000000000.xml").createNewFile());
        Activity dashboard = openDashboard();
        dashboard.findViewById(R.id.cleanTemp).performClick();
        // A dialog is showing while the cleanup is queued. settle runs the work, after which the
        // folder is empty, the dialog is dismissed and the toast is shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertEquals(0, temp.list().length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Temp files Cleared", ShadowToast.getTextOfLatestToast());
    }

    /** Each screen a tile opens comes up, its work done, with no exception. */
    @Test
    public void everyTileScreenShows() {
        // doNotShow in the image preferences suppresses the notice. The Photo and Video taps in
        // the loop therefore start screens, which tap needs to return, instead of showing dialogs.
        app.getSharedPreferences(MainActivityNew.MyIMAGEPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("doNotShow", true).commit();
        Activity dashboard = openDashboard();
        int[] tiles = {R.id.internal, R.id.textViewLocation, R.id.Apps, R.id.SystemApps, R.id.Apk, R.id.Photo,
                R.id.video, R.id.docs, R.id.personal, R.id.setting};
        for (int tile : tiles) {
            // For each tile, the screen tap returns must still be alive and have its content view
            // shown, meaning its startup work ran without closing it.
            Activity screen = tap(dashboard, tile);
            assertFalse(screen.getLocalClassName(), screen.isFinishing());
            assertTrue(screen.getLocalClassName(), screen.findViewById(android.R.id.content).isShown());
        }
    }

    /** The launcher shows the menu; its dashboard button opens MainActivityNew. */
    private static MainActivityNew openDashboard() {
        // Builds Menu_Activity and taps its dashboard button. The started MainActivityNew is what
        // every test works with.
        return tap(Robolectric.buildActivity(Menu_Activity.class).setup().get(), R.id.button_dashboard);
    }

    /** Clicks a tile: null for no screen (a dialog comes first), else the screen and its "key". */
    private static void assertOpens(Activity dashboard, int tile, Class<?> screen, String key) {
        // Clearing ShadowDialog makes getLatestDialog reflect only this click, so the null and
        // isShowing checks below cannot see an older dialog.
        ShadowDialog.reset();
        dashboard.findViewById(tile).performClick();
        // settle runs any work the click posted, so the started intent has been queued by the time
        // it is read.
        settle();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        if (screen == null) {
            assertNull(intent);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            return;
        }
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Tiles that send no "key" extra must yield null here, which matches the null passed for
        // them.
        assertEquals(key, intent.getStringExtra("key"));
    }

    /** The photo/video notice: ticks "do not show again" or not, then OK opens the screen. */
    private static void answerNotice(Activity dashboard, boolean doNotShowAgain, Class<?> screen) {
        Dialog notice = ShadowDialog.getLatestDialog();
        ((CheckBox) notice.findViewById(R.id.checkBox)).setChecked(doNotShowAgain);
        // OK has to dismiss the notice and start the screen. Whether the box was ticked decides if
        // the next tap shows the notice again.
        notice.findViewById(R.id.buttonYes).performClick();
        assertFalse(notice.isShowing());
        assertEquals(screen.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
