/*
 * Executes a Retrofit call that returns an HttpResult envelope on the calling thread and folds the
 * outcome into a ComExeResult that carries either the data or a CommonError.
 */
package com.obrora.commonbase.http;

import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.CommonError;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class HttpCallSynExecutor<D> {
    Call<HttpResult<D>> call;

    public HttpCallSynExecutor(Call<HttpResult<D>> call) {
        this.call = call;
    }

    public ComExeResult<D> execute() {

        try {
            Response<HttpResult<D>> response = call.execute();
            // A non-2xx status drops the HTTP code and returns the shared SCSE_UNKNOW error.
            if (response.isSuccessful()) {
                HttpResult<D> httpResult = response.body();
                // Envelope code 200 yields the data, which may be null; any other code becomes an
                // error with the envelope's code and message.
                if (httpResult.code == HttpResult.SUCCESS_CODE)
                    return new ComExeResult<D>(httpResult.data);
                else
                    return new ComExeResult<D>(new CommonError(httpResult.code, httpResult.getMessage()));

            } else return new ComExeResult<>(CommonError.SCSE_UNKNOW);

        } catch (Exception e) {

            // Thrown exceptions, including I/O failures from execute, become a CommonError; only
            // an HttpException supplies a non-zero code.
            int code = 0;
            if (e instanceof HttpException) {
                code = ((HttpException) e).code();
            }
            String errorInfo = ThrowableHandle.handleException(e);
            return new ComExeResult<D>(new CommonError(code, errorInfo));

        }
    }
}
