/*
 * Builds a Retrofit service with RetrofitHelper against a local MockWebServer, plus an interceptor
 * that adds an X-App header. Replies are enqueued in the order the calls consume them. One test
 * checks how HttpCallSynExecutor turns bodies, HTTP errors and refused connections into
 * ComExeResult, and that logs omit bodies. The other checks what each callback class hands to its
 * listener, collecting answers as strings in got, which next() drains while idling the main
 * looper.
 */
package com.obrora.commonbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrora.commonbase.R;
import com.obrora.commonbase.http.listener.IResultListener;
import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.CommonError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * One GET to "r" under the server root, with the JSON body read as HttpResult<String>.
     */
    interface Api {
        @GET("r")
        Call<HttpResult<String>> get();
    }

    MockWebServer server = new MockWebServer();
    Api api;
    /**
     * A thread-safe queue, since callbacks may answer from threads other than the test's.
     */
    BlockingQueue<String> got = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The interceptor's header on every request is checked against the first recorded request.
        api = RetrofitHelper.createService(Api.class, server.url("/").toString(), 5,
                chain -> chain.proceed(chain.request().newBuilder().header("X-App", "t").build()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    void reply(int status, String body) {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    static String connectFailed() {
        // Text expected when the server cannot be reached at all.
        return RuntimeEnvironment.getApplication().getString(R.string.ne_connectexecption);
    }

    /** Next answer of a callback, running the main looper while waiting. */
    String next() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper, so answers
        // posted there get delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = got.poll(10, TimeUnit.MILLISECONDS);
            if (s != null) return s;
        }
        fail("no answer");
        // Never reached, because fail throws.
        return null;
    }

    @Test
    public void syncExecutorGivesDataOrError() throws Exception {
        // Three replies for the next three executes: data, a body error code, and an HTTP 500.
        reply(200, "{\"code\":200,\"data\":\"hi\"}");
        reply(200, "{\"code\":417,\"message\":\"no quota\"}");
        reply(500, "");
        ComExeResult<String> ok = new HttpCallSynExecutor<>(api.get()).execute();
        assertTrue(ok.isSuccess);
        assertEquals("hi", ok.data);
        assertEquals("t", server.takeRequest().getHeader("X-App"));

        ComExeResult<String> coded = new HttpCallSynExecutor<>(api.get()).execute();
        assertFalse(coded.isSuccess);
        // The code and message inside a 200 response become errCode 417 and errorTips.
        assertEquals(417, coded.commonError.errCode);
        assertEquals("no quota", coded.commonError.errorTips);
        // the log keeps the request and status lines, not the bodies
        assertFalse(ShadowLog.getLogsForTag("http").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("http")) {
            // Each log line is also used as the failure message, to show what leaked.
            assertFalse(item.msg, item.msg.contains("no quota"));
        }

        // assertSame checks for the shared SCSE_UNKNOW instance, not just an equal error.
        assertSame(CommonError.SCSE_UNKNOW, new HttpCallSynExecutor<>(api.get()).execute().commonError);

        // Once the server is shut down, the connection is refused, which gives errCode 0 and the
        // connect-failed text.
        server.shutdown();
        ComExeResult<String> refused = new HttpCallSynExecutor<>(api.get()).execute();
        assertEquals(0, refused.commonError.errCode);
        assertEquals(connectFailed(), refused.commonError.errorTips);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void callbacksAnswer() throws Exception {
        IResultListener listener = new IResultListener() {
            public void onSuccess(Object data) {
                // Tells a whole HttpResult ("body hi") apart from plain data or null.
                got.add(data instanceof HttpResult ? "body " + ((HttpResult) data).data : String.valueOf(data));
            }

            public void onError(int code, String message) {
                got.add(code + ":" + message);
            }
        };
        reply(200, "{\"code\":200,\"data\":\"hi\"}");
        // BaseCallBack passes the whole HttpResult on success.
        api.get().enqueue(new BaseCallBack<>(listener));
        assertEquals("body hi", next());
        reply(404, "");
        api.get().enqueue(new BaseCallBack<>(listener));
        // An HTTP 404 reaches onError with that status and ERROR_SERVER.
        assertEquals("404:" + ThrowableHandle.ERROR_SERVER, next());

        reply(200, "{\"code\":200}");
        api.get().enqueue(new BaseResultCallBack<String>(listener));
        // Code 200 with no data is reported as error 200 with ERROR_SERVER by default.
        assertEquals("200:" + ThrowableHandle.ERROR_SERVER, next());
        reply(200, "{\"code\":200}");
        // With true, the same empty reply is a success carrying null, shown as "null".
        api.get().enqueue(new BaseResultCallBack<String>(listener, true));
        assertEquals("null", next());
        reply(200, "{\"code\":401,\"message\":\"login\"}");
        api.get().enqueue(new BaseResultCallBack<String>(listener));
        // A non-200 code in the body gives that code and the message.
        assertEquals("401:login", next());

        // BaseHttpResultCallBack handing on to IHttpResultListenerWrap, which answers on the UI thread
        IHttpResultListenerWrap<String> wrap = new IHttpResultListenerWrap<>(new IHttpResultListener<String>() {
            public void onSuccess(String s) {
                // Appends " on ui" only when the answer runs on the main looper's thread.
                got.add(s + (Looper.myLooper() == Looper.getMainLooper() ? " on ui" : ""));
            }

            public void onError(CommonError e) {
                got.add(e.errCode + ":" + e.errorTips + (Looper.myLooper() == Looper.getMainLooper() ? " on ui" : ""));
            }
        });
        // Forwards to wrap, so wrap receives calls from whatever thread BaseHttpResultCallBack
        // answers on.
        IHttpResultListener<String> toWrap = new IHttpResultListener<String>() {
            public void onSuccess(String s) {
                wrap.onSuccess(s);
            }

            public void onError(CommonError e) {
                wrap.onError(e);
            }
        };
        reply(200, "{\"code\":200,\"data\":\"hi\"}");
        api.get().enqueue(new BaseHttpResultCallBack<>(toWrap));
        assertEquals("hi on ui", next());
        reply(200, "{\"code\":417,\"message\":\"no quota\"}");
        api.get().enqueue(new BaseHttpResultCallBack<>(toWrap));
        assertEquals("417:no quota on ui", next());
        server.shutdown();
        api.get().enqueue(new BaseHttpResultCallBack<>(toWrap));
        // A refused connection reaches onError with code 0 and the connect-failed text, still on
        // the UI thread.
        assertEquals("0:" + connectFailed() + " on ui", next());
    }
}
