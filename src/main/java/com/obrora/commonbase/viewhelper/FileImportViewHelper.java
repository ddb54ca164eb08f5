/*
 * Resolves content Uris to local file paths on a pooled worker thread while a wait dialog is
 * shown. It then returns to the UI thread to close the dialog and hand the paths to a listener.
 * Only paths for which FileUtil reports an existing file are passed on.
 */
package com.obrora.commonbase.viewhelper;

import android.app.Activity;
import android.net.Uri;

import com.obrora.commonbase.WaitCircleProgressDialog;
import com.obrora.modbase.BaseActivity;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.PathUtils;
import com.obrora.modbase.utils.ThreadPollUtils;

import java.util.ArrayList;
import java.util.List;

public class FileImportViewHelper {
    public interface IFilePathListener
    {
        public void onFilePath(String path);
    }

    public interface IFilePathsListener
    {
        public void onFileList(List<String> pathList);
    }

    /**
     * Calls the listener only when the resolved path exists; otherwise the dialog closes and the
     * listener is never called, so the caller gets no failure signal.
     */
    public static void getFilePath(BaseActivity baseActivity, Uri uri, IFilePathListener listener)
    {
        WaitCircleProgressDialog.showProgressDialog(baseActivity, "");
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                final String filepath = PathUtils.getPath(baseActivity, uri);
                if (FileUtil.isFileExist(filepath)) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitCircleProgressDialog.dismiss();
                            listener.onFilePath(filepath);
                        }
                    });
                } else {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WaitCircleProgressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener is always called, with the existing paths in Uri order. For example, three Uris
     * whose second file is missing give a two-element list, and none existing gives an empty list.
     */
    public static void getFileListPath(Activity baseActivity, List<Uri> uris, IFilePathsListener listener)
    {
        WaitCircleProgressDialog.showProgressDialog(baseActivity, "");
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                final List<String> filepathList = new ArrayList<>();
                for(Uri uri: uris)
                {
                    String path = PathUtils.getPath(baseActivity, uri);
                    if(FileUtil.isFileExist(path))
                    {
                        filepathList.add(path);
                    }
                }
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitCircleProgressDialog.dismiss();
                        // filepathList is not touched again after this post, so the listener
                        // receives sole use of it.
                        listener.onFileList(filepathList);
                    }
                });
            }
        });
    }
}
