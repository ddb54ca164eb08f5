/*
 * Holds an optional listener and posts each result to it on the UI thread. It builds a
 * ComExeResult from data or from an error when given one. reset drops the listener.
 */
package com.obrora.modbase;

public class IComExeResultWrap<DT>
{
    IComExeResultListener<DT> listener;

    public IComExeResultWrap(IComExeResultListener<DT> listener)
    {
        this.listener = listener;
    }
    public IComExeResultWrap()
    {

    }

    public void setListener(IComExeResultListener<DT> listener)
    {
        this.listener = listener;
    }

    public void onResult(final ComExeResult<DT> result)
    {
        // The local copy pins the listener seen at call time, so a later reset or setListener does
        // not change a callback already posted.
        final IComExeResultListener<DT> tmpListener= listener;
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
    public void reset()
    {
        listener=null;
    }
}
