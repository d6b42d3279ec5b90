package com.bluehomestudio.luckywheel;

/**
 * Replacement for the lucky wheel library's listener: called when the wheel stops on its target.
 */
public interface OnLuckyWheelReachTheTarget {

    void onReachTarget();
}
