/*
 * Follows a task through progress counts to either a finished result of any type or a CommonError.
 */
package com.obrora.modbase;

public interface IProgressTask1Listener
{
    void onProgress(int cur, int total);

    void onFinished(Object result);

    void onFailed(CommonError error);
}
