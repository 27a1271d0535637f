/*
 * Lists the video files kept in a Drive folder and lets the user download or delete each one.
 * onCreateView wires the views and, for a logged-in session, starts Google sign-in. The result
 * comes back through onActivityResult to handleSignInResult, which builds the Drive client, stores
 * it in mDriveServiceHelper and runs MyTask. MyTask finds or creates the video folder, fills
 * apkList in the background and binds it to a DriveMediaAdapter on the UI thread. A row tap opens
 * dialogApkFileOption: download copies the row's fields into name, id and extension, then
 * AsyncDownload calls save, which picks a local or SAF destination; delete runs on a background
 * thread and posts its result back.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.ImageListActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.DriveMediaAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveMediaModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDriveFragment extends Fragment {

    /**
     * Log tag for the sign-in messages in requestSignIn and handleSignInResult.
     */
    private static final String TAG = "<< DRIVE API >>";
    /**
     * Passed to startActivityForResult in requestSignIn and matched in onActivityResult to tell
     * the sign-in result apart.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    protected static final int REQUEST_CODE_RESOLUTION = 1337;


    /**
     * Rows for the list: cleared in MyTask.onPreExecute, filled in doInBackground and passed to a
     * new DriveMediaAdapter in onPostExecute.
     */
    public List<DriveMediaModel> apkList = new ArrayList<>();
    private DriveId drive;
    public LinearLayout lyt_not_found;
    private int count = 0;
    public ListView listView;
    public DriveMediaAdapter rAdapter;
    private TextView textViewS;
    private TextView textViewQ;

    LinearLayout layoutDelete, layoutDownload;
    private boolean flag = false;
    private boolean mode_checkall = false;

    /**
     * Null until handleSignInResult succeeds; MyTask, the delete runnable and save all call
     * through it, and the refresh button uses null to decide whether to sign in first.
     */
    public DriveServiceHelper mDriveServiceHelper;
    public ProgressBar progressBar;

    /**
     * Destination folder of the last save call; set to null when the SAF download reports failure.
     */
    private File outputFile;
    private SharedPreferences prefs;
    private String nm = "";
    long size = 0;
    /**
     * Hand-off fields for a download: the dialog sets them from the tapped row, and AsyncDownload
     * copies them when it is constructed.
     */
    public String id, extension, name;
    TextView textViewAddAccount;
    LinearLayout Lyt_not_Connected;
    Button buttonAddAcount;
    public SessionDrive sessionDrive;
    /**
     * Taken from ImageListActivity.instance in onCreateView; sendNotification uses it as the
     * context for the notification service and builder.
     */
    ImageListActivity activity;
    ImageView imageView;
    private ProgressBar progressBarDownload;
    private View view;
    SharedPreferenceStorage sharedPreferenceStorage;
    /**
     * Static, yet reassigned on every onCreateView; save reads the stored tree Uri string from it
     * for the SAF download.
     */
    static SharedPreferenceUri sharedPreferenceUri;
    private Button refresh;
    ProgressBar getProgressBar;

    /**
     * Stores the int under the key "1" in the arguments bundle; the fragment's own methods never
     * read it back.
     */
    public static VideoDriveFragment newInstance(int someInt) {
        VideoDriveFragment fragment = new VideoDriveFragment();
        Bundle args = new Bundle();
        args.putInt("1", someInt);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_drive, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sessionDrive = new SessionDrive(getActivity());
        activity = ImageListActivity.instance;
        buttonAddAcount = view.findViewById(R.id.buttonAddAccount);
        layoutDelete = view.findViewById(R.id.DeleteProgressLayout);
        layoutDownload = view.findViewById(R.id.DownloadProgressLayout);
        imageView = view.findViewById(R.id.imageView);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        Lyt_not_Connected = view.findViewById(R.id.lyt_not_connected);
        progressBar = view.findViewById(R.id.progressBarConnecting);
        progressBarDownload = view.findViewById(R.id.DownloadPrgress);
        textViewQ = view.findViewById(R.id.textViewQuanti);
        sharedPreferenceStorage = new SharedPreferenceStorage(getActivity());
        sharedPreferenceUri = new SharedPreferenceUri(getActivity());
        // The connecting spinner stays hidden until MyTask.onPreExecute shows it.
        progressBar.setVisibility(View.GONE);
        // The label matches what the button's listener does: a logged-in session gets "Connect",
        // which reruns sign-in, otherwise "Add Account", which opens AddDriveActivity.
        if (sessionDrive.isDriveLogged()) {
            buttonAddAcount.setText("Connect");
        } else {
            buttonAddAcount.setText("Add Account");
        }
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(getActivity());
                }

                // Without a helper, sign-in comes first, and handleSignInResult runs MyTask itself
                // once it succeeds. With a helper, the list reloads only while the session is
                // still logged in.
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                } else {
                    if (sessionDrive.isDriveLogged()) {
                        new MyTask().execute();
                    }
                }
            }
        });

        textViewAddAccount = view.findViewById(R.id.textAccount);
        textViewQ.setText("Drive/VideoBackupRestore");
        buttonAddAcount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(getActivity());
                }
                // A session that is not logged in sends the user to AddDriveActivity and finishes
                // the host activity, so this fragment closes along with it.
                if (!sessionDrive.isDriveLogged()) {
                    startActivity(new Intent(getActivity(), AddDriveActivity.class));
                    getActivity().finish();
                } else requestSignIn();
            }
        });

        listView = view.findViewById(R.id.listView);
        textViewS = view.findViewById(R.id.textViewSize);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used both to fetch the row and, after a delete, to remove
                // it from the adapter.
                dialogApkFileOption(position);
            }
        });

        if (sessionDrive == null) {
            sessionDrive = new SessionDrive(getActivity());
        }

        // Each time the view is created for a logged-in session, sign-in is requested again; the
        // list loads only after the result arrives in onActivityResult.
        if (sessionDrive.isDriveLogged() == true) {
            requestSignIn();
        }

        // Being offline only raises a warning; the sign-in request above has already been made.
        if (!isDeviceOnline(getActivity())) {
            Toast.makeText(getActivity(), "Please enable internet connection and restart app for google drive operation", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    /**
     * Returns true only when a default network exists and reports itself connected;
     * getActiveNetworkInfo gives null when there is no active network.
     */
    private boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Adds up file lengths recursively. Example: a folder holding a 100-byte file and a subfolder
     * with a 50-byte file gives 100 + 50 = 150, and an empty folder gives 0.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                result += getFolderSize(fileList[i]);
            }
            return result;
        } else {
            // Sum the file size in bytes
            return dir.length();
        }
    }

    @SuppressLint("ResourceType")
    public void dialogApkFileOption(final int position) {
        // Shows a two-choice dialog for one row: index 0 is "Download" and index 1 is "Delete",
        // matching the order of the array given to the ArrayAdapter.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_choice);
        ListView list = dialog.findViewById(R.id.list);
        // The row is fetched once, when the dialog opens, so both choices act on that same model.
        final DriveMediaModel item = rAdapter.getItem(position);
        list.setPadding(25, 25, 25, 25);
        list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"Download", "Delete"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {
                dialog.dismiss();
                if (which == 0) {
                    // AsyncDownload copies these fields when it is made, so they must be set
                    // before it.
                    name = item.getName();
                    VideoDriveFragment.this.id = item.getDriveId();
                    extension = item.getExtension();
                    new AsyncDownload().execute();
                } else if (which == 1) {
                    // The delete progress shows before the background work starts and is hidden in
                    // the posted runnable, whatever the outcome.
                    layoutDelete.setVisibility(View.VISIBLE);
                    // The Drive delete is a network call and is moved off the UI thread. Its
                    // outcome is shown back on the UI thread, and a failed delete keeps the row.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Becomes true only when Delete returns without throwing.
                            boolean deleted = false;
                            try {
                                mDriveServiceHelper.Delete(item.getDriveId());
                                deleted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Final copy so the lambda can capture the result.
                            final boolean done = deleted;
                            // post runs the block on the UI thread, where the Toast, the
                            // visibility change and the adapter update have to happen.
                            layoutDelete.post(() -> {
                                Toast.makeText(layoutDelete.getContext(), done ? "Deleted Successfully." : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                                layoutDelete.setVisibility(View.GONE);
                                if (done) {
                                    // Removes by the position captured when the dialog opened.
                                    rAdapter.remove(position);
                                    rAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Picks where the file goes and downloads it there, letting any exception reach AsyncDownload.
     * On API 21+, "internal" gives BASE_PATH plus the backup-path preference (default
     * "PhotoBackupRestore"). Any other location uses SAF when an SD card exists, else BASE_PATH
     * plus the preference (default "BackupRestore"). Below API 21, any location other than
     * "internal" uses the SD path. Example: API 21+, "internal", preference unset gives BASE_PATH
     * + "PhotoBackupRestore/" + name.
     */
    public void save(String name, String id, String extension) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The comparison ignores case, so "Internal" also takes this branch, and any other
            // value takes the external branches.
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                outputFile = new File(
                        Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "PhotoBackupRestore") + File.separator);
                // mkdirs builds any missing parent folders as well, so a nested preference path
                // works on the first download.
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String path = outputFile.getPath();
                // fileInFolder rejects a name that would land outside the folder before anything
                // is created on disk.
                File file = fileInFolder(path, name);
                // Creates an empty file if it is absent; an existing file of that name is kept and
                // handed to downloadFile as is.
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);

            } else {
                if (SdCardUtility.isSdExist()) {
                    // A false return from the SAF download leaves outputFile null and is thrown to
                    // the caller. Nothing else is written in this branch.
                    if (mDriveServiceHelper.downloadFileSAF(id, extension, getActivity(), Uri.parse(sharedPreferenceUri.getUri()), name) == false) {
                        outputFile = null;
                        throw new IOException("Download failed: " + name);
                    }
                } else {
                    outputFile = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH,
                            "BackupRestore") + File.separator);
                    if (!outputFile.exists()) {
                        outputFile.mkdirs();
                    }
                    String path = outputFile.getPath();
                    File file = fileInFolder(path, name);
                    file.createNewFile();
                    mDriveServiceHelper.downloadFile(id, file);
                }
            }
        } else {
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                outputFile = new File(Constant.BASE_PATH +
                        prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") +
                        File.separator);
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String path = outputFile.getPath();
                File file = fileInFolder(path, name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);
            } else {
                // Below API 21 the external branch writes under the SD card path, without checking
                // isSdExist first.
                String sdcardPath = SdCardUtility.getSdPath();
                outputFile = new File(sdcardPath + "/" +
                        prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") +
                        File.separator);
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String path = outputFile.getPath();
                File file = fileInFolder(path, name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);
            }
        }
        // Posted to the view because save runs on AsyncDownload's background thread. It is reached
        // only when no step above threw; on failure, AsyncDownload.onPostExecute hides the layout.
        layoutDownload.post(() -> layoutDownload.setVisibility(View.GONE));
    }

    /**
     * Resolves name inside folder and throws when the canonical result lies outside it. Example:
     * folder "/x/Backup" with name "../a.mp4" resolves to "/x/a.mp4", which does not start with
     * "/x/Backup/". The trailing separator is added so a sibling such as "/x/Backup2/a" does not
     * match either.
     */
    private static File fileInFolder(String folder, String name) throws IOException {
        File dir = new File(folder);
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * filename is relative to the app cache directory.
     */
    public boolean isCacheAvailable(String filename) {
        // Returns true for any existing entry of that name, file or folder. It needs the fragment
        // to be attached, since getActivity supplies the cache dir.
        final File cacheDir = getActivity().getCacheDir();
        final File localFile = new File(cacheDir, filename);
        return localFile.exists();
    }

    /**
     * Loads the Drive listing: network work in doInBackground, view changes in onPreExecute and
     * onPostExecute on the UI thread.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... param) {
            try {
                // When no video folder is found one is created, so the first load on a new account
                // makes the folder and lists nothing.
                com.google.api.services.drive.model.File folder = mDriveServiceHelper.queryFolderIdVideo();
                if (folder == null) {
                    folder = mDriveServiceHelper.createFolderVideo();
                }
                ArrayList<com.google.api.services.drive.model.File> fileList = mDriveServiceHelper.getFileListInFolder(folder);
                for (int i = 0; i < fileList.size(); i++) {
                    com.google.api.services.drive.model.File file = fileList.get(i);
                    // Each Drive file becomes a model typed "Video", with its size formatted by
                    // CleanUtil and its icon link stored as the web link.
                    DriveMediaModel m = new DriveMediaModel();
                    m.setName(file.getName());
                    m.setVersion(file.getDescription());
                    m.setDriveId(file.getId());
                    m.setType("Video");
                    m.setExtension(file.getFileExtension());
                    m.setSize(CleanUtil.formatShortFileSize(getActivity(), file.getSize()));
                    m.setWeblink(file.getIconLink());
                    Log.w("iconic link", file.getIconLink());
                    apkList.add(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the loading state and clears the list before the background work starts, so a
            // reload does not add to the earlier results.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewAddAccount.setText("Loading...");
            buttonAddAcount.setVisibility(View.GONE);
            Lyt_not_Connected.setVisibility(View.VISIBLE);
            apkList.clear();
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A non-empty result gets a fresh adapter each run; an empty one shows the not-found
            // layout instead.
            if (apkList.size() != 0) {
                rAdapter = new DriveMediaAdapter(getActivity(), apkList);
                listView.setAdapter(rAdapter);
                lyt_not_found.setVisibility(View.GONE);
                Lyt_not_Connected.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
                Lyt_not_Connected.setVisibility(View.GONE);
            }
            // Both branches end with the not-connected layout hidden, the button back and the list
            // visible.
            textViewAddAccount.setText("Done...");
            buttonAddAcount.setVisibility(View.VISIBLE);
            Lyt_not_Connected.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    public void sendNotification(String title) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(activity)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText("Download Completed").build();
        // The fixed id 1 makes each new notification from this method replace the previous one.
        notificationManager.notify(1, notification);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A page that becomes visible reloads only when sign-in has already produced a helper;
        // otherwise handleSignInResult starts the load.
        if (isVisibleToUser) {
            // Falls back to MainActivity.instance as the context when no session was made yet.
            if (sessionDrive == null)
                sessionDrive = new SessionDrive(MainActivity.instance);

            if (sessionDrive != null) {
                if (sessionDrive.isDriveLogged() == true)
                    if (mDriveServiceHelper != null)
                        new MyTask().execute();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // A cancelled or empty sign-in result does nothing, so mDriveServiceHelper stays null
            // and the next refresh tap asks to sign in again.
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                handleSignInResult(resultData);
            }
        }
    }

    /**
     * Asks for the email and the DRIVE_FILE scope, which limits Drive access to files this app
     * created or opened; the result arrives in onActivityResult under REQUEST_CODE_SIGN_IN.
     */
    public void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(Scopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getActivity(), signInOptions);
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * On success, builds a DRIVE_FILE credential for the signed-in account, a Drive client on the
     * Android HTTP transport with Gson, wraps it in DriveServiceHelper and starts MyTask. On
     * failure it only logs, leaving the helper as it was.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());

                    // Use the authenticated account to sign in to the Drive service.
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    getActivity(), Collections.singleton(Scopes.DRIVE_FILE));
                    credential.setSelectedAccount(googleAccount.getAccount());
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Backup and Restore")
                                    .build();

                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    try {
                        // The success listener runs on the main thread, where AsyncTask.execute
                        // must be called.
                        new MyTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                })

                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.e(TAG, "Unable to sign in.", exception);

                    }
                });
    }

    /**
     * Downloads the item whose name, id and extension were stored on the fragment when the task
     * is made. Exceptions from save are printed, and onPostExecute then reports the failure.
     */
    class AsyncDownload extends AsyncTask<Void, Void, Void> {
        /**
         * These initializers run on the UI thread when the task is built, so a later tap that
         * changes name, id or extension does not change a download already started.
         */
        private final String fileName = name, driveId = id, ext = extension;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible to the UI-thread callback.
         */
        private boolean failed;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hidden again either by the post at the end of save or here in onPostExecute.
            layoutDownload.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            layoutDownload.setVisibility(View.GONE);
            // The failed flag chooses between the failure and the success message.
            Toast.makeText(getActivity(), failed ? "Failed....Please Try again." : "Download Successful.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Receives the copied values rather than the fragment fields, which may have
                // changed since the task was built.
                save(fileName, driveId, ext);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }
    }
}
