/*
 * Bitmap helpers for decoding, saving, rotating and capturing images. The synchronous loaders
 * submit a Glide request and block on FutureTarget.get(). When called on the main thread they move
 * that work to a worker thread and join it, and they return null on any failure. The asynchronous
 * variants run the same loaders on a cached pool and report to an IBitmapLoadListener on the UI
 * thread. Album saves insert a MediaStore row, write to its stream and then publish it, while
 * private saves compress straight to a file path. setContext must run before a Uri is passed to
 * getBitmapExifRotate and before GetThumbnailConfig.getThumbnail, because both read the static
 * context.
 */
package com.obrora.commonbase;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.LanMgr;
import com.obrora.modbase.ModelHander;
import com.obrora.modbase.utils.DisplayUtils;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.PathUtils;
import com.obrora.modbase.utils.ThreadPollUtils;
import com.obrora.modbase.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class ESBitmapUtils {
    final static public String TAG = ESBitmapUtils.class.getSimpleName();
    /**
     * The context is assigned only by setContext and read by the Uri branch of getBitmapExifRotate
     * and by GetThumbnailConfig.getThumbnail, so both need it set beforehand.
     */
    static Context context;

    /**
     * Callback for the asynchronous loaders. The loaders here call it on the UI thread, once per
     * request.
     */
    public interface IBitmapLoadListener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed();
    }

    /**
     * Stores the context in a static field, so it stays referenced for as long as the class is
     * loaded.
     */
    public static void setContext(Context context) {
        BaseLog.de(TAG, "setContext");
        ESBitmapUtils.context = context;
    }

    /**
     * Loads the image at the Uri through Glide, scaled to fit a width-by-width box, and blocks
     * until it arrives. It returns null on failure or interruption. The memory cache is skipped,
     * but the default disk cache still applies, so a repeat call for the same Uri and size may be
     * served from disk.
     */
    public static Bitmap getThumbnail(final Uri uri, final int width) {
        // A one-element array lets the anonymous Runnable hand its result back, since a captured
        // local must be effectively final.
        final Bitmap[] retBitmp = {null};
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                FutureTarget<Bitmap> target = Glide.with(BaseApplication.getInstance())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(uri)
                        .override(width, width)
                        .submit();
                try {
                    final Bitmap bitmap = target.get();
                    retBitmp[0] = bitmap;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        };
        // Glide's FutureTarget.get() rejects calls on the main thread, so on that thread the
        // request runs on a fresh worker that is then joined. The caller still waits for the whole
        // load. Off the main thread the Runnable runs inline with no extra thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(runable);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            runable.run();
        }
        return retBitmp[0];
    }

    /**
     * Decodes a path, or any string Glide accepts, at full size, because submit() with no size
     * requests the original dimensions. Both Glide caches are bypassed, so the file is read again
     * on each call. It returns null on failure.
     */
    public static Bitmap decodeFile(final String filename) {
        final Bitmap[] retBitmp = {null};
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                FutureTarget<Bitmap> target = Glide.with(BaseApplication.getInstance())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(filename)
                        .submit();


                try {
                    final Bitmap bitmap = target.get();
                    retBitmp[0] = bitmap;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(runable);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            runable.run();
        }


        return retBitmp[0];
    }

    /**
     * Loads the same way as decodeFile but inline on a cached pool thread, then reports on the UI
     * thread. A null bitmap gives onLoadFailed and anything else gives onLoadSuccess. The listener
     * must not be null, since it is called without a check.
     */
    public static void decodeImgAsyn(final String filename, final IBitmapLoadListener listener) {
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                FutureTarget<Bitmap> target = Glide.with(BaseApplication.getInstance())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(filename)
                        .submit();

                Bitmap bitmap = null;
                try {
                    bitmap = target.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                final Bitmap finalBitmap = bitmap;
                // Results are posted to the UI thread so the listener can touch views directly.
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBitmap == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onLoadSuccess(finalBitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives the same outcome as decodeImgAsyn(String, ...) but reuses decodeFile on the pool
     * thread. Because that thread is not the main thread, decodeFile runs its Glide work inline. A
     * null listener is accepted, and the result is then dropped.
     */
    public static void decodeFileAsyn(final String filename, final IBitmapLoadListener listener) {
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeFile(filename);
                if (listener != null) {
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                listener.onLoadSuccess(bitmap);
                            } else {
                                listener.onLoadFailed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Source and format options for decodeImg. When both a Uri and a file path are set, the Uri is
     * used.
     */
    public static class ImgDecodeLoadConfig {
        public Uri uri;
        public String imgFilepath;
        /**
         * When true, decodeImg asks Glide to prefer RGB_565, which stores two bytes per pixel
         * instead of four and has no alpha channel.
         */
        boolean is565 = false;

        public ImgDecodeLoadConfig(Uri uri) {
            this.uri = uri;
        }

        public ImgDecodeLoadConfig(String imgFilepath) {
            this.imgFilepath = imgFilepath;
        }


        /**
         * Returns this so the call can be chained straight off the constructor, as reSaveImgFile
         * does.
         */
        public ImgDecodeLoadConfig setis565(boolean is565) {
            this.is565 = is565;
            return this;
        }

    }

    /**
     * Decodes at full size from the config's source with both Glide caches off, using the same
     * main-thread handoff as getThumbnail. It returns null on any failure.
     */
    public static Bitmap decodeImg(final ImgDecodeLoadConfig imgDecodeLoadConfig) {
        final Bitmap[] retBitmp = {null};
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                RequestBuilder<Bitmap> request = Glide.with(BaseApplication.getInstance())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                // A non-null Uri takes precedence; otherwise the file path is loaded as it stands.
                if (imgDecodeLoadConfig.uri != null) {
                    request = request.load(imgDecodeLoadConfig.uri);
                } else {
                    request = request.load(imgDecodeLoadConfig.imgFilepath);
                }
                if (imgDecodeLoadConfig.is565) {
                    request = request.format(DecodeFormat.PREFER_RGB_565);
                }
                FutureTarget<Bitmap> target = request.submit();


                try {
                    final Bitmap bitmap = target.get();
                    retBitmp[0] = bitmap;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(runable);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            runable.run();
        }


        return retBitmp[0];
    }

    /**
     * Runs decodeImg on a cached pool thread and posts onLoadFailed for a null result or
     * onLoadSuccess otherwise, both on the UI thread. The listener is required.
     */
    public static void decodeImgAsyn(final ImgDecodeLoadConfig imgDecodeLoadConfig, final IBitmapLoadListener listener) {
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeImg(imgDecodeLoadConfig);
                if (bitmap == null) {
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadFailed();
                }
                    });
                } else {
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadSuccess(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes with BitmapFactory directly on a pool thread, at full resolution and without EXIF
     * rotation, then reports on the UI thread. With a null listener the decode still runs and the
     * result is discarded.
     */
    public static void loadBitmapFromFile(final String filename, final IBitmapLoadListener listener) {
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(filename);
                if (listener != null) {
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                listener.onLoadSuccess(bitmap);
                            } else {
                                listener.onLoadFailed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes synchronously with BitmapFactory on the calling thread. A null or empty path returns
     * null without touching the file system, and an undecodable file also gives null.
     */
    public static Bitmap loadBitmapFromFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        return BitmapFactory.decodeFile(filename);
    }

    /**
     * Decodes on the calling thread at full size. If decoding fails, the ImageView keeps whatever
     * it showed before.
     */
    public static void displayImg(String imgfile, ImageView image) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgfile);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    /**
     * True only for a non-null bitmap that has not been recycled.
     */
    public static boolean isValid(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return true;
        }
        return false;
    }

    /**
     * Inputs for saveBitmapToAlbum. filename becomes the album display name, and its extension
     * picks the format.
     */
    public static class SaveBitmapConfig {
        public Context context;
        public Bitmap bitmap;
        public String filename;
        /**
         * When true, saveBitmapToAlbum shows FileSaveHelper's album tip after a successful save.
         */
        public boolean showSaveTip = false;

        public SaveBitmapConfig(Context context, Bitmap bitmap, String filename) {
            this.context = context;
            this.bitmap = bitmap;
            this.filename = filename;

        }

        /**
         * Renders the drawable into a new ARGB_8888 bitmap at its intrinsic size.
         * Bitmap.createBitmap throws for a non-positive size, so a drawable that reports -1 for
         * its intrinsic width or height cannot be used here.
         */
        public SaveBitmapConfig(Context context, Drawable bitmapdrawable, String filename) {
            this.context = context;
            this.bitmap = Bitmap.createBitmap(bitmapdrawable.getIntrinsicWidth(),
                    bitmapdrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.bitmap);
            bitmapdrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bitmapdrawable.draw(canvas);
            this.filename = filename;
        }

        public SaveBitmapConfig setShowSaveTip(boolean showSaveTip) {
            this.showSaveTip = showSaveTip;
            return this;
        }
    }

    /**
     * Inserts a MediaStore image row, writes the compressed bitmap through its output stream and
     * then finalizes the entry. It returns true on success and false if any step throws. For
     * example, "photo.PNG" matches .png after lower-casing and is written as PNG with MIME
     * image/png, while "photo.webp" is written as JPEG at quality 90 under image/jpeg.
     */
    public static boolean saveBitmapToAlbum(SaveBitmapConfig saveBitmapConfig) {
        boolean isPng = saveBitmapConfig.filename.toLowerCase().endsWith(".png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, saveBitmapConfig.filename);
        if (isPng) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        } else {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }
        String filePath = null;
        // From Android Q the row goes under DCIM by relative path and is flagged pending, so other
        // apps do not see it half-written. Older versions need an absolute path in the DATA column
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            // getDCIMDir's result is joined to the filename with no separator added, so it must
            // end with one for the file to land inside that directory.
            filePath = FileSaveHelper.getDCIMDir() + saveBitmapConfig.filename;
            values.put(MediaStore.Images.Media.DATA, filePath);

        }

        Uri uri = saveBitmapConfig.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = saveBitmapConfig.context.getContentResolver().openOutputStream(uri);
            if (isPng) {
                saveBitmapConfig.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } else {
                saveBitmapConfig.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
            outputStream.flush();
            outputStream.close();
            // Clearing IS_PENDING publishes the finished entry on Q and later. Before Q the file
            // sits at a real path, so the media scanner is told about it through
            // StorageFileChangeHelper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                saveBitmapConfig.context.getContentResolver().update(uri, values, null, null);
            } else {
                StorageFileChangeHelper.notifySys(saveBitmapConfig.context, filePath);
            }
            if (saveBitmapConfig.showSaveTip) {
                FileSaveHelper.showSaveAlbumTip(saveBitmapConfig.context, saveBitmapConfig.filename);
            }
            return true;
        } catch (Exception e) {
            // The pending, empty entry is removed again.
            if (uri != null) {
                saveBitmapConfig.context.getContentResolver().delete(uri, null, null);
            }
        }
        return false;
    }


    /**
     * Inputs for copyPicFileToAlbum. The source is copied byte for byte, so the album file keeps
     * the source's exact encoding, including GIF frames.
     */
    public static class PicFileCopyConfig {
        public Context context;
        public String srcFilenameWithDir;
        public String targetFilename;
        /**
         * Defaults to true, so the album tip is shown unless it is turned off.
         */
        public boolean showToast = true;

        public PicFileCopyConfig(Context context, String srcFilenameWithDir) {
            this.context = context;
            this.srcFilenameWithDir = srcFilenameWithDir;
        }

        public PicFileCopyConfig(Context context, String srcFilenameWithDir, String targetFilename) {
            this.context = context;
            this.srcFilenameWithDir = srcFilenameWithDir;
            this.targetFilename = targetFilename;
        }

        /**
         * Falls back to the source file's name and stores it in targetFilename, so later calls
         * return the cached value. An empty string is treated like null and replaced.
         */
        public String getTargetFilename() {
            if (!TextUtils.isEmpty(targetFilename)) {
                return targetFilename;
            }
            targetFilename = FileUtil.getFileNameWithoutDir(srcFilenameWithDir);
            return targetFilename;
        }

        /**
         * isPng and isGif both check the resolved target name, not the source path, so a target
         * name decides the copy's MIME type.
         */
        public boolean isPng() {
            boolean isPng = getTargetFilename().toLowerCase().endsWith(".png");
            return isPng;
        }

        public boolean isGif() {
            boolean isGif = getTargetFilename().toLowerCase().endsWith(".gif");
            return isGif;

        }

        public PicFileCopyConfig setShowToast(boolean isShowToast) {
            this.showToast = isShowToast;
            return this;
        }

    }

    /**
     * Inserts a pending album row, streams the source file into it and then publishes it, with the
     * same version split as saveBitmapToAlbum. Any exception ends the copy quietly without a
     * result, and both streams are closed in the finally block either way.
     */
    public static void copyPicFileToAlbum(PicFileCopyConfig picFileCopyConfig) {
        boolean isPng = picFileCopyConfig.isPng();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picFileCopyConfig.getTargetFilename());
        if (isPng) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        } else if (picFileCopyConfig.isGif()) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        } else {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            filePath = FileSaveHelper.getDCIMDir() + picFileCopyConfig.getTargetFilename();
            values.put(MediaStore.Images.Media.DATA, filePath);
        }

        Uri uri = picFileCopyConfig.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        FileInputStream ios = null;
        OutputStream outputStream = null;
        try {
            outputStream = picFileCopyConfig.context.getContentResolver().openOutputStream(uri);
            ios = new FileInputStream(new File(picFileCopyConfig.srcFilenameWithDir));
            int len = 0;
            // Copies in 10240-byte chunks. read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[10240];
            while ((len = ios.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                picFileCopyConfig.context.getContentResolver().update(uri, values, null, null);
            } else {
                StorageFileChangeHelper.notifySys(picFileCopyConfig.context, filePath);
            }
            if (picFileCopyConfig.showToast) {
                FileSaveHelper.showSaveAlbumTip(picFileCopyConfig.context, picFileCopyConfig.getTargetFilename());
            }
        } catch (Exception e) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shorter form for plain paths. The album name is the source file name, only PNG and JPEG MIME
     * types are chosen (a .gif is labelled image/jpeg), and the save tip is always shown on
     * success. Errors are swallowed the same way as in the config version.
     */
    public static void copyPicFileToAlbum(Context context, String filepath) {
        boolean isPng = filepath.toLowerCase().endsWith(".png");
        String filename = FileUtil.getFileNameWithoutDir(filepath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        if (isPng) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        } else {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            filePath = FileSaveHelper.getDCIMDir() + filename;
            values.put(MediaStore.Images.Media.DATA, filePath);
        }

        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        FileInputStream ios = null;
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            ios = new FileInputStream(new File(filepath));
            int len = 0;
            byte[] buffer = new byte[10240];
            while ((len = ios.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);
            } else {
                StorageFileChangeHelper.notifySys(context, filePath);
            }
            FileSaveHelper.showSaveAlbumTip(context, filename);
        } catch (Exception e) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inputs for saveBitmapToPrivateDir. filename is a full file path, not just a name.
     */
    public static class SaveBitmapPriDirConfig {
        public Context context;
        public Bitmap bitmap;
        public String filename;
        /**
         * Values outside 1 to 100 are replaced by 90 when saving.
         */
        public int quality = 90;
        /**
         * When set, only this rectangle of the bitmap is saved. It must lie inside the bitmap, or
         * Bitmap.createBitmap throws an exception that saveBitmapToPrivateDir does not catch.
         */
        public Rect cropRect = null;

        public SaveBitmapPriDirConfig(Context context, Bitmap bitmap, String filename) {
            this.context = context;
            this.bitmap = bitmap;
            this.filename = filename;
        }

        public SaveBitmapPriDirConfig(Context context, Drawable bitmapdrawable, String filename) {
            this.context = context;
            this.bitmap = Bitmap.createBitmap(bitmapdrawable.getIntrinsicWidth(),
                    bitmapdrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.bitmap);
            bitmapdrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bitmapdrawable.draw(canvas);
            this.filename = filename;
        }

        public SaveBitmapPriDirConfig setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public SaveBitmapPriDirConfig setCropRect(Rect cropRect) {
            this.cropRect = cropRect;
            return this;
        }
    }

    /**
     * Writes the bitmap, or its cropped part, to the given path as JPEG, or as PNG for a .png
     * name. It returns false if the file cannot be created or written. An existing file is
     * overwritten, and the parent directory must already exist because only the file itself is
     * created.
     */
    public static boolean saveBitmapToPrivateDir(SaveBitmapPriDirConfig saveBitmapPriDirConfig) {
        File newFile = new File(saveBitmapPriDirConfig.filename);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        // For example, a configured quality of 0 or 150 falls back to 90, while 75 is used as
        // given.
        int quality = 90;
        if (saveBitmapPriDirConfig.quality > 0
                && saveBitmapPriDirConfig.quality <= 100) {
            quality = saveBitmapPriDirConfig.quality;
        }
        Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
        boolean isPng = saveBitmapPriDirConfig.filename.toLowerCase().endsWith(".png");

        // PNG is lossless and Bitmap.compress ignores quality for it, so dividing by ten (90
        // becomes 9) does not change the output.
        if (isPng) {
            mFormat = Bitmap.CompressFormat.PNG;
            quality /= 10;
        }
        try {
            FileOutputStream pngFIos = new FileOutputStream(newFile);

            // The crop path makes a new bitmap for the rectangle and leaves the config's bitmap
            // untouched.
            if (saveBitmapPriDirConfig.cropRect == null) {
                saveBitmapPriDirConfig.bitmap.compress(mFormat, quality, pngFIos);
            } else {
                Bitmap bitmap = Bitmap.createBitmap(saveBitmapPriDirConfig.bitmap,
                        saveBitmapPriDirConfig.cropRect.left,
                        saveBitmapPriDirConfig.cropRect.top,
                        saveBitmapPriDirConfig.cropRect.width(),
                        saveBitmapPriDirConfig.cropRect.height());
                bitmap.compress(mFormat, quality, pngFIos);
            }
            pngFIos.flush();
            pngFIos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Parameters for reSaveImgFile: the source as a path or Uri, the size and EXIF rotation
     * gathered beforehand, the target path, the pixel budget of maxWidth by maxHeight, and the
     * output quality.
     */
    static public class ReSaveConfig {
        public String imgFilepath;
        Size imgSize;
        InputStream inputStream;
        int imgRotate = 0;
        Context context;
        /**
         * The default output quality is 50 unless setQuality changes it. saveBitmapToPrivateDir
         * later replaces values outside 1 to 100 with 90.
         */
        int targetQuality = 50;
        Uri imgUri;
        String targetImgPath;
        int maxWidth;
        int maxHeight;

        public ReSaveConfig(Context context, Uri imgUri, String targetImgPath, int maxW, int maxH) {
            this.context = context;
            this.imgUri = imgUri;
            this.targetImgPath = targetImgPath;
            this.maxWidth = maxW;
            this.maxHeight = maxH;
        }

        public ReSaveConfig(Context context, String imgFilepath, String targetImgPath, int maxW, int maxH) {
            this.context = context;
            this.imgFilepath = imgFilepath;
            this.targetImgPath = targetImgPath;
            this.maxWidth = maxW;
            this.maxHeight = maxH;
        }

        public ReSaveConfig setImgSize(Size imgSize) {
            this.imgSize = imgSize;
            return this;
        }

        public ReSaveConfig setImgRotate(int imgRotate) {
            this.imgRotate = imgRotate;
            return this;
        }

        public ReSaveConfig setQuality(int quality) {
            this.targetQuality = quality;
            return this;
        }

        public int getImgRotate() {
            return this.imgRotate;
        }

        public Size getImgSize() {
            return this.imgSize;
        }


        /**
         * Opens the file path when one is set, otherwise the Uri through the context's
         * ContentResolver. It keeps the stream so closeInputStream can close it, and returns null
         * if opening fails. Opening twice without closing replaces the stored stream.
         */
        public InputStream openInputStream() {
            try {
                if (!TextUtils.isEmpty(imgFilepath)) {
                    inputStream = new FileInputStream(imgFilepath);
                } else {
                    inputStream = this.context.getContentResolver().openInputStream(this.imgUri);
                }
                return inputStream;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            return null;
        }

        /**
         * Does nothing when no stream is open. Resetting the field makes a repeat call a no-op.
         */
        public void closeInputStream() {
            try {
                if (this.inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shrinks an image by a power-of-two factor until its pixel count fits the maxWidth by
     * maxHeight budget, decodes it as RGB_565, and saves it to targetImgPath at the configured
     * quality. setImgSize must have been called, since the size is read without a null check. The
     * bitmap is decoded from imgFilepath; imgUri is not read here.
     */
    public static boolean reSaveImgFile(ReSaveConfig reSaveConfig) {
        Size size = reSaveConfig.getImgSize();
        int originSize = size.getWidth() * size.getHeight();
        int targetSize = reSaveConfig.maxWidth * reSaveConfig.maxHeight;
        BaseLog.de(TAG, "start resave " + reSaveConfig.getImgSize().toString());
        // Example: a 4000x3000 source has 12,000,000 pixels, and the budget is 1000x1000. At
        // factor 2, 1,000,000 x 4 fits, so the factor doubles to 4. At factor 4, 1,000,000 x 16
        // exceeds it, so the loop stops at 4. The factor starts at 2, so the image is always at
        // least halved, even when it already fits.
        int scaleSize = 2;
        while ((targetSize * scaleSize * scaleSize) <= originSize) {
            scaleSize *= 2;
        }
        Bitmap bitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(reSaveConfig.imgFilepath).setis565(true));
        if (bitmap == null) {
            return false;
        }
        // Continuing the example, the 4000x3000 decode is scaled with filtering to 1000x750.
        bitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth() / scaleSize, bitmap.getHeight() / scaleSize, true);
        BaseLog.de(TAG, " width = " + bitmap.getWidth() + " height = " + bitmap.getHeight() + " size = ");
        boolean isok =
                ESBitmapUtils.saveBitmapToPrivateDir(new ESBitmapUtils.SaveBitmapPriDirConfig(reSaveConfig.context, bitmap, reSaveConfig.targetImgPath)
                        .setQuality(reSaveConfig.targetQuality));
        return isok;
    }


    /**
     * 将pictureFilePath路径的图片文件压缩成565格式位图
     */
    public static final Bitmap create565BitmapFromPath(String pictureFilePath) {
        // The first pass reads only the dimensions. The same pixel count is passed as both the
        // actual and the allowed size, so computeBitmapSimple returns 1 here and the first decode
        // is full size. Only the OutOfMemoryError retry samples down.
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pictureFilePath, options);
            options.inSampleSize = computeBitmapSimple(options.outWidth * options.outHeight, options.outWidth * options.outHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;
            options.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(pictureFilePath, options);
            return rotateBitmapByExif(b, pictureFilePath, true);
        } catch (OutOfMemoryError e) {
            // Doubling inSampleSize halves each side, so a 4000x3000 file decodes at 2000x1500
            // with a quarter of the pixels. An error during this retry propagates to the caller.
            options.inSampleSize *= 2;
            Bitmap b = BitmapFactory.decodeFile(pictureFilePath, options);
            return rotateBitmapByExif(b, pictureFilePath, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the smallest power-of-two factor, at least 2, whose square brings realPixelNum down
     * to maxPixels or below. It returns 1 when no shrinking is needed or maxPixels is not
     * positive. Example: 12,000,000 pixels against a 1,000,000 limit gives 3,000,000 at factor 2
     * and 750,000 at factor 4, so it returns 4.
     */
    public static int computeBitmapSimple(int realPixelNum, int maxPixels) {
        int simple = 1;
        if (maxPixels <= 0) {
            simple = 1;
        } else if (realPixelNum <= maxPixels) {
            simple = 1;//不需要缩放
        } else {
            int scaleTimes = 2;
            int maxResult;
            while (true) {
                try {

                    // The factor is squared because a sample size applies to both width and
                    // height. Any arithmetic exception falls back to no sampling.
                    maxResult = realPixelNum / (scaleTimes * scaleTimes);
                } catch (Exception e) {
                    simple = 1;
                    break;
                }
                if (maxResult <= maxPixels) {
                    simple = scaleTimes;
                    break;
                }
                scaleTimes *= 2;
            }
        }
        return simple;
    }

    /**
     * Rotates by the file's EXIF orientation when it is 90, 180 or 270, and otherwise returns the
     * same instance. With needRecycle, the input is recycled once a rotated copy exists. The path
     * is a String, so the String overload of getBitmapExifRotate is chosen at compile time.
     */
    public static Bitmap rotateBitmapByExif(final Bitmap bitmap, String localPath, boolean needRecycle) {
        int degree = getBitmapExifRotate(localPath);
        if (degree != 0) {
            return rotate(bitmap, degree, needRecycle);
        }
        return bitmap;
    }

    /**
     * Rotates about the bitmap's centre into a new filtered bitmap and recycles the source only
     * when recycle is true and the copy succeeded. On OutOfMemoryError it returns null and leaves
     * the source intact. The result is sized to the rotated bounds, so a 4000x3000 image rotated
     * by 90 comes back 3000x4000.
     */
    public static Bitmap rotate(final Bitmap bitmap, int degrees,
                                boolean recycle) {
        Matrix m = new Matrix();
        m.setRotate(degrees, (float) bitmap.getWidth() / 2,
                (float) bitmap.getHeight() / 2);
        try {
            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            if (recycle)
                bitmap.recycle();
            return b2;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the EXIF orientation from a path, Uri or InputStream and maps it to 0, 90, 180 or 270
     * degrees. Unreadable input, other types, mirrored orientations and an InputStream before
     * Android N all give 0. Calls with a compile-time String resolve to the String overload, so
     * this one is reached with a Uri, an InputStream, or a String typed as Object.
     */
    public static int getBitmapExifRotate(Object source) {
        ExifInterface exif = null;
        try {
            if (source instanceof String) {
                String localPath = (String) source;
                exif = new ExifInterface(localPath);

            } else if (source instanceof Uri) {
                Uri uri = (Uri) source;
                // From Android N, ExifInterface can read a stream, so the Uri is opened through
                // the static context. Earlier versions need a file path resolved by PathUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    exif = new ExifInterface(inputStream);
                    inputStream.close();
                } else {
                    String localPath = PathUtils.getPath(context, uri);
                    exif = new ExifInterface(localPath);
                }
            } else if (source instanceof InputStream) {
                // A stream passed in is read but not closed here. The caller keeps ownership, as
                // getImgSize(Context, Uri) shows by closing it afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    InputStream inputStream = (InputStream) source;
                    exif = new ExifInterface(inputStream);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Path-only variant with the same mapping. A file that cannot be opened for EXIF yields 0.
     */
    public static int getBitmapExifRotate(String filename) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }


    /**
     * Returns the displayed size after EXIF rotation, so width and height trade places for 90 and
     * 270 degrees. A null path or a thrown exception gives 0x0, and when BitmapFactory cannot read
     * the bounds it reports -1 for both.
     */
    public static Size getImgSize(String filename) {
        if (filename == null) {
            return new Size(0, 0);
        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
            int imgHeight = options.outHeight;
            int imgWidth = options.outWidth;
            int rotate = getBitmapExifRotate(filename);
            // The swap and the reversed Size arguments cancel out for unrotated images. Example: a
            // 4000x3000 file with no rotation becomes Size(4000, 3000), while one tagged 90
            // degrees skips the swap and becomes Size(3000, 4000).
            if (rotate != 90 && rotate != 270) {
                int tmp = imgHeight;
                imgHeight = imgWidth;
                imgWidth = tmp;
            }
            return new Size(imgHeight, imgWidth);
        } catch (Exception e) {
        }
        return new Size(0, 0);
    }

    /**
     * Same calculation for a content Uri. The Uri is opened twice, once for the bounds and once
     * for EXIF, because decoding the bounds has already consumed the first stream. It returns 0x0
     * on I/O failure.
     */
    public static Size getImgSize(Context context, Uri uri) {
        try {
            InputStream ins;
            ins = context.getContentResolver().openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ins, null, options);
            ins.close();
            int imgHeight = options.outHeight;
            int imgWidth = options.outWidth;
            InputStream exifIns = context.getContentResolver().openInputStream(uri);
            // An InputStream argument selects the Object overload, which reads the stream only
            // from Android N. On older versions rotation is taken as 0.
            int rotate = getBitmapExifRotate(exifIns);
            exifIns.close();
            if (rotate != 90 && rotate != 270) {
                int tmp = imgHeight;
                imgHeight = imgWidth;
                imgWidth = tmp;
            }
            return new Size(imgHeight, imgWidth);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Size(0, 0);
    }

    /**
     * 获取SVG文件(或其他可显示成Drawable类型的文件)的Bitmap
     */
    public static Bitmap getSVGBitmap(Context context, int id) {
        Bitmap bitmap;
        // From API 22 the resource is fetched as a Drawable and drawn at its intrinsic size, which
        // also covers vector drawables. On older versions BitmapFactory decodes it, which handles
        // only raster resources and returns null otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(id);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        return bitmap;
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size, so the copy is mutable and
     * 32-bit whatever the source's config. A null source gives null.
     */
    public static Bitmap copyBitmap(Bitmap orgbitmap) {
        if (orgbitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(orgbitmap.getWidth(), orgbitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(orgbitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Draws orgbitmap onto bitmap, which must be mutable for a Canvas to wrap it. Mismatched sizes
     * or a null argument make the call do nothing.
     */
    public static void copyBitmap(Bitmap orgbitmap, Bitmap bitmap) {
        if (orgbitmap == null || bitmap == null) {
            return;
        }
        if (orgbitmap.getWidth() != bitmap.getWidth() || orgbitmap.getHeight() != bitmap.getHeight()) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(orgbitmap, 0, 0, paint);

    }


    /**
     * Decodes the file, copies it into a fresh ARGB_8888 bitmap and recycles the decoded one, so
     * only the copy stays alive. A missing or undecodable file gives null.
     */
    public static Bitmap copyBitmap(String filepath) {
        if (FileUtil.isFileExist(filepath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
            if (bitmap == null) {
                return null;
            }
            Bitmap bmp = copyBitmap(bitmap);
            bitmap.recycle();
            return bmp;
        }
        return null;
    }

    /**
     * Returns null so callers can release and clear a field in one step, as in bmp =
     * safeReleaseBitmap(bmp). Null and already-recycled bitmaps are skipped.
     */
    public static Bitmap safeReleaseBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static File createImageFile() {
        // The file name is fixed, so every call returns the same path and a second capture
        // overwrites the first. The parent directory is created first if needed.
        String imageFileName = BaseGlobalSetting.getAppCachePath() + "tmpimg.jpg";
        File imageFile = new File(imageFileName);
        File imageDir = imageFile.getParentFile();
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * 从相机拍照
     */
    public static Uri takePhoto(Activity activity, int request_code) {
        // Launches the system camera to write into the temporary image file and returns the Uri
        // handed to it. It returns null when no camera app resolves the intent or external storage
        // is not mounted. The photo is only complete once onActivityResult arrives with
        // request_code.
        Uri uri = null;
        // 使用系统照相机拍摄
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File tempFile = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempFile = createImageFile();
            } else {
                ToastUtil.showToast(activity, LanMgr.getString(R.string.memerror));
            }
            // Deleting and recreating the file empties any earlier capture before the camera
            // writes to it.
            try {
                if (tempFile != null) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tempFile != null) {
                uri = getUri(activity, cameraIntent, tempFile);
                // EXTRA_OUTPUT makes the camera save the full-size photo to this Uri instead of
                // returning a small thumbnail in the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uri);
                activity.startActivityForResult(cameraIntent, request_code);
            }
        }
        return uri;
    }

    /**
     * 从相机拍照
     */
    public static String takePhoto1(Activity activity, int request_code) {
        // Same flow as takePhoto but returns the temporary file's path. The path is set as soon as
        // the file is created, before the camera is launched.
        String filePath = null;
        // 使用系统照相机拍摄
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File tempFile = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempFile = createImageFile();
                filePath = tempFile.getPath();
            } else {
                ToastUtil.showToast(activity, LanMgr.getString(R.string.memerror));
            }
            try {
                if (tempFile != null) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tempFile != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getUri(activity, cameraIntent, tempFile));
                activity.startActivityForResult(cameraIntent, request_code);
            }
        }
        return filePath;
    }

    public static Uri getUri(Context context, Intent intent, File tempFile) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加uri读取权限
        } else {
            fileUri = Uri.fromFile(tempFile);
        }
        return fileUri;
    }

    /**
     * Same check as isValid: non-null and not recycled.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        return !bitmap.isRecycled();
    }

    /**
     * True only when both dimensions are positive, so the 0x0 that getImgSize returns on failure
     * is rejected. A null size throws.
     */
    public static boolean isImgSizeValid(Size size) {
        if (size.getWidth() <= 0 ||
                size.getHeight() <= 0) {
            return false;
        }
        return true;
    }


    /**
     * Scales the bitmap to the width and height of the rectangle DisplayUtils.centerRect computes
     * for it and the target box, then recycles the input. When the bitmap already has exactly the
     * requested size it is returned as is and not recycled. Either way, callers should use only
     * the returned bitmap afterwards.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width &&
                bitmap.getHeight() == height) {
            return bitmap;
        }
        Rect showRect = DisplayUtils.centerRect(bitmap.getWidth(), bitmap.getHeight(),
                width, height);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap,
                showRect.width(), showRect.height(), true);
        ESBitmapUtils.safeReleaseBitmap(bitmap);
        return bmp;
    }

    /**
     * Describes one thumbnail request: a single source plus a box of width by height, where a
     * height of zero or less means a square box.
     */
    public static class GetThumbnailConfig {
        int width;
        int height = 0;

        Uri uri;
        String filepath;
        GlideUrl gildeUrl;

        /**
         * Zero means no drawable resource, because the source checks treat 0 as unset.
         */
        int drawableRes = 0;

        public GetThumbnailConfig(GlideUrl gildeUrl, int width) {
            this.gildeUrl = gildeUrl;
            this.width = width;
        }

        public GetThumbnailConfig(Uri uri, int width) {
            this.uri = uri;
            this.width = width;
        }

        public GetThumbnailConfig(String filepath, int width) {
            this.filepath = filepath;
            this.width = width;
        }

        public GetThumbnailConfig(int drawableRes, int width) {
            this.drawableRes = drawableRes;
            this.width = width;
        }

        public GetThumbnailConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Loads through Glide with fitCenter, so the image is scaled to fit within the box while
         * keeping its aspect ratio, and both caches are off. It uses the static context, so
         * setContext must have been called. It returns null on failure and hands off to a worker
         * thread on the main thread, like the other synchronous loaders.
         */
        public Bitmap getThumbnail() {
            final Bitmap[] retBitmp = {null};
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Bitmap> request = Glide.with(context)
                            .asBitmap()
                            .fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    // Only the first source that is set is used, in the order file path, Uri,
                    // drawable resource, GlideUrl.
                    if (!TextUtils.isEmpty(filepath)) {
                        request = request.load(filepath);
                    } else if (uri != null) {
                        request = request.load(uri);
                    } else if (drawableRes != 0) {
                        request = request.load(drawableRes);
                    } else if (gildeUrl != null) {
                        request = request.load(gildeUrl);
                    }
                    // Example: width 200 with no height gives a 200x200 box. The field keeps the
                    // value 200 afterwards.
                    if (height <= 0) {
                        height = width;
                    }
                    FutureTarget<Bitmap> target = request.override(width, height).submit();
                    try {
                        final Bitmap bitmap = target.get();
                        retBitmp[0] = bitmap;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Thread thread = new Thread(runable);
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                runable.run();
            }
            return retBitmp[0];
        }

        /**
         * Runs getThumbnail on a cached pool thread and posts the result to the UI thread. A
         * failed load still calls onLoadSuccess, with null, so the listener must check the bitmap.
         */
        public void getThumbnailAsync(IBitmapLoadListener listener) {
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = getThumbnail();
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadSuccess(bitmap);
                        }
                    });
                }
            });
        }
    }
}
