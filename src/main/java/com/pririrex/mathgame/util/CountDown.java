/*
 * Wraps an Android CountDownTimer that ticks about every 10 ms, storing the remaining time and
 * passing each tick, then the finish, to one OnCountdownListener.
 */
package com.pririrex.mathgame.util;

import android.os.CountDownTimer;

public class CountDown {

    private CountDownTimer countDownTimer;
    private long timeLeftInMilliSeconds;
    private OnCountdownListener onCountdownListener;

    public CountDown(long timeLeftInMilliSeconds, OnCountdownListener onCountdownListener) {
        this.onCountdownListener = onCountdownListener;
        this.timeLeftInMilliSeconds = timeLeftInMilliSeconds;
        iniCountDownTimer();
    }

    private void iniCountDownTimer() {

        // Built once from the starting duration, so calling stopTimer then startTimer restarts
        // from the full time rather than from timeLeftInMilliSeconds.
        countDownTimer = new CountDownTimer(timeLeftInMilliSeconds, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMilliSeconds = millisUntilFinished;
                onCountdownListener.onCountdown(timeLeftInMilliSeconds);

            }

            @Override
            public void onFinish() {
                onCountdownListener.onFinish();
            }
        };

    }

    public void startTimer() {
        countDownTimer.start();
    }

    public void stopTimer() {
        countDownTimer.cancel();
    }
}
