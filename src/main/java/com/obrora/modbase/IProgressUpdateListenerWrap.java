/*
 * Keeps its listener only through a weak reference and posts finished, progress and failure
 * callbacks to it on the UI thread. If the listener was never set or has been collected, calls do
 * nothing.
 */
package com.obrora.modbase;

import java.lang.ref.WeakReference;

/*
实现任务的进度更新以及任务成功/失败回调
 */
public class IProgressUpdateListenerWrap
{
	/**
	 * Starts as an empty reference, so get returns null until setListener is called.
	 */
	WeakReference<IProgressUpdateListener> listenerWeakReference= new WeakReference<>(null);

	public void setListener(IProgressUpdateListener listener)
	{
		listenerWeakReference=new WeakReference<>(listener);
	}
	public void onFinished()
	{
		// Resolved on the calling thread, and the strong local keeps the listener alive until the
		// posted runnable runs.
		final IProgressUpdateListener listener=listenerWeakReference.get();
		if(listener!=null)
		{
			ModelHander.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onFinished();
				}
			});
		}


	}
	public void onProgress()
	{
		final IProgressUpdateListener listener=listenerWeakReference.get();
		if(listener!=null)
		{
			ModelHander.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onProgress();
				}
			});
		}
	}
	public void onFailed(final CommonError error)
	{
		final IProgressUpdateListener listener=listenerWeakReference.get();
		if(listener!=null) {
			ModelHander.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFailed(error);
				}
			});
		}
	}

}
