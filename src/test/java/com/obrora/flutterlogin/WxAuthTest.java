/*
 * Drives the WeChat login flow inside Robolectric. The Login channel's startWxAuth must start
 * WeChat with an auth request and leave the call unanswered until a reply comes. deliver plays
 * that reply by passing a response bundle through the OpenSDK's message channel under WeChat's
 * package name, then building the entry activity from the intent that send starts; WxPayTest
 * reuses it. Only an auth response answers the pending call: success carries the auth code, while
 * cancel and refusal answer failure with code 0 and empty data.
 */
package com.obrora.flutterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class WxAuthTest {
    static final String APP_ID = "wx0123456789abcdef";

    /**
     * Plays WeChat's answer: resp goes through the SDK's message channel as sent from WeChat's
     * package, carrying WeChat's token, and starts the entry activity with that intent.
     */
    public static Activity deliver(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Only the package name is overridden, so the message names WeChat's package as its sender
        // while every other call goes to the application.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        // Clearing first makes the next started activity the one this send starts, not one left
        // over from startWxAuth.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(weChat, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The token goes on the captured intent, because that is the intent the entry activity is
        // built with.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        // Idling the main looper runs work posted to the main thread, so any answer to the pending
        // call arrives before deliver returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Object[] startWxAuth() {
        // The first slot of the returned array holds NO_ANSWER until the call is answered, then
        // the answer itself.
        return DartSide.send(LoginCallHandler.CID_Login, "startWxAuth", DartSide.args("wxAppId", APP_ID));
    }

    static Map<String, Object> answer(boolean isSuccess, int code, String message, String data) {
        return DartSide.args("isSuccess", isSuccess, "code", code, "message", message, "data", data);
    }

    @Before
    public void setUp() {
        DartSide.start();
    }

    @Test
    public void startWxAuthIsAnsweredWithWeChatsAuthCode() {
        Object[] answer = startWxAuth();
        // The call is still pending and waits for WeChat's reply.
        assertSame(DartSide.NO_ANSWER, answer[0]);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request goes to WeChat's package, its content ends with the app id, and its extras
        // decode to an auth request with scope snsapi_userinfo.
        assertEquals(MMessageActV2.MM_ENTRY_PACKAGE_NAME, req.getComponent().getPackageName());
        assertTrue(req.getStringExtra(ConstantsAPI.CONTENT).endsWith(APP_ID));
        assertEquals("snsapi_userinfo", new SendAuth.Req(req.getExtras()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "authCode1";
        // The entry activity finishes itself once it has passed the response on.
        assertTrue(deliver(WXEntryActivity.class, resp).isFinishing());
        assertEquals(answer(true, 200, "登录成功", "authCode1"), answer[0]);
    }

    @Test
    public void otherAnswersAreDroppedCancelAndRefusalFail() {
        Object[] answer = startWxAuth();
        // A pay response reaching the login entry is dropped, and the call stays pending.
        assertTrue(deliver(WXEntryActivity.class, new PayResp()).isFinishing());
        assertSame(DartSide.NO_ANSWER, answer[0]);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(deliver(WXEntryActivity.class, resp).isFinishing());
        assertEquals(answer(false, 0, "登录取消", ""), answer[0]);

        // The first call has been answered, so a new one is started for the refusal case, which
        // gets its own message.
        answer = startWxAuth();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        deliver(WXEntryActivity.class, resp);
        assertEquals(answer(false, 0, "登录被拒", ""), answer[0]);
    }
}
