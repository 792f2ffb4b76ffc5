/*
 * Varargs checks over strings for null or empty entries, and over objects for null ones.
 */
package com.aliyun.roompaas.base.util;

public class Utils {
    /**
     * True when no value is null or empty.
     */
    public static boolean noneEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first null; no values at all gives false.
     */
    public static boolean anyNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
