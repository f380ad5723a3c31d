/*
 * Draws each digit independently from one shared Random, so leading zeros can occur; an n of 0 or
 * less gives "".
 */
package com.alreto.lendmoney.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * A string of n random digits.
     */
    public static String getRandomNumbers(int n) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }
}
