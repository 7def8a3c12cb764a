/*
 * Turns a press on a view into repeated clicks: the listener fires once on touch down, again after
 * the initial interval, then every normal interval until the finger lifts or the gesture is
 * cancelled. One handler runnable does the repeating and is removed on up, cancel or a new down,
 * so at most one repeat chain is pending.
 */
package com.telvira.custom.receivers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class Custom_RepeatButtonListener implements View.OnTouchListener {

    private int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private Handler handler = new Handler();
    private View downView;
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the click keeps a fixed cadence: with 400 and 100 ms, clicks
            // come at 0, 400, 500 and 600 ms.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public Custom_RepeatButtonListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any leftover chain is cleared before a new one starts.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                downView = v;
                clickListener.onClick(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                downView = null;
                return true;
        }

        // Other actions, such as moves, are not consumed.
        return false;
    }
}
