/*
 * Answers checkPermission calls from Dart. The permissionlist argument holds small integer codes,
 * which are mapped to Android permission names and passed to the host activity's permission check.
 * The call is answered true or false depending on which runnable that check runs. An empty list
 * answers true at once.
 */
package com.obrora.flutterbase;

import android.Manifest;

import com.obrora.modbase.BaseLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionCallHandler extends BaseMethodCallHandler
{
    public static  String CID_Permission = "CID_Permission";


    /**
     * Codes Dart sends: 0 is read storage, 1 is write storage and 2 is camera.
     */
    HashMap<Integer, String> permissionMap = new HashMap<Integer, String>()
    {{
        put(0, Manifest.permission.READ_EXTERNAL_STORAGE);
        put(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put(2,Manifest.permission.CAMERA);
    }};

    public PermissionCallHandler(MethodCallHandlerMgr _methodCallHandlerMgr)
    {
        super(_methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        if(call.method.equals("checkPermission"))
        {
            ArrayList listIntParam = call.argument("permissionlist");
            if(listIntParam.isEmpty())
            {
                result.success(true);
                return;
            }
            getBaseFlutterActivity().runWithPermission(convertToList(listIntParam), new Runnable() {
                @Override
                public void run()
                {
                    result.success(true);
                }
            }, new Runnable() {
                @Override
                public void run()
                {
                    result.success(false);
                }
            });
            // Logs the requested codes as soon as the permission check has been started, which may
            // be before it is answered.
            BaseLog.de(TAG, call.argument("permissionlist").toString());
        }
    }

    /**
     * Keeps the order of the codes, so [2, 0] gives camera and then read storage.
     */
    String[] convertToList(ArrayList<Integer> arrayList) {
        String[] list = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            list[i] = permissionMap.get(arrayList.get(i));
        }
        return list;
    }
}
