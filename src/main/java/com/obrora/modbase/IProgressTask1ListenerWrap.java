/*
 * Posts a task's progress, result and failure callbacks to the UI thread. Progress is throttled so
 * that at most one update is posted per notifyIntevalTimeMs, while results and failures are always
 * posted.
 */
package com.obrora.modbase;

public class IProgressTask1ListenerWrap
{
  IProgressTask1Listener listener=null;
  public int notifyIntevalTimeMs=500;
  public long lastNotifyTimeMs=0;
  public void onFinished(final Object result)
  {
    ModelHander.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        listener.onFinished(result);
      }
    });
  }
  /**
   * synchronized guards lastNotifyTimeMs when several threads report progress. The first call
   * always passes because lastNotifyTimeMs starts at 0. With the 500 ms default, calls 200 ms and
   * 600 ms later post only the second. The last progress value can be dropped, so rely on
   * onFinished for completion.
   */
  public synchronized void onProgress(final int cur,final int total)
  {
    if(System.currentTimeMillis()-lastNotifyTimeMs>=notifyIntevalTimeMs)
    {
      lastNotifyTimeMs=System.currentTimeMillis();
      ModelHander.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          listener.onProgress(cur, total);
        }
      });
    } 
  }
  public void onFailed(final CommonError error)
  {
    ModelHander.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        listener.onFailed(error);
      }
    });
  }
  public IProgressTask1ListenerWrap(IProgressTask1Listener listener)
  {
    this.listener = listener;
  }
}
