/*
 * Serves the file-picking channel. Each pick call goes through the host activity's permission
 * check for image reading and external writing, stores the Flutter result in callBack, registers
 * this handler with the manager under a request code and starts a picker. When the picker returns,
 * the manager passes that request code back to onActivityResult, which turns the picked URIs into
 * file paths and answers the stored result. callBack, maxSelectNumber and importDir are shared by
 * both halves, so a second pick started before the first returns replaces them. When the
 * permission check fails, the call is answered at once with an empty list.
 */
package com.obrora.flutterbase;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrora.commonbase.PicImportUtils;
import com.obrora.commonbase.ui.mediaimport.CommonGifImportor;
import com.obrora.commonbase.ui.mediaimport.CommonImgImportor;
import com.obrora.commonbase.ui.mediaimport.CommonVideoImportor;
import com.obrora.commonbase.viewhelper.AsynWrapViewHelper;
import com.obrora.commonbase.viewhelper.FileImportViewHelper;
import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.utils.AuthorityPermissionUtils;
import com.obrora.modbase.utils.PathUtils;
import com.zhihu.matisse.Matisse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class FileSelectCallHandler extends BaseMethodCallHandler
{
    /**
     * Key under which the manager's channel map registers this handler, so it is also the Dart
     * channel name.
     */
    public static String CID_SelectFile = "CID_SelectFile";
    final static String TAG = "FileSelectCallHandler";
    public FileSelectCallHandler(MethodCallHandlerMgr _methodCallHandlerMgr)
    {
        super(_methodCallHandlerMgr);
    }

    public String takePhotoUri;
    /**
     * Result of the pending pick call. onActivityResult answers through it and does nothing while
     * it is null.
     */
    MethodChannel.Result callBack = null;
    /**
     * Reset to 1 on every pick call, so a call that omits the max-number key picks one.
     */
    int maxSelectNumber = 1;
    /**
     * Folder that image picks are imported into. Each selectPics call resets it to the app cache
     * path unless ImportDirKey is given.
     */
    String importDir =  BaseGlobalSetting.getAppCachePath();
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        // The first runnable starts the pick and the second answers with an empty list. The host
        // activity's permission check decides which one runs.
        getBaseFlutterActivity().runWithPermission(new String[]{AuthorityPermissionUtils.getImgReadPermission(), Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable()
        {
            @Override
            public void run()
            {
                if (call.method.equals("cropPic") || call.method.equals("selectPicFromSysCamera"))
                {
                    // these methods are accepted but not handled
                }
                else if(call.method.equals("selectPics"))
                {
                        // The count arrives as a string, so "9" lets the picker take nine images.
                        // A non-numeric string makes Integer.valueOf throw.
                        String maxNumStr = call.argument("MaxImgSelectNumber_Key");
                        maxSelectNumber = 1;
                        if(!TextUtils.isEmpty(maxNumStr))
                        {
                            maxSelectNumber = Integer.valueOf(maxNumStr);
                        }
                        String importDirTmp = call.argument("ImportDirKey");
                        importDir = BaseGlobalSetting.getAppCachePath();
                        if(!TextUtils.isEmpty(importDirTmp))
                        {
                            importDir = importDirTmp;
                        }
                        // Stored before the picker starts so that onActivityResult can answer this
                        // call.
                        callBack = result;
                        // Only the key's presence matters and its value is never read. GIF picks
                        // come back under REQUEST_GIF, whose paths are resolved one by one instead
                        // of going through the image import filter.
                        if(call.hasArgument("onlygif"))
                        {
                            // Registration has to come before startImport so the manager can route
                            // the picker's result here. The manager drops the entry after one
                            // delivery, so every pick registers again.
                            methodCallHandlerMgr.registerOnActivityResultCallback(RequestConstants.REQUEST_GIF,FileSelectCallHandler.this);
                            new CommonGifImportor(getBaseFlutterActivity(),new CommonGifImportor.CommonGifImportConfig(RequestConstants.REQUEST_GIF).setMaxNum(maxSelectNumber)).startImport();
                        }
                        else
                        {
                            methodCallHandlerMgr.registerOnActivityResultCallback(RequestConstants.REQUEST_IMAGE,FileSelectCallHandler.this);
                            CommonImgImportor.CommonImgImportConfig importConfig = new CommonImgImportor.CommonImgImportConfig(RequestConstants.REQUEST_IMAGE).setMaxNum(maxSelectNumber);
                            new CommonImgImportor(getBaseFlutterActivity(),importConfig).startImport();
                        }
                }
                else if(call.method.equals("selectZip") || call.method.equals("selectOnePdfFile"))
                {
                    // One zip or one PDF; onActivityResult answers both with the picked path.
                    boolean pdf = call.method.equals("selectOnePdfFile");
                    int requestCode = pdf ? RequestConstants.REQUEST_SELECT_PDF : RequestConstants.REQUEST_SELECTPICZIP;
                    methodCallHandlerMgr.registerOnActivityResultCallback(requestCode,FileSelectCallHandler.this);
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks the system for one openable
                    // document of the MIME type set below.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType(pdf ? "application/pdf" : "application/zip");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    getBaseFlutterActivity().getActivity().startActivityForResult(i, requestCode);
                    // The result can only arrive in a later onActivityResult, so setting callBack
                    // after startActivityForResult still happens before it is read.
                    callBack = result;
                }
                else if(call.method.equals("selectVideo"))
                {

                    // Video picks register REQUEST_VIDEOFILE, whose result goes through
                    // FileImportViewHelper instead of the image filter.
                    methodCallHandlerMgr.registerOnActivityResultCallback(RequestConstants.REQUEST_VIDEOFILE,FileSelectCallHandler.this);
                    String maxNumStr = call.argument("MaxVideoSelectNumber_Key");
                    maxSelectNumber = 1;
                    if(!TextUtils.isEmpty(maxNumStr))
                    {
                        Integer mnumber = Integer.valueOf(maxNumStr);
                        if(mnumber!=null)
                        {
                            maxSelectNumber = mnumber;
                        }
                    }
                    callBack = result;
                    CommonVideoImportor.CommonVideoImportConfig importConfig = new CommonVideoImportor.CommonVideoImportConfig(RequestConstants.REQUEST_VIDEOFILE).setMaxNum(maxSelectNumber);
                    new CommonVideoImportor(getBaseFlutterActivity(),importConfig).startImport();
                }
            }
        }, new Runnable()
        {
            @Override public void run()
            {
                // A failed permission check answers with an empty list, the same shape a cancelled
                // pick returns.
                result.success(new ArrayList<String>());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is pending, for example when no pick call has arrived yet, so there is no one to
        // answer.
        if(callBack==null)
        {
            return;
        }
        if(requestCode==RequestConstants.REQUEST_IMAGE)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                    new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                    @Override public void run()
                    {
                        // Matisse.obtainResult pulls the picked URIs out of the intent.
                        // PicImportUtils turns them into paths using importDir, and that list is
                        // the answer.
                        List<String> filePathList = PicImportUtils.photoImportAppPrivateDirFilter(new PicImportUtils.ImportFilterConfig(getBaseFlutterActivity().getActivity(), Matisse.obtainResult(data), importDir));
                        callBack.success(filePathList);
                    }
                };

            }
            else
            {
                // A cancelled image pick answers with an empty list.
                callBack.success(new ArrayList<String>());
            }
        }
        if(requestCode==RequestConstants.REQUEST_GIF)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                    @Override public void run()
                    {
                        List<String> filePathList = new ArrayList<>();
                        List<Uri> uriList = Matisse.obtainResult(data);
                        for(Uri uri : uriList)
                        {
                            // URIs whose path cannot be resolved are skipped. Three picks with one
                            // failure, for example, answer with two paths.
                            ComExeResult<String> pathResult = PathUtils.getPathEx(getBaseFlutterActivity().getActivity(), uri, "gif");
                            if(pathResult.isSuccess)
                            {
                                filePathList.add(pathResult.data);
                            }
                        }
                        callBack.success(filePathList);
                    }
                };

            }
            else
            {
                callBack.success(new ArrayList<String>());
            }
        }
        else if(requestCode == RequestConstants.REQUEST_SELECTPICZIP || requestCode == RequestConstants.REQUEST_SELECT_PDF)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                 // data is only read on RESULT_OK, where the picker supplies the chosen URI.
                 Uri uri = data.getData();
                 String zippath = PathUtils.getPath(getBaseFlutterActivity().getActivity(),uri);
                // The zip and PDF pickers answer with a single path string, while the other pickers
                // answer with a list.
                callBack.success(zippath);
            }
            else
            {
                // A cancelled zip or PDF pick returns an empty string rather than an empty list.
                callBack.success("");
            }
        }
        else if(requestCode == RequestConstants.REQUEST_VIDEOFILE)
        {
            if(resultCode == Activity.RESULT_OK)
            {
               // The helper reports the paths through a listener, so callBack is answered when
               // onFileList runs, not when this call returns.
               FileImportViewHelper.getFileListPath(getBaseFlutterActivity().getActivity(), Matisse.obtainResult(data),
                       new FileImportViewHelper.IFilePathsListener() {
                @Override
                public void onFileList(List<String> selectFilePaths)
                {
                    callBack.success(selectFilePaths);
                }
            });
            }
            else
            {
                callBack.success(new ArrayList<String>());
            }
        }
    }

}
