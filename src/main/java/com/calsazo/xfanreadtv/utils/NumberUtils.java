/*
 * Converts text to an int, falling back to 0.
 */
package com.calsazo.xfanreadtv.utils;

public class NumberUtils {

    /**
     * Null, empty or malformed text gives 0.
     */
    public static int parseInt(String text) {
        try {
            // " 42 " gives 42, while "3000000000" is beyond the int range and gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
