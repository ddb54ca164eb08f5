/*
 * Holds an optional progress listener and posts each result or progress update to it on the UI
 * thread through ModelHander. onResult(DT) and onError first wrap their argument in a
 * ComExeResult. reset drops the listener, so later calls are ignored.
 */
package com.obrora.modbase;

public class IComExeResultProgressWrap<DT>
{
    IComExeResultProgressListener<DT> listener;

    public IComExeResultProgressWrap(IComExeResultProgressListener<DT> listener)
    {
        this.listener = listener;
    }
    public IComExeResultProgressWrap()
    {

    }

    public void setListener(IComExeResultProgressListener<DT> listener)
    {
        this.listener = listener;
    }

    public void onResult(final ComExeResult<DT> result)
    {
        // Copying the field into a local pins the listener seen at call time. A later reset cannot
        // null it inside the runnable, and cannot cancel a callback that is already posted.
        final IComExeResultProgressListener<DT> tmpListener= listener;
        if(tmpListener!=null)
        {
            ModelHander.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    tmpListener.onResult(result);
                }
            });
        }
    }
    public void onResult(DT data)
    {
        onResult(new ComExeResult<>(data));
    }
    public void onError(CommonError error)
    {
        onResult(new ComExeResult<>(error));
    }


    /**
     * Every progress call is posted, with no throttling.
     */
    public void onProgress(final int cur,final int total)
    {
        final IComExeResultProgressListener<DT> tmpListener= listener;
        if(tmpListener!=null)
        {
            ModelHander.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    tmpListener.onProgress(cur,total);
                }
            });
        }
    }
    /**
     * Calls made after reset return without posting anything.
     */
    public void reset()
    {
        listener=null;
    }
}
