/*
 * Bridges a Flutter call to a WeChat login. startWxAuth stores the app id passed from Flutter,
 * starts authorization through WeiXinHelper, and answers once, from the listener, with a map of
 * isSuccess, code, message and data.
 */
package com.obrora.flutterlogin;

import com.obrora.flutterbase.BaseMethodCallHandler;
import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.IComExeResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class LoginCallHandler extends BaseMethodCallHandler {
    public static String CID_Login = "CID_Login";


    public LoginCallHandler(MethodCallHandlerMgr callHandlerMgr) {
        super(callHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        if (call.method.equals("startWxAuth")){
            // APP_ID must be set before getInstance, because the helper builds its API object from
            // APP_ID when it is first created.
            WeiXinHelper.APP_ID = (String) call.argument("wxAppId");
            WeiXinHelper.getInstance().startAuth(new IComExeResultListener<String>() {
                @Override
                public void onResult(final ComExeResult<String> comExeResult) {
                    result.success(new HashMap<String,Object>(){
                        {
                            put("isSuccess", comExeResult.isSuccess);
                            // On success, code is 200 and data carries the authorization code; on
                            // failure, code and message come from commonError and data is empty.
                            put("code", comExeResult.isSuccess ? 200 : comExeResult.commonError.errCode);
                            put("message", comExeResult.isSuccess ? "登录成功" : comExeResult.commonError.errorTips);
                            put("data", comExeResult.isSuccess ? comExeResult.data : "");
                        }
                    });
                }
            });
        }
    }
}
