/*
 * runTimer cancels any running countdown, picks the ticking handler, and posts one Runnable that
 * reposts itself. The live Runnable is kept in tick, and a run that finds tick pointing elsewhere
 * stops; this is how cancel and a new runTimer end an older chain. A worker thread is started per
 * run and quit by the next cancel.
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Countdown: onStart at once, onTimerRun every interval seconds until total seconds have passed,
 * then onStop. The ticks run on the main thread or on a worker thread (isRunInMainThread), and the
 * callbacks are delivered on the main thread or on the ticking thread (isCallBackInMainThread).
 */
public class TimerUtils {
    public boolean isRunInMainThread = true;
    public boolean isCallBackInMainThread = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler timerHandler;
    private HandlerThread thread;
    private Runnable tick;

    public interface ITimerCallBack {
        void onStart();

        void onTimerRun();

        void onStop();
    }

    public TimerUtils(Context context) {
    }

    public void runTimer(final int total, final int interval, final ITimerCallBack callBack) {
        cancel();
        if (isRunInMainThread) {
            timerHandler = mainHandler;
        } else {
            thread = new HandlerThread("TimerUtils");
            thread.start();
            timerHandler = new Handler(thread.getLooper());
        }
        // Integer division: total 10 with interval 3 gives 3 ticks, at 3, 6 and 9 seconds, and
        // onStop comes right after the third. Total 2 with interval 5 gives 0, yet one tick still
        // runs at 5 seconds, since count 1 >= 0. Interval 0 throws ArithmeticException.
        final int times = total / interval;
        final Handler handler = timerHandler;
        tick = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                // A chain whose Runnable was replaced, or cleared by cancel, ends here without any
                // callback.
                if (tick != this) {
                    return;
                }
                count++;
                deliver(callBack::onTimerRun);
                if (count >= times) {
                    tick = null;
                    deliver(callBack::onStop);
                } else {
                    handler.postDelayed(this, interval * 1000L);
                }
            }
        };
        deliver(callBack::onStart);
        handler.postDelayed(tick, interval * 1000L);
    }

    private void deliver(Runnable r) {
        // Posting happens only off the main thread, so main-thread callbacks run at once. With
        // isCallBackInMainThread false, callbacks run on the ticking thread.
        if (isCallBackInMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public void cancel() {
        if (timerHandler != null && tick != null) {
            timerHandler.removeCallbacks(tick);
        }
        tick = null;
        if (thread != null) {
            // quitSafely still runs messages already due but drops future delayed ones, which
            // includes the next tick.
            thread.quitSafely();
            thread = null;
        }
    }
}
