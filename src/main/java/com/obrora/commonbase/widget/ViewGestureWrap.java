/*
 * Attaches touch handling to a view: every touch event goes to a GestureDetector, which reports
 * confirmed single taps and long presses to an IClickListener. The value returned to the view
 * comes from the first handler present: a MoveAndToEdge, then an extra OnTouchListener, then
 * whether a click listener is set. MoveAndToEdge subclasses also get a Handler loop that repeats a
 * step every 20ms until the step reports it is done.
 */
package com.obrora.commonbase.widget;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ViewGestureWrap<VT extends View> implements View.OnTouchListener {

    /**
     * Subclasses override onTouchEvent to move the view and onHandleMoveToEdge to take one step,
     * returning true while more steps remain; by default every event is consumed and no step runs.
     * The Handler uses the no-argument constructor, so a MoveAndToEdge must be created on a thread
     * that has a Looper, such as the main thread.
     */
    public static abstract class MoveAndToEdge {
        public boolean onTouchEvent(View view, MotionEvent event) {
            return true;
        }
        public boolean onHandleMoveToEdge() {
            return false;
        }
        public void startMoveToEdge() {
            // The first step runs as soon as this message is handled; later steps are scheduled
            // from handleMessage.
            moveToEdgeHandler.sendEmptyMessage(MOVETOEDGE);
        }

        // keeps stepping every 20ms while onHandleMoveToEdge() reports more to do
        Handler moveToEdgeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MOVETOEDGE) {
                    if (onHandleMoveToEdge()) {
                        sendMessageDelayed(obtainMessage(MOVETOEDGE), 20);
                    }
                }
            }
        };

        public static final int MOVETOEDGE = 10010;
        public static final int HIDETOEDGE = MOVETOEDGE + 1;
    }

    MoveAndToEdge moveToEdge;
    public ViewGestureWrap<VT> setMoveToEdge(MoveAndToEdge moveToEdge) {
        this.moveToEdge = moveToEdge;
        return this;
    }

    public interface IClickListener {
        //单击 长按
        void onSingleClick();
        void onLongClick();
    }

    IClickListener iClickListener = null;
    public ViewGestureWrap<VT> setiClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
        return this;
    }

    /**
     * Registers itself on the view at once, replacing any touch listener set earlier; calling
     * setOnTouchListener on the view later would disconnect this wrapper.
     */
    public ViewGestureWrap(VT bindView) {
        this.bindView = bindView;
        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(bindView.getContext(), mGestureListener, null, true);
        bindView.setOnTouchListener(this);
    }

    VT bindView;

    View.OnTouchListener onTouchListener;
    public ViewGestureWrap<VT> setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, whichever branch below decides the return value.
        mGestureDetector.onTouchEvent(event);
        if (moveToEdge != null) {
            return moveToEdge.onTouchEvent(v, event);
        }
        else if (onTouchListener != null) {
            return onTouchListener.onTouch(v, event);
        }
        // With a click listener the gesture is taken, so its later events reach the detector;
        // without one, the view handles the events itself.
        return iClickListener != null;
    }


    protected GestureDetector.OnGestureListener mGestureListener;
    protected GestureDetector mGestureDetector;
    /**
     * An inner class, so each callback reads the wrapper's current iClickListener and picks up
     * later changes.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (iClickListener != null) {
                iClickListener.onSingleClick();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (iClickListener != null) {
                iClickListener.onLongClick();
            }
        }
    }

}
