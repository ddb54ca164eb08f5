/*
 * Wraps one WeChat API object for payments. startPay stores the caller's listener and sends a
 * PayReq built from WxPayRes, and onWXResp maps a pay response to a ComExeResult for that
 * listener. The instance, and with it the API registered under APP_ID, is created the first time
 * getInstance runs, so APP_ID must already be set then. The refresh broadcast registers the app
 * again with whatever APP_ID holds at that moment.
 */
package com.obrora.flutterpayinapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.IComExeResultListener;
import com.obrora.modbase.IComExeResultWrap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {
    public static String APP_ID = "";
    private IWXAPI api;
    IComExeResultWrap<String> mPayListener = new IComExeResultWrap<>();
    public static WxPayHelper getInstance(){
        return SingleHolder.instance;
    }
    /**
     * SingleHolder is initialized on the first getInstance call, so the constructor runs once, at
     * that point, under the JVM's class-initialization lock.
     */
    static class SingleHolder{
        public static WxPayHelper instance = new WxPayHelper();
    }
    WxPayHelper() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, false);
        api.registerApp(APP_ID);
        BaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    /**
     * 发起微信支付
     */
    public void startPay(WxPayRes wxPayRes, IComExeResultListener<String> listener) {
        mPayListener.setListener(listener);
        PayReq request = new PayReq();
        // Fields are copied one to one, except that randomNum feeds nonceStr and packageValue is
        // the fixed value the WeChat pay API expects for app payments.
        request.appId = wxPayRes.appId;
        request.partnerId = wxPayRes.partnerId;
        request.prepayId= wxPayRes.prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wxPayRes.randomNum;
        request.timeStamp= wxPayRes.timeStamp;
        request.sign= wxPayRes.sign;
        api.sendReq(request);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void onWXResp(BaseResp resp) {
        // Other response types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            BaseLog.e("wxpay","errCode = "+ resp.errCode+ "  msg " + resp.errStr);
            // 0 is paid and -2 cancelled; -1 and any other code are answered as a pay error.
            if (resp.errCode == 0){
                // Only a successful response is cast to PayResp, and its prepayId becomes the
                // result data.
                PayResp payResp = (PayResp) resp;
                mPayListener.onResult(new ComExeResult<String>(payResp.prepayId));
            } else if (resp.errCode == -1){
                mPayListener.onResult(new ComExeResult<>(new CommonError("支付错误")));
            }else if (resp.errCode == -2){
                mPayListener.onResult(new ComExeResult<String>(new CommonError("支付取消")));
            }else {
                mPayListener.onResult(new ComExeResult<String>(new CommonError("支付错误")));
            }
        }
    }

}
