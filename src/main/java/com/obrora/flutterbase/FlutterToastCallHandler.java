/*
 * Shows a toast on the host activity for the fluttertoast channel. showToast and showShortToast
 * both read the msg argument and pass it to the matching IFlutterActivity method.
 */
package com.obrora.flutterbase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterToastCallHandler extends BaseMethodCallHandler
{
    public FlutterToastCallHandler(MethodCallHandlerMgr _methodCallHandlerMgr)
    {
        super(_methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        String key = "msg";
        String msg = call.argument(key);
        if (call.method.equals("showToast"))
        {
            // While the manager has no activity set, the toast is dropped. Neither method sends a
            // result back to Dart.
            if(methodCallHandlerMgr.flutterActivity!=null)
            {
                methodCallHandlerMgr.flutterActivity.showToast(msg);
            }
        }
        else if (call.method.equals("showShortToast"))
        {
            if(methodCallHandlerMgr.flutterActivity!=null)
            {
                methodCallHandlerMgr.flutterActivity.showShortToast(msg);
            }
        }
    }
}
