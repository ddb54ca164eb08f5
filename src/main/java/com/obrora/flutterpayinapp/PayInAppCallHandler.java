/*
 * Starts a WeChat payment from a Flutter call. startPayByWx parses the payInfo JSON into WxPayRes,
 * sets WxPayHelper.APP_ID and hands the parsed request to WxPayHelper.startPay, whose listener
 * answers Flutter once with code, message and data.
 */
package com.obrora.flutterpayinapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrora.flutterbase.BaseMethodCallHandler;
import com.obrora.flutterbase.MethodCallHandlerMgr;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.IComExeResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class PayInAppCallHandler extends BaseMethodCallHandler {
    public static String CID_Purchase = "CID_Purchase";


    public PayInAppCallHandler(MethodCallHandlerMgr callHandlerMgr) {
        super(callHandlerMgr);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {

        if (call.method.equals("startPayByWx")){
            final String payInfo = (String) call.argument("payInfo");
            String wxAppId = (String) call.argument("wxAppId");
            // payInfo must be a JSON object whose keys match WxPayRes field names; if JSON.parse
            // returns anything else, the cast fails.
            WxPayRes wxPayRes = JSON.toJavaObject((JSONObject) JSON.parse(payInfo),WxPayRes.class);
            // Only the value present when WxPayHelper is first created is used to build its API
            // object.
            WxPayHelper.APP_ID = wxAppId;
            BaseLog.e("wxpay","appid = " + wxAppId + "   payInfo = " + payInfo);
            WxPayHelper.getInstance().startPay(wxPayRes, new IComExeResultListener<String>() {
                @Override
                public void onResult(final ComExeResult<String> comExeResult) {
                    result.success(new HashMap<String,Object>(){
                        {
                            // Any failure reports -1 as code, whatever the WeChat error, with the
                            // message from commonError; success returns 200 and the prepay id as
                            // data.
                            put("code", comExeResult.isSuccess ? 200 : -1);
                            put("message", comExeResult.isSuccess ? "完成" : comExeResult.commonError.errorTips);
                            put("data", comExeResult.isSuccess ? comExeResult.data : "");
                        }
                    });
                }
            });
        }
    }
}
