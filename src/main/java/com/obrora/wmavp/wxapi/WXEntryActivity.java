/*
 * Receives WeChat SDK callbacks for this package. onCreate and onNewIntent pass the delivering
 * intent to the API held by WeiXinHelper, which calls back onReq or onResp on this activity. Only
 * auth responses are forwarded to WeiXinHelper. Both callbacks finish the activity, so it never
 * stays on screen.
 */
package com.obrora.wmavp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrora.flutterlogin.WeiXinHelper;
import com.obrora.modbase.BaseLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        try {
            Intent intent = getIntent();
            // Exceptions are swallowed so a bad or unexpected intent does not crash the app; the
            // activity then closes.
            WeiXinHelper.getInstance().getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so a later getIntent returns it instead of the launch intent.
        setIntent(intent);
        WeiXinHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BaseLog.de("WXEntryActivity", "onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        BaseLog.de("WXEntryActivity", "onResp");
        // Any other response type is dropped, and the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeiXinHelper.getInstance().onWXResp(resp);
        }
        finish();
    }

}
