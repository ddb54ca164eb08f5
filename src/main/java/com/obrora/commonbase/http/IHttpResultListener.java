/*
 * Callback pair for a request: the unwrapped payload on success, a CommonError otherwise.
 */
package com.obrora.commonbase.http;

import com.obrora.modbase.CommonError;

public interface IHttpResultListener<T> {
    void onSuccess(T t);

    void onError(CommonError commonError);
}
