package zalledex.backup.smscontacts.appbackup.testing;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Android's own tabs. Robolectric's default TabActivity, TabHost and TabSpec shadows are fakes that
 * draw no tab and start no tab activity: these empty shadows let the framework code run. Its
 * ActivityThread cannot launch an embedded activity, so the tab's activity is started the way
 * Robolectric starts any activity and its window goes into the TabHost.
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Children {
        final Map<String, android.app.Activity> started = new HashMap<>();
        android.app.Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = started.get(id);
            if (current == null) {
                Class<? extends android.app.Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected android.app.Activity getCurrentActivity() {
            return current;
        }
    }
}
