/*
 * Receives WeChat SDK callbacks for payments. onCreate and onNewIntent hand the intent to the API
 * held by WxPayHelper, which dispatches to onReq or onResp. Every response, whatever its type,
 * goes to WxPayHelper, and each callback finishes the activity.
 */
package com.obrora.wmavp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrora.flutterpayinapp.WxPayHelper;
import com.obrora.modbase.BaseLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        try {
            Intent intent = getIntent();
            // Exceptions are swallowed, and a failed dispatch finishes the activity.
            WxPayHelper.getInstance().getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the latest delivery.
        setIntent(intent);
        WxPayHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BaseLog.de("WXPayEntryActivity", "onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        BaseLog.de("WXPayEntryActivity", "onResp");
        // Unlike the login entry activity, no type check is done here, so WxPayHelper receives
        // every response.
        WxPayHelper.getInstance().onWXResp(resp);
        finish();
    }
}
