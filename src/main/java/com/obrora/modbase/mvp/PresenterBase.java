/*
 * Keeps view until detachView nulls it; TAG takes the runtime class's simple name.
 */
package com.obrora.modbase.mvp;

public class PresenterBase<V> {

    protected String TAG;
    public V view;

    public PresenterBase(V view){
        this.view = view;
        TAG = this.getClass().getSimpleName();
    }

    public void detachView(){
        this.view = null;
    }

}
