/*
 * Lists document-type files found through the media store and uploads them to Google Drive. When
 * the view is created, getAllFiles_Media queries the internal and external MediaStore file
 * collections once for each MIME type that MimeTypeMap gives for a fixed list of extensions. The
 * absolute paths it gathers become filesList, which feeds both the DocListAdapter and the upload
 * task. Sign-in starts from onCreateView or from the backup button, and its result comes back
 * through onActivityResult to handleSignInResult, which is the one place that builds the Drive
 * service. The backup button then starts MyTask, which uploads every path in filesList on a
 * background thread while a non-cancelable progress dialog covers the screen.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup.DocListAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.activation.MimetypesFileTypeMap;

/**
 * A plain androidx Fragment with no constructor of its own, so the framework can recreate it
 * through the implicit no-argument constructor. Its state lives in instance fields that several
 * callbacks share: filesList is written in onCreateView and read by the click handler and by
 * MyTask, and mDriveServiceHelper is written by the sign-in success listener and read by the click
 * handler and MyTask.
 */
public class DocsFragment extends Fragment {

    /**
     * Bound by findViewById in onCreateView and used only there, to attach the layout manager and
     * the adapter. It stays null until the first call to onCreateView.
     */
    RecyclerView recyclerview_filedata;
    /**
     * The backup button from the same layout. Its click listener is the one entry point that
     * starts an upload.
     */
    Button docsbackup;
    /**
     * Holds absolute file paths, not content URIs, in the iteration order of the HashSet built by
     * getAllFiles_Media. The field is replaced each time onCreateView runs. The adapter and MyTask
     * hold that same list object, so the rows on screen and the files uploaded match.
     */
    public ArrayList<String>filesList;
    /**
     * Running total in kibibytes, built from getFileSize for every matched row that is not a
     * directory. Each file is rounded down before it is added, so files of 1500 and 3000 bytes add
     * 1 + 2 = 3, not 4.
     */
    long filesSize=0;
    /**
     * Kept so the returned root view stays reachable after onCreateView. The click listener's own
     * parameter is also named view and hides this field inside onClick.
     */
    public View view;
    /**
     * Created lazily in onCreateView and only when it is still null, so the same SessionDrive
     * object is reused when the fragment instance outlives its view. The click handler asks it at
     * tap time whether a Drive login is recorded.
     */
    SessionDrive sessionDrive;
    /**
     * Null until a sign-in result resolves with success in handleSignInResult. The click handler
     * reads it to choose between running MyTask and restarting sign-in. MyTask then calls
     * uploadFileDocument on it from the background thread.
     */
    public DriveServiceHelper mDriveServiceHelper;
    /**
     * Created and shown in MyTask.onPreExecute and dismissed in onPostExecute. Both callbacks run
     * on the main thread, so the dialog is touched only from there.
     */
    ProgressDialog progressDialog;
    /**
     * Factory that stores the position in the arguments bundle under the key "1". Code that reads
     * it back must use that same key. setArguments is called before the fragment is returned,
     * while it is still unattached.
     */
    public static DocsFragment newInstance(int position) {
        DocsFragment fragment= new DocsFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("1", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the screen in this order: inflate, bind views, scan the media store, create the
     * session, maybe start sign-in, then attach the list and the button handler. The scan runs
     * before the adapter is made because the adapter is given the resulting list directly.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true here would add the view a second time.
        view = inflater.inflate(R.layout.fragment_docs, container, false);
        recyclerview_filedata =view.findViewById(R.id.recyclerview_filedata);
        docsbackup =view.findViewById(R.id.docsbackup);
        // The scan runs synchronously, so the view appears only after every query has finished. If
        // no matching file exists, it returns an empty list, not null, and the button handler
        // relies on that when it calls size().
        filesList =getAllFiles_Media();
        // The field survives across view recreation while the fragment instance lives, so this
        // check keeps one SessionDrive per fragment rather than one per view.
        if(sessionDrive==null)
        {
            sessionDrive=new SessionDrive(getContext());
        }
        // When a login is recorded, sign-in starts again every time the view is created. The
        // account result arrives later in onActivityResult, so mDriveServiceHelper may still be
        // null if the user taps backup right away.
        if(sessionDrive.isDriveLogged())
        {
            requestSignIn();
        }
        // A vertical LinearLayoutManager gives a single-column list. A RecyclerView draws nothing
        // until it has a layout manager, so this must be set along with the adapter.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerview_filedata.setLayoutManager(llm);
        // The adapter is given the list object itself. Any later change to filesList's contents
        // would show up only after the adapter is notified.
        DocListAdapter docListAdapter =new DocListAdapter(getContext(),filesList);
        recyclerview_filedata.setAdapter(docListAdapter);
        // An anonymous listener keeps an implicit reference to this fragment. That lets it read
        // filesList, sessionDrive and mDriveServiceHelper as they are at tap time, not as they
        // were when the listener was set.
        docsbackup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // filesList is empty when every query matched nothing or was skipped. In that case
                // the handler shows a toast and starts no sign-in and no task.
                if(filesList.size()>0)
                {
                    // The session flag is checked at click time. With no helper yet (the
                    // sign-in result has not come back, or sign-in failed), sign-in starts again
                    // and the user must tap backup once it succeeds.
                    if(sessionDrive.isDriveLogged())
                    {
                        if (mDriveServiceHelper == null) {
                            requestSignIn();
                            // The toast appears right after the sign-in Intent is launched, so the
                            // user sees it as the account picker opens. No upload happens in this
                            // tap.
                            Toast.makeText(getContext(), "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            // A fresh MyTask is made on each tap because an AsyncTask instance can
                            // be executed only once. A second execute on the same object throws
                            // IllegalStateException.
                            new MyTask().execute();
                        }
                    }else {
                        // Reached when the session reports no Drive login. The toast is shown and
                        // then the host activity is closed, so the user leaves this screen rather
                        // than staying on it.
                        Toast.makeText(getContext(),"Please Log in into drive account first",Toast.LENGTH_SHORT).show();
                        // getActivity() returns null when the fragment is detached. Here it runs
                        // inside a click on the fragment's own view, so the fragment is attached.
                        getActivity().finish();
                    }

                }else{
                    // Shown when the scan found no files. The text speaks of selecting, but the
                    // list holds every scanned path.
                    Toast.makeText(getContext(),"Please Select At least one file.",Toast.LENGTH_SHORT).show();
                }

            }
        })
        ;
        // The inflated root goes back to the fragment manager, which places it in the container.
        return view;
    }

    /**
     * Starts the Google account picker with Drive file access requested. The request code 1 used
     * here is the value that onActivityResult tests before it hands the Intent to
     * handleSignInResult.
     */
    private void requestSignIn() {
        // DEFAULT_SIGN_IN plus requestEmail asks for the basic profile and email. The DRIVE_FILE
        // scope limits Drive access to files the app creates or opens, which is enough for uploads
        // made through this credential.
        GoogleSignInOptions signInOptions =

                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

                        .requestEmail()

                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))

                        .build();

        // The client is built from the fragment's context each time, so every call yields a new
        // sign-in Intent with the same options.
        GoogleSignInClient client = GoogleSignIn.getClient(getContext(), signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 1);
    }
    /**
     * Builds the Drive service only when the task resolves successfully. The failure listener is
     * empty, so a failed sign-in leaves mDriveServiceHelper unchanged, which is null on a fresh
     * fragment; the backup button then says so and asks for sign-in again.
     */
    private void handleSignInResult(Intent result) {

        // getSignedInAccountFromIntent reads the account from the Intent the picker returned and
        // yields a Task. The listeners added here run when that Task completes, and by default
        // they run on the main thread.
        GoogleSignIn.getSignedInAccountFromIntent(result)

                .addOnSuccessListener(googleAccount -> {

                    // Use the authenticated account to sign in to the Drive service.

                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    getContext(), Collections.singleton(DriveScopes.DRIVE_FILE));
                    // The credential is bound to the picked account, so tokens for the DRIVE_FILE
                    // scope are fetched for that account when Drive requests are made, not now.
                    credential.setSelectedAccount(googleAccount.getAccount());
                    // The Drive client uses the Android HTTP transport and Gson for JSON, with the
                    // credential as its request initializer. The application name is sent with
                    // requests. Building the client does not contact the network.
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Backup and Restore")
                                    .build();
                    // This is the only place that assigns mDriveServiceHelper. The backup button
                    // starts MyTask only once it is non-null.
                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                })
                .addOnFailureListener(exception -> { });
    }
    /**
     * Receives results for every activity this fragment started for a result. Only request code 1,
     * the sign-in picker, is handled. super runs first so the base Fragment keeps its own
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 1 fall through with no action.
        switch (requestCode) {
            case 1:
                // A canceled picker comes back without RESULT_OK or with null data and is ignored.
                // mDriveServiceHelper keeps whatever value it had before.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    handleSignInResult(data);

                }
                break;
        }
    }
    /**
     * Runs up to 68 content-provider queries, 34 extensions on two volumes, on the caller's
     * thread. From onCreateView that is the main thread, so view creation waits for all of them.
     * The method returns absolute file paths, never content URIs.
     */
    public ArrayList<String> getAllFiles_Media()
    {
        // A HashSet, so a path found by more than one query appears only once in the returned
        // list. For example, a file seen in both the internal and the external collection is
        // listed once.
        HashSet<String> pathSet = new HashSet<String>();
        // The content URI of the "internal" MediaStore volume. Every query up to the msi block
        // uses this URI, and the external pass that follows uses its own.
        Uri collection = MediaStore.Files.getContentUri("internal");
        Cursor cursor;

        // The cursor variable is reused by each block. Each block assigns it again before use, so
        // this null is only a starting value.
        cursor=null;

        // Scratch variable rewritten for every accepted row. It exists only to build the File
        // whose type and size are then checked.
        String path=null;
        // MimeTypeMap is a process-wide singleton, so each of the mime objects in this method is
        // the same instance. Its lookup returns null for an extension it does not know, and then
        // that extension's block is skipped entirely.
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension("pdf");

        if (mimeType != null) {
            // A null projection asks for all columns, which includes DATA. The selection matches
            // rows whose MIME_TYPE equals the single bound value exactly, so files the media store
            // typed differently are not returned for this extension.
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType}, null);
            try {

                // An empty result is closed at once and the loop is not entered. If query returned
                // null, calling getCount here throws a NullPointerException, and the catch below
                // logs it and moves on to the next block.
                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    // Moves to the first row before the loop, because a new cursor starts before
                    // its first row and isAfterLast depends on that position.
                    cursor.moveToFirst();
                    // Visits every row once. isAfterLast turns true only after moveToNext steps
                    // past the last row.
                    while(!cursor.isAfterLast()){
                        // Skips rows whose path contains the text of R.string.folder_name, so
                        // files under a path holding that text are left out. For example, if the
                        // resource held "Backup", then "/storage/emulated/0/Backup/a.pdf" would be
                        // skipped. getColumnIndexOrThrow throws if DATA is missing, and the catch
                        // ends this block.
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            // Adds the absolute path from DATA. A path the set already holds is
                            // not added again.
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            // Reads the same DATA value again, this time to build a File for the
                            // directory and size checks.
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            // A media store row may name a folder. Such a row still goes into
                            // pathSet, but it adds nothing to filesSize.
                            if (!file.isDirectory()) {
                                // getFileSize adds nothing for a path that is not a regular file,
                                // such as one that no longer exists on disk, so stale rows do not
                                // change the total.
                                filesSize += getFileSize(file);

                            }

                        }

                        // Advances the cursor. Without this step isAfterLast would never turn true
                        // and the loop would not end.
                        cursor.moveToNext();
                    }
                    // Frees the cursor once every row has been read. The empty-cursor branch above
                    // closes it itself.
                    cursor.close();
                }
            } catch (Exception e) {
                // Any exception in this block, such as a null cursor, a missing column or a failed
                // string lookup, is printed and swallowed. The method then continues with the next
                // extension, so one failed query does not stop the scan.
                e.printStackTrace();
            }
        }
        MimeTypeMap mime1 = MimeTypeMap.getSingleton();
        // Same pattern as the pdf block, for "doc". Each block looks up its own MIME type, so an
        // extension the device does not map is skipped without affecting the others.
        String mimeType1 = mime1.getMimeTypeFromExtension("doc");

        if (mimeType1 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType1}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime2 = MimeTypeMap.getSingleton();
        // Queries "ppt". The MIME string comes from the device's MimeTypeMap, not from the type
        // table MyTask uses later.
        String mimeType2 = mime2.getMimeTypeFromExtension("ppt");

        if (mimeType2 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType2}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime3 = MimeTypeMap.getSingleton();
        // Queries "xls". This block puts its braces on separate lines, but its steps are the same
        // as in the pdf block.
        String mimeType3 = mime3.getMimeTypeFromExtension("xls");

        if (mimeType3 != null)
        {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType3}, null);
            try
            {
                if(cursor.getCount() == 0) {
                    cursor.close();
                }
                else
                {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime4 = MimeTypeMap.getSingleton();
        // Queries "txt". All plain-text rows the media store tagged with this exact MIME type
        // match, whatever their extension.
        String mimeType4 = mime4.getMimeTypeFromExtension("txt");

        if (mimeType4 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType4}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime5 = MimeTypeMap.getSingleton();
        // Queries "zip". Archives are gathered like documents and uploaded whole, without being
        // opened.
        String mimeType5 = mime5.getMimeTypeFromExtension("zip");

        if (mimeType5 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType5}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime6 = MimeTypeMap.getSingleton();
        // Queries "xml". The rows match on MIME type alone, so the file name does not decide
        // inclusion.
        String mimeType6 = mime6.getMimeTypeFromExtension("xml");

        if (mimeType6 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType6}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime7 = MimeTypeMap.getSingleton();
        // Queries "docx", which has its own MIME type separate from "doc", so it needs its own
        // query.
        String mimeType7 = mime7.getMimeTypeFromExtension("docx");

        if (mimeType7 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType7}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime8 = MimeTypeMap.getSingleton();
        // Queries "xhtml". Its results join the same set as every other block.
        String mimeType8 = mime8.getMimeTypeFromExtension("xhtml");

        if (mimeType8 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType8}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime9 = MimeTypeMap.getSingleton();
        // Queries "html".
        String mimeType9 = mime9.getMimeTypeFromExtension("html");

        if (mimeType9 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType9}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime10 = MimeTypeMap.getSingleton();
        // Queries "htm". If the device maps htm and html to the same MIME type, this query returns
        // the same rows again, and the set keeps a single copy of each path.
        String mimeType10 = mime10.getMimeTypeFromExtension("htm");

        if (mimeType10 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType10}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime11 = MimeTypeMap.getSingleton();
        // Queries "odt", the first of three OpenDocument blocks, followed by ods and odp.
        String mimeType11 = mime11.getMimeTypeFromExtension("odt");

        if (mimeType11 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType11}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime12 = MimeTypeMap.getSingleton();
        // Queries "ods".
        String mimeType12 = mime12.getMimeTypeFromExtension("ods");

        if (mimeType12 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType12}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime13 = MimeTypeMap.getSingleton();
        // Queries "pps", the last internal block that filters on R.string.folder_name.
        String mimeType13= mime13.getMimeTypeFromExtension("pps");

        if (mimeType13 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType13}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.folder_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime14 = MimeTypeMap.getSingleton();
        // Queries "odp". From this block on, in both passes, rows are excluded when their path
        // contains R.string.app_name rather than R.string.folder_name.
        String mimeType14 = mime14.getMimeTypeFromExtension("odp");

        if (mimeType14 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType14}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        // Exclusion test against the text of R.string.app_name. A path holding
                        // that text anywhere, in a folder or file name, is dropped from the list.
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime15 = MimeTypeMap.getSingleton();
        // Queries "pptx".
        String mimeType15= mime15.getMimeTypeFromExtension("pptx");

        if (mimeType15 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType15}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime16 = MimeTypeMap.getSingleton();
        // Queries "xlsx".
        String mimeType16= mime16.getMimeTypeFromExtension("xlsx");

        if (mimeType16 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType16}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime17 = MimeTypeMap.getSingleton();
        // Queries "rtf".
        String mimeType17= mime17.getMimeTypeFromExtension("rtf");

        if (mimeType17 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType17}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime18 = MimeTypeMap.getSingleton();
        // Queries "cer". Whether a row matches depends on the MIME type the device gives for this
        // extension, or on null, in which case this block is skipped.
        String mimeType18= mime18.getMimeTypeFromExtension("cer");

        if (mimeType18 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType18}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime19 = MimeTypeMap.getSingleton();
        // Queries "css".
        String mimeType19= mime19.getMimeTypeFromExtension("css");

        if (mimeType19 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType19}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime20 = MimeTypeMap.getSingleton();
        // Queries "rss".
        String mimeType20= mime20.getMimeTypeFromExtension("rss");

        if (mimeType20 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType20}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime21 = MimeTypeMap.getSingleton();
        // Queries "tex".
        String mimeType21= mime21.getMimeTypeFromExtension("tex");

        if (mimeType21 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType21}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime22 = MimeTypeMap.getSingleton();
        // Queries "rar".
        String mimeType22= mime22.getMimeTypeFromExtension("rar");

        if (mimeType22 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType22}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime23 = MimeTypeMap.getSingleton();
        // Queries "deb".
        String mimeType23= mime23.getMimeTypeFromExtension("deb");

        if (mimeType23 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType23}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime24 = MimeTypeMap.getSingleton();
        // Queries "tar".
        String mimeType24= mime24.getMimeTypeFromExtension("tar");

        if (mimeType24 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType24}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime25 = MimeTypeMap.getSingleton();
        // Queries "csv".
        String mimeType25= mime25.getMimeTypeFromExtension("csv");

        if (mimeType25 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType25}, null);
            try {

                if(cursor.getCount() == 0)
                {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory())
                            {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime26 = MimeTypeMap.getSingleton();
        // Queries "mdb".
        String mimeType26= mime26.getMimeTypeFromExtension("mdb");

        if (mimeType26 != null)
        {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType26}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast())
                    {
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory())
                            {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime27 = MimeTypeMap.getSingleton();
        // Queries "c", the first of three source-code extensions, followed by cpp and h. Devices
        // whose MimeTypeMap has no entry for one of them skip that block.
        String mimeType27= mime27.getMimeTypeFromExtension("c");

        if (mimeType27 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType27}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}

        }
        MimeTypeMap mime28 = MimeTypeMap.getSingleton();
        // Queries "cpp".
        String mimeType28= mime28.getMimeTypeFromExtension("cpp");

        if (mimeType28 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType28}, null);
            try
            {
                if(cursor.getCount() == 0)
                {
                    cursor.close();
                }
                else
                {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime29 = MimeTypeMap.getSingleton();
        // Queries "h".
        String mimeType29= mime29.getMimeTypeFromExtension("h");

        if (mimeType29 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType29}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime30 = MimeTypeMap.getSingleton();
        // Queries "java".
        String mimeType30= mime30.getMimeTypeFromExtension("java");

        if (mimeType30 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType30}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }
                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime31 = MimeTypeMap.getSingleton();
        // Queries "cur".
        String mimeType31= mime31.getMimeTypeFromExtension("cur");

        if (mimeType31 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType31}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime32 = MimeTypeMap.getSingleton();
        // Queries "ico".
        String mimeType32= mime32.getMimeTypeFromExtension("ico");

        if (mimeType32 != null)
        {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType32}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime33 = MimeTypeMap.getSingleton();
        // Queries "msi", the last extension in the internal pass.
        String mimeType33= mime33.getMimeTypeFromExtension("msi");

        if (mimeType33 != null) {
            cursor= getContext().getContentResolver().query(collection, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType33}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}

        }
        // The external volume is queried with the same extension list as the internal block above.
        // Results go into the same pathSet and the same filesSize total.
        Uri collection1 = MediaStore.Files.getContentUri("external");
        // Clears the shared cursor variable before the external pass. Each block below assigns it
        // again from the external URI before reading it.
        cursor=null;
        MimeTypeMap mime34 = MimeTypeMap.getSingleton();
        // Queries "pdf" on the external volume, the first of 34 external blocks. Their extensions
        // and order match the internal pass, but all of them filter on R.string.app_name.
        String mimeType34 = mime34.getMimeTypeFromExtension("pdf");

        if (mimeType34 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType34}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime35 = MimeTypeMap.getSingleton();
        // Queries "doc" on the external volume. Paths already found internally are not added
        // twice.
        String mimeType35 = mime35.getMimeTypeFromExtension("doc");

        if (mimeType35 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType35}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime36 = MimeTypeMap.getSingleton();
        // Queries "ppt" on the external volume.
        String mimeType36 = mime36.getMimeTypeFromExtension("ppt");

        if (mimeType36 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType36}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime37 = MimeTypeMap.getSingleton();
        // Queries "xls" on the external volume.
        String mimeType37 = mime37.getMimeTypeFromExtension("xls");

        if (mimeType37 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType37}, null);
            try
            {
                if(cursor.getCount() == 0) {
                    cursor.close();
                }
                else
                {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime38 = MimeTypeMap.getSingleton();
        // Queries "txt" on the external volume.
        String mimeType38 = mime38.getMimeTypeFromExtension("txt");

        if (mimeType38 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType38}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime39 = MimeTypeMap.getSingleton();
        // Queries "zip" on the external volume.
        String mimeType39 = mime39.getMimeTypeFromExtension("zip");

        if (mimeType39 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType39}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime40 = MimeTypeMap.getSingleton();
        // Queries "xml" on the external volume.
        String mimeType40 = mime40.getMimeTypeFromExtension("xml");

        if (mimeType40 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType40}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime41 = MimeTypeMap.getSingleton();
        // Queries "docx" on the external volume.
        String mimeType41 = mime41.getMimeTypeFromExtension("docx");

        if (mimeType41 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType41}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime42 = MimeTypeMap.getSingleton();
        // Queries "xhtml" on the external volume.
        String mimeType42 = mime42.getMimeTypeFromExtension("xhtml");

        if (mimeType42 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType42}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime43 = MimeTypeMap.getSingleton();
        // Queries "html" on the external volume.
        String mimeType43 = mime43.getMimeTypeFromExtension("html");

        if (mimeType43 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType43}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime44 = MimeTypeMap.getSingleton();
        // Queries "htm" on the external volume.
        String mimeType44 = mime44.getMimeTypeFromExtension("htm");

        if (mimeType44 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType44}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime45 = MimeTypeMap.getSingleton();
        // Queries "odt" on the external volume.
        String mimeType45 = mime45.getMimeTypeFromExtension("odt");

        if (mimeType45 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType45}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime46 = MimeTypeMap.getSingleton();
        // Queries "ods" on the external volume.
        String mimeType46 = mime46.getMimeTypeFromExtension("ods");

        if (mimeType46 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType46}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();}
        }
        MimeTypeMap mime47 = MimeTypeMap.getSingleton();
        // Queries "pps" on the external volume.
        String mimeType47= mime47.getMimeTypeFromExtension("pps");

        if (mimeType47 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType47}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime48 = MimeTypeMap.getSingleton();
        // Queries "odp" on the external volume.
        String mimeType48= mime48.getMimeTypeFromExtension("odp");

        if (mimeType48 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType48}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime49 = MimeTypeMap.getSingleton();
        // Queries "pptx" on the external volume.
        String mimeType49= mime49.getMimeTypeFromExtension("pptx");

        if (mimeType49 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType49}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime50 = MimeTypeMap.getSingleton();
        // Queries "xlsx" on the external volume.
        String mimeType50= mime50.getMimeTypeFromExtension("xlsx");

        if (mimeType50 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType50}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime51 = MimeTypeMap.getSingleton();
        // Queries "rtf" on the external volume.
        String mimeType51= mime51.getMimeTypeFromExtension("rtf");

        if (mimeType51 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType51}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime52 = MimeTypeMap.getSingleton();
        // Queries "cer" on the external volume.
        String mimeType52= mime52.getMimeTypeFromExtension("cer");

        if (mimeType52 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType52}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime53 = MimeTypeMap.getSingleton();
        // Queries "css" on the external volume.
        String mimeType53= mime53.getMimeTypeFromExtension("css");

        if (mimeType53 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType53}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime54 = MimeTypeMap.getSingleton();
        // Queries "rss" on the external volume.
        String mimeType54= mime54.getMimeTypeFromExtension("rss");

        if (mimeType54 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType54}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime55 = MimeTypeMap.getSingleton();
        // Queries "tex" on the external volume.
        String mimeType55= mime55.getMimeTypeFromExtension("tex");

        if (mimeType55 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType55}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime56 = MimeTypeMap.getSingleton();
        // Queries "rar" on the external volume.
        String mimeType56= mime56.getMimeTypeFromExtension("rar");

        if (mimeType56 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType56}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime57 = MimeTypeMap.getSingleton();
        // Queries "deb" on the external volume.
        String mimeType57= mime57.getMimeTypeFromExtension("deb");

        if (mimeType57 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType57}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime58 = MimeTypeMap.getSingleton();
        // Queries "tar" on the external volume.
        String mimeType58= mime58.getMimeTypeFromExtension("tar");

        if (mimeType58 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType58}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime59 = MimeTypeMap.getSingleton();
        // Queries "csv" on the external volume.
        String mimeType59= mime59.getMimeTypeFromExtension("csv");

        if (mimeType59 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType59}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime60 = MimeTypeMap.getSingleton();
        // Queries "mdb" on the external volume.
        String mimeType60= mime60.getMimeTypeFromExtension("mdb");

        if (mimeType60 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType60}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime61= MimeTypeMap.getSingleton();
        // Queries "c" on the external volume.
        String mimeType61= mime61.getMimeTypeFromExtension("c");

        if (mimeType61 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType61}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime62 = MimeTypeMap.getSingleton();
        // Queries "cpp" on the external volume.
        String mimeType62= mime62.getMimeTypeFromExtension("cpp");

        if (mimeType62 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType62}, null);
            try {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime63 = MimeTypeMap.getSingleton();
        // Queries "h" on the external volume.
        String mimeType63= mime63.getMimeTypeFromExtension("h");

        if (mimeType63 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType63}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime64 = MimeTypeMap.getSingleton();
        // Queries "java" on the external volume.
        String mimeType64= mime64.getMimeTypeFromExtension("java");

        if (mimeType64 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType64}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime65 = MimeTypeMap.getSingleton();
        // Queries "cur" on the external volume.
        String mimeType65= mime65.getMimeTypeFromExtension("cur");

        if (mimeType65 != null)
        {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType65}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MimeTypeMap mime66 = MimeTypeMap.getSingleton();
        // Queries "ico" on the external volume.
        String mimeType66= mime66.getMimeTypeFromExtension("ico");

        if (mimeType66 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType66}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }
        MimeTypeMap mime67 = MimeTypeMap.getSingleton();
        // Queries "msi" on the external volume, the last of the 68 blocks.
        String mimeType67= mime67.getMimeTypeFromExtension("msi");


        if (mimeType67 != null) {
            cursor= getContext().getContentResolver().query(collection1, null, MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{mimeType67}, null);
            try
            {

                if(cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        if (!cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).contains(getResources().getString(R.string.app_name)))
                        {
                            pathSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            File file = new File(path);

                            if (!file.isDirectory()) {
                                filesSize += getFileSize(file);

                            }

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();}

        }




        // Copies the set into a new ArrayList, so the list follows HashSet iteration order, not
        // query order or name order. The list is empty, never null, when nothing matched.
        return new ArrayList<String>(pathSet);
    }
    /**
     * Returns the size in whole kibibytes, rounded down, or 0 when the path is not a regular file.
     * For example, 1023 bytes gives 0, 2048 gives 2 and 5000 gives 4. It is static and reads no
     * fragment state.
     */
    public static long  getFileSize(File file) {
        if(file.isFile()){
            // Integer division by 1024 drops the remainder, so many small files can add little or
            // nothing to filesSize.
            return file.length()/1024;
        }
        return 0;
    }

    /**
     * An inner, non-static AsyncTask, so it reaches the fragment's filesList, mDriveServiceHelper
     * and progressDialog directly. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker thread.
     */
    class MyTask extends AsyncTask<Void,Void,Void> {
        /**
         * Starts false for each new task and is set true by any caught exception. onPostExecute
         * reads it to choose the toast, so one failed file makes the whole run report failure.
         */
        private boolean failed;

        @Override
        public Void doInBackground(Void... voids) {
            // A single try wraps the whole loop. An upload that throws is marked failed and the
            // loop goes on with the next file. Files already sent stay sent.
            try {


                // A javax.activation map. Its content type for a name it cannot classify is
                // application/octet-stream, and the suffix chain below replaces that for every
                // suffix it lists.
                MimetypesFileTypeMap fileTypeMap = new MimetypesFileTypeMap();
                String type;
                String name;
                String path;
                // Walks filesList by index in list order. The list is the one built in
                // onCreateView, and nothing in this task changes it.
                for (int i = 0; i < filesList.size(); i++)
                {

                    // This type is kept only when no suffix below matches, for example for an .htm
                    // path.
                    type =fileTypeMap.getContentType(filesList.get(i));

                    path  =filesList.get(i);

                    // The upload name is the text after the last slash. For
                    // "/storage/emulated/0/Download/a.pdf" this gives "a.pdf". A path with no
                    // slash gives lastIndexOf -1, so the substring starts at 0 and the whole path
                    // is used.
                    name=path.substring(path.lastIndexOf("/")+1);
                    // A chain of plain string suffix tests in which the first match wins. The
                    // tests are not anchored on a dot, so order matters whenever one suffix ends
                    // with another.
                    if(filesList.get(i).endsWith("pdf"))
                    {
                        type="application/pdf";
                    }else if(filesList.get(i).endsWith("doc"))
                    {
                        type="application/msword";
                    }else if(filesList.get(i).endsWith("ppt"))
                    {
                        type="application/vnd.ms-powerpoint";
                    }else if(filesList.get(i).endsWith("xls"))
                    {
                        type="application/vnd.ms-excel";
                    }else if(filesList.get(i).endsWith("txt"))
                    {
                        type="text/plain";
                    }else if(filesList.get(i).endsWith("zip"))
                    {
                        type="application/zip";
                    }else if(filesList.get(i).endsWith("xml"))
                    {
                        type="application/rss+xml";
                    }else if(filesList.get(i).endsWith("docx"))
                    {
                        // "docx" is tested after "doc", but a path ending in docx does not end in
                        // doc, so each gets its own type.
                        type="application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                    }else if(filesList.get(i).endsWith("xhtml"))
                    {
                        // "xhtml" is tested before "html" because a path ending in xhtml also ends
                        // in html. Swapping the two would give xhtml files the text/html type.
                        type="application/xhtml+xml";
                    }else if(filesList.get(i).endsWith("html"))
                    {
                        type="text/html";
                    }else if(filesList.get(i).endsWith("odt"))
                    {
                        type="application/vnd.oasis.opendocument.text";
                    }else if(filesList.get(i).endsWith("ods"))
                    {
                        type="application/vnd.oasis.opendocument.spreadsheet";
                    }else if(filesList.get(i).endsWith("pps"))
                    {
                        type="application/vnd.openxmlformats-officedocument.presentationml.slideshow";
                    }else if(filesList.get(i).endsWith("odp"))
                    {
                        type="application/vnd.oasis.opendocument.presentation";
                    }else if(filesList.get(i).endsWith("pptx"))
                    {
                        // "pptx" follows "ppt" without conflict, because a path ending in pptx
                        // ends in x, not in t.
                        type="application/vnd.openxmlformats-officedocument.presentationml.presentation";
                    }else if(filesList.get(i).endsWith("xlsx"))
                    {
                        type="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    }else if(filesList.get(i).endsWith("rtf"))
                    {
                        type="application/rtf";
                    }else if(filesList.get(i).endsWith("cer"))
                    {
                        type="application/pkix-cert";
                    }else if(filesList.get(i).endsWith("css"))
                    {
                        type="text/css";
                    }else if(filesList.get(i).endsWith("rss"))
                    {
                        type="application/rss+xml";
                    }else if(filesList.get(i).endsWith("tex"))
                    {
                        type="application/x-tex";
                    }else if(filesList.get(i).endsWith("rar"))
                    {
                        type="application/x-rar-compressed";
                    }else if(filesList.get(i).endsWith("deb"))
                    {
                        type="application/x-debian-package";
                    }else if(filesList.get(i).endsWith("tar"))
                    {
                        type="application/x-tar";
                    }else if(filesList.get(i).endsWith("csv"))
                    {
                        type="text/csv";
                    }else if(filesList.get(i).endsWith("mdb"))
                    {
                        type="application/x-msaccess";
                    }else if(filesList.get(i).endsWith("c"))
                    {
                        // By this point a path ending in "doc" has already matched above, so only
                        // paths ending in c that no earlier test caught reach this branch.
                        type="text/plain";
                    }else if(filesList.get(i).endsWith("cpp"))
                    {
                        type="text/plain";
                    }else if(filesList.get(i).endsWith("h"))
                    {
                        type="text/plain";
                    }else if(filesList.get(i).endsWith("java"))
                    {
                        type="text/x-java-source,java";
                    }
                    else if(filesList.get(i).endsWith("cur"))
                    {
                        type="text/plain";
                    }else if(filesList.get(i).endsWith("ico"))
                    {
                        type="image/x-icon";
                    }else if(filesList.get(i).endsWith("msi"))
                    {
                        type="text/plain";
                    }


                    try {
                        // Uploads one file through the helper on the worker thread. An exception
                        // is caught per file, so the loop moves on to the next path, and a failed
                        // file is not retried.
                        mDriveServiceHelper.uploadFileDocument(name, "", new File(filesList.get(i)), "",type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                    // Logs the zero-based index of each file after its upload call returns or
                    // fails. The last index logged shows how far the loop got.
                    Log.w("------------------", String.valueOf(i));
                }
            } catch (Exception e) {

                e.printStackTrace();
                failed = true;
            }

            // Returns normally even when the catch above stopped the loop, so onPostExecute runs
            // in both cases and reports any failure.
            return null;
        }



        /**
         * Runs on the main thread before doInBackground starts. The dialog cannot be canceled, so
         * the user waits until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Uploading Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog created in onPreExecute. The two calls pair up because each
            // MyTask instance runs its callbacks once.
            progressDialog.dismiss();
            // The result toast depends only on the failed flag. It reports success when no upload
            // and no loop step threw.
            Toast.makeText(getContext(),failed ? "Failed....Please Try again." : "Upload Successful",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
