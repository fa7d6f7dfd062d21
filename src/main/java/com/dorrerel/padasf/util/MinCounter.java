/*
 * Counter that reports once the current count has fallen to or below a fixed minimum.
 */
package com.dorrerel.padasf.util;

public final class MinCounter {

    private int mCurCount;

    private final int mMinCount;

    public MinCounter(int nMin, int nCur) {
        this.mMinCount = nMin;
        this.mCurCount = nCur;
    }

    public void decrement() {
        -- mCurCount;
    }

    /**
     * True when the count is equal to or below the minimum, including right after construction
     * with nCur <= nMin.
     */
    public boolean isUpMin() {
        if (mCurCount <= mMinCount) {
            return true;
        }

        return false;
    }
}
