/*
 * Follows a task through progress counts to either completion or a CommonError.
 */
package com.obrora.modbase;

public interface IProgressTaskListener
{
  void onProgress(int cur, int total);
  void onFinished();
  void onFailed(CommonError error);
}
