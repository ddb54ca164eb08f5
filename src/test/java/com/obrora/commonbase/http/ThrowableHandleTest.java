/*
 * Checks that ThrowableHandle.handleException returns the app's own strings: ne_notfound for an
 * HTTP 404 and ne_requesttimeout for a socket timeout.
 */
package com.obrora.commonbase.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obrora.commonbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ThrowableHandleTest {
    @Test
    public void messagesComeFromTheAppsStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // A real retrofit HttpException built from a 404 error response with an empty plain-text
        // body.
        HttpException notFound = new HttpException(Response.error(404, ResponseBody.create(MediaType.get("text/plain"), "")));
        assertEquals(context.getString(R.string.ne_notfound), ThrowableHandle.handleException(notFound));
        assertEquals(context.getString(R.string.ne_requesttimeout),
                ThrowableHandle.handleException(new SocketTimeoutException("timeout")));
    }
}
