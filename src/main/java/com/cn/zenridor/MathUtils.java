/*
 * Clamps a value into the range from low to high.
 */
package com.cn.zenridor;

class MathUtils {

    /**
     * If low exceeds high, inputs below low become low and all others become high.
     */
    static float constrain(final float amount, final float low, final float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static int constrain(final int amount, final int low, final int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
