/*
 * Retrofit callback for responses wrapped in an HttpResult envelope: the HTTP layer is checked
 * first, then the envelope's own code. Failures of either kind reach the listener as one
 * CommonError with a code and a message.
 */
package com.obrora.commonbase.http;

import com.obrora.modbase.CommonError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseHttpResultCallBack<R> implements Callback<HttpResult<R>> {

    protected IHttpResultListener<R> resultListener;
    public BaseHttpResultCallBack(IHttpResultListener<R> resultListener) {
        this.resultListener = resultListener;
    }
    public void onSuccess(HttpResult<R> httpResult) {
        // A transport success still fails when the envelope code differs from SUCCESS_CODE (200);
        // the envelope's code and message are then passed on unchanged.
        if (httpResult.getCode() == HttpResult.SUCCESS_CODE) {
            resultListener.onSuccess(httpResult.getBody());
        }else {
            onError(httpResult.getCode(),httpResult.getMessage());
        }
    }

    public void onError(int errorCode, String errorInfo) {
        if (resultListener != null) resultListener.onError(new CommonError(errorCode, errorInfo));
    }

    @Override
    public void onResponse(Call<HttpResult<R>> call, Response<HttpResult<R>> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            // Here the code is the HTTP status, e.g. 500, not an envelope code.
            onError(response.code(), ThrowableHandle.ERROR_SERVER);
        }
    }


    @Override
    public void onFailure(Call<HttpResult<R>> call, Throwable t) {
        // Network and parsing errors map to code 0 with a message from ThrowableHandle; an
        // HttpException supplies its status instead.
        int code = 0;
        if (t instanceof HttpException) {
            code = ((HttpException) t).code();
        }
        String errorInfo = ThrowableHandle.handleException(t);
        onError(code,errorInfo);
    }
}
