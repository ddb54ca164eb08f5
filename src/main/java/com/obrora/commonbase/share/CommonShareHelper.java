/*
 * Launches Android share intents for files, images and text, and keeps a stored history of which
 * share targets were chosen and when. sharePdf, shareImg and shareImgs show AppChooserDialog, and
 * once a ResolveInfo is picked they aim an explicit intent at that activity. The other share
 * methods hand a typed intent to the system chooser. The history is a static list loaded from
 * SPHelperUtils when the class initializes. addAppSelectEntity and updateAppSelectEntity write the
 * whole list back as JSON, and genInfoBeanList uses it to order chooser entries by most recent
 * selection.
 */
package com.obrora.commonbase.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrora.commonbase.R;
import com.obrora.commonbase.dialog.AppChooserDialog;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.LanMgr;
import com.obrora.modbase.utils.OpenFileUtils;
import com.obrora.modbase.utils.SPHelperUtils;
import com.obrora.modbase.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonShareHelper    {
    final static String TAG = CommonShareHelper.class.getSimpleName();
    /**
     * JSON field names for one history record; initSelectedRecordList and saveRecordList must use
     * the same three keys, or saved records will not load back.
     */
    final static String JK_PkgNameKey = "pkgname";
    final static String JK_ActivityNameKey = "activityname";
    final static String JK_LastSelectedTimeKey = "lastselectedtime";
    public final static String SelectedRecordListJsonKey = "SelectedRecordListJsonKey"; //历史选择列表 json形式 pkgname：包名，activityname：活动名称，lastselectedtime：最后被选择的时间
    static List<ShareAppSelectRecordBean> shareAppSelectEntityList = new ArrayList<ShareAppSelectRecordBean>();//选择列表暂时放在内存里面，选择之前从文件中加载，选择之后更新
    static {
        initSelectedRecordList();
    }

    public static void sharePdf(Activity activity, String pdfFilename) {
        AppChooserDialog dialog = new AppChooserDialog(activity, LanMgr.getString(R.string.sharetotips));
        // The dialog gets this intent with only its action and type set; the file Uri and explicit
        // component are added in the callback after an app is chosen, and that same intent object
        // is then launched.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        dialog.showDialog(intent, new IAppSelectListener() {
            @Override
            public void onAppSelected(ResolveInfo resolveInfo) {
                try {
                    Uri uri = OpenFileUtils.getUri(intent, new File(pdfFilename), activity);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // An explicit component sends the intent straight to the chosen activity
                    // instead of opening another chooser.
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));
                    activity.startActivity(intent);
                }catch (Exception e){
                    BaseLog.de(TAG, "error = " + e.getMessage());
                }
            }
        });
    }

    public static void shareImg(Activity activity, String imgfilename) {
        AppChooserDialog dialog = new AppChooserDialog(activity, LanMgr.getString(R.string.sharetotips));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        dialog.showDialog(intent, new IAppSelectListener() {
            @Override
            public void onAppSelected(ResolveInfo resolveInfo) {
                try {
                    Uri uri = OpenFileUtils.getUri(intent, new File(imgfilename), activity);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));
                    activity.startActivity(intent);
                }catch (SecurityException e){
                    ToastUtil.showToast(activity, "分享失败");
                }
            }
        });
    }

    public static void shareImgs(Activity activity, List<String> imgList){
        // A single path goes through shareImg as a plain ACTION_SEND; an empty list takes the
        // multiple branch and shares an empty Uri list.
        if(imgList.size() == 1) {
            shareImg(activity, imgList.get(0));
        }else {
            AppChooserDialog dialog = new AppChooserDialog(activity, LanMgr.getString(R.string.sharetotips));
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            dialog.showDialog(intent, new IAppSelectListener() {
                @Override
                public void onAppSelected(ResolveInfo resolveInfo) {
                    ArrayList<Uri> uris = new ArrayList<>();

                    for (String imgfilename : imgList) {
                        // For this one package name the images go as plain file Uris from
                        // Uri.fromFile; every other target gets Uris from OpenFileUtils.getUri.
                        if (resolveInfo.activityInfo.packageName.equals("com.tencent.mm")) {
                            uris.add(Uri.fromFile(new File(imgfilename)));
                        } else {
                            uris.add(OpenFileUtils.getUri(intent, new File(imgfilename), activity));
                        }
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));
                    // Unlike shareImg, any exception from startActivity shows the failure toast;
                    // the Uri building above runs outside this try.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Unlike the dialog-based methods above, this method and the file shares below wrap the intent
     * in Intent.createChooser, so the system makes the choice and these methods record nothing in
     * the selection history.
     */
    public static void shareZip(Activity activity, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = OpenFileUtils.getUri(shareIntent, new File(filePath), activity);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("application/zip");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, LanMgr.getString(R.string.sharezipfiletips)));
    }

    /**
     * Same single-file flow as shareZip, typed as application/msword and with a fixed chooser
     * title.
     */
    public static void shareDocxFile(Activity activity, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = OpenFileUtils.getUri(shareIntent, new File(filePath), activity);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("application/msword");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "word文件分享"));
    }

    public static void shareDocxFiles(Activity activity, List<String> filePaths) {
        // An empty list returns without starting anything, a single path reuses shareDocxFile, and
        // several paths go out as one ACTION_SEND_MULTIPLE.
        if (filePaths.isEmpty()) {
            return;
        }

        if (filePaths.size() == 1) {
            shareDocxFile(activity, filePaths.get(0));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String filePath : filePaths) {
                uriList.add(OpenFileUtils.getUri(shareIntent, new File(filePath), activity));
            }
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Several documents use a wildcard type, where the single-file path declares
            // application/msword.
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            activity.startActivity(Intent.createChooser(shareIntent, "word文件分享"));
        }
    }


    /**
     * Same single-file flow as shareZip, typed as application/vnd.ms-excel.
     */
    public static void shareExcelFile(Activity activity, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = OpenFileUtils.getUri(shareIntent, new File(filePath), activity);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("application/vnd.ms-excel");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "excel文件分享"));
    }


    public static void shareFile(Activity activity, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = OpenFileUtils.getUri(shareIntent, new File(filePath), activity);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The wildcard type lets the chooser offer any app that accepts an ACTION_SEND stream of
        // any type.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "文件分享"));
    }

    public static void shareFiles(Activity activity, List<String> filePaths) {
        // Same empty, single and multiple handling as shareDocxFiles, except that a single file
        // goes through the wildcard-typed shareFile.
        if(filePaths.isEmpty()){
            return;
        }

        if(filePaths.size() == 1) {
            shareFile(activity, filePaths.get(0));
        }else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String filePath : filePaths) {
                uriList.add(OpenFileUtils.getUri(shareIntent, new File(filePath), activity));
            }
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            activity.startActivity(Intent.createChooser(shareIntent, "文件分享"));
        }
    }


    public static void shareAudioFile(Activity activity, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = OpenFileUtils.getUri(shareIntent, new File(filePath), activity);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "分享音频文件"));
    }

    /**
     * Rebuilds the in-memory history from the JSON array stored under SelectedRecordListJsonKey,
     * in the format saveRecordList writes. Records are appended, not replaced, so a second call
     * would duplicate them; the static block is its only caller in this class.
     */
    static void initSelectedRecordList(){
        String jsonstr = SPHelperUtils.getString(SelectedRecordListJsonKey, "");
        // Any exception while parsing is swallowed: records appended before it stay in the list,
        // and the ones after it are lost.
        try {
            JSONArray jsonArray = (JSONArray) JSONObject.parse(jsonstr);
            for(int i = 0; i < jsonArray.size(); ++i){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ShareAppSelectRecordBean shareAppSelectRecordBean = new ShareAppSelectRecordBean();
                shareAppSelectRecordBean.activityName = jsonObject.getString(JK_ActivityNameKey);
                shareAppSelectRecordBean.pkgName = jsonObject.getString(JK_PkgNameKey);
                shareAppSelectRecordBean.lastSelectdTime = jsonObject.getLong(JK_LastSelectedTimeKey);
                shareAppSelectEntityList.add(shareAppSelectRecordBean);
            }
        }catch (Exception e){
        }
    }

    /**
     * Serializes the entire history in list order and overwrites the stored value, so every add or
     * update costs a full rewrite. A failure before the save leaves the stored value as it was.
     */
    static void saveRecordList(){
        try {
            JSONArray jsonArray = new JSONArray();//[{pkgname:"", activityname:"", lastselectedtime:""}, {}]
            for(int i =0; i <shareAppSelectEntityList.size(); ++i){
                ShareAppSelectRecordBean shareAppSelectRecordBean = shareAppSelectEntityList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(JK_LastSelectedTimeKey, shareAppSelectRecordBean.lastSelectdTime);
                jsonObject.put(JK_PkgNameKey, shareAppSelectRecordBean.pkgName);
                jsonObject.put(JK_ActivityNameKey, shareAppSelectRecordBean.activityName);
                jsonArray.add(jsonObject);
            }

            SPHelperUtils.save(SelectedRecordListJsonKey, jsonArray.toJSONString());
        }catch (Exception e){
        }
    }

    /**
     * Returns the live static list, not a copy; changes a caller makes to it or to its beans reach
     * storage only on the next saveRecordList call.
     */
    public static List<ShareAppSelectRecordBean> getAppSelectList(){
        return shareAppSelectEntityList;
    }

    /**
     * Appends without checking for a record with the same package and activity; such a duplicate
     * is shadowed, because getEntityByResolveInfo returns the first match.
     */
    public static void addAppSelectEntity(ShareAppSelectRecordBean appSelectEntity){
        shareAppSelectEntityList.add(appSelectEntity);
        saveRecordList();
    }

    /**
     * Persists the whole list without reading its argument, so the bean must already be in the
     * list (one returned by getEntityByResolveInfo is) and have its time changed before this call.
     */
    public static void updateAppSelectEntity(ShareAppSelectRecordBean shareAppSelectEntity){
        saveRecordList();
    }

    /**
     * Linear search that needs both the activity name and the package name to match; returns null
     * when no record matches.
     */
    public static ShareAppSelectRecordBean getEntityByResolveInfo(ResolveInfo resolveInfo){
        for(ShareAppSelectRecordBean shareAppSelectEntity : shareAppSelectEntityList){
            if(shareAppSelectEntity.activityName.equals(resolveInfo.activityInfo.name) &&
                    shareAppSelectEntity.pkgName.equals(resolveInfo.activityInfo.packageName)){
                return shareAppSelectEntity;
            }
        }

        return null;
    }

    public static List<AppChooseInfoBean> genInfoBeanList(List<ResolveInfo> resolveInfos){
        List<AppChooseInfoBean> appChooseInfoBeaList = new ArrayList<>();
        for(ResolveInfo resolveInfo : resolveInfos) {
            ShareAppSelectRecordBean shareAppSelectEntity = getEntityByResolveInfo(resolveInfo);
            // A target with no history record gets 0, so it sorts after every target that has been
            // chosen.
            long lastSelectTime = shareAppSelectEntity != null ? shareAppSelectEntity.lastSelectdTime : 0;
            AppChooseInfoBean appChooseInfoBeaBean = new AppChooseInfoBean(resolveInfo, lastSelectTime);
            appChooseInfoBeaList.add(appChooseInfoBeaBean);
        }
        // Explicit comparisons give descending order without subtracting longs into an int result.
        // Collections.sort is stable, so equal times, including all the zeros, keep the order of
        // resolveInfos. For example, times 0, 500, 200 sort to 500, 200, 0.
        Collections.sort(appChooseInfoBeaList, new Comparator<AppChooseInfoBean>() {
            @Override
            public int compare(AppChooseInfoBean o1, AppChooseInfoBean o2) {
                if(o1.lastSelectTime < o2.lastSelectTime){
                    return 1;
                }else if(o1.lastSelectTime == o2.lastSelectTime){
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        return appChooseInfoBeaList;
    }


    /**
     * Sends plain text through the system chooser with the localized sharetotips title; no file
     * Uri is involved.
     */
    public static void textShare(Activity activity, String shareTxtStr) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxtStr);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(shareIntent,
                LanMgr.getString(R.string.sharetotips)));
    }

}
