/*
 * Tests the WeChat payment flow on the Purchase channel. startPayByWx turns a JSON payInfo into a
 * pay request, starts WeChat's pay entry with it and leaves the call pending until a reply reaches
 * WXPayEntryActivity. Replies are played with WxAuthTest.deliver. Only pay responses answer the
 * call: success gives code 200 with the prepay id as data, while cancel and errors give -1 with
 * empty data. A login response is ignored.
 */
package com.obrora.flutterpayinapp;

import static com.obrora.flutterlogin.WxAuthTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WxPayTest {
    static Object[] startPayByWx() {
        return DartSide.send(PayInAppCallHandler.CID_Purchase, "startPayByWx", DartSide.args("wxAppId", "wx0123456789abcdef", "payInfo", "{\"appId\":\"wx0123456789abcdef\",\"partnerId\":\"1900000109\","
                + "\"prepayId\":\"wx201410272009395522657a690389285100\",\"randomNum\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\","
                + "\"payOrderNum\":\"order1\",\"timeStamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}"));
    }

    static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // This prepay id matches the one in payInfo, and a successful answer reports it back as
        // data.
        resp.prepayId = "wx201410272009395522657a690389285100";
        return resp;
    }

    static Map<String, Object> answer(int code, String message, String data) {
        // Pay answers carry code, message and data but no isSuccess key, unlike login answers.
        return DartSide.args("code", code, "message", message, "data", data);
    }

    @Before
    public void setUp() {
        DartSide.start();
    }

    @Test
    public void startPayByWxIsPaidOnlyByWeChatsPayAnswer() {
        // WeChat installed, naming its pay entry in its metadata as it does
        Application app = RuntimeEnvironment.getApplication();
        // The installed package only carries metadata that names the pay entry class, and the
        // request is expected to be started on that class.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Clearing drops earlier starts, so the next one read is the pay request.
        shadowOf(app).clearNextStartedActivities();

        Object[] answer = startPayByWx();
        assertSame(DartSide.NO_ANSWER, answer[0]);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.PayEntry", sent.getComponent().getClassName());
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        // payInfo's randomNum fills nonceStr, and packageValue is the fixed Sign=WXPay, which
        // payInfo does not contain.
        assertEquals(Arrays.asList("wx0123456789abcdef", "1900000109", "wx201410272009395522657a690389285100", "Sign=WXPay",
                        "5K8264ILTKCH16CQ2502SI8ZNMTM67VS", "1412000000", "C380BEC2BFD727A4B6845133519F3AD6"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertTrue(deliver(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_OK)).isFinishing());
        // Success answers 200 with the response's prepay id.
        assertEquals(answer(200, "完成", "wx201410272009395522657a690389285100"), answer[0]);
    }

    @Test
    public void failedCanceledAndOtherAnswers() {
        Object[] answer = startPayByWx();
        // A login response at the pay entry leaves the call pending.
        deliver(WXPayEntryActivity.class, new SendAuth.Resp());
        assertSame(DartSide.NO_ANSWER, answer[0]);
        deliver(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_COMM));
        // A general error and a failed send both answer -1 with the same message; cancel answers
        // -1 with its own message.
        assertEquals(answer(-1, "支付错误", ""), answer[0]);

        answer = startPayByWx();
        deliver(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(answer(-1, "支付取消", ""), answer[0]);

        answer = startPayByWx();
        deliver(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals(answer(-1, "支付错误", ""), answer[0]);
    }
}
