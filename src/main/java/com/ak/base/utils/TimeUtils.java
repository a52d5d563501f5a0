/*
 * Gives the wall-clock time in milliseconds through one SDK-wide method.
 */
package com.ak.base.utils;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
