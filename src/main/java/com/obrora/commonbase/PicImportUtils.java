/*
 * Imports images into an app directory. The album methods open a Matisse picker limited to JPEG
 * and PNG, with a filter that rejects items whose resolved file is missing, and launch it from the
 * given host under the given request code. photoImportAppPrivateDirFilter(Context, Intent, String)
 * turns that result Intent into copies under a target directory. The ImportFilterConfig variants
 * take Uris or paths, sniff each format with Glide's header parser, check the size, and then
 * byte-copy, re-encode or downscale. Each import method returns the paths it produced in input
 * order and leaves out entries that failed; caught I/O errors are only printed.
 */
package com.obrora.commonbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.util.Size;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.LanMgr;
import com.obrora.modbase.utils.AuthorityPermissionUtils;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.PathUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PicImportUtils {
    public static final String TAG = "PicImportUtils";
    /**
     * Picker settings read by startAlbumImport; the setters return this so they can be chained
     * after the constructor, as the three-argument startAlbumImportActivity does.
     */
    public static class ImportConfig{
        public int requestCode;
        /**
         * Upper bound on selections; startAlbumImport raises zero or negative values to 1 before
         * the picker opens.
         */
        public int maxNums = 1;
        public boolean isCheckExistInApp = true;    //图片是否需要校验在本app中存在
        public ImportConfig(int requestCode){
            this.requestCode = requestCode;
        }
        public ImportConfig setMaxNums(int maxNums){
            this.maxNums = maxNums;
            return this;
        }
        public ImportConfig setIsCheckExistInApp(boolean checkExistInApp){
            this.isCheckExistInApp = checkExistInApp;
            return this;
        }
    }
    /**
     * Builds the picker from the given host, an Activity or an androidx Fragment, which are the
     * only two kinds handled, and launches it with config.requestCode. It runs no permission check
     * itself; the public wrappers that take an ImportConfig do.
     */
    protected static void startAlbumImport(Object host, ImportConfig config){
        // Clamps in place, so the caller's config object keeps the corrected value of 1
        // afterwards.
        if(config.maxNums<=0){
            config.maxNums = 1;
        }
        Matisse m = null;
        if(host instanceof Activity){
            m = Matisse.from((Activity)host);
        }else if(host instanceof Fragment){
            m = Matisse.from((Fragment)host);
        }

        // choose() and the filter's constraintTypes() both name JPEG and PNG only, so the picker
        // lists just those types and the filter covers each of them.
        m.choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .showSingleMediaType(true)
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return MimeType.of(MimeType.JPEG, MimeType.PNG);
                    }
                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // An item whose content Uri does not resolve to an existing file is
                        // refused with the localized not-exist text; returning null lets the item
                        // be picked.
                        String filestr = PathUtils.getPath(context,item.getContentUri());
                        if(!FileUtil.isFileExist(filestr)){
                            return new IncapableCause(LanMgr.getString(R.string.filenotexist));
                        }
                        return null;
                    }
                })
                .maxSelectable(config.maxNums)
                .countable(true)
                .imageEngine(new GlideEngine())
                .forResult(config.requestCode);
    }

    /**
     * Opens the picker at once, without the permission check done by the ImportConfig overload; a
     * maxnums of 0 or less becomes 1.
     */
    public static void startAlbumImportActivity(Activity activity,int requestCode, int maxnums){
        ImportConfig config = new ImportConfig(requestCode).setMaxNums(maxnums);
        startAlbumImport(activity,config);
    }

    public static void startAlbumImportActivity(Activity activity,ImportConfig config){
        // Returns without opening the picker unless the check for write-storage and image-read
        // permissions yields AUTHPERMISSION.
        if( AuthorityPermissionUtils.check(activity, 1,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                AuthorityPermissionUtils.getImgReadPermission()) != AuthorityPermissionUtils.AUTHPERMISSION){
            return;
        }
        startAlbumImport(activity,config);
    }

    public static void startAlbumImportFragment(Fragment fragment, ImportConfig config){
        // A detached fragment has no Activity to check permissions against, so nothing is opened.
        if(fragment.getActivity()==null){
            return;
        }
        if( AuthorityPermissionUtils.check(fragment.getActivity(), 1,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                AuthorityPermissionUtils.getImgReadPermission()) != AuthorityPermissionUtils.AUTHPERMISSION){
            return;
        }
        // The fragment itself, not its Activity, is passed as host, so Matisse launches from the
        // fragment.
        startAlbumImport(fragment,config);
    }

    /**
     * 将相册选择结果复制到目标目录，GIF 直接返回原路径
     */
    public static List<String> photoImportAppPrivateDirFilter(Context context, Intent data, String targpath){
        //复制到 app私有目录
        List<Uri> listUris =  Matisse.obtainResult(data);
        // Expects the Intent from a Matisse pick. A Uri that throws is skipped after printing, so
        // the list can be shorter than the selection. GIF entries hold the source path from
        // PathUtils.getPath rather than a copy under targpath.
        List<String> loadfiles = new ArrayList<>();

        DefaultImageHeaderParser parser = new DefaultImageHeaderParser();
        for(int i=0;i<listUris.size();i++){
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream((listUris.get(i)));
                // A second stream is opened only for the header because getType consumes bytes
                // from it; the copy from inputStream still starts at the image's first byte.
                InputStream headStream = context.getContentResolver().openInputStream(listUris.get(i));
                ImageHeaderParser.ImageType headType = parser.getType(headStream);
                headStream.close();
                // The sniffed header, not the Uri's MIME type, picks the name: PNG and PNG_A get a
                // png name, WEBP and WEBP_A a webp name, GIF is not copied, and anything else,
                // JPEG or unknown, gets a jpg name. targpath is joined with no separator added, so
                // it must end with one.
                String cacheFilePath = "";

                //判断文件类型，存储为不同的文件
                if(headType== ImageHeaderParser.ImageType.PNG || headType== ImageHeaderParser.ImageType.PNG_A) {
                    cacheFilePath = targpath + NamedMgr.getInstance().newPngFileName();
                }else if(headType== ImageHeaderParser.ImageType.WEBP || headType== ImageHeaderParser.ImageType.WEBP_A) {
                    cacheFilePath = targpath + NamedMgr.getInstance().newWebpFilename();
                }else if(headType== ImageHeaderParser.ImageType.GIF){
                    //GIF文件直接放到路径中
                    String realpath = PathUtils.getPath(context,listUris.get(i));
                    loadfiles.add(realpath);
                    // continue still runs the finally block, which closes inputStream;
                    // fileOutputStream is still null at this point.
                    continue;
                }
                else {
                    cacheFilePath = targpath + NamedMgr.getInstance().newJpgFileName();
                }

                fileOutputStream = new FileOutputStream(cacheFilePath);
                byte[] buffer = new byte[10240];
                int count;
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                // The path is added only after the whole copy; a read or write failure jumps to a
                // catch, leaving any partial file on disk but out of the list.
                loadfiles.add(cacheFilePath);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }catch (SecurityException e){
                e.printStackTrace();
            }finally {
                // The finally block runs on every path, including the GIF continue and the
                // catches; close failures are only printed.
                if(fileOutputStream!=null){
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                if(inputStream!=null){
                    try {
                        inputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return loadfiles;
    }

    /**
     * Copies each local file byte for byte to targpath, without looking at its format or size. The
     * new name is a NamedMgr timestamp name followed by the source's extension. Files that cannot
     * be opened or copied are skipped, so the result may be shorter than imgFiles but keeps its
     * order.
     */
    static public List<String> picImportAppPrivateDir(Context context,List<String> imgFiles, String targpath){
        List<String> savepaths = new ArrayList<>();
        for(String path : imgFiles) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = new FileInputStream(path);

                String cacheFilePath = NamedMgr.getInstance().getCurTimeMillsWithNoDuplicate() + FileUtil.getFileNameExtension(path);
                cacheFilePath = targpath +cacheFilePath;
                fileOutputStream = new FileOutputStream(new File(cacheFilePath));
                byte[] buffer = new byte[10240];
                int count;
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }

                savepaths.add(cacheFilePath);

            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }finally {

                if(fileOutputStream!=null){
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }

                if(inputStream!=null){
                    try {
                        inputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }

            }
        }
        return savepaths;
    }

    /**
     * Input and limits for the filtering imports. Sources come from uris when that is non-null,
     * otherwise from filepaths; the two-argument constructor sets neither, so setUris must be
     * called first. maxWithLength and deleteAfterCopy have package access and are read only by
     * photoImportAppPrivateDirFilter(ImportFilterConfig).
     */
    static public class ImportFilterConfig{
        /**
         * Quality handed to the re-save and bitmap-save helpers; byte-for-byte copies keep the
         * source's own encoding.
         */
        public int saveQuality = 50;
        /**
         * With the defaults the area limit in isNeedResize is 3000 * 4000 = 12,000,000 pixels.
         */
        public int maxWidth = 3000;
        public int maxHeight = 4000;
        boolean maxWithLength = false;      //宽或高任一超过最大值即缩放，否则按面积判断
        /**
         * Only the four-argument constructor sets this; when true, a source file is removed once a
         * copy of it has been imported.
         */
        boolean deleteAfterCopy = false;    //拷贝完成后，是否删除
        public Context context;
        public String targetDir;
        public List<Uri> uris;
        public List<String> filepaths = null;

        public ImportFilterConfig(Context context,String targetDir){
            this.context = context;
            this.targetDir = targetDir;
        }
        public ImportFilterConfig(Context context,String targetDir,List<String> paths,boolean deleteAfterCopy){
            this.context = context;
            this.filepaths = paths;
            this.targetDir = targetDir;
            this.deleteAfterCopy = deleteAfterCopy;
        }
        public ImportFilterConfig(Context context,List<Uri> uris, String targetDir){
            this.context = context;
            this.uris = uris;
            this.targetDir = targetDir;
        }

        /**
         * Length mode resizes if either side exceeds its limit, and area mode compares pixel
         * counts. With the defaults, 5000x2000 is 10,000,000 pixels and passes in area mode, but
         * 5000 > 3000 makes it resize in length mode.
         */
        boolean isNeedResize(int w,int h){
            if(this.maxWithLength){
                return w>this.maxWidth || h > this.maxHeight;
            }else{
                return  w*h >this.maxWidth*this.maxHeight;
            }
        }

        public ImportFilterConfig setSaveQuality(int saveQuality){
            this.saveQuality = saveQuality;
            return this;
        }
        public ImportFilterConfig setUris(List<Uri> loaduris){
            this.uris = loaduris;
            return this;
        }
        /**
         * In length mode the limits bound each side; in area mode only their product counts, so
         * 3000x4000 and 4000x3000 behave the same there.
         */
        public ImportFilterConfig setMaxSize(int maxWidth, int maxHeight){
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }
        public ImportFilterConfig setMaxWithLength(boolean maxWithLength){
            this.maxWithLength = maxWithLength;
            return this;
        }
    }

    /**
     * 复制图片到目标目录，增加了尺寸过滤
     */
    static public List<String> photoImportAppPrivateDirFilter(ImportFilterConfig config){
        //复制到 app私有目录
        List<String> loadfiles = new ArrayList<>();
        DefaultImageHeaderParser parser = new DefaultImageHeaderParser();

        // uris wins when both are set; if uris is null, filepaths must be non-null.
        int urilen = (null == config.uris) ? config.filepaths.size() :config.uris.size();
        for(int i=0;i<urilen;i++){
            String path = "";
            if (null != config.uris) {
                Uri loaduri = config.uris.get(i);
                //获取文件路径
                ComExeResult pathResult = PathUtils.getPathEx(config.context, loaduri, "jpg");
                if (!pathResult.isSuccess) {
                    continue;
                }
                path = (String) pathResult.data;
            }else{
                path = config.filepaths.get(i);
            }

            //判断格式是什么，分析宽度是否足够
            ImageHeaderParser.ImageType imageType = null;
            // The header is read from the resolved file rather than from the Uri; a file that
            // cannot be read is skipped.
            try (InputStream inputStream = new FileInputStream(path)) {
                imageType = parser.getType(inputStream);
            }catch (IOException e){
                e.printStackTrace();
                continue;
            }

            //分辨率
            Pair<Size,Integer> imgSizePair = new Pair(ESBitmapUtils.getImgSize(path),0);
            // An entry whose size fails isImgSizeValid is dropped before any file is written.
            if(!ESBitmapUtils.isImgSizeValid(imgSizePair.first)){
                continue;
            }

            //大于某个尺寸值，resave文件
            int importedCount = loadfiles.size();
            if(config.isNeedResize(imgSizePair.first.getWidth(),imgSizePair.first.getHeight())){
                //需要缩放
                String newFileName = config.targetDir + NamedMgr.getInstance().newJpgFileName();
                //需要缩放到固定width height
                if(config.maxWithLength){
                    // Length mode decodes the image and scales it here; area mode below hands the
                    // sizing to reSaveImgFile with the two limits.
                    Bitmap bitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(path).setis565(true));
                    //计算需要缩放的比例
                    int newwidth = config.maxWidth;
                    int newheight = config.maxHeight;
                    // The side that overshoots its limit most is pinned to it and the other is
                    // scaled to keep the aspect ratio; with the defaults, 6000x2000 becomes
                    // 3000x1000, 2000x8000 becomes 1000x4000 and 5000x5000 becomes 3000x3000.
                    if((long)imgSizePair.first.getWidth() * config.maxHeight > (long)imgSizePair.first.getHeight() * config.maxWidth) { //横图片
                        newwidth = config.maxWidth;
                        newheight = (int) (((float) imgSizePair.first.getHeight()) * ((float) newwidth) / ((float) imgSizePair.first.getWidth()));
                    }else{
                        newheight = config.maxHeight;
                        newwidth = (int) (((float) imgSizePair.first.getWidth()) * ((float) newheight) / ((float) imgSizePair.first.getHeight()));
                    }
                    //重新创建一个bitmap
                    Bitmap reBitmap = Bitmap.createScaledBitmap(bitmap,newwidth,newheight,true);
                    // The resized output is saved under a jpg name whatever the source format; a
                    // failed save adds nothing, so the source is kept even with deleteAfterCopy.
                    boolean result = ESBitmapUtils.saveBitmapToPrivateDir( new ESBitmapUtils.SaveBitmapPriDirConfig(config.context,reBitmap,newFileName).setQuality(config.saveQuality));
                    if(result){
                        loadfiles.add(newFileName);
                    }
                }else {
                    boolean result = ESBitmapUtils.reSaveImgFile(new ESBitmapUtils.ReSaveConfig(config.context, path, newFileName, config.maxWidth, config.maxHeight)
                            .setImgSize(imgSizePair.first).setImgRotate(imgSizePair.second).setQuality(config.saveQuality));
                    if(result){
                        loadfiles.add(newFileName);
                    }
                }
            }else{  //直接copy 文件
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                boolean saved = true;
                try {
                    String newFileName = config.targetDir + NamedMgr.getInstance().newJpgFileName();
                    // In this branch only a JPEG keeps its bytes; any other type is decoded and
                    // saved again, and both end up under a jpg name.
                    if(imageType == ImageHeaderParser.ImageType.JPEG) { //当做jpg格式copy到路径中
                        inputStream = new FileInputStream(new File(path));
                        fileOutputStream = new FileOutputStream(new File(newFileName));
                        byte[] buffer = new byte[10240];
                        int count;
                        while ((count = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }else{
                        //非jpg格式，解码后重新保存为jpg
                        Bitmap bitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(path).setis565(true));
                        // saved stays true for the JPEG copy because a copy failure jumps to a
                        // catch before the add; for other types, a null decode or a failed save
                        // leaves the entry out.
                        saved = bitmap != null && ESBitmapUtils.saveBitmapToPrivateDir( new ESBitmapUtils.SaveBitmapPriDirConfig(config.context,
                                bitmap,newFileName).setQuality(config.saveQuality));
                    }
                    // Like the resize branches, only a file that was written is added.
                    if(saved) {
                        loadfiles.add(newFileName);
                    }
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                }finally {
                    if(fileOutputStream!=null){
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    if(inputStream!=null){
                        try {
                            inputStream.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The source is deleted only when a copy of it was added to loadfiles; an early
            // continue above also skips deletion.
            if(config.deleteAfterCopy && loadfiles.size() > importedCount){
                FileUtil.removeFile(path,null);
            }
        }
        return loadfiles;
    }


    /**
     * 复制图片到目标目录，增加了尺寸过滤
     */
    static public List<String> photoImportAppPrivateDirFilterV1(ImportFilterConfig config){
        //复制到 app私有目录
        List<String> loadfiles = new ArrayList<>();
        DefaultImageHeaderParser parser = new DefaultImageHeaderParser();

        // Variant that reads only config.uris, which must be non-null. It uses the area test
        // whatever maxWithLength says, resizes only through reSaveImgFile and never deletes
        // sources.
        for(int i=0;i<config.uris.size();i++){
            Uri loaduri = config.uris.get(i);
            //获取文件路径
            ComExeResult pathResult = PathUtils.getPathEx(config.context,loaduri,"jpg");
            if(!pathResult.isSuccess){
                continue;
            }
            String path = (String)pathResult.data;

            //判断格式是什么，分析宽度是否足够
            ImageHeaderParser.ImageType imageType = null;
            try (InputStream inputStream = new FileInputStream(path)) {
                imageType = parser.getType(inputStream);
            }catch (IOException e){
                e.printStackTrace();
                continue;
            }

            //分辨率
            Pair<Size,Integer> imgSizePair = new Pair(ESBitmapUtils.getImgSize(path),0);
            if(!ESBitmapUtils.isImgSizeValid(imgSizePair.first)){
                continue;
            }

            //大于某个尺寸值，resave文件
            if(imgSizePair.first.getWidth()*imgSizePair.first.getHeight() > config.maxHeight * config.maxWidth){
                //需要缩放
                String newFileName = config.targetDir + NamedMgr.getInstance().newJpgFileName();
                // The inline test above matches isNeedResize in area mode; with the defaults,
                // anything over 12,000,000 pixels is re-saved here.
                boolean result = ESBitmapUtils.reSaveImgFile(new ESBitmapUtils.ReSaveConfig(config.context, path, newFileName, config.maxWidth, config.maxHeight)
                        .setImgSize(imgSizePair.first).setImgRotate(imgSizePair.second).setQuality(config.saveQuality));
                if(result){
                    loadfiles.add(newFileName);
                }
            }else{  //直接copy 文件
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                boolean saved = true;
                try {
                    String newFileName = config.targetDir + NamedMgr.getInstance().newJpgFileName();
                    // Unlike the other filtering import, PNG and PNG_A are also copied byte for
                    // byte and keep a png name; only other types are re-encoded under a jpg name.
                    if(imageType == ImageHeaderParser.ImageType.JPEG ||
                            imageType == ImageHeaderParser.ImageType.PNG ||
                            imageType== ImageHeaderParser.ImageType.PNG_A) { //按原格式copy到路径中
                        inputStream = new FileInputStream(new File(path));
                        if(imageType== ImageHeaderParser.ImageType.PNG_A ||
                            imageType== ImageHeaderParser.ImageType.PNG) {
                            // The jpg name drawn above is replaced before the output stream opens,
                            // so no file is created under it.
                            newFileName = config.targetDir + NamedMgr.getInstance().newPngFileName();
                        }
                        fileOutputStream = new FileOutputStream(new File(newFileName));
                        byte[] buffer = new byte[10240];
                        int count;
                        while ((count = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }else{
                        //其他格式，解码后重新保存为jpg
                        Bitmap bitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(path).setis565(true));
                        saved = bitmap != null && ESBitmapUtils.saveBitmapToPrivateDir( new ESBitmapUtils.SaveBitmapPriDirConfig(config.context,
                                bitmap,newFileName).setQuality(config.saveQuality));
                    }
                    // As in the copy branch above, a byte copy that fails never reaches here, so
                    // only completed files are listed.
                    if(saved) {
                        loadfiles.add(newFileName);
                    }
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                }finally {
                    if(fileOutputStream!=null){
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    if(inputStream!=null){
                        try {
                            inputStream.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return loadfiles;
    }
}
