package zalledex.backup.smscontacts.appbackup.drivebackup.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import zalledex.backup.smscontacts.appbackup.drivebackup.callback.IScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Scans external storage on a background thread and collects the absolute path of every ".apk"
 * file, reporting each one to the callback as it is found.
 */
public class OverallScanTask extends AsyncTask<Void, Void, Void> {
    private IScanCallback mCallback;
    private List<String> fileNameList = new ArrayList<>();
    Context context;
    public int EMPTY_FLAG = 0;
    public OverallScanTask(IScanCallback callback,Context context){

        mCallback = callback;
        this.context=context;

    }

    @Override
    public Void doInBackground(Void... params) {
        // onBegin and onFinish run on the worker thread, not the UI thread, so the callback must
        // hand any view work back to the main thread itself.
        mCallback.onBegin();
        scanApkFiles();
        mCallback.onFinish(fileNameList);
        return null;
    }

    public void scanApkFiles(){
        String rootPath = String.valueOf(Environment.getExternalStorageDirectory());//getting the root path
        fileNameList = getListFiles(new File(rootPath + "/"));//calling the method getListFiles to get the APK files list
        // EMPTY_FLAG only ever changes from 0 to 1 and is never reset, so it stays 1 after a scan
        // finds nothing.
        if (fileNameList.isEmpty() == true){
            EMPTY_FLAG =1;
        }
    }

    //a method for fetching the APK files from smartphone's storage
    private List<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<String>(); //the arraylist to hold all the APK files
        File[] files = parentDir.listFiles();
        // listFiles gives null for an unreadable folder or a non-directory, which counts as "no
        // APKs here".
        if (files == null) {
            return inFiles;
        }
        if (files!= null && files.length>1){
            // Sorting keeps the output order stable: depth first, with siblings in case-sensitive
            // name order, so "B.apk" comes before "a.apk".
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        for (File file : files) {
            if (file.isDirectory()) {//to get all the files of the Direcory
                inFiles.addAll(getListFiles(file));
            } else {
                // The match is case-sensitive, so "APP.APK" is not collected.
                if(file.getName().endsWith(".apk")){// comparing with the extension
                    inFiles.add(file.getAbsolutePath());//adding it to the arraylist
                    mCallback.onProgress(file.getName());//reporting progress
                }
            }
        }
        return inFiles;
    }

}
