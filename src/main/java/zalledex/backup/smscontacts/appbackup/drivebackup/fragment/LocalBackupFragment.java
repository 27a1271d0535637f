/*
 * Shows the locally stored backup files in an expandable list grouped by day, and lets the user
 * create new backups or restore, delete, email or upload existing ones to Google Drive. setContent
 * builds the list, the backup-type grid and the floating button. A long-press, or a tap on a file
 * row, opens a context menu whose item ids 21 to 25 are dispatched in onContextItemSelected.
 * Backups pass through initilizeDialog and checkExportTaskForIncompleteData into an ExportTask,
 * and restores run as an ImportTask, each using a progress dialog that is reset before reuse.
 * Drive uploads need a DriveServiceHelper that only a successful sign-in creates (requestSignIn,
 * onActivityResult, handleSignInResult), and the chosen file, name and description reach the
 * background MyTask through fields.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupFilesListAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.FileUtil;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.CustomAndroidGridViewAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.ExportTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.Exporter;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.SessionDrivePersonalBackupFolderId;
import zalledex.backup.smscontacts.appbackup.drivebackup.parser.ImportTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class LocalBackupFragment extends Fragment {
    /**
     * Backup folder composed in setContent from the storage location and the backuppath
     * preference; being static, it holds the value from the most recent setContent call.
     */
    public static File DIR;



    /**
     * Host activity, set in onCreateView and used as the Context for dialogs, toasts, preferences
     * and animations; it is null until the view has been built.
     */
    public static Context INSTANCE;
    /**
     * Computed once when the class loads; in this class it serves only as the fallback in
     * setContent when the composed path is empty.
     */
    public static final String STANDARD_DIRNAME = Environment.getExternalStorageDirectory().toString() + "/BackupRestore/";
    public Exporter.ExporterInfos exporterInfos;

    public SharedPreferenceStorage sharedPreferenceStorage;
    /**
     * Parallel to gridViewStrings: index i of both arrays describes grid cell i, and the grid's
     * click listener turns cells 0, 1 and 2 into backup dialogs with the same ids.
     */
    public static int[] gridViewImages = {
            R.mipmap.ic_setting, R.mipmap.ic_dictionary, R.mipmap.ic_playlist};

    public static String[] gridViewStrings = {
            "Settings", "User Dictionary",
            "Playlist"};
    /**
     * Confirmation dialogs built once on first use and then reused; the positive-button listener
     * and the message are replaced each time one is shown.
     */
    public AlertDialog deleteDayDialog;
    public AlertDialog deleteFileDialog;
    /**
     * Set by the upload menu case and read by MyTask on its worker thread, together with flename
     * and description.
     */
    public File fileToUpload;
    private Animation animHide;
    private Animation animShow;
    private FloatingActionButton fab;
    public BackupFilesListAdapter listAdapter;
    GridView gridView;
    private ProgressDialog importDialog;
    public ProgressDialog exportDialog;
    public Dialog dialog;
    private View view;
    SessionDrivePersonalBackupFolderId sessionDriveFolderId;
    SessionDrive sessionDrive;
    ProgressDialog progressDialog;
    private static final String TAG = "<< DRIVE API >>";

    /**
     * Drive description, reset to the file name before each upload and then replaced when the name
     * has a known prefix.
     */
    String description = "";
    /**
     * Email subject; unlike description it is not reset first, so a file with none of the known
     * prefixes gets the previous subject, or an empty one on the first email.
     */
    String subj = "";
    public String flename = "";

    /**
     * When set, the next call that makes the fragment visible reloads the list and clears the
     * flag.
     */
    static public boolean isDownloaded = false;

    SharedPreferenceUri sharedPreferenceUri;
    BackupActivity activity;

    /**
     * Stores page in the arguments under the key "1".
     */
    public static LocalBackupFragment newInstance(int page) {
        LocalBackupFragment fragmentFirst = new LocalBackupFragment();
        Bundle args = new Bundle();
        args.putInt("1", page);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    boolean isVisible = true;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The Drive helper lives only in this instance and is set only by a successful
            // sign-in. A logged-in session with no helper therefore starts sign-in again, once
            // onCreateView has set sessionDrive (the pager may call this before).
            if (sessionDrive != null && sessionDrive.isDriveLogged()) {
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                }
            }
            // If the adapter does not exist yet, reset throws before the flag is cleared, so the
            // catch leaves isDownloaded set and the reload is retried on a later visible call.
            try {
                if (isDownloaded) {
                    listAdapter.reset();
                    isDownloaded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws and resets the adapter each time the page becomes visible, whatever the
            // flag.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
                listAdapter.reset();
            }
        }
    }





    /**
     * Created only in handleSignInResult's success listener; while it is null, uploads are refused
     * and a sign-in is requested instead.
     */
    private DriveServiceHelper mDriveServiceHelper;

    /**
     * Calls the helper with no null check; in this class it is reached only from MyTask, after the
     * upload case has confirmed the helper exists, and it runs on MyTask's worker thread.
     */
    public void upload_to_drive(String driveFileName, String driveDiscription, File localSystemsFilePath, String driveFOlderId) {
        mDriveServiceHelper.uploadFile(driveFileName, driveDiscription, localSystemsFilePath, driveFOlderId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Asks for the e-mail and the DRIVE_FILE scope, which limits Drive access to files the app
     * creates or opens. Request code 1 has to match the case handled in onActivityResult.
     */
    private void requestSignIn() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        // The client is built from the host activity, so this needs the fragment to be attached.
        GoogleSignInClient client = GoogleSignIn.getClient(getActivity(), signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 1);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link
     * #requestSignIn()}.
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
                        // The credential uses the same single DRIVE_FILE scope requested at
                        // sign-in and is bound to the account just signed in.
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        Drive googleDriveService =
                                new Drive.Builder(
                                        AndroidHttp.newCompatibleTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Backup and Restore")
                                        .build();

                        // Once this is set, uploads go ahead and setUserVisibleHint stops
                        // requesting sign-in.
                        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The helper stays null on failure, so the next visible call or upload
                        // attempt starts sign-in again.
                        Log.e(TAG, "Unable to sign in.", e);
                    }
                });
    }
    /**
     * Only request code 1 with RESULT_OK and non-null data is handled; a cancelled sign-in or any
     * other request code is ignored, which leaves the helper null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case 1:
                if (resultCode == BackupActivity.RESULT_OK) {
                    if (resultData != null) {
                        handleSignInResult(resultData);
                    }
                }
        }
    }



    /**
     * Redraws and resets the list each time the fragment resumes, as setUserVisibleHint does when
     * the page becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            listAdapter.reset();
        }
    }

    /**
     * Reads the number between the last underscore and ".xml" in the full path. Example:
     * ".../settings_1234.xml" gives the substring "1234" and so 1234.
     */
    private static long getFileDate(File file) {
        long fileDate;
        try {
            String fileName = file.toString();
            fileDate = Long.parseLong(fileName.substring(fileName.lastIndexOf('_') + 1, fileName.indexOf(".xml")));
        } catch (Exception e) {
            // Any parse failure gives 0: a path without ".xml", non-digits between the last
            // underscore and ".xml", or an underscore after ".xml" that makes the substring bounds
            // invalid.
            fileDate = 0;
        }
        return fileDate;
    }

    /**
     * Order matters: INSTANCE and the two Drive session objects are set before setContent, which
     * takes every Context it needs from INSTANCE. activity comes from BackupActivity's static
     * instace field and is used by MyTask to switch tabs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.floating_button_layout, container, false);
        INSTANCE = getActivity();
        sessionDriveFolderId = new SessionDrivePersonalBackupFolderId(getActivity());
        sessionDrive = new SessionDrive(getActivity());
        activity  = BackupActivity.instace;
        setContent(view);
        return view;
    }

    /**
     * Formats epoch milliseconds in the default locale and time zone; the result is used as the
     * date part of upload descriptions and email subjects.
     */
    public String convertDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        return sdf.format(new Date(date));
    }

    /**
     * Must run after INSTANCE is set, because both animations are loaded through that Context.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(INSTANCE, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(INSTANCE, R.anim.view_hide);
    }


    /**
     * The item ids are those added in setContent's context-menu listener: 21 import, 22 delete
     * file, 23 delete day, 24 upload, 25 email. Every item, known or not, is reported as handled
     * by returning true.
     */
    @SuppressLint("ResourceType")
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
               getActivity().finish();
                break;
            case 21:
                ExpandableListContextMenuInfo infoImport = (ExpandableListContextMenuInfo) item.getMenuInfo();
                long packedPositionImport = infoImport.packedPosition;
                // The packed position encodes both group and child; this check ignores the item
                // when the menu was opened on a day header.
                if (ExpandableListView.getPackedPositionType(packedPositionImport) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    // One import dialog is kept across imports; checkProgressDialog clears the
                    // progress and message of the previous run before the new task gets it.
                    if (importDialog == null) {
                        importDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(importDialog);
                    // The row view's tag must be an Integer, or the cast throws.
                    new ImportTask(importDialog, listAdapter.getChild(
                            ExpandableListView.getPackedPositionGroup(packedPositionImport),
                            ExpandableListView.getPackedPositionChild(packedPositionImport)), (Integer) infoImport.targetView.getTag()).execute();
                }
                break;
            case 22:
                ExpandableListContextMenuInfo infoDeleteFile = (ExpandableListContextMenuInfo) item.getMenuInfo();
                long packedPositionDeleteFile = infoDeleteFile.packedPosition;
                if (ExpandableListView.getPackedPositionType(packedPositionDeleteFile) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    // Declared final so that the button listener below acts on the row chosen now,
                    // even though the dialog itself is reused for later rows.
                    final File chosenFile = listAdapter.getChild(
                            ExpandableListView.getPackedPositionGroup(packedPositionDeleteFile),
                            ExpandableListView.getPackedPositionChild(packedPositionDeleteFile));
                    if (deleteFileDialog == null) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(INSTANCE);
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogBuilder.setTitle(android.R.string.dialog_alert_title);
                        // The builder needs a positive button for getButton to return one after
                        // show; this empty listener is replaced on the button below.
                        dialogBuilder.setPositiveButton(android.R.string.yes, new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialogBuilder.setNegativeButton(android.R.string.no, new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // An initial empty message keeps the dialog's message area, so the
                        // setMessage call after show has a view to fill.
                        dialogBuilder.setMessage("");
                        deleteFileDialog = dialogBuilder.create();
                    }
                    // The button exists only once the dialog is shown, so its listener is attached
                    // after show. A listener set directly on the button also stops the automatic
                    // dismiss, which is why the listener dismisses explicitly.
                    deleteFileDialog.show();
                    deleteFileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            deleteFileDialog.dismiss();
                            Toast.makeText(INSTANCE, "Deleting File...Please Wait", Toast.LENGTH_SHORT).show();
                            try {
                                // For the "internal" location, and for a removable one without an
                                // SD card or below Lollipop, File.delete is used and the row is
                                // dropped when the file is already gone or was deleted.
                                if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                                    if (!chosenFile.exists() || chosenFile.delete()) {
                                        listAdapter.remove(chosenFile);
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        if (SdCardUtility.isSdExist()) {
                                            // On Lollipop and later with an SD card present,
                                            // deletion goes through FileUtil with the root Uri
                                            // saved in SharedPreferenceUri, and the row is removed
                                            // right after the call.
                                            FileUtil.deleteFile(chosenFile, false, INSTANCE, Uri.parse(sharedPreferenceUri.getRootUri()));
                                            listAdapter.remove(chosenFile);
                                        } else {
                                            if (!chosenFile.exists() || chosenFile.delete()) {
                                                listAdapter.remove(chosenFile);
                                            }
                                        }
                                    } else {
                                        if (!chosenFile.exists() || chosenFile.delete()) {
                                            listAdapter.remove(chosenFile);
                                        }
                                    }
                                }
                                // The outcome message depends only on whether the file still
                                // exists, not on which branch ran.
                                Toast.makeText(INSTANCE, chosenFile.exists() ? "Failed....Please Try again." : "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The message is set after show, so the reused dialog names the file of the
                    // current selection.
                    deleteFileDialog.setMessage(String.format(getString(R.string.question_deletefile),
                            chosenFile.toString()));
                }
                break;

            case 23:
                ExpandableListContextMenuInfo infoDeleteDay = (ExpandableListContextMenuInfo) item.getMenuInfo();
                long packedPositionDeleteDay = infoDeleteDay.packedPosition;
                // Handles day headers only; every file listed under that day is a candidate for
                // deletion.
                if (ExpandableListView.getPackedPositionType(packedPositionDeleteDay) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    final int packedPositionGroup = ExpandableListView.getPackedPositionGroup(packedPositionDeleteDay);
                    final Date chosenDay = listAdapter.getGroup(packedPositionGroup);
                    if (deleteDayDialog == null) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(INSTANCE);
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogBuilder.setTitle(android.R.string.dialog_alert_title);
                        dialogBuilder.setPositiveButton(android.R.string.yes, new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialogBuilder.setNegativeButton(android.R.string.no, new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialogBuilder.setMessage("");
                        deleteDayDialog = dialogBuilder.create();
                    }
                    deleteDayDialog.show();
                    deleteDayDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            deleteDayDialog.dismiss();
                            Toast.makeText(INSTANCE, "Deleting File...Please Wait", Toast.LENGTH_SHORT).show();
                            try {
                                Vector<File> children = listAdapter.getChildren(packedPositionGroup);
                                // Deleted files are collected here and removed after the loop,
                                // because removing them from the adapter during the for-each over
                                // its vector would throw ConcurrentModificationException.
                                Vector<File> removedChildren = new Vector<>();
                                for (File child : children) {
                                    // Each file follows the same location and SD-card rules as
                                    // single-file deletion.
                                    if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                                        if (!child.exists() || child.delete()) {
                                            removedChildren.add(child);
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            if (SdCardUtility.isSdExist()) {
                                                FileUtil.deleteFile(child, false, INSTANCE, Uri.parse(sharedPreferenceUri.getRootUri()));
                                                removedChildren.add(child);
                                            } else {
                                                if (!child.exists() || child.delete()) {
                                                    removedChildren.add(child);
                                                }
                                            }
                                        } else {
                                            if (!child.exists() || child.delete()) {
                                                removedChildren.add(child);
                                            }
                                        }
                                    }


                                }
                                listAdapter.remove(removedChildren);
                                // The adapter's children of the day now hold only the files that
                                // could not be deleted.
                                Toast.makeText(INSTANCE, children.isEmpty() ? "Deleting Successfully" : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Here the question names the day in the default date format instead of a file
                    // path.
                    deleteDayDialog.setMessage(String.format(getString(R.string.question_deletefile),
                            DateFormat.getDateInstance().format(chosenDay)));
                }
                break;



            // The chosen file, its name and its description are kept in fields because MyTask
            // reads them on its worker thread.
            case 24:
                ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item.getMenuInfo();
                long packedPositionUpload = info.packedPosition;
                if (ExpandableListView.getPackedPositionType(packedPositionUpload) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    fileToUpload = listAdapter.getChild(ExpandableListView.getPackedPositionGroup(packedPositionUpload),
                            ExpandableListView.getPackedPositionChild(packedPositionUpload));

                    // A logged-in session without a helper only starts sign-in at this point; the
                    // user has to choose upload again after sign-in succeeds.
                    if (sessionDrive.isDriveLogged()) {
                        if (mDriveServiceHelper == null) {
                            requestSignIn();
                            Toast.makeText(getActivity(), "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Example: for settings_1234.xml the description becomes "Settings "
                            // plus convertDate(1234); a name with none of the three prefixes keeps
                            // the plain file name.
                            description = fileToUpload.getName();
                            String date = convertDate(getFileDate(fileToUpload));
                            flename = fileToUpload.getName();
                            if (flename.startsWith("playlists")) {
                                description = "Playlists " + date;
                            } else if (flename.startsWith("settings")) {
                                description = "Settings " + date;
                            } else if (flename.startsWith("dictionary")) {
                                description = "Dictionary " + date;
                            }
                            Log.w("DASTA", flename);
                            new MyTask().execute();
                        }
                    } else {
                        // Without a Drive account, a dialog that cannot be cancelled sends the
                        // user to AddDriveActivity and closes the current activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert....!");
                        builder.setMessage("No google account is selected. Please select account")
                                .setCancelable(false)
                                .setPositiveButton("Set Account", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                        getActivity().startActivity(new Intent(getActivity(), AddDriveActivity.class));
                                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        getActivity().finish();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
            case 25:
                ExpandableListContextMenuInfo infoEmail = (ExpandableListContextMenuInfo) item.getMenuInfo();
                long packedPositionEmail = infoEmail.packedPosition;
                if (ExpandableListView.getPackedPositionType(packedPositionEmail) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    final File emailFile = listAdapter.getChild(
                            ExpandableListView.getPackedPositionGroup(packedPositionEmail),
                            ExpandableListView.getPackedPositionChild(packedPositionEmail));
                    // The subject is built the same way as the upload description: the name prefix
                    // picks a label and the date comes from the number in the file name.
                    String date = convertDate(getFileDate(emailFile));
                    flename = emailFile.getName();
                    if (flename.startsWith("playlists")) {
                        subj = "Playlists " + date;
                    } else if (flename.startsWith("settings")) {
                        subj = "Settings " + date;
                    } else if (flename.startsWith("dictionary")) {
                        subj = "Dictionary " + date;
                    }
                    sendEmail(emailFile, subj);
                }
                break;
        }
        return true;
    }

    public void sendEmail(File fileName, String subject) {
        try {
            String body = "Backup of " + subject + " from backup restore app for android";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws when the file lies outside the provider's configured paths;
                // the Throwable catch below turns that into a toast.
                Uri attachmentUri = FileProvider.getUriForFile( getActivity(), "zalledex.backup.smscontacts.appbackup.provider", fileName );
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                // The recipient list holds one empty address, so the user chooses the recipient in
                // the sending app.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                if(attachmentUri!=null){
                    sendIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sendIntent,"Sending email..."));
            }
            else{
                Uri attachmentUri = Uri.fromFile(fileName);
                String bodyy = "Backup of " + subject + " from backup restore app for android.\n\nDownload app from following link\nhttps://play.google.com/store/apps/details?id=zalledex.backup.smscontacts.appbackup ";
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                if(attachmentUri!=null){
                    sendIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, bodyy);
                startActivity(Intent.createChooser(sendIntent,"Sending email..."));

            }

        } catch (Throwable t) {
            Toast.makeText(getActivity(), "Request failed try again: " + t.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("ResourceType")
    public void checkExportTaskForIncompleteData(final ExportTask exportTask) {
        Exporter exporter = exportTask.getExporter();
        if ((PreferenceManager.getDefaultSharedPreferences(INSTANCE).getBoolean("hideincompletedatawarnings", false)) || !(exporter.maybeIncomplete())) {
            exportTask.execute();
            return;
        }


        // Show dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(INSTANCE);
        dialogBuilder.setTitle(android.R.string.dialog_alert_title);
        dialogBuilder.setMessage(getString(R.string.warning_incompletedata_export,
                exporter.getIncompleteDataNames(INSTANCE)));
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                exportTask.execute();
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Resets a reused progress dialog to a horizontal bar at 0 of 100 with an empty message before
     * a new task gets it.
     */
    public void checkProgressDialog(ProgressDialog progressDialog) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage("");
    }


    /**
     * Both preference helpers are created first, because the context-menu delete actions read the
     * storage location and root Uri from them.
     */
    private void setContent(View view) {
        sharedPreferenceStorage = new SharedPreferenceStorage(INSTANCE);
        sharedPreferenceUri = new SharedPreferenceUri(INSTANCE);
        initAnimation();
        fab = view.findViewById(R.id.multiple_actions);
        fab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Id 9 is the backup-everything case in initilizeDialog.
                initilizeDialog(R.mipmap.ic_back, "Backup Everthing", "Are You Sure Backup Everything...?", 9);
            }
        });
        gridView = view.findViewById(R.id.grid);

        gridView.setAdapter(new CustomAndroidGridViewAdapter(INSTANCE, gridViewStrings, gridViewImages));

        // The grid starts hidden; its click listener maps cells 0, 1 and 2 to dialog ids 0, 1 and
        // 2.
        gridView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    initilizeDialog(R.mipmap.ic_setting, "Settings Backup", "Are You Sure Backup Settings...?", position);
                } else if (position == 1) {
                    initilizeDialog(R.mipmap.ic_dictionary, "UsertDictionary Backup", "Are You Sure Backup UsertDictionary...?", position);
                } else if (position == 2) {
                    initilizeDialog(R.mipmap.ic_playlist, "Playlist Backup", "Are You Sure Backup Playlist...?", position);
                }
            }
        });
        ExpandableListView list = view.findViewById(R.id.list);


        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(INSTANCE);

        // The base is the external storage root unless the location is "removable" and an SD card
        // exists, in which case Constant.TEMP_PATH is used. Example: a non-removable location with
        // backuppath unset gives the root followed by "/BackupRestore".
        String path = "";
        if (!new SharedPreferenceStorage(INSTANCE).getLocation().equalsIgnoreCase("removable")) {
            path = Environment.getExternalStorageDirectory() + "/";
        } else {
            if (SdCardUtility.isSdExist()) {
                path = Constant.TEMP_PATH;
            } else {
                path = Environment.getExternalStorageDirectory() + "/";
            }

        }
        String customPath = path + preferences.getString("backuppath", "BackupRestore");


        if (TextUtils.isEmpty(customPath)) {
            customPath = STANDARD_DIRNAME;
        }

        // DIR is reassigned each time the view is built, and the adapter gets the same default
        // preferences that supplied backuppath.
        DIR = new File(customPath);
        listAdapter = new BackupFilesListAdapter(INSTANCE, preferences);

        list.setAdapter(listAdapter);
        // Registering gives long-press menus; the child click listener below opens the same menu
        // on a plain tap of a file row.
        registerForContextMenu(list);
        list.setOnChildClickListener(new OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                getActivity().openContextMenu(v);
                return true;
            }
        });
        list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
                ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
                // The header takes its text from the row's text1 view, so every row layout used by
                // the adapter has to contain one.
                menu.setHeaderTitle(((TextView) info.targetView.findViewById(R.id.text1)).getText());
                // File rows get import, delete, upload and email, and day headers get delete-day
                // only; these ids must stay in step with onContextItemSelected.
                if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {


                    menu.add(0, 21, 0, R.string.button_import);
                    menu.add(0, 22, 0, R.string.contextmenu_deletefile);
                    menu.add(0, 24, 0, R.string.contextmenu_upload);
                   menu.add(0, 25, 0, R.string.contextmenu_email);

                } else {
                    menu.add(0, 23, 0, R.string.contextmenu_deletedaydata);
                }
            }
        });
    }

    /**
     * Each call replaces the dialog field with a new Dialog. The yes button maps Id to an export:
     * 9 passes 0, while 0 uses ids[5], 1 ids[1], 2 ids[0], 3 ids[4], 4 ids[2] and 5 ids[3].
     * Example: grid cell 1 passes Id 1, so the ExportTask gets exporterInfos.ids[1]. In this class
     * only ids 0, 1, 2 and 9 are ever passed.
     */
    public void initilizeDialog(int icon, String title, String subTitle, final int Id) {
        dialog = new Dialog(INSTANCE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (Id == 9) {
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);
                    // The backup-everything task receives 0 directly rather than an entry from
                    // exporterInfos.ids.
                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, 0));
                    dialog.dismiss();
                }
                if (Id == 0) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);

                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[5]));
                }
                if (Id == 1) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);

                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[1]));
                }
                if (Id == 2) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);
                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[0]));
                }
                if (Id == 3) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);
                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[4]));
                }
                if (Id == 4) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);
                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[2]));
                }
                if (Id == 5) {
                    exporterInfos = Exporter.getExporterInfos(INSTANCE);
                    if (exportDialog == null) {
                        exportDialog = new ProgressDialog(INSTANCE);
                    }
                    checkProgressDialog(exportDialog);
                    checkExportTaskForIncompleteData(new ExportTask(exportDialog, listAdapter, exporterInfos.ids[3]));
                }
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog layout has to provide title, subTitle and imageView views; otherwise
        // findViewById returns null and the setters below throw.
        TextView textView = dialog.findViewById(R.id.title);
        TextView txtSubTitle = dialog.findViewById(R.id.subTitle);
        ImageView imageView = dialog.findViewById(R.id.imageView);

        imageView.setImageResource(icon);
        textView.setText(title);
        txtSubTitle.setText(subTitle);
        dialog.show();
    }

    /**
     * Uploads fileToUpload in the background under the name and description set by the upload menu
     * case, into the folder id read from SessionDrivePersonalBackupFolderId.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {

            try {
                upload_to_drive(flename, description, fileToUpload, sessionDriveFolderId.getDriveFolderID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // A new progress dialog that cannot be cancelled blocks further input until the task
            // finishes.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Uploading Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
            // After the upload, the host activity switches to its tab at index 2; activity is the
            // instance captured in onCreateView.
            activity.selectTab(2);
            super.onPostExecute(result);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
    }

}
