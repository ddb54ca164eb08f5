/*
 * Envelope that Gson fills from the server's JSON with code, message and data. Each callback and
 * the synchronous executor treat code 200 as success.
 */
package com.obrora.commonbase.http;

public class HttpResult<T> {
    public static final String CODE_SUCCESS = "Y";
    public static final int SUCCESS_CODE = 200;

    public int code;
    public String message;

    public T data;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the data field, so the JSON key Gson reads is data, not body.
     */
    public T getBody() {
        return data;
    }


    @Override
    public String toString() {
        return "HttpResult{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", body=" + data +
                '}';
    }
}
