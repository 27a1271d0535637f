package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.app.Application;

/**
 * The application object (android:name in the manifest). getInstance gives the running
 * application to code that has no Context of its own.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
