/*
 * Answers getPicsSize by reading each image's dimensions through ESBitmapUtils and returning them
 * all as one flat int array.
 */
package com.obrora.flutterbase;

import android.util.Size;

import com.obrora.commonbase.ESBitmapUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class PicToolsCallHandler extends BaseMethodCallHandler
{
    public static final String CID_PICTOOLS = "CID_PicTools";

    public PicToolsCallHandler(MethodCallHandlerMgr _methodCallHandlerMgr)
    {
        super(_methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        if(call.method.equals("getPicsSize"))
        {
            List<String> filePathList = call.argument("filePathList");
            // Two slots per path, width then height, in list order. Two paths give [w0, h0, w1,
            // h1], and an empty list gives an empty array.
            int[] returnsizelist = new int[filePathList.size()*2];
            int index = 0;
            for(String path: filePathList)
            {
                Size imgSize = ESBitmapUtils.getImgSize(path);
                returnsizelist[index] = imgSize.getWidth();
                index++;
                returnsizelist[index] = imgSize.getHeight();
                index++;
            }
            result.success(returnsizelist);
        }
    }
}
