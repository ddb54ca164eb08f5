/*
 * Turns a finished selection into checked ComAndFile objects. startSelectFile stores an optional
 * duplicate check and starts the parent's picker. onUriList drops the uris that the check reports
 * as existing and wraps the rest on a cached pool thread. It keeps those that exist with a size
 * above zero and reports the files, the duplicate count and the invalid count to the listener on
 * the UI thread. The listener has to be set before results arrive.
 */
package com.obrora.commonbase.file;

import android.net.Uri;

import com.obrora.commonbase.WaitCircleProgressDialog;
import com.obrora.modbase.BaseActivity;
import com.obrora.modbase.BaseFragment;
import com.obrora.modbase.utils.ThreadPollUtils;

import java.util.ArrayList;
import java.util.List;

public class FileSelectForComAnFileViewHelper extends FileSelectViewHelper {

    public interface IIsExistCallback {
        boolean isExist(Uri uri);
    }
    public interface ISelectComAndFile {
        void onFileComAndFiles(List<ComAndFile> comAndFiles, int existNum, int invalidfileNum);
    }

    ISelectComAndFile selectComAndFileListener;
    public FileSelectForComAnFileViewHelper setSelectFileListener(ISelectComAndFile listener) {
        this.selectComAndFileListener = listener;
        return this;
    }

    IIsExistCallback existCallback;


    public FileSelectForComAnFileViewHelper(BaseActivity activity) {
        super(activity);
    }

    public FileSelectForComAnFileViewHelper(BaseFragment baseFragment) {
        super(baseFragment);
    }

    public void startSelectFile(String fileType, boolean isMultiSelect, IIsExistCallback callback) {
        // The callback stays for later selections until it is replaced. A null callback means no
        // uri counts as existing.
        this.existCallback = callback;
        super.startSelectFile(fileType, isMultiSelect);
    }

    @Override
    protected void onUriList(List<Uri> uris) {
        super.onUriList(uris);

        List<Uri> availableUriList = new ArrayList<>();
        int nExistNum = 0;
        for (Uri uri : uris) {
            if (null != existCallback && existCallback.isExist(uri)) {
                nExistNum++;
            } else {
                availableUriList.add(uri);
            }
        }

        // With nothing left, the listener is called at once on this thread with an empty list and
        // zero invalid files.
        if (availableUriList.isEmpty()) {
            selectComAndFileListener.onFileComAndFiles(new ArrayList<>(), nExistNum, 0);
        } else {
            WaitCircleProgressDialog.showProgressDialog(getBaseActivity(), "");

            // Copied so that the anonymous Runnables can capture it.
            int finalNExistNum = nExistNum;

            // The existence and size checks open streams or query the resolver for each file, so
            // they run off the UI thread while the progress dialog shows.
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    List<ComAndFile> comAndFileList = new ArrayList<>();
                    for (Uri uri : availableUriList) {
                        comAndFileList.add(new ComAndFile(getBaseActivity(), uri));
                    }

                    List<ComAndFile> availiableParsedComAndFileList = new ArrayList<>();
                    int nInvalidFileNum = 0;
                    for (ComAndFile comAndFile : comAndFileList) {
                        // Example: with five uris, two reported as existing by the callback and
                        // one of the remaining three having size 0, the listener gets two files,
                        // existNum 2 and invalidfileNum 1.
                        if (!comAndFile.isExist() || comAndFile.getFileSize() <= 0 ) {
                            nInvalidFileNum++;
                        } else {
                            availiableParsedComAndFileList.add(comAndFile);
                        }
                    }

                    int finalNInvalidFileNum = nInvalidFileNum;
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitCircleProgressDialog.dismiss();
                            selectComAndFileListener.onFileComAndFiles(availiableParsedComAndFileList, finalNExistNum, finalNInvalidFileNum);
                        }
                    });

                }
            });


        }
    }
}
