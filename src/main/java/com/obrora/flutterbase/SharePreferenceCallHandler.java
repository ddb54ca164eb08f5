/*
 * Maps the channel's get, set and contains calls onto SPHelperUtils for string, bool and int
 * values stored by key. Setters answer true once the save call returns. Getters answer with
 * whatever SPHelperUtils returns, given the key and the defaultValue argument.
 */
package com.obrora.flutterbase;

import com.obrora.modbase.utils.SPHelperUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class SharePreferenceCallHandler extends BaseMethodCallHandler
{

    public static String CID_SharePreference = "CID_SharePreference";

    public SharePreferenceCallHandler(MethodCallHandlerMgr _methodCallHandlerMgr)
    {
        super(_methodCallHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        if(call.method.equals("setString"))
        {
            SPHelperUtils.save((String) call.argument("key"),(String) call.argument("value"));
            result.success(true);

        }
        else if(call.method.equals("getString"))
        {
            result.success(SPHelperUtils.getString((String) call.argument("key"),(String) call.argument("defaultValue")));

        }
        else if(call.method.equals("setBool"))
        {
            // The value must be present, because the cast and booleanValue need a non-null
            // Boolean.
            SPHelperUtils.save((String) call.argument("key"),((Boolean) call.argument("value")).booleanValue());
            result.success(true);

        }
        else if(call.method.equals("getBool"))
        {
            result.success(SPHelperUtils.getBoolean((String) call.argument("key"),(Boolean) call.argument("defaultValue")));

        }
        else if(call.method.equals("setInt"))
        {
            // Dart ints arrive as Integer only when they fit in 32 bits. A larger value arrives as
            // Long and fails this cast.
            SPHelperUtils.save((String) call.argument("key"),((Integer) call.argument("value")).intValue());
            result.success(true);
        }
        else if(call.method.equals("getInt"))
        {
            result.success(SPHelperUtils.getInt((String) call.argument("key"),(Integer) call.argument("defaultValue")));
        }
        else if(call.method.equals("containsKey"))
        {
            // Answers with whether the key has a stored value of any type.
            result.success(SPHelperUtils.contains((String) call.argument("key")));
        }
    }
}
