/*
 * Relays frame timing from a TimeAnimator to one TickListener: setListener installs a time
 * listener that forwards total and delta milliseconds, and start and cancel drive the animator. A
 * Handler runnable offers a fixed-rate variant that reports zero times.
 */
package com.zalvivio.bookreader.widgets;

import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;

/**
 * Helper that delivers time ticks from a TimeAnimator to a listener.
 */
public class AnimationTicker {

    public interface TickListener {
        void onTick(AnimationTicker animationTicker, long totalTime, long delta);
    }
    public ValueAnimator animator;
    public Handler handler;
    public Runnable tickRunnable;
    public TickListener listener;

    public AnimationTicker() {
        // Handler() binds to the constructing thread's Looper, so the ticker must be built on a
        // thread that has one.
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick(AnimationTicker.this, 0, 0);
                }
                // Reposts itself every 1000 / 24 = 41 ms (integer division), roughly 24 ticks per
                // second, until removed from the handler.
                handler.postDelayed(tickRunnable, 1000 / 24);
            }
        };
        animator = new TimeAnimator();
    }

    public void cancel() {
        animator.cancel();
    }

    public void setListener(final TickListener newListener) {
        ((TimeAnimator) animator).setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // Reads the field on every frame instead of capturing newListener, so the most
                // recently set listener is called, and a null listener silences ticks.
                if (listener != null) {
                    listener.onTick(AnimationTicker.this, totalTime, deltaTime);
                }
            }
        });
        listener = newListener;
    }

    public void start() {
        animator.start();
    }
}
