/*
 * Retrofit callback that passes a successful, non-null response body to an IResultListener and
 * turns every other outcome into onError with a code and a message; both steps skip a null
 * listener.
 */
package com.obrora.commonbase.http;

import com.obrora.commonbase.http.listener.IResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseCallBack<T> implements Callback<T> {

    protected IResultListener resultListener;

    public BaseCallBack(IResultListener<T> resultListener) {
        this.resultListener = resultListener;
    }

    public void onSuccess(T t) {
        if (resultListener != null) resultListener.onSuccess(t);
    }

    public void onError(int errorCode, String errorInfo) {
        if (resultListener != null) resultListener.onError(errorCode, errorInfo);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response with a null body also counts as an error, reported with the HTTP status
        // and the generic server message.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(response.code(),ThrowableHandle.ERROR_SERVER);
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // The code stays 0 for transport failures such as timeouts; only an HttpException carries
        // an HTTP status.
        int code = 0;
        if (t instanceof HttpException) {
            code = ((HttpException) t).code();
        }
        String errorInfo = ThrowableHandle.handleException(t);
        onError(code,errorInfo);
    }
}
