package com.jalnotor.helpers.android;

import java.util.List;
import java.util.Random;

public abstract class RandomExtension {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final Random RANDOM = new Random();

    /**
     * @param list a non-empty list
     * @return one element picked at random
     */
    public static <T> T getRandomElementOfList(List<T> list) {
        return list.get(RANDOM.nextInt(list.size()));
    }

    /**
     * Both bounds are included: nextInt(0, 6) gives 0 to 6, so nextInt(0, size - 1) gives any
     * index of a list.
     */
    public static int nextInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * @return a value from min (included) to max (excluded)
     */
    public static double nextDouble(double min, double max) {
        return min + (max - min) * RANDOM.nextDouble();
    }

    /**
     * @return a value from 0 (included) to bound (excluded)
     */
    public static int sNextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * @return a string of length letters and digits, used as an identifier
     */
    public static String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }

    public static boolean getRandomBoolean() {
        return RANDOM.nextBoolean();
    }
}
