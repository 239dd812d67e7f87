package com.zaltatro.cx.common.util;

import java.math.BigDecimal;

public class NumberFormatUtils {

    /**
     * Prints an amount with at most two decimals and no trailing zeros, e.g. 10.0 gives "10" and
     * 12.50 gives "12.5".
     */
    public static String formatFloat(float value) {
        BigDecimal amount = new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return amount.stripTrailingZeros().toPlainString();
    }
}
