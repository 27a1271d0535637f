/*
 * Drives the first-run flow under Robolectric. On a first launch the launcher activity must finish
 * and start the intro, whose three pager slides are walked with NEXT and DONE or left at once with
 * SKIP. Either way out must store isLaunched in the app's preferences, start the dashboard and
 * finish the intro. After that, building the launcher again must keep it open on its menu. The
 * private helpers search a view tree depth-first for the pager, the buttons and slide texts.
 */
package zalledex.backup.smscontacts.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalledex.backup.smscontacts.appbackup.drivebackup.AppIntroActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivityNew;
import zalledex.backup.smscontacts.appbackup.testing.AppHost;

/** First launch: the intro's slides; leaving it records isLaunched and opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void introThenDashboardThenMenuOnNextLaunch() {
        // The returned application context is the one whose preferences are read later for
        // isLaunched.
        Context app = AppHost.setUp();
        Activity intro = startIntro();
        ViewPager pager = find(intro.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {"Back up your apps", "Google Drive", "Personal data"};
        for (int i = 0; i < 3; i++) {
            // Each click must advance exactly one slide, so slide i is current at the start of
            // round i.
            assertEquals(i, pager.getCurrentItem());
            assertTrue(titles[i], hasText(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView(), titles[i]));
            // The i < 2 choice taps NEXT on slides 0 and 1 and DONE on slide 2.
            button(intro, i < 2 ? "NEXT" : "DONE").performClick();
            // Idling the main looper runs the posted page change and activity start before the
            // next round reads getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertLaunchedAndOnDashboard(app, intro);

        // Second launch: isLaunched is now stored, so the launcher is not finishing and shows its
        // menu buttons.
        Activity menu = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        assertFalse(menu.isFinishing());
        assertNotNull(menu.findViewById(R.id.button_dashboard));
        assertNotNull(menu.findViewById(R.id.button_internal_backups));
    }

    @Test
    public void skipAlsoRecordsTheLaunch() {
        Context app = AppHost.setUp();
        Activity intro = startIntro();
        button(intro, "SKIP").performClick();
        assertLaunchedAndOnDashboard(app, intro);
    }

    /** The launcher as Android starts it on a first launch hands on to the intro. */
    private static Activity startIntro() {
        Activity launcher = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        // With no recorded launch the launcher must finish at once.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppIntroActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(AppIntroActivity.class, next).setup().get();
        // Idling lets the intro attach its slide fragments, so their views exist before the slides
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    private static void assertLaunchedAndOnDashboard(Context app, Activity intro) {
        assertTrue(app.getSharedPreferences(Menu_Activity.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("isLaunched", false));
        // getNextStartedActivity consumes the recorded intent, so a second call in the same test
        // would see a later one.
        assertEquals(MainActivityNew.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private static Button button(Activity activity, String text) {
        for (Button b : all(activity.getWindow().getDecorView(), Button.class, new java.util.ArrayList<Button>())) {
            // contentEquals compares with the CharSequence from getText, which need not be a
            // String.
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        // An AssertionError makes a missing button fail like any other assertion.
        throw new AssertionError("no button " + text);
    }

    private static boolean hasText(View view, String text) {
        for (TextView t : all(view, TextView.class, new java.util.ArrayList<TextView>())) {
            if (text.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // Returns the first match in pre-order; with no match, get(0) throws
        // IndexOutOfBoundsException.
        return all(view, cls, new java.util.ArrayList<T>()).get(0);
    }

    private static <T extends View> java.util.List<T> all(View view, Class<T> cls, java.util.List<T> found) {
        // The view is tested before its children, so results come in pre-order and a matching
        // group precedes matches inside it.
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), cls, found);
            }
        }
        return found;
    }
}
