/*
 * Receives CountDown's remaining-time ticks and its completion callback.
 */
package com.pririrex.mathgame.util;

public interface OnCountdownListener {

    void onCountdown(long millisUntilFinished);

    void onFinish();
}
