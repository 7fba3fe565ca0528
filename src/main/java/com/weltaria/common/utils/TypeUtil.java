/*
 * Parses an object's trimmed text as an int, returning the default for null, non-numeric or
 * out-of-range input; e.g. " 42 " gives 42.
 */
package com.weltaria.common.utils;

public class TypeUtil {

    public static int ObjectToIntDef(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
