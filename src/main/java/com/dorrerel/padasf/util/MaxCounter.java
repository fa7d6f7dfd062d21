/*
 * Counter that reports once the current count has reached or passed a fixed maximum.
 */
package com.dorrerel.padasf.util;

public final class MaxCounter {

    private int mCurCount;

    private final int mMaxCount;

    public MaxCounter(int nMax, int nCur) {
        this.mMaxCount = nMax;
        this.mCurCount = nCur;
    }

    public void increment() {
        ++ mCurCount;
    }

    /**
     * True when the count is equal to or above the maximum, including right after construction
     * with nCur >= nMax.
     */
    public boolean isUpMax() {
        if (mCurCount >= mMaxCount) {
            return true;
        }

        return false;
    }
}
