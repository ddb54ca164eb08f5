/*
 * Answers Flutter method calls for image work on local files: reading picture sizes, re-encoding,
 * cropping, rotating and resizing. onMethodCall picks a branch by call.method and reads that
 * branch's arguments from the call. getPicsSize answers at once. The other branches hand decoding
 * and saving to ThreadPollUtils or AsynWrapViewHelper, then post their boolean answer back through
 * ModelHander.runOnUiThread, because a Flutter result is answered on the platform thread. Every
 * save goes through ESBitmapUtils.saveBitmapToPrivateDir, and cropPics and rotatePic write over
 * the file they read.
 */
package com.obrora.flutterimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Size;

import com.obrora.commonbase.ESBitmapUtils;
import com.obrora.commonbase.viewhelper.AsynWrapViewHelper;
import com.obrora.flutterbase.BaseMethodCallHandler;
import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.ModelHander;
import com.obrora.modbase.utils.CostTimeUtils;
import com.obrora.modbase.utils.ThreadPollUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class PicExToolsCallHandler extends BaseMethodCallHandler {
    public static final String CID_PICEXTOOLS = "CID_PicExTools";



    public PicExToolsCallHandler(MethodCallHandlerMgr callHandlerMgr) {
        super(callHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPicsSize")) {
            List<String> srcPhotoPathList = call.argument("filePathList");
            // width and height of each picture, stored in pairs
            int[] tarFlist = new int[srcPhotoPathList.size() * 2];
            // index advances twice per path, so for paths a and b the answer is [aWidth, aHeight,
            // bWidth, bHeight], and an empty list answers an empty array.
            int index = 0;
            for (String sItem : srcPhotoPathList) {
                Size size = ESBitmapUtils.getImgSize(sItem);
                tarFlist[index++] = size.getWidth();
                tarFlist[index++] = size.getHeight();
            }
            result.success(tarFlist);
        } else if (call.method.equals("reSaveWithoutOri")) {
            final String filepath = (String) call.argument("filepath");
            final String tarFilepath = (String) call.argument("tarFilepath");
            final int quality = (int) call.argument("quality");
            // Decoding and saving run on a cached pool thread, and result is only touched inside
            // runOnUiThread.
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    // The file at filepath is decoded with the 565 option set on its load config,
                    // then written to tarFilepath at the given quality; the source file is left in
                    // place.
                    Bitmap tmpBitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(filepath).setis565(true));
                    // A failed decode answers false and returns before anything is saved.
                    if (tmpBitmap == null){
                        ModelHander.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.success(false);
                            }
                        });
                        return;
                    }
                    ESBitmapUtils.saveBitmapToPrivateDir(new ESBitmapUtils.SaveBitmapPriDirConfig(BaseApplication.getInstance(), tmpBitmap, tarFilepath).setQuality(quality));
                    // The decoded bitmap goes to safeReleaseBitmap once it has been saved, and
                    // only then is true answered.
                    ESBitmapUtils.safeReleaseBitmap(tmpBitmap);
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.success(true);
                        }
                    });
                }
            });
        } else if (call.method.equals("cropPics")) {
            final List<String> picList = call.argument("picList");
            // The four edges are pixel coordinates in the decoded image, and the cropped size is
            // (right - left) by (bottom - top).
            final int top = call.argument("top");
            final int left = call.argument("left");
            final int right = call.argument("right");
            final int bottom = call.argument("bottom");
            new AsynWrapViewHelper(getBaseFlutterActivity().getActivity(), "") {
                @Override
                public void run() {
                    // Every path in picList gets the same crop rectangle, and one answer is sent
                    // after the whole list has been processed: false if a path could not be decoded.
                    boolean isSuccess = true;
                    for (String sItem : picList) {
                        Bitmap tmpBitmap = ESBitmapUtils.decodeFile(sItem);
                        if (tmpBitmap == null) {
                            isSuccess = false;
                            // A path that fails to decode is skipped, so the remaining paths are
                            // still cropped.
                            continue;
                        }
                        BaseLog.de("left = " + left + " top = " + top);
                        // For left 10, top 20, right 110, bottom 220 the copy is the 100 x 200
                        // block whose top-left pixel is (10, 20); Bitmap.createBitmap throws if
                        // that block does not fit inside the decoded image.
                        Bitmap tmpBitmap2 = Bitmap.createBitmap(tmpBitmap, left, top, right - left, bottom - top);
                        BaseLog.de("tmp size = " + tmpBitmap2.getWidth() + " x " + tmpBitmap2.getHeight());
                        // The crop is saved under sItem, replacing the picture it was read from.
                        ESBitmapUtils.saveBitmapToPrivateDir(new ESBitmapUtils.SaveBitmapPriDirConfig(getBaseFlutterActivity().getActivity(), tmpBitmap2, sItem));
                    }
                    // isSuccess is reassigned in the loop, so it is copied into a final local that
                    // the anonymous Runnable can capture.
                    final boolean finalSuccess = isSuccess;
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.success(finalSuccess);
                        }
                    });
                }
            };
        } else if (call.method.equals("rotatePic")) {
            final String picFilepath = (String) call.argument("picfilepath");
            // degree goes to Matrix.setRotate, so it is in degrees, with positive values turning
            // clockwise on screen.
            final int degree = (int) call.argument("degree");
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    Bitmap tmpBitmap = ESBitmapUtils.decodeFile(picFilepath);
                    if (tmpBitmap == null){
                        ModelHander.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.success(false);
                            }
                        });
                        return;
                    }
                    Matrix matrix = new Matrix();
                    int bitmapWidth = tmpBitmap.getWidth();
                    int bitmapHeight = tmpBitmap.getHeight();
                    matrix.setRotate(degree);
                    // createBitmap applies the matrix to the whole image with filtering on, and
                    // the output takes the rotated bounds: a 400 x 300 image turned by 90 becomes
                    // 300 x 400, and an angle such as 45 gives a larger bounding box.
                    Bitmap tmpBitmap2 = Bitmap.createBitmap(tmpBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                    // The rotated copy overwrites picFilepath.
                    ESBitmapUtils.saveBitmapToPrivateDir(new ESBitmapUtils.SaveBitmapPriDirConfig(BaseApplication.getInstance(), tmpBitmap2, picFilepath));
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.success(true);
                        }
                    });
                }
            });
        }else if(call.method.equals("resizePic")){
            final String srcFilepath = (String) call.argument("srcFilepath");
            final String tarFilepath = (String) call.argument("tarFilepath");
            final int quality = (int) call.argument("quality");
            final int tarWidth = (int) call.argument("tarWidth");
            final int tarHeight = (int) call.argument("tarHeight");
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    CostTimeUtils.startTimingGlobal();
                    final Bitmap tmpBitmap = ESBitmapUtils.decodeImg(new ESBitmapUtils.ImgDecodeLoadConfig(srcFilepath).setis565(true));
                    boolean isSuccess = true;
                    if (tmpBitmap != null) {
                        // createScaledBitmap stretches to exactly tarWidth by tarHeight without
                        // keeping the aspect ratio: an 800 x 600 source asked for 400 x 400 is
                        // squeezed horizontally.
                        final Bitmap tmpBitmap2 = Bitmap.createScaledBitmap(tmpBitmap, tarWidth, tarHeight, true);
                        ESBitmapUtils.saveBitmapToPrivateDir(new ESBitmapUtils.SaveBitmapPriDirConfig(BaseApplication.getInstance(), tmpBitmap2, tarFilepath).setQuality(quality));
                    }else{
                        // Only a failed decode makes the answer false, and in that case the target
                        // is not written.
                        isSuccess = false;
                    }
                    final boolean finalSuccess = isSuccess;
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.success(finalSuccess);
                        }
                    });
                }
            });

        }
    }


}
