/*
 * Parses a decimal int and returns defaultValue when the string is null, malformed or out of
 * range.
 */
package com.obrora.commonbase;

public class NumberUtils {
    public static int asInt(String strInt, int defaultValue) {
        try {
            return Integer.valueOf(strInt);
        }catch (Exception e) {

        }
        return defaultValue;
    }
}
