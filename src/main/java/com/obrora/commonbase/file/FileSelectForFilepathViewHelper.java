package com.obrora.commonbase.file;

import android.net.Uri;

import com.obrora.modbase.BaseActivity;

import java.util.List;

/**
 * Filepath variant; it stores a listener but never calls it from onUriList.
 */
public class FileSelectForFilepathViewHelper extends FileSelectViewHelper {

    public interface ISelectFileWithFilepath {
        void onFilepathList(List<String> filepathList);
    }

    ISelectFileWithFilepath selectFileWithFilepath;
    public void setSelectFileWithFilepath(ISelectFileWithFilepath listener) {
        this.selectFileWithFilepath = listener;
    }


    public FileSelectForFilepathViewHelper(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onUriList(List<Uri> uris) {
        // Only the base handling runs; no uris are converted to paths here.
        super.onUriList(uris);
    }
}
