/*
 * Launches the system content picker for a MIME type from either an activity or a fragment, then
 * turns the returned intent into a list of content URIs and hands it to the overridable onUriList
 * hook. The owner must forward its onActivityResult to this helper, which recognises only its own
 * request code 10034. A single pick arrives as the intent's data URI and a multiple pick as clip
 * data.
 */
package com.obrora.commonbase.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.obrora.modbase.BaseActivity;
import com.obrora.modbase.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FileSelectViewHelper {
    //BaseActivity 或者BaseFragment是必须的，因为需要回调
    BaseActivity baseActivity;
    BaseFragment baseFragment;

    public FileSelectViewHelper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public FileSelectViewHelper(BaseFragment baseFragment) {

        this.baseFragment = baseFragment;
    }

    /**
     * Returns the activity passed in, or else the fragment's host activity; with the fragment
     * constructor baseActivity stays null.
     */
    public BaseActivity getBaseActivity() {
        if(baseActivity != null) return baseActivity;
        else return baseFragment.getBaseActivity();
    }

    /**
     *
     * @param type : image/* : 图片, audio/* : 音频 , video/* : 视频 , text * : 文本
     * @param multi : true 可以多选，false 只能选一个
     */
    public void startSelectFile(String type,boolean multi) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);


        //  mime类型 , "text/plain"表示选不了word文件，*/*就OK,这是针对getcontent 这个intent的。
        // 如果是ACTION_OPEN_DOCUMENT这个intent,可以设置为 String[] mimeType = {"text/plain","image/*"};
        // 就能选中文本文件和图片
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The same request code must come back through onActivityResult; with the fragment
        // constructor the result reaches the fragment's onActivityResult, not the activity's.
        if (baseActivity != null)
            baseActivity.startActivityForResult(intent, 10034);
        else
            baseFragment.startActivityForResult(intent, 10034);
    }

    public interface IFileImportListener {
        void onFileList(List<ComAndFile> fileList);
    }

    /**
     * Empty hook for subclasses to consume the picked URIs; it runs once per accepted result, with
     * one or more entries.
     */
    protected void onUriList(List<Uri> uriList) {

    }

    //成功回true
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returns false for other request codes, for cancelled picks and when the result holds
        // neither data nor clip data, so the caller can route the result elsewhere.
        if (requestCode == 10034 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                Uri uri = data.getData();
                // A multiple choice may also fill the data uri; the clip data then holds them all.
                if (uri != null && data.getClipData() == null) {

                    onUriList(new ArrayList<Uri>(){{add(uri);}});
                    return true;
                }
                ClipData clipData = data.getClipData();
                if (clipData != null) {

                    List<Uri> uriFileList = new ArrayList<>();
                    // Each clip item is taken as a URI; with, for example, three picked files the
                    // list gets three entries in the picker's order.
                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uriFileList.add(item.getUri());
                    }
                    onUriList(uriFileList);
                    return true;
                }
            }
        }
        return false;
    }
}
