/*
 * Receives a single ComExeResult when an operation ends, whether it succeeded or failed.
 */
package com.obrora.modbase;

public interface IComExeResultListener<DT>
{
    void onResult(ComExeResult<DT> comExeResult);
}
