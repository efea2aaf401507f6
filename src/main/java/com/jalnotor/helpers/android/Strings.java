package com.jalnotor.helpers.android;

public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Adds an "s" unless the count is exactly 1. For example, ("run", 1) gives "run" while
     * ("run", 0) and ("run", 3) give "runs".
     */
    public static String pluralize(String word, int count) {
        return count == 1 ? word : word + "s";
    }
}
