/*
 * Lists the files kept in a Google Drive folder and lets the user download or delete each one.
 * Sign-in goes from requestSignIn through onActivityResult to handleSignInResult, which builds the
 * Drive client inside a DriveServiceHelper. That helper stays null until sign-in succeeds, and the
 * entry points check it before any Drive call. MyTask finds or creates the folder, stores its id
 * while none is stored, and fills driveFolderFiles for the list adapter. Tapping a row opens a
 * Download/Delete dialog. Downloads go through AsyncDownload and save, which write to internal
 * storage, an SD card path or a SAF tree and then post a notification. Deletes run on a background
 * executor and update the list on the UI thread.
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
import android.os.Handler;
import android.os.Looper;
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
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.DrivePersonalBackupAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.SessionDriveFolderId;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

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
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class DrivePersonalFragment extends Fragment {

    /**
     * Rows shown by the list. MyTask clears it before loading and then replaces it with the
     * helper's folder listing. After a failed listing it stays empty, so the not-found layout is
     * shown.
     */
    ArrayList<File> driveFolderFiles;
    Button buttonAddAcount,refresh;
    LinearLayout layoutDelete, layoutDownload, Lyt_not_Connected;
    public ListView listView;

    private static final String TAG = "<< DRIVE API >>";

    public DrivePersonalBackupAdapter rAdapter;
    /**
     * Null until a sign-in succeeds. The refresh button and setUserVisibleHint check it to choose
     * between starting sign-in and reloading the list. Download and delete need it too; their rows
     * only appear after a listing, and a listing only starts once the helper exists.
     */
    public DriveServiceHelper mDriveServiceHelper;
    /**
     * Target directory of the latest save. Each save branch that writes a java.io.File sets it,
     * and it is cleared when the SAF download reports failure.
     */
    private java.io.File outputFile;
    TextView textViewAddAccount;
    public LinearLayout lyt_not_found;
    public ProgressBar progressBar;
    private ProgressBar progressBarDownload;
    ImageView imageView;
    private SharedPreferences prefs;
    private TextView textViewQ, textViewS;
    private View view;
    private int count = 0;
    private boolean flag = false;
    long size = 0;
    BackupActivity activity;
    public SessionDrive sessionDrive;
    /**
     * Set by the Download choice of the row dialog and read only when an AsyncDownload is
     * constructed.
     */
    public String name = "", extension = "", id = "";
    private String flename = "",ver = "";

    /**
     * Static, so every instance shares the last SharedPreferenceUri created in onCreateView. save
     * reads the stored uri string from it for the SAF download.
     */
    static SharedPreferenceUri sharedPreferenceUri;

    /**
     * Persists the Drive folder id. MyTask writes it only while the stored value is empty.
     */
    SessionDriveFolderId sessionDriveFolderId;

    SharedPreferenceStorage sharedPreferenceStorage;
    public static DrivePersonalFragment newInstance(int pageNumber) {
        DrivePersonalFragment fragment = new DrivePersonalFragment();
        Bundle args = new Bundle();
        args.putInt("1", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.drive_personal,container,false);

        // A fresh empty list for each created view, so a click before any listing finds an empty
        // list rather than null.
        driveFolderFiles = new ArrayList<>();
        // save reads the backup folder name from these preferences under
        // SettingActivity.KEY_BACKUP_PATH, defaulting to "BackupRestore".
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Both sessions are built from BackupActivity.INSTANCE, so that static must already be set
        // when this view is created. activity comes from BackupActivity.instace and is later used
        // for tab switching and notifications.
        sessionDriveFolderId = new SessionDriveFolderId(BackupActivity.INSTANCE);

        sessionDrive = new SessionDrive(BackupActivity.INSTANCE);
        activity = BackupActivity.instace;

        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no Drive client yet, refresh starts sign-in, and the sign-in result then
                // loads the list. With a client, it reloads only while the session reports a
                // logged-in drive; otherwise the tap does nothing.
                if(sessionDrive == null)
                {
                    sessionDrive = new SessionDrive(BackupActivity.INSTANCE);
                }
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                } else {
                    if(sessionDrive.isDriveLogged())
                    {
                        new MyTask().execute();
                    }
                }
            }
        });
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


        progressBar.setVisibility(View.GONE);




        // The label follows the same login state the click handler below checks: "Connect" leads
        // to sign-in, and "Add Account" leads to AddDriveActivity.
        if(sessionDrive.isDriveLogged())
        {
            buttonAddAcount.setText("Connect");
        }
        else
        {
            buttonAddAcount.setText("Add Account");
        }
        textViewAddAccount = view.findViewById(R.id.textAccount);
        textViewQ.setText("Drive/Personal Backup");

        buttonAddAcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sessionDrive == null)
                {
                    sessionDrive = new SessionDrive(getActivity());
                }
                if(sessionDrive.isDriveLogged())
                {
                    requestSignIn();
                }
                else
                {
                    startActivity(new Intent(getActivity(),AddDriveActivity.class));
                    // Finishing the host activity removes it from the back stack, so Back from
                    // AddDriveActivity does not return to it.
                    getActivity().finish();
                }
            }
        });

        listView = view.findViewById(R.id.listView);
        textViewS = view.findViewById(R.id.textViewSize);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row position is passed straight to the dialog, which reads the File from
                // rAdapter at that position. Rows exist only after MyTask has set rAdapter.
                dialogApkFileOption(i);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Asks for the email and the DRIVE_FILE scope, which limits Drive access to files this app
     * opened or created. Request code 1 is the only one onActivityResult accepts. The fragment
     * must be attached, because starting an activity for result from a detached fragment throws;
     * setUserVisibleHint checks isAdded before calling this.
     */
    public void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");

        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(BackupActivity.INSTANCE, signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 1);
    }

    /**
     * The success and failure listeners on the sign-in Task run on the main thread, so query can
     * start MyTask from here. On success the credential is bound to the signed-in account, and the
     * new Drive client replaces any earlier helper. On failure only a log line is written, and the
     * helper keeps its previous value, which is null on a first sign-in.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.getEmail());

                        // Use the authenticated account to sign in to the Drive service.
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(
                                        getActivity(), Collections.singleton(DriveScopes.DRIVE_FILE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        Drive googleDriveService =
                                new Drive.Builder(
                                        AndroidHttp.newCompatibleTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Backup and Restore")
                                        .build();

                        // The DriveServiceHelper encapsulates all REST API and SAF functionality.
                        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                        try {
                            query();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "Unable to sign in.", e);
                    }
                });
    }

    /**
     * Starts a new MyTask each time, because an AsyncTask instance can execute only once.
     */
    private void query() throws Exception {
        new MyTask().execute();

    }

    /**
     * Reads the File for the tapped row before the dialog appears, so the choice acts on that file
     * object whatever the user picks later. Position 0 of the two-item list is Download and
     * position 1 is Delete, matching the array order.
     */
    @SuppressLint("ResourceType")
    public void dialogApkFileOption(int index)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_choice);
        ListView listView = dialog.findViewById(R.id.list);
        final File item = rAdapter.getItem(index);
        listView.setPadding(25,25,25,25);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,new String[]{"Download","Delete"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();

                if(i==0)
                {
                    try {
                        // These fields must be assigned before new AsyncDownload() is called,
                        // because the task reads them in its field initializers.
                        name = item.getName();
                        extension = item.getFileExtension();
                        id = item.getId();
                        new AsyncDownload().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(i==1){
                    layoutDelete.setVisibility(View.VISIBLE);
                    // The Drive delete runs on AsyncTask's background executor. The toast and list
                    // removal wait for it on the UI thread, and a failed delete keeps the row.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean deleted = false;
                            try {
                                mDriveServiceHelper.Delete(item.getId());
                                deleted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final boolean done = deleted;
                            layoutDelete.post(() -> {
                                Toast.makeText(layoutDelete.getContext(), done ? "Deleted Successfully." : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                                layoutDelete.setVisibility(View.GONE);
                                if (done) {
                                    // Removes by the position captured when the dialog opened.
                                    // This assumes the list has not been reloaded while the delete
                                    // ran.
                                    rAdapter.remove(index);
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
     * Copies the fragment fields name, id and extension when the task is created, so a second pick
     * cannot change what an earlier download fetches.
     */
    class AsyncDownload extends AsyncTask<Void,Void,Void>
    {

        /**
         * Field initializers run on the UI thread during construction, before execute, and that is
         * when these values are fixed.
         */
        private final String fileName = name, driveId = id, ext = extension;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the UI-thread callback.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background save starts. onPostExecute hides it
            // again on both outcomes.
            layoutDownload.setVisibility(View.VISIBLE);
        }


        /**
         * Runs even when save throws, because the exception is caught in doInBackground; then it
         * only shows the failure. Otherwise it switches BackupActivity to tab 1.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutDownload.setVisibility(View.GONE);
            if (failed) {
                Toast.makeText(getActivity(), "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Download Successful.", Toast.LENGTH_SHORT).show();
            activity.selectTab(1);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                save(fileName, driveId, ext);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }
    }


    /**
     * Loads the Drive folder listing. onPreExecute switches the screen to a loading state,
     * doInBackground calls Drive, and onPostExecute chooses between the list and the not-found
     * layout.
     */
    class MyTask extends AsyncTask<Void,Void,Void>
    {


        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewAddAccount.setText("Loading...");
            buttonAddAcount.setVisibility(View.GONE);
            Lyt_not_Connected.setVisibility(View.VISIBLE);
            // Emptying the list here means a listing that throws leaves nothing to show, so
            // onPostExecute takes the not-found branch.
            driveFolderFiles.clear();
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // A new adapter is built over the new list on each non-empty load. With an empty
            // result, the earlier adapter stays set on the list view, and the not-found layout is
            // shown.
            if (driveFolderFiles.size() != 0) {
                rAdapter = new DrivePersonalBackupAdapter(getActivity(), driveFolderFiles);
                listView.setAdapter(rAdapter);
                lyt_not_found.setVisibility(View.GONE);
                Lyt_not_Connected.setVisibility(View.GONE);

            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
                Lyt_not_Connected.setVisibility(View.GONE);
            }
            // Whichever branch ran, the loading layout is hidden, and the list and the account
            // button are shown again.
            textViewAddAccount.setText("Done...");
            buttonAddAcount.setVisibility(View.VISIBLE);
            Lyt_not_Connected.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The folder is created only when the lookup returns null.
                File mFolder = mDriveServiceHelper.queryFolderId();

                if (mFolder == null) {
                    mFolder = mDriveServiceHelper.createFolder();
                }
                // The id is stored only when nothing is stored yet, so later loads leave an
                // existing stored id unchanged.
                if(sessionDriveFolderId.getDriveFolderID().equals(""))
                {
                    sessionDriveFolderId.ClearDriveId();
                    sessionDriveFolderId.AddDriveId(mFolder.getId());
                }


                // Replaces the list reference on the background thread, and onPostExecute reads it
                // afterwards on the UI thread. If any step above throws, the list cleared in
                // onPreExecute remains.
                driveFolderFiles = mDriveServiceHelper.getFileListInFolder(mFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs on AsyncDownload's background thread. Storage location "internal" writes under
     * Constant.BASE_PATH. Any other location uses, on API 21 and later, the SAF tree uri when
     * SdCardUtility reports an SD card and BASE_PATH when it does not; below API 21 it uses the
     * path from SdCardUtility.getSdPath. Every branch uses the backup folder preference. Any
     * exception propagates to AsyncDownload, which reports the failure.
     */
    public void save(String name, String idd, String extension) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                outputFile = new java.io.File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore")
                        + java.io.File.separator);
                // have the object build the directory structure, if needed.
                if (!outputFile.exists())
                    outputFile.mkdirs();

                // java.io.File drops the trailing separator. With the default preference and a
                // name of "sms.xml", the target is BASE_PATH + "BackupRestore/sms.xml".
                java.io.File file = new java.io.File(outputFile.getPath() + "/" + name);
                // createNewFile returns false rather than throwing when the file already exists,
                // and the download still goes to that same path.
                file.createNewFile();

                mDriveServiceHelper.downloadFile(idd, file);

            }
            else
            {
                // The SD card branch hands the helper the name, the extension and the tree uri
                // read from sharedPreferenceUri, instead of a java.io.File.
                if(SdCardUtility.isSdExist()) {
                    // When the SAF download reports false, outputFile is cleared and the failure is
                    // thrown, so the steps at the end of the method are skipped.
                    if(!mDriveServiceHelper.downloadFileSAF(idd,extension,getActivity(),Uri.parse(sharedPreferenceUri.getUri()),name))
                    {
                        outputFile = null;
                        throw new IOException("Download failed: " + name);
                    }
                }
                else
                {
                    outputFile = new java.io.File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore")
                            + java.io.File.separator);
                    // have the object build the directory structure, if needed.
                    if (!outputFile.exists())
                        outputFile.mkdirs();

                    java.io.File file = new java.io.File(outputFile.getPath() + "/" + name);
                    file.createNewFile();

                    mDriveServiceHelper.downloadFile(idd, file);
                }
            }
        } else {
            if(sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {

                outputFile = new java.io.File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore")
                        + java.io.File.separator);
                // have the object build the directory structure, if needed.
                if (!outputFile.exists())
                    outputFile.mkdirs();

                java.io.File file = new java.io.File(outputFile.getPath() + "/" + name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(idd, file);
            }
            else
            {
                // Below API 21 the SD card is addressed by a plain file path built from getSdPath
                // and the backup folder preference.
                String sd = SdCardUtility.getSdPath();
                outputFile = new java.io.File(sd + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore")
                        + java.io.File.separator);
                // have the object build the directory structure, if needed.
                if (!outputFile.exists())
                    outputFile.mkdirs();

                java.io.File file = new java.io.File(outputFile.getPath() + "/" + name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(idd, file);
            }
        }
        // Reached only when no branch threw, so the static flag on LocalBackupFragment and the
        // notification both mark a finished download.
        LocalBackupFragment.isDownloaded = true;
        sendNotification(name);

    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no active network. The service is taken from
     * BackupActivity.instace.
     */
    private boolean isDeviceOnline(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) BackupActivity.instace
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }

    /**
     * Uses the fixed notification id 1, so each completed download replaces the previous
     * notification. It is called from save on the background thread.
     */
    public void sendNotification(String fileName) {
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(fileName)
                .setContentText("Download Completed");
        Notification notification = builder.build();
        mNotificationManager.notify(1, notification);
    }

    /**
     * Runs when the page's visibility changes, and only the visible case does any work. The
     * offline toast does not stop the flow. A session that is not logged in ends here, leaving
     * sign-in to the account button. Otherwise the list is reloaded when a client exists, or
     * sign-in is requested when none does.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if(!isDeviceOnline(getActivity()))
            {
                Toast.makeText(BackupActivity.instace, "Please enable internet connection and restart app for google drive operation", Toast.LENGTH_LONG).show();
            }
            if(sessionDrive == null)
            {
                sessionDrive = new SessionDrive(BackupActivity.INSTANCE);
            }
            if(!sessionDrive.isDriveLogged())
            {
                return;
            }
            if (mDriveServiceHelper != null) {
                new MyTask().execute();
            } else {
                if (isAdded()) {
                    requestSignIn();
                } else {
                    // If the fragment is not attached yet, sign-in is tried once more 2000 ms later
                    // on the main thread, which stays free meanwhile so the fragment can attach. If
                    // it is still not attached, nothing happens until the next visibility change.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                requestSignIn();
                            }
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode == Activity.RESULT_OK){
                if(data!=null)
                    handleSignInResult(data);
                return;
            }
        }
    }
}
