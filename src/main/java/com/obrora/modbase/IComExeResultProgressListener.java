/*
 * Receives progress counts while an operation runs, and then its ComExeResult.
 */
package com.obrora.modbase;

public interface IComExeResultProgressListener<DT>
{
    void onResult(ComExeResult<DT> result);
    void onProgress(int cur,int total);
}
