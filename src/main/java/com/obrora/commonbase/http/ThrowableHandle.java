/*
 * Turns any Throwable from a network request into a user-facing, localized message string.
 * handleException logs the throwable's message and its cause's message, then checks the
 * throwable's own type in a fixed order. A Retrofit HttpException is mapped by its status code to
 * a string resource. The listed parse, connection, TLS, timeout and host failures each get their
 * own resource. Any other type falls back to its raw message.
 */
package com.obrora.commonbase.http;

import android.net.ParseException;
import android.nfc.FormatException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.obrora.commonbase.R;
import com.obrora.modbase.LanMgr;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Holds only static state and a static method, so it is never instantiated.
 */
public class ThrowableHandle {
    /**
     * 服务器错误
     */
    public static final String ERROR_SERVER = LanMgr.getString(R.string.ne_servererror);

    /**
     * Standard HTTP status codes, used with the custom codes declared after the method as switch
     * labels.
     */
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * The result can be null when the fallback branches return a throwable's message that is
     * itself null.
     */
    public static String handleException(Throwable throwable) {
        // String.valueOf writes the text "null" for a missing message instead of passing null to
        // Log.
        Log.e(ERROR_SERVER, String.valueOf(throwable.getMessage()));
        // A throwable without a cause logs an empty line.
        Log.e(ERROR_SERVER, throwable.getCause() != null ? String.valueOf(throwable.getCause().getMessage()) : "");

        // Only this throwable's own class is tested, never its cause. For example, a
        // CertPathValidatorException that arrives as the cause of an SSLHandshakeException yields
        // the handshake message.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    return LanMgr.getString(R.string.ne_unauthorized);
                case FORBIDDEN:
                    return LanMgr.getString(R.string.ne_forbidden);
                case NOT_FOUND:
                    return LanMgr.getString(R.string.ne_notfound);
                case REQUEST_TIMEOUT:
                    return LanMgr.getString(R.string.ne_requesttimeout);
                case GATEWAY_TIMEOUT:
                    return LanMgr.getString(R.string.ne_gatewaytimeout);
                case INTERNAL_SERVER_ERROR:
                    return LanMgr.getString(R.string.ne_serverinnererror);
                case BAD_GATEWAY:
                    return LanMgr.getString(R.string.ne_invalidrequest);
                case SERVICE_UNAVAILABLE:
                    return LanMgr.getString(R.string.ne_serverunavailable);
                case HANDEL_ERRROR:
                    return LanMgr.getString(R.string.ne_apierror);
                case ACCESS_DENIED:
                    return LanMgr.getString(R.string.ne_accessdeny);
                default:
                    // An empty or null message is returned unchanged. Otherwise the status message
                    // carried by the HTTP response is returned.
                    if (TextUtils.isEmpty(httpException.getMessage())) {
                        return throwable.getMessage();
                    } else if (TextUtils.isEmpty(httpException.getMessage())
                            && (throwable.getLocalizedMessage() != null)) {
                        return throwable.getLocalizedMessage();
                    } else if (TextUtils.isEmpty(httpException.getMessage())) {
                        return LanMgr.getString(R.string.ce_unknowerror);
                    } else {
                        return httpException.message();
                    }
            }
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            // Parse failures from Gson, org.json and android.net all share one message.
            return LanMgr.getString(R.string.ne_parseerror);
        } else if (throwable instanceof ConnectException) {
            return LanMgr.getString(R.string.ne_connectexecption);
        } else if (throwable instanceof SSLHandshakeException) {
            return LanMgr.getString(R.string.ne_sslhandshakeerror);
        } else if (throwable instanceof CertPathValidatorException) {
            return LanMgr.getString(R.string.ne_certpatherror);
        } else if (throwable instanceof SSLPeerUnverifiedException) {
            return LanMgr.getString(R.string.ne_invalidcert);
        } else if (throwable instanceof ConnectTimeoutException) {
            // Both timeout types reuse the message for HTTP 408, so connect and read timeouts read
            // the same as a server-reported timeout.
            return LanMgr.getString(R.string.ne_requesttimeout);
        } else if (throwable instanceof SocketTimeoutException) {
            return LanMgr.getString(R.string.ne_requesttimeout);
        } else if (throwable instanceof ClassCastException) {
            return LanMgr.getString(R.string.ne_clscasterror);
        } else if (throwable instanceof FormatException) {
            // The NFC format exception carries its own text, which is passed through without
            // localization.
            return throwable.getMessage();
        } else if (throwable instanceof UnknownHostException) {
            return LanMgr.getString(R.string.ne_unkonwhost);
        } else if (throwable instanceof NullPointerException) {
            return LanMgr.getString(R.string.ne_nullpoint);
        } else {
            // Unlisted types, such as a plain IOException, return their raw message.
            return throwable.getMessage();
        }
    }

    /**
     * 约定异常
     */
    private static final int ACCESS_DENIED = 302;  //非法访问
    /**
     * These codes join the switch above. A status matching no label falls to the message-based
     * default branch.
     */
    private static final int UNAUTHORIZED = 401;    //非授权访问
    private static final int FORBIDDEN = 403;       //没有权限
    private static final int NOT_FOUND = 404;       //服务未找到
    /**
     * 417 is the standard Expectation Failed status, reported here with the API-error text.
     */
    private static final int HANDEL_ERRROR = 417;   //customer error


}
