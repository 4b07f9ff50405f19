/*
 * Logging entry points for debug, info and error; every body is empty.
 */
package com.privaro.live.util;

public class LogUtils {

    public static void debug(String t, String msg) {
    }

    public static void info(String t, String msg) {
    }

    public static void error(String t, String msg) {
    }
}
