/*
 * Unwraps the HttpResult envelope on top of BaseCallBack, so the listener gets the payload rather
 * than the envelope, and a null payload can be accepted when the caller allows it.
 */
package com.obrora.commonbase.http;

import com.obrora.commonbase.http.listener.IResultListener;

public class BaseResultCallBack<R> extends BaseCallBack<HttpResult<R>> {

    private boolean responseBodyNullable = false; //是否可以为空
    private boolean mIsLoginRequest = false;


    public BaseResultCallBack(IResultListener<R> resultListener) {
        // The parent is given null and the field set directly, because the parent constructor
        // expects a listener typed for HttpResult<R> while this one is typed for R.
        super(null);
        this.resultListener = resultListener;
    }



    public BaseResultCallBack(IResultListener<R> resultListener, boolean responseBodyNullable) {
        super(null);
        this.resultListener = resultListener;
        this.responseBodyNullable = responseBodyNullable;
    }

    public BaseResultCallBack(boolean isLoginRequest,IResultListener<R> resultListener ) {
        super(null);
        this.mIsLoginRequest = isLoginRequest;
        this.resultListener = resultListener;
    }


    @Override
    public void onSuccess(HttpResult<R> httpResult) {
        // With no listener the result is dropped, including envelope errors.
        if(resultListener != null) {
            if (httpResult.getCode() == HttpResult.SUCCESS_CODE) {
                if (httpResult.getBody() != null) {
                    resultListener.onSuccess(httpResult.getBody());
                } else {
                    // Envelope code 200 with null data: handed on as null when
                    // responseBodyNullable is set, otherwise reported as error code 200 with the
                    // generic server message.
                    if(responseBodyNullable){
                        resultListener.onSuccess(null);
                    }else {
                        onError(httpResult.getCode(),ThrowableHandle.ERROR_SERVER);
                    }
                }
            }else {
                onError(httpResult.getCode(),httpResult.getMessage());
            }

        }
    }

}
