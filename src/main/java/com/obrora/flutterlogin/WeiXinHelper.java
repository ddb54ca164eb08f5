/*
 * Holds one WeChat API object for login. startAuth saves the caller's listener and sends an
 * authorization request. onWXResp, which is fed responses from outside, turns an auth response
 * into a ComExeResult for that listener. The API is created and registered with APP_ID when the
 * first instance is built, so APP_ID has to be set before the first getInstance call.
 */
package com.obrora.flutterlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.IComExeResultListener;
import com.obrora.modbase.IComExeResultWrap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinHelper {
    public static String APP_ID = "";
    private IWXAPI api;
    IComExeResultWrap<String> mAuthListener = new IComExeResultWrap<>();
    static WeiXinHelper instance;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WeiXinHelper getInstance(){
        if (instance == null){
            instance = new WeiXinHelper();
        }
        return  instance;
    }

    WeiXinHelper() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, false);
        api.registerApp(APP_ID);
        // Whenever the refresh broadcast arrives, the receiver registers the app again with the
        // value APP_ID holds at that moment.
        BaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    /**
     * 调取微信登陆后的监听
     */
    public void startAuth(IComExeResultListener<String> listener) {
        // The listener is stored before the request is sent, so a response that arrives through
        // onWXResp has a target.
        mAuthListener.setListener(listener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Responses of any type other than SENDAUTH are ignored here.
     */
    public void onWXResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            String code = ((SendAuth.Resp) resp).code;
            // ERR_OK passes the returned code as the success data. Cancel and deny get their own
            // tips, and any other error code yields an error with an empty tip.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                mAuthListener.onResult(new ComExeResult<>(code));
            } else {
                String errTips = "";
                if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
                    errTips = "登录取消";
                } else if (BaseResp.ErrCode.ERR_AUTH_DENIED == resp.errCode) {
                    errTips = "登录被拒";
                }
                mAuthListener.onResult(new ComExeResult<String>(new CommonError(errTips)));
            }
            mAuthListener.reset();
        }
    }

}
