/*
 * Answers general Flutter requests in one if-else chain on call.method. The requests cover moving
 * the task to the back, reading a raw resource by name, reporting the version, root directory,
 * debug flag and device make, and opening a URL in a viewer. Each matched branch replies once
 * through result.success.
 */
package com.obrora.flutterbase;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obrora.commonbase.AssetRawUtils;
import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.utils.ApplicationUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class CommonCallHandler extends BaseMethodCallHandler {
    public CommonCallHandler(MethodCallHandlerMgr methodCallHandlerMgr) {
        super(methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals(ChannelConstants.CID_MoveAppToBack)) {
            // With nonRoot set to false, moveTaskToBack only acts when this activity is the root
            // of its task; the reply is true either way.
            getBaseFlutterActivity().getActivity().moveTaskToBack(false);
            result.success(true);
        }
        else if (call.method.equals("getDataFromRawRes")) {
            String resName = call.argument("resName");
            // getIdentifier returns 0 when no raw resource has this name.
            int id = BaseApplication.getInstance().getResources().getIdentifier(resName, "raw", BaseApplication.getInstance().getPackageName());

            result.success(AssetRawUtils.readRawToBuffer(BaseApplication.getInstance(), id));
        }else if (call.method.equals("getVersion")) {
            // Double-brace initialisation builds an anonymous HashMap subclass that holds the two
            // version entries.
            HashMap<String, Object> map = new HashMap<String, Object>() {
                {
                    put("versionName", ApplicationUtils.getAppVersionName(BaseApplication.getInstance()));
                    put("versionCode", ApplicationUtils.getAppVersionCode(BaseApplication.getInstance()));
                }
            };
            result.success(map);
        }
        else if (call.method.equals("getAppRootPath")) {
            result.success(BaseGlobalSetting.getAppRootDir());
        }
        else if (call.method.equals("isDebug")) {
            result.success(ApplicationUtils.isDebug(BaseApplication.getInstance()));
        }else if (call.method.equals("getManufacturer")) {
            result.success(Build.MANUFACTURER);
        }
        else if (call.method.equals("getDeviceBrand")) {
            result.success(Build.BRAND);
        }
        else if (call.method.equals("openUrl")) {
            String url = call.argument("url");
            // The URL is parsed as given and handed to whatever activity handles ACTION_VIEW for
            // it.
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(content_url);
            getBaseFlutterActivity().getActivity().startActivity(intent);

            result.success(true);
        }
    }
}
