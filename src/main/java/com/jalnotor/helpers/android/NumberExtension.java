package com.jalnotor.helpers.android;

public abstract class NumberExtension {

    /**
     * Standard implementation of a number comparison.
     * @param x : 1st number
     * @param y : 2nd number
     * @return a number (-1, 0, 1) which corresponds to lower, equals, higher
     */
    public static int compareTo(int x, int y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }

    /**
     * Standard implementation of a number comparison.
     * @param x : 1st number
     * @param y : 2nd number
     * @return a number (-1, 0, 1) which corresponds to lower, equals, higher
     */
    public static int compareTo(double x, double y) {
        // NaN fails both tests, so any NaN argument yields 1, even compareTo(NaN, NaN). -0.0 and
        // 0.0 give 0.
        return x < y ? -1 : x == y ? 0 : 1;
    }
}
