/*
 * Each uri from a finished selection is resolved with PathUtils in pick order, on the thread that
 * delivers it, and the whole list goes out in one call.
 */
package com.obrora.commonbase.file;

import android.net.Uri;

import com.obrora.modbase.BaseActivity;
import com.obrora.modbase.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filepath variant: hands the file paths of the picked uris to its listener.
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
        super.onUriList(uris);
        List<String> filepathList = new ArrayList<>();
        for (Uri uri : uris) {
            filepathList.add(PathUtils.getPath(getBaseActivity(), uri));
        }
        // setSelectFileWithFilepath has to be called before results arrive. The list holds one
        // path per uri, in the same order.
        selectFileWithFilepath.onFilepathList(filepathList);
    }
}
