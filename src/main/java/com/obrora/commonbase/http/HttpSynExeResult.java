/*
 * Holds either data or an error from a synchronous call, with isSuccess telling which constructor
 * built it.
 */
package com.obrora.commonbase.http;

import com.obrora.modbase.CommonError;

public class HttpSynExeResult<DT> {
    public DT data;
    public CommonError commonError;
    public boolean isSuccess = false;

    public HttpSynExeResult(CommonError commonError)
    {
        this.commonError = commonError;
        isSuccess = false;
    }

    public HttpSynExeResult(DT data)
    {
        isSuccess = true;
        this.data = data;
    }
}
